/*
 * Prompts for a password twice and lets OK close the dialog only when both entries match, after
 * which the caller reads the value through getPassword.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class DialogSetPassword extends DialogConfirm{
	PanelSetPassword panel;
	public DialogSetPassword(Frame parent){
		super(parent,Res.getLocalizedString("RASPassword"),Res.getLocalizedString("SettingRASPassword"),ICON_CONFIRM,false);
		panel = new PanelSetPassword();
		optionPanel.add(panel);
		pack();
	}
	public void okButton_actionPerformed(ActionEvent e){
		String password1 = panel.getPassword1();
		String password2 = panel.getPassword2();
		// If an entry is null or the two differ, an error is shown and the superclass handler is
		// skipped, so the dialog stays open for another try.
		if(password1==null||password2==null||!password1.equals(password2)){
			DialogOK ok = new DialogOK(getParentFrame(),Res.getLocalizedString("ERROR"),Res.getLocalizedString("ErrorRasPassword"),DialogOK.ICON_ERROR,true);
			ok.setVisible(true);
			ok.dispose();
		}
		else
			super.okButton_actionPerformed(e);
	}
	/**
	 * After an accepted OK this value matches the second field.
	 */
	String getPassword(){
		return panel.getPassword1();
	}
}
