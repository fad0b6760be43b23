/*
 * Buffers reads from an InputStreamSerializable with mark and reset support, following the buffer
 * rules of java.io.BufferedInputStream. Bytes come in blocks from the inherited
 * superStreamSerializable into buf and are served from pos up to count; while a mark is valid, the
 * bytes from markpos on are kept. The public methods that touch the buffer are synchronized.
 */
package com.briteria.sol1.io;

import java.io.IOException;

public class BufferedInputStreamSerializable extends FilterInputStreamSerializable {

    protected byte buf[];
    protected int count;
    protected int pos;
    /**
     * -1 means no mark, and reset then throws.
     */
    protected int markpos = -1;
    /**
     * Size limit for keeping the mark; fill drops the mark once buf has reached it.
     */
    protected int marklimit;

	public BufferedInputStreamSerializable(InputStreamSerializable in) {
	    this(in, 2048);
    }

	public BufferedInputStreamSerializable(InputStreamSerializable in, int size) {
        super(in);
        buf = new byte[size];
    }

    private void fill() throws IOException {
        if(markpos < 0) {
            pos = 0;            /* no mark: throw away the buffer */
        } else if(pos >= buf.length) {
            /* no room rest of the buffer to read: try to get more room */
            if(markpos > 0) {   /* can throw away early part of the buffer */
                // Moves the marked bytes to the front: markpos 100 and pos 2048 copy 1948 bytes
                // and leave room for 100 more.
                int sz = pos - markpos;
                System.arraycopy(buf, markpos, buf, 0, sz);
                pos = sz;
                markpos = 0;
            } else if(buf.length >= marklimit) {
                markpos = -1;   /* buffer got too big, invalidate mark */
                pos = 0;        /* drop buffer contents */
            } else {            /* grow buffer */
                // Doubles up to marklimit: pos 2048 with marklimit 5000 grows buf to 4096, and the
                // next time to 5000.
                int num = pos * 2;
                if(num > marklimit)
                    num = marklimit;
                byte newbuf[] = new byte[num];
                System.arraycopy(buf, 0, newbuf, 0, pos);
                buf = newbuf;
            }
        }
        int n = superStreamSerializable.read(buf, pos, buf.length - pos);
        // End of stream leaves count equal to pos, which the callers take as no data.
        if(n <= 0)
            count = pos;
        else
            count = pos + n;
    }

    public synchronized int read() throws IOException {
        if(pos >= count) {
            fill();
            if(pos >= count)
                return -1;
        }
        // Masking turns a 0xFF byte into 255 so it is not taken for the -1 end marker.
        return buf[pos++] & 0xff;
    }

    public synchronized int read(byte b[], int off, int len) throws IOException {
        int avail = count - pos;
        if(avail <= 0) {
            // With nothing buffered, no mark and a request at least the buffer size, the bytes go
            // straight into b.
            if(len >= buf.length && markpos < 0) {
                return superStreamSerializable.read(b, off, len);
            }
            fill();
            avail = count - pos;
            if(avail <= 0) return -1;
        }
        int len_ = (avail < len) ? avail : len;
        System.arraycopy(buf, pos, b, off, len_);
        pos += len_;
        return len_;
    }

    /**
     * Buffered bytes are skipped first: with 10 buffered and n 25, pos moves by 10 and the wrapped
     * stream is asked to skip 15.
     */
    public synchronized long skip(long n) throws IOException {
        if(n < 0)
            return 0;
        long avail = count - pos;
        if(avail >= n) {
            pos += n;
            return n;
        }
        pos += avail;
        return avail + superStreamSerializable.skip(n - avail);
    }

    public synchronized int available() throws IOException {
        return count - pos + superStreamSerializable.available();
    }

    public synchronized void mark(int readlimit) {
        marklimit = readlimit;
        markpos = pos;
    }

    public synchronized void reset() throws IOException {
        if(markpos < 0) throw new IOException("Resetting to invalid mark");
        pos = markpos;
    }

    public boolean markSupported() {
        return true;
    }

}
