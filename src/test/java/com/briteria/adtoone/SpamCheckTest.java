package com.briteria.adtoone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briteria.adtoone2.PmlProperty;

import java.io.File;

import org.junit.Test;

import standin.SpamDefServer;

/**
 * The check made before every send: the definitions come from the spam-definition stand-in,
 * reached through the proxy settings, as the program is set up to use it.
 */
public class SpamCheckTest {
	/**
	 * Settings changed for the check and put back in finally.
	 */
	static final String[] KEYS = {"ProxyOption", "ProxyHost", "ProxyPort", "Encoding"};

	@Test
	public void listedSubjectWordIsSpam() throws Exception {
		// the definitions shipped with the stand-in (the tests run in install/)
		SpamDefServer server = new SpamDefServer(0, new File(System.getProperty("user.dir"), "../stubs/standin/spamdefs"));
		server.start();
		// The server was given port 0, so the port it took is read back with getPort.
		String[] values = {"true", "127.0.0.1", String.valueOf(server.getPort()), "iso-8859-1"};
		String[] old = new String[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			old[i] = PmlProperty.get(KEYS[i]);
			PmlProperty.put(KEYS[i], values[i]);
		}
		try {
			SpamCheck check = new SpamCheck(null, "sender@mail.example", "", "Sender", "Cheap VIAGRA for Alice",
				"Dear Alice,\n", "", "");
			check.start();
			// A bounded wait, so a hung check fails the test rather than blocking it.
			check.join(20000);

			assertFalse(check.isServerDown());
			assertTrue(check.isSpam());
		}
		finally {
			server.stop();
			for (int i = 0; i < KEYS.length; i++)
				PmlProperty.put(KEYS[i], old[i]);
		}
	}
}
