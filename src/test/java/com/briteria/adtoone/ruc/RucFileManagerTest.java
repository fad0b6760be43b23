package com.briteria.adtoone.ruc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briteria.adtoone2.PmlProperty;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.RucServer;

public class RucFileManagerTest {

	/** A mail SN getMailSN never gives (day 0), so no real lib/ruc file is touched. */
	static final int SN = 0xf0000;

	private RucServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server pick a free port; its files go to a fresh temp folder.
		server = new RucServer(0, Files.createTempDirectory("rucserver").toFile());
		server.start();
		base = "http://127.0.0.1:" + server.getPort();
		// No proxy, so the requests go straight to 127.0.0.1.
		PmlProperty.put(PmlProperty.PREF_PROXYOPTION, "false");
		PmlProperty.put(PmlProperty.PREF_RUCLOCATION2, base + "/cgi-bin/ruc.cgi");
		PmlProperty.put(PmlProperty.PREF_RUCUSERID, "268");
		// Sets user 268's password to "pw" for each test; every later call uses that pair.
		assertTrue(RucPasswordChanger.change("268", "", "pw"));
	}

	@After
	public void stopServer() {
		server.stop();
		// The URL and hot ID lists the test leaves under lib/ruc; f0000 is SN in hex.
		new File(PmlProperty.getLibFolder(), "ruc/URLLISTf0000.txt").delete();
		new File(PmlProperty.getLibFolder(), "ruc/HIDLISTf0000.txt").delete();
	}

	/**
	 * A mailing is registered as the send does, a recipient follows a link of his mail, and the
	 * download gives that click back as his, on the field of the link.
	 */
	@Test
	public void clicksOnAnUploadedMailingAreDownloaded() throws Exception {
		RucURLList urls = new RucURLList();
		urls.add(new RucStyleURL("http://shop.example/products.html", "RUC_PRODUCT"));
		urls.add(new RucStyleURL("http://shop.example/sale.html", "RUC_SALE"));
		RucData mailing = new RucData();
		mailing.setRucURLList(urls);
		mailing.setPassword("pw");
		mailing.setMailSN(SN);
		RucFileManager.uploadData(mailing);
		RucFileManager.saveRucData(mailing);
		// Recipient numbers 1 and 2 map to Alice and Bob; the link token below names number 2.
		RucFileManager.saveIDList(SN, "alice@example.com", 1);
		RucFileManager.saveIDList(SN, "bob@example.com", 2);

		// recipient 2 opens the sale link (URL #1) of his HTML mail
		String token = RucEncoderDecoder.encode(new RucElement(1, 2, SN, "MAILTYPE_HTML"), "268", "pw");
		HttpURLConnection link = (HttpURLConnection) new URL(base + "/cgi-bin/r2.cgi?" + token).openConnection();
		// Redirects are not followed, so the response is the server's own 302, not a request to
		// the shop address.
		link.setInstanceFollowRedirects(false);
		assertEquals(302, link.getResponseCode());

		assertTrue(RucFileManager.checkLogExistence("268", "pw"));
		final Vector[] raw = new Vector[1];
		final Exception[] failure = new Exception[1];
		// run() on this thread; the arrays carry the result out of the callback.
		new CreateRawListThread(new Process() {
			public void merge(Vector rawData, Exception exception) {
				raw[0] = rawData;
				failure[0] = exception;
			}
		}, RucFileManager.downloadClickData("268", "pw")).run();
		assertNull(failure[0]);
		assertEquals(1, raw[0].size());
		RucClickInfo click = (RucClickInfo) raw[0].elementAt(0);
		assertEquals("bob@example.com", click.getMailAddress());
		assertEquals(SN, click.getMailSN());
		assertEquals("RUC_SALE", click.getField());
		assertEquals(ClickInfoAnalyzer.MAILTYPE_HTML, click.getMailType());

		// After the delete no log is left, so the next check is false.
		RucFileManager.deleteClickData("268", "pw");
		assertFalse(RucFileManager.checkLogExistence("268", "pw"));
	}

	/** The click history shows the day a mail was sent, though its SN keeps the year modulo 16. */
	@Test
	public void sentDateIsTheDayOfTheMailSN() {
		// An SN made today must map back to today's date.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()),
			RucFileManager.getSentDate(RucFileManager.getMailSN()));
	}

	/** The finished ID lists leave out the hot one of a mailing still being sent. */
	@Test
	public void finishedIDFilesLeaveOutHotOnes() {
		// This writes a hot list (HIDLIST), which getIDFiles(false) must leave out.
		RucFileManager.saveIDList(SN, "alice@example.com", 1);
		File[] files = RucFileManager.getIDFiles(false);
		for (int i = 0; i < files.length; i++) {
			assertFalse(files[i].getName().startsWith("HIDLIST"));
		}
	}

	/** The download steps a test needs; the others do nothing. */
	static class Process implements RucClickListDownloadProcess {
		public void createRawList(Vector result, Exception exception) {}
		public void merge(Vector rawData, Exception exception) {}
		public void mergingFinished(Exception exception) {}
		public void collectURLFieldFinished(Vector allUrlFieldList, Exception exception) {}
		public void rucAnalyzingFinished(Exception exception) {}
		public void setMessage(String string) {}
	}
}
