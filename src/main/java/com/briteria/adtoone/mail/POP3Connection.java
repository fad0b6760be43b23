/*
 * Logs in to a POP3 server over a plain socket and logs out again. connect reads the greeting,
 * then sends USER and PASS. Each reply must begin with +OK, or an Exception carrying the server's
 * line is thrown. disconnect sends QUIT, reads one reply and closes the streams, and it does
 * nothing until connect has opened them.
 */
package com.briteria.adtoone.mail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

public class POP3Connection {

	private String host;
	private String userID;
	private String password;
	private int port;

	private BufferedReader popReader;
	private Writer popWriter;

	public POP3Connection() {
		// 110 is the default POP3 port; the four-argument constructor replaces it.
		setPort(110);
	}

	public POP3Connection(String host, int port, String userID, String password) {
		this();
		setHost(host);
		setPort(port);
		setUserID(userID);
		setPassword(password);
	}
	
	/**
	 * Closes whichever streams are still open when the object is finalised.
	 */
	public void finalize(){
		try {
			if (popReader != null)
				popReader.close();
			if (popWriter != null)
				popWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void connect() throws Exception {
		Socket s = new Socket(host, port);
		popReader = new BufferedReader(new InputStreamReader(s.getInputStream()));
		popWriter = new OutputStreamWriter(s.getOutputStream());

		String resp = readPOPLine();
		if (!resp.startsWith("+OK")) {
			throw new Exception(resp);
		}

		writePOPLine("USER " + getUserID());
		resp = readPOPLine();
		if (!resp.startsWith("+OK")) {
			throw new Exception(resp);
		}

		writePOPLine("PASS " + getPassword());
		resp = readPOPLine();
		if (!resp.startsWith("+OK")) {
			throw new Exception(resp);
		}
	}

	public void disconnect() throws Exception {
		// Returns early when not connected or already disconnected, since both fields are cleared
		// at the end.
		if (popReader == null || popWriter == null)
			return;

		if (popWriter != null) {
			writePOPLine("QUIT");
		}
		readPOPLine();
		popReader.close();
		popWriter.close();
		popReader = null;
		popWriter = null;
	}

	private String readPOPLine() throws Exception {
		return popReader.readLine();
	}

	private void writePOPLine(String data) throws Exception {
		popWriter.write(data);
		// Each command ends with CRLF and is flushed at once, so the server has it before the
		// reply is read.
		popWriter.write("\r\n");
		popWriter.flush();
	}
	
	

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
	
}
