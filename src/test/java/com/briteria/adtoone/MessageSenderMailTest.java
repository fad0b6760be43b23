package com.briteria.adtoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import borland.jbcl.model.BasicMatrixContainer;

import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone.mail.MessageProcessor;
import com.briteria.adtoone.mail.MessageSenderClient;
import com.briteria.adtoone.mail.MimeMessageCustomID;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Mail mode of MessageSender, as the send pass of Mail > Send mail runs it: MailSend,
 * MailSenderThread and JavaMail to an SMTP server the test starts on 127.0.0.1.
 */
public class MessageSenderMailTest {
	static final String[] KEYS = {"SMTPServer", "SMTPPortNumber", "SendingAuth", "SendEngine", "Thread",
		"SendInterval", "MailType", "Encoding", "FaxOption", "DNServer", "MailAddress", "HTMLOption", "RucOption",
		"RucWebBugOption"};
	private String[] oldSettings = new String[KEYS.length];
	private SmtpServer smtp;
	private File dir;

	@Before
	public void setUp() throws Exception {
		smtp = new SmtpServer();
		dir = Files.createTempDirectory("mailtest").toFile();
		// Paired by position with KEYS, so both arrays must keep the same order and length.
		String[] values = {"127.0.0.1", String.valueOf(smtp.getPort()), "SENDINGAUTH_NONE", "ENGINE_JAVAMAIL", "2",
			"0", "MAILTYPE_PLAIN", "iso-8859-1", "false", "127.0.0.1", "sender@mail.example", "false", "false", "false"};
		for (int i = 0; i < KEYS.length; i++) {
			oldSettings[i] = PmlProperty.get(KEYS[i]);
			PmlProperty.put(KEYS[i], values[i]);
		}
	}

	@After
	public void tearDown() throws Exception {
		smtp.close();
		MessageSendingSuspender.clearSuspendData();
		// the copy of the list a suspend makes in the working folder
		new File(System.getProperty("user.dir"), "address.txt").delete();
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
		for (int i = 0; i < KEYS.length; i++)
			PmlProperty.put(KEYS[i], oldSettings[i]);
	}

	@Test
	public void eachRowGetsItsOwnMail() throws Exception {
		File report = new File(dir, "report.txt");
		Files.write(report.toPath(), "figures\r\n".getBytes("ISO-8859-1"));
		BaseMessage base = base();
		base.setAttach(report.getPath());
		Client client = send(base, table("Alice Able", "Bob Baker", "Carol Cole"), null, -1);

		assertEquals(3, client.sent);
		assertEquals(3, smtp.mails.size());
		for (String name : new String[] {"Alice Able", "Bob Baker", "Carol Cole"}) {
			// Finds each mail by its first recipient line, which SmtpServer stores before the
			// message text.
			String mail = smtp.mailTo(address(name));
			assertTrue(mail, mail.indexOf("Subject: Report for " + name + "\r\n") != -1);
			assertTrue(mail, mail.indexOf("\r\n\r\nDear " + name + ",\r\n") != -1);
			// the attachment is named without the local folder
			assertTrue(mail, mail.indexOf("filename=report.txt\r\n\r\nfigures\r\n") != -1);
		}
	}

	/** Stop after two rows, then resume from the suspend data: every row gets its mail once. */
	@Test
	public void resumeSendsTheRestOnce() throws Exception {
		MatrixData conversion = new MatrixData(new BasicMatrixContainer());
		Client first = new Client();
		// The third check returns true, so two rows are sent before the stop.
		first.stopAtRow = 3;
		BaseMessage base = base();
		AddressTable table = table("Ann One", "Ben Two", "Cid Three", "Dan Four");
		MessageSender sender = send(base, table, conversion, first);
		// getLineCount tells the suspender how far the first run got; the second run's two sends
		// show that only the later rows were kept.
		MessageSendingSuspender.suspendSending(base, table, sender.getLineCount(), conversion, false,
			sender.getRucData());
		assertTrue(MessageSendingSuspender.isResumableMail());

		Client second = new Client();
		send(MessageSendingSuspender.getBaseMessage(), MessageSendingSuspender.getAddressTable(),
			MessageSendingSuspender.getConversionTable(), second);

		assertEquals(2, first.sent);
		assertEquals(2, second.sent);
		// Sorting removes the sending order; four distinct addresses across both runs show that no
		// row was skipped or sent twice.
		List<String> to = new ArrayList<String>(smtp.recipients);
		Collections.sort(to);
		assertEquals("[ann.one@example.org, ben.two@example.org, cid.three@example.org, dan.four@example.org]",
			to.toString());
	}

	/** MHTML: each image link becomes its own cid, also one inside a longer link, in any quoting; the default ".gif, .jpg, .jpeg" all count. */
	@Test
	public void eachImageLinkGetsItsOwnCid() throws Exception {
		// The same file name from two links becomes a.gif and then a0.gif, and each src keeps its
		// quoting.
		assertEquals("<img src=\"cid:a.gif\"><img src=\"cid:a0.gif\"><img src=\"cid:b.jpg\">", new LinkExtractor().convert2MHTML(
			"<img src=\"http://www.example.org/img/a.gif\"><img src=\"a.gif\"><img src=\"b.jpg\">", new Vector()));
		assertEquals("<img src='cid:a.gif'><img src='cid:a0.gif'><img src=cid:b.jpg>", new LinkExtractor().convert2MHTML(
			"<img src='http://www.example.org/img/a.gif'><img src='a.gif'><img src=b.jpg>", new Vector()));
	}

	@Test
	public void missingSmtpServerIsTheError() {
		PmlProperty.put("SMTPServer", "");

		assertEquals(Res.getLocalizedString("_SMTP_ms_briteria_com_"), MessageSender.readyToSend(false));
	}

	/** A "[[" that opens no tag and a body the message lacks come back as they are, also with RUC. */
	@Test
	public void textWithoutTagsIsKept() {
		BaseMessage base = base();
		base.setSubject("Offer for [[NAME]] [[ today");
		// A tag in the subject alone does not make the conversion conditional; the [[@offer]]
		// custom header does.
		assertTrue(!base.isConditionalConversion());
		base.setCustomHeader("X-Offer:[[@offer]]");
		assertTrue(base.isConditionalConversion());
		base.setContentPlain(null);
		base.setContentHTML(null);
		MessageProcessor processor = new MessageProcessor();
		processor.setBaseMessage(base);
		Hashtable row = new Hashtable();
		row.put("NAME", "Ann One");
		processor.setAddressTable(row);
		// With the HTML and RUC options on, the null bodies must still come back null.
		for (String key : new String[] {"HTMLOption", "RucOption", "RucWebBugOption"})
			PmlProperty.put(key, "true");

		// [[NAME]] is filled from the row; "[[ today" has no closing brackets, so it stays.
		assertEquals("Offer for Ann One [[ today", processor.getSubject());
		assertNull(processor.getContentPlain(true, true, null, 0, false));
		assertNull(processor.getContentHTML(true, true, null, 0));
	}

	/** The Date header west and half an hour east of UTC, and the log's recipient of a Cc-only mail. */
	@Test
	public void dateHeaderAndCcRecipient() throws Exception {
		MimeMessageCustomID message = new MimeMessageCustomID(Session.getInstance(new Properties()));
		message.setText("x");
		message.setRecipients(Message.RecipientType.CC, "cc@example.org");
		assertEquals("cc@example.org", message.getRecipientID());
		TimeZone old = TimeZone.getDefault();
		try {
			for (String zone : new String[] {"America/New_York", "Asia/Kolkata"}) {
				TimeZone.setDefault(TimeZone.getTimeZone(zone));
				// Truncated to whole seconds because the Date header holds no milliseconds;
				// otherwise the parsed date could not equal it.
				Date sent = new Date(System.currentTimeMillis() / 1000 * 1000);
				message.setSentDate(sent);
				message.updateHeaders();
				String date = message.getHeader("Date")[0];
				// Expects a numeric offset such as -0500 or +0530, followed by a zone comment in
				// parentheses.
				assertTrue(date, date.matches(".* [+-][0-9]{4} \\(.*"));
				assertEquals(date, sent, message.getSentDate());
			}
		} finally {
			TimeZone.setDefault(old);
		}
	}

	private BaseMessage base() {
		BaseMessage base = new BaseMessage();
		base.setSendFlagCode(Res.getLocalizedString("KEY33"));
		base.setSenderAddress("sender@mail.example");
		base.setSenderName("Sender");
		base.setAddress("[[EMAIL]]");
		base.setName("[[NAME]]");
		base.setSubject("Report for [[NAME]]");
		base.setContentPlain("Dear [[NAME]],\nyour report.\n");
		return base;
	}

	private static String address(String name) {
		return name.toLowerCase().replace(' ', '.') + "@example.org";
	}

	/** A TAB list file with the columns EMAIL and NAME, one row per name. */
	private AddressTable table(String... names) throws Exception {
		StringBuffer text = new StringBuffer("EMAIL\tNAME\r\n");
		for (String name : names)
			text.append(address(name) + "\t" + name + "\r\n");
		File list = new File(dir, "list.txt");
		OutputStream out = new FileOutputStream(list);
		out.write(text.toString().getBytes("ISO-8859-1"));
		out.close();
		AddressTableFile table = new AddressTableFile();
		table.setFile(list);
		return table;
	}

	private Client send(BaseMessage base, AddressTable table, MatrixData conversion, int stopAtRow) throws Exception {
		Client client = new Client();
		client.stopAtRow = stopAtRow;
		send(base, table, conversion, client);
		return client;
	}

	private MessageSender send(BaseMessage base, AddressTable table, MatrixData conversion, Client client)
			throws Exception {
		MessageSender sender = new MessageSender(client, null, base, table, conversion, true, false, null);
		sender.start();
		sender.join(30000);
		return sender;
	}

	static class Client implements MessageSenderClient {
		int sent;
		/**
		 * The count starts at 1, so the default of -1 never suspends.
		 */
		int stopAtRow = -1;
		private int rowChecks;

		/**
		 * synchronized keeps sent++ exact if more than one sending thread reports at once.
		 */
		public synchronized void oneMailSent(MimeMessageCustomID message, String mailType, Exception e, int index,
				int max) {
			if (e == null)
				sent++;
		}

		/** Asked once before each row is read. */
		public boolean isSuspendSending() {
			// Only the call whose number equals stopAtRow returns true; later calls return false
			// again.
			return ++rowChecks == stopAtRow;
		}

		public void oneFaxSent(String faxNumber, String sender, String senderCompany, String subject, Date when,
				String[] docName, Exception e, int index, int max) {
		}

		public void setProgressSending(int index, int count) {
		}

		public void setProgressCreating(int index, int count) {
		}

		public void endSending() {
		}

		public void setMessage(String s) {
		}
	}

	/** Takes every message it is given (one connection at a time is enough for the test). */
	static class SmtpServer extends Thread {
		final List<String> mails = Collections.synchronizedList(new ArrayList<String>());
		final List<String> recipients = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Port 0 asks for a free port; the socket has a backlog of 50 and is bound to the loopback
		 * address only.
		 */
		private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));

		SmtpServer() throws Exception {
			// As a daemon, the thread cannot keep the JVM running if close is never reached.
			setDaemon(true);
			start();
		}

		int getPort() {
			return server.getLocalPort();
		}

		String mailTo(String address) {
			// A synchronized list must be locked by hand while it is iterated.
			synchronized (mails) {
				for (String mail : mails)
					if (mail.startsWith(address + "\n"))
						return mail;
			}
			return "no mail to " + address;
		}

		void close() throws Exception {
			server.close();
		}

		public void run() {
			// close() makes accept throw; the catch swallows the exception, and isClosed then ends
			// the loop.
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
					OutputStream out = s.getOutputStream();
					out.write("220 test\r\n".getBytes());
					// rcpt gathers the addresses from the RCPT TO lines of the current message,
					// one per line.
					String rcpt = "", line;
					while ((line = in.readLine()) != null) {
						// Every other command, such as EHLO or MAIL FROM, and the end of DATA are
						// answered 250.
						String reply = "250 ok";
						if (line.startsWith("RCPT TO:")) {
							rcpt += line.substring(line.indexOf('<') + 1, line.indexOf('>')) + "\n";
						} else if (line.equals("DATA")) {
							out.write("354 go\r\n".getBytes());
							// A stored mail starts with its recipient lines, followed by the
							// message lines, each ended by CRLF.
							StringBuffer data = new StringBuffer(rcpt);
							while (!(line = in.readLine()).equals("."))
								data.append(line + "\r\n");
							mails.add(data.toString());
							recipients.add(rcpt.trim());
							// Cleared so the next message on the same connection gets its own
							// recipients.
							rcpt = "";
						} else if (line.equals("QUIT")) {
							reply = "221 bye";
						}
						out.write((reply + "\r\n").getBytes());
						// Ends this connection after the 221 reply; the outer loop then accepts
						// the next one.
						if (line.equals("QUIT"))
							break;
					}
				} catch (Exception e) {
					// closed by the test
				}
			}
		}
	}
}
