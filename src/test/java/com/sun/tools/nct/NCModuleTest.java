/*
 * Checks that NCModule.restored adds the wizard action to the ELF loader's actions once, even when
 * called twice, and that uninstalled brings back the loader's original list.
 */
package com.sun.tools.nct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sun.tools.nct.actions.WizardAction;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.netbeans.modules.cpp.loaders.ElfLoader;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.SystemAction;

/** The module's start and stop, as the IDE calls them, on the ELF loader's actions. */
class NCModuleTest {

    @Test
    void restoredPutsTheWizardFirstOnceAndUninstalledTakesItAway() {
        ElfLoader loader = (ElfLoader) SharedClassObject.findObject(ElfLoader.class, true);
        List<SystemAction> own = Arrays.asList(loader.getActions());
        NCModule module = (NCModule) SharedClassObject.findObject(NCModule.class, true);
        module.restored();
        // The second call checks that restoring again adds nothing more.
        module.restored();
        List<SystemAction> installed = Arrays.asList(loader.getActions());
        assertSame(SystemAction.get(WizardAction.class), installed.get(0));
        // The expected layout is the wizard action, then a null separator entry, then the loader's
        // own actions unchanged.
        assertNull(installed.get(1));
        assertEquals(own, installed.subList(2, installed.size()));
        module.uninstalled();
        assertEquals(own, Arrays.asList(loader.getActions()));
    }
}
