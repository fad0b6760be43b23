/*
 * Collects the old password and a new one typed twice; isRegister is passed on to the panel.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class DialogRucPasswordChange extends DialogConfirm{
	private PanelRucPasswordChange panel;
	
	public DialogRucPasswordChange(Frame parent, boolean isRegister){
		super(parent
			,Res.getLocalizedString("RucPasswordRegi")
			,Res.getLocalizedString("RucPasswordRegiMes")
			,ICON_CONFIRM, false);
		panel = new PanelRucPasswordChange(isRegister);
		optionPanel.add(panel);
		pack();
	}
	
	public void okButton_actionPerformed(ActionEvent e)
	{
		String oldPW = panel.textFieldOld.getText();
		String newPW1 = panel.textFieldNew1.getText().trim();
		String newPW2 = panel.textFieldNew2.getText().trim();
		// Accepts only when the trimmed new entries match and are non-empty; for example " abc"
		// and "abc " both trim to abc and pass. The old password is not checked here.
		if(newPW1.equals(newPW2) && newPW1.length()!=0 && newPW2.length()!=0){
			super.okButton_actionPerformed(e);
		}
		else{
			DialogError error = new DialogError(getParentFrame(), Res.getLocalizedString("RucPasswordInvalidNew"));
			error.setVisible(true);
			error.dispose();
		}
	}


	String getOldPassword(){
		return(panel.textFieldOld.getText());
	}

	/**
	 * Returns the first new field untrimmed, although the check compared trimmed values.
	 */
	String getNewPassword(){
		return(panel.textFieldNew1.getText());
	}


	
}
