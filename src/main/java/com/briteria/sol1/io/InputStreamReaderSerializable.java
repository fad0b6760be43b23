/*
 * Decodes the serializable stream through a plain InputStreamReader: the superclass starts with no
 * reader, and constructSuperReader supplies one that forwards reads to in and decodes them with
 * enc.
 */
package com.briteria.sol1.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * serializable なInputStreamReader: decodes an InputStreamSerializable with the given encoding.
 */
public class InputStreamReaderSerializable extends ReaderSerializable {
	protected String enc;
	protected InputStreamSerializable in;

	public InputStreamReaderSerializable(String enc, InputStreamSerializable in) throws IOException {
		super((Reader) null);
		this.enc = enc;
		this.in = in;
	}

	/** Rebuilt on first use and after deserialization. */
	protected Reader constructSuperReader() throws IOException {
		// The adapter reads the field in at each call rather than a copy of it, and forwards block
		// reads so they are not split into single bytes.
		return new InputStreamReader(new InputStream() {
			public int read() throws IOException {
				return in.read();
			}
			public int read(byte[] buffer, int off, int len) throws IOException {
				return in.read(buffer, off, len);
			}
		}, enc);
	}
}
