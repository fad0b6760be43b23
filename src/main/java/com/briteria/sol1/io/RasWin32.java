package com.briteria.sol1.io;

/**
 * win32用RASサポートライブラリ
 */

public class RasWin32 {
        static{
                // loadLibrary takes no path; the DLL is loaded by its full path, in lib of the
                // working directory.
                System.load(System.getProperty("user.dir") + "\\lib\\RasWin32.dll");
        }

        public native String[] getRasEntryNames();
        public native void doDial(int entryNo, String szPhoneBook);
    	public native boolean isValidEntry(int entryNo);
    	public native void disconnectRAS();

        public RasWin32() {
        }

}
