/*
 * Reads a TAB-separated conversion file into a MatrixData model and writes it back, expecting the
 * same bytes.
 */
package com.briteria.adtoone;

import static org.junit.Assert.assertEquals;

import com.briteria.adtoone.mail.MatrixData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

public class ConversionFileTest {

	/** A conversion file read into the window's model is written back unchanged. */
	@Test
	public void conversionFileRoundTrip() throws Exception {
		// Two rules of seven fields each; the second rule ends in an empty field, so the round
		// trip must keep a trailing TAB before the CRLF.
		String rules = "SEX\tequal\tmale\tGREETING\tDear Mr.\telse\tDear Ms.\r\n"
				+ "AGE\tgreater than\t60\tOFFER\tsenior plan\tnot else\t\r\n";
		File in = File.createTempFile("conversion", ".txt");
		File out = File.createTempFile("conversion", ".txt");
		in.deleteOnExit();
		out.deleteOnExit();
		FileOutputStream stream = new FileOutputStream(in);
		stream.write(rules.getBytes("UTF-8"));
		stream.close();

		MatrixData data = new MatrixData(ConversionFile.readConversionFileAWT(in));
		assertEquals(2, data.getRowCount());
		// Field 4 of row 0 follows SEX, equal, male and GREETING.
		assertEquals("Dear Mr.", data.get(0, 4));
		ConversionFile.writeConversionFile(out, data);

		assertEquals(rules, new String(Files.readAllBytes(out.toPath()), "UTF-8"));
	}
}
