/*
 * Suspends a send from an H2 table after two rows and checks that the saved address table holds
 * the caption and the two rows not yet sent, with SQL NULL read as an empty string.
 */
package com.briteria.adtoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import borland.jbcl.model.BasicMatrixContainer;

import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.MatrixData;

import java.sql.Statement;
import java.util.Arrays;

import org.junit.Test;

public class MessageSendingSuspenderTest {

	/** A send from a database table suspended after two rows keeps the other rows for the resume. */
	@Test
	public void suspendFromTableSavesRowsNotYetSent() throws Exception {
		AddressTableODBC table = new AddressTableODBC();
		table.setUrl("jdbc:h2:mem:suspend;DB_CLOSE_DELAY=-1");
		table.setTableName("RECIPIENTS");
		table.setId("sa");
		table.setPass("");
		Statement statement = table.getConnection().createStatement();
		statement.execute("CREATE TABLE RECIPIENTS (EMAIL VARCHAR(100), NAME VARCHAR(100))");
		statement.execute("INSERT INTO RECIPIENTS VALUES ('a@example.org', 'A'), ('b@example.org', 'B'), "
				+ "('c@example.org', '山田太郎'), ('d@example.org', NULL)");
		statement.close();
		AddressTable saved = null;
		try {
			// 2 is the number of rows already sent; the conversion model is empty, and null is
			// passed where the mail test passes the sender's RUC data.
			MessageSendingSuspender.suspendSending(new BaseMessage(), table, 2, new MatrixData(new BasicMatrixContainer()), false, null);
			// The source was a database table, and the saved rows must not be reported as a local
			// address file.
			assertFalse(MessageSendingSuspender.isLocalAddressFile());
			saved = MessageSendingSuspender.getAddressTable();
			assertEquals(Arrays.asList("EMAIL", "NAME"), saved.readCaption());
			assertEquals(Arrays.asList("c@example.org", "山田太郎"), saved.readOneLine());
			assertEquals(Arrays.asList("d@example.org", ""), saved.readOneLine());
			assertNull(saved.readOneLine());
		}
		finally {
			// saved is closed first, then the suspend data is cleared, so the next test starts
			// without a resumable send.
			if (saved != null) saved.close();
			MessageSendingSuspender.clearSuspendData();
			table.getConnection().createStatement().execute("DROP TABLE RECIPIENTS");
			table.close();
		}
	}
}
