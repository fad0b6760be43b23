package com.briteria.adtoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briteria.adtoone.mail.BaseMessage;
import com.briteria.adtoone.mail.BaseMessageFile;
import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The command-line mode as adtoone.sh starts it: AdToOne.main with file arguments (absolute Unix
 * paths, which start with '/' like the switches).
 */
public class AdToOneTest {
	private File dir;
	/**
	 * Saved when JUnit creates the instance, once per test, and restored in tearDown.
	 */
	private PrintStream oldOut = System.out;
	private InputStream oldIn = System.in;
	private Locale oldLocale = Locale.getDefault();
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("cmdline").toFile();
		// Everything main prints is captured here for the assertions.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		System.setOut(oldOut);
		System.setIn(oldIn);
		Locale.setDefault(oldLocale);
		// Reloaded after the locale is restored, so the next test reads its strings in the
		// original locale.
		Res.loadResource();
		// Only files are deleted; dir.delete does nothing if anything else is left in it.
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
	}

	private File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		// One byte per character of the text.
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
		return f;
	}

	private File base(String subject) throws Exception {
		PmlProperty.get(PmlProperty.PREF_LOCALE); // loads the accounts a BaseMessage needs
		BaseMessage bm = new BaseMessage();
		bm.setSendFlagCode(Res.getLocalizedString("KEY33"));
		bm.setSenderAddress("me@mail.example");
		// The address and body are tags filled from the EMAIL and NAME columns of the list.
		bm.setAddress("[[EMAIL]]");
		bm.setSubject(subject);
		bm.setContentPlain("Dear [[NAME]]");
		File base = new File(dir, "base.txt");
		BaseMessageFile.writeBaseMail(base, bm);
		return base;
	}

	/** Without /F every mail of the list is created and checked, then the user is asked; "n" sends nothing. */
	@Test
	public void createsAndChecksTheMailsOfAList() throws Exception {
		File list = write("list.txt", "EMAIL\tNAME\r\nann@mail.example\tAnn\r\nben@mail.example\tBen\r\n");
		// Answers the send prompt with no.
		System.setIn(new ByteArrayInputStream("n\n".getBytes()));

		AdToOne.main(new String[] {base("Hello [[NAME]]").getPath(), list.getPath()});

		String text = out.toString();
		// Two data rows; the header row makes no mail.
		assertTrue(text, text.contains("2 mails were created. No warning."));
		assertTrue(text, text.trim().endsWith("Send? (y/n)"));
	}

	/** A recipient listed twice is warned of once, at its second row, as the window's send does. */
	@Test
	public void warnsOfARepeatedRecipient() throws Exception {
		File list = write("list.txt", "EMAIL\tNAME\r\nann@mail.example\tAnn\r\nben@mail.example\tBen\r\n"
				+ "ann@mail.example\tAnn\r\n");
		System.setIn(new ByteArrayInputStream("n\n".getBytes()));

		AdToOne.main(new String[] {base("Hello").getPath(), list.getPath()});

		String text = out.toString();
		// The pieces of a split number one more than the occurrences, so the KEY54 text must
		// appear exactly once.
		assertEquals(text, 1, text.split(Res.getLocalizedString("KEY54")).length - 1);
		assertTrue(text, text.contains("Warning: ann@mail.example"));
	}

	/** An if-then rule gives its value to the mails of the rows it matches; the other rows keep the tag. */
	@Test
	public void conversionRuleChangesTheMatchingRows() throws Exception {
		File list = write("list.txt", "EMAIL\tNAME\tAGE\r\nann@mail.example\tAnn\t70\r\nben@mail.example\tBen\t30\r\n");
		// Ann (70) matches the rule and Ben (30) does not.
		File rules = write("conversion.txt", "AGE\t" + Res.getLocalizedString("CONVERSION_MORE_THAN")
				+ "\t60\t[[@PLAN]]\tsenior plan\t" + Res.getLocalizedString("CONVERSION_NOT_ELSE") + "\t\r\n");
		CommandLineSend sender = new CommandLineSend(base("Offer: [[@PLAN]]").getPath(), list.getPath(), rules.getPath(), false);

		sender.send(false, false);

		assertEquals("Offer: senior plan", sender.getSampleSubject()); // Ann, the first row
		assertEquals("Offer: [[@PLAN]]", sender.processor.getSubject()); // Ben, the last row
	}

	/** A single file name is too few arguments: the answer is fewParam, not the usage. */
	@Test
	public void oneFileNameIsTooFew() throws Exception {
		AdToOne.main(new String[] {write("base.txt", "").getPath()});

		// The fewParam text must be the whole output, with nothing else printed.
		assertEquals(Res.getLocalizedString("fewParam"), out.toString().trim());
	}
}
