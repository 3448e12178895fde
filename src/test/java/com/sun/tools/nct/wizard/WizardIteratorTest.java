package com.sun.tools.nct.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;
import org.openide.WizardDescriptor;

/** A step whose panel vetoes keeps WizardIterator on that panel. */
class WizardIteratorTest {

    /** The Setup step (it checks the package name) and the Summary after it. */
    static WizardIterator setupAndSummary(String descriptorName) {
        WizardIterator it = new WizardIterator() {
            protected WizardDescriptor.Panel[] createPanels() {
                return new WizardDescriptor.Panel[] {new SetupPanelDescr(wizardData), new SummaryPanelDescr(wizardData)};
            }
        };
        it.wizardData.setConnectorDescriptorName(descriptorName);
        WizardDescriptor.Panel setup = it.current();
        setup.getComponent();
        setup.readSettings(null); // proposes the package nc.<name>
        return it;
    }

    @Test
    void aBadPackageNameKeepsTheStep() {
        WizardIterator it = setupAndSummary("2shapes");
        WizardDescriptor.Panel setup = it.current();
        it.nextPanel();
        assertEquals(0, it.getIndex());
        assertSame(setup, it.current());
    }

    @Test
    void aGoodPackageNameMovesOn() {
        WizardIterator it = setupAndSummary("shapes");
        it.nextPanel();
        assertEquals(1, it.getIndex());
    }
}
