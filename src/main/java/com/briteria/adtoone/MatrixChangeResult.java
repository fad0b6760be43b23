/*
 * One slot in the replayed row list. When old is true, index is the row's position before the
 * changes; for a new row, index is the position where it was inserted.
 */
package com.briteria.adtoone;

public class MatrixChangeResult {
    boolean old;
    private int index;

    /**
     * Constructor.
     */
    public MatrixChangeResult() {
    }

    public MatrixChangeResult(int index) {
        // Rows built from an index start as original rows. The no-argument form leaves old false
        // and index 0.
        this();
        this.setOld(true);
        this.setIndex(index);
    }

    /**
     * isOld
     *
     * @return boolean
     */
    public boolean isOld() {
        return old;
    }

    /**
     * setOld
     *
     * @param old boolean
     */
    public void setOld(boolean old) {
        this.old = old;
    }

    /**
     * setIndex
     *
     * @param index int
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * getIndex
     *
     * @return int
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * An original row 2 prints as "true 2".
     */
    public String toString() {
        return this.isOld() + " " + this.getIndex();
    }

}
