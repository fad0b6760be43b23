package com.briteria.adtoone.mail;

import java.util.Date;

/**
 * Client of MailSend (and of the fax sender): receives the outcome of every message, gives the
 * optional status receiver of the worker threads and tells whether sending was stopped. The
 * callbacks come from the worker threads, concurrently.
 */
public interface MailSendClient {
	/**
	 * Called once per message; e is null on success.
	 */
	public void oneMailSent(
		MimeMessageCustomID message,
		String mailType,
		int mailIndex,
		Exception e);
	/**
	 * Outcome of one fax, reported like oneMailSent from a sender thread, with the failure if
	 * there was one.
	 */
	public void oneFaxSent(
		String faxNumber,
		String name,
		String senderFaxNumber,
		String senderName,
		Date date,
		String[] lines,
		Exception e);
	/**
	 * May return null: then nothing follows the worker threads.
	 */
	public MailSendThreadStatusReciever getSendStatusReceiver();
	/**
	 * Polled by the senders to abort.
	 */
	public boolean isSuspended();
}
