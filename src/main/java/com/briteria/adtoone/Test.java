/*
 * Hand-run tests: main calls test, which sends one authenticated SMTP mail through JavaMail with
 * debug output on. test2 reads a page through a proxy and prints it. main prints "*end" even when
 * the test throws.
 */
package com.briteria.adtoone;

import com.briteria.sol1.net.HttpURLConnectionViaProxy;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Test{
	
	public static void main(String[] arg){
		Test t = new Test();
		try{
			t.test();
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("*end");
	}
	
	private void test2()throws Exception{
		HttpURLConnectionViaProxy hucp
			= new HttpURLConnectionViaProxy(
				"203.0.113.10",8080,new URL("http://www.sample-site.example/index.html"),"http",0);
		hucp.connect();
		InputStream is = hucp.getInputStream();
		int data;
		while((data = is.read()) != -1){
			// Each byte becomes one char, so only single-byte text prints as sent.
			System.out.print((char)data);
		}
		is.close();
	}
	
	private void test() throws Exception{
		Properties props = new Properties();
		props.put("mail.smtp.host", "mailhost.example");
		props.put("mail.smtp.auth", "true");
		// getDefaultInstance returns a JVM-wide shared session, so these properties only count
		// when it is first created.
		Session s = Session.getDefaultInstance(props, null);
		s.setDebug(true);
		MimeMessage msg = new MimeMessage(s);
		InternetAddress from = new InternetAddress("sender@mailhost.example", "JavaMail");
		InternetAddress to   = new InternetAddress("recipient@mailhost.example", "JavaMail");
		msg.setFrom(from);
		msg.setRecipient(Message.RecipientType.TO, to);
	    msg.setSubject("test");
		// The body text is encoded in iso-2022-jp.
		msg.setText("メール本文。JavaMailから送信", "iso-2022-jp");
		
		Transport trans = s.getTransport("smtp");
		// sendMessage needs this explicit connect first, and it delivers to the array passed in,
		// not to the message headers.
		trans.connect("mailhost.example",25,"test","PASSWORD");
		
		Address[] toAddress = new Address[1];
		toAddress[0] = to;
		trans.sendMessage(msg, toAddress);
	}
}
