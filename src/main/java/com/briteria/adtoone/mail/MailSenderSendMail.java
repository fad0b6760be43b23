package com.briteria.adtoone.mail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Send engine ENGINE_SENDMAIL: hands the message to the local sendmail program
 * (/usr/sbin/sendmail -oi -f <envelope sender> <recipients>), which delivers or queues it.
 */
public class MailSenderSendMail {

	/**
	 * An absolute path, so PATH is not searched.
	 */
	static final String SENDMAIL = "/usr/sbin/sendmail";

	private MailSenderThread thread;

	MailSenderSendMail(MailSend ms, MailSenderThread t) {
		thread = t;
	}

	/**
	 * Sends to every recipient of the message (To, Cc, Bcc; recipientAddress when it has none).
	 * encoding is not needed: the message bytes are already in their charset. Throws when the
	 * program cannot be run or exits with a non-zero code.
	 */
	public void send(String recipientAddress, MimeMessage message, String encoding) throws Exception {

		thread.setProgressMessage(thread, "sendmail " + recipientAddress);

		Vector cmd = new Vector();
		cmd.addElement(SENDMAIL);
		// -oi: a line holding only a dot does not end the input; only the end of standard input
		// does.
		cmd.addElement("-oi");
		String envelopFrom = AdToOneProperty.get("EnvelopFrom");
		// A setting of only spaces counts as unset.
		if (envelopFrom == null || envelopFrom.trim().length() == 0)
			envelopFrom = AdToOneProperty.get("MailAddress");
		// With no sender at all, -f is left out and sendmail picks the envelope sender.
		if (envelopFrom != null && envelopFrom.trim().length() > 0) {
			cmd.addElement("-f");
			cmd.addElement(envelopFrom.trim());
		}
		Address[] all = message.getAllRecipients();
		if (all == null || all.length == 0)
			cmd.addElement(recipientAddress);
		else
			for (int i = 0; i < all.length; i++)
				cmd.addElement(((InternetAddress) all[i]).getAddress());

		// The message as JavaMail writes it (CRLF), without Bcc; sendmail takes local LF line ends.
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		message.writeTo(buf, new String[] { "Bcc", "Content-Length" });
		byte[] b = buf.toByteArray();

		String[] args = new String[cmd.size()];
		cmd.copyInto(args);
		Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
		IOException writeError = null;
		OutputStream os = p.getOutputStream();
		try {
			for (int i = 0; i < b.length; i++)
				if (!(b[i] == '\r' && i + 1 < b.length && b[i + 1] == '\n'))
					os.write(b[i]);
			os.close();
		} catch (IOException e) {
			// the program ended early; its exit code and output tell why
			writeError = e;
		}
		// The output is read only after standard input is closed; with error output merged there
		// is one stream to drain before waitFor.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream is = p.getInputStream();
		int c;
		while ((c = is.read()) != -1)
			out.write(c);
		int rc = p.waitFor();
		// A write error alone still throws, even with exit code 0.
		if (rc != 0 || writeError != null)
			throw new Exception(SENDMAIL + " exited with " + rc + ": " + out.toString().trim()
					+ (writeError != null ? " (" + writeError + ")" : ""));
	}
}
