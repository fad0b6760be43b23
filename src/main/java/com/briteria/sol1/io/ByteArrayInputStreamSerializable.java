/*
 * Reads a byte array as an InputStreamSerializable; the array is kept so constructSuperInputStream
 * can return a new stream that starts again at its first byte.
 */
package com.briteria.sol1.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class ByteArrayInputStreamSerializable extends InputStreamSerializable implements Serializable {
    byte[] array;
	public ByteArrayInputStreamSerializable(byte[] array) {
		super(new ByteArrayInputStream(array));
        this.array = array;
	}

    protected InputStream constructSuperInputStream() throws IOException {
        return new ByteArrayInputStream(array);
    }
}
