/*
 * Checks the send log two ways. SendLog.writeToSendLog writes a tab-separated row whose fourth
 * field is the subject. LogFrame loads the file named by PREF_SENDLOG into its grid, and clicks on
 * a column header sort that grid. Both tests set the global PREF_SENDLOG preference before acting.
 */
package com.briteria.adtoonea;

import static org.junit.Assert.assertEquals;

import com.briteria.adtoone.SendLog;
import com.briteria.adtoone.mail.MimeMessageCustomID;
import com.briteria.adtoone2.PmlProperty;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class LogFrameTest {

	/**
	 * Depth-first search for the first JTable in the component tree under gridControl1, to reach
	 * its header.
	 */
	private static JTable findTable(Component c) {
		if (c instanceof JTable) return (JTable) c;
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				JTable t = findTable(children[i]);
				if (t != null) return t;
			}
		}
		return null;
	}

	private static void clickHeader(final JTableHeader header, final int column) throws Exception {
		// invokeAndWait runs the click on the event dispatch thread and returns only after it is
		// handled, so the sort is done before the asserts.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Rectangle r = header.getHeaderRect(column);
				// A single left click with no modifiers, at the centre of the column's header
				// rectangle.
				header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
						0, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** A send log named without a folder is written in the working folder, a non-ASCII subject as its text. */
	@Test
	public void sendLogRowHasTheSubject() throws Exception {
		// A name without a folder resolves against the working directory, which is where the
		// preference should make the log land.
		File log = new File("sendlog-test.log");
		// The old value is put back in the finally block, so later tests see the preference as
		// before.
		String old = PmlProperty.get(PmlProperty.PREF_SENDLOG);
		PmlProperty.put(PmlProperty.PREF_SENDLOG, log.getName());
		try {
			MimeMessageCustomID mime = new MimeMessageCustomID(Session.getInstance(new Properties()));
			mime.setRecipients(Message.RecipientType.TO, "ann@example.org");
			mime.setSubject("Caf\u00e9 \u5c71\u7530");
			SendLog.writeToSendLog(mime, "");
			// Field 3 of the row must be the decoded subject text itself.
			assertEquals("Caf\u00e9 \u5c71\u7530", new String(Files.readAllBytes(log.toPath())).split("\t")[3]);
		} finally {
			log.delete();
			PmlProperty.put(PmlProperty.PREF_SENDLOG, old);
		}
	}

	/** A header click sorts the send log by that column; a second click reverses the order. */
	@Test
	public void headerClickSortsTheLog() throws Exception {
		File log = File.createTempFile("sendlog", ".log");
		log.deleteOnExit();
		FileOutputStream out = new FileOutputStream(log);
		// Three rows of eight fields, with the address in column 1 and the name in column 2, in
		// the order bob, alice, carol.
		out.write(("d1\tbob@example.com\tBob\ts\tme@example.com\tMe\tbody\tnoError\r\n"
				+ "d2\talice@example.com\tAlice\ts\tme@example.com\tMe\tbody\tnoError\r\n"
				+ "d3\tcarol@example.com\tCarol\ts\tme@example.com\tMe\tbody\tnoError\r\n").getBytes("UTF-8"));
		out.close();
		PmlProperty.put(PmlProperty.PREF_SENDLOG, log.getPath());

		LogFrame frame = new LogFrame();
		try {
			frame.setVisible(true);
			JTable table = findTable(frame.gridControl1);
			// The first click sorts descending, so carol is on top and alice at the bottom.
			clickHeader(table.getTableHeader(), 1);
			assertEquals("carol@example.com", frame.gridControl1.get(0, 1));
			assertEquals("alice@example.com", frame.gridControl1.get(2, 1));
			// The second click sorts ascending. "Carol" in row 2 of the name column shows that
			// whole rows move with the address.
			clickHeader(table.getTableHeader(), 1);
			assertEquals("alice@example.com", frame.gridControl1.get(0, 1));
			assertEquals("Carol", frame.gridControl1.get(2, 2));
		} finally {
			frame.dispose();
		}
	}
}
