/*
 * Asks for the sender address of a new account and an existing account to copy from. The address
 * must pass EmailAddressFormat before the parent OK handler is called.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.net.EmailAddressFormat;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class DialogNewAccount extends DialogConfirm
{
	PanelDialogNewAccount panel = new PanelDialogNewAccount();
	public DialogNewAccount(Frame parent, Vector accounts)
	{
		super(parent, Res.getLocalizedString("AccountNew"), null, ICON_NO, false);
		panel.setAccountList(accounts);
		addOptionPanel(panel, BorderLayout.CENTER);
		setSize(320, 120);
	}

	public String getSender()
	{
		return panel.textField1.getText();
	}

	/**
	 * The choice index is shifted down by one, so the first entry gives -1 and the second gives 0.
	 */
	public int getCopyBasedOn()
	{
		return panel.choice1.getSelectedIndex()-1;
	}

/**
 * On an invalid address an error dialog is shown and the parent OK handler is not called.
 */
public void okButton_actionPerformed(ActionEvent e)
{
	String senderStr = getSender();
	EmailAddressFormat emailFormat = new EmailAddressFormat();
	if(!emailFormat.isLegal(senderStr))
	{
		DialogError.showErrorDialog(getParentFrame(), Res.getLocalizedString("AccountInvalidMail"));
		return;
	}
	else
	{
		super.okButton_actionPerformed(e);
	}

}

}
