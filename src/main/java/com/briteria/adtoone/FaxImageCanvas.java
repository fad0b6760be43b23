package com.briteria.adtoone;

import java.awt.Image;
import java.util.Date;

/**
 * <p>Description: This interface defines the list of methods that must be
 * implemented by fax rendering engines.</p>
 */

public interface FaxImageCanvas {
	/**
	 * Starts rendering the page on a returned thread. Progress is reported through
	 * owner.canvasUpdated.
	 */
	public Thread setImage(String inputString, String[] imagesToPaint, Date date,
		int zoomlevel, boolean isLandscape, FaxImageCanvasOwner owner);

	/**
	 * The image that holds the most recently rendered page.
	 */
	public Image getOffscreen();

	public boolean hasNextPage();
}
