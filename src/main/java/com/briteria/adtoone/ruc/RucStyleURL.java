/*
 * Holds a URL and a field name, either set directly or parsed from a
 * "[[reportUserClicked=URL,FIELD]]" tag, and compares by both values.
 */
package com.briteria.adtoone.ruc;

import java.io.Serializable;
import java.net.MalformedURLException;

public class RucStyleURL implements Serializable {

	private String url;

	private String field;
	
	public RucStyleURL(){
	}
	
	public RucStyleURL(String urlStr, String field){
		this.url = urlStr;
		this.field = field;
	}

	/**
	 * Takes the URL from the text between the first "=" and the first comma, and the field from
	 * the text between that comma and the first "]]", both trimmed; "[[reportUserClicked= page1 ,
	 * F1 ]]" gives "page1" and "F1". Only the presence of the markers is checked, so a comma
	 * before the "=" makes substring throw StringIndexOutOfBoundsException.
	 */
	public RucStyleURL(String urlStr) throws MalformedURLException {
		int startIndex = urlStr.indexOf("[[reportUserClicked");
		int equalsIndex = urlStr.indexOf("=", 0);
		int commaIndex = urlStr.indexOf(",");
		int rightSquareBracketIndex = urlStr.indexOf("]]");

		if (startIndex == -1
			|| equalsIndex == -1
			|| commaIndex == -1
			|| rightSquareBracketIndex == -1) {
			throw new MalformedURLException();
		}

		String urlPart =
			urlStr.substring(equalsIndex + 1, commaIndex).trim();
		String fieldPart =
			urlStr.substring(commaIndex + 1, rightSquareBracketIndex).trim();

		this.setUrl(urlPart);
		this.setField(fieldPart);
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setField(String newField) {
		this.field = newField;
	}

	public String getField() {
		return this.field;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof RucStyleURL) {
			RucStyleURL target = (RucStyleURL) obj;
			if (this.getUrl().equals(target.getUrl())
				&& this.getField().equals(target.getField())) {
				result = true;
			}
		}
		return result;
	}

	public String toString() {
		return this.getUrl() + " " + this.getField();
	}
}
