package com.sun.tools.nct;

import com.sun.tools.nct.metadata.MetadataNode;

import org.netbeans.modules.cpp.loaders.ElfLoader;
import org.openide.modules.ModuleInstall;
import org.openide.util.actions.SystemAction;

public class NCModule extends ModuleInstall {

    // to solve the warning:
    //"requires serialVersionUID explicitly to be sure of serialization compatibility"
    static final long serialVersionUID = 6098914106355272466L;

    public NCModule() {
        super();
    }

    public void installed() {
      restored();
    }
    
    public void restored() {
        //----------
        //Turns OFF validation constraints for types
        MetadataNode.PropEntry.validate = false;
        
        // Adds the wizard action to the ELF loader
        ElfLoader.addAction(SystemAction.get(WizardActionClass == null
            ? (WizardActionClass = loadClass("com.sun.tools.nct.actions.WizardAction"))
            : WizardActionClass));
    }

    public void uninstalled() {
      ElfLoader.removeAction(SystemAction.get(WizardActionClass == null
          ? (WizardActionClass = loadClass("com.sun.tools.nct.actions.WizardAction"))
          : WizardActionClass));
    }

    static Class WizardActionClass;

    static Class loadClass(String pCls) {
      try {
        return Class.forName(pCls);
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
