/*
 * Round-trips rows through CSVCRLFWriter and CSVCRLFReader with a CRLF line end. Cells containing
 * the delimiter, quotes, line breaks or non-ASCII text must come back unchanged, and the reader
 * returns null after the last row.
 */
package com.briteria.sol1.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

public class CSVCRLFRoundTripTest {

	/** A recipient file saved by the program reads back with the "\r\n" that every rewrite uses. */
	@Test
	public void recipientFileWithQuotedDelimiterReadsBack() throws Exception {
		File file = File.createTempFile("recipients", ".csv");
		file.deleteOnExit();
		// FileWriter and the FileReader below both use the platform's default charset, so the
		// Japanese cell round-trips because both sides use the same one.
		CSVCRLFWriter writer = new CSVCRLFWriter(new FileWriter(file), ",");
		writer.writeLine(new String[] {"EMAIL", "NAME"});
		writer.writeLine(new String[] {"a@example.com", "Smith, John"});
		writer.writeLine(new String[] {"b@example.com", "山田"});
		writer.close();

		// Only the quoted ASCII cell is checked in the raw bytes: the cell containing a comma must
		// be quoted and followed by CRLF.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("\"Smith, John\"\r\n"));

		CSVCRLFReader reader = new CSVCRLFReader(new BufferedReader(new FileReader(file)), ",", "\r\n");
		Vector caption = reader.readOneLine();
		Vector first = reader.readOneLine();
		Vector second = reader.readOneLine();
		assertEquals("EMAIL", caption.elementAt(0));
		assertEquals(2, first.size());
		assertEquals("Smith, John", first.elementAt(1));
		assertEquals("山田", second.elementAt(1));
		assertNull(reader.readOneLine());
		reader.close();
	}

	/** Quotes and line breaks in a cell come back as written; counting columns reads nothing away. */
	@Test
	public void quotedCellsReadBackAfterTheColumnCount() throws Exception {
		StringWriter out = new StringWriter();
		CSVCRLFWriter writer = new CSVCRLFWriter(out, "\t");
		writer.writeLine(new String[] {"say \"hi\"", "<a href=\"x\">\r\nlink</a>", "\"q\""});
		writer.writeLine(new String[] {"b", "c", "d"});
		CSVCRLFReader reader = new CSVCRLFReader(new BufferedReader(new StringReader(out.toString())), "\t", "\r\n");
		// getColumnCount is called before any row is read; the next assertion proves it leaves the
		// first row in the stream.
		assertEquals(3, reader.getColumnCount());
		assertEquals("[say \"hi\", <a href=\"x\">\r\nlink</a>, \"q\"]", reader.readOneLine().toString());
		assertEquals("[b, c, d]", reader.readOneLine().toString());
	}
}
