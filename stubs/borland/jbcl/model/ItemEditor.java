// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.model;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyListener;

/**
 * Edits one item in place. The grid calls startEdit with the item and the cell bounds, shows
 * getComponent() there (none when it is null), passes its Enter/Escape key listener through
 * addKeyListener, and when the edit ends takes getValue() if canPost(), then calls endEdit.
 */
public interface ItemEditor {
	void startEdit(Object value, Rectangle bounds, ItemEditSite site);

	Component getComponent();

	void changeBounds(Rectangle bounds);

	Object getValue();

	boolean canPost();

	void endEdit(boolean cancelled);

	void addKeyListener(KeyListener listener);

	void removeKeyListener(KeyListener listener);
}
