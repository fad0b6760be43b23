/*
 * Downloads the click data with the stored user ID and password on its own thread. It then passes
 * the lines, or null when the download throws, with any exception to createRawList.
 */
package com.briteria.adtoone.ruc;

import java.util.Vector;

public class DownloadClickListThread extends Thread {

	private RucClickListDownloadProcess process;
	private String userID;
	private String password;
	
	private Exception exception;
	
	public DownloadClickListThread(final RucClickListDownloadProcess process, final String userID, final String password) {
		this.process = process;
		this.userID = userID;
		this.password = password;
	}
	
	public void run() {
		Vector result = null;
		try {
			result = RucFileManager.downloadClickData(userID, password);
		} catch (final Exception e) {
			exception = e;
		}
		process.createRawList(result, exception);
	}
}
