/*
 * Places the then value before the comparison: comparison gets position 2, then value 1.
 */
package com.briteria.adtoone2;

public class IfThenOrder_ja extends IfThenOrder {
    public IfThenOrder_ja(){
	table = new int[7];
	table[0] = 0;
	table[1] = 2;
	table[2] = 1;
	table[3] = 3;
	table[4] = 4;
	table[5] = 5;
	table[6] = 6;
    }
}
