package com.briteria.adtoone;

import java.io.IOException;
import java.util.Vector;

/**
 * A recipient list read one row at a time, each row a Vector of Strings: a delimited file
 * (AddressTableFile) or a database table (AddressTableJDBC). The table has no write method; the
 * callers write.
 * A table is closed after construction and after close(). Any read on a closed table opens it
 * again from its very beginning: for a file the first row read then is the caption row, while a
 * database table has no caption row.
 */
public abstract class AddressTable {

	/**
	 * Opens the table from its beginning, even when it is open, and returns the column names (an
	 * empty Vector for an empty file). The next read returns the first data row.
	 */
	public abstract Vector readCaption() throws Exception;

	/**
	 * Returns the next row, or null at the end. No cell is null, and a row may be shorter than the
	 * captions.
	 */
	public abstract Vector readOneLine() throws Exception;

	/**
	 * Tells whether another row follows, without reading it.
	 */
	public abstract boolean hasNextLine() throws Exception;

	/**
	 * Steps back one data row, for paging back. Nothing happens at the first data row.
	 */
	public abstract void revertLine() throws IOException;

	/**
	 * Moves the cursor before the first data row, opening the table when it is closed.
	 */
	public abstract void resetToFirstLine() throws Exception;

	/**
	 * Releases the file or the database connection. Harmless when the table is already closed.
	 */
	public abstract void close() throws Exception;

	/**
	 * The name shown in the window title.
	 */
	public abstract String getName();

	/**
	 * True for AddressTableFile and false for the database tables.
	 */
	public abstract boolean isLocalFile();

	/**
	 * True only for the new empty list of the "Empty" choice.
	 */
	public boolean isScratch() {
		// Only AddressTableFile overrides this, returning what setScratch set.
		return false;
	}
}
