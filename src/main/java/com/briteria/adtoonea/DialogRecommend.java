/*
 * Lets the user recommend the program by mail through a panel with sender name, recipient,
 * personal message and language. When OK is pressed with name and recipient filled in, it builds
 * the subject and body from resource texts in the chosen language. It hands them to MailSend, with
 * this dialog as the MailSendClient that gets per-message callbacks, then shows a thank-you
 * dialog. If either field is empty it shows a warning instead. The parent OK handler runs in both
 * cases.
 */
package com.briteria.adtoonea;

import com.briteria.adtoone.mail.MailSend;
import com.briteria.adtoone.mail.MailSendClient;
import com.briteria.adtoone.mail.MailSendThreadStatusReciever;
import com.briteria.adtoone.mail.MimeMessageCustomID;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DialogOK;
import com.briteria.sol1.util.LocaleUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Locale;

public class DialogRecommend extends DialogConfirm implements MailSendClient
{
	PanelRecommend panel = new PanelRecommend();
	public DialogRecommend(Frame parentFrame)
	{
		super(parentFrame, Res.getLocalizedString("RecommendThisTo"), Res.getLocalizedString("recomend1"), ICON_CUSTOM, "icontransparent.gif", true, false);
		optionPanel.add(panel, BorderLayout.CENTER);
		// Starts the language list on the stored locale preference.
		panel.choiceLanguage.select(PmlProperty.get(PmlProperty.PREF_LOCALE));
		setDefaultFocusComopnent(panel.textFieldAddress);
		pack();
	}
	
	public void okButton_actionPerformed(ActionEvent e)
	{
		String name = panel.textFieldSenderName.getText();
		String address = PmlProperty.get(PmlProperty.PREF_MAILADDRESS);
		String replyto = PmlProperty.get(PmlProperty.PREF_REPLYTO); 
		String to = panel.textFieldAddress.getText();
		String personalMessage = panel.textAreaPersonalMessage.getText();
		String locale = panel.choiceLanguage.getSelectedItem();
		boolean error = false;
		// An empty or null name and an empty or null recipient each set the same flag, so the
		// warning does not say which field is missing.
		if(name==null || name.length()==0)
		{
			error = true;
		}
		if(to==null || to.length()==0)
		{
			error = true;
		}
		if(error)
		{
			DialogOK dialog = new DialogOK(getParentFrame(), Res.getLocalizedString("RecommendThisTo")
				, Res.getLocalizedString("CancelRecommend"), DialogOK.ICON_WARNING, true);
			dialog.setVisible(true);
			dialog.dispose();
		}
		else
		{
			MailSend sender = new MailSend(this);
			// The selected item is a locale display name; turning it back into a Locale makes the
			// subject and body come from that language's resources.
			Locale loc = LocaleUtil.getLocaleFromDisplayName(locale);
			String subject = name+" "+ Res.getLocalizedString("RecommendSubject", loc);
			String content = Res.getLocalizedString("RecommendContent1", loc)+"\n"+personalMessage 
				+"\n"+Res.getLocalizedString("RecommendContent2", loc) + name;
			// The recipient goes in as the only to address; the sender address and reply-to come
			// from the stored preferences, not from the panel.
			sender.send(name,
						address,
						replyto,
						subject,
						to,
						null,
						content,
						null,
						null,
						null,
						"3 (Normal)",
						"MAILTYPE_PLAIN",
						null,
						null,
						null,
						0);
			DialogOK dialog = new DialogOK(getParentFrame(), Res.getLocalizedString("Thankyou")
				, Res.getLocalizedString("ThankyouRecommend"), DialogOK.ICON_NO, true);
			dialog.setVisible(true);
			dialog.setVisible(false);
			dialog.dispose();
		}
		// Reached after the warning as well as after sending.
		super.okButton_actionPerformed(e);
	}
	
	/**
	 * The send is never reported as suspended, and no status receiver is supplied.
	 */
	public boolean isSuspended()
	{
		return false;
	}

	public MailSendThreadStatusReciever getSendStatusReceiver()
	{
		return null;
	}

	/**
	 * A failure reported for the mail is only printed; nothing is shown to the user.
	 */
	public void oneMailSent(				
		MimeMessageCustomID mimeMessageCustomID,
		String messageID,
		int sentCount,
		Exception exception)
	{
		if(exception != null)
		{
			exception.printStackTrace();
		}
	}

	public void oneFaxSent(
		String messageID,
		String recipientID,
		String recipientNumber, 
		String ownerName,
		Date dateSent,
		String[] filenames,
		Exception exception)
	{
		if(exception != null)
		{
			exception.printStackTrace();
		}
	}

}
