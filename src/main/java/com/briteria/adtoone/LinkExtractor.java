package com.briteria.adtoone;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.io.HTMLLinkExtractor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps downloadable links in HTML to unique file names and rewrites them as cid: references.
 * linkTable holds file name to url.
 */
public class LinkExtractor {
	private Hashtable linkTable = new Hashtable();

	/**
	 * Replaces downloadable links in the html with cid references.
	 * @param html - html source
	 * @param fileNames - receives the file name of each downloadable link
	 * @throws IOException
	 * @return String
	 */
	public String convert2MHTML(String html, Vector fileNames) throws IOException {
		Vector linkURLs = getAbsoluteURL(html);
		for (int i = 0; i < linkURLs.size(); i++) {
			String url = (String) linkURLs.elementAt(i);
			// A url seen before reuses its file name, so each url is downloaded only once.
			String tableURL = contains(url);
			if (tableURL != null) {
				// linkTableに含まれるので、ダウンロードの対象にしない。
			}
			else {
				// linkTableに含まれなければ、ダウンロードの対象にする。ファイル名を作って、登録。
				tableURL = convertFileName(url);
				linkTable.put(tableURL, url);
			}
			// A file name is added once per link occurrence, so duplicates stay in fileNames.
			fileNames.addElement(tableURL);
		}
		return convertSource(html);
	}

	/**
	 * @return linkTable - file name to url
	 */
	public Hashtable getLinkTable() {
		return linkTable;
	}

	/**
	 * Replaces every registered url in the source.
	 * @param source - html source
	 */
	private String convertSource(String source) {
		for (Enumeration keys = linkTable.keys(); keys.hasMoreElements(); ) {
			String key = ((String) keys.nextElement());
			String value = ((String) linkTable.get(key)).trim();
			// Keys and values are trimmed before replacing, while lookups elsewhere compare them
			// untrimmed.
			source = convertURL(source, value, key.trim());
		}
		return source;
	}

	/**
	 * Replaces each occurrence of url with "cid:" + cid.
	 * @param source - html source
	 * @param url
	 * @param cid
	 */
	private String convertURL(String source, String url, String cid) {
		int offset = 0;
		boolean finished = false;
		while (!finished) {
			// The search continues after the inserted cid text, so the replacement is never
			// matched again. If url is empty, every position matches.
			int index = source.indexOf(url, offset);
			if (index == -1) {
				finished = true;
				continue;
			}
			// Only a whole link value is replaced, as getLinkURL delimits it (in double or single
			// quotes, or unquoted up to a space or ">"), not the same text inside a longer link or
			// inside a cid already put in.
			int end = index + url.length();
			if ((index > 0 && "\"'= ".indexOf(source.charAt(index - 1)) == -1)
					|| (end < source.length() && "\"' >".indexOf(source.charAt(end)) == -1)) {
				offset = index + 1;
				continue;
			}

			source = source.substring(0, index) + "cid:" + cid +
				source.substring(index + url.length(), source.length());

			offset = index + ("cid:" + cid).length();
		}
		return source;
	}

	/**
	 *
	 * @param url
	 * @return String
	 */
	private String convertFileName(String url) {
		String fileName;
		// The file name is everything after the last "/". For a url ending in "/" that gives an
		// empty name.
		fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		String tableURL = (String) linkTable.get(fileName);
		if (tableURL != null) {
			if (tableURL.equals(url)) {
				return fileName;
			}
			// A name already used by a different url is renamed with a counter.
			fileName = customizeFileName(fileName);
		}
		return fileName;
	}

	/**
	 * customizes named File name.
	 * @param fileName String
	 * @return String
	 */
	private String customizeFileName(String fileName) {
		int counter = 0;
		String customizedFileName = fileName;
		// A numeric counter goes before the first ".". For example, "a.gif" becomes "a0.gif", then
		// "a01.gif". If the name has no ".", indexOf returns -1 and substring throws.
		while (fileName != null && fileName.trim().length() > 0) {
			String url = (String) linkTable.get(customizedFileName);
			if (url == null) {
				break;
			}

			int index = customizedFileName.indexOf(".");
			customizedFileName = customizedFileName.substring(0, index) +
				counter + customizedFileName.substring(index, customizedFileName.length());
			++counter;
		}
		return customizedFileName;
	}

	/**
	 * @param source - source in which we find the links whose file type is
	 * one of the configured html file types and return links.
	 * @return cleanedURLs - that contains cleaned links
	 * @throws IOException
	 */
	private Vector getAbsoluteURL(String source) throws IOException {
		HTMLLinkExtractor extractor = new HTMLLinkExtractor();
		Vector linkURLs = extractor.getLinkURL(source);
		Vector cleanedURLs = new Vector();
		for (int i = 0; i < linkURLs.size(); i++) {
			String link = (String) linkURLs.elementAt(i);
			if (downloadable(link)) {
				cleanedURLs.addElement(link);
			}
		}
		return cleanedURLs;
	}

	/**
	 * @param url - url
	 * @return boolean - 条件をチェックして、ダウンロードできるかどうかを判断します。
	 */
	private boolean downloadable(String url) {
		boolean downloadable = false;
		String rucLocation = PmlProperty.get(PmlProperty.PREF_RUCLOCATION4);
		String fileTypes = PmlProperty.get(PmlProperty.PREF_HTMLFILETYPE);

		// Webサーバと同じ場所にある画像は埋め込み対象にしない
		if (url.startsWith(rucLocation)) {
			return false;
		}

		String[] fileTypeArray = convert2Array(fileTypes);
		// The extension includes the dot, so configured types must be written like ".gif".
		// Matching ignores case and the spaces around each type, as in ".gif, .jpg".
		int index = url.lastIndexOf(".");
		if (index != -1) {
			String tmpFileType = url.substring(index, url.length());
			for (int j = 0; !downloadable && j < fileTypeArray.length; j++) {
				if (tmpFileType.equalsIgnoreCase(fileTypeArray[j].trim())) {
					downloadable = true;
				}
			}
		}
		return downloadable;
	}

	/**
	 * Splits a comma separated list.
	 * @param inputString
	 * @return container
	 */
	private String[] convert2Array(String inputString) {
		Vector v = new Vector();
		boolean finished = false;
		int idx;
		while (!finished) {
			// Empty pieces between commas are kept. Only an empty trailing piece is dropped, so
			// "a,,b," becomes {"a","","b"}.
			if ( (idx = inputString.indexOf(",")) != -1) {
				String s = inputString.substring(0, idx);
				v.addElement(s);
				inputString = inputString.substring(idx + 1, inputString.length());
			}
			else {
				if (inputString.length() > 0) {
					v.addElement(inputString);	}
				finished = true;
			}
		}
		String[] container = new String[v.size()];
		v.copyInto(container);
		return container;
	}

	/**
	 * Looks up the file name registered for the url.
	 * @param url
	 * @return key - key, or null if not registered
	 */
	private String contains(String url) {
		String key = null;
		// A linear reverse lookup that stops at the first file name whose url is equal.
		for (Enumeration keys = linkTable.keys(); key == null && keys.hasMoreElements(); ) {
			String tmpKey = ((String) keys.nextElement());

			String value = ((String) linkTable.get(tmpKey));
			if (value.equals(url)) {
				key = tmpKey;
			}
		}
		return key;
	}
}
