/*
 * Puts one row-and-column API for string cells over either a BasicMatrixContainer or a Swing
 * DefaultTableModel. Each constructor fills one container and leaves the other null. Every
 * accessor tests the BasicMatrixContainer first and otherwise uses the table model.
 */
package com.briteria.adtoone.mail;

import borland.jbcl.model.BasicMatrixContainer;

import javax.swing.table.DefaultTableModel;

public class MatrixData {

    BasicMatrixContainer awtContainer;
    DefaultTableModel swingContainer;


    public MatrixData(BasicMatrixContainer container) {
        this.awtContainer = container;
    }

    public MatrixData(DefaultTableModel container) {
        this.swingContainer = container;
    }

    /**
     * On the table-model path the value is interned, so v must be non-null there.
     */
    public void set(int row, int col, String v) {
        if (awtContainer != null) {
            awtContainer.set(row, col, v);
        }
        else {
            swingContainer.setValueAt(v.intern(), row, col);
        }

    }

    /**
     * Empty cells come back as "" instead of null; a cell holding a non-String value makes the
     * cast throw ClassCastException.
     */
    public String get(int row, int col) {
        String ret = null;
        if (awtContainer != null) {
            ret = (String) awtContainer.get(row, col);
        }
        else {
            ret = (String) swingContainer.getValueAt(row, col);
        }
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public int getRowCount() {
        return awtContainer != null ? awtContainer.getRowCount() : swingContainer.getRowCount();
    }

    public int getColumnCount() {
        return awtContainer != null
            ? awtContainer.getColumnCount()
            : swingContainer.getColumnCount();
    }

    public boolean isAWT() {
        return awtContainer != null;
    }

    public boolean isSwing() {
        return swingContainer != null;
    }

    public BasicMatrixContainer getAWTMatrix() {
        return awtContainer;
    }

    public DefaultTableModel getSwingMatrix() {
        return swingContainer;
    }

}
