/*
 * Cell editor with no visible component: startEdit only stores the incoming value and getValue
 * hands it back, so an edit ends with the cell unchanged.
 */
package com.briteria.adtoonea;

import borland.jbcl.model.ItemEditSite;
import borland.jbcl.model.ItemEditor;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyListener;

public class RucNullEditor implements ItemEditor {
	private Object data;

	public RucNullEditor() {
	}

	public Object getValue() {
		return data;
	}

	public Component getComponent() {
		return null;
	}

	/**
	 * The stored value is returned unchanged by getValue, and canPost always allows posting it.
	 */
	public void startEdit(Object data, Rectangle cellBounds, ItemEditSite site) {
		this.data = data;
	}

	public void changeBounds(Rectangle newBounds) {}

	public boolean canPost() {
		return true;
	}

	public void endEdit(boolean isCanceled) {}

	public void addKeyListener(KeyListener view) {}

	public void removeKeyListener(KeyListener listener) {}
}
