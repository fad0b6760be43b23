/*
 * Opens a click-list dialog for a cell instead of editing it in place. startEdit keeps the cell's
 * string, shows the dialog modally and ends the edit at once, and getValue returns the same
 * string, so the cell value never changes.
 */
package com.briteria.adtoonea;

import borland.jbcl.model.ItemEditSite;
import borland.jbcl.model.ItemEditor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyListener;

public class RucDataEditor implements ItemEditor {
	private Frame frame;
	private String orgStr;

	public RucDataEditor(Frame pFrame) {
		frame = pFrame;
	}

	public Object getValue() {
		return orgStr;
	}

	public Component getComponent() {
		return null;
	}

	public void startEdit(Object data, Rectangle cellBounds, ItemEditSite site) {
		// The cast sits outside the try, so a non-String value throws before any dialog opens.
		orgStr = (String) data;

		try {
			DialogRucClickList dlg = new DialogRucClickList(frame, orgStr);
			dlg.setSize(520, 240);
			dlg.setVisible(true);
			dlg.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Called even when the dialog throws, so the edit always ends.
		site.safeEndEdit(true);
	}

	public void changeBounds(Rectangle newBounds) {
	}

	public boolean canPost() {
		return true;
	}

	public void endEdit(boolean isCanceled) {
	}

	public void addKeyListener(KeyListener view) {
	}

	public void removeKeyListener(KeyListener listener) {
	}
}
