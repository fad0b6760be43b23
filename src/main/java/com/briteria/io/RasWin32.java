/*
 * Declares native methods backed by lib\RasWin32.dll, which the static initializer loads from the
 * working directory once, when the class initializes.
 */
package com.briteria.io;

public class RasWin32{
	static{
		System.load(System.getProperty("user.dir") + "\\lib\\RasWin32.dll");		
	}
	public native String[] getRasEntryNames();
	public native void doDial(int entryNo,String dialogName);
	public native boolean isValidEntry(int entryNo);
	public native void disconnectRAS();
}
