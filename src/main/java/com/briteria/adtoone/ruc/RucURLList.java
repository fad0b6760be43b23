/*
 * Keeps RucStyleURL entries in insertion order without duplicates, so an entry's position serves
 * as its number; completeList is a flag the class only stores.
 */
package com.briteria.adtoone.ruc;

import java.io.Serializable;
import java.util.Vector;

public class RucURLList implements Serializable {

	private Vector urlList = new Vector();
	
	private boolean completeList;

	public void setCompleteList(boolean b){
		this.completeList = b;
	}
	
	public boolean getCompleteList(){
		return this.completeList;
	}
	
	/**
	 * The size before adding is the new entry's position; for a duplicate it is just the current
	 * size, so getSN gives the existing position.
	 */
	public synchronized int add(RucStyleURL item) {
		int result = this.urlList.size();
		if (!this.contains(item)) {
			this.urlList.addElement(item);
		}
		return result;
	}

	public int getSN(RucStyleURL item) {
		int result = -1;
		for (int i = 0; result == -1 && i < urlList.size(); i++) {
			RucStyleURL temp = (RucStyleURL) urlList.elementAt(i);
			if (temp.equals(item)) {
				result = i;
			}
		}
		return result;
	}

	public Vector getList() {
		return this.urlList;
	}
	
	public boolean contains(RucStyleURL item) {
		boolean result = false;
		for (int i = 0; result == false && i < this.urlList.size(); i++) {
			RucStyleURL temp = (RucStyleURL) urlList.elementAt(i);
			if (item.equals(temp)) {
				result = true;
			}
		}
		return result;
	}

}
