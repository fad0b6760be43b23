/*
 * Runs RucPasswordChanger.change on its own thread and reports the outcome to change3, together
 * with the new password and any exception. When the change throws, successToChange stays false.
 */
package com.briteria.adtoone.ruc;

public class PasswordChangerThread extends Thread {

	RucPasswordChangeProcess process;
	boolean successToChange;
	String userID;
	String oldPassword;
	String newPassword;
	Exception exception;
	
	public PasswordChangerThread(final RucPasswordChangeProcess process, final String userID, final String oldPassword, final String newPassword) {
		this.process = process;
		this.userID = userID;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
	
	public void run() {
		try {
			successToChange = RucPasswordChanger.change(userID, oldPassword, newPassword);
		} catch (final Exception e) {
			exception = e;
		}
		process.change3(successToChange, newPassword, exception);		
	}
}
