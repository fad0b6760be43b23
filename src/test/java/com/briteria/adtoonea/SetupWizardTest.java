package com.briteria.adtoonea;

import static org.junit.Assert.assertTrue;

import com.briteria.adtoone2.PmlProperty;

import java.awt.Frame;

import org.junit.After;
import org.junit.Test;

/** The first-start wizard as SetupWizard.setup runs it, driven page by page with its buttons. */
public class SetupWizardTest {
	private Frame owner = new Frame();

	@After
	public void tearDown() {
		owner.dispose();
	}

	/** Old version, Previous, then direct setup confirmed in the preferences: the completion page follows. */
	@Test
	public void directSetupAfterGoingBackEndsOnTheCompletionPage() {
		// The result is unused; the call only makes the preferences, locale among them, load
		// before the panels are built.
		PmlProperty.get(PmlProperty.PREF_LOCALE);
		// Static, so it must be set before any panel is created.
		SetupWizardPanel.parentFrame = owner;
		SetupWizard1ChooseType first = new SetupWizard1ChooseType();
		SetupWizardDialog wizard = new SetupWizardDialog(owner, first);
		first.checkboxGroup1.setSelectedCheckbox(first.checkbox3);
		wizard.okButton_actionPerformed(null);
		// checkbox3 leads to the old-version page; Previous then returns to the first page.
		assertTrue(wizard.currentPanel instanceof SetupWizard2ChooseOldVersionLocation);
		wizard.prevButton_actionPerformed(null);

		first.checkboxGroup1.setSelectedCheckbox(first.checkbox2);
		// Set up before OK, which blocks while the preference dialog shows.
		WindowAnswer.ok(DialogPreference.class);
		wizard.okButton_actionPerformed(null);
		wizard.dispose();

		assertTrue(wizard.currentPanel instanceof SetupWizardCompleteSetup);
	}
}
