package com.briteria.adtoonea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briteria.adtoone2.PmlProperty;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.junit.Test;

/** The HTML tab's ViewUsingBrowser on the pure-Java platform: the Browser command gets the page. */
public class PreviewPanelMailHTMLTest {

	/** The command is given a file URL of the page written to lib/temp (file:///... for a Unix path). */
	@Test
	public void browserCommandGetsAFileUrlOfThePage() throws Exception {
		File dir = Files.createTempDirectory("browser").toFile();
		File argFile = new File(dir, "arg.txt");
		File script = new File(dir, "browser.sh");
		// A shell script as the browser writes its first argument to arg.txt; this needs a Unix
		// shell.
		Files.write(script.toPath(), ("#!/bin/sh\necho \"$1\" > " + argFile.getPath() + "\n").getBytes("ISO-8859-1"));
		script.setExecutable(true);
		String oldBrowser = PmlProperty.get(PmlProperty.PREF_BROWSER);
		PmlProperty.put(PmlProperty.PREF_BROWSER, script.getPath());
		try {
			PreviewPanelMailHTML panel = new PreviewPanelMailHTML();
			panel.setContentHTML("<html><body>Hello Ann</body></html>", false);
			panel.viewPageUsingBrowser();
			// The browser runs outside this call; polls up to 100 × 50 ms = 5 s for the argument
			// to appear.
			for (int i = 0; i < 100 && argFile.length() == 0; i++)
				Thread.sleep(50);

			String url = new String(Files.readAllBytes(argFile.toPath()), "ISO-8859-1").trim();
			assertTrue(url, url.startsWith("file:///"));
			// File(URI) accepts only a file: URI with an absolute path.
			File page = new File(new URI(url));
			assertEquals("<html><body>Hello Ann</body></html>", new String(Files.readAllBytes(page.toPath()), "ISO-8859-1"));
			// The page is outside dir, so it is deleted on its own.
			page.delete();
		} finally {
			PmlProperty.put(PmlProperty.PREF_BROWSER, oldBrowser);
			for (File f : dir.listFiles())
				f.delete();
			dir.delete();
		}
	}
}
