/*
 * An about dialog built on DialogOK, titled with the localized "adToOne_" string and showing a
 * PanelAbout in its option area, with no message or icon.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;

/**
 * アバウトダイアログ
 */
public class DialogAbout extends DialogOK
{
	public DialogAbout(Frame parent)
	{
		// Title only, no message and no icon.
		super(parent,
			   Res.getLocalizedString("adToOne_"),
			   null,
			   ICON_NO,
			   false);

		PanelAbout aboutPanel = new PanelAbout();
		optionPanel.add(aboutPanel, BorderLayout.CENTER);
		pack();

		// Turns on window-event delivery, so the dialog's window events such as closing reach its
		// event processing.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

	}
}
