/*
 * Offers two conversions, getMobileWidth and getMobileRawWidth, each looking up the object from
 * LocaleUtil for the default locale on every call and applying its getWidth or getRawWidth. The
 * base versions leave the input unchanged; on any lookup or cast failure the stack trace is
 * printed and -1 returned.
 */
package com.briteria.adtoone2;

import com.briteria.sol1.util.LocaleUtil;

import java.util.Locale;

public class CorrectMobileWidth {

    public static int getMobileWidth(int len){
	int result = -1;
	try{
	    CorrectMobileWidth corrector = (CorrectMobileWidth)LocaleUtil.getLocalizedObject("com.briteria.adtoone2.CorrectMobileWidth",Locale.getDefault());
	    result = corrector.getWidth(len);
	}
	catch(Exception e){
	    e.printStackTrace();
	}
	return result;
    }

    public static int getMobileRawWidth(int len){
	int result = -1;
	try{
	    CorrectMobileWidth corrector = (CorrectMobileWidth)LocaleUtil.getLocalizedObject("com.briteria.adtoone2.CorrectMobileWidth",Locale.getDefault());
	    result = corrector.getRawWidth(len);
	}
	catch(Exception e){
	    e.printStackTrace();
	}
	return result;
    }

    protected int getRawWidth(int len){
	return len;
    }

    protected int getWidth(int len){
	return len;
    }

}
