package com.briteria.adtoone;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * A recipient list in a TAB- or comma-delimited file, read through CSVRandomAccessFile: records
 * end at the line.separator property (CRLF for this program) and are decoded with the platform
 * charset, as the classes that rewrite the file read it. The first row of the file is the
 * caption row. A blank line ends the data, as it does for the readers that rewrite the file.
 */
public class AddressTableFile extends AddressTable {
	private File file;
	/**
	 * Used only when the reader is created, so a change takes effect on the next open.
	 */
	private String delimiter = "\t";
	private boolean scratch;

	/** null while the table is closed. */
	private CSVRandomAccessFile reader;
	/** Rows read since the start of the file, the caption row included. */
	private int position;
	/** File offset of the last row read. */
	private long lastStart;

	public void setFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/**
	 * "\t" or ","; the default is "\t".
	 */
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getDelimiter() {
		return delimiter;
	}

	/**
	 * Marks the new empty list of the "Empty" choice, which has no file.
	 */
	public void setScratch(boolean scratch) {
		this.scratch = scratch;
	}

	public boolean isScratch() {
		return scratch;
	}

	public boolean isLocalFile() {
		return true;
	}

	public String getName() {
		return file == null ? "" : file.getName();
	}

	public synchronized Vector readCaption() throws IOException {
		// The table is closed first, so even an open table starts again at the caption row.
		close();
		Vector caption = readOneLine();
		// An empty file or the "Empty" table gives an empty caption.
		return caption == null ? new Vector() : caption;
	}

	public synchronized Vector readOneLine() throws IOException {
		if (!open()) return null;
		Vector row = readRow();
		// The null at the end is not counted, so position stays in step with revertLine.
		if (row != null) position++;
		return row;
	}

	public synchronized boolean hasNextLine() throws IOException {
		if (!open()) return false;
		// Both the pointer and lastStart are restored, so a later revertLine steps back over the
		// last row read, not the one peeked at.
		long pointer = reader.getFilePointer();
		long start = lastStart;
		Vector row = readRow();
		reader.seek(pointer);
		lastStart = start;
		return row != null;
	}

	public synchronized void revertLine() throws IOException {
		// With only the caption read, the cursor already is at the first data row.
		if (reader == null || position <= 1) return;
		if (reader.getFilePointer() >= reader.length()) {
			// At the end of the file the last row read may lack a line separator.
			reader.seek(lastStart);
		} else {
			reader.revertLine();
		}
		position--;
	}

	public synchronized void resetToFirstLine() throws IOException {
		readCaption();
	}

	public synchronized void close() throws IOException {
		position = 0;
		if (reader != null) {
			// reader is cleared before close, so a failing close still leaves the table closed,
			// and the next read reopens it.
			CSVRandomAccessFile r = reader;
			reader = null;
			r.close();
		}
	}

	/**
	 * Opens the file from its start when the table is closed. False for the "Empty" table, which
	 * has no file and reads as an empty one.
	 */
	private boolean open() throws IOException {
		if (reader == null) {
			if (file == null) return false;
			reader = new CSVRandomAccessFile(file, delimiter);
			position = 0;
			lastStart = 0;
		}
		return true;
	}

	/**
	 * The next row, or null at the end of the file or at a blank line, where the cursor stays.
	 */
	private Vector readRow() throws IOException {
		long start = reader.getFilePointer();
		Vector row = reader.readOneLine();
		if (row == null || row.size() == 0) {
			// Seeking back makes every later read stop at the same blank line, and lastStart still
			// marks the last real row.
			reader.seek(start);
			return null;
		}
		lastStart = start;
		return row;
	}
}
