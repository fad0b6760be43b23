package com.briteria.adtoone;

import java.util.Vector;

public class TagExtractor{
	String target;
	Vector tagList;
	
	public TagExtractor(String target){
		this.target = target;
	}
	
	public Vector getTags(){
		if(tagList != null){
			return tagList;
		}
		tagList = new Vector();
		boolean toBeFinished = false;
		while(!toBeFinished){
			// An opening "[[" with no closing "]]" after it ends the scan, and the text from that
			// point on is dropped.
			int startIndex = target.indexOf("[[");
			if(startIndex == -1){
				toBeFinished = true;
				continue;
			}
			int endIndex = target.indexOf("]]",startIndex+2);
			if(endIndex == -1){
				toBeFinished = true;
				continue;
			}
			
			tagList.addElement(target.substring(startIndex,endIndex+2));
			// The target is cut after each tag, so it holds only the unscanned rest and the cached
			// list is the only full result.
			target = target.substring(endIndex+2, target.length());
		}
		return tagList;	
	}
	
	public Vector getConversionTag(){
		Vector tagList = getTags();
		Vector ret = new Vector();
		int size = tagList.size();
		for(int i = 0; i < size; i++){
			String tag = (String)tagList.elementAt(i);
			if(tag.startsWith("[[@")){
				ret.addElement(tag);
			}
		}
		return ret;
	}
}
