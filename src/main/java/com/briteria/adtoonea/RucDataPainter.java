/*
 * Paints the fixed text "click to view" in every cell, whatever the cell holds.
 */
package com.briteria.adtoonea;

import borland.jbcl.model.ItemPaintSite;
import borland.jbcl.view.TextItemPainter;

import java.awt.Graphics;
import java.awt.Rectangle;

public class RucDataPainter extends TextItemPainter{
		public RucDataPainter()
	{
	}

	public void paint(Object data, Graphics g, Rectangle bounds, int row, ItemPaintSite site)
	{
		String str = "click to view";
		super.paint(str, g, bounds, row, site);
	}
}
