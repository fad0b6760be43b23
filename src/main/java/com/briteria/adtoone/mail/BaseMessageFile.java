/*
 * Stores a mail's header fields and its plain, HTML and mobile bodies in a line-based text file,
 * and reads such files back in any of several layouts. writeBaseMail always emits the newest
 * layout, headed "adToOne 3.6.0". readBaseMail asks getVersion for the first line, hands the file
 * to the reader for that layout and returns the version as a number. A file whose first line is
 * not a known header is taken as one plain body, placed by the mail type string.
 * getAttachFileExpression and getAttachFiles turn an attachment list into the comma-separated
 * single line kept in the attach field, and back again.
 */
package com.briteria.adtoone.mail;

import com.briteria.sol1.io.CP932Reader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class BaseMessageFile
{
	/**
	 * This sits on a line of its own between the three bodies. readContent ends a body at the
	 * first line equal to it, so a body line holding exactly this text would cut that body short.
	 */
	private final static String contentSeparator = "----adToOneContentsSeparator----";
	
	public BaseMessageFile()
	{
	}
	
	/**
	 * Writes one header field per line in exactly the order readBaseMailVer360Format reads them
	 * back, so a field added or moved here must be moved there too. A field value holding a line
	 * break would shift every later field by one line.
	 */
	public static void writeBaseMail(File file, BaseMessage baseMessage) throws IOException
	{
		String lineSeparator = System.getProperty("line.separator");
		BufferedWriter bw = new BufferedWriter(new FileWriter(file));
		
		// newLine ends these lines with the platform line separator, while the bodies below use
		// "\n"; readLine on the reading side accepts either.
		bw.write("adToOne 3.6.0"); bw.newLine();
		bw.write(baseMessage.getSendFlagCode()); bw.newLine();
		bw.write(baseMessage.getSenderName()); bw.newLine();
		bw.write(baseMessage.getSenderAddress()); bw.newLine();
		bw.write(baseMessage.getReplyTo()); bw.newLine();
		bw.write(baseMessage.getSubject()); bw.newLine();
		bw.write(baseMessage.getAddress()); bw.newLine();
		bw.write(baseMessage.getName()); bw.newLine();
		bw.write(baseMessage.getAttach()); bw.newLine();
		bw.write(baseMessage.getFax()); bw.newLine();
		bw.write(baseMessage.getPriority()); bw.newLine();
		bw.write(baseMessage.getCc()); bw.newLine();
		bw.write(baseMessage.getBcc()); bw.newLine();
		bw.write(baseMessage.getCustomHeader()); bw.newLine();
		// Each body is forced to end with a newline so that the separator starts its own line.
		// readContent drops the last line break on reading, so a body "abc\n" comes back as "abc",
		// the same as "abc" does.
		bw.write(baseMessage.getContentPlain());
		if(!baseMessage.getContentPlain().endsWith("\n"))
			bw.write("\n");
		bw.write(contentSeparator); bw.write("\n");
		bw.write(baseMessage.getContentHTML());
		if(!baseMessage.getContentHTML().endsWith("\n"))
			bw.write("\n");
		bw.write(contentSeparator); bw.write("\n");
		bw.write(baseMessage.getContentMobile());
		if(!baseMessage.getContentMobile().endsWith("\n"))
			bw.write("\n");
		
		bw.flush();
		bw.close();
	}
	
	/**
	 * Collects lines up to the next separator line or end of file and joins them with "\n", with
	 * no break after the last line. The separator itself is consumed, so three calls in a row
	 * return the plain, HTML and mobile bodies. An empty section, or a call at end of file, gives
	 * "".
	 */
	private static String readContent(BufferedReader br) throws Exception
	{
		boolean eof = false;
		boolean first = true;
		StringBuffer sb = new StringBuffer();
		
		while(!eof) {
			String line = br.readLine();
			if(line != null) {
				if(line.equals(contentSeparator)) {
					break;
				}
				if(first) {
					first = false;
				} else {
					sb.append('\n');					
				}
				sb.append(line);
			} else {
				eof = true;
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns the format version as a number from toNumberVersion, e.g. 360 for a 3.6.0 file.
	 */
	public static int readBaseMail(File file, BaseMessage baseMessage, String mailTypeString) throws Exception
	{
		// 指定ファイルのバージョンを取得する
		String version = getVersion( file );
		
		// A file without a recognised header is read as one raw body and reported as 310.
		if(version.equals("unknown")) {
			version = "3.1.0";
			readBaseMailNormalText(file, baseMessage, mailTypeString);
		} else if(version.equals("2.0")) {
			readBaseMailVer2Format (file, baseMessage);
		} else if(version.equals("2.0.1")) {
			readBaseMailVer201Format (file, baseMessage);
		} else if(version.equals("3.0.0")) {
			readBaseMailVer300Format(file, baseMessage);
		} else if(version.equals("3.0.3")) {
			readBaseMailVer303Format(file, baseMessage);
		} else if(version.equals("3.1.0")) {
			readBaseMailVer310Format(file, baseMessage);
		} else if(version.equals("3.6.0")) {
			readBaseMailVer360Format(file, baseMessage);
		}
		
		return toNumberVersion( version );
	}
	
	/**
	 * Packs "major.minor[.sub]" into major*100 + minor*10 + sub, so "3.0.3" gives 303 and "2.0"
	 * gives 200, with the missing sub counting as 0. A string with no dot makes substring throw;
	 * the catch then leaves every part at "0", and the result is 0.
	 */
	private static int toNumberVersion( String version )
	{
		String major,minor,sub;
		major = minor = sub = "0";
		
		try{
			int i = version.indexOf(".");
			major = version.substring(0, i);
			
			version = version.substring(i+1, version.length());
			i = version.indexOf(".");
			if(i!=-1){
				minor = version.substring(0, i);
				sub = version.substring(i+1, version.length());
			} else {
				minor = version;
				sub = "0";
			}
		}catch(Exception e){}
		
		return ( Integer.parseInt(major)*100 + Integer.parseInt(minor)*10 + Integer.parseInt(sub) );
	}
	
	/**
	 * Reads only the first line. A line that starts with "adToOne" but is not one of the listed
	 * headers also yields "unknown", so that file falls to the plain-text reader.
	 */
	public static String getVersion(File file) throws Exception
	{
		// 指定ファイルのバージョンを取得する
		BufferedReader br = new BufferedReader(new FileReader(file));
		String firstLine = br.readLine();
		br.close();
		String version = "unknown";
		
		if(!firstLine.startsWith("adToOne")) {
			version = "unknown";
		} else {
			if(firstLine.equals("adToOne 2.0")) {
				version = "2.0";
			} else if(firstLine.equals("adToOne 2.0.1")) {
				version = "2.0.1";
			} else if(firstLine.equals("adToOne 3.0.0")) {
				version = "3.0.0";
			} else if(firstLine.equals("adToOne 3.0.3")) {
				version = "3.0.3";
			} else if(firstLine.equals("adToOne 3.1.0")) {
				version = "3.1.0";
			} else if(firstLine.equals("adToOne 3.6.0")) {
				version = "3.6.0";
			}
		}
		return version;
	}
	
	/**
	 * Layout 3.0.0: after the header line come subject, address, name, attach, fax and priority,
	 * then the three separated bodies.
	 */
	private static void readBaseMailVer300Format(File file, BaseMessage baseMessage) throws Exception
	{
		BufferedReader br = new BufferedReader(new FileReader(file));
		br.readLine();
		baseMessage.setSubject(br.readLine());
		baseMessage.setAddress(br.readLine());
		baseMessage.setName(br.readLine());
		baseMessage.setAttach(br.readLine());
		baseMessage.setFax(br.readLine());
		baseMessage.setPriority(br.readLine());

		baseMessage.setContentPlain(readContent(br));
		baseMessage.setContentHTML(readContent(br));
		baseMessage.setContentMobile(readContent(br));
		br.close();
	}
	
	/**
	 * Layout 3.0.3 is 3.0.0 with cc and bcc lines after priority.
	 */
	private static void readBaseMailVer303Format(File file, BaseMessage baseMessage) throws Exception
	{
		BufferedReader br = new BufferedReader(new FileReader(file));
		br.readLine();
		baseMessage.setSubject(br.readLine());
		baseMessage.setAddress(br.readLine());
		baseMessage.setName(br.readLine());
		baseMessage.setAttach(br.readLine());
		baseMessage.setFax(br.readLine());
		baseMessage.setPriority(br.readLine());
		baseMessage.setCc(br.readLine());
		baseMessage.setBcc(br.readLine());
		
		baseMessage.setContentPlain(readContent(br));
		baseMessage.setContentHTML(readContent(br));
		baseMessage.setContentMobile(readContent(br));
		br.close();
	}
	
	/**
	 * Layout 3.1.0 puts send flag code, sender name, sender address and reply-to before the 3.0.3
	 * fields.
	 */
	private static void readBaseMailVer310Format(File file, BaseMessage baseMessage) throws Exception
	{
		BufferedReader br = new BufferedReader(new FileReader(file));
		br.readLine();
		baseMessage.setSendFlagCode(br.readLine());
		baseMessage.setSenderName(br.readLine());
		baseMessage.setSenderAddress(br.readLine());
		baseMessage.setReplyTo(br.readLine());
		baseMessage.setSubject(br.readLine());
		baseMessage.setAddress(br.readLine());
		baseMessage.setName(br.readLine());
		baseMessage.setAttach(br.readLine());
		baseMessage.setFax(br.readLine());
		baseMessage.setPriority(br.readLine());
		baseMessage.setCc(br.readLine());
		baseMessage.setBcc(br.readLine());
		
		baseMessage.setContentPlain(readContent(br));
		baseMessage.setContentHTML(readContent(br));
		baseMessage.setContentMobile(readContent(br));
		
		br.close();
	}
	
  /**
   * Layout 3.6.0 adds a custom header line after bcc and is the layout writeBaseMail produces.
   */
  private static void readBaseMailVer360Format(File file, BaseMessage baseMessage) throws Exception
    {
        BufferedReader br = new BufferedReader(new FileReader(file));
        br.readLine();
        baseMessage.setSendFlagCode(br.readLine());
        baseMessage.setSenderName(br.readLine());
        baseMessage.setSenderAddress(br.readLine());
        baseMessage.setReplyTo(br.readLine());
        baseMessage.setSubject(br.readLine());
        baseMessage.setAddress(br.readLine());
        baseMessage.setName(br.readLine());
        baseMessage.setAttach(br.readLine());
        baseMessage.setFax(br.readLine());
        baseMessage.setPriority(br.readLine());
        baseMessage.setCc(br.readLine());
        baseMessage.setBcc(br.readLine());
        baseMessage.setCustomHeader(br.readLine());
        
        baseMessage.setContentPlain(readContent(br));
        baseMessage.setContentHTML(readContent(br));
        baseMessage.setContentMobile(readContent(br));
        br.close();
    }
    
	/**
	 * Layout 2.0.1 has the 3.0.0 header fields but a single plain body with no separators.
	 * Everything after the priority line is copied char by char, keeping its line breaks exactly,
	 * and the HTML and mobile bodies are left untouched.
	 */
	private static void readBaseMailVer201Format(File file, BaseMessage baseMessage) throws Exception
	{
		BufferedReader br = new BufferedReader(new FileReader(file));
		br.readLine();
		baseMessage.setSubject(br.readLine());
		baseMessage.setAddress(br.readLine());
		baseMessage.setName(br.readLine());
		baseMessage.setAttach(br.readLine());
		baseMessage.setFax(br.readLine());
		baseMessage.setPriority(br.readLine());

		int c = -1;
		StringBuffer buf = new StringBuffer();
		while ((c = br.read()) != -1)
			buf.append((char)c);
		String content = buf.toString();
		baseMessage.setContentPlain(content);
		br.close();
    }
		
	/**
	 * Layout 2.0 is 2.0.1 without the priority line.
	 */
	private static void readBaseMailVer2Format (File file, BaseMessage baseMessage) throws Exception
	{
		BufferedReader br = new BufferedReader(new FileReader(file));
		br.readLine();
		baseMessage.setSubject(br.readLine());
		baseMessage.setAddress(br.readLine());
		baseMessage.setName(br.readLine());
		baseMessage.setAttach(br.readLine());
		baseMessage.setFax(br.readLine());
		
		int c = -1;
		StringBuffer buf = new StringBuffer();
		while ((c = br.read()) != -1)
			buf.append((char)c);
		String content = buf.toString();
		baseMessage.setContentPlain(content);
		br.close();
	}
	
	private static void readBaseMailVer1Format (File file, BaseMessage baseMessage) throws Exception
	{
		BufferedReader br = new BufferedReader(new FileReader(file));
		
		int c = -1;
		StringBuffer buf = new StringBuffer();
		while ((c = br.read()) != -1) {
			buf.append((char)c);
		}
		br.close();
		StringBuffer title 		= new StringBuffer();
		StringBuffer address 	= new StringBuffer();
		StringBuffer name 		= new StringBuffer();
		StringBuffer attach 	= new StringBuffer();
		StringBuffer content 	= new StringBuffer();

		String contents = buf.toString();
		int p = contents.indexOf('\n');
		title.append(contents.substring(0, p));
		contents = contents.substring(p + 1, contents.length());

		p = contents.indexOf('\n');
		address.append(contents.substring(0, p));
		contents = contents.substring(p + 1, contents.length());

		p = contents.indexOf('\n');
		name.append(contents.substring(0, p));
		contents = contents.substring(p + 1, contents.length());

		p = contents.indexOf('\n');
		attach.append(contents.substring(0, p));
		contents = contents.substring(p + 1, contents.length());

		content.append(contents.substring(0, contents.length()));

		baseMessage.setSubject(title.toString());
		baseMessage.setAddress(address.toString());
		baseMessage.setName(name.toString());
		baseMessage.setAttach(attach.toString());
		baseMessage.setContentPlain(content.toString());
	}
	
	/**
	 * Copies the whole file as one body, stopping at a read result of -1 or 65535, and stores it
	 * in the field chosen by mailTypeString. Any string other than the three listed falls back to
	 * the plain body.
	 */
	private static void readBaseMailNormalText(File file, BaseMessage baseMessage, String mailTypeString) throws Exception
	{
		CP932Reader br = new CP932Reader(new FileReader(file));
		int c;
		boolean eof = false;
		StringBuffer sb = new StringBuffer();
		while(!eof){
			c = br.read();
			if(c!=-1 && c!=65535){
				sb.append((char)c);
			} else {
				eof = true;
			}
		}
		br.close();
		if(mailTypeString.equals("MAILTYPE_PLAIN")) {
			baseMessage.setContentPlain(sb.toString());
		} else if(mailTypeString.equals("MAILTYPE_HTML")) {
			baseMessage.setContentHTML(sb.toString());
		} else if(mailTypeString.equals("MAILTYPE_MOBILE")) {
			baseMessage.setContentMobile(sb.toString());
		} else {
			baseMessage.setContentPlain(sb.toString());
		}
	}
	
	/**
	 * Joins the names with ", ", so {"a.pdf","b.gif"} becomes "a.pdf, b.gif". A null or empty
	 * array gives "".
	 */
	public static String getAttachFileExpression(String[] attachFiles)
	{
		StringBuffer buf = new StringBuffer();
		for(int i=0; attachFiles!=null && i<attachFiles.length; i++) {
			if(i>0 )
				buf.append(", ");
			buf.append(attachFiles[i]);
		}
		return buf.toString();
	}
	
	/**
	 * Splits on commas and trims each piece, so "a.pdf, b.gif" gives back the two names. An empty
	 * piece between commas is kept, with "a,,b" giving {"a","","b"}, but a blank piece after the
	 * last comma is dropped. Null or blank input gives an empty array. A name containing a comma
	 * comes back as two entries.
	 */
	public static String[] getAttachFiles(String expression)
	{
		boolean end = false;
		Vector vec = new Vector();
		int p;
		
		end = ((expression==null || expression.trim().length()==0) ? true : false);
		
		while(!end) {
			p = expression.indexOf(",");
			if(p!=-1) {
				String token = expression.substring(0, p);
				vec.addElement(token.trim());
				expression = expression.substring(p + 1, expression.length());
			} else {
				end = true;
				if(expression.trim().length()>0)
					vec.addElement(expression.trim());
			}
		}
		String[] attachFiles = new String[vec.size()];
		vec.copyInto(attachFiles);
		
		return attachFiles;
	}
}
