package com.briteria.sol1.io;

/**
 * win32用RASサポートライブラリ
 */

public class RasWin32 {
        static{
                // The path is resolved with a Windows separator and is relative, so it depends on
                // the library search path.
                System.loadLibrary("lib\\RasWin32");
        }

        public native String[] getRasEntryNames();
        public native void doDial(int rasHandle, String szPhoneBook);
    	public native boolean isValidEntry(int rasHandle);
    	public native void disconnectRAS();

        public RasWin32() {
        }

}
