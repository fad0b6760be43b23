// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.view;

import borland.jbcl.model.ItemEditSite;
import borland.jbcl.model.ItemEditor;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import javax.swing.JTextField;

/**
 * Edits an item as one line of text in a field over the cell; the value is the field's text.
 */
public class TextItemEditor implements ItemEditor {
	private JTextField field = new JTextField();

	public void startEdit(Object value, Rectangle bounds, ItemEditSite site) {
		field.setText(value == null ? "" : value.toString());
		field.selectAll();
		field.setBounds(bounds);
	}

	public Component getComponent() {
		return field;
	}

	public void changeBounds(Rectangle bounds) {
		field.setBounds(bounds);
	}

	public Object getValue() {
		return field.getText();
	}

	public boolean canPost() {
		return true;
	}

	public void endEdit(boolean cancelled) {
	}

	public void addKeyListener(KeyListener listener) {
		field.addKeyListener(listener);
	}

	public void removeKeyListener(KeyListener listener) {
		field.removeKeyListener(listener);
	}
}
