/*
 * Changes the server password in three steps that all run on the caller's thread. change() shows a
 * progress dialog and runs the install check. change2 takes that check's result, asks for the old
 * and new passwords, and runs the change. change3 takes the change result, and only a successful
 * change stores the new password in preferences.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.ruc.PasswordChangerThread;
import com.briteria.adtoone.ruc.PasswordInstalledThread;
import com.briteria.adtoone.ruc.RucPasswordChangeProcess;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogGeneric;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;

public class RucPasswordChangeProcessAWT implements RucPasswordChangeProcess {
	Frame frame;
	DialogGeneric dlogMessage;
	String userID;

	public RucPasswordChangeProcessAWT(Frame frame, String userID) {
		this.frame = frame;
		this.userID = userID;
	}

	public void change() {
		String rucLocation = PmlProperty.get(PmlProperty.PREF_RUCLOCATION2);
		dlogMessage = new DialogGeneric(frame, Res.getLocalizedString("RucPasswordRegi"), Res
				.getLocalizedString("RucConnectServer")
				+ " " + rucLocation, DialogGeneric.ICON_CONFIRM, false, false);
		dlogMessage.setVisible(true);

		// check whether a password has already been uploaded; run in this thread, so that the whole
		// change has ended when change() returns and the preference panel shows the new password
		new PasswordInstalledThread(this, userID).run();
	}

	/**
	 * The progress dialog is hidden while the password dialog is open and shown again for the
	 * change step.
	 */
	public void change2(boolean installedBefore, Exception ex) {
		dlogMessage.setVisible(false);
		if (ex != null) {
			DialogError de = new DialogError(frame, Res.getLocalizedString("RucPasswordCantConnect"),
					ex);
			de.setVisible(true);
			de.dispose();
			return;
		}

		DialogRucPasswordChange dialogPasswordChange = new DialogRucPasswordChange(frame,
				installedBefore);
		dialogPasswordChange.setVisible(true);
		String oldPassword = dialogPasswordChange.getOldPassword();
		String newPassword = dialogPasswordChange.getNewPassword();
		boolean cancel = dialogPasswordChange.isCancel();
		dialogPasswordChange.dispose();
		if (cancel)
			return;

		dlogMessage.setVisible(true);
		new PasswordChangerThread(this, userID, oldPassword, newPassword).run();
	}

	public void change3(boolean success, String password, Exception ex) {
		// Last step, so the dialog is disposed on every outcome.
		dlogMessage.dispose();
		if (ex != null) {
			DialogError de = new DialogError(frame, Res.getLocalizedString("RucPasswordCantConnect"),
					ex);
			de.setVisible(true);
			de.dispose();
			return;
		}

		// An unsuccessful change without an exception shows the invalid-password notice and leaves
		// the stored password as it was.
		if (success) {
			PmlProperty.put(PmlProperty.PREF_RUCPASSWORD, password);
			DialogOK dok = new DialogOK(frame, Res.getLocalizedString("RucPasswordRegi"), Res
					.getLocalizedString("RucPasswordChanged"), DialogOK.ICON_CONFIRM, true);
			dok.setVisible(true);
			dok.dispose();
		} else {
			DialogOK dok = new DialogOK(frame, Res.getLocalizedString("RucPasswordRegi"), Res
					.getLocalizedString("RucPasswordInvalid"), DialogOK.ICON_ERROR, true);
			dok.setVisible(true);
			dok.dispose();
		}
	}
}
