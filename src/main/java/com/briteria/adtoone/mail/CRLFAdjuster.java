/*
 * Wraps text so that no line exceeds a given width, counting characters below code 255 as one
 * column and all others as two.
 */
package com.briteria.adtoone.mail;

/**
 * 1行の文字数が、指定した数以下になるように改行コードを追加して返す。
 */
public class CRLFAdjuster
{
	private String original=null;
	
	/**
	 * A null text is treated as "", so adjust then returns "".
	 */
	public CRLFAdjuster(String original){
		this.original = original;
		if(this.original==null){
			this.original = "";
		}
	}
	
	/**
	 * Breaks before the character that would overflow, so with maxWidth 4 "abcde" gives "abcd\ne"
	 * and "あいう" gives "あい\nう". Existing "\n" characters reset the count.
	 */
	public String adjust(int maxWidth){
		// ソース内のすべての半角文字は1バイトとして数える。
		// 255->256のところで全角になる。
		// 他のマルチバイトコードを処理できないので、環境を限定する可能もある。
		StringBuffer ret = new StringBuffer();
		int c;
		int length = this.original.length();
		StringBuffer currentLineBuffer = new StringBuffer();
		int currentLineWidth = 0;
		for(int i=0; i<length; i++){
			c = this.original.charAt(i);
			if(c=='\n'){
				ret.append(new String(currentLineBuffer.toString() + "\n"));
				currentLineBuffer.setLength(0);
				currentLineWidth = 0;
			} else {
				// ソース内のすべての半角文字は1バイトとして数える。255->256のところで全角になる。
				// すべてのマルチバイトコードを処理できないので、環境を限定する可能もある。
				int addWidth = 2;
				if(c < 255){
					addWidth = 1;
				}
				// The break fires even on an empty line, so with maxWidth 1 the text "あ" becomes
				// "\nあ".
				if(currentLineWidth + addWidth > maxWidth){
					ret.append(new String(currentLineBuffer.toString() + "\n"));
					currentLineBuffer.setLength(0);
					currentLineWidth = 0;
				}
				currentLineBuffer.append((char)c);
				currentLineWidth += addWidth;
			}
		}
		ret.append(currentLineBuffer.toString());
		
		return ret.toString();
	}
}
