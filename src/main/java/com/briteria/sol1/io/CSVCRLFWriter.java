/*
 * Writes rows of cells, from a String array or a Vector, as delimited lines each ended by the
 * system line.separator; every cell passes through wrapCell.
 */
package com.briteria.sol1.io;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

public class CSVCRLFWriter extends FilterWriter {
    private String delimiter;
	private String lineSeparator;
	
	public CSVCRLFWriter(Writer w, String delimiter) {
		super(w);
		this.delimiter = delimiter;
        lineSeparator = System.getProperty("line.separator");
	}

	/**
	 * A null cell is written empty and the delimiter goes only between cells: {"a", null, "b,c"}
	 * with "," gives a,,"b,c".
	 */
	public void writeLine(String[] args) throws IOException {
		for(int i = 0; i < args.length; i++) {
			String s = args[i] == null ? "" : args[i];
			write(wrapCell(s));
			if(i < args.length -1) {
				write(delimiter);
			}
		}
		write(lineSeparator);
	}
	
	/**
	 * Cells containing the delimiter, a line break or a quote are quoted, with embedded quotes
	 * doubled, so the readers give such a cell back unchanged.
	 */
	private String wrapCell(String s) {
		if(s == null) {
			return "";
		}
		boolean needWrap = false;
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only the first character of the delimiter is checked.
			if(c == delimiter.charAt(0) || c == '\n' || c == '\r' || c == '"') {
				needWrap = true;
			}
		}
		if(needWrap) {
			// For example, 5"x becomes "5""x".
			s = "\"" + s.replace("\"", "\"\"") + "\"";
		}
		return s;
	}

    /**
     * A null Vector writes nothing, not even a line end, while an empty one writes only the
     * separator.
     */
    public void writeLine(Vector args) throws IOException {
        if(args == null) {
            return;
        }
        for(int i = 0; i < args.size(); i++) {
            Object o = args.elementAt(i);
            o = (o == null) ? new String("") : o;
            write(wrapCell(o.toString()));
            if(i < args.size() -1) {
                write(delimiter);
            }
        }
        write(lineSeparator);
    }
}
