package com.briteria.adtoone;

/**
 * The table of the recipient-list dialog's "ODBC" choice. The JDK has had no JDBC-ODBC bridge
 * since Java 8, so its URL is a JDBC URL like any other (for example jdbc:mariadb://host/base)
 * and AddressTableJDBC does all the work; the class keeps its name for the callers that tell the
 * choice by it.
 */
public class AddressTableODBC extends AddressTableJDBC {
}
