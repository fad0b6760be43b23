/*
 * Reads a local file as an InputStreamSerializable, keeping the File so constructSuperInputStream
 * can open a new FileInputStream at its start.
 */
package com.briteria.sol1.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class FileInputStreamSerializable extends InputStreamSerializable implements Serializable {
    File srcFile;
	public FileInputStreamSerializable(File srcFile) throws IOException {
        // A missing file fails here with FileNotFoundException, which getInputStreamSerializable
        // catches.
        super(new FileInputStream(srcFile));
        this.srcFile = srcFile;
    }
    protected InputStream constructSuperInputStream() throws IOException {
        return new FileInputStream(srcFile);
    }

}
