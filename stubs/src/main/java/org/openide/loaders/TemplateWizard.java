/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.loaders;

import java.io.IOException;
import java.util.Set;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;

/** A wizard that makes new files in a target folder through its TemplateWizard.Iterator. */
public class TemplateWizard extends WizardDescriptor {
    private final Iterator iterator;
    private DataFolder targetFolder;
    private String targetName;

    public TemplateWizard(Iterator it) {
        super(it, null);
        this.iterator = it;
    }

    /** The folder the new files go to; IOException if none is set. */
    public DataFolder getTargetFolder() throws IOException {
        if (targetFolder == null) {
            throw new IOException("No target folder");
        }
        return targetFolder;
    }

    public void setTargetFolder(DataFolder f) { targetFolder = f; }

    public String getTargetName() { return targetName; }

    public void setTargetName(String name) { targetName = name; }

    /**
     * Runs the wizard for the target folder: initialize, show the panels, and on Finish let the
     * iterator instantiate. Returns the new objects, or null if the wizard was cancelled.
     */
    public Set instantiate(DataFolder target) throws IOException {
        setTargetFolder(target);
        iterator.initialize(this);
        try {
            Object v = DialogDisplayer.getDefault().notify(this);
            if (v != FINISH_OPTION) {
                return null;
            }
            return iterator.instantiate(this);
        } finally {
            iterator.uninitialize(this);
        }
    }

    /** The panels of a template wizard and how they make the new files. */
    public interface Iterator extends WizardDescriptor.Iterator {
        Set instantiate(TemplateWizard wiz) throws IOException;

        void initialize(TemplateWizard wiz);

        void uninitialize(TemplateWizard wiz);
    }
}
