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
        // Without an "=" after the key, idx1 is -1 and the scan starts at index 0.
        int idx1 = html.indexOf("=", startFromIdx);
		final int NO_QUOTE = 0;
        final int QUOTED   = 1;
		StringBuffer sb = new StringBuffer();
        int mode = NO_QUOTE;
		boolean eof = false;
        int idx = idx1 + 1;
		while (eof == false) {
			// There is no bounds check, so a value that runs to the end of the text throws
			// StringIndexOutOfBoundsException.
			char c = html.charAt(idx++);
			switch (mode) {
				case NO_QUOTE:
					if (c == ' ') {
						// ignore
					}
					else if (c == '"') {
						mode = QUOTED;
					} else {
						// An unquoted value also ends at the first space or quote.
						mode = QUOTED;
						sb.append(c);
					}
					break;
				case QUOTED:
					if (c == ' ') {
						eof = true;
						break;
					}
                    else if ( c == '"') {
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
