package com.briteria.adtoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.awt.DialogGenericFace;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

/**
 * RecipientList > Remove invalid address: the check, then the removal, as the window runs them.
 */
public class AddressListCheckerTest {
	private final DialogGenericFace progress = new DialogGenericFace() {
		public void setMessage(String message) {
		}

		public void setVisible(boolean b) {
		}
	};
	private final Frame owner = new Frame();

	@After
	public void closeOwner() {
		owner.dispose();
	}

	/** Level 1 on a TAB list; the removal keeps the empty cell, the short row, a blank line and the row after it. */
	@Test
	public void level1RemovesMalformedAndDomainlessRowsFromFileList() throws Exception {
		File file = File.createTempFile("recipients", ".txt");
		File backup = new File(file.getPath().replaceAll("\\.txt$", ".bak"));
		try {
			String list = "NAME\tEMAIL\r\nOne\tone@example.org\r\nMalformed\tbad@@example..org\r\nNoDomain\tnodomain@\r\n"
					+ "Empty\t\r\nShort\r\nTwo\ttwo@example.org\r\n\r\nThree\tthree@example.org\r\n";
			Files.write(file.toPath(), list.getBytes());
			AddressTableFile table = new AddressTableFile();
			table.setFile(file);
			Hashtable invalid = check(table, 1, false);
			assertEquals(new HashSet(Arrays.asList("bad@@example..org", "nodomain@")), invalid.keySet());
			RemoveIllegalAddressThread remover = new RemoveIllegalAddressThread(progress, table, 1, invalid);
			remover.run();
			assertNull(remover.getException());
			assertEquals(Arrays.asList("NAME\tEMAIL", "One\tone@example.org", "Empty\t", "Short", "Two\ttwo@example.org", "",
					"Three\tthree@example.org"),
					Files.readAllLines(file.toPath()));
			assertEquals(list, new String(Files.readAllBytes(backup.toPath())));
		}
		finally {
			file.delete();
			backup.delete();
		}
	}

	/** A check that ends at once, on a malformed address or a failed probe, is no time-out. */
	@Test
	public void finishedCheckKeepsItsAnswer() {
		AddressListChecker list = new AddressListChecker(null, null, 0, true, true);
		EmailAddressValidationChecker malformed = new EmailAddressValidationChecker(list, new ThreadGroup("check"),
				"me@example.org", "bad@@example..org", null, true, false);
		malformed.run();
		assertEquals(EmailAddressValidationChecker.INVALID, malformed.getAnswer());
		// no DNS server: the probe fails to get a socket
		EmailAddressValidationChecker failed = new EmailAddressValidationChecker(list, new ThreadGroup("check"),
				"me@example.org", "one@example.org", null, true, true);
		failed.run();
		assertEquals(EmailAddressValidationChecker.UNKNOWN, failed.getAnswer());
	}

	/** Level 1 on a database table: the rows of the invalid addresses are deleted there. */
	@Test
	public void level1DeletesInvalidRowsFromTable() throws Exception {
		AddressTableODBC table = new AddressTableODBC();
		table.setUrl("jdbc:h2:mem:invalid;DB_CLOSE_DELAY=-1");
		table.setTableName("RECIPIENTS");
		table.setId("sa");
		table.setPass("");
		Statement statement = table.getConnection().createStatement();
		statement.execute("CREATE TABLE RECIPIENTS (ID INT, EMAIL VARCHAR(100))");
		statement.execute("INSERT INTO RECIPIENTS VALUES (1, 'one@example.org'), (2, 'bad@@example..org'), (3, NULL), (4, 'nodomain@')");
		statement.close();
		try {
			Hashtable invalid = check(table, 1, false);
			RemoveIllegalAddressThreadJDBC remover = new RemoveIllegalAddressThreadJDBC(progress, table, "EMAIL", invalid);
			remover.run();
			assertNull(remover.getException());
			table.resetToFirstLine();
			assertEquals(Arrays.asList("1", "one@example.org"), table.readOneLine());
			assertEquals(Arrays.asList("3", ""), table.readOneLine());
			assertNull(table.readOneLine());
		}
		finally {
			table.getConnection().createStatement().execute("DROP TABLE RECIPIENTS");
			table.close();
		}
	}

	/**
	 * Level 2 against peers on this machine: the DNS peer gives example.test an MX here, no such
	 * name for nowhere.test and a server failure for broken.test; the SMTP peer knows alice only.
	 * SMTPConnection always connects to port 25, so the test needs that port (root in CI).
	 */
	@Test
	public void level2FindsUnknownMailboxAndUnknownDomainOnly() throws Exception {
		final DatagramSocket dns = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		final ServerSocket smtp = new ServerSocket(25, 10, InetAddress.getByName("127.0.0.1"));
		String dnsServer = PmlProperty.get(PmlProperty.PREF_DNSERVER);
		File file = File.createTempFile("recipients", ".txt");
		try {
			new Thread() {
				public void run() {
					answerDns(dns);
				}
			}.start();
			new Thread() {
				public void run() {
					answerSmtp(smtp);
				}
			}.start();
			PmlProperty.put(PmlProperty.PREF_DNSERVER, "127.0.0.1:" + dns.getLocalPort());
			Files.write(file.toPath(), ("EMAIL\r\nalice@example.test\r\nunknown@example.test\r\nsomeone@nowhere.test\r\n"
					+ "who@broken.test\r\n").getBytes());
			AddressTableFile table = new AddressTableFile();
			table.setFile(file);
			assertEquals(new HashSet(Arrays.asList("unknown@example.test", "someone@nowhere.test")),
					check(table, 0, true).keySet());
		}
		finally {
			PmlProperty.put(PmlProperty.PREF_DNSERVER, dnsServer);
			dns.close();
			smtp.close();
			file.delete();
		}
	}

	private Hashtable check(AddressTable table, int column, boolean level2) throws Exception {
		DialogCheckEmailValidationProgress dialog = new DialogCheckEmailValidationProgress(owner);
		AddressListChecker checker = new AddressListChecker(dialog, table, column, true, level2);
		// The modal progress dialog stays up until the checker hides it.
		checker.start();
		dialog.setVisible(true);
		checker.join();
		dialog.dispose();
		return checker.getInvalidList();
	}

	/** Answers MX queries until the socket is closed. */
	private static void answerDns(DatagramSocket socket) {
		byte[] query = new byte[512];
		try {
			while (true) {
				DatagramPacket packet = new DatagramPacket(query, query.length);
				socket.receive(packet);
				StringBuffer name = new StringBuffer();
				int end = 12;
				for (; query[end] != 0; end += query[end] + 1) {
					name.append(name.length() == 0 ? "" : ".").append(new String(query, end + 1, query[end]));
				}
				end += 5;
				int rcode = name.toString().equals("example.test") ? 0 : name.toString().equals("nowhere.test") ? 3 : 2;
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				answer.write(query, 0, 2);
				answer.write(new byte[] { (byte)0x85, (byte)(0x80 | rcode), 0, 1, 0, (byte)(rcode == 0 ? 1 : 0), 0, 0, 0, 0 });
				answer.write(query, 12, end - 12);
				if (rcode == 0) {
					answer.write(new byte[] { (byte)0xc0, 12, 0, 15, 0, 1, 0, 0, 0, 60, 0, 13, 0, 10 });
					answer.write("\u0009localhost\u0000".getBytes());
				}
				socket.send(new DatagramPacket(answer.toByteArray(), answer.size(), packet.getSocketAddress()));
			}
		}
		catch (IOException closed) {
		}
	}

	/** A mail exchanger that has VRFY off and knows the mailbox alice only. */
	private static void answerSmtp(ServerSocket server) {
		try {
			while (true) {
				Socket socket = server.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				OutputStream out = socket.getOutputStream();
				out.write("220 mx.example.test\r\n".getBytes());
				String line;
				while ((line = in.readLine()) != null && !line.startsWith("QUIT")) {
					String reply = line.startsWith("VRFY") ? "502 5.5.1 VRFY command is disabled"
							: !line.startsWith("RCPT TO:") || line.contains("alice@") ? "250 Ok" : "550 5.1.1 User unknown";
					out.write((reply + "\r\n").getBytes());
				}
				out.write("221 Bye\r\n".getBytes());
				socket.close();
			}
		}
		catch (IOException closed) {
		}
	}
}
