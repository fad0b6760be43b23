/*
 * These tests drive MainFrameAWT and its ConversionFrame by calling their action handlers
 * directly. Before each call, WindowAnswer or answerFileDialog starts a background thread that
 * answers the file, error or other window the call opens, because the handler may not return until
 * that window is dealt with. Each test makes its own temporary folder in dir, and tearDown
 * disposes every window and deletes that folder. Tests that change PmlProperty settings or write
 * into the lib folder undo this in their own finally blocks.
 */
package com.briteria.adtoonea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briteria.adtoone.AdToOne;
import com.briteria.adtoone.AddressTableFile;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.awt.DialogConfirm;
import com.briteria.sol1.awt.DialogGeneric;

import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** The base message window's menus and the Conversion window, with their dialogs answered. */
public class MainFrameAWTTest {
	/**
	 * Temporary folder of the running test; null until a test sets it, in which case tearDown
	 * skips the file cleanup.
	 */
	private File dir;

	@After
	public void tearDown() {
		// Window.getWindows also returns windows left by earlier tests, so each one is disposed
		// here to keep it out of the next test's matchers.
		for (Window w : Window.getWindows())
			w.dispose();
		if (dir != null) {
			// Only files directly inside dir are deleted. The folder made by
			// failedSaveKeepsTheMessageUnsaved is empty, so delete removes it just like a file.
			for (File f : dir.listFiles())
				f.delete();
			dir.delete();
		}
	}

	/** Answers the next file dialog with file, as a user picking it would. */
	private static void answerFileDialog(final File file) {
		// isVisible is required because getWindows also lists file dialogs that were already
		// hidden.
		WindowAnswer.next(w -> w instanceof FileDialog && w.isVisible(), w -> {
			FileDialog fd = (FileDialog) w;
			// The directory and name are set before the dialog is hidden, so a modal show returns
			// with getFile non-null, as it does after a real pick and not after a cancel.
			fd.setDirectory(file.getParent() + File.separator);
			fd.setFile(file.getName());
			fd.setVisible(false);
		});
	}

	/** A message saved from one window opens in a fresh one with the same fields and bodies. */
	@Test
	public void savedBaseMessageOpensWithTheSameFields() throws Exception {
		dir = Files.createTempDirectory("basemessage").toFile();
		File file = new File(dir, "base.txt");
		MainFrameAWT first = new MainFrameAWT(new AdToOne());
		first.settingPanel.textFieldAddress.setText("[[EMAIL]]");
		first.settingPanel.textFieldSubject.setText("Hello [[NAME]]");
		first.settingPanel.textFieldCustomHeader.setText("X-Campaign:spring");
		first.textAreaPlain.setText("Dear [[NAME]],\nsecond line");
		first.textAreaHTML.setText("<html><body>[[NAME]]</body></html>");
		// An empty task run with invokeAndWait returns only after every event already queued,
		// including those the setText calls posted, has been dispatched.
		EventQueue.invokeAndWait(new Runnable() { public void run() {} });
		// The answer is registered before the handler is called, since the handler may block while
		// the dialog is showing.
		answerFileDialog(file);
		first.menuItemSaveAs_actionPerformed(null);
		first.dispose();

		MainFrameAWT second = new MainFrameAWT(new AdToOne());
		answerFileDialog(file);
		second.menuItemOpen_actionPerformed(null);

		assertEquals("[[EMAIL]]", second.settingPanel.textFieldAddress.getText());
		assertEquals("Hello [[NAME]]", second.settingPanel.textFieldSubject.getText());
		assertEquals("X-Campaign:spring", second.settingPanel.textFieldCustomHeader.getText());
		// The test never sets the sender address, so the second window is compared with the first
		// window's value rather than with a literal.
		assertEquals(first.settingPanel.textFieldSenderAddress.getText(), second.settingPanel.textFieldSenderAddress.getText());
		assertEquals("Dear [[NAME]],\nsecond line", second.textAreaPlain.getText());
		assertEquals("<html><body>[[NAME]]</body></html>", second.textAreaHTML.getText());
	}

	/** A save that cannot write shows the error and leaves the message unsaved. */
	@Test
	public void failedSaveKeepsTheMessageUnsaved() throws Exception {
		dir = Files.createTempDirectory("basemessage").toFile();
		// A folder named base.txt cannot be opened for writing as a file, so the save fails and
		// the error dialog appears.
		File folder = new File(dir, "base.txt");
		folder.mkdir();
		MainFrameAWT frame = new MainFrameAWT(new AdToOne());
		frame.textAreaPlain.setText("Dear [[NAME]]");
		EventQueue.invokeAndWait(new Runnable() { public void run() {} });
		answerFileDialog(folder);
		WindowAnswer.ok(DialogError.class);
		frame.menuItemSave_actionPerformed(null);
		// Save still being enabled is what this test takes to mean the message is still unsaved.
		assertTrue(frame.menuItemSave.isEnabled());
	}

	/** Mail > Send mail with the Conversion window never opened, after a list that could not be read. */
	@Test
	public void sendMailWithoutConversionWindowReachesTheReport() throws Exception {
		dir = Files.createTempDirectory("recipients").toFile();
		String[] keys = {"SMTPServer", "DNServer", "MailAddress"};
		String[] old = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// The old values are kept so that the finally block can restore them even if the test
			// fails.
			old[i] = PmlProperty.get(keys[i]);
			PmlProperty.put(keys[i], i < 2 ? "127.0.0.1" : "sender@mail.example");
		}
		try {
			MainFrameAWT frame = new MainFrameAWT(new AdToOne());
			frame.settingPanel.textFieldAddress.setText("[[EMAIL]]");
			frame.settingPanel.textFieldSubject.setText("Hello");
			AddressTableFile list = new AddressTableFile();
			// The list file is set to a folder, so readData throws the IOException that is caught
			// and ignored below.
			list.setFile(dir);
			try {
				frame.getAddressTable().readData(list, 0);
			}
			catch (IOException expected) {
			}
			// The latch is released only if the report dialog appears. The 10 second wait matches
			// WindowAnswer's limit of 200 polls of 50 ms each.
			final CountDownLatch report = new CountDownLatch(1);
			WindowAnswer.next(w -> w instanceof DialogMessageCreatingReport && w.isVisible(), w -> {
				report.countDown();
				w.setVisible(false);
			});
			frame.menuItemCreateMails_actionPerformed(null);
			assertTrue(report.await(10, TimeUnit.SECONDS));
		}
		finally {
			for (int i = 0; i < keys.length; i++)
				PmlProperty.put(keys[i], old[i]);
		}
	}

	/** Opening a file that is no conversion table keeps the open one from being overwritten by Save. */
	@Test
	public void failedConversionOpenDoesNotSaveOverTheOldFile() throws Exception {
		dir = Files.createTempDirectory("conversion").toFile();
		File rules = new File(dir, "rules.txt");
		File list = new File(dir, "list.txt");
		Files.write(rules.toPath(), "NAME\tAlice\tHello\tDear Alice\r\n".getBytes());
		// This recipient list has eight columns and is not a conversion table, so the second Open
		// fails with an error dialog.
		Files.write(list.toPath(), "EMAIL\tNAME\tA\tB\tC\tD\tE\tF\r\na@example.org\tAlice\t1\t2\t3\t4\t5\t6\r\n".getBytes());
		ConversionFrame window = new MainFrameAWT(new AdToOne()).getConversionFrame();
		answerFileDialog(rules);
		window.buttonOpen_actionPerformed(null);
		answerFileDialog(list);
		WindowAnswer.ok(DialogError.class);
		window.buttonOpen_actionPerformed(null);
		// the Save dialog, cancelled
		WindowAnswer.next(w -> w instanceof FileDialog && w.isVisible(), w -> w.setVisible(false));
		window.buttonSave_actionPerformed(null);
		// The rules file must match what was first written, byte for byte, including the CRLF.
		assertEquals("NAME\tAlice\tHello\tDear Alice\r\n", new String(Files.readAllBytes(rules.toPath())));
	}

	/** reportUserClicked > RucDownload: a stored ID list that cannot be merged stops before the server. */
	@Test
	public void failedIdListMergeStopsTheDownload() throws Exception {
		dir = Files.createTempDirectory("clicklist").toFile();
		File list = new File(dir, "list.txt");
		Files.write(list.toPath(), "NAME\tEMAIL\r\nAlice\ta1@example.org\r\n".getBytes());
		// This file lives in the lib folder rather than in dir, so tearDown does not remove it;
		// the finally block below does.
		File ids = new File(PmlProperty.getLibFolder(), "ruc/HIDLIST0000a.txt");
		ids.getParentFile().mkdirs();
		Files.write(ids.toPath(), "a1@example.org\t1\r\n".getBytes());
		try {
			MainFrameAWT frame = new MainFrameAWT(new AdToOne());
			WindowAnswer.ok(DialogAddressType.class);
			answerFileDialog(list);
			// The answers are nested. The password answer is registered only once the identify
			// dialog shows, and the error answer only after the list is deleted, so each one waits
			// for its own window in turn.
			WindowAnswer.next(w -> w instanceof DialogRucIdentifyEmailField && w.isVisible(), w -> {
				((Choice) ((DialogConfirm) w).optionPanel.getComponent(1)).select("EMAIL");
				WindowAnswer.next(p -> p instanceof DialogRucPassword && p.isVisible(), p -> {
					((DialogRucPassword) p).panel.textFieldPassword.setText("secret");
					// the list is gone before the merge
					list.delete();
					WindowAnswer.ok(DialogError.class);
					((DialogRucPassword) p).okButton_actionPerformed(null);
				});
				((DialogConfirm) w).okButton_actionPerformed(null);
			});
			frame.menuItemRucDownload_actionPerformed(null);
			// After the handler returns, no DialogGeneric may still be showing.
			for (Window w : Window.getWindows())
				assertFalse(w instanceof DialogGeneric && w.isShowing());
		}
		finally {
			ids.delete();
		}
	}
}
