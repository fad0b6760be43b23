/*
 * Common contract of the dialogs: setting message text and showing or hiding.
 */
package com.briteria.sol1.awt;

public interface DialogGenericFace{
		//universal methods
		public void setMessage(String message);
		public void setVisible(boolean b);
}
