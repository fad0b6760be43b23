package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;
import java.awt.TextArea;

/**
 * OK/Cancel dialog with a text area, for editing a multi-line cell.
 */
public class DialogConfirmTextArea extends DialogConfirm {
	TextArea textArea = new TextArea();

	public DialogConfirmTextArea(Frame parent) {
		// No message area, so the text area gets the whole dialog.
		super(parent, Res.getLocalizedString("CONVERSION_REPLACE_TO"), null, ICON_NO, false);
		optionPanel.add(textArea, "Center");
		// Packed after the text area is added, so the dialog is sized to include it.
		pack();
	}

	public void setText(String text) {
		textArea.setText(text);
	}

	public String getText() {
		return textArea.getText();
	}
}
