/*
 * Asks for a password. An empty entry shows an error without calling the parent OK handler.
 * Otherwise the password and the save-locally checkbox state are stored in the preferences before
 * that handler runs.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class DialogRucPassword extends DialogConfirm{

	PanelRucPassword panel = new PanelRucPassword();

	public DialogRucPassword(Frame parentFrame){
		super(parentFrame, Res.getLocalizedString("RucPassword"), Res.getLocalizedString("RucPasswordEnter"),
				ICON_CONFIRM,false);
		optionPanel.add(panel);
		pack();
	}
	public String getPassword(){
		return(panel.textFieldPassword.getText());
	}
	
	public void okButton_actionPerformed(ActionEvent e)
	{
		String password=getPassword();
		if(password.length()==0){
			DialogError error = new DialogError(getParentFrame(), Res.getLocalizedString("RucPasswordInvalid"));
			error.setVisible(true);
			error.dispose();
		}
		else{
			// The checkbox state is stored as the text true or false; the password is stored
			// whichever way it is set.
			Boolean localSave = new Boolean(panel.checkboxSaveLocal.getState());
			PmlProperty.put(PmlProperty.PREF_RUCSAVEPASS, localSave.toString());
			PmlProperty.put(PmlProperty.PREF_RUCPASSWORD,panel.textFieldPassword.getText());
			super.okButton_actionPerformed(e);
		}
	}
	
}
