package com.briteria.adtoone;

/**
 * <p>Title: FaxImageCanvasOwner</p>
 * <p>Description: This is interface is used to pass render status updates
 * when creating a fax image.</p>
 */

public interface FaxImageCanvasOwner {
	/**
	 * Tells the Fax BOSS that a render operation has been completed.
	 * @param isCompleted - render complete flag
	 * @param pageNo - total number of pages rendered
	 */
	public void canvasUpdated(boolean isCompleted, int pageNo);
}
