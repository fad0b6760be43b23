/*
 * Declares the callbacks a sender uses to report creation and sending progress and each finished
 * mail or fax with its failure. The sender also signals the end of sending and asks whether
 * sending is suspended.
 */
package com.briteria.adtoone.mail;

import java.util.Date;

public interface MessageSenderClient {
	public void setProgressSending(int index, int count);
	public void setProgressCreating(int index, int count);
	public void oneMailSent(
		MimeMessageCustomID message,
		String mailType,
		Exception e,
		int index,
		int max);
	public void oneFaxSent(
		String faxNumber,
		String sender,
		String senderCompany,
		String subject,
		Date when,
		String docName[],
		Exception e,
		int index,
		int max);
	public void endSending();
	public boolean isSuspendSending();
	public void setMessage(String s);

}
