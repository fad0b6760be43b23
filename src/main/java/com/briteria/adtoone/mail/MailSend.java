package com.briteria.adtoone.mail;

import com.briteria.adtoone2.PmlProperty;

/**
 * Mail dispatcher: each send starts one MailSenderThread for one message, in a thread group of
 * its own, with the Encoding and SendEngine settings. At most as many workers as the Thread
 * setting (1-16) run at once; send blocks the caller while they are all busy. Each worker
 * notifies this object when it ends.
 */
public class MailSend {

	private MailSendClient client;
	private ThreadGroup group;

	public MailSend(MailSendClient client) {
		this.client = client;
		// Every worker of this instance joins this group, so its active count is what limits the
		// number at once.
		group = new ThreadGroup("MailSend");
	}

	public void send(String senderPersonal, String senderAddr, String replyTo,
			String subject, String recipientAddress, String recipientName,
			String contentPlain, String contentHTML, String contentMobile,
			String attachFile, String priority, String mailType, String cc,
			String bcc, String customHeader, int mailIndex) {

		String encoding = PmlProperty.get(PmlProperty.PREF_ENCODING);
		String sendEngine = PmlProperty.get(PmlProperty.PREF_SENDENGINE);
		int max;
		// A missing or non-numeric Thread setting gives 2 workers.
		try {
			max = Integer.parseInt(PmlProperty.get(PmlProperty.PREF_THREAD).trim());
		} catch (Exception e) {
			max = 2;
		}
		// Clamped to 1-16: a setting of "0" runs one worker, "40" runs sixteen.
		max = Math.max(1, Math.min(16, max));

		waitForFreeWorker(max);

		// The worker converts and compares these fields without null checks.
		new MailSenderThread(this, group, client,
				nonNull(senderPersonal), senderAddr, replyTo, nonNull(subject),
				recipientAddress, nonNull(recipientName), nonNull(contentPlain),
				nonNull(contentHTML), nonNull(contentMobile), nonNull(attachFile),
				priority == null ? "3 (Normal)" : priority,
				encoding, mailType, nonNull(cc), nonNull(bcc), nonNull(customHeader),
				mailIndex, sendEngine).start();
	}

	/**
	 * Waits while max workers are alive. A worker that has notified may still be counted for a
	 * moment, and one may die without notifying, so the wait has a time-out.
	 */
	private synchronized void waitForFreeWorker(int max) {
		while (group.activeCount() >= max) {
			try {
				wait(100);
			} catch (InterruptedException e) {
				// An interrupt ends the wait, and the message is then started even though the
				// limit is reached.
				return;
			}
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	public ThreadGroup getThreadGroup() {
		return group;
	}

	public MailSendThreadStatusReciever getSendStatusStatusReciever() {
		return client.getSendStatusReceiver();
	}

	public boolean isSuspended() {
		return client.isSuspended();
	}
}
