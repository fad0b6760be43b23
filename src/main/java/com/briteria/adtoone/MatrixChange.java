package com.briteria.adtoone;

/**
 * One row insert or remove, recorded so that old row positions can be mapped to new ones.
 */
public class MatrixChange {
    /**
     * These change-type codes are used by getJobList in MatrixChangeProcess.
     */
    public static final int INSERT = 0;
    public static final int REMOVE = 1;

    private int index;
    private int changeType;

    /**
     * getIndex
     *
     * @return int
     */
    public int getIndex() {
        return this.index;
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
     * Constructor.
     */
    public MatrixChange() {
    }

    /**
     * setChangeType
     *
     * @param changeType int
     */
    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    /**
     * Constructor.
     * @param action int
     * @param index int
     */
    public MatrixChange(int action, int index) {
        this.setChangeType(action);
        this.setIndex(index);
    }

    /**
     * getChangeType
     *
     * @return int
     */
    public int getChangeType() {
        return this.changeType;
    }
}
