/*
 * Reads a comma-separated export with CRLF line ends row by row after its header, parses each
 * row's sixth column as click entries and prints the ClickInfoAnalyzer mail type for it. Rows
 * whose click data fails to parse or analyze are counted, their second column is printed, and the
 * totals are printed at the end.
 */
package com.briteria.adtoone.ruc;

import com.briteria.sol1.io.CSVCRLFReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class RucRecipientListChecker {

	public static void main(String[] args) {
		RucRecipientListChecker checker = new RucRecipientListChecker();
		try{
			checker.test();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the break ends this loop: any row that reaches the while condition is non-null, so the
	 * condition is true.
	 */
	public void test()throws Exception{
		File file = new File("C:\\adtoonebug\\ruc\\新本番オリジナル.csv");
		CSVCRLFReader crlfReader = new CSVCRLFReader(new BufferedReader(new FileReader(file)),",","\r\n");
		Vector values = crlfReader.readOneLine();/*ヘッダの読み捨て*/
		String mail;
		int count = 0;
		int errorCount = 0;
		do{
			values = crlfReader.readOneLine();
			if(values == null || values.size() <= 0){
				break;
			}
			// Both columns are read outside the try, so a row with fewer than six columns ends the
			// run with an exception rather than being counted.
			mail = (String)values.elementAt(1);
			String clickInfoStr = (String)values.elementAt(5);
			try{
				Vector clickInfo = RucClickInfo.parse(clickInfoStr);
				for(int i = 0; i < clickInfo.size(); i++){
					System.out.println(""+i+":"+clickInfo.elementAt(i));
				}
				// collectURLField rereads every URL list file for each row.
				ClickInfoAnalyzer analyzer = new ClickInfoAnalyzer(clickInfo,this.collectURLField());
				analyzer.analyze();
				System.out.println(analyzer.getMailType());
			}catch(Exception e){
				errorCount++;
				System.out.println(mail);//ここに来るエントリはエラーの出るフォーマットのクリック結果エントリ
			}
			count ++;
			// Prints progress after rows 100, 200, 300 and so on.
			if(count%100 == 0){
				System.out.println("count:"+count);
			}
		}while(values != null || values.size() > 0);
		System.out.println("end");
		System.out.println("errorCount:"+errorCount);
	}
	
	/**
	 * Collects the distinct second-column values, in first-seen order, from every tab-separated
	 * file in the "ruc" directory whose name contains "URLLIST". On any failure the stack trace is
	 * printed and the values gathered so far are returned, which is empty when the directory
	 * cannot be listed.
	 */
	public Vector collectURLField(){
		CSVCRLFReader reader = null;
		Vector urlFields = new Vector();
 		try{
			Vector v = new Vector();
			File libDir = new File("E:\\pml\\src\\com\\zaisoft\\adtoone\\lib","ruc");
			String[] files = libDir.list();
			for(int i =0; i < files.length; i++){
				if(files[i].indexOf("URLLIST") != -1){
					v.addElement(new File(libDir,files[i]));
				}
			}
			
			File file;
			for(int i = 0; i < v.size(); i++){
				file = (File)v.elementAt(i);
				reader = new CSVCRLFReader(new BufferedReader(new FileReader(file)), "\t", "\r\n");
	
				boolean endFlag = false;
				String memberData;
				Vector memberDataVector;
	
				while(!endFlag){
					memberDataVector = reader.readOneLine();
					if(memberDataVector == null || memberDataVector.size() == 0){
						endFlag = true;
						continue;
					}
					if(memberDataVector.size() > 1){
						memberData = (String)memberDataVector.elementAt(1);
						if(!urlFields.contains(memberData)){
							urlFields.addElement(memberData);
						}
					}
				}
			}
 		}
 		catch(Exception e){
 			e.printStackTrace();
 		}
		finally{
			if(reader != null){
				try{
					reader.close();
				}
				catch(IOException e){
					e.printStackTrace();
				}
			}
		}
 		return urlFields;
 	}
	
}
