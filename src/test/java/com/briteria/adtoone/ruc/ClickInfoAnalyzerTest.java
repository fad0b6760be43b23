package com.briteria.adtoone.ruc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Date;
import java.util.Vector;

import org.junit.Test;

public class ClickInfoAnalyzerTest {

	/**
	 * Every click is dated now, so only mail SN, field and mail type tell them apart.
	 */
	private static RucClickInfo click(int mailSN, String field, int mailType) {
		RucClickInfo info = new RucClickInfo();
		info.setMailSN(mailSN);
		info.setField(field);
		info.setMailType(mailType);
		info.setDate(new Date());
		return info;
	}

	/** Clicks given out of order are scored by mail SN order (the JGL sorts). */
	@Test
	public void scoresFieldsByTheLatestMails() {
		Vector clicks = new Vector();
		// Added in SN order 3, 1, 2, 1.
		clicks.addElement(click(3, "SPORTS", ClickInfoAnalyzer.MAILTYPE_HTML));
		clicks.addElement(click(1, "MUSIC", ClickInfoAnalyzer.MAILTYPE_PLAIN));
		clicks.addElement(click(2, "SPORTS", ClickInfoAnalyzer.MAILTYPE_UNKNOWN));
		// A second click in mail 1, so SPORTS is clicked in all of mails 1, 2 and 3.
		clicks.addElement(click(1, "SPORTS", ClickInfoAnalyzer.MAILTYPE_UNKNOWN));
		Vector fields = new Vector();
		fields.addElement("SPORTS");
		fields.addElement("MUSIC");

		ClickInfoAnalyzer analyzer = new ClickInfoAnalyzer(clicks, fields);
		analyzer.analyze();

		// the type of the highest mail SN with a known type wins
		assertEquals(ClickInfoAnalyzer.MAILTYPE_HTML, analyzer.getMailType());
		// three clicks in three mails
		assertEquals(ClickInfoAnalyzer.GREAT_INTEREST, analyzer.getFieldEvaluation().get("SPORTS"));
		// clicked only in the oldest of three mails
		assertEquals(ClickInfoAnalyzer.OLD_INTEREST, analyzer.getFieldEvaluation().get("MUSIC"));
		// MUSIC counts as sent in all three mails (SN 1 to 3) though clicked in one.
		assertEquals(new Integer(3), analyzer.getFieldSentCount().get("MUSIC"));
		assertEquals(new Integer(1), analyzer.getFieldClickCount().get("MUSIC"));
	}

	/** Two clicks of one mail: neither goes first, the strict order JGL's sort needs. */
	@Test
	public void mailSNOrderIsStrict() {
		RucClickInfo click = click(1, "SPORTS", ClickInfoAnalyzer.MAILTYPE_HTML);
		// The same click on both sides: equal SNs must give false.
		assertFalse(new ClickInfoAnalyzer(new Vector(), new Vector()).new BinaryPredicateByMailSN().execute(click, click));
	}
}
