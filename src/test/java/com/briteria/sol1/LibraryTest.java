/*
 * Checks single behaviours of the sol1 library, one per test: readers ending and resuming, link
 * extraction, time conversion, table cell listeners and renderers, and printing null to the debug
 * stream.
 */
package com.briteria.sol1;

import static org.junit.Assert.assertEquals;

import com.briteria.sol1.awt.DebugPrintStream;
import com.briteria.sol1.io.ByteArrayInputStreamSerializable;
import com.briteria.sol1.io.CP932Reader;
import com.briteria.sol1.io.HTMLLinkExtractor;
import com.briteria.sol1.swing.CellValueCandidate;
import com.briteria.sol1.swing.DefaultTableCellRendererEnhanced;
import com.briteria.sol1.swing.JTableEx;
import com.briteria.sol1.swing.TableCell;
import com.briteria.sol1.swing.TableCellListener;
import com.briteria.sol1.util.CalendarUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class LibraryTest {

	@Test
	public void readersEndAndResumeRight() throws Exception {
		assertEquals(-1, new CP932Reader(new StringReader("")).read());

		// With {1, 2, 3}, skipping 2 leaves the position at the third byte; after the object is
		// serialized and read back, read must return 3, so the position survives.
		ByteArrayInputStreamSerializable in = new ByteArrayInputStreamSerializable(new byte[] {1, 2, 3});
		in.skip(2);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(in);
		in = (ByteArrayInputStreamSerializable) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(3, in.read());
	}

	@Test
	public void linksOfEveryQuotingAreFound() {
		// The word "background" in the text and the attribute title="src" must not be taken as
		// links. The unterminated "d.gif" at the very end still counts.
		Vector links = new HTMLLinkExtractor().getLinkURL("<p>Our background</p><a href=a.html>A</a>"
			+ "<img src='b.gif'><img title=\"src\" src=\"c.gif\"><img src=\"d.gif");
		assertEquals("[a.html, b.gif, c.gif, d.gif]", links.toString());
	}

	@Test
	public void localTimeHasTheDaylightSavingOfItsDate() {
		TimeZone berlin = TimeZone.getTimeZone("Europe/Berlin");
		GregorianCalendar gmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		for (int month : new int[] {0, 6}) {
			// Noon GMT on 15 January and on 15 July, 2020. Berlin's offset is 3600000 ms in winter
			// and 7200000 ms in summer, so each date must get the offset of its own season.
			gmt.set(2020, month, 15, 12, 0, 0);
			Date date = gmt.getTime();
			assertEquals(date.getTime() + berlin.getOffset(date.getTime()), CalendarUtil.convert2LocalTime(berlin, date));
		}
	}

	@Test
	public void changersGetEachModelUpdateOnceWithItsValue() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] {{"a", "b"}}, new Object[] {"A", "B"});
		JTableEx table = new JTableEx(model);
		TableCell cell = new TableCell(DefaultTableCellRendererEnhanced.class.getName(), null);
		table.setCellAt(cell, 0, 1);
		final Vector got = new Vector();
		table.addTableCellListener(cell, (TableCellListener) null, (t, src, dst, o) -> got.addElement(o));
		// Moving the column changes only the view's order. The listener is tied to model column 1,
		// so it must still get the update to model cell (0, 1) once, with the value "x".
		table.moveColumn(1, 0);
		model.setValueAt("x", 0, 1);
		assertEquals("[x]", got.toString());
	}

	@Test
	public void comboCellWithANullCandidateShowsItsCaption() {
		TableCell cell = new TableCell(DefaultTableCellRendererEnhanced.class.getName(), null, new CellValueCandidate[] {
			new CellValueCandidate("none", null), new CellValueCandidate("one", "1")});
		// The value "1" must render as the caption "one", even though the first candidate has a
		// null value.
		JLabel label = (JLabel) cell.getRenderer().getTableCellRendererComponent(new JTableEx(), "1", false, false, 0, 0);
		assertEquals("one", label.getText());
	}

	@Test
	public void debugStreamPrintsNull() {
		// This test passes if none of these calls throws.
		DebugPrintStream out = new DebugPrintStream("debug", false);
		out.print((Object) null);
		out.println((Object) null);
		out.dispose();
	}
}
