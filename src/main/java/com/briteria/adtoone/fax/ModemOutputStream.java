/*
 * Writes text lines to the modem in ISO-8859-1, each ended with CR LF and flushed at once, and
 * logs each line to standard output. writeATCommand adds the "AT" prefix.
 */
package com.briteria.adtoone.fax;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ModemOutputStream extends DataOutputStream {
   public ModemOutputStream(OutputStream out) {
      super(out);
   }

   public synchronized void writeLine(String string) throws IOException {
      System.out.println("<<< writeLine()" + string + "---");
		write(string.getBytes("ISO-8859-1"));
		write('\r');
		write('\n');
		flush();
   }

   public synchronized void writeATCommand(String command) throws IOException {
      writeLine("AT" + command);
   }
}
