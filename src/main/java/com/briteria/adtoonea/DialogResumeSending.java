/*
 * Shows an OK dialog for each kind of suspended sending that MessageSendingSuspender reports as
 * resumable, mail first and then fax.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.MessageSendingSuspender;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;

public class DialogResumeSending
{
	 
	public static void resumeMessageSending(Frame parentFrame)
	{
		if(MessageSendingSuspender.isResumableMail())
		{
			DialogOK dialog = new DialogOK(
			parentFrame,
			Res.getLocalizedString("ResumeSending"),
			Res.getLocalizedString("ResumeSendingMail")
			, DialogOK.ICON_CONFIRM, true);
			dialog.setVisible(true);
			// The isOK result is not used; nothing afterwards depends on how the dialog was
			// closed.
			dialog.isOK();
			dialog.dispose();
		}

		if(MessageSendingSuspender.isResumableFax())
		{
			DialogOK dialog = new DialogOK(
			parentFrame,
			Res.getLocalizedString("ResumeSending"),
			Res.getLocalizedString("ResumeSendingFax")
			, DialogOK.ICON_CONFIRM, true);
			dialog.setVisible(true);
			dialog.isOK();
			dialog.dispose();
		}
	
	}
}
