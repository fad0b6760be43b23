/*
 * Contract for a dialog that shows a message and toggles its button.
 */
package com.briteria.adtoone;

public interface DialogSpamChecking {
	public void setMessage(String message, boolean enabledBTN);

	public void dispose();
}
