/*
 * Describes one data item by id: its class name, a template TableCell, default required and
 * editable flags, and caption and tooltip text. Text comes first from the shared static resource
 * bundles, then from per-element custom multi-locale strings, and last from a marker built from
 * the id. getDefaultTableCell hands out a clone of the template with this element's defaults
 * applied. Equality and hashing go by id alone.
 */
package com.briteria.sol1.swing;

import com.briteria.sol1.lang.StringMultiLocale;

import java.io.FileWriter;
import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class InfoElement implements Serializable {
	private String id;
	private String className;
	private TableCell defaultTableCell;
	private boolean defaultRequired;
	private boolean defaultEditable;
	// Custom text used when no resource entry is found
	private StringMultiLocale customCaption;
	private StringMultiLocale customToolTipText;

	/**
	 * Shared by all elements. While a bundle is unset, the getters catch the NullPointerException
	 * and fall back to custom text.
	 */
	transient public static ResourceBundle captionResource;
	transient public static ResourceBundle toolTipResource;
public InfoElement(String id, String className, TableCell defaultTableCell, boolean required, boolean editable) {
	super();
	this.id = id;
	this.className = className;
	this.defaultTableCell = defaultTableCell;
	setDefaultRequired(required);
	setDefaultEditable(editable);
}
public String getID() {
	return id;
}
public void setID(String id) {
	this.id = id;
}
public static void setCaptionResource(ResourceBundle listResource)  {
	captionResource = listResource;
}
public static void setToolTipResource(ResourceBundle listResource) {
	toolTipResource = listResource;
} 
/**
 * Falls back to the custom caption, then to the id plus "(Unlocalized)". Only in that last case is
 * the id appended to unlocalized.txt in the working directory, once per call, so repeated lookups
 * repeat the line. Write failures are printed and otherwise ignored.
 */
public String getCaption() {
	String caption = null;
	try {
		caption = captionResource.getString(id);
	}
	catch(MissingResourceException e) {
	}
	catch(NullPointerException e) {}
	
	if (caption == null) {
		if (customCaption != null) {// use it
			caption = customCaption.getLocalString();
		}
		else {	
			caption = getID()+"(Unlocalized)";
			try {
				FileWriter out = new FileWriter("unlocalized.txt",true);
				out.write(id+"\r\n");
				out.flush();
				out.close();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	return caption;
}
/**
 * Same fallback order as getCaption, but nothing is written to the file.
 */
public String getToolTipText() {
	String toolTipText = null;
	try {
		toolTipText = toolTipResource.getString(id);
	}
	catch(MissingResourceException e) {}
	catch(NullPointerException e) {}

	if (toolTipText == null) {
		if (customToolTipText != null) {// use it
			toolTipText = customToolTipText.getLocalString();
		}
		else {	
			toolTipText = getID()+"(Unlocalized)";
		}
	}
	
	return toolTipText;
}
public String getClassName() {
	return className;
}
public void setCustomCaption(Locale locale, String caption) {
	if (customCaption == null) customCaption = new StringMultiLocale();
	customCaption.putLocalString(locale, caption);
}
public void setCustomCaption(StringMultiLocale customCaptionLocales) {
	customCaption = customCaptionLocales;
}
public StringMultiLocale getCustomCaption() {
	return customCaption;
}
public void setCustomToolTipText(Locale locale, String caption) {
	if (customToolTipText == null) customToolTipText = new StringMultiLocale();
	customToolTipText.putLocalString(locale, caption);
}
public void setCustomToolTipText(StringMultiLocale customTooltipLocales) {
	customToolTipText = customTooltipLocales;
}
public StringMultiLocale getCustomToolTipText() {
	return customToolTipText;
}
/**
 * Returns null when there is no template. Otherwise the clone gets this element's required and
 * editable defaults, whatever flags the template holds, and this element as its id.
 */
public TableCell getDefaultTableCell() {
	TableCell cell = null;
	
	if (defaultTableCell != null) {
		cell = (TableCell) defaultTableCell.clone();
		// apply this element's defaults to the copy
		cell.setRequired(defaultRequired);
		cell.setEditable(defaultEditable);
		cell.setId(this);
	}
	return cell;
}
public void setDefaultTableCell(TableCell defaultTableCell) {
	this.defaultTableCell = defaultTableCell;
}
public String toString() {
	String returnString = getCaption();

	// Also covers custom text that is null or empty.
	if (returnString == null || returnString.length() == 0) {
		returnString = getID()+"(Unlocalized)";
	}
	return returnString;
}
/**
 * Hashing and equality both need a non-null id. A subclass instance with the same id counts as
 * equal to a plain element.
 */
public int hashCode() {
	return getID().hashCode();
}
public boolean equals(Object object) {

	boolean answer = false;
	if (object instanceof InfoElement) {
		InfoElement ie = (InfoElement)object;
		if ((ie.getID()).equals(getID())) {
			answer = true;
		}
	}
	return answer;
}
/**
 * A null Boolean throws a NullPointerException on unboxing.
 */
public void setDefaultRequired(Boolean newDefaultRequired) {
	defaultRequired = newDefaultRequired.booleanValue();
}
public void setDefaultRequired(boolean newDefaultRequired) {
	defaultRequired = newDefaultRequired;
}
public boolean isDefaultRequired() {
	return defaultRequired;
}
public void setDefaultEditable(boolean newDefaultEditable) {
	defaultEditable = newDefaultEditable;
}
public boolean isDefaultEditable() {
	return defaultEditable;
}
}
