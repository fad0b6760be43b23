/*
 * Builds the mobile preferences page with a mobile option choice and an attach-file choice that is
 * enabled only while the mobile option is yes.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PanelPrefMobile extends Panel {
	GridLayout gridLayout1 = new GridLayout();
	Label label1 = new Label();
	ChoiceYesNo choiceMobileOption = new ChoiceYesNo();
	Label label2 = new Label();
	ChoiceYesNo choiceAttachFile = new ChoiceYesNo();
	Frame parentFrame;
	Label label4 = new Label();
	Label label5 = new Label();
	Label label6 = new Label();
	Label label8 = new Label();
	Label label7 = new Label();

	/**
	 * parentFrame is assigned after jbInit and stays null if jbInit throws.
	 */
	public PanelPrefMobile(Frame f) {
		try {
			jbInit();
			this.parentFrame = f;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		label1.setText(Res.getLocalizedString("MobileOption"));
		gridLayout1.setColumns(2);
		// Four controls and five blank labels make nine components, so 8 rows give (9 + 7) / 8 = 2
		// columns.
		gridLayout1.setRows(8);
		this.setLayout(gridLayout1);
		label2.setText(Res.getLocalizedString("AttachFileToMobile"));
		choiceMobileOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				choiceMobileOption_itemStateChanged(e);
			}
		});
		this.add(label1, null);
		this.add(choiceMobileOption, null);
		this.add(label2, null);
		this.add(choiceAttachFile, null);
		add(label4, null);
		add(label7, null);
		add(label6, null);
		add(label5, null);
		add(label8, null);

	}

	/**
	 * Nothing in this class calls this handler at construction, so the attach choice's enabled
	 * state changes only when a mobile option item event arrives.
	 */
	void choiceMobileOption_itemStateChanged(ItemEvent e) {
		boolean mobileOn = this.choiceMobileOption.getSelectedState();
		this.choiceAttachFile.setEnabled(mobileOn);
	}

}
