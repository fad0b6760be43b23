/*
 * Pairs an id with the value it stands for, and shows the id's text from a shared resource bundle
 * as its caption when one is loaded.
 */
package com.briteria.sol1.swing;

import java.io.Serializable;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class CellValueCandidate implements Serializable {
	private Object id;
	private Object object;
	protected static ListResourceBundle res = null;
public CellValueCandidate(Object id, Object object) {
	super();
	this.id = id;
	this.object = object;
}
public Object getId() {
	return this.id;
}
/**
 * A missing bundle entry falls back to the id itself. For example, id "red" with no entry shows
 * "red".
 */
public String getCaption() {
	String caption = null;
	if (res != null) {
		try {
			caption = res.getString((String)getId());
		}
		catch(Exception e) {}
	}
	if (caption == null) {
		caption = (String)getId();
	}
	return caption;
}
public Object getObject() {
	return this.object;
}
public String toString() {
	return getCaption();
}
/**
 * The bundle applies to every candidate. The cast fails if getBundle finds a bundle that is not a
 * ListResourceBundle.
 */
public static void loadResource(String baseName, Locale selectedLocale) {
	res = (ListResourceBundle)ResourceBundle.getBundle(baseName, selectedLocale);
}
}
