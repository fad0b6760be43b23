/*
 * Manages files in the "temp" folder under the library folder. prepareTempFile creates that folder
 * if needed and returns a File for the path without creating it. createTempFile writes HTML text
 * into a new file named by the current time in milliseconds, and the two-argument prepareTempFile
 * fills the file with a byte copy of another file.
 */
package com.briteria.adtoone;

import com.briteria.adtoone2.PmlProperty;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class TemporaryFile{
	static String sep = System.getProperty("file.separator");
	
	public static File createTempFile(String content) throws IOException{
		String fileName = new Date().getTime()+".html";
		File file = prepareTempFile(
			PmlProperty.getLibFolder().toString()+sep+
			"temp"+sep+fileName);
		// FileWriter writes with the platform default encoding.
		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
		writer.write(content);
		writer.flush();
		writer.close();
		return file;
	}
	
	public static File prepareTempFile(String absPath, File src) 
	        throws IOException{
		File file = prepareTempFile(absPath);
		BufferedInputStream reader 
			= new BufferedInputStream(new FileInputStream(src));
		BufferedOutputStream writer 
			= new BufferedOutputStream(new FileOutputStream(file));
		int data;
		// The data is copied one byte at a time, through buffers on both sides.
		while((data = reader.read()) != -1){
			writer.write(data);
		}

		reader.close();
		writer.flush();
		writer.close();
		return file;
	}
	
	public static File prepareTempFile(String absPath) throws IOException{
		//temp フォルダがあるかどうかを調べてなかったら作る
		File folder = new File(PmlProperty.getLibFolder(), "temp");
		if(!folder.exists()){
			folder.mkdirs();
		}
		
		// temp フォルダの中のファイル数を調べて
		// 10 を超えていたら全部消す。
		String[] strFiles = folder.list();
		// More than 10 entries clears the whole folder, so 11 files are all deleted while 10 are
		// kept; this runs before the new file is written, so the folder can grow to 11.
		if(strFiles != null && strFiles.length > 10){
			for(int i = 0; i < strFiles.length; i++){
				new File(PmlProperty.getLibFolder(),
				        "temp"+sep+ strFiles[i]).delete();
			}
		}
		
		// The returned path is not forced to lie inside the temp folder.
		File file = new File(absPath);

		//作るとこたのにファイル名が同じだったら、消す。
		if(file.exists()){
			file.delete();
		}
		
		return file;
	}
	
	/**
	 * The path is taken relative to the temp folder, not as an absolute path.
	 */
	public static boolean contain(String path){
		File file = new File(PmlProperty.getLibFolder(), "temp"+sep+path);
		return file.exists();
	}
		
}
