package com.briteria.adtoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briteria.sol1.awt.DialogOK;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * RecipientList > Remove duplicated address on a TAB list, as the window runs it.
 */
public class AddressDuplicateRemoverTest {
	/** The first row of each address stays, in list order; rows without an address all stay. */
	@Test
	public void laterRowsOfAnAddressGo() throws Exception {
		File file = File.createTempFile("recipients", ".txt");
		// The backup lies beside the list, named with .bak in place of .txt. The last assertion
		// reads it to check that it holds the list as it was before the removal.
		File backup = new File(file.getPath().replaceAll("\\.txt$", ".bak"));
		Frame owner = new Frame();
		try {
			String list = "NAME\tEMAIL\r\nAnn\tann@example.org\r\nBob\tbob@example.org\r\nAnn again\tAnn@Example.org\r\n"
					+ "Dee\t\r\nEve\t\r\nBob again\t bob@example.org\r\nFay\tfay@example.org\r\n";
			Files.write(file.toPath(), list.getBytes());
			AddressTableFile table = new AddressTableFile();
			table.setFile(file);
			DialogOK dialog = new DialogOK(owner, "", "", 0, false);
			dialog.getOKButton().setEnabled(false);
			AddressDuplicateRemover remover = new AddressDuplicateRemover(dialog, table, 1);
			// The modal dialog stays up until the remover hides it.
			remover.start();
			dialog.setVisible(true);
			// Joined only after the dialog has been hidden, so the file is read once the remover
			// has ended.
			remover.join();
			assertNull(remover.getException());
			assertEquals(Arrays.asList("NAME\tEMAIL", "Ann\tann@example.org", "Bob\tbob@example.org", "Dee\t", "Eve\t",
					"Fay\tfay@example.org"), Files.readAllLines(file.toPath()));
			assertEquals(list, new String(Files.readAllBytes(backup.toPath())));
		}
		finally {
			owner.dispose();
			file.delete();
			backup.delete();
		}
	}
}
