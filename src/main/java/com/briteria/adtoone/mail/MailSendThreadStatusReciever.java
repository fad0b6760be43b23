package com.briteria.adtoone.mail;

/**
 * Follows the mail worker threads (a status window); every method is called from the worker
 * thread itself.
 */
public interface MailSendThreadStatusReciever {
	public void startThread(MailSenderThread thread, String firstMessage);
	public void endThread(MailSenderThread thread);
	/**
	 * The SMTP relay calls this once per command it sends, with its worker thread.
	 */
	public void setProgressMessage(MailSenderThread thread, String message);
}
