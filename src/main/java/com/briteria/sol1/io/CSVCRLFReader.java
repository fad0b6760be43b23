package com.briteria.sol1.io;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

// Reads delimited lines; it ignores delimiters (like comma) when they appear
// inside quotes and it correctly handles CRLFs inside of quotes.
public class CSVCRLFReader extends FilterReader {

    private String delimiter;
    private int[] separator;
    // A character read ahead and given back, or -1; the look-aheads use it instead of mark(1),
    // which would replace the mark of getColumnCount.
    private int pushedBack = -1;

    public CSVCRLFReader(Reader r, String delimiter, String separator) {
        super(r);
        this.delimiter = delimiter;
        if (separator == null)
            separator = System.getProperty("line.separator");
        // Only the first one or two characters of the separator are used; an empty separator
        // throws at charAt(0).
        this.separator = new int[separator.length()];
        this.separator[0] = separator.charAt(0);
        if(separator.length() > 1)
            this.separator[1] = separator.charAt(1);
    }

    public int getColumnCount() throws IOException {
        // Only a first line shorter than 4096 characters can be reset over; a longer one makes
        // reset fail.
        mark(4096);                 /* expect first line */
        Vector firstLine = readOneLine();
        reset();
        return firstLine == null ? 0 : firstLine.size();
    }

    public int read() throws IOException {
        int c = pushedBack;
        pushedBack = -1;
        return c != -1 ? c : super.read();
    }

    private boolean isCRLF(int c) throws IOException {
        boolean crlf = false;
        if(c == separator[0]) {
            if(separator.length > 1) {
                // Looks one character ahead for the second separator character and pushes it back
                // if it does not match.
                int next = read();
                if(next == separator[1]) {
                    crlf = true;
                } else {
                    pushedBack = next;
                }
            } else {
                crlf = true;
            }
        }
        return crlf;
    }

    public Vector readOneLine() throws IOException {
        StringBuffer buf = new StringBuffer();
        boolean eol = false;
        int c;
        int nextc = -1;
        boolean quoteMode = false;
        while (!eol) {                    /* The loop for a line */
            c = read();
            // 0xFFFF is also treated as end of input, because some readers return -1 cast to char.
            if (c == -1 || c == 0xFFFF ) {          /* end of file */
                eol = true;
            } else if (quoteMode) {       /* in Quote mode */
                if (c == '"') {
                    nextc = read();
                    // A doubled quote stays inside quote mode and both quotes are kept, so
                    // divideByDelimiter can reduce them to one.
                    if(nextc == -1 || nextc == 0xFFFF || nextc != '"') {
                        pushedBack = nextc;
                        quoteMode = false;
                        buf.append('"');
                    } else {
                        buf.append('"');
                        buf.append('"');
                    }
                } else {
                    buf.append((char)c);
                }
            } else {                      /* else, not in Quote mode */
                if (c == '"') {           /* Check for entering Quote mode */
                    quoteMode = true;
                    buf.append('"');
                } else if (isCRLF(c)) {
                    eol = true;
                } else {
                    buf.append((char)c);
                }
            }
        }
        String line = buf.toString();
        // An empty line and end of file both return null, so a blank line ends reading just like
        // end of input.
        if (line.length() == 0)
            return null;
        return divideByDelimiter(line, delimiter, true);
    }

    /**
     * Only the first character of delimiter is compared. Example: a,"b,""c""", gives [a, b,"c",
     * ""].
     */
    public static Vector divideByDelimiter(String line, String delimiter, boolean enableQuote) {
        if(line == null)
            return new Vector();
        boolean delimMode = false;
        boolean quoteMode = false;
        Vector result = new Vector();
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoteMode) {         /* in Quote mode */
                if(c == '"') {         /* Check for quote marks */
                    if (i < line.length() - 1 && line.charAt(i + 1) == '"') {
                        buf.append(c);
                        i++;
                    } else {
                        quoteMode = false;
                    }
                } else {
                    buf.append(c);
                }
            } else {                 /* not in Quote mode */
                if(c == '"' && enableQuote) {
                    quoteMode = true;

                } else if (c == delimiter.charAt(0)) {
                    delimMode = true;
                    result.addElement(buf.toString());
                    buf.setLength(0);

                } else {
                    buf.append(c);
                }
            }
        }

        // After any delimiter, the trailing field is added even when empty, so "a," gives two
        // fields; a line with no delimiter and no content gives none.
        if (delimMode) {                  /* are we in the delimMode */
            result.addElement(buf.toString());
        } else {                        /* we are not in the delimMode */
            if(buf.length() > 0)  /* Is there anything left? */
                result.addElement(buf.toString());
        }
        return result;
    }

    public boolean isNextLine() throws IOException {
        super.mark(64);
        int c = super.read();
        super.reset();
        if(c == -1)
            return false;
        return true;
    }
}
