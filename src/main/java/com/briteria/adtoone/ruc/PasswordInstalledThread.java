/*
 * Checks on its own thread whether a password is installed for the user. It reports the result,
 * false when the check throws, with any exception to change2.
 */
package com.briteria.adtoone.ruc;

public class PasswordInstalledThread extends Thread {

	RucPasswordChangeProcess process;
	boolean installed;
	String userID;
	Exception exception;
	
	public PasswordInstalledThread(final RucPasswordChangeProcess process, final String userID) {
		this.process = process;
		this.userID = userID;
		installed = false;
	}
	
	public void run() {
		try {
			installed = RucPasswordChanger.checkPasswordInstalled(userID);
		} catch (final Exception e) {
			exception = e;
		}
		process.change2(installed, exception);
	}
}
