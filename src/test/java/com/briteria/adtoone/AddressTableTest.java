/*
 * Tests that an address table can be paged forward a few rows at a time and backed up with
 * revertLine, for a TAB-separated file and for a JDBC table, through the one scenario in
 * pageForwardAndBack. The file case also checks that close rewinds to the caption row, and that
 * the reader under it reads its first line again after a revert; the JDBC case checks that SQL
 * NULL reads as an empty string.
 */
package com.briteria.adtoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.Vector;

import org.junit.Test;

/**
 * The cursor as the recipient window pages it: a page of rows forward with hasNextLine, back by
 * reverting the page size plus the rows shown.
 */
public class AddressTableTest {
	/**
	 * A caption row and five rows joined by CRLF, with no line break after the last row; the first
	 * name is non-ASCII.
	 */
	private static final String LIST = "EMAIL\tNAME\r\na1@example.org\t山田太郎\r\na2@example.org\tName 2\r\n"
			+ "a3@example.org\tName 3\r\na4@example.org\tName 4\r\na5@example.org\tName 5";

	private static String readPage(AddressTable table, int pageSize) throws Exception {
		String emails = "";
		for (int i = 0; i < pageSize; i++) {
			Vector row = table.readOneLine();
			if (row == null) break;
			emails += row.elementAt(0) + " ";
		}
		return emails.trim();
	}

	private static void pageForwardAndBack(AddressTable table) throws Exception {
		assertEquals("EMAIL", table.readCaption().elementAt(0));
		assertEquals("a1@example.org a2@example.org", readPage(table, 2));
		assertTrue(table.hasNextLine());
		assertEquals("a3@example.org a4@example.org", readPage(table, 2));
		assertEquals("a5@example.org", readPage(table, 2));
		assertFalse(table.hasNextLine());
		// Going back one page takes the page size plus the rows just shown: 2 + 1 reverts undo a5,
		// then a4 and a3, so the next page starts at a3 again.
		for (int i = 0; i < 2 + 1; i++) table.revertLine();
		assertEquals("a3@example.org a4@example.org", readPage(table, 2));
		// Two reverts for the page just read and two for the page before it land on a1.
		for (int i = 0; i < 2 + 2; i++) table.revertLine();
		assertEquals("a1@example.org a2@example.org", readPage(table, 2));
	}

	@Test
	public void fileTablePagesForwardAndBack() throws Exception {
		File file = File.createTempFile("recipients", ".txt");
		try {
			Files.write(file.toPath(), LIST.getBytes());
			AddressTableFile table = new AddressTableFile();
			table.setFile(file);
			pageForwardAndBack(table);
			table.close();
			// a closed file table reads again from the caption row
			assertEquals("EMAIL", table.readOneLine().elementAt(0));
			table.close();
		}
		finally {
			file.delete();
		}
	}

	/** The reader under the file table: reverting the file's first line goes back to its first byte. */
	@Test
	public void revertOfFirstLineReadsItAgain() throws Exception {
		File file = File.createTempFile("recipients", ".txt");
		try {
			Files.write(file.toPath(), LIST.getBytes());
			CSVRandomAccessFile reader = new CSVRandomAccessFile(file, "\t");
			Vector caption = reader.readOneLine();
			reader.revertLine();
			assertEquals(caption, reader.readOneLine());
			reader.close();
		}
		finally {
			file.delete();
		}
	}

	@Test
	public void jdbcTablePagesForwardAndBack() throws Exception {
		AddressTableODBC table = new AddressTableODBC();
		// With DB_CLOSE_DELAY=-1, the H2 in-memory database outlives its connections, which is why
		// the finally block drops the table.
		table.setUrl("jdbc:h2:mem:paging;DB_CLOSE_DELAY=-1");
		table.setTableName("RECIPIENTS");
		table.setId("sa");
		table.setPass("");
		Statement statement = table.getConnection().createStatement();
		statement.execute("CREATE TABLE RECIPIENTS (EMAIL VARCHAR(100), NAME VARCHAR(100))");
		statement.execute("INSERT INTO RECIPIENTS VALUES ('a1@example.org', '山田太郎'), ('a2@example.org', NULL),"
				+ " ('a3@example.org', 'Name 3'), ('a4@example.org', 'Name 4'), ('a5@example.org', 'Name 5')");
		try {
			pageForwardAndBack(table);
			table.resetToFirstLine();
			// Skips the a1 row, so the next read is a2, the row inserted with a NULL name.
			table.readOneLine();
			// SQL NULL reads as ""
			assertEquals("", table.readOneLine().elementAt(1));
		}
		finally {
			table.getConnection().createStatement().execute("DROP TABLE RECIPIENTS");
			table.close();
		}
	}
}
