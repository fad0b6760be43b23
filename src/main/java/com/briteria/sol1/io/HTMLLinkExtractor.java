package com.briteria.sol1.io;

import java.util.Vector;

public class HTMLLinkExtractor {

	/**
	 * Constructor for HTMLLinkExtractor.
	 */
	public HTMLLinkExtractor() {
		super();
	}

    public static void main(String[] args) {
    }

	/**
	 * Searches the uppercased copy so keys match in any case, and slices URLs from the original so
	 * their case is kept.
	 */
	public Vector getLinkURL(String html) {
		String upper = html.toUpperCase();
		Vector vec = new Vector();
		getLinkURL(vec, upper, html, "HREF");
		getLinkURL(vec, upper, html, "SRC");
		getLinkURL(vec, upper, html, "BACKGROUND");
		return vec;
	}

	private void getLinkURL(Vector vec, String upper, String html, String key) {
		boolean eof = false;
		int fromIdx = 0;
		while (eof == false) {
			int idx = upper.indexOf(key, fromIdx);
			if (idx == -1) {
				eof = true;
			} else {
				String url = parseURL(html, idx + key.length());
                if(url.length() > 0) {
				    vec.addElement(url);
                    // Resumes from where the URL starts, so the next search skips the URL's own
                    // text.
                    fromIdx = html.indexOf(url, idx);
                } else {
                    fromIdx = idx + key.length(); // skip the key
                }
			}
		}
	}

	String parseURL(String html, int startFromIdx) {
        // Only an "=" right after the key (spaces aside) starts a value; else there is no URL.
        int equalsIdx = html.indexOf("=", startFromIdx);
        if (equalsIdx == -1 || html.substring(startFromIdx, equalsIdx).trim().length() > 0)
            return "";
		final int NO_QUOTE = 0;
        final int QUOTED   = 1;
		StringBuffer sb = new StringBuffer();
		String end = "\"";
        int mode = NO_QUOTE;
		boolean eof = false;
        int idx = equalsIdx + 1;
		// A value that runs to the end of the text ends there.
		while (eof == false && idx < html.length()) {
			char c = html.charAt(idx++);
			switch (mode) {
				case NO_QUOTE:
					if (c == ' ') {
						// ignore
					}
					else if (c == '"' || c == '\'') {
						mode = QUOTED;
						end = String.valueOf(c);
					} else {
						// An unquoted value also ends at the first space, quote or tag close.
						mode = QUOTED;
						end = "\"'>";
						sb.append(c);
					}
					break;
				case QUOTED:
					if (c == ' ') {
						eof = true;
						break;
					}
                    else if (end.indexOf(c) != -1) {
                        eof = true;
					} else {
						sb.append(c);
					}
					break;
			}
		}
		return sb.toString();
	}

}
