/*
 * Checks that ClickListMergingThread merges a sent-ID list and then a vector of clicks into a
 * recipient list, and reads the result back. Two tests use a tab-delimited file, where the merge
 * writes a RUC_DATA column. The third uses an in-memory H2 list, where the merge writes records
 * into a separate click table. Each merge is a new createInstance(...).merge() call run on the
 * test thread, and the tests pass either an ID list path or clicks, never both.
 */
package com.briteria.adtoone.ruc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briteria.adtoone.AddressTableFile;
import com.briteria.adtoone.AddressTableODBC;
import com.briteria.sol1.io.CSVCRLFReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The merge of a download (RucClickListDownloadProcessAWT): first the ID list of the sent mailing
 * (mergeHotIDList), then the clicks CreateRawListThread made.
 */
public class ClickListMergingTest {

	/**
	 * Shared with RucFileManagerTest so the ID list, the click and the expected cells all carry
	 * one mail SN.
	 */
	static final int SN = RucFileManagerTest.SN;

	/**
	 * Each test gets a fresh folder that is deleted afterwards, so "list.txt" can be created in
	 * every test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The ID list as RucFileManager.saveIDList writes it: both recipients got the mail. */
	private String idList() throws Exception {
		File file = folder.newFile("HIDLISTf0000.txt");
		// Each record is an address, a tab and a number, ended by CRLF; US-ASCII keeps the bytes
		// equal to the text.
		Files.write(file.toPath(), "alice@example.com\t1\r\nbob@example.com\t2\r\n".getBytes("US-ASCII"));
		return file.getPath();
	}

	/** Bob followed the sale link of his HTML mail. */
	private static Vector clicks() {
		RucClickInfo click = new RucClickInfo();
		click.setMailAddress("bob@example.com");
		// The click's SN matches the ID list, so the merge pairs it with Bob's sent record.
		click.setMailSN(SN);
		click.setDate(new Date());
		click.setUrl("http://shop.example/sale.html");
		click.setField("RUC_SALE");
		click.setMailType(ClickInfoAnalyzer.MAILTYPE_HTML);
		Vector clicks = new Vector();
		clicks.addElement(click);
		return clicks;
	}

	@Test
	public void mergesIntoTheRucDataOfAFileList() throws Exception {
		File list = folder.newFile("list.txt");
		// The header has no RUC_DATA column; the asserts below show the merge appends it as column
		// 2.
		Files.write(list.toPath(), "NAME\tEMAIL\r\nAlice\talice@example.com\r\nBob\tbob@example.com\r\n"
			.getBytes("US-ASCII"));
		AddressTableFile table = new AddressTableFile();
		table.setFile(list);
		table.setDelimiter("\t");

		// The ID list goes in first, so both recipients get a sent record before Bob's click
		// arrives.
		ClickListMergingThread.createInstance(null, null, idList(), table, 1).merge();
		ClickListMergingThread.createInstance(null, clicks(), null, table, 1).merge();

		CSVCRLFReader reader = new CSVCRLFReader(new BufferedReader(new FileReader(list)), "\t", "\r\n");
		assertEquals("RUC_DATA", reader.readOneLine().elementAt(2));
		// Alice: sent, not clicked
		assertEquals(String.valueOf(SN), reader.readOneLine().elementAt(2));
		// Size 1 shows that Bob's sent record and his click end up as one entry, not two.
		Vector bob = RucClickInfo.parse((String) reader.readOneLine().elementAt(2));
		reader.close();
		assertEquals(1, bob.size());
		assertEquals("RUC_SALE", ((RucClickInfo) bob.elementAt(0)).getField());
		assertEquals(ClickInfoAnalyzer.MAILTYPE_HTML, ((RucClickInfo) bob.elementAt(0)).getMailType());
	}

	/** A row without an e-mail cell and a blank line stay, and the rows after them are merged. */
	@Test
	public void keepsTheRowsAfterABlankLine() throws Exception {
		File list = folder.newFile("list.txt");
		// Carol's row has no EMAIL cell, and an empty line follows it.
		Files.write(list.toPath(), "NAME\tEMAIL\r\nCarol\r\n\r\nBob\tbob@example.com\r\n".getBytes("US-ASCII"));
		AddressTableFile table = new AddressTableFile();
		table.setFile(list);
		table.setDelimiter("\t");

		ClickListMergingThread.createInstance(null, clicks(), null, table, 1).merge();

		List lines = Files.readAllLines(list.toPath());
		// Carol's row is padded with empty EMAIL and RUC_DATA cells, and the blank line stays
		// empty.
		assertEquals("[NAME\tEMAIL\tRUC_DATA, Carol\t\t, ]", lines.subList(0, 3).toString());
		// Bob's cell is quoted because it holds tabs, and it starts with the mail SN.
		assertTrue(((String) lines.get(3)).startsWith("Bob\tbob@example.com\t\"" + SN + "\t"));
	}

	@Test
	public void mergesIntoTheClickTableOfADatabaseList() throws Exception {
		// The H2 in-memory database lives while con stays open, so its tables survive
		// table.close().
		String url = "jdbc:h2:mem:merging";
		Connection con = DriverManager.getConnection(url, "sa", "");
		Statement st = con.createStatement();
		// RCPT has no RUC_DATA column; the click records go to CLICKS, which setClickList attaches
		// below.
		st.execute("CREATE TABLE RCPT (NAME VARCHAR(20), EMAIL VARCHAR(50), RUC_SALE VARCHAR(4), RUC_MAILTYPE VARCHAR(4))");
		st.execute("INSERT INTO RCPT (NAME, EMAIL) VALUES ('Alice', 'alice@example.com'), ('Bob', 'bob@example.com')");
		st.execute("CREATE TABLE CLICKS (EMAIL VARCHAR(50), SN VARCHAR(10), CLICKTIME VARCHAR(40), URL VARCHAR(200),"
			+ " FIELD VARCHAR(30), MAILTYPE VARCHAR(4))");
		AddressTableODBC table = RucAnalyzingThreadTest.odbc(url, "RCPT");
		table.setClickList(RucAnalyzingThreadTest.odbc(url, "CLICKS"));

		// The path is kept so that the same ID list can be merged a second time.
		String ids = idList();
		ClickListMergingThread.createInstance(null, null, ids, table, 1).merge();
		ClickListMergingThread.createInstance(null, clicks(), null, table, 1).merge();
		// merged again, as a hot ID list is after a failed merge: the clicks stay
		ClickListMergingThread.createInstance(null, null, ids, table, 1).merge();
		// Closes the table's own connections before the results are read through con.
		table.close();

		ResultSet rs = st.executeQuery("SELECT EMAIL, SN, CLICKTIME, FIELD, MAILTYPE FROM CLICKS ORDER BY EMAIL");
		// Ordering by EMAIL puts Alice first. Her record keeps "0" in CLICKTIME and FIELD because
		// nothing filled them.
		assertTrue(rs.next());
		// Alice: the sent record only
		assertEquals("alice@example.com|" + SN + "|0|0", rs.getString(1) + "|" + rs.getString(2) + "|"
			+ rs.getString(3) + "|" + rs.getString(4));
		assertTrue(rs.next());
		// Bob: his sent record filled with the click
		assertEquals("bob@example.com|" + SN + "|RUC_SALE|1", rs.getString(1) + "|" + rs.getString(2) + "|"
			+ rs.getString(4) + "|" + rs.getString(5));
		// A CLICKTIME other than "0" shows that the click's time replaced the placeholder.
		assertFalse(rs.getString(3).equals("0"));
		// Only two rows: merging the ID list again added no second sent record.
		assertFalse(rs.next());
		con.close();
	}
}
