/*
 * Reads modem replies one byte at a time, casting each byte to a char. readUntil collects bytes
 * until the text ends with the delimiter, then returns it without the delimiter. skipEmptyLine
 * repeats this until a line with non-whitespace text turns up. End of input always throws
 * EOFException rather than returning part of a line. Every method is synchronized on the stream.
 */
package com.briteria.adtoone.fax;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ModemInputStream extends FilterInputStream {
   public ModemInputStream(InputStream in) {
      super(in);
   }

   public synchronized String readUntil(String delimiter) throws IOException, EOFException {
      return readUntil(delimiter, false);
   }

   /**
    * Example: the bytes "OK\r\n" with delimiter "\r\n" return "OK". With debug set, the text so
    * far is printed after each byte.
    */
   public synchronized String readUntil(String delimiter, boolean debug) throws IOException, EOFException {
      StringBuffer buffer = new StringBuffer();
      for(;;) {
         int c = read();
         if(c == -1) {
            throw new EOFException();
         }
         buffer.append((char)c);
		 if(debug)
	 		System.out.println("DEBUG:" + buffer.toString());
         if(buffer.toString().endsWith(delimiter)) {
            break;
         }
      }
      buffer.setLength(buffer.length() - delimiter.length());
      return buffer.toString();
   }

   public synchronized String skipEmptyLine() throws IOException, EOFException {
      return skipEmptyLine("\r\n");
   }

   /**
    * For "\r\n\r\nOK\r\n", the first two reads return "" and are skipped, and "OK" is returned.
    */
   public synchronized String skipEmptyLine(String delimiter) throws IOException, EOFException {
      String line;
      for(;;) {
         line = readUntil(delimiter);
         if(line.trim().length() != 0) {
            break;
         }
      }
      return line;
   }

   public synchronized String readUntilCRLF() throws IOException, EOFException {
      return readUntil("\r\n");
   }

   /**
    * Every byte before b is discarded. Both sides are compared as bytes, so values above 127 match
    * too.
    */
   public synchronized void waitForByte(byte b) throws IOException, EOFException {
      for(;;)
      {
		int i= read();
         if(i == -1) {
            throw new EOFException();
         }
		if (b == (byte)i)
			break;
      }
   }
}
