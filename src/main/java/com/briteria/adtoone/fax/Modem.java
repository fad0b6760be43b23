/*
 * Drives a fax modem through a javax.comm serial port, which the constructor opens. connect works
 * out the fax class, caches it in the static modemClass, and calls the matching connectClass
 * method. That method sets the port speed, wraps the port streams, initializes the modem, sets the
 * class, dials, and checks each reply line in a fixed order. send then passes each page to the
 * method for the same class. connect must run before send, because send reads modemClass and the
 * streams that connect sets up. close releases the port.
 */
package com.briteria.adtoone.fax;

import com.briteria.adtoone2.PmlProperty;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

public class Modem {
   /**
    * Opened in the constructor and held until close.
    */
   private SerialPort serialport;
   private String localID;
   private FaxSetting faxSetting;

   protected ModemInputStream modemIn;
   protected ModemOutputStream modemOut;
   /**
    * Static, so it is shared by all Modem instances. It is set on the first connect and then
    * reused.
    */
   protected static String modemClass;

   /**
    * Fails if the configured port name is unknown or the port is already owned. The second
    * argument of open is the wait in milliseconds, here 0.
    */
   public Modem() throws Exception {
       CommPortIdentifier commportid = CommPortIdentifier.getPortIdentifier(PmlProperty.get(PmlProperty.PREF_FAXMODEMPORT));
       this.serialport = (SerialPort) commportid.open("adToOneFax", 0);

	   faxSetting = new FaxSetting();
       // With fine resolution, the default setting goes out in connectClass2 as
       // "+FDIS=1,1,0,0,0,0,0,0".
       faxSetting.setVerticalResolution(FaxSetting.VR_FINE);
       setLocalID(PmlProperty.get(PmlProperty.PREF_FAXSENDERNUMBER));
      }

   public void setFaxSetting(FaxSetting faxSetting) {
      this.faxSetting = faxSetting;
   }

   public FaxSetting getFaxSetting() {
      return this.faxSetting;
   }

   public void setLocalID(String localID) {
      this.localID = localID;
   }

   public String getLocalID() {
      return this.localID;
   }

   /**
    * If modemClass is neither "1" nor "2", nothing is opened and no exception is thrown.
    */
   public synchronized void connect(String faxNo) throws ModemConnectionException {
      if(modemClass == null)
      	modemClass = getModemClass();

      if(modemClass.equals("1"))
         this.connectClass1(faxNo);
      else if(modemClass.equals("2"))
         this.connectClass2(faxNo);
   }

/**
 * Dials with DT when the configured modem type is "Tone" and with DP otherwise. It then walks a
 * fixed command and reply sequence, and any reply other than the expected one throws. Any other
 * exception is rethrown as a ModemConnectionException carrying only its message.
 */
protected synchronized void connectClass1(String faxNo) throws ModemConnectionException {
   try {
      this.initSerialPort();
      this.initStreams();
      this.initModem();

	  sendFaxClass(modemClass);
      String res;
      if(PmlProperty.get(PmlProperty.PREF_FAXMODEMTYPE).equals("Tone"))
         this.modemOut.writeATCommand("DT" + faxNo);
      else
         this.modemOut.writeATCommand("DP" + faxNo);

      // The first line is thrown away whatever it holds, so the check expects the reply to open
      // with an empty line, as replies do once echo is off.
      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();

      if(res.startsWith("BUSY")) {
         throw new ModemBusyException(res);
      }

      if(res.startsWith("NO CARRIER")) {
         throw new ModemNoCarrierException(res);
      }

      if(!res.startsWith("CONNECT")) {
         throw new ModemConnectionException(res);
      }

      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("OK")) {
         throw new ModemConnectionException(res);
      }

      this.modemOut.writeATCommand("+FRH=3");
      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("CONNECT")) {
         throw new ModemConnectionException(res);
      }

      // res keeps the line read here for the exception message, while the line after it must be
      // exactly "OK".
      res = this.modemIn.readUntilCRLF();
      if(!this.modemIn.skipEmptyLine().equals("OK")) {
         throw new ModemConnectionException(res);
      }

      this.modemOut.writeATCommand("+FRH=3");
      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("CONNECT")) {
         throw new ModemConnectionException(res);
      }


      res = this.modemIn.readUntilCRLF();
      if(!this.modemIn.skipEmptyLine().equals("OK")) {
         throw new ModemConnectionException(res);
      }

      this.modemOut.writeATCommand("+FTH=3");
      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("CONNECT")) {
         throw new ModemConnectionException(res);
      }

      // The local ID is written as raw bytes with no AT prefix or line end.
      this.modemOut.write(getLocalID().getBytes());
      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("OK")) {
         throw new ModemConnectionException(res);
      }

      this.modemOut.write("".getBytes());
      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("OK")) {
         throw new ModemConnectionException(res);
      }

      this.modemOut.writeATCommand("+FTS=8");
      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("OK")) {
         throw new ModemConnectionException(res);
      }

      this.modemOut.writeATCommand("++FTM=96");
      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("CONNECT")) {
         throw new ModemConnectionException(res);
      }

   } catch (Exception e) {
      if(e instanceof ModemConnectionException) {
         throw (ModemConnectionException)e;
      } else {
         throw new ModemConnectionException(e.getMessage());
      }
   }
}

/**
 * Returns a hex string for each byte, each followed by a space. For example, "AB" gives "41 42 ".
 */
private String toBytes(String str) {
	StringBuffer ret = new StringBuffer();
	byte[] bs = str.getBytes();
	for(int i = 0; i < bs.length; i++) {
		String hex = Integer.toHexString(bs[i]);
		if(bs[i] < 10)
			hex = "0" + hex;
		ret.append(hex + " ");
	}
	return ret.toString();
}

   /**
    * Sends the local ID before dialing. Dials with DT for "Tone" and with plain D otherwise. It
    * then needs +FCON, +FCSI:, +FDIS: and OK in that order, skipping empty lines between them.
    * Finally it proposes faxSetting with +FDIS=.
    */
   protected synchronized void connectClass2(String faxNo) throws ModemConnectionException {
      try {
         this.initSerialPort();
         this.initStreams();
         this.initModem();

		 sendFaxClass(modemClass);

	     // An ID longer than 20 characters throws IllegalArgumentException, which the catch below
	     // wraps into a ModemConnectionException.
	     sendFaxLocalID(getLocalID());

         String res;
         if(PmlProperty.get(PmlProperty.PREF_FAXMODEMTYPE).equals("Tone"))
            this.modemOut.writeATCommand("DT" + faxNo);
         else
            this.modemOut.writeATCommand("D" + faxNo);

         this.modemIn.readUntilCRLF();
         res = this.modemIn.skipEmptyLine();

         if(res.startsWith("BUSY")) {
            throw new ModemBusyException(res);
         }

         if(res.startsWith("NO CARRIER")) {
            throw new ModemNoCarrierException(res);
         }

         if(!res.startsWith("+FCON")) {
            throw new ModemConnectionException(res);
         }

         res = this.modemIn.skipEmptyLine();

         if(!res.startsWith("+FCSI:")) {
            throw new ModemConnectionException(res);
         }

         res = this.modemIn.skipEmptyLine();

         if(!res.startsWith("+FDIS:")) {
            throw new ModemConnectionException(res);
         }

         res = this.modemIn.skipEmptyLine();
         if(!res.startsWith("OK")) {
            throw new ModemConnectionException(res);
         }

 	     // faxSetting is turned into text by toString, for example "AT+FDIS=1,1,0,0,0,0,0,0".
 	     this.modemOut.writeATCommand("+FDIS=" + faxSetting);
         this.modemIn.readUntilCRLF();
         res = this.modemIn.skipEmptyLine();
         if(!res.startsWith("OK")) {
            throw new ModemConnectionException(res);
         }

      } catch (Exception e) {
e.printStackTrace();
         if(e instanceof ModemConnectionException) {
            throw (ModemConnectionException)e;
         } else {
            throw new ModemConnectionException(e.getMessage());
         }
      }
   }

public synchronized void close() {
    this.serialport.close();
}
   /**
    * Needs connect to have run first: modemClass is null until then, and calling equals on it
    * would throw NullPointerException. Any other class returns null.
    */
   public synchronized FaxSetting send(FaxEncoderThread2 encoder, FaxSetting faxSetting, boolean hasNextPage) throws ModemConnectionException {
      if(modemClass.equals("1"))
         return this.sendClass1(encoder, faxSetting, hasNextPage);
      else if(modemClass.equals("2"))
         return this.sendClass2(encoder, faxSetting, hasNextPage);
      return null;
   }

   /**
    * Makes no modem exchange and returns the setting it was given.
    */
   public synchronized FaxSetting sendClass1(FaxEncoderThread2 encoder, FaxSetting faxSetting, boolean hasNextPage) throws ModemConnectionException {

	return faxSetting;
   }

   /**
    * A null faxSetting marks the first page. The +FDCS report is then parsed and handed to the
    * encoder, and the result is returned so the caller can pass it back for later pages.
    */
   public synchronized FaxSetting sendClass2(FaxEncoderThread2 encoder, FaxSetting faxSetting, boolean hasNextPage) throws ModemConnectionException {
      try {
System.out.println("*0");
         this.modemOut.writeATCommand("+FDT");

         this.modemIn.readUntilCRLF();
	System.out.println("*01");

	 if(faxSetting == null) {
	System.out.println("*02");
			 String fdcs = this.modemIn.skipEmptyLine();
	System.out.println("*03");
			 if(!fdcs.startsWith("+FDCS:")) {
				throw new ModemConnectionException(("+FDCS:" + fdcs));
			 }
			 faxSetting = FaxSetting.parse(fdcs);
        	 // The encoder runs at lower priority until the modem is ready for data, then goes
        	 // back to normal priority below.
        	 encoder.setPriority(Thread.NORM_PRIORITY - 2);
			 encoder.setNegotiatedSetting(faxSetting);
      }

System.out.println("*1");
         String str = this.modemIn.skipEmptyLine();

         if(!str.startsWith("CONNECT")) {
			System.out.println("Connectres:" + str);
            throw new ModemConnectionException(str);
         }
System.out.println("*2");

         // Discards input until byte 17, ASCII DC1 (XON), arrives from the modem.
         this.modemIn.waitForByte((byte)17);
	System.out.println("*3");
         encoder.setPriority(Thread.NORM_PRIORITY);

            System.out.println("--- start sending fax image ---");
			int i=0;
            // The loop runs while the encoder is not completed or fewer than 2000 lines have been
            // sent. So getLine is called at least 2000 times with indexes from 0 upward, and the
            // loop goes past 2000 until isCompleted is true.
            while(!encoder.isCompleted()||i<2000)
            {
                byte[] line= encoder.getLine(i);
                this.modemOut.write(line);
				i++;
            }

			// DLE ETX terminates the page data
			this.modemOut.write(16);
			this.modemOut.write(3);
            this.modemOut.flush();
            // Waits for the OK that confirms the page data.
            this.modemIn.readUntil("OK\r\n");
         // +FET=0 when another page follows, +FET=2 after the last page.
         if(hasNextPage) {
            this.modemOut.writeATCommand("+FET=0");
            this.modemIn.readUntil("OK\r\n");
            return faxSetting;
         } else {
            this.modemOut.writeATCommand("+FET=2");
            this.modemIn.readUntil("OK\r\n");
            return faxSetting;
         }
      } catch (Exception e) {
         e.printStackTrace();
         throw new ModemConnectionException(e.toString());
      }
   }

   /**
    * Speed comes from the configured serial speed; a non-numeric value throws
    * NumberFormatException, which connect wraps. The other settings are 8 data bits, 1 stop bit
    * and no parity. Flow mode 3 is RTS/CTS in both directions.
    */
   protected void initSerialPort() throws UnsupportedCommOperationException {
      int bitRate = Integer.parseInt(PmlProperty.get(PmlProperty.PREF_FAXSERIALSPEED));
      this.serialport.setSerialPortParams(bitRate, 8, 1, 0);
      this.serialport.setFlowControlMode(3);
   }

   /**
    * New buffered wrappers are made on each connect over the port's streams.
    */
   protected void initStreams() throws IOException, ModemException {
      this.modemIn = new ModemInputStream(new BufferedInputStream(this.serialport.getInputStream()));
      this.modemOut = new ModemOutputStream(new BufferedOutputStream(this.serialport.getOutputStream()));
   }

   /**
    * ATE0 turns off echo, so later replies do not begin with the echoed command. The configured
    * init command is sent trimmed, and each of the three commands must answer OK or a
    * ModemException is thrown.
    */
   protected void initModem() throws IOException, ModemException {
      this.modemOut.writeLine("ATE0");
      this.modemIn.readUntilCRLF();
      String res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("OK")) {
         throw new ModemException("ATE0 failed. " + res);
      }

      this.modemOut.writeLine("AT");
      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("OK")) {
         throw new ModemException("AT failed. " + res);
      }

      String initCommand = PmlProperty.get(PmlProperty.PREF_FAXINITCOMMAND);

      this.modemOut.writeLine(initCommand.trim());
      this.modemIn.readUntilCRLF();
      res = this.modemIn.skipEmptyLine();
      if(!res.startsWith("OK")) {
         throw new ModemException("initialize command "+initCommand + " failed. " + res);
      }
   }

   protected void sendFaxClass(String modemClass) throws IOException, ModemException {
      this.modemOut.writeLine("AT+FCLASS="+modemClass);
      this.modemIn.readUntilCRLF();
      String response = this.modemIn.skipEmptyLine();
      if(!response.startsWith("OK")) {
         throw new ModemException("AT+FCLASS=" +modemClass+ " failed." + response);
      }
   }

   /**
    * Always "2", so connect always takes the class 2 path.
    */
   protected String getModemClass() throws ModemConnectionException {
	  return "2";
   }

   /**
    * For example, "12345" is sent as AT+FLID="12345".
    */
   protected void sendFaxLocalID(String localid) throws IOException, ModemException {
      if(localid.length() > 20) {
         throw new IllegalArgumentException("localid.length() > 20");
      }
      StringBuffer buffer = new StringBuffer("AT+FLID=");
      buffer.append('"');
      buffer.append(localid);
      buffer.append('"');
      this.modemOut.writeLine(buffer.toString());
      this.modemIn.readUntilCRLF();
      String response = this.modemIn.skipEmptyLine();
      if(!response.startsWith("OK")) {
         throw new ModemException("AT+FLID failed." + response);
      }
   }
}
