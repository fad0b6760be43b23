package com.briteria.sol1.swing;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * A TableCell is a collection of a TableCellRenderer, a TableCellEditor
 * and flags to indicate if the cell is editable, required and valid.
 *<p>
 * TableCells indicate which TableCellEditors and Renderers to use for
 * each row/column combination in a JTableEx.
 *<p>
 * The statically defined TableCells provide the rendering and editing
 * components for common data types. Other TableCells can be created
 * if needed.
 */

public class TableCell implements TableCellListener,Serializable,Cloneable {

  public static final transient boolean EDITABLE = true;
  public static final transient boolean NOTEDITABLE = false;
  public static final transient boolean REQUIRED = true;
  public static final transient boolean NOTREQUIRED = false;

  private transient JTableEx table;
  private int row;
  private int column;
  private Object id;
  private String rendererClassName;
  private String editorClassName;
  private transient DefaultTableCellRendererEnhanced renderer;
  private transient DefaultCellEditorEnhanced editor;
  private boolean editable;
  private boolean required;
  private boolean valid;
  private transient Object identifier;
  private Object comboModel;

  public TableCell( TableCell cell ) {
    // Copies the class names, flags and combo model but not the position, id, table or any created
    // renderer or editor, so the copy builds its own.
    this( cell.rendererClassName, cell.editorClassName , cell.required , cell.editable , cell.comboModel );
  }

  public TableCell( TableCell cell , Object cellValueCandidates ) {
    this( cell.rendererClassName, cell.editorClassName , cell.required , cell.editable , cellValueCandidates );
  }

  public TableCell( TableCell cell , boolean required , boolean editable , Object cellValueCandidates ) {
    this( cell.rendererClassName, cell.editorClassName , required , editable , cellValueCandidates );
  }

  public TableCell( TableCell cell , boolean required , boolean editable ) {
    this( cell.rendererClassName, cell.editorClassName , required , editable , null );
  }

  /**
   * Use this constructor if you want a non-required and editable
   * TableCell.
   *
   * @param rendererClassName Name of a DefaultTableCellRendererEnhanced class
   *      that is instantiated for this cell.
   * @param editorClassName Name of a DefaultCellEditorEnhanced class
   *      that is instantiated for this cell.
   */
  public TableCell( String rendererClassName , String editorClassName ) {
    this( rendererClassName , editorClassName , false , true , null );
  }

  public TableCell( String rendererClassName , String editorClassName , Object cellValueCandidates ) {
    this( rendererClassName , editorClassName , false , true , cellValueCandidates );
  }

  public TableCell( String rendererClassName , String editorClassName , boolean required , boolean editable ) {
    this( rendererClassName , editorClassName , required , editable , null );
  }

  /**
   * The renderer and editor are created lazily from the class names, so a bad name fails only on
   * first use, not here.
   */
  public TableCell( String rendererClassName , String editorClassName , boolean required , boolean editable , Object cellValueCandidates ) {
    this.rendererClassName = rendererClassName;
    this.editorClassName = editorClassName;
    this.editable = editable;
    this.required = required;
    // Every cell starts out valid; only setValid changes that.
    this.valid = true;
    this.renderer = null;
    this.editor = null;
    this.comboModel = cellValueCandidates;
  }

  public Object getId() {
    return id;
  }

  public void setId(Object id) {
    this.id = id;
  }

  public boolean isEditable() {
    return editable;
  }

  /**
   * The repaint is skipped until setTable has been called, so flags set before the cell joins a
   * table show up on the next paint.
   */
  public void setEditable( boolean editable ) {
    this.editable = editable;
    if( table != null )
      table.repaint();
  }

  public boolean isRequired() {
    return required;
  }

  public void setRequired( boolean required ) {
    this.required = required;
    if( table != null )
      table.repaint();
  }

  public void setValid( boolean valid ) {
    this.valid = valid;
    if( table != null )
      table.repaint();
  }

  public boolean isValid() {
    return valid;
  }

  public Object getComboModel() {
    return comboModel;
  }

  public void setComboModel( Object cvcs ) {
    this.comboModel = cvcs;
  }

  /**
   * Get an instance of the DefaultTableCellRendererEnhanced
   *
   * @return Instance of a DefaultTableCellRendererEnhanced that corresponds
   * 	to the rendererClassName parameter of the constructor and
   * 	is cell specific.
   */
  public DefaultTableCellRendererEnhanced getRenderer() {
    // One renderer per cell, built once and kept; it is transient, so a deserialized cell builds a
    // fresh one.
    if( renderer == null ) {
      // instantiate returns null on failure, so a bad class name turns into a NullPointerException
      // on the next line.
      renderer = (DefaultTableCellRendererEnhanced)instantiate( rendererClassName );
      renderer.setTableCell( this );
      // The id must be null or an InfoElement, otherwise this cast throws.
      InfoElement ie = (InfoElement)getId();
      if( ie != null ) {
        renderer.setToolTipText( ie.getToolTipText() );
      }
    }
    return renderer;
  }

  /**
   * Get an instance of the DefaultCellEditorEnhanced
   *
   * @return Instance of a DefaultCellEditorEnhanced that corresponds to
   * 	the editorClassName parameter of the constructor and
   * 	is cell specific.
   */
  public DefaultCellEditorEnhanced getEditor() {
    if( editor == null ) {
      editor = (DefaultCellEditorEnhanced)instantiate( editorClassName );
      editor.setTableCell( this );
    }
    // The candidates are pushed on every call, not just on creation, so a later setComboModel
    // reaches an editor that already exists.
    if( comboModel != null ) {
      editor.setCellValueCandidate( comboModel );
    }
    return editor;
  }

  /**
   * Internal Factory method.
   */
  private Object instantiate( String cn ) {
    // Needs a public no-argument constructor; every failure is printed and null is returned
    // instead of thrown.
    Object c = null;
    try {
      Class cons = Class.forName( cn );
      Class par[] = {};
      Object arg[] = {};
      Constructor con = cons.getConstructor( par );
      c = con.newInstance( arg );
    } catch( InvocationTargetException ex ) {
      System.err.println("Invocation Exception:"+cn);
      // Prints the exception thrown inside the constructor rather than the reflection wrapper.
      Throwable t = ex.getTargetException();
      t.printStackTrace();
    } catch( Exception ex ) {
      ex.printStackTrace();
    }
    return c;
  }

  /**
   * Change the row number of this cell in a
   * JTableEx.
   * @param row New row number.
   */
  public void setRow( int row ) {
    this.row = row;
  }

  /**
   * Get the current row number of this cell in a
   * JTableEx.
   * @return Row number.
   */
  public int getRow() {
    return row;
  }

  /**
   * Change the col number of this cell in a
   * JTableEx.
   * @param column New column number.
   */
  public void setColumn( int column ) {
    this.column = column;
  }

  /**
   * Get the current col number of this cell in a
   * JTableEx.
   * @return Column number.
   */
  public int getColumn() {
    return column;
  }

  /**
   * Set the identifier of this cell in the
   * JTableEx.
   * @param o Identifier.
   */
  public void setIdentifier( Object o ) {
    identifier = o;
  }

  public Object getIdentifier() {
    return identifier;
  }

  public String toString() {
    return "com.briteria.sol1.swing.TableCell[" +
      String.valueOf( row ) + "," +
      String.valueOf( column ) + "]" ;
  }

  public int hashCode() {
    // Row and column only, matching equals; for example row 2, column 5 gives 5 ^ 62 = 59.
    return column ^ (row * 31);
  }

  public boolean equals( Object o2 ) {
    boolean answer = false;
    if( o2 instanceof TableCell ) {
      TableCell cell2 = (TableCell)o2;
      if( this.getRow() == cell2.getRow() && this.getColumn() == cell2.getColumn() )
        answer = true;
    }
    return answer;
  }

  /**
   * Create a copy of this object.
   * This is a new TableCell instance with the same renderer, editor,
   * flags, combo model, position and identifier.
   * @return A copy of this object.
   */
  public Object clone() {
    // Unlike the copy constructors this keeps the position and identifier, but not the id, table,
    // renderer or editor.
    TableCell obj = new TableCell( rendererClassName, editorClassName , required , editable , comboModel );
    obj.setRow( getRow() );
    obj.setColumn( getColumn() );
    obj.setIdentifier( getIdentifier() );
    return obj;
  }

  /**
   * Let table know value changed for this cell.
   */
   public void editorValueChanged() {
     // Calling getEditor here creates the editor if it does not exist yet.
     DefaultCellEditorEnhanced editor = getEditor();
     if( editor != null && table != null ) {
       Object value = editor.getCellEditorValue();
       table.editorValueChanged( row , column , value );
     }
   }

  /**
   * Set the JTableEx table for this TableCell.
   * @param newTable JTableEx that TableCell is associated with.
   */
   public void setTable( JTableEx newTable ) {
      table = newTable;
   }

  /**
   * Get the JTableEx table that is currently associated with this TableCell.
   * @return Table that TableCell is currently being used in.
   */
   public JTableEx getTable() {
      return table;
   }

  /**
   * Use the Boolean CellValueCandidates to ensure Boolean values stay in
   * bounds.
   */
  private static final transient CellValueCandidate TRUE_CANDIDATE = new CellValueCandidate( "True" , new Boolean( true ) );
  private static final transient CellValueCandidate FALSE_CANDIDATE = new CellValueCandidate( "False" , new Boolean( false ) );
  /**
   * Shared by every cell built from BOOLEAN_COMBO, so the combo offers only these two values.
   */
  private static final transient CellValueCandidate BOOLEAN_CANDIDATES[] = { TRUE_CANDIDATE , FALSE_CANDIDATE };

  /**
   * TableCell for displaying and editing of Strings.
   */
  public static final transient TableCell STRING_TEXT =
    new TableCell (
      "com.briteria.sol1.swing.TableCellRendererJTextFieldString",
      "com.briteria.sol1.swing.TableCellEditorJTextFieldString"
    );

  /**
   * TableCell for displaying and editing of Strings.
   * Combo Box is added to pick values from.
   */
  public static final transient TableCell STRING_COMBO =
    new TableCell(
      "com.briteria.sol1.swing.TableCellRendererJTextFieldString",
      "com.briteria.sol1.swing.TableCellEditorJComboBoxString"
    );

  /**
   * TableCell for displaying and editing of Numbers.
   */
  public static final transient TableCell NUMBER_TEXT =
    new TableCell (
      "com.briteria.sol1.swing.TableCellRendererJTextFieldNumber",
      "com.briteria.sol1.swing.TableCellEditorJTextFieldNumber"
    );

  /**
   * TableCell for displaying and editing of Number.
   * Combo Box is added to pick values from. User is allowed to type in values
   * that are not in the list also.
   */
  public static final transient TableCell NUMBER_COMBO_EDITABLE =
    new TableCell(
      "com.briteria.sol1.swing.TableCellRendererJTextFieldNumber",
      "com.briteria.sol1.swing.TableCellEditorJComboBoxNumberEditable"
    );

  /**
   * TableCell for displaying and editing of Boolean.
   * Use when cell of value is Boolean; values are picked from a combo box.
   */
  public static final transient TableCell BOOLEAN_COMBO =
    new TableCell(
      "com.briteria.sol1.swing.TableCellRendererJTextFieldString",
      "com.briteria.sol1.swing.TableCellEditorJComboBoxBoolean",
      BOOLEAN_CANDIDATES
    );

  /**
   * TableCell for displaying and editing of Boolean values.
   * Use when cell of value is Boolean; shown as a check box.
   */
  public static final transient TableCell BOOLEAN_CHECKBOX =
    new TableCell(
      "com.briteria.sol1.swing.TableCellRendererJCheckBox",
      "com.briteria.sol1.swing.TableCellEditorJCheckBox"
    );

  /**
   * TableCell for displaying and editing of Dates.
   */
  public static final transient TableCell DATE_TEXT =
    new TableCell (
      "com.briteria.sol1.swing.TableCellRendererJTextFieldDate",
      "com.briteria.sol1.swing.TableCellEditorJTextFieldDate"
    );

  /**
   * TableCell for displaying and editing of Strings as File Locations.
   * Editor comes with file selection button.
   */
  public static final transient TableCell STRING_TEXT_FILE =
    new TableCell (
      "com.briteria.sol1.swing.TableCellRendererJTextFieldString",
      "com.briteria.sol1.swing.TableCellEditorJTextFieldWithButtonFile"
    );

  /**
   * TableCell for displaying and editing of fonts.
   * Editor comes with font selection button.
   */
  public static final transient TableCell FONT_TEXT_BUTTON =
    new TableCell (
      "com.briteria.sol1.swing.TableCellRendererJTextFieldFont",
      "com.briteria.sol1.swing.TableCellEditorJTextFieldWithButtonFont"
    );

  /**
   * TableCell for displaying and editing of multiple locale strings.
   * Editor comes with a button for editing the strings per locale.
   */
  public static final transient TableCell MULTILOCALE_TEXT_BUTTON =
    new TableCell (
      "com.briteria.sol1.swing.TableCellRendererJTextFieldString",
      "com.briteria.sol1.swing.TableCellEditorJTextFieldWithButtonStringMultiLocale"
    );

  /**
   * TableCell for displaying and editing of Locales.
   * Editor comes with combo box of locales.
   */
  public static final transient TableCell LOCALE_COMBO =
    new TableCell (
      "com.briteria.sol1.swing.TableCellRendererJTextFieldLocale",
      "com.briteria.sol1.swing.TableCellEditorJComboBoxLocale"
    );

  /**
   * TableCell for displaying and editing of Strings.
   * Popup Tree is added to pick values from.
   */
  public static final transient TableCell STRING_TREECOMBO =
    new TableCell(
      "com.briteria.sol1.swing.TableCellRendererJTextFieldString",
      "com.briteria.sol1.swing.TableCellEditorJTreeCombo"
    );

  /**
   * TableCell for displaying and editing of Strings.
   * Editable field and Popup Tree is added to pick values from.
   */
  public static final transient TableCell STRING_TREECOMBO_EDITABLE =
    new TableCell(
      "com.briteria.sol1.swing.TableCellRendererJTextFieldString",
      "com.briteria.sol1.swing.TableCellEditorJTreeComboEditable"
    );
}
