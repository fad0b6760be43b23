/*
 * Converts text to and from RFC 2047 encoded words in the iso-2022-jp charset with base64 (B)
 * encoding. encodeMIME cuts text that is not printable ASCII into 12-character slices and converts
 * each slice to JIS bytes. It then adjusts the byte tail with trimEndCode, base64-encodes the
 * slice and concatenates the wrapped words. decodeMIME scans for such words and base64-decodes
 * each payload, copying all other characters through, and main is a small manual check of it.
 */
package com.briteria.adtoone.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.mail.internet.MimeUtility;

public class MimeUtils {

	public static void main(String[] args) {

		try {

			String decoded = decodeMIME("=?ISO-2022-JP?B?GyRCJCpMck4pJEE+cEpzISohKhsoSg==?=");

			System.out.println(decoded);

			// decodeMIME returns raw bytes as chars, so the decoded characters are re-read as JIS
			// bytes for display.
			System.out.println(new String(decoded.getBytes(), "JIS"));



		} catch (Exception e) {
			e.printStackTrace();
		}



	}

	/**
	 * Counts only printable ASCII, 0x20 to 0x7e; tabs and line breaks count as non-ASCII, and an
	 * empty string counts as ASCII.
	 */
	public static boolean isAscii(String pTarget) throws Exception {
		boolean ascii = true;
		for (int n = 0; n < pTarget.length(); n++) {
			char c = pTarget.charAt(n);
			if (c < 0x20 || 0x7e < c) {
				ascii = false;
			}
		}

		return ascii;
	}

	public static String decodeMIME(String cipherString) throws Exception {

		if (cipherString == null)
			return null;

		boolean isEnd = false;
		StringBuffer plain = new StringBuffer();

		while (!isEnd) {

			// Only the all-lowercase and all-uppercase spellings of the prefix are recognised.
			if (cipherString.startsWith("=?iso-2022-jp?B?")
					|| cipherString.startsWith("=?ISO-2022-JP?B?")) {

				int terminate = cipherString.indexOf("?=");
				// An encoded word without a closing ?= ends decoding, and the rest of the input is
				// dropped.
				if (terminate == -1) {
					isEnd = true;
					continue;
				}

				// 16 is the length of the prefix, so this is the base64 payload alone.
				String mime = cipherString.substring(16, terminate);

				cipherString = cipherString.substring(terminate + 2,
						cipherString.length());

				plain.append(decodeBase64(mime));

			} else {

				if (cipherString.length() > 0) {
					// Text outside encoded words, including spaces between them, is copied one
					// character at a time.
					plain.append(cipherString.charAt(0));
					cipherString = cipherString.substring(1, cipherString
							.length());
				} else {
					isEnd = true;
				}
			}

		}

		return plain.toString();

	}

	/**
	 * Tries the search text as given, then its uppercase form; other mixes of case are not found.
	 */
	private static int indexOfIgnoreCase(String target, String search) {
		int pos = target.indexOf(search);
		if (pos == -1) {
			pos = target.indexOf(search.toUpperCase());
		}
		return pos;
	}

	public static String encodeMIME(String plain) throws Exception {

		String result = null;

		// Printable ASCII needs no encoding and is returned unchanged.
		if (isAscii(plain)) {
			return plain;
		}

		// Slice count: 25 characters give 1 + 25/12 = 3 slices, of 12, 12 and 1 characters.
		int divide_count = (1 + (plain.length() / 12));

		for (int i = 0; i < divide_count; i++) {

			int end = 12;
			if (i == divide_count - 1) {
				// The last slice takes whatever remains after the full 12-character slices.
				end = plain.length() - (i * 12);
			}

			String encPlain = encodeBase64(trimEndCode(plain.substring(i * 12,
					end + i * 12).getBytes("JIS")));

			String mime = "=?iso-2022-jp?B?" + encPlain + "?=";
			mime = mime.trim();


			// Drops control characters, such as any line breaks the base64 encoder emits, so each
			// word stays on one line.
			StringBuffer buf = new StringBuffer();
			for (int k = 0; k < mime.length(); k++) {
				char c = mime.charAt(k);
				if (c >= 0x20) {
					buf.append(c);
				}
			}

			if (result == null) {
				result = buf.toString();
			} else {
				result += buf.toString();
			}
		}

		return result;
	}

	/**
	 * Normalises the tail of the JIS bytes around the three-byte sequence 0x1b 0x28 0x42. The
	 * sequence is appended when absent and removed once when it appears twice in a row at the end;
	 * a single copy is left as is. Inputs under 3 bytes, and inputs of 6 bytes or fewer that end
	 * in the sequence, are returned untouched.
	 */
	private static byte[] trimEndCode(byte[] target) {

		if (target == null)
			return null;

		if (target.length < 3) {
			return target;
		}

		if (target[target.length - 1] == 0x42
				&& target[target.length - 2] == 0x28
				&& target[target.length - 3] == 0x1b) {

			if (target.length <= 6) {
				return target;
			}
			if (target[target.length - 4] == 0x42
					&& target[target.length - 5] == 0x28
					&& target[target.length - 6] == 0x1b) {

			} else {
				return target;
			}
		} else {
			byte[] appended = new byte[target.length + 3];
			for (int i = 0; i < target.length; i++) {
				appended[i] = target[i];
			}
			appended[target.length] = 0x1b;
			appended[target.length + 1] = 0x28;
			appended[target.length + 2] = 0x42;

			return appended;
		}

		byte[] trimed = new byte[target.length - 3];
		for (int i = 0; i < trimed.length; i++) {
			trimed[i] = target[i];
		}

		return trimed;
	}

	public static String decodeBase64(String base64) {

		String plain = null;
		InputStream inStream = null;
		InputStream decoder = null;

		try {
			inStream = new ByteArrayInputStream(base64.getBytes());
			decoder = MimeUtility.decode(inStream, "base64");

			StringBuffer b = new StringBuffer();
			int ch;
			while ((ch = decoder.read()) != -1) {
				// Each decoded byte becomes one char of the same value, so charset conversion is
				// left to the caller.
				b.append((char) ch);
			}

			inStream.close();
			decoder.close();
			plain = b.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null after any failure, since the exception is only printed.
		return plain;
	}

	public static String encodeBase64(byte[] plain) {

		OutputStream outStream = null;
		String base64 = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(plain.length);
			// MimeUtility wraps the byte stream so that the bytes written come out base64-encoded
			// in bos.
			outStream = MimeUtility.encode(bos, "base64");
			outStream.write(plain);
			outStream.flush();

			byte[] base64Bytes = bos.toByteArray();

			outStream.close();
			base64 = new String(base64Bytes);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return base64;
	}

	/**
	 * True when the JVM can encode text in the named charset, tested by encoding a short Japanese
	 * sample.
	 */
	public static boolean isSupportISO2022JP(String encoding) {
		String TEST_STRING = "日本語";
		boolean isSupport = true;

		try {
			TEST_STRING.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			isSupport = false;
		}
		return isSupport;
	}

}
