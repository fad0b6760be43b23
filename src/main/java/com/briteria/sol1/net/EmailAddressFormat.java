package com.briteria.sol1.net;

/**
 * Syntax check of a bare mail address: local part, "@", domain. No network.
 */
public class EmailAddressFormat {

	/** Characters allowed in an unquoted local part besides letters and digits (RFC 5322 atext). */
	private static final String ATEXT = "!#$%&'*+-/=?^_`{|}~";

	public EmailAddressFormat() {
	}

	/**
	 * True for local@domain where the local part is a run of atext characters and dots (dots
	 * anywhere, as some Japanese mobile carriers' addresses have them) or a quoted string, and
	 * the domain is dot-separated labels of letters, digits and inner hyphens, or an address
	 * literal in brackets. False, never a throw, for null, "" or anything else.
	 */
	public boolean isLegal(String address) {
		if (address == null)
			return false;
		// The last "@", so one inside a quoted local part stays in it: "\"a@b\"@example.com"
		// splits before "example.com".
		int at = address.lastIndexOf('@');
		// at < 1 also rejects an empty local part and an address with no "@".
		if (at < 1 || address.length() > 254)
			return false;
		return isLocalPart(address.substring(0, at)) && isDomain(address.substring(at + 1));
	}

	private boolean isLocalPart(String s) {
		if (s.length() > 64)
			return false;
		if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
			for (int i = 1; i < s.length() - 1; i++) {
				char c = s.charAt(i);
				// A backslash escapes the next character, unless that character is the closing
				// quote.
				if (c == '\\' && i < s.length() - 2)
					i++;
				else if (c == '"' || c == '\\' || c < 32 || c > 126)
					return false;
			}
			return true;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(isAlnum(c) || c == '.' || ATEXT.indexOf(c) != -1))
				return false;
		}
		return true;
	}

	private boolean isDomain(String s) {
		if (s.length() == 0 || s.length() > 253)
			return false;
		if (s.charAt(0) == '[')
			return s.length() > 2 && s.charAt(s.length() - 1) == ']' && s.indexOf(']') == s.length() - 1;
		int start = 0;
		while (true) {
			int dot = s.indexOf('.', start);
			String label = dot == -1 ? s.substring(start) : s.substring(start, dot);
			// An empty label rejects leading, trailing and doubled dots.
			if (label.length() == 0 || label.length() > 63
					|| label.charAt(0) == '-' || label.charAt(label.length() - 1) == '-')
				return false;
			for (int i = 0; i < label.length(); i++) {
				char c = label.charAt(i);
				if (!(isAlnum(c) || c == '-'))
					return false;
			}
			if (dot == -1)
				return true;
			start = dot + 1;
		}
	}

	private static boolean isAlnum(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
	}
}
