/*
 * A BufferedReader whose reads pass each character, or the whole line, through Cp932.JIStoCp932
 * before returning it.
 */
package com.briteria.sol1.io;

import com.briteria.sol1.util.Cp932;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class CP932Reader extends BufferedReader {
    public CP932Reader(Reader in) {
        super(in);
    }

    public int read() throws IOException {
        // The -1 end marker is passed on as it is; only characters are converted.
        int c = super.read();
        return c == -1 ? -1 : Cp932.JIStoCp932((char)c);
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        int n = super.read(cbuf, off, len);
        for(int i = 0; i < cbuf.length; i++) {
            cbuf[i] = (char)Cp932.JIStoCp932(cbuf[i]);
        }
        return n;
    }
    /**
     * The line is converted in a single call rather than character by character.
     */
    public String readLine() throws IOException {
        return Cp932.JIStoCp932(super.readLine());
    }


}
