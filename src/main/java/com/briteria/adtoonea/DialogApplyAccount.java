/*
 * An account-settings dialog with no message or icon, whose option area holds one
 * PanelApplyAccount; it is set to a fixed 420 by 200 size instead of being packed.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.Frame;

/**	アカウントの設定を行うダイアログ
 */
public class DialogApplyAccount extends DialogConfirm
{
    PanelApplyAccount panel = new PanelApplyAccount();

    public DialogApplyAccount(Frame frame)
    {
	super(  frame, Res.getLocalizedString("DialogApplyAccount"), null, ICON_NO, false);
	optionPanel.setLayout(new BorderLayout());
	addOptionPanel( panel, BorderLayout.CENTER );
	setSize( 420, 200 );
    }
}
