package com.briteria.adtoone2;

/**
 * Width halves, truncating, and raw width doubles: 7 gives 3 and 14.
 */
public class CorrectMobileWidth_ja extends CorrectMobileWidth {

    protected int getWidth(int len){
	return len/2;
    }

    protected int getRawWidth(int len){
	return len*2;
    }

}
