package com.briteria.adtoonea;

import static org.junit.Assert.assertEquals;

import com.briteria.adtoone.AdToOne;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** The base message window's File > Save As and File > Open, with their file dialogs answered. */
public class MainFrameAWTTest {
	private File dir;

	@After
	public void tearDown() {
		for (Window w : Window.getWindows())
			w.dispose();
		if (dir != null) {
			for (File f : dir.listFiles())
				f.delete();
			dir.delete();
		}
	}

	/** Answers the next file dialog with file, as a user picking it would. */
	private static void answerFileDialog(final File file) {
		WindowAnswer.next(w -> w instanceof FileDialog && w.isVisible(), w -> {
			FileDialog fd = (FileDialog) w;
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
		EventQueue.invokeAndWait(new Runnable() { public void run() {} });
		answerFileDialog(file);
		first.menuItemSaveAs_actionPerformed(null);
		first.dispose();

		MainFrameAWT second = new MainFrameAWT(new AdToOne());
		answerFileDialog(file);
		second.menuItemOpen_actionPerformed(null);

		assertEquals("[[EMAIL]]", second.settingPanel.textFieldAddress.getText());
		assertEquals("Hello [[NAME]]", second.settingPanel.textFieldSubject.getText());
		assertEquals("X-Campaign:spring", second.settingPanel.textFieldCustomHeader.getText());
		assertEquals(first.settingPanel.textFieldSenderAddress.getText(), second.settingPanel.textFieldSenderAddress.getText());
		assertEquals("Dear [[NAME]],\nsecond line", second.textAreaPlain.getText());
		assertEquals("<html><body>[[NAME]]</body></html>", second.textAreaHTML.getText());
	}
}
