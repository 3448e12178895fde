/*
 * Runs a seven-step template wizard in which every panel reads and writes one shared
 * JanusWizardData, so values entered on one step are seen by later steps and by instantiate.
 * initialize must run first: it records the target folder, resets the index, rebuilds the panels
 * and tags each Swing panel with its step number and the full step list. nextPanel and
 * previousPanel then move the index, and uninitialize drops the panels.
 */
package com.sun.tools.nct.wizard;

import java.awt.Component;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

public class WizardIterator implements WizardDescriptor.Iterator, TemplateWizard.Iterator {
    /**
     * Only wizardData is serialized; the transient index, panels, steps and wiz come back from
     * initialize or lazy creation.
     */
    static final long serialVersionUID = 6892408451960176402L;
    /** Keep track of data for the wizard */
    protected JanusWizardData wizardData = new JanusWizardData();
    /** Keep track of the current step */
    private transient int index = 0;
    /** Keep track of the panels */
    private transient WizardDescriptor.Panel[] panels = null;
    /** Keep track of the steps */
    private transient String[] steps = null;
    private transient TemplateWizard wiz;
    /** Cached class object used for bundle lookups */
    static Class wizardIteratorClass;
    
    protected WizardDescriptor.Panel[] createPanels() {
        return new WizardDescriptor.Panel[] {
            new IntroductionPanelDescr(wizardData),
            new DescriptorPanelDescr(wizardData),
            new SourcePanelDescr(wizardData),
            new HeaderPanelDescr(wizardData),
            new OptionsPanelDescr(wizardData),
            new SetupPanelDescr(wizardData),
            new SummaryPanelDescr(wizardData)
        };
    }
    
    /**
     * Reads the panels field directly rather than through getPanels, so panels must already be
     * built or this throws NullPointerException; each step title is its panel component's name.
     */
    protected String[] createSteps() {
        return new String[] {
            panels[0].getComponent().getName(),
            panels[1].getComponent().getName(),
            panels[2].getComponent().getName(),
            panels[3].getComponent().getName(),
            panels[4].getComponent().getName(),
            panels[5].getComponent().getName(),
            panels[6].getComponent().getName(),
        };
    }
    
    protected final int getIndex() {
        return index;
    }
    
    protected final WizardDescriptor.Panel[] getPanels() {
        if (panels == null) {
            panels = createPanels();
        }
        return panels;
    }
    
    /**
     * Cached after the first call; uninitialize clears panels but leaves this cache in place.
     */
    protected final String[] getSteps() {
        if (steps == null){
            steps = createSteps();
        }
        return steps;
    }
    
    public String name() {
        // Resolves and caches the class on first use, then formats TITLE_x_of_y with a one-based
        // position, e.g. index 0 with seven panels gives arguments 1 and 7.
        return NbBundle.getMessage(wizardIteratorClass == null ? (wizardIteratorClass = classForName("com.sun.tools.nct.wizard.WizardIterator")) : wizardIteratorClass, "TITLE_x_of_y", // NOI18N
                new Integer ( index + 1 ), new Integer ( getPanels ().length ));
    }
    
    public boolean hasNext() {
        // With seven panels the last index is 6, so hasNext is false there.
        return index < getPanels().length - 1;
    }
    
    public boolean hasPrevious() {
        return index > 0;
    }
    
    public void nextPanel() {
        boolean ok = true;
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // hasNext above has already built panels. A panel that vetoes leaves the index unchanged
        // without throwing, so the user stays on the current step.
        if (panels[index] instanceof VetoNextStep) ok = ((VetoNextStep) panels[index]).okToGotoNextStep();
        if (ok) index++;
    }
    
    public void previousPanel() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        index--;
    }
    
    public WizardDescriptor.Panel current () {
        return getPanels()[index];
    }
    
    /**
     * Listeners are dropped, so this iterator never tells the wizard that its panel list changed.
     */
    public final void addChangeListener(ChangeListener l) {}
    public final void removeChangeListener(ChangeListener l) {}
    
    public Set instantiate(TemplateWizard wizard) throws IOException {
        wizardData.saveToNewFile();
        wizardData.refreshAndOpen();
        // Returns null rather than a set of created objects.
        return null;
    }
    
    
    public void initialize(TemplateWizard wiz) {
        try {
            DataFolder targetFolder = wiz.getTargetFolder();
            wizardData.setSelectedTargetFolder(targetFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.wiz = wiz;
        index = 0;
        // Panels are rebuilt on every initialize, but they still bind to the same wizardData.
        panels = createPanels();
        // Make sure list of steps is accurate.
        String[] stepsTmp = createSteps();
        for (int i = 0; i < panels.length; i++) {
            Component c = panels[i].getComponent();
            // Only matters if an overriding createSteps leaves an entry null.
            if (stepsTmp[i] == null) {
                // Default step name to component name of panel.
                stepsTmp[i] = c.getName();
            }
            if (c instanceof JComponent) { // assume Swing components
                JComponent jc = (JComponent)c;
                // Step #.
                jc.putClientProperty("WizardPanel_contentSelectedIndex", new Integer(i)); // NOI18N
                // Step name (actually the whole list for reference).
                jc.putClientProperty("WizardPanel_contentData", stepsTmp); // NOI18N
            }
        }
    }
    
    public void uninitialize(TemplateWizard wizard) {
        wiz = null;
        panels = null;
    }
    
    /** Try to find a class per its name.
     * @param name class name
     * @return class object
     * @throws NoClassDefFoundError in case it fails
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrown as an error so that name() can do the lookup inline without handling a
            // checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
