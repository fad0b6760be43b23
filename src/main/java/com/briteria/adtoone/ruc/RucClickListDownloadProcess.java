/*
 * Callbacks through which the worker threads report each stage's result along with any exception,
 * plus progress text.
 */
package com.briteria.adtoone.ruc;

import java.util.Vector;

public interface RucClickListDownloadProcess {

	public void createRawList(Vector result, Exception exception);
	
	public void merge(Vector rawData, Exception exception);
	
	public void mergingFinished(Exception exception);
	
	public void collectURLFieldFinished(Vector allUrlFieldList, Exception exception);
	
	public void rucAnalyzingFinished(Exception exception);
	
	public void setMessage(String string);
	
}
