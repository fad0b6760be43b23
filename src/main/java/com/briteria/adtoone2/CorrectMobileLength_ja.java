package com.briteria.adtoone2;

public class CorrectMobileLength_ja extends CorrectMobileLength {

    /**
     * Halves and rounds odd lengths up: 7 gives 3, then 4.
     */
    protected int getLength(int len){
	int result = len / 2;
	if(result*2 != len){/*round up odd lengths*/
	    result++;
	}
	return result;
    }

}
