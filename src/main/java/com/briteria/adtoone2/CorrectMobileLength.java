/*
 * Converts a length with the object that LocaleUtil returns for this class name and the default
 * locale; the base version leaves it unchanged, and -1 means lookup or cast failed.
 */
package com.briteria.adtoone2;

import com.briteria.sol1.util.LocaleUtil;

import java.util.Locale;

public class CorrectMobileLength {

    public static int getMobileLength(int len){
	int result = -1;
	try{
	    CorrectMobileLength corrector = (CorrectMobileLength)LocaleUtil.getLocalizedObject("com.briteria.adtoone2.CorrectMobileLength",Locale.getDefault());
	    result = corrector.getLength(len);
	}
	catch(Exception e){
	    e.printStackTrace();
	}
	return result;
    }

    protected int getLength(int len){
	return len;
    }

}
