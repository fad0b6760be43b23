/*
 * Sends one fax on its own thread. It opens a Modem, connects to the number, and sends the first
 * page and then each further page. It passes the setting agreed on the first page to each later
 * send. Success or failure is then reported to the mail client.
 */
package com.briteria.adtoone.fax;

import com.briteria.adtoone.mail.MailSendClient;
import com.briteria.adtoone2.PmlProperty;

import java.util.Date;

public class ModemSendingThread extends Thread{
	/**
	 * Static and not final, so a change affects every thread.
	 */
	static int LINEPERPAGE = 43;
	private Modem modem;
	private Date sentDate;
	private FaxEncoderThread2 encoder;
	private MailSendClient client;
	private String[] message;
	private String faxNo;
	private String recipientName;
	/**
	 * Starts null, so the first send reads the modem's +FDCS report; later sends reuse the
	 * returned setting.
	 */
	private FaxSetting negotiatedSetting;

	public ModemSendingThread(MailSendClient client, String faxNo, String recipientName, String[] message, FaxEncoderThread2 encoder) 
	{
		super("ModemSendingThread");
		// One level above normal priority.
		setPriority(Thread.NORM_PRIORITY + 1);
		this.client = client;
		this.encoder = encoder;
		this.faxNo = faxNo;
		this.recipientName = recipientName;
		this.message = message;
		this.sentDate = new Date();
	}

	public void run() {
		String senderNo = PmlProperty.get(PmlProperty.PREF_FAXSENDERNUMBER);
		String senderName = PmlProperty.get(PmlProperty.PREF_SENDERNAME);

		Exception exception = null;
		try {
			modem = new Modem();
			modem.connect(faxNo);

			// The pages after the first, as the fax canvas draws them: 43 lines or fewer give 0, so
			// only the first send runs and it ends the document.
			int totalPage = (message.length - 1) / LINEPERPAGE;
			System.out.println("pageCount:" + totalPage);

			System.out.println("sending first page...");
			// Example: 100 message lines give totalPage (99)/43 = 2. The first send passes true,
			// then the loop passes true for i=0 and false for i=1, so there are three sends in
			// all.
			negotiatedSetting = modem.send(encoder, negotiatedSetting, (totalPage>0 ? true:false));

			for(int i = 0; i < totalPage;i++)
				negotiatedSetting = modem.send(encoder, negotiatedSetting, (i != totalPage - 1));

			modem.close();

		} catch (Exception e) {
			// Any failure is kept here, including one from the Modem constructor, and handed to
			// the client.
			exception = e;
		} finally {
			// modem stays null if the Modem constructor threw.
			if(modem != null) {
				modem.close();
			}
		}

		// Runs after success or failure; exception is null only when every step succeeded.
		client.oneFaxSent(faxNo, recipientName, senderNo, senderName, sentDate, message, exception);

	}
}
