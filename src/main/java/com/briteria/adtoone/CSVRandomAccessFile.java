/*
 * Reads a delimited text file one record at a time through random access, keeping double-quoted
 * fields whole even when they contain line breaks. readOneLine collects raw bytes until it meets a
 * platform line separator outside quotes, then splits them with CSVCRLFReader.divideByDelimiter.
 * revertLine and readPrevByte move the pointer backwards to the start of the line just read. The
 * private mark and reset share currentMarkPos to look one byte ahead.
 */
package com.briteria.adtoone;

import com.briteria.sol1.io.CSVCRLFReader;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
* Overview: CSVファイルをランダムアクセスファイルとして読むクラス.
Error handling: n/a
* Class Invariant: n/a
*/

public class CSVRandomAccessFile extends RandomAccessFile{
	private String delimiter;
	private int[] separator;
	private String encoding;

	/**
	 * The file is opened read-only. separator holds the platform line separator as character
	 * codes: "\r\n" gives {13, 10} and "\n" gives {10}.
	 */
	public CSVRandomAccessFile(File file, String delimiter) throws IOException {
		super(file, "r");
		this.delimiter = delimiter;
		String lineSep = System.getProperty("line.separator");
		separator= new int[lineSep.length()];
		separator[0] = lineSep.charAt(0);
		if(separator.length==2){
			separator[1] = lineSep.charAt(1);
		}
	}

	/**
	 * Quote bytes are kept in the collected bytes so that divideByDelimiter can still see the
	 * quoting, and an escaped pair "" stays as two quote bytes. The bytes are decoded with the
	 * default charset. The method returns null only when the end was reached and the split
	 * produced no fields.
	 */
	public Vector readOneLine() throws IOException{
		Vector v = new Vector();
		boolean eof = false;
		boolean endofline = false;
		boolean quote = false;

		try{
			while(!endofline){
				int c = super.readByte();

				if(c == -1 ||c == 65535){
					eof = true;
					endofline = true;
				}

				if(quote){
					//quoteされる内の処理
					if(c == '"'){
						//もしかするとダブルクォーテーションのメタキャラかもしれない.
						mark();
						// Looks one byte past a quote: a second quote is an escaped quote, and the
						// quoted section continues.
						c = super.readByte();
						if(c == -1 || c ==65535){
						}
						else if(c == '"'){
							//ダブルクォーテーションである.
							v.addElement(new Byte((byte)'"'));
							v.addElement(new Byte((byte)'"'));
							continue;
						}

						// Any other byte is pushed back so it is read again as unquoted data, and
						// the section closes.
						reset();
						quote = false;
						v.addElement(new Byte((byte)'"'));
					}
					else{
						v.addElement(new Byte((byte)c));
					}
				}
				else{
					//quoteされない時の処理
					if(c == '"'){
						quote = true;
						v.addElement(new Byte((byte)'"'));
					}
					else if(isCRLF(c)){
						endofline = true;
					}
					else{
						v.addElement(new Byte((byte)c));
					}
				}
			}
		}
		catch(EOFException e){
			eof = true;
		}

		byte[] b = new byte[v.size()];
		for(int i=0; i<b.length; i++){
			b[i] = ((Byte)(v.elementAt(i))).byteValue();
		}
		Vector vec = CSVCRLFReader.divideByDelimiter(new String(b), delimiter, true);
		if(eof==true && vec.size()==0){
			return null;
		}
		return vec;
	}

	/**
	 * For a two-character separator this reads one byte ahead and seeks back on a mismatch, so a
	 * lone first character stays in the data.
	 */
	private boolean isCRLF(int c) throws IOException{
		boolean ret = false;
		if(c == separator[0]){
			if(separator.length > 1) {
				mark();
				if (readByte() == separator[1]) {
					ret = true;
				} else {
					reset();
				}
			}else{
				ret = true;
			}
		}
		return ret;
	}



	/**
	 * The pointer is left at the start of the line just read, and the method always returns true.
	 * Example: in "ab\r\ncd\r\n", after the second line has been read the pointer is 8. The first
	 * loop leaves it at 6. The scan then finds '\n' at 3, confirms '\r' at 2, and seeks to 4, the
	 * 'c'.
	 */
	public boolean revertLine()throws IOException{
		boolean end = false;
		long currentPos = 0;

		try {
			// A NullPointerException from readPrevByte means the start of the file was reached, which
			// is where the line starts.
			for(int i=0; i<separator.length; i++){
				readPrevByte();
			}
		} catch (NullPointerException e) {
			seek(0);
			return true;
		}

		while(!end){
			currentPos = getFilePointer();

			try {
				byte c = readPrevByte();
				if(c == separator[separator.length-1]){
					if(separator.length > 1) {
						byte c2 = readPrevByte();
						long tmpCurrentPos = getFilePointer();
						if(c2 == separator[0]){
							end = true;
							seek(getFilePointer()+1);
						}else{
							seek(tmpCurrentPos);
						}
					}else{
						end = true;
					}
				}
			} catch (NullPointerException npe) {
				seek(0);
				end = true;
			}
		}
		return true;
	}

	/**
	 * Moves back one byte in net terms: from pointer 5 it reads byte 3 and leaves the pointer at
	 * 4. It throws a NullPointerException when the pointer is below 2, and callers treat that as
	 * the start of the file.
	 */
	public byte readPrevByte()throws NullPointerException,IOException{
		// reads the byte before the last read one and moves one byte backwards
		long currentPos = getFilePointer() - 2;
		if(currentPos < 0)throw new NullPointerException();
		seek(currentPos);
		return readByte();
	}
	
	/**
	 * Tests with RandomAccessFile.readLine, then seeks back so the position is not changed.
	 */
	public boolean isNextLine()throws IOException{
		long filePointer = super.getFilePointer();
		
		boolean nextLine = false;
		if(super.readLine() != null){
			nextLine = true;
		}
		
		seek(filePointer);
		return nextLine; 
	}

	/**
	 * Only one mark is kept, so a new mark replaces the old one.
	 */
	private long currentMarkPos;

	private void mark()throws IOException{
		currentMarkPos = getFilePointer();
	}

	private void reset()throws IOException{
		seek(currentMarkPos);
	}
}
