/*
 * Keeps a list of Properties, one per account, plus an index naming the current one; both the
 * current-property getter and setter work through that index.
 */
package com.briteria.adtoone.mail;

import java.util.Properties;
import java.util.Vector;

public class MultiAccountProperty {
	
	private Vector properties;
	private int currentPropertyIndex;

	public MultiAccountProperty() {
		this.setProperties(new Vector());
		setCurrentPropertyIndex(0);
	}
	

	public Vector getProperties(){
		return properties;
	}

	public void setProperties(Vector properties){
		this.properties = properties;
	}

	public int getPropertiesSize(){
		
		int size = 0;
		if(properties != null)
		{
			size = properties.size();
		}
		
		return size;
	}
	
	
	public void setCurrentPropertyIndex(int index){
		currentPropertyIndex = index;
	}

	public int getCurrentPropertyIndex(){
		return currentPropertyIndex;
	}

	public Properties getCurrentProperty(){
		
		// With no entries, a new empty Properties is returned but not stored, so changes to it are
		// not kept.
		if(properties != null && properties.size() != 0){
			return (Properties)properties.elementAt(getCurrentPropertyIndex());
		}else{
			return new Properties();
		}
		
		
	}
	
	public void setCurrentProperty(Properties property){
		// The index must point at an existing entry; setElementAt cannot append to an empty list.
		this.properties.setElementAt(property,getCurrentPropertyIndex());

	}
	
}
