package com.briteria.sol1.swing;

/**
 * Interface for defining changes in a JTableEx.
 *
 */

public interface TableCellListener {
  /**
   * The flags a TableCellChanger may set on a cell.
   */
  public void setRequired( boolean required );
  public void setEditable( boolean editable );
  public void setValid( boolean valid );
}
