/*
 * Maps a small set of characters between two code-point conventions for Japanese text. A static
 * initializer sets the flags once, and they are never changed afterwards. Most conversion methods
 * return their input unchanged unless isCp932 is set. The String overloads walk each char and hand
 * it to the matching char overload. The char overload of Cp932toJIS is the exception: it maps
 * regardless of the flag, while its String overload checks the flag first.
 */
package com.briteria.sol1.util;

import java.io.StringWriter;
import java.util.Locale;

/**
 *  This class takes care of cp932 char conversion. Some of the characters
 *  that are equivalent in JIS and CP932 exist at different code points between
 *  JIS and ShiftJIS.
 *
 */
 public class Cp932 {

	private static boolean isCp932SJIS = false;
	private static boolean isCp932 = false;

	static {
		String osName = System.getProperty("os.name");
		Locale loc = Locale.getDefault();
                String ln = loc.getLanguage();
		// The nested if has no braces, so isCp932 is set only when the default language is "ja"
		// and os.name is one of the three listed values.
		if( ln.equals( "ja" ) && osName != null )
  		if( osName.equals("Windows 95") || osName.equals("Windows 98") || osName.equals("Windows NT") )
    		isCp932 = true;
    // testResult becomes true only if the test character, written to a StringWriter and read back,
    // differs from the original; isCp932SJIS stays false if an exception is caught.
    boolean testResult = false;
    String test = "\uff5e";
    try {
    	StringWriter writer = new StringWriter();
	writer.write(test);

	writer.flush();
	writer.close();

    	if(!test.equals(writer.getBuffer().toString())){
		testResult = true;
    	}
        
    } catch (Exception e) {
        e.printStackTrace();
    }
    isCp932SJIS = testResult;
	}

	/**
	 * Prints the vendor check, then a sample character and its hex code before and after
	 * Cp932toJIS, using both the String and the char overloads.
	 */
	public static void main(String[] args) {
		
		System.out.println("msvm:"+VMUtil.isMSVM());
		String sjisS = "\uff06";
		char sjisC = sjisS.charAt(0);
		System.out.println("s0:"+sjisS);
		System.out.println("c0:"+Integer.toHexString(sjisC));

		String cp932S = Cp932toJIS( sjisS );
		char cp932C = Cp932toJIS( sjisC );
		System.out.println("s1:"+cp932S);
		System.out.println("c0:"+Integer.toHexString(cp932C));
	}

	/**
	 * Package-private, and every method is static, so callers use the class without an instance.
	 */
	Cp932() {}

	public static String Cp932toJIS( String s ) {
		if( s == null )
			return s;
		if( !isCp932 )
			return s;
		StringBuffer answer = new StringBuffer();
		for( int i=0; i < s.length(); i++ )
			answer.append( Cp932toJIS( s.charAt(i) ) );
		return new String( answer );
	}

	/**
	 * Returns an array as long as the input, or null for null; when isCp932 is false each char is
	 * copied unchanged.
	 */
	public static char[] Cp932toSJIS( String s ) {
		if( s == null )
			return null;
		char[] chars = new char[s.length()];
		for( int i=0; i < s.length(); i++ )
			if( isCp932 )
				chars[i]=Cp932toSJIS( s.charAt(i) );
			else
				chars[i]=s.charAt(i);
		return chars;
	}

	public static char Cp932toJIS(char c) {
		char answer = c;
		switch( c ) {
      case '\uffe0' :  // ￠
      answer = '\u00a2'; // ¢
			break;
      case '\uffe1' :  // ￡
      answer = '\u00a3'; // £
			break;
      case '\uffe2' :  // ￢
      answer = '\u00ac'; // ¬
			break;
      case '\uff0d' :  // －
      answer = '\u2212'; // −
			break;
      case '\uff5e' :  // ～
      answer = '\u301c'; // 〜
			break;
      case '\u2225' :  // ∥
      answer = '\u2016'; // ‖
			break;
		}
		return answer;
	}

	public static char Cp932toSJIS(char c) {
		if( !isCp932 )
			return c;
		char answer = c;
		switch( c ) {
      case '\uffe0' :  // ￠
      answer = '\u00a2';
			break;
      case '\uffe1' :  // ￡
      answer = '\u00a3';
			break;
      case '\uffe2' :  // ￢
      answer = '\u00ac';
			break;
      // This character changes only when VMUtil.isMSVM() is also true; otherwise it is returned as
      // is.
      case '\uff06' :  // ＆
      if( VMUtil.isMSVM() )
      answer = '&';
			break;
		}
		return answer;
	}

	public static String JIStoCp932( String s ) {
		if( !isCp932 || s == null )
			return s;
		StringBuffer answer = new StringBuffer();
		for( int i=0; i < s.length(); i++ ) {
			// The int overload returns int, so its result is cast back to char; every mapped value
			// fits in the char range.
			answer.append( (char)JIStoCp932( s.charAt(i) ) );
		}
		return new String( answer );
	}

	/**
	 * Any value not listed in the switch is returned as is.
	 */
	public static int JIStoCp932(int c) {
		if( !isCp932 )
			return c;
		int answer = c;
		switch( c ) {
      case 162 :  // ¢
      answer = 65504; // ￠
			break;
      case 163 :  // £
      answer = 65505; // ￡
			break;
      case 172 :  // ¬
      answer = 65506; // ￢
			break;
      case 92 :  // backslash
      answer = 65340; // ＼
			break;
      case 8722 :  // −
      answer = 65293; // －
			break;
      case 12316 :  // 〜
      answer = 65374; // ～
			break;
      case 8214 :  // ‖
      answer = 8741; // ∥
			break;
		}
		return answer;
	}

	public static String SJIStoCp932( String s ) {
		if( s == null )
			return s;
		if( !isCp932 )
			return s;
		StringBuffer answer = new StringBuffer();
		for( int i=0; i < s.length(); i++ )
			answer.append( SJIStoCp932( s.charAt(i) ) );
		return new String( answer );
	}

	/**
	 * Each listed numeric char value maps to the character shown; all other chars pass through.
	 */
	public static char SJIStoCp932(char c) {
		if( !isCp932 )
			return c;
		char answer = c;
		switch( c ) {
      case 33169 :  // ￠
      answer = '\uffe0';
			break;
      case 33170 :  // ￡
      answer = '\uffe1';
			break;
      case 33154 :  // ￢
      answer = '\uffe2';
			break;
      case 33116 :  // －
      answer = '\uff0d'; // －
			break;
      case 33118 :  // ＼
      answer = '\uff3c'; // ＼
			break;
      case 33120 :  // ～
      answer = '\uff5e'; // ～
			break;
      case 33121 :  // ∥
      answer = '\u2225'; // ∥
			break;
		}
		return answer;
	}

}
