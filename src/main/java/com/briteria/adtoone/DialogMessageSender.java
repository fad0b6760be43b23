/*
 * Contract for a dialog that shows mail-sending and fax-creation progress as a count against a
 * total.
 */
package com.briteria.adtoone;

public interface DialogMessageSender {
	/**
	 * メール送信のプログレスを表示します。
	 */
	public void setProgressSending(int currentNumber, int totalMailCount);

	/**
	 * ファックス変換のプログレスを表示します。
	 */
	public void setProgressCreating(int currentNumber, int totalNumber);

	public void setVisible(boolean v);

	public void dispose();

	public boolean isOK();
}
