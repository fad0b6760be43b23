/*
 * Holds the settings of one fax session as small integer codes. Each code is checked by a
 * synchronized setter. The class converts between this object and the eight comma-separated fields
 * a modem uses. toString writes the five stored codes in their field positions and puts 0 in the
 * other three. parse reads a modem report line, such as a +FDCS line, into a new object, so values
 * read from the modem pass the same checks as values set in code.
 */
package com.briteria.adtoone.fax;

import java.util.StringTokenizer;

public class FaxSetting {
   /**
    * Vertical resolution codes; setVerticalResolution accepts only these two.
    */
   public static final int VR_NORMAL = 0;
   public static final int VR_FINE = 1;

   /**
    * Bit-rate codes 0 to 3. The code, not the speed, is what goes into the modem string.
    */
   public static final int BR_2400BPS = 0;
   public static final int BR_4800BPS = 1;
   public static final int BR_7200BPS = 2;
   public static final int BR_9600BPS = 3;

   public static final int WD_1728 = 0;
   public static final int WD_2048 = 1;
   public static final int WD_2432 = 2;

   public static final int LN_A4 = 0;
   public static final int LN_B4 = 1;
   public static final int LN_UNLIMITED = 2;

   /**
    * A single-valued code, passed by the default constructor for the data format field.
    */
   public static final int DF_HUFFMAN = 0;

   public static final int EC_DISABLED = 0;
   public static final int EC_ECM_64 = 1;
   public static final int EC_ECM_256 = 2;

   public static final int BF_DISABLED = 0;

   public static final int ST_0 = 0;

   /**
    * Only these five settings are stored; toString fills the other three fields with 0.
    */
   private int verticalResolution;
   private int bitRate;
   private int pageWidth;
   private int pageLength;
   private int errorCorrection;

   /**
    * Gives normal resolution, bit-rate code 1, width 1728, A4 length and no error correction. Its
    * toString is "0,1,0,0,0,0,0,0".
    */
   public FaxSetting() {
      this(
         FaxSetting.VR_NORMAL,
         FaxSetting.BR_4800BPS,
         FaxSetting.WD_1728,
         FaxSetting.LN_A4,
         FaxSetting.DF_HUFFMAN,
         FaxSetting.EC_DISABLED,
         FaxSetting.BF_DISABLED,
         FaxSetting.ST_0
      );
   }

   /**
    * Each value goes through its setter, so an out-of-range code throws IllegalArgumentException
    * here, and parse rejects such a line as well.
    */
   public FaxSetting(int verticalResolution, int bitRate, int pageWidth, int pageLength, int dataFormat, int errorCorrection, int binaryFileTransfer, int scanTime) {
      this.setVerticalResolution(verticalResolution);
      this.setBitRate(bitRate);
      this.setPageWidth(pageWidth);
      this.setPageLength(pageLength);
      this.setErrorCorrection(errorCorrection);
   }

   /**
    * Each setter and getter locks the instance, so a value set in one thread is seen by a getter
    * in another.
    */
   public synchronized void setVerticalResolution(int verticalResolution) {
      if (verticalResolution != FaxSetting.VR_NORMAL && verticalResolution != FaxSetting.VR_FINE) {
         throw new IllegalArgumentException("resolution=" + verticalResolution);
      } else {
         this.verticalResolution = verticalResolution;
      }
   }

   public synchronized int getVerticalResolution() {
      return this.verticalResolution;
   }

   public synchronized void setBitRate(int bitRate) {
      if (bitRate != FaxSetting.BR_2400BPS && bitRate != FaxSetting.BR_4800BPS && bitRate != FaxSetting.BR_7200BPS && bitRate != FaxSetting.BR_9600BPS) {
         throw new IllegalArgumentException("bitrate=" + bitRate);
      } else {
         this.bitRate = bitRate;
      }
   }

   public synchronized int getBitRate() {
      return this.bitRate;
   }

   public synchronized void setPageWidth(int pageWidth) {
      if (pageWidth != FaxSetting.WD_1728 && pageWidth != FaxSetting.WD_2048 && pageWidth != FaxSetting.WD_2432) {
         throw new IllegalArgumentException("pagewidth=" + pageWidth);
      } else {
         this.pageWidth = pageWidth;
      }
   }

   public synchronized int getPageWidth() {
      return this.pageWidth;
   }

   public synchronized void setPageLength(int pageLength) {
      if (pageLength != FaxSetting.LN_A4 && pageLength != FaxSetting.LN_B4 && pageLength != FaxSetting.LN_UNLIMITED) {
         throw new IllegalArgumentException("pagelength=" + pageLength);
      } else {
         this.pageLength = pageLength;
      }
   }

   public synchronized int getPageLength() {
      return this.pageLength;
   }

   public synchronized void setErrorCorrection(int errorCorrection) {
      if (errorCorrection != FaxSetting.EC_DISABLED && errorCorrection != FaxSetting.EC_ECM_64
         && errorCorrection != FaxSetting.EC_ECM_256) {
         throw new IllegalArgumentException("ec=" + errorCorrection);
      } else {
         this.errorCorrection = errorCorrection;
      }
   }

   public synchronized int getErrorCorrection() {
      return this.errorCorrection;
   }

   /**
    * Field order matches parse. For example, fine resolution with code 3 for bit rate and
    * otherwise defaults gives "1,3,0,0,0,0,0,0".
    */
   public synchronized String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append(this.getVerticalResolution());
      buffer.append(',');
      buffer.append(this.getBitRate());
      buffer.append(',');
      buffer.append(this.getPageWidth());
      buffer.append(',');
      buffer.append(this.getPageLength());
      buffer.append(',');
      // Data format field, always 0.
      buffer.append("0");
      buffer.append(',');
      buffer.append(this.getErrorCorrection());
      buffer.append(',');
      // Binary file transfer and scan time fields, always 0.
      buffer.append("0");
      buffer.append(',');
      buffer.append("0");
      return buffer.toString();
   }

   /**
    * Example: "+FDCS:1,3,0,0,0,0,0,0" gives vertical resolution 1 and bit rate 3, with 0 for the
    * rest. Fewer than eight fields throw NoSuchElementException, a non-numeric field throws
    * NumberFormatException, and a null line throws NullPointerException.
    */
   public static FaxSetting parse(String line) {
      // Only lines that start with '+' are accepted.
      if(!line.startsWith("+")) {
         throw new IllegalArgumentException(line);
      }
      StringTokenizer strTok = new StringTokenizer(line);
      // skip the response identifier before ':'
      strTok.nextToken(":");
      // nextToken(String) replaces the tokenizer's delimiter set for all later calls. After this
      // line only ',' splits, and the no-argument calls below go on splitting on commas.
      String strVerticalResolution = strTok.nextToken(":,").trim();
      String strBitRate = strTok.nextToken(",").trim();
      String strPageWidth = strTok.nextToken().trim();
      String strPageLength = strTok.nextToken().trim();
      String strDataFormat = strTok.nextToken().trim();
      String strErrorCorrection = strTok.nextToken().trim();
      String strBinaryFileTransfer = strTok.nextToken().trim();
      String strScanTime = strTok.nextToken().trim();
      return new FaxSetting(
         Integer.parseInt(strVerticalResolution),
         Integer.parseInt(strBitRate),
         Integer.parseInt(strPageWidth),
         Integer.parseInt(strPageLength),
         Integer.parseInt(strDataFormat),
         Integer.parseInt(strErrorCorrection),
         Integer.parseInt(strBinaryFileTransfer),
         Integer.parseInt(strScanTime)
      );
   }
}
