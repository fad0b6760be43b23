package com.briteria.adtoone;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * A recipient list in a database table, read with "SELECT * FROM table" over a JDBC URL. The
 * driver only has to be on the class path: DriverManager finds JDBC 4 drivers by itself. The
 * captions are the column names of the result, and SQL NULL is read as "".
 */
public class AddressTableJDBC extends AddressTable {
	private String url;
	private String tableName;
	private String encoding;
	private String id;
	private String pass;
	/**
	 * Kept for the callers; this class never reads it.
	 */
	private AddressTableJDBC clickList;

	private Connection connection;
	private Statement statement;
	/** null while the table is closed. */
	private ResultSet resultSet;
	private boolean atEnd;
	/** The row hasNextLine has fetched ahead. */
	private Vector nextRow;
	/** Rows handed out since the query. */
	private int consumed;
	/** Set by revertLine: the next read queries again and skips the rows consumed. */
	private boolean requery;

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The name goes into the SQL text as it is.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Kept with the table, but not applied: today's drivers hand out decoded Strings, and the
	 * database character set belongs in the URL.
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	/**
	 * The click-history table of click tracking that goes with this table.
	 */
	public void setClickList(AddressTableJDBC clickList) {
		this.clickList = clickList;
	}

	public AddressTableJDBC getClickList() {
		return clickList;
	}

	public boolean isLocalFile() {
		return false;
	}

	public String getName() {
		return tableName;
	}

	/**
	 * The table's connection, in auto-commit mode since the callers never commit. It is made
	 * again when a caller has closed it. close() closes it.
	 */
	public synchronized Connection getConnection() throws SQLException {
		if (connection == null || connection.isClosed()) {
			// The rows of a query on the closed connection are gone.
			if (resultSet != null) requery = true;
			connection = DriverManager.getConnection(url, id, pass);
			// Each statement is committed as it runs, so nothing waits on a commit that never
			// comes.
			connection.setAutoCommit(true);
		}
		return connection;
	}

	public synchronized Vector readCaption() throws SQLException {
		query();
		// The caption comes from a fresh query, so the next read returns the first row.
		ResultSetMetaData meta = resultSet.getMetaData();
		Vector caption = new Vector();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			caption.addElement(meta.getColumnName(i));
		}
		return caption;
	}

	public synchronized Vector readOneLine() throws SQLException {
		// A row fetched ahead by hasNextLine is handed out first.
		Vector row = nextRow;
		if (row == null) {
			prepare();
			row = fetch();
		}
		nextRow = null;
		// Only rows actually returned are counted.
		if (row != null) consumed++;
		return row;
	}

	public synchronized boolean hasNextLine() throws SQLException {
		if (nextRow == null) {
			prepare();
			nextRow = fetch();
		}
		return nextRow != null;
	}

	public synchronized void revertLine() {
		if (consumed > 0) {
			consumed--;
			nextRow = null;
			// createStatement gives a forward-only result set, so stepping back means querying
			// again.
			requery = true;
		}
	}

	public synchronized void resetToFirstLine() throws SQLException {
		query();
	}

	public synchronized void close() throws SQLException {
		closeQuery();
		consumed = 0;
		requery = false;
		if (connection != null) {
			// connection is cleared before close, so a failing close still leaves the table
			// closed.
			Connection c = connection;
			connection = null;
			c.close();
		}
	}

	/**
	 * Opens the table from its first row when it is closed, or queries again after revertLine or
	 * after a caller has closed the connection, skipping the rows already handed out.
	 */
	private void prepare() throws SQLException {
		if (resultSet == null) {
			query();
		} else if (requery || connection.isClosed()) {
			// Example: three rows handed out, then revertLine makes it two; the query runs again,
			// skips two rows, and the next read returns the third row again.
			int skip = consumed;
			query();
			while (consumed < skip) {
				if (!resultSet.next()) {
					// If the table now has fewer rows, the read ends here.
					atEnd = true;
					break;
				}
				consumed++;
			}
		}
	}

	private void query() throws SQLException {
		closeQuery();
		statement = getConnection().createStatement();
		// The table name is put into the text without quoting.
		resultSet = statement.executeQuery("SELECT * FROM " + tableName);
		atEnd = false;
		consumed = 0;
		requery = false;
	}

	private Vector fetch() throws SQLException {
		// Some drivers throw when next() is called again after the end.
		if (atEnd || !resultSet.next()) {
			atEnd = true;
			return null;
		}
		int columns = resultSet.getMetaData().getColumnCount();
		Vector row = new Vector(columns);
		for (int i = 1; i <= columns; i++) {
			String value = resultSet.getString(i);
			// SQL NULL becomes "", so no cell is ever null.
			row.addElement(value == null ? "" : value);
		}
		return row;
	}

	private void closeQuery() {
		nextRow = null;
		// Closing the statement also closes its result set.
		resultSet = null;
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				// The connection may have been closed by a caller already.
			}
			statement = null;
		}
	}
}
