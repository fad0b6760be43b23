/*
 * Passes the wrapped InputStreamSerializable to its parent and opens no stream of its own,
 * returning null from constructSuperInputStream.
 */
package com.briteria.sol1.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class FilterInputStreamSerializable extends InputStreamSerializable implements Serializable {
	public FilterInputStreamSerializable(InputStreamSerializable inputStreamSerializable) {
		super(inputStreamSerializable);
	}
    protected InputStream constructSuperInputStream() throws IOException {
        return null;
    }
}
