/*
 * Runs as a worker thread that downloads a spam keyword list from a server and then searches the
 * message fields for any listed word. run reports each stage to an optional progress dialog, calls
 * downloadFile, and then checks email, reply address, name, subject and the three bodies in that
 * order, stopping at the first hit. downloadFile fetches a charset-specific list and a plain list,
 * and addIndexTable merges both into indexTable by category. Callers read isSpam and isServerDown
 * after the thread ends.
 */
package com.briteria.adtoone;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.io.CSVCRLFReader;
import com.briteria.sol1.net.HttpURLConnectionViaProxy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

public class SpamCheck extends Thread{
	private static final String 
		EMAIL    = "email",
		REPLY    = "reply",
		NAME     = "name",
		SUBJECT  = "subject",
		BODY     = "body";
	/**
	 * spam turns true on the first matching word; serverDown turns true only when run gives up
	 * because downloadFile threw.
	 */
	private boolean spam,
			serverDown;
	private String msg;
	
	private DialogSpamChecking dlog;
	
	/**
	 * Maps each category key to its word list; a category has no entry when the downloaded header
	 * was OFF, and checkSpam then skips that field.
	 */
	private Hashtable<String,Vector> indexTable;
	private String email,
		reply, 
		name,
		subject,
		bodyPlain,
		bodyHTML,
		bodyMobile;

	public SpamCheck(DialogSpamChecking dlog,
			 String email, 
			 String reply,
			 String name,
			 String subject,
			 String bodyPlain,
			 String bodyHTML,
			 String bodyMobile){
		setPriority(Thread.NORM_PRIORITY - 1);
		indexTable = new Hashtable<String,Vector>();
		this.dlog      = dlog;
		this.email     = email;
		this.reply     = reply;
		this.name      = name;
		this.subject   = subject;
		this.bodyPlain  = bodyPlain;
		this.bodyHTML  = bodyHTML;
		this.bodyMobile = bodyMobile;
	}

	public void run(){
		//サーバからファイルをダウンロードするよ。
		try{
			// A thread joining itself cannot see itself end, so this simply waits about one second
			// before starting.
			join(1000);
		}catch(Exception e){}

		

		//ダウンロード中は
		if(dlog != null){
			dlog.setMessage(
				Res.getLocalizedString("connectingBriteria"), false);
		}
		
		// On failure spam stays false, so a caller has to check isServerDown to tell "not spam"
		// from "not checked".
		try{
			downloadFile();
		}catch(Exception e){
			// サーバーがダウンしてちゃ話にならんですね
			serverDown = true;
			if(dlog != null){
				dlog.dispose();
			}
			return;
		}
		
		// ダウンロードが終了したら、チェックするよ
		if(dlog != null){
			dlog.setMessage(
				Res.getLocalizedString("checkingSpam"), false);
		}

		// Each check runs only while nothing has matched yet; the plain, HTML and mobile bodies
		// all share the BODY word list.
		if(!isSpam()) checkSpam(email,   indexTable.get(EMAIL));
		if(!isSpam()) checkSpam(reply,   indexTable.get(REPLY));
		if(!isSpam()) checkSpam(name,    indexTable.get(NAME));
		if(!isSpam()) checkSpam(subject, indexTable.get(SUBJECT));
		if(!isSpam()) checkSpam(bodyPlain, indexTable.get(BODY));
		if(!isSpam()) checkSpam(bodyHTML, indexTable.get(BODY));
		if(!isSpam()) checkSpam(bodyMobile, indexTable.get(BODY));
		if(dlog != null){
			dlog.setMessage(
				Res.getLocalizedString("finishSpam"), true);
			dlog.dispose();
		}
	}

	/**
	 * Matching is a case-sensitive substring search, so the word "sale" also hits "wholesale";
	 * empty words are ignored and the loop stops at the first hit.
	 */
	private void checkSpam(String body, Vector spamWord){
		// ヘッダが OFF のときは単語リストが無い
		if(body == null || body.length() == 0 || spamWord == null) return;
		
		int size = spamWord.size();
		for(int i = 0; !isSpam() && i < size; i++){
			String word = (String)spamWord.elementAt(i);
			if(word != null && word.length() > 0){
				if(body.indexOf(word) != -1){
					System.out.println(word);
					setSpam(true);
				}
			}
		}
	}
	
	/**
	 * Both downloads are tried, and only the second one decides success: a failed charset-specific
	 * list is ignored, and if both succeed their words are merged.
	 */
	void downloadFile() throws Exception{
		String charset = PmlProperty.get(PmlProperty.PREF_ENCODING);
		if(dlog != null){
			dlog.setMessage(
				Res.getLocalizedString("downloadingBriteria"), false);
		}
		boolean downloadSuccess = false;
		// If the JVM cannot encode iso-2022-jp, the name "JIS" is used instead, which changes the
		// requested file suffix from _iso_2022_jp to _JIS.
		if(charset.equals("iso-2022-jp")){
			try{
				"あ".getBytes(charset);
			}catch(Exception e){
				charset = "JIS";
			}
		}
		try{
			downloadFile(charset);
		}catch(Exception e){
		}
		
		try{
			downloadFile(null);
			downloadSuccess = true;
		}catch(Exception e){
		}
		if(!downloadSuccess){
			throw new Exception("not found");
		}
	}
	
	/**
	 * The file name gets the charset with hyphens turned into underscores, e.g. "EUC-JP" gives the
	 * suffix "_EUC_JP.txt", while a null charset gives the bare ".txt" name.
	 */
	void downloadFile(String charset) throws Exception{
		String urlName   = "http://www.spamdefs.example/adtoone/spamdef";
		if(charset != null){
			urlName += "_"+charset.replace('-','_');
		}
		urlName += ".txt";
		
		URL url = new URL(urlName);
		URLConnection conn = null;
		InputStream is = null;
		// With the proxy option on, the connection goes through the configured proxy host and port
		// instead of URL.openConnection.
		if(PmlProperty.getBoolean(PmlProperty.PREF_PROXYOPTION)){
			String proxyHost = 
				PmlProperty.get(PmlProperty.PREF_PROXYHOST);
			int proxyPort = 
				PmlProperty.getInt(PmlProperty.PREF_PROXYPORT);
			HttpURLConnectionViaProxy hucp 
				= new HttpURLConnectionViaProxy(
					proxyHost,proxyPort,url,"http",0);
			hucp.connect();
			is = hucp.getInputStream();
		}else{
			conn = url.openConnection();
			if(conn == null){
				throw new Exception("could not connect");
			}
			is = conn.getInputStream();
		}
		BufferedReader in = null;
		
		// With no charset the file is read as ISO-8859-1, which maps each byte to one character.
		if(charset != null) 
			in = new BufferedReader(new InputStreamReader(is,charset));
		else 
			in = new BufferedReader(new InputStreamReader(is,"iso-8859-1")); 
	
		if(dlog != null){
			dlog.setMessage(
				Res.getLocalizedString("downloadingBriteria"), false);
		}
		// Fields in each record are tab-separated and records end at a newline.
		CSVCRLFReader reader = new CSVCRLFReader(in,"\t","\n");
		Vector vec = reader.readOneLine();
		//チェックは有効か?
		String on = (String)vec.elementAt(0);
		// The first field of the first record must be ON or OFF; ON is followed by exactly five
		// records in the fixed order email, reply, name, subject, body, and any other header
		// throws, so that download counts as failed.
		if(on.equals("ON")){
			addIndexTable(EMAIL   ,reader.readOneLine());
			addIndexTable(REPLY   ,reader.readOneLine());
			addIndexTable(NAME    ,reader.readOneLine());
			addIndexTable(SUBJECT ,reader.readOneLine());
			addIndexTable(BODY,  reader.readOneLine());
		}else if(on.equals("OFF")){
		}else{
			reader.close();
			throw new Exception("illigal header");
		}
		reader.close();
	}
	
	/**
	 * The first list for a category is stored as given; later lists for the same category are
	 * appended to it.
	 */
	private void addIndexTable(String category, Vector keyWord){
		Vector tmp = indexTable.get(category);
		if(tmp != null){
			for(int i = 0; i < keyWord.size(); i++){
				tmp.addElement(keyWord.elementAt(i));
			}
		}else{
			indexTable.put(category, keyWord);
		}
	}
	
	public String getMessage(){
		return msg;
	}

	public boolean isSpam(){
		return spam;
	}
	
	public boolean isServerDown(){
		return serverDown;
	}

	public void setSpam(boolean spam){
		this.spam = spam;
	}
}
