package com.briteria.sol1.io;

import java.util.StringTokenizer;

/**
 * Win32 Shell エントリーライブラリ
 */

public class ShellWin32 {
  public native void execItemFile(String lpDirectory, String lpPath,
                                  int nFolder, int nSpecialFolder);

  static {
    // loadLibrary takes no path; the DLL is loaded by its full path, built from the working
    // directory.
    System.load(System.getProperty("user.dir") + "\\lib\\ShellWin32.dll");
  }

  public static void openFile(String localFilePath) {
    try {
      // Passing /select with the path opens Explorer with the file highlighted rather than opening
      // it.
      Runtime.getRuntime().exec(
          "explorer /select, " + getDosFormatName(localFilePath));
    }
    catch (Exception exception_in) {
      // Any failure is only printed; callers get no signal.
      exception_in.printStackTrace();
      return;
    }
  }

    public static String getDosFormatName(String filePath) {

    StringBuffer buffername = new StringBuffer();
    // Empty tokens are dropped, so "/a//b/" becomes "a\b" and a leading or trailing slash is lost.
    StringTokenizer token = new StringTokenizer(filePath, "/", false);
    while (token.hasMoreTokens()) {
      buffername.append(token.nextToken());
      if (token.hasMoreTokens()) buffername.append("\\");

    }

    return new String(buffername);
  }
}
