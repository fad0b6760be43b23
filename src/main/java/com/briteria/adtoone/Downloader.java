/*
 * Worker thread that copies the resource named by absoluteURL, read through AbstractFile, into a
 * "temp" folder under the library folder, using canonicalURL as the file name. Any existing file
 * of that name is deleted first. Any exception is passed to the boss through failToDownload. In
 * every case the thread ends by notifying on the boss's monitor, so a thread waiting there can
 * count finished downloads.
 */
package com.briteria.adtoone;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.io.AbstractFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class Downloader extends Thread {
	private String absoluteURL;
	private String canonicalURL;

	private AttachFileBuffer boss;

	public Downloader(String absoluteURL, String canonicalURL,
		AttachFileBuffer boss, ThreadGroup group) {
		super(group, "downloader");
		// Runs one step below normal priority so downloads yield to other work.
		setPriority(NORM_PRIORITY - 1);

		this.absoluteURL = absoluteURL.trim();
		this.canonicalURL = canonicalURL.trim();
		this.boss = boss;
	}

	public void run() {
		try {
			AbstractFile file = new AbstractFile(this.absoluteURL);
			BufferedInputStream in = new BufferedInputStream(file.
				getInputStream());
			File tmpDir = new File(PmlProperty.getLibFolder(), "temp");
			if (!tmpDir.exists()) {
				tmpDir.mkdirs();
			}
			File tmpFile = new File(tmpDir, this.canonicalURL);
			if (tmpFile.exists()) {
				tmpFile.delete();
			}
			BufferedOutputStream out = new BufferedOutputStream(new
				FileOutputStream(tmpFile));
			int value;
			// Copies one byte at a time through the buffered streams until read returns -1 at end
			// of stream.
			while ( (value = in.read()) != -1) {
				out.write(value);
			}
			in.close();
			out.flush();
			out.close();
		}
		catch (Exception ex) {
			this.boss.failToDownload(this.absoluteURL, this.canonicalURL, ex);
		}
		// Reached after both success and failure, so a waiter is woken exactly once for each
		// downloader that finishes.
		synchronized (this.boss) {
			this.boss.notify();
		}
	}
}
