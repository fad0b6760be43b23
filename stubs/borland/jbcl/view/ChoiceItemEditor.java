// Stand-in for Borland JBCL (no registry serves it): only what the program calls.
package borland.jbcl.view;

import borland.jbcl.model.ItemEditSite;
import borland.jbcl.model.ItemEditor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import javax.swing.JComboBox;

/**
 * Edits an item by choosing one of a list of strings in a drop-down over the cell. Choosing an
 * entry ends the edit and posts it. An item that is not in the list selects nothing, and then
 * nothing can be posted, so the cell keeps its value.
 */
public class ChoiceItemEditor implements ItemEditor {
	private JComboBox<String> choice = new JComboBox<String>();
	private ItemEditSite site; // of the running edit, null while starting or idle

	public ChoiceItemEditor() {
		choice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final ItemEditSite s = site;
				if (s != null) {
					// After the drop-down has finished handling the choice.
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							s.safeEndEdit(true);
						}
					});
				}
			}
		});
	}

	public void add(String item) {
		choice.addItem(item);
	}

	public void addItem(String item) {
		choice.addItem(item);
	}

	public void removeAll() {
		choice.removeAllItems();
	}

	public void startEdit(Object value, Rectangle bounds, ItemEditSite site) {
		this.site = null;
		choice.setSelectedItem(null);
		choice.setSelectedItem(value);
		choice.setBounds(bounds);
		this.site = site;
	}

	public Component getComponent() {
		return choice;
	}

	public void changeBounds(Rectangle bounds) {
		choice.setBounds(bounds);
	}

	public Object getValue() {
		return choice.getSelectedItem();
	}

	public boolean canPost() {
		return choice.getSelectedIndex() != -1;
	}

	public void endEdit(boolean cancelled) {
		site = null;
	}

	public void addKeyListener(KeyListener listener) {
		choice.addKeyListener(listener);
	}

	public void removeKeyListener(KeyListener listener) {
		choice.removeKeyListener(listener);
	}
}
