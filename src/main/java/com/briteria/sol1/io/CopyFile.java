/*
 * Copies a File or an AbstractFile to a local destination one byte at a time; a directory source
 * only creates the destination directory and copies none of its contents.
 */
package com.briteria.sol1.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyFile {

    public static void copy(java.io.File srcFile, java.io.File destFile) throws IOException {
        if (srcFile.isDirectory()) {
            // mkdirs also creates missing parent directories.
            destFile.mkdirs();
            return;
        }
        if (destFile.exists()) {
            destFile.delete();
        }

        BufferedInputStream in = new BufferedInputStream(new FileInputStream(srcFile));
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(destFile));

        boolean eof = false;
        while (eof == false) {
            int c = in.read();
            if (c == -1) {
                eof = true;
            } else {
                out.write(c);
            }
        }
        in.close();
        out.flush();
        out.close();
    }

    /**
     * AbstractFile.isDirectory is true only for local directories, so URL and byte-array sources
     * take the file branch.
     */
    public static void copy(AbstractFile af, File destFile) throws Exception {
        if(af.isDirectory()) {
            copyFolder(af, destFile);

        } else {
            copyFile(af, destFile);
        }
    }
    
    /**
     * An existing destination is reported on standard output and then overwritten, since
     * FileOutputStream truncates it.
     */
    private static void copyFile(AbstractFile af, File destFile) throws Exception {
        if (destFile.exists()) {
            System.out.println("ALREADYEXISTS " + destFile.toString());
        }

        InputStream in = af.getInputStream();
        FileOutputStream out = new FileOutputStream(destFile);

        boolean eof = false;
        while (eof == false) {
            int c = in.read();
            if (c == -1) {
                eof = true;
            } else {
                out.write(c);
            }
        }
        in.close();
        out.flush();
        out.close();
    }
    
    /**
     * mkdir creates only the last directory, unlike mkdirs in copy(File, File).
     */
    private static void copyFolder(AbstractFile af, File destFile) throws IOException {
        destFile.mkdir();
    }
}
