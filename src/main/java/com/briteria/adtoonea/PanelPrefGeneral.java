package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Locale;

/**
 * General preference panel: the application language, stored by its English display name.
 */
public class PanelPrefGeneral extends Panel {
	GridLayout gridLayout1 = new GridLayout();
	Label label1 = new Label();
	Choice choiceLanguage = new Choice();
	Frame parentFrame;

	public PanelPrefGeneral(Frame f) {
		try {
			jbInit();
			// Set only when jbInit succeeds; after a failure parentFrame stays null.
			this.parentFrame = f;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		label1.setText(Res.getLocalizedString("Language_Application_"));
		gridLayout1.setColumns(2);
		gridLayout1.setRows(8);
		this.setLayout(gridLayout1);
		choiceLanguage.addItem(Locale.ENGLISH.getDisplayName(Locale.ENGLISH));
		choiceLanguage.addItem(Locale.JAPAN.getDisplayName(Locale.ENGLISH));
		// The stored language may be the default locale's, which is neither of the two above.
		String current = Locale.getDefault().getDisplayName(Locale.ENGLISH);
		// Added only when it matches neither item, so no name is listed twice.
		if (!current.equals(choiceLanguage.getItem(0)) && !current.equals(choiceLanguage.getItem(1)))
			choiceLanguage.addItem(current);
		this.add(label1, null);
		this.add(choiceLanguage, null);
	}
}
