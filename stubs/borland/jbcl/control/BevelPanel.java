// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.control;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel framed by an outer and an inner one-pixel bevel (1 raised, 2 lowered, anything else
 * flat), with margins inside them.
 */
public class BevelPanel extends Panel {
	private int bevelOuter;
	private int bevelInner;
	private Insets margins = new Insets(0, 0, 0, 0);

	public BevelPanel() {
	}

	public BevelPanel(int bevelOuter, int bevelInner) {
		this.bevelOuter = bevelOuter;
		this.bevelInner = bevelInner;
	}

	public void setBevelInner(int bevel) {
		bevelInner = bevel;
		repaint();
	}

	public void setBevelOuter(int bevel) {
		bevelOuter = bevel;
		repaint();
	}

	public void setMargins(Insets margins) {
		this.margins = (Insets)margins.clone();
		invalidate();
	}

	public Insets getInsets() {
		// two pixels for the bevels
		return new Insets(margins.top + 2, margins.left + 2, margins.bottom + 2, margins.right + 2);
	}

	public void paint(Graphics g) {
		bevel(g, 0, bevelOuter);
		bevel(g, 1, bevelInner);
		super.paint(g);
	}

	private void bevel(Graphics g, int inset, int style) {
		if (style == 1 || style == 2) {
			g.setColor(getBackground());
			g.draw3DRect(inset, inset, getSize().width - 1 - 2 * inset, getSize().height - 1 - 2 * inset, style == 1);
		}
	}
}
