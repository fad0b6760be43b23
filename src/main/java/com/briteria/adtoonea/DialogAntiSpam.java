/*
 * An anti-spam confirmation whose OK button reads "no spam" and whose Cancel button reads "yes
 * spam". OK stays disabled until setLegal(true), which PanelAntiSpam can call because it receives
 * this dialog.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;

/**
 * アンチスパムダイアログ。
 * YesLabelのラベルクリックでCancelButtonが、NoLabelのボタンクリックでOKボタンがマッピングされる。
 */
public class DialogAntiSpam extends DialogConfirm
{
	PanelAntiSpam panel;
	public static boolean confirm = false;
	public DialogAntiSpam( Frame parent )
	{
		// The confirm icon and a beep; OK is the "no spam" answer.
		super(parent, Res.getLocalizedString("antispam"),Res.getLocalizedString("spamWarning"),ICON_CONFIRM,true);
		setOKButtonLabel( Res.getLocalizedString("NoSpam"));
		setCancelButtonLabel( Res.getLocalizedString("YesSpam"));
		panel = new PanelAntiSpam(this);
		optionPanel.add(panel);
		pack();
		// Disabled only after pack, so the user cannot give the "no spam" answer until setLegal
		// allows it.
		okButton.setEnabled(false);
	}

	public void setLegal(boolean legal)
	{
		okButton.setEnabled(legal);
	}



}
