package com.briteria.adtoone.mail;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.Socket;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.mail.internet.MimeMessage;

import com.briteria.sol1.net.DNSRequest;
import com.sun.mail.smtp.SMTPOutputStream;

/**
 * Send engine that speaks SMTP on port 25 to the mail host of the recipient's domain, found by an
 * MX query to the DNServer setting.
 */
public class MailSenderSMTPRelay {

	private MailSend boss;

	private MailSenderThread thread;
	private String dns1;
	private String dns2;

	/**
	 * Domain to mail host, without the trailing dot.
	 */
	private static Hashtable lookupListDN = new Hashtable();

	MailSenderSMTPRelay(MailSend ms, MailSenderThread t) {
		boss = ms;
		thread = t;
		dns1 = AdToOneProperty.get("DNServer");
	}

	public void setProgressMessage(String message) {

		MailSendThreadStatusReciever receiver = boss.getSendStatusStatusReciever();

		if (receiver != null) {

			receiver.setProgressMessage(thread, message);
		}
		// Progress also goes to standard output, whether or not there is a receiver.
		System.out.println(message);
	}

	/**
	 * Delivers to userAddress alone, whatever recipients the message lists; a reply not starting
	 * with 2 or 3, a read time-out or an I/O error throws.
	 */
	public void send(String userAddress, MimeMessage message) throws Exception {

		setProgressMessage("getSocket to " + userAddress);

		// The socket may be null when no DNS server is set or no MX record is found; the next line
		// then throws.
		Socket socket = getSocket(dns1, userAddress);

		BufferedOutputStream bout = new BufferedOutputStream(socket.getOutputStream());
		PrintWriter out = new PrintWriter(bout);

		Reader in = new InputStreamReader(socket.getInputStream());

		setProgressMessage("getHostName to " + userAddress);

		String internetHostName = getHostName(socket);
		getInput(in); // the 220 greeting
		// Greets with the local host name of this connection.
		sendSMTPCommand("HELO " + internetHostName, in, out);

		String envelopFrom = AdToOneProperty.get("EnvelopFrom");

		// Falls back to MailAddress when no envelope sender is configured.
		if (envelopFrom == null || envelopFrom.length() == 0)
			envelopFrom = AdToOneProperty.get("MailAddress");

		sendSMTPCommand("MAIL FROM:<" + envelopFrom + ">", in, out);
		sendSMTPCommand("RCPT TO:<" + userAddress + ">", in, out);
		sendSMTPCommand("DATA", in, out);

		setProgressMessage("write content to " + userAddress);

		// Headers and body as JavaMail's own SMTP transport writes them: transfer encoding
		// applied, CRLF line ends, lines starting with "." doubled; Bcc left out.
		SMTPOutputStream data = new SMTPOutputStream(bout);
		// Content-Length is left out as well.
		message.writeTo(data, new String[] { "Bcc", "Content-Length" });
		// Adds a CRLF if the body did not end with one, so the "." that follows stands on its own
		// line; the message bytes wait in bout until that command's flush, so they go out before
		// it.
		data.ensureAtBOL();

		// The lone "." on its own line ends DATA.
		sendSMTPCommand(".", in, out);

		sendSMTPCommand("QUIT", in, out);
		out.flush();

		// Closing either socket stream closes the socket too.
		out.close();
		in.close();

		setProgressMessage("close to " + userAddress);
	}

	/**
	 * Returns the local host name of the socket, or "localhost" if none
	 */
	private String getHostName(Socket s) throws IOException {
		String internetHostName;
		internetHostName = s.getLocalAddress().getHostName();

		if (internetHostName == null || internetHostName.length() == 0)
			internetHostName = "localhost";

		return internetHostName;
	}

	/**
	 * Returns the smtp server responses
	 */
	private String sendSMTPCommand(String cmd, Reader in, PrintWriter out)
			throws IOException {

		setProgressMessage(cmd);

		out.print(cmd + "\r\n");
		out.flush();
		// Each command waits for its reply before the next one is sent.
		return getInput(in);

	}

	/**
	 * Returns the smtp server responses
	 */
	private String getInput(Reader in) throws IOException {

		String str;
		str = readLine(in);

		// Tolerates up to two empty lines before the reply; a closed connection or a reply not
		// starting with 2 or 3 throws, so the caller falls back to the SMTP server.
		if (str.equals("")) {
			str = readLine(in);
			if (str.equals("")) {
				throw new IOException("no reply");
			}
		}
		// A multi-line reply ends with the line whose code is followed by a space.
		while (str.length() > 3 && str.charAt(3) == '-')
			str = readLine(in);
		if ((str.charAt(0) != '2') && (str.charAt(0) != '3')) {
			throw new IOException(str);
		}
		return str;
	}

	private String readLine(Reader in) throws IOException {
		int c, i = 0;
		StringBuffer buf = new StringBuffer();
		boolean done = false;
		while (!done) {
			c = in.read();
			// End of stream also ends the line, so a closed connection returns an empty string
			// rather than blocking.
			if ((c == -1) || (c == '\n')) {
				done = true;
			} else {
				buf.append((char) c);
			}
		}

		// The CR of a CRLF line end stays at the end of the returned line.
		return buf.toString();
	}

	/**
	 * Returns the response of a DNS request
	 */
	DNSRequest doDNSRequest(String requestedDNS, String domain, int requestType) {
		// Null when the query cannot be sent, fails, times out, is cut short by suspension or
		// finds no such name; a request with zero answers is still returned.
		DNSRequest dr = null;

		setProgressMessage("doDNSRequest " + requestedDNS);

		try {
			dr = new DNSRequest();
			dr.setMessage(domain, requestType);
			if (dr.sendMessage(requestedDNS) == 0) {
				int status;
				// Busy-waits while receiveMessage returns -1; only a suspended boss ends the loop
				// early, and then status stays -1 so the request yields null.
				while ((status = dr.receiveMessage()) == -1
						&& !boss.isSuspended()) {
					// poll until an answer arrives or sending is suspended
				}
				if (status == 0) {
					// Return code 3 means the name does not exist, so no answer is usable.
					if (dr.getReturnCode() == 3) {
						System.out.println("Return code: Name error");
						dr = null;
					}
				} else {
					dr = null;
				}
			} else {
				dr = null;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return dr;
	}

	private String getDomainFromAddress(String userAddress) throws Exception {
		StringTokenizer st = new StringTokenizer(userAddress, "@>;");
		st.nextToken();
		String domain = st.nextToken();
		return domain;
	}

	private Socket createSocketFromMailServer(String mailServer)
			throws Exception {

		Socket socket = null;

		if (mailServer == null) {
		} else {
			try {
				// the mail server is connected directly to the internet
				socket = new Socket(mailServer, 25);
				// Reads from the server fail after 30 seconds instead of hanging the sending
				// thread.
				socket.setSoTimeout(30000);
			} catch (Exception e) {
				// A failed connect is printed and null is returned.
				e.printStackTrace();
			}
		}
		return socket;
	}

	/**
	 * Returns a socket to the mail server of the user
	 */
	public Socket getSocket(String dns1, String userEmailAddress)
			throws Exception {

		Socket socket = null;

		String domain = "";
		String mailServer = null;

		setProgressMessage("getDomainFromAddress " + userEmailAddress);

		domain = getDomainFromAddress(userEmailAddress);

		String firstDNS = null;

		// Without a DNServer setting no lookup is made, so the socket is null.
		if (dns1 != null) {

			firstDNS = dns1;
		}

		if (firstDNS != null) {
			mailServer = (String) lookupListDN.get(domain);
			// Cache hit skips DNS entirely; entries are never removed, so a domain keeps its first
			// MX answer for the life of the process and the table is shared by every sender
			// instance.
			if (mailServer == null || mailServer.length() < 1) {
				// 15 is the MX query type.
				DNSRequest dr = doDNSRequest(firstDNS, domain, 15);
				if (dr != null) {
					for (int i = 0; i < dr.getNumberOfAnswers(); i++) {
						if (dr.getType(i) == 15) {
							String mxRecord = dr.getAnswer(i);
							// The MX answer ends with a trailing dot (for example
							// "mx.example.com." becomes "mx.example.com"); only the first type 15
							// answer is used, whatever its preference.
							mailServer = mxRecord.substring(0, mxRecord
									.length() - 1);
							break;
						}
					}
				}
				// Only a found host is cached, so a failed lookup is tried again for the next
				// message.
				if (mailServer != null) {
					lookupListDN.put(domain, mailServer);
				}
			}
		}

		if (mailServer != null) {

			setProgressMessage("createSocketFromMailServer "
					+ userEmailAddress);

			socket = createSocketFromMailServer(mailServer);
		}

		return socket;
	}
}
