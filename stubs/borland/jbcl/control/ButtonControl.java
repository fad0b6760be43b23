// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.control;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * A push button showing an image and a label, the label under the image (orientation 1) or to
 * its right (any other orientation). A click fires actionPerformed while the button is enabled.
 * With rollover on, the raised border shows only while the mouse is over the button.
 */
public class ButtonControl extends Component {
	private static final int PAD = 4;

	private Image image;
	private String label = "";
	private boolean vertical;
	private boolean showRollover;
	private boolean over;
	private boolean pressed;
	private ActionListener actionListener;

	public ButtonControl() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	/**
	 * Waits until the image is loaded, so the preferred size is known (null: no image).
	 */
	public void setImage(Image image) {
		if (image != null) {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image, 0);
			try {
				tracker.waitForID(0);
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		this.image = image;
		invalidate();
		repaint();
	}

	/**
	 * Loads the image from this file path.
	 */
	public void setImageName(String path) {
		setImage(Toolkit.getDefaultToolkit().getImage(path));
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		invalidate();
		repaint();
	}

	public void setOrientation(int orientation) {
		vertical = orientation == 1;
		invalidate();
		repaint();
	}

	public void setShowRollover(boolean showRollover) {
		this.showRollover = showRollover;
		repaint();
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		repaint();
	}

	protected void processMouseEvent(MouseEvent e) {
		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			pressed = isEnabled();
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (pressed && over && isEnabled() && actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
			}
			pressed = false;
			break;
		case MouseEvent.MOUSE_ENTERED:
			over = true;
			break;
		case MouseEvent.MOUSE_EXITED:
			over = false;
			break;
		}
		repaint();
		super.processMouseEvent(e);
	}

	private int imageWidth() {
		return image == null ? 0 : Math.max(0, image.getWidth(this));
	}

	private int imageHeight() {
		return image == null ? 0 : Math.max(0, image.getHeight(this));
	}

	private FontMetrics metrics() {
		Font f = getFont();
		return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = metrics();
		int tw = fm.stringWidth(label);
		int th = label.length() == 0 ? 0 : fm.getHeight();
		int gap = imageWidth() > 0 && th > 0 ? PAD : 0;
		if (vertical) {
			return new Dimension(Math.max(imageWidth(), tw) + 2 * PAD, imageHeight() + gap + th + 2 * PAD);
		}
		return new Dimension(imageWidth() + gap + tw + 2 * PAD, Math.max(imageHeight(), th) + 2 * PAD);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		Color back = getBackground() != null ? getBackground() : Color.lightGray;
		if (pressed && over) {
			g.setColor(back);
			g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);
			g.translate(1, 1);
		}
		else if (isEnabled() && (over || !showRollover)) {
			g.setColor(back);
			g.draw3DRect(0, 0, d.width - 1, d.height - 1, true);
		}
		FontMetrics fm = metrics();
		g.setFont(fm.getFont());
		int iw = imageWidth(), ih = imageHeight();
		int tw = fm.stringWidth(label), th = label.length() == 0 ? 0 : fm.getHeight();
		int gap = iw > 0 && th > 0 ? PAD : 0;
		int ix, iy, tx, ty;
		if (vertical) {
			iy = (d.height - ih - gap - th) / 2;
			ix = (d.width - iw) / 2;
			tx = (d.width - tw) / 2;
			ty = iy + ih + gap;
		}
		else {
			ix = (d.width - iw - gap - tw) / 2;
			iy = (d.height - ih) / 2;
			tx = ix + iw + gap;
			ty = (d.height - th) / 2;
		}
		if (iw > 0) {
			g.drawImage(image, ix, iy, this);
		}
		g.setColor(isEnabled() ? getForeground() : Color.gray);
		g.drawString(label, tx, ty + fm.getAscent());
	}
}
