package com.briteria.adtoone;

import com.briteria.adtoone.fax.FaxEncoderThread2;
import com.briteria.adtoone.fax.ModemSendingThread;
import com.briteria.adtoone.mail.MailSendClient;
import com.briteria.adtoone2.PmlProperty;

import java.util.Date;
import java.util.Vector;

/**
 *
 * <p>Description: This modem class will enable the application to send a fax
 * via a locally attached modem.</p>
 *
 */
public class FaxSend {
	/** Used to make call backs to BOSS */
	private MailSendClient senderBoss;

	/** Used as an instance to the class that renders a fax. */
	private FaxImageCanvas canvas;

	/** The exception that is thrown from the modem sending process */
	private Exception exception;
	/** Instance to the modem sending process */
	private ModemSendingThread modemThread;
	/** Instance to creates the data stream that is sent to the modem process */
	private FaxEncoderThread2 encodeThread;
	/** The fax number to send the fax to */
	private String faxNo;

	/**
	 * Constructor.
	 * @param senderBoss - Used to make call backs to BOSS.
	 * @param canvas - Canvas that renders the fax.
	 */
	public FaxSend(MailSendClient senderBoss, FaxImageCanvas canvas) {
		// Both collaborators are kept for every send. The canvas is handed to each encoder.
		this.senderBoss = senderBoss;
		this.canvas = canvas;
	}

	/**
	 * This sends only one fax.
	 * @param name
	 * @param faxNo
	 * @param body
	 */
	public void send(String name, String faxNo, String body) {
		// 現在時刻の取得
		Date curDate = new Date();
        // The body is split into lines before the encoder and modem threads receive it.
        String imagesToPaint[] = convert2Array(body);
		try {
			exception = null;
			// Encoding 開始
			encodeThread = new FaxEncoderThread2(this.canvas, name, faxNo, imagesToPaint, curDate);
			// Faxの送信
			modemThread = new ModemSendingThread(this.senderBoss, faxNo, name, imagesToPaint, this.encodeThread);
			// 送信待ち
            modemThread.start();
            try {
				// send blocks until the modem thread finishes, so faxes go out one at a time.
				modemThread.join();
            }
			catch (InterruptedException ex) {
				ex.printStackTrace();
            }
		}
		catch (Exception ex) {
			// oneFaxSent is called here only on failure. On success, the modem thread is left to
			// report.
			exception = ex;
			ex.printStackTrace();
			String fromFaxNo = PmlProperty.get(PmlProperty.PREF_FAXSENDERNUMBER);
			String fromName = PmlProperty.get(PmlProperty.PREF_SENDERNAME);
			senderBoss.oneFaxSent(faxNo, name, fromFaxNo, fromName,
								  curDate, imagesToPaint, exception);
		}
	}


	/**
	 * Converts a single fax messages body out of a container object into a String array
	 * @param inputString
	 * @return container
	 */
	public static String[] convert2Array(String inputString) {
        		// Splits on "\n" and removes one trailing NUL before each break. For example,
        		// "a\0\nb" becomes {"a","b"}. The last piece is always added even when it is
        		// empty, so "" becomes {""}.
        		Vector v = new Vector();
		boolean finished = false;
		int idx;
		while (!finished) {
			if ( (idx = inputString.indexOf("\n")) != -1) {
				String s = inputString.substring(0, idx);
				if (idx > 0 &&
					inputString.charAt(idx - 1) == '\0') {
					s = inputString.substring(0, idx - 1);
				}
				v.addElement(s);
				inputString = inputString.substring(idx + 1, inputString.length());
            }
			else {
				v.addElement(inputString);
				finished = true;
			}
		}
		String[] container = new String[v.size()];
		v.copyInto(container);
		return container;
	}
}
