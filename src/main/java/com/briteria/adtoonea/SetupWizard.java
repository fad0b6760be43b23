/*
 * Decides whether first-run setup is needed and runs the wizard owned by an invisible zero-size
 * frame, which is shared with every wizard panel through a static field.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;

import java.awt.Frame;

public class SetupWizard {
	public static boolean isVirgin() {
		// True when the first property file does not exist yet.
		return !PmlProperty.getPropertyFile(0).exists();
	}		

	public static void setup() {
		Frame f = new Frame();
		f.setSize(0, 0);
		f.setVisible(false);
		SetupWizard1ChooseType panel = new SetupWizard1ChooseType();
		SetupWizardPanel.parentFrame = f;
		SetupWizardDialog setupWizardDialog = new SetupWizardDialog(f, panel);
		setupWizardDialog.setVisible(true);
		setupWizardDialog.dispose();
		f.dispose();
	}
}
