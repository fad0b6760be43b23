/*
 * Checks that RucAnalyzingThread turns the click records of each recipient into per-field scores
 * and a RUC_MAILTYPE column. It reads RUC_DATA cells in a tab-delimited file, or a CLICKS table
 * for an H2 list. The thread is run with run() on the test thread, and a stub process catches the
 * exception handed to rucAnalyzingFinished. A null result means success.
 */
package com.briteria.adtoone.ruc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briteria.adtoone.AddressTableFile;
import com.briteria.adtoone.AddressTableODBC;
import com.briteria.sol1.io.CSVCRLFReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The last step of a download: each recipient's clicks become scores in the RUC_ columns. Alice
 * clicked the product link of the newest mail, Bob the unsubscribe link of his HTML mail.
 */
public class RucAnalyzingThreadTest {

	static final int SN = RucFileManagerTest.SN;

	/**
	 * A fresh temporary folder for each test, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Package-private so that ClickListMergingTest can reuse it. The user "sa" and the empty
	 * password match the DriverManager connections the tests open.
	 */
	static AddressTableODBC odbc(String url, String table) {
		AddressTableODBC odbc = new AddressTableODBC();
		odbc.setUrl(url);
		odbc.setTableName(table);
		odbc.setId("sa");
		odbc.setPass("");
		return odbc;
	}

	/**
	 * This order gives the order of the score columns, RUC_PRODUCT then RUC_UNSUBSCRIBE, as the
	 * header assert shows.
	 */
	private static Vector fields() {
		Vector fields = new Vector();
		fields.addElement("RUC_PRODUCT");
		fields.addElement("RUC_UNSUBSCRIBE");
		return fields;
	}

	/** Runs the analysis and returns the exception it reported. */
	private static Exception analyze(com.briteria.adtoone.AddressTable table, int emailIndex) {
		// An array lets the anonymous callback store its argument. The slot stays null if no
		// exception is passed.
		final Exception[] reported = new Exception[1];
		new RucAnalyzingThread(new RucFileManagerTest.Process() {
			public void rucAnalyzingFinished(Exception exception) {
				reported[0] = exception;
			}
		}, fields(), emailIndex, table).run();
		return reported[0];
	}

	@Test
	public void scoresTheRowsOfAFileList() throws Exception {
		String date = new Date().toString();
		File list = folder.newFile("list.txt");
		// Each RUC_DATA cell is quoted and holds SN, date, URL, field and mail type separated by
		// tabs. The trailing tab leaves RUC_PRODUCT empty.
		Files.write(list.toPath(), ("NAME\tEMAIL\tRUC_DATA\tRUC_PRODUCT\r\n"
			+ "Alice\talice@example.com\t\"" + SN + "\t" + date + "\thttp://shop.example/p\tRUC_PRODUCT\t0\"\t\r\n"
			+ "Bob\tbob@example.com\t\"" + SN + "\t" + date + "\thttp://shop.example/u\tRUC_UNSUBSCRIBE\t1\"\t\r\n")
			.getBytes("US-ASCII"));
		AddressTableFile table = new AddressTableFile();
		table.setFile(list);
		table.setDelimiter("\t");

		assertNull(analyze(table, 1));

		CSVCRLFReader reader = new CSVCRLFReader(new BufferedReader(new FileReader(list)), "\t", "\r\n");
		// The existing RUC_PRODUCT column is reused, and RUC_UNSUBSCRIBE and RUC_MAILTYPE are
		// appended after it.
		assertEquals("[NAME, EMAIL, RUC_DATA, RUC_PRODUCT, RUC_UNSUBSCRIBE, RUC_MAILTYPE]",
			reader.readOneLine().toString());
		// Alice gets 3 on RUC_PRODUCT, 0 on RUC_UNSUBSCRIBE and mail type 0. Bob gets 1, 1 and
		// mail type 1.
		assertEquals("3 0 0", scores(reader.readOneLine()));
		assertEquals("1 1 1", scores(reader.readOneLine()));
		reader.close();
	}

	/** Analyzes the given file list and returns its lines afterwards. */
	private String analyzeFile(String name, String content) throws Exception {
		// Callers pass different names, because TemporaryFolder.newFile fails on a name that
		// already exists.
		File list = folder.newFile(name);
		Files.write(list.toPath(), content.getBytes("US-ASCII"));
		AddressTableFile table = new AddressTableFile();
		table.setFile(list);
		table.setDelimiter("\t");
		assertNull(analyze(table, 1));
		return Files.readAllLines(list.toPath()).toString();
	}

	/** A short row, a blank line, a list without RUC_DATA: every row stays and is scored. */
	@Test
	public void keepsAndScoresEveryRow() throws Exception {
		// Carol's short row is padded to the header width and scored 1, 0, 3, like Bob, whose cell
		// holds only an SN. The blank line stays.
		assertEquals("[NAME\tEMAIL\tRUC_DATA\tRUC_PRODUCT\tRUC_UNSUBSCRIBE\tRUC_MAILTYPE, Carol\t\t\t1\t0\t3, , "
			+ "Bob\tbob@example.com\t" + SN + "\t1\t0\t3]",
			analyzeFile("a.txt", "NAME\tEMAIL\tRUC_DATA\r\nCarol\r\n\r\nBob\tbob@example.com\t" + SN + "\r\n"));
		// Without RUC_DATA in the header, no such column is added, and the scores follow EMAIL
		// directly.
		assertEquals("[NAME\tEMAIL\tRUC_PRODUCT\tRUC_UNSUBSCRIBE\tRUC_MAILTYPE, Bob\tbob@example.com\t1\t0\t3]",
			analyzeFile("b.txt", "NAME\tEMAIL\r\nBob\tbob@example.com\r\n"));
	}

	/** A list file gone since it was chosen: the failure is reported, not lost with the thread. */
	@Test
	public void reportsAMissingFile() {
		AddressTableFile table = new AddressTableFile();
		// The file is never created, so opening it fails inside the thread, and the callback
		// receives the FileNotFoundException.
		table.setFile(new File(folder.getRoot(), "gone.txt"));
		assertTrue(analyze(table, 1) instanceof FileNotFoundException);
	}

	private static String scores(Vector row) {
		// Columns 3 to 5 are RUC_PRODUCT, RUC_UNSUBSCRIBE and RUC_MAILTYPE in the header checked
		// above.
		return row.elementAt(3) + " " + row.elementAt(4) + " " + row.elementAt(5);
	}

	/** The e-mail column is not the first one, and every row is scored, not only the first. */
	@Test
	public void scoresTheRowsOfADatabaseList() throws Exception {
		// A database name of its own, so these tables stay apart from the "merging" database of
		// ClickListMergingTest.
		String url = "jdbc:h2:mem:analyzing";
		Connection con = DriverManager.getConnection(url, "sa", "");
		Statement st = con.createStatement();
		// The score columns already exist in RCPT, and EMAIL sits at index 1, which is passed as
		// emailIndex.
		st.execute("CREATE TABLE RCPT (NAME VARCHAR(20), EMAIL VARCHAR(50), RUC_PRODUCT VARCHAR(4),"
			+ " RUC_UNSUBSCRIBE VARCHAR(4), RUC_MAILTYPE VARCHAR(4))");
		st.execute("INSERT INTO RCPT (NAME, EMAIL) VALUES ('Alice', 'alice@example.com'), ('Bob', 'bob@example.com')");
		st.execute("CREATE TABLE CLICKS (EMAIL VARCHAR(50), SN VARCHAR(10), CLICKTIME VARCHAR(40), URL VARCHAR(200),"
			+ " FIELD VARCHAR(30), MAILTYPE VARCHAR(4))");
		String date = new Date().toString();
		// One click record each, with the same field and mail type values as the file test, so the
		// expected scores match.
		st.execute("INSERT INTO CLICKS VALUES ('alice@example.com', '" + SN + "', '" + date
			+ "', 'http://shop.example/p', 'RUC_PRODUCT', '0'), ('bob@example.com', '" + SN + "', '" + date
			+ "', 'http://shop.example/u', 'RUC_UNSUBSCRIBE', '1')");
		AddressTableODBC table = odbc(url, "RCPT");
		table.setClickList(odbc(url, "CLICKS"));

		assertNull(analyze(table, 1));

		// Ordering by EMAIL puts Alice's row first.
		ResultSet rs = st.executeQuery("SELECT RUC_PRODUCT, RUC_UNSUBSCRIBE, RUC_MAILTYPE FROM RCPT ORDER BY EMAIL");
		rs.next();
		assertEquals("3 0 0", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		rs.next();
		assertEquals("1 1 1", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		con.close();
	}
}
