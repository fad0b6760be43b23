/*
 * Tells the user the file needs saving, with an OK button relabelled from key KEY45 and an
 * auto-save checkbox. isAutomatic is true only when the dialog was confirmed with the box ticked.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Frame;

/**	ファイルの保存が必要なことを知らせるダイアログ。
	OKかつチェックボックスがオンのときにオートセーブとなる。
*/
public class DialogAutomaticSave extends DialogConfirm
{
    private Checkbox checkbox = new Checkbox(Res.getLocalizedString("AutoSave"));

    public DialogAutomaticSave(Frame frame)
    {
	super(frame, Res.getLocalizedString("NeedToSave"),Res.getLocalizedString("YouNeedToSave"),ICON_CONFIRM,false);
	optionPanel.setLayout( new BorderLayout() );
	optionPanel.add(checkbox, BorderLayout.WEST );
	setOKButtonLabel( Res.getLocalizedString("KEY45") );
	pack();
    }

    public boolean isAutomatic()
    {
	return isOK() && checkbox.getState();
    }
}
