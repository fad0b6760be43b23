/*
 * Runs a fax send through MessageSender with the fax settings in SETTINGS and checks the page
 * files the modem writes under the faxmodem.dir folder. Each received page is wrapped in a minimal
 * TIFF so ImageIO can decode it, then compared pixel for pixel with the same page drawn on the
 * canvas. setUp saves the settings and the system property, and tearDown restores them. The canvas
 * sits in a packed Frame for the whole test. Further tests check that full pages are not followed
 * by a blank one, and that a busy number is reported.
 */
package com.briteria.adtoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briteria.adtoone.fax.ModemBusyException;
import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.MessageSenderClient;
import com.briteria.adtoone.mail.MimeMessageCustomID;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.adtoonea.FaxImageCanvasAWT;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Fax mode of MessageSender, as Fax > Send fax runs it: FaxSend, FaxEncoderThread2 and Modem to
 * the javax.comm stand-in, whose received pages are read back with the JDK's TIFF (T.4) decoder.
 */
public class MessageSenderFaxTest {
	static final String[][] SETTINGS = {{"FaxOption", "true"}, {"FaxPreference", "PreferFax"},
		{"FaxModemPort", "COM1"}, {"FaxSenderNumber", "+1 555 0100"}, {"SenderName", "Fax Tester"}};
	private String[] oldSettings = new String[SETTINGS.length];
	private File dir;
	private String oldModemDir;
	private Frame frame;
	private FaxImageCanvasAWT canvas;

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("faxtest").toFile();
		// Received pages are written to this folder; the earlier value is kept so tearDown can
		// restore it.
		oldModemDir = System.setProperty("faxmodem.dir", new File(dir, "received").getPath());
		for (int i = 0; i < SETTINGS.length; i++) {
			oldSettings[i] = PmlProperty.get(SETTINGS[i][0]);
			PmlProperty.put(SETTINGS[i][0], SETTINGS[i][1]);
		}
		// The fax canvas draws only on screen (as in the program, inside the fax preview).
		frame = new Frame();
		canvas = new FaxImageCanvasAWT();
		frame.add(canvas);
		frame.pack();
	}

	@After
	public void tearDown() throws Exception {
		frame.dispose();
		// reverseOrder puts children before their folder, and a folder must be empty before it can
		// be deleted.
		Files.walk(dir.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		for (int i = 0; i < SETTINGS.length; i++)
			PmlProperty.put(SETTINGS[i][0], oldSettings[i]);
		// System.setProperty rejects a null value, so an earlier value that was absent is restored
		// by clearing the property.
		if (oldModemDir == null)
			System.clearProperty("faxmodem.dir");
		else
			System.setProperty("faxmodem.dir", oldModemDir);
	}

	@Test
	public void sentPagesAreTheCanvasPages() throws Exception {
		// 51 lines, a greeting and 50 numbered lines, enough to need two pages.
		StringBuffer body = new StringBuffer("Dear [[Name]],\n");
		for (int i = 1; i <= 50; i++)
			body.append("Line " + i + " of a fax longer than one page.\n");
		Client client = send(body.toString(), "Alice Able\t+1 555 0123");

		assertNull(client.error);
		assertEquals(1, client.sent);
		File[] pages = new File(dir, "received").listFiles();
		assertEquals(2, pages.length);
		// Sorts by path so that pages[p] is compared with page p; this relies on the file names
		// sorting in page order.
		java.util.Arrays.sort(pages);
		// The name is merged by hand so the drawn lines match the text that was sent.
		String[] lines = FaxSend.convert2Array(body.toString().replace("[[Name]]", "Alice Able"));
		for (int p = 0; p < 2; p++) {
			// Each file holds bare page data, so tiff() adds the header ImageIO needs.
			BufferedImage received = ImageIO.read(new ByteArrayInputStream(tiff(Files.readAllBytes(pages[p].toPath()))));
			int[] drawn = render(lines, p);
			int differ = 0, black = 0;
			for (int y = 0; y < 2000; y++) {
				// Rows 90-139 hold the header, whose time may have moved on by a minute.
				for (int x = 0; x < 1728 && (y < 90 || y >= 140); x++) {
					boolean b = (received.getRGB(x, y) & 0xffffff) == 0;
					black += b ? 1 : 0;
					if (b != dark(drawn[y * 1728 + x]))
						differ++;
				}
			}
			// A floor on black pixels, so two blank pages cannot pass the comparison.
			assertTrue(black > 20000);
			assertEquals("pixels differing on page " + (p + 1), 0, differ);
		}
	}

	/** 86 lines fill two pages: two pages are sent, not a third, blank one. */
	@Test
	public void fullPagesAreSentOnce() throws Exception {
		send("Dear [[Name]],\n" + "A line.\n".repeat(84), "Alice Able\t+1 555 0123");

		assertEquals(2, new File(dir, "received").listFiles().length);
	}

	@Test
	public void busyNumberIsReportedAsBusy() throws Exception {
		// The test relies on this number being answered busy: the error must reach oneFaxSent, and
		// the warning must contain the localized busy message.
		Client client = send("Hello [[Name]]\n", "Carol Busy\t+1 555 9999");

		assertEquals(0, client.sent);
		assertTrue(client.error instanceof ModemBusyException);
		assertTrue(client.warning.toString(), client.warning.toString().indexOf(Res.getLocalizedString("ModemBusyError")) >= 0);
	}

	/** Sends the body to the one recipient row (Name TAB Fax) through MessageSender in fax mode. */
	private Client send(String body, String row) throws Exception {
		File list = new File(dir, "list.txt");
		FileOutputStream out = new FileOutputStream(list);
		out.write(("Name\tEmail\tFax\r\n" + row.replace("\t+", "\tx@example.com\t+") + "\r\n").getBytes("ISO-8859-1"));
		out.close();
		AddressTableFile table = new AddressTableFile();
		table.setFile(list);
		BaseMessage base = new BaseMessage();
		base.setSendFlagCode(Res.getLocalizedString("KEY33"));
		base.setAddress("[[Email]]");
		base.setName("[[Name]]");
		base.setFax("[[Fax]]");
		base.setContentPlain(body);
		Client client = new Client();
		MessageSender sender = new MessageSender(client, null, base, table, null, true, true, canvas);
		sender.start();
		// Waits up to 30 seconds; the warning is read only after the sender has finished or the
		// wait has run out.
		sender.join(30000);
		client.warning = sender.getWarning();
		return client;
	}

	/** Draws page p as the encoder does (at full size) and returns its pixels. */
	private int[] render(String[] lines, int p) throws Exception {
		// Joins the drawing thread that setImage returns before the offscreen image is grabbed;
		// the header uses the current time, which is why the header rows are skipped.
		canvas.setImage("Alice Able +1 555 0123", lines, new Date(), p, true, null).join();
		int[] pixels = new int[1728 * 2000];
		// grabPixels fills the array row by row, 1728 pixels per row, so pixel (x, y) sits at y *
		// 1728 + x.
		new PixelGrabber(canvas.getOffscreen(), 0, 0, 1728, 2000, pixels, 0, 1728).grabPixels();
		return pixels;
	}

	static boolean dark(int rgb) {
		// A weighted luma whose weights add up to 100, so 12800 is 128 × 100: a pixel is dark when
		// its luma is below 128 of 255.
		return ((rgb >> 16 & 0xff) * 30 + (rgb >> 8 & 0xff) * 59 + (rgb & 0xff) * 11) < 12800;
	}

	/**
	 * A TIFF around one page of Class 2 page data: T.4 one-dimensional, least significant bit
	 * first, 1728 x 2000, 0 = white.
	 */
	static byte[] tiff(byte[] data) throws Exception {
		// Each entry holds a tag, a field type (3 = SHORT, 4 = LONG) and one value. The strip
		// offset 8 + 2 + 11 * 12 + 4 = 146 places the page data right after the 8-byte header, the
		// 2-byte entry count, eleven 12-byte entries and the 4-byte next-directory offset.
		int[][] tags = {{256, 3, 1728}, {257, 4, 2000}, {258, 3, 1}, {259, 3, 3}, {262, 3, 0},
			{266, 3, 2}, {273, 4, 8 + 2 + 11 * 12 + 4}, {277, 3, 1}, {278, 4, 2000},
			{279, 4, data.length}, {292, 4, 0}};
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Big-endian byte order, the TIFF magic number 42, and the first directory at offset 8,
		// directly after this header.
		out.writeBytes("MM");
		out.writeShort(42);
		out.writeInt(8);
		out.writeShort(tags.length);
		for (int[] t : tags) {
			out.writeShort(t[0]);
			out.writeShort(t[1]);
			out.writeInt(1);
			// A SHORT value fills the first two bytes of the 4-byte value field, padded with zero.
			if (t[1] == 3) {
				out.writeShort(t[2]);
				out.writeShort(0);
			} else {
				out.writeInt(t[2]);
			}
		}
		out.writeInt(0);
		out.write(data);
		return bytes.toByteArray();
	}

	/**
	 * Counts the faxes sent without error and keeps the last error; send fills in the warning.
	 */
	static class Client implements MessageSenderClient {
		int sent;
		Exception error;
		Vector warning;

		public void oneFaxSent(String faxNumber, String sender, String senderCompany, String subject,
			Date when, String[] docName, Exception e, int index, int max) {
			if (e == null)
				sent++;
			else
				error = e;
		}

		public boolean isSuspendSending() {
			return false;
		}

		public void setProgressSending(int index, int count) {
		}

		public void setProgressCreating(int index, int count) {
		}

		public void oneMailSent(MimeMessageCustomID message, String mailType, Exception e, int index, int max) {
		}

		public void endSending() {
		}

		public void setMessage(String s) {
		}
	}
}
