// Stand-in for a serial port with a Class 2 fax modem on it (a device; not part of the Java
// Communications API), reached through the javax.comm stand-in: it answers the AT dialogue
// com.briteria.adtoone.fax.Modem holds and keeps the pages it is sent as files.
//
// Dialogue (echo is off; every answer is framed "\r\n<answer>\r\n"):
//   any AT command                       OK  (a line not starting with AT: ERROR)
//   AT+FDIS=<8 values>                   OK  (kept as the session parameters)
//   ATD[T|P]<number>                     the number's digits decide:
//       ending in 9999                   BUSY
//       ending in 8888, or no digits     NO CARRIER
//       anything else                    +FCON, +FCSI:"<digits>", +FDIS:1,3,0,0,0,0,0,0, OK
//   AT+FDT (after a connected dial)      first page: +FDCS:<the AT+FDIS values, else the
//                                        remote's>; then CONNECT and the byte XON (0x11); the
//                                        bytes that follow are page data up to DLE ETX
//                                        (0x10 0x03), DLE DLE standing for one 0x10, and
//                                        the modem answers OK
//   AT+FET=0 / AT+FET=1                  +FPTS:1, OK (another page / document follows)
//   AT+FET=2                             +FPTS:1, +FHNG:0, OK (call ended)
// Each page's data (DLE pairs undone) goes to the file
//   <faxmodem.dir>/fax-<yyyyMMdd-HHmmss-SSS of the dial>-<digits>-p<page from 1>.g3
// which is what the fax machine at the other end would receive: T.4 lines as the program
// encodes them, readable by e.g. Debian's fax2tiff (fax2tiff -o page.tif file.g3; its default
// bit order, least significant bit first, is Class 2's default).
// When nothing is left to answer, a read throws IOException rather than wait forever (this
// modem only ever answers what it was sent).
package javax.comm;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class SimulatedFaxModem extends SerialPort {
	static final int DLE = 0x10;
	static final int ETX = 0x03;
	static final int XON = 0x11;
	/** What the remote fax machine offers: fine, 9600 bit/s, 1728 pixels, A4, MH, no ECM. */
	static final String REMOTE_DIS = "1,3,0,0,0,0,0,0";

	private String portName;
	private File dir;
	private boolean closed;

	/** Bytes the modem has sent and the program has not read yet. */
	private byte[] pending = new byte[0];
	private int pendingPos;

	private StringBuffer command = new StringBuffer();
	/** Whether the last byte ended a command line: a line feed after it is no page data. */
	private boolean afterCr;
	private String sessionParameters;
	/** Set by a connected dial: the start of the page files' names. */
	private String call;
	private boolean fdcsSent;
	private int pageNo;
	/** Open while page data is coming. */
	private OutputStream page;
	private boolean dle;

	private InputStream in = new InputStream() {
		public int read() throws IOException {
			byte[] b = new byte[1];
			return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
		}

		public int read(byte[] b, int off, int len) throws IOException {
			return readPending(b, off, len);
		}

		public int available() {
			return availablePending();
		}
	};

	private OutputStream out = new OutputStream() {
		public void write(int b) throws IOException {
			receive(b & 0xff);
		}
	};

	SimulatedFaxModem(String portName, File dir) {
		this.portName = portName;
		this.dir = dir;
	}

	public InputStream getInputStream() {
		return in;
	}

	public OutputStream getOutputStream() {
		return out;
	}

	public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
		throws UnsupportedCommOperationException {
		// Unlike a javax.comm SerialPort, this only checks the values against the API's ranges and
		// sets nothing, since no line carries the bytes.
		if (baudrate <= 0 || dataBits < 5 || dataBits > 8 || stopBits < 1 || stopBits > 3
			|| parity < 0 || parity > 4)
			throw new UnsupportedCommOperationException(portName + ": " + baudrate + " " + dataBits
				+ " " + stopBits + " " + parity);
	}

	public void setFlowControlMode(int flowcontrol) throws UnsupportedCommOperationException {
		// Only checks that the value fits the four flow control bits (0 to 15); no flow control is
		// applied, unlike a javax.comm SerialPort.
		if (flowcontrol < 0 || flowcontrol > 15)
			throw new UnsupportedCommOperationException(portName + ": flow control " + flowcontrol);
	}

	/** Hangs up; a page cut off keeps what came of it. */
	public synchronized void close() {
		closed = true;
		endPage();
	}

	synchronized int readPending(byte[] b, int off, int len) throws IOException {
		if (closed)
			return -1;
		if (len == 0)
			return 0;
		int n = Math.min(len, pending.length - pendingPos);
		if (n == 0)
			throw new IOException("The fax modem on " + portName + " has nothing more to answer");
		System.arraycopy(pending, pendingPos, b, off, n);
		pendingPos += n;
		return n;
	}

	synchronized int availablePending() {
		return pending.length - pendingPos;
	}

	synchronized void receive(int b) throws IOException {
		if (closed)
			throw new IOException("Port " + portName + " is closed");
		boolean lineEnd = afterCr && b == '\n';
		afterCr = false;
		if (page != null && !lineEnd) {
			if (dle) {
				dle = false;
				if (b == DLE)
					page.write(DLE);
				else if (b == ETX) {
					endPage();
					answer("OK");
				}
			} else if (b == DLE)
				dle = true;
			else
				page.write(b);
		} else if (b == '\r') {
			afterCr = true;
			String line = command.toString().trim();
			command.setLength(0);
			if (line.length() > 0)
				command(line);
		} else if (b != '\n') {
			command.append((char) b);
		}
	}

	private void command(String line) throws IOException {
		String upper = line.toUpperCase();
		if (!upper.startsWith("AT")) {
			answer("ERROR");
		} else if (upper.startsWith("ATD")) {
			dial(line.substring(3));
		} else if (upper.startsWith("AT+FDIS=")) {
			sessionParameters = line.substring(8).trim();
			answer("OK");
		} else if (upper.equals("AT+FDT")) {
			if (call == null) {
				answer("ERROR");
				return;
			}
			if (!fdcsSent) {
				answer("+FDCS:" + (sessionParameters != null ? sessionParameters : REMOTE_DIS));
				fdcsSent = true;
			}
			answer("CONNECT");
			send(new byte[] {XON});
			pageNo++;
			dir.mkdirs();
			page = new BufferedOutputStream(new FileOutputStream(new File(dir, call + "-p" + pageNo + ".g3")));
		} else if (upper.startsWith("AT+FET=")) {
			answer("+FPTS:1");
			if (upper.startsWith("AT+FET=2")) {
				answer("+FHNG:0");
				call = null;
			}
			answer("OK");
		} else {
			answer("OK");
		}
	}

	private void dial(String number) {
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < number.length(); i++) {
			if (Character.isDigit(number.charAt(i)))
				digits.append(number.charAt(i));
		}
		String d = digits.toString();
		if (d.endsWith("9999")) {
			answer("BUSY");
		} else if (d.length() == 0 || d.endsWith("8888")) {
			answer("NO CARRIER");
		} else {
			call = "fax-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-" + d;
			fdcsSent = false;
			pageNo = 0;
			answer("+FCON");
			answer("+FCSI:\"" + d + "\"");
			answer("+FDIS:" + REMOTE_DIS);
			answer("OK");
		}
	}

	private void endPage() {
		dle = false;
		if (page != null) {
			try {
				page.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			page = null;
		}
	}

	private void answer(String text) {
		try {
			send(("\r\n" + text + "\r\n").getBytes("ISO-8859-1"));
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	private void send(byte[] bytes) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		buffer.write(pending, pendingPos, pending.length - pendingPos);
		buffer.write(bytes, 0, bytes.length);
		pending = buffer.toByteArray();
		pendingPos = 0;
	}
}
