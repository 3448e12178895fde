/*
 * Adapts OptionsPanel to the NetBeans wizard panel interface and to VetoNextStep. The Swing panel
 * is created lazily in getComponent, and every other method delegates to it, so getComponent must
 * run before the rest. The settings objects that the wizard passes in are ignored: data moves
 * through the JanusWizardData given to the constructor.
 */
package com.sun.tools.nct.wizard;

import javax.swing.event.ChangeListener;

import org.openide.util.HelpCtx;

/** 
 * This class represents the wizard panel that lets the user specify optional 
 * compiler/linker options and shows the header file names.
 */
public class OptionsPanelDescr implements 
      org.openide.WizardDescriptor.Panel, VetoNextStep {

	static final long serialVersionUID = 6542051887584263651L;

	private JanusWizardData wizardData;
	/**
	 * Stays null until getComponent is first called; the delegating methods below dereference it.
	 */
	private OptionsPanel panel = null;

	/**
	 * Creates a new OptionsPanelDescr.
	 */
	public OptionsPanelDescr(JanusWizardData wizardData) {
		this.wizardData = wizardData;
	}

	// Public methods --------------------------------------------------------

	@Override
	public java.awt.Component getComponent() {
		// The component is built once and then reused, so the field values survive when the user
		// goes back and forward between steps.
		if (panel == null) {
			panel = new OptionsPanel(wizardData);
		}
		return panel;
	}

	@Override
	public HelpCtx getHelp() {
		// Fixed help ID under which the wizard looks up help for this step.
		return new HelpCtx("NewNCDWizard_w3");
	}

	@Override
	public boolean isValid() {
		return panel.isPanelValid();
	}

	@Override
	public boolean okToGotoNextStep() {
		return panel.okToGotoNextStep();
	}

	@Override
	public final void addChangeListener(ChangeListener l) {
		panel.addChangeListener(l);
	}

	@Override
	public final void removeChangeListener(ChangeListener l) {
		panel.removeChangeListener(l);
	}

	@Override
	public void readSettings(Object settings) {
		// The settings argument is not used; the panel reads from the JanusWizardData it shares
		// with this descriptor.
		panel.readSettings();
	}

	@Override
	public void storeSettings(Object settings) {
		panel.storeSettings();
	}
}
