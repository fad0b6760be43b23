/*
 * Collects a scheduled send time and, when the RAS connect preference is on, a dial-up entry and a
 * disconnect-after-send choice. On OK the time is checked first. For an entry that RasWin32 does
 * not report as valid, a password is then requested through DialogSetPassword before the dialog
 * closes. Callers read the time, entry, disconnect choice and password from the getters
 * afterwards.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DialogOK;
import com.briteria.sol1.io.RasWin32;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.util.Date;

public class DialogSetSendReservation extends DialogConfirm{
	private PanelSetSendReservation panel;
	private Choice rasConnectChoice;
	private Checkbox disconnectCheckBox;
	private String password;
	public DialogSetSendReservation(Frame parent,boolean defaultDisconnect){
		super(parent,Res.getLocalizedString("SendReservation"),null,ICON_NO,false);
		panel = new PanelSetSendReservation();
		optionPanel.add(panel);
		setOKButtonLabel(Res.getLocalizedString("SendReservation"));
		// Without this preference the choice and checkbox stay null, so the getters return false,
		// null and -1.
		if(PmlProperty.getBoolean(PmlProperty.PREF_RASCONNECT)){
			buttonPanelWest.add(new Label(Res.getLocalizedString("RASConnectTo")));
			rasConnectChoice = new Choice();
			// Entries are added in array order, so a choice index is the same index later passed
			// to isValidEntry.
			String entryNames[] = new RasWin32().getRasEntryNames();
			for(int i=0;i<entryNames.length;i++)
			rasConnectChoice.add(entryNames[i].trim());
			buttonPanelWest.add(rasConnectChoice);
			disconnectCheckBox = new Checkbox(Res.getLocalizedString("DisconnectAfterSend"));
			buttonPanelWest.add(disconnectCheckBox);
			disconnectCheckBox.setState(defaultDisconnect);
		}
		pack();
	}
	public boolean isDisconnectAfterSend(){
		boolean flag = false;
		if(disconnectCheckBox!=null)
			flag = disconnectCheckBox.getState();
		return flag;
	}
	public String getRASEntry(){
		String s = null;
		if(rasConnectChoice!=null)
			s = rasConnectChoice.getSelectedItem();
		return s;
	}
	public int getRASEntryIndex(){
		int n = -1;
		if(rasConnectChoice!=null)
			n = rasConnectChoice.getSelectedIndex();
		return n;
	}
	public Date getStartTime(){
		return panel.getStartTime();
	}
	public String getPassword(){
		return password;
	}
	public void okButton_actionPerformed(ActionEvent event){
		// With no start time an error is shown and the method returns, leaving the dialog open.
		if(getStartTime()==null){
			DialogOK ok = new DialogOK(getParentFrame(),Res.getLocalizedString("ERROR"),Res.getLocalizedString("IlligalSendReservationDate"),DialogOK.ICON_ERROR,true);
			ok.setVisible(true);
			ok.dispose();
			return;
		}
		// getRASEntry is null when RAS is off or the entry list is empty, and either case skips
		// the password step.
		if(getRASEntry()!=null&&!new RasWin32().isValidEntry(rasConnectChoice.getSelectedIndex())){
			DialogSetPassword dialogSetPassword = new DialogSetPassword(getParentFrame());
			dialogSetPassword.setVisible(true);
			boolean passwordSet = dialogSetPassword.isOK();
			String newPassword = dialogSetPassword.getPassword();
			dialogSetPassword.dispose();
			// If the password dialog is cancelled, this dialog stays open and password keeps its
			// previous value.
			if(passwordSet){
				password = newPassword;
				super.okButton_actionPerformed(event);
			}
		}else{
			super.okButton_actionPerformed(event);
		}
	}
}
