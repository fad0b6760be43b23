// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.control;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Pages with a row of tabs (wrapping into more rows when needed) on top or at the bottom; a
 * click on a tab shows its page. Each component added is a page; its tab label is the String
 * constraint of add(Component, Object), or set later with setLabel(index, label).
 */
public class TabsetPanel extends Panel {
	private Vector labels = new Vector(); // of String, one per page
	private int selected;
	private boolean tabsOnTop = true;

	public TabsetPanel() {
		setLayout(null);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	protected void addImpl(Component page, Object label, int index) {
		labels.insertElementAt(label instanceof String ? label : "", index < 0 ? labels.size() : index);
		super.addImpl(page, null, index);
		showSelected();
	}

	public void setLabel(int index, String label) {
		labels.setElementAt(label == null ? "" : label, index);
		repaint();
	}

	/**
	 * Labels the pages in add order; pages beyond the array (all of them for null) get blank tabs.
	 */
	public void setLabels(String[] newLabels) {
		for (int i = 0; i < labels.size(); i++) {
			setLabel(i, newLabels != null && i < newLabels.length ? newLabels[i] : "");
		}
	}

	public void setTabsOnTop(boolean tabsOnTop) {
		this.tabsOnTop = tabsOnTop;
		invalidate();
		validate();
		repaint();
	}

	public void setSelectedIndex(int index) {
		selected = index;
		showSelected();
	}

	/**
	 * Shows the page with this tab label; an absent label changes nothing.
	 */
	public void setSelectedTab(String label) {
		int index = labels.indexOf(label);
		if (index != -1) {
			setSelectedIndex(index);
		}
	}

	public Component getSelectedPage() {
		return selected < getComponentCount() ? getComponent(selected) : null;
	}

	private void showSelected() {
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setVisible(i == selected);
		}
		validate();
		repaint();
	}

	private FontMetrics metrics() {
		Font f = getFont();
		return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
	}

	/**
	 * The tab rectangles for the current width, in rows from the top of the strip (y from 0).
	 */
	private Rectangle[] tabs() {
		FontMetrics fm = getFontMetrics(metrics().getFont().deriveFont(Font.BOLD)); // wide enough for a bold label
		int h = fm.getHeight() + 6;
		int width = Math.max(getSize().width, 1);
		Rectangle[] r = new Rectangle[labels.size()];
		int x = 0, y = 0;
		for (int i = 0; i < r.length; i++) {
			int w = fm.stringWidth((String)labels.elementAt(i)) + 16;
			if (x > 0 && x + w > width) {
				x = 0;
				y += h;
			}
			r[i] = new Rectangle(x, y, w, h);
			x += w;
		}
		return r;
	}

	private int stripHeight(Rectangle[] tabs) {
		return tabs.length == 0 ? 0 : tabs[tabs.length - 1].y + tabs[tabs.length - 1].height;
	}

	public Insets getInsets() {
		int h = stripHeight(tabs());
		return tabsOnTop ? new Insets(h + 2, 2, 2, 2) : new Insets(2, 2, h + 2, 2);
	}

	public void doLayout() {
		Insets in = getInsets();
		Dimension d = getSize();
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setBounds(in.left, in.top, d.width - in.left - in.right, d.height - in.top - in.bottom);
		}
	}

	public Dimension getPreferredSize() {
		Dimension size = new Dimension(0, 0);
		for (int i = 0; i < getComponentCount(); i++) {
			Dimension d = getComponent(i).getPreferredSize();
			size.width = Math.max(size.width, d.width);
			size.height = Math.max(size.height, d.height);
		}
		Insets in = getInsets();
		size.width += in.left + in.right;
		size.height += in.top + in.bottom;
		return size;
	}

	public void paint(Graphics g) {
		Rectangle[] tabs = tabs();
		int strip = stripHeight(tabs);
		Dimension d = getSize();
		int top = tabsOnTop ? strip : 0;
		g.setColor(getBackground());
		g.draw3DRect(0, top, d.width - 1, d.height - 1 - strip, true);
		FontMetrics fm = metrics();
		for (int i = 0; i < tabs.length; i++) {
			Rectangle r = tabs[i];
			int y = tabsOnTop ? r.y : d.height - strip + r.y;
			g.setColor(getBackground());
			if (i == selected) {
				g.fill3DRect(r.x, y, r.width, r.height + (tabsOnTop ? 2 : -2), true);
			}
			else {
				g.draw3DRect(r.x, y + (tabsOnTop ? 2 : 0), r.width - 1, r.height - 2, true);
			}
			g.setColor(getForeground());
			g.setFont(fm.getFont().deriveFont(i == selected ? Font.BOLD : Font.PLAIN));
			g.drawString((String)labels.elementAt(i), r.x + 8, y + 3 + fm.getAscent());
		}
		super.paint(g);
	}

	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			Rectangle[] tabs = tabs();
			int strip = stripHeight(tabs);
			int y = tabsOnTop ? e.getY() : e.getY() - (getSize().height - strip);
			for (int i = 0; i < tabs.length; i++) {
				if (tabs[i].contains(e.getX(), y)) {
					setSelectedIndex(i);
				}
			}
		}
		super.processMouseEvent(e);
	}
}
