package com.briteria.adtoone;

import com.briteria.adtoone2.PmlProperty;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* Overview: 添付ファイルをリモートから to ONE Buffer dirに落としてくるクラス.
4スレッドまで立ち上がる.
Error handling: n/a
* Class Invariant: n/a
*/

public class AttachFileBuffer{
	//key:refilePath  , value:attachPath
	Hashtable table;

	//key filePath error
	Hashtable errorList;
	/**
	 * Constructor.
	 * @param Hashtable table
	 */
	public AttachFileBuffer(Hashtable table){
		this.table = table;
		errorList = new Hashtable();
	}

	/**
	 * Downloads attach files.
	 */
	public void download(){
		// Downloaders are started in key order; waitThread blocks before each start while four or
		// more threads of the group are alive.
		Enumeration e = table.keys();
		Downloader[] downloaders = new Downloader[table.size()];
		ThreadGroup threadGroup = new ThreadGroup("downloaderGroup");
		int count = 0;
		while(e.hasMoreElements()){
			String refilePath = (String)e.nextElement();
			String attachPath = (String)table.get(refilePath);
			waitThread(threadGroup);
			downloaders[count] = new Downloader(attachPath, refilePath, this, threadGroup);
			downloaders[count].start();
			count++;
		}
		// Every slot of the array is filled because one downloader is created per table entry, so
		// the join loop covers all of them before download returns.
		for(int i = 0; i < downloaders.length; i++){
			try{
				downloaders[i].join();
			}
			catch(InterruptedException ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Called when failed to download file;
	 *
	 */
	void failToDownload(String attachPath, String refilePath, Exception e){
		// Keyed by attachPath, so a later failure for the same path replaces the earlier
		// exception.
		errorList.put(attachPath,e);
		e.printStackTrace();
	}

	/**
	 * Returns the file from to ONE Buffer directory.
	 * @param String filepath
	 */
	public static File getFile(String filepath){
		String separator = System.getProperty("file.separator");
		// Result is the lib folder plus "temp" plus filepath; a null filepath becomes the literal
		// name "null".
		return new File(PmlProperty.getLibFolder(), "temp".concat(separator).concat(String.valueOf(filepath)));
	}

	/**
	 * Returns error file list.
	 */
	public Hashtable getErrorList(){
		return errorList;
	}

	/**
	 * Waits while 4 or more threads of the group are active.
	 * @param threadGroup
	 */
	private void waitThread(ThreadGroup threadGroup){
		while(true){
			// Loops again after every wake-up, so a notify only lets a new downloader start once
			// the active count has dropped below four.
			if(threadGroup.activeCount() >= 4){
				synchronized(this){
					try{
						this.wait();
					}
					catch(Exception e){
					}
				}
			}
			else{
				break;
			}
		}
	}
}
