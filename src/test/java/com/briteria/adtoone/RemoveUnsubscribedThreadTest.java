/*
 * Runs the unsubscribed-row removal directly on the test thread, once on a comma-separated list
 * file and once on an H2 table, and checks which rows remain. A progress dialog whose methods do
 * nothing is passed to the removers.
 */
package com.briteria.adtoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briteria.sol1.awt.DialogGenericFace;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * RecipientList > Remove unsubscribed user: the rows whose RUC_UNSUBSCRIBE is 1 go.
 */
public class RemoveUnsubscribedThreadTest {
	/**
	 * setMessage and setVisible do nothing, so no window appears.
	 */
	private final DialogGenericFace progress = new DialogGenericFace() {
		public void setMessage(String message) {
		}

		public void setVisible(boolean b) {
		}
	};

	@Test
	public void fileListLosesUnsubscribedRows() throws Exception {
		File file = File.createTempFile("recipients", ".csv");
		// The .bak path next to the list, deleted together with the list in finally.
		File backup = new File(file.getPath().replaceAll("\\.csv$", ".bak"));
		try {
			// Row a has a quoted comma and must stay one field; b and d carry 1 and go; c has an
			// empty flag; a blank line comes before d.
			Files.write(file.toPath(), ("EMAIL,NAME,RUC_UNSUBSCRIBE\r\na@example.org,\"Smith, John\",0\r\n"
					+ "b@example.org,山田太郎,1\r\nc@example.org,C,\r\n\r\nd@example.org,D,1\r\ne@example.org,E,0\r\n").getBytes());
			AddressTableFile table = new AddressTableFile();
			table.setFile(file);
			table.setDelimiter(",");
			// as the window does before it starts the remover
			Vector caption = table.readCaption();
			table.close();
			// The flag's column index, taken from the caption, is 2 here.
			RemoveUnsubscribedThread remover = new RemoveUnsubscribedThread(progress, table, caption.indexOf("RUC_UNSUBSCRIBE"));
			// run() executes on this thread, so the file is rewritten before the assertions run.
			remover.run();
			assertNull(remover.getException());
			// a blank line stays, and the rows after it are read too
			assertEquals(Arrays.asList("EMAIL,NAME,RUC_UNSUBSCRIBE", "a@example.org,\"Smith, John\",0", "c@example.org,C,", "",
					"e@example.org,E,0"),
					Files.readAllLines(file.toPath()));
		}
		finally {
			file.delete();
			backup.delete();
		}
	}

	@Test
	public void tableLosesUnsubscribedRows() throws Exception {
		AddressTableODBC table = new AddressTableODBC();
		table.setUrl("jdbc:h2:mem:unsubscribe;DB_CLOSE_DELAY=-1");
		table.setTableName("RECIPIENTS");
		table.setId("sa");
		table.setPass("");
		Connection connection = table.getConnection();
		Statement statement = connection.createStatement();
		statement.execute("CREATE TABLE RECIPIENTS (EMAIL VARCHAR(100), RUC_UNSUBSCRIBE VARCHAR(1))");
		statement.execute("INSERT INTO RECIPIENTS VALUES ('a@example.org', '0'), ('b@example.org', '1'), ('c@example.org', '0')");
		statement.close();
		try {
			// The JDBC remover is given no column index.
			RemoveUnsubscribedThreadJDBC remover = new RemoveUnsubscribedThreadJDBC(progress, table);
			remover.run();
			assertNull(remover.getException());
			// Rewinds so the remaining rows are read from the start; b, flagged 1, must be gone.
			table.resetToFirstLine();
			assertEquals(Arrays.asList("a@example.org", "0"), table.readOneLine());
			assertEquals(Arrays.asList("c@example.org", "0"), table.readOneLine());
			assertNull(table.readOneLine());
		}
		finally {
			table.getConnection().createStatement().execute("DROP TABLE RECIPIENTS");
			table.close();
		}
	}
}
