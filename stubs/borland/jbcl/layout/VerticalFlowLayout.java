// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components top to bottom at their preferred heights, each as wide as the
 * container, with 5 pixel gaps around them.
 */
public class VerticalFlowLayout implements LayoutManager {
	private static final int GAP = 5;

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		Dimension size = new Dimension(0, GAP);
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i].isVisible()) {
				Dimension d = comps[i].getPreferredSize();
				size.width = Math.max(size.width, d.width);
				size.height += d.height + GAP;
			}
		}
		size.width += 2 * GAP + in.left + in.right;
		size.height += in.top + in.bottom;
		return size;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getSize().width - in.left - in.right - 2 * GAP;
		int y = in.top + GAP;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i].isVisible()) {
				int h = comps[i].getPreferredSize().height;
				comps[i].setBounds(in.left + GAP, y, width, h);
				y += h + GAP;
			}
		}
	}
}
