// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.view;

import borland.jbcl.model.ItemPaintSite;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints an item as one line of text, left aligned and vertically centred in the cell, in the
 * colour and font already set on the Graphics (so a subclass can set a colour first).
 */
public class TextItemPainter {
	/**
	 * @param state not used by this painter
	 */
	public void paint(Object data, Graphics g, Rectangle bounds, int state, ItemPaintSite site) {
		FontMetrics fm = g.getFontMetrics();
		Graphics cell = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
		cell.drawString(getText(data), 2, (bounds.height - fm.getHeight()) / 2 + fm.getAscent());
		cell.dispose();
	}

	/**
	 * "" for null, else the item's toString().
	 */
	protected String getText(Object data) {
		return data == null ? "" : data.toString();
	}
}
