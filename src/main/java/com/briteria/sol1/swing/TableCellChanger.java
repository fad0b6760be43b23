package com.briteria.sol1.swing;

/**
 * Used for implementing cell based callbacks. 
 *
 */
 public interface TableCellChanger {
 	/**
 	 * Called with the table, two cells and a value so a change in one cell can set flags on
 	 * another.
 	 */
 	public void change( JTableEx table , TableCellListener cell1 , TableCellListener cell2 , Object o );
 }
