package com.briteria.adtoonea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import borland.jbcl.model.BasicMatrixContainer;

import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.AddressTableFile;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The recipient window on a TAB list of five rows.
 */
public class AddressTableWindowTest {
	/**
	 * One main frame for the class; each test reuses its recipient window.
	 */
	private static MainFrameAWT mainFrame;
	private AddressTableWindow window;
	private AddressTableFile table;
	private File file;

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
		file = File.createTempFile("recipients", ".txt");
		Files.write(file.toPath(), ("EMAIL\tNAME\r\na1@example.org\t山田太郎\r\na2@example.org\tName 2\r\n"
				+ "a3@example.org\tName 3\r\na4@example.org\tName 4\r\na5@example.org\tName 5\r\n").getBytes());
		table = new AddressTableFile();
		table.setFile(file);
		window = mainFrame.getAddressTable();
		// Editable, so the tests can set cells through the grid.
		window.setGridControlEditable(true);
	}

	@After
	public void closeList() throws Exception {
		window.invalid = true;
		window.dispose();
		table.close();
		file.delete();
	}

	/** The grid popup's "Insert column" adds a column to the model; Save writes it into every row. */
	@Test
	public void columnInsertedThroughGridIsSavedOnEveryPage() throws Exception {
		openTable(table);
		BasicMatrixContainer model = (BasicMatrixContainer)window.gridControl1.getModel();
		// The column inserted at index 1 is named Column1 and left empty in the other rows.
		model.addColumn(1);
		model.set(0, 1, "new");
		assertTrue(window.isModified());
		assertTrue(window.saveAddressTable());
		assertEquals(Arrays.asList("EMAIL\tColumn1\tNAME", "a1@example.org\tnew\t山田太郎", "a2@example.org\t\tName 2",
				"a3@example.org\t\tName 3", "a4@example.org\t\tName 4", "a5@example.org\t\tName 5"),
				Files.readAllLines(file.toPath()));
	}

	/** Unregistered, the grid holds 50 of 60 rows; Save writes back the ten read past them. */
	@Test
	public void saveOfLongUnregisteredListKeepsEveryRow() throws Exception {
		StringBuffer text = new StringBuffer("EMAIL\tNAME\r\n");
		// Sixty rows, more than the 50 an unregistered grid holds.
		for (int i = 1; i <= 60; i++) {
			text.append("a" + i + "@example.org\tName " + i + "\r\n");
		}
		Files.write(file.toPath(), text.toString().getBytes());
		assertFalse(AddressTableWindow.isRegisterated());
		openTable(table);
		assertEquals(50, window.gridControl1.getRowCount());
		// Row 0, column 1 is "Name 1". The replace below includes \r\n, so "Name 10" to "Name 19"
		// are left alone.
		window.gridControl1.set(0, 1, "edited");
		assertTrue(window.saveAddressTable());
		assertEquals(text.toString().replace("Name 1\r\n", "edited\r\n"), new String(Files.readAllBytes(file.toPath())));
	}

	/** A blank line ends the rows shown; Save, with or without a new column, keeps it and the rows after it. */
	@Test
	public void saveKeepsRowsAfterBlankLine() throws Exception {
		Files.write(file.toPath(), "EMAIL\r\na1@example.org\r\n\r\na2@example.org\r\n".getBytes());
		openTable(table);
		// Only the row before the blank line is shown.
		assertEquals(1, window.gridControl1.getRowCount());
		window.gridControl1.set(0, 0, "b1@example.org");
		assertTrue(window.saveAddressTable());
		assertEquals("EMAIL\r\nb1@example.org\r\n\r\na2@example.org\r\n", new String(Files.readAllBytes(file.toPath())));
		((BasicMatrixContainer)window.gridControl1.getModel()).addColumn(1);
		assertTrue(window.saveAddressTable());
		// The new column pads the row after the blank line too; the blank line stays empty.
		assertEquals("EMAIL\tColumn1\r\nb1@example.org\t\r\n\r\na2@example.org\t\r\n", new String(Files.readAllBytes(file.toPath())));
	}

	/** Yes to "Save change" on open or close, and the save fails: the window keeps the list and its edits. */
	@Test
	public void failedSaveKeepsWindowAndEditsOnOpenAndClose() throws Exception {
		// An array, so the lambda can record that the chooser appeared.
		final boolean[] chooserShown = {false};
		editListInMissingFolder();
		WindowAnswer.ok(DialogSaveChange.class);
		// If the chooser shows, open went on after the failed save; it is hidden so the test is
		// not blocked.
		WindowAnswer.next(w -> w instanceof DialogAddressType && w.isShowing(), w -> {
			chooserShown[0] = true;
			w.setVisible(false);
		});
		// The list's folder is gone, so the save answered Yes to fails.
		window.menuItemOpen_actionPerformed(null);
		assertFalse(chooserShown[0]);
		editListInMissingFolder();
		WindowAnswer.ok(DialogSaveChange.class);
		window.menuItemClose_actionPerformed(null);
		// invalid stays false: the window did not close.
		assertFalse(window.invalid);
		assertTrue(window.isModified());
		assertEquals("edited", window.gridControl1.get(0, 1));
	}

	/** Opens a copy of the list in a folder of its own, edits a cell and removes the folder, so a save fails. */
	private void editListInMissingFolder() throws Exception {
		File dir = Files.createTempDirectory("recipients").toFile();
		AddressTableFile list = new AddressTableFile();
		list.setFile(new File(dir, "list.txt"));
		Files.copy(file.toPath(), list.getFile().toPath());
		openTable(list);
		window.gridControl1.set(0, 1, "edited");
		// The file is removed first because the folder can only be deleted once it is empty.
		list.getFile().delete();
		dir.delete();
	}

	private void openTable(AddressTable table) throws Exception {
		// The model before readData, so a newly installed one can be told apart.
		Object before = window.gridControl1.getModel();
		window.readData(table, 0);
		waitForModel(before);
		// the reader thread adds the window as model listener right after installing the model
		Thread.sleep(300);
	}

	private void waitForModel(Object before) throws InterruptedException {
		// Waits at most 250 × 20 ms = 5 s for the reader to install a new model.
		for (int i = 0; i < 250 && window.gridControl1.getModel() == before; i++) {
			Thread.sleep(20);
		}
	}

}
