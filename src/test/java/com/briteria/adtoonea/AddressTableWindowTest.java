package com.briteria.adtoonea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import borland.jbcl.model.BasicMatrixContainer;

import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.AddressTableFile;
import com.briteria.adtoone.AddressTableODBC;
import com.briteria.adtoone2.PmlProperty;

import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The recipient window on a TAB list of five rows with the Page setting at 2.
 */
public class AddressTableWindowTest {
	private static MainFrameAWT mainFrame;
	private AddressTableWindow window;
	private AddressTableFile table;
	private File file;
	private String page;

	@BeforeClass
	public static void openMainFrame() {
		mainFrame = new MainFrameAWT(null);
	}

	@AfterClass
	public static void closeMainFrame() {
		mainFrame.dispose();
	}

	@Before
	public void openList() throws Exception {
		page = PmlProperty.get(PmlProperty.PREF_ADDRESSPAGE);
		PmlProperty.put(PmlProperty.PREF_ADDRESSPAGE, "2");
		file = File.createTempFile("recipients", ".txt");
		Files.write(file.toPath(), ("EMAIL\tNAME\r\na1@example.org\t山田太郎\r\na2@example.org\tName 2\r\n"
				+ "a3@example.org\tName 3\r\na4@example.org\tName 4\r\na5@example.org\tName 5\r\n").getBytes());
		table = new AddressTableFile();
		table.setFile(file);
		window = mainFrame.getAddressTable();
		window.setGridControlEditable(true);
	}

	@After
	public void closeList() throws Exception {
		window.invalid = true;
		window.dispose();
		table.close();
		file.delete();
		PmlProperty.put(PmlProperty.PREF_ADDRESSPAGE, page);
	}

	/**
	 * The next pages as readData reads them (the unregistered window keeps its next button off),
	 * the pages back through the window's prev button.
	 */
	@Test
	public void readerThreadPagesFileTableForwardAndBack() throws Exception {
		pageForwardAndBack(table);
	}

	@Test
	public void readerThreadPagesJdbcTableForwardAndBack() throws Exception {
		AddressTableODBC odbc = new AddressTableODBC();
		odbc.setUrl("jdbc:h2:mem:paging;DB_CLOSE_DELAY=-1");
		odbc.setTableName("RECIPIENTS");
		odbc.setId("sa");
		odbc.setPass("");
		Statement statement = odbc.getConnection().createStatement();
		statement.execute("CREATE TABLE RECIPIENTS AS SELECT * FROM CSVREAD('" + file.getPath() + "', NULL, 'fieldSeparator=\t charset=UTF-8')");
		statement.close();
		try {
			pageForwardAndBack(odbc);
		}
		finally {
			odbc.getConnection().createStatement().execute("DROP TABLE RECIPIENTS");
			odbc.close();
		}
	}

	private void pageForwardAndBack(AddressTable table) throws Exception {
		openTable(table);
		assertEquals(Arrays.asList("a1@example.org", "a2@example.org"), shownEmails());
		assertEquals(Arrays.asList("a3@example.org", "a4@example.org"), readPage(table, 1, true));
		assertEquals(Arrays.asList("a5@example.org"), readPage(table, 2, false));
		assertEquals(Arrays.asList("a3@example.org", "a4@example.org"), previousPage());
		assertEquals(Arrays.asList("a1@example.org", "a2@example.org"), previousPage());
		assertEquals("山田太郎", window.gridControl1.get(0, 1));
	}

	/** The grid popup's "Insert column" adds a column to the model; Save writes it into every row. */
	@Test
	public void columnInsertedThroughGridIsSavedOnEveryPage() throws Exception {
		openTable(table);
		BasicMatrixContainer model = (BasicMatrixContainer)window.gridControl1.getModel();
		model.addColumn(1);
		model.set(0, 1, "new");
		assertTrue(window.isModified());
		assertTrue(window.saveAddressTable());
		assertEquals(Arrays.asList("EMAIL\tColumn1\tNAME", "a1@example.org\tnew\t山田太郎", "a2@example.org\t\tName 2",
				"a3@example.org\t\tName 3", "a4@example.org\t\tName 4", "a5@example.org\t\tName 5"),
				Files.readAllLines(file.toPath()));
	}

	private void openTable(AddressTable table) throws Exception {
		Object before = window.gridControl1.getModel();
		window.readData(table, 0);
		waitForModel(before);
	}

	private List<String> readPage(AddressTable table, int number, boolean more) throws Exception {
		BasicMatrixContainer model = new BasicMatrixContainer();
		model.setColumnCount(2);
		AddressTableWindow.ReaderThread reader = new AddressTableWindow.ReaderThread(window, model, table, null, true, 2);
		reader.run();
		window.setPage(number);
		assertEquals(more, reader.nextPage);
		return shownEmails();
	}

	private List<String> previousPage() throws Exception {
		Object before = window.gridControl1.getModel();
		window.buttonControlPrev_actionPerformed(null);
		waitForModel(before);
		return shownEmails();
	}

	private void waitForModel(Object before) throws InterruptedException {
		for (int i = 0; i < 250 && window.gridControl1.getModel() == before; i++) {
			Thread.sleep(20);
		}
	}

	private List<String> shownEmails() {
		List<String> emails = new ArrayList<String>();
		for (int row = 0; row < window.gridControl1.getRowCount(); row++) {
			emails.add((String)window.gridControl1.get(row, 0));
		}
		return emails;
	}
}
