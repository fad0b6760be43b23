/*
 * Info element that also carries a tag id, which is set at construction. Otherwise it is handled
 * like any InfoElement, including equality by id alone.
 */
package com.briteria.sol1.swing;

public class InfoElementPreference extends InfoElement {
	private String tagId;

	public InfoElementPreference(String id, String className, String tagId, TableCell defaultTableCell, boolean defaultRequired, boolean defaultEditable ) {
		super(id, className, defaultTableCell, defaultRequired, defaultEditable);
		
		this.setTagId(tagId);
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}
