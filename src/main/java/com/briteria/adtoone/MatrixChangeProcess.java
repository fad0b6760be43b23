/*
 * Records row insertions and removals in the order they are made, then replays them over a list of
 * placeholders for the original rows. The result maps each final row position to either an
 * original row index or a newly inserted row. clear discards the recorded changes, after which
 * isStructureChanged reports false.
 */
package com.briteria.adtoone;

import java.util.Vector;

public class MatrixChangeProcess {

    private Vector changeList = new Vector();

    /**
     * Constructor.
     */
    public MatrixChangeProcess() {
    }

    public void addChange(MatrixChange change) {
        changeList.addElement(change);
    }

    public boolean isStructureChanged() {
        return changeList.size() > 0;
    }

    public void clear() {
        changeList = new Vector();
    }

    public Vector getJobList(int row) {
        Vector vec = new Vector();
        // プロセス前の仮データ
        for (int i = 0; i < row; i++) {
            MatrixChangeResult result = new MatrixChangeResult(i);
            vec.addElement(result);
        }
        // Each index refers to the list as it stands at that point in the replay. With row = 3,
        // INSERT 1 then REMOVE 0 gives [old0, new1, old1, old2] and then [new1, old1, old2]. An
        // index outside the current size makes the Vector throw.
        for (int i = 0; i < this.changeList.size(); i++) {
            MatrixChange change = (MatrixChange) changeList.elementAt(i);
            int type = change.getChangeType(); // insert/remove
            int index = change.getIndex();
            switch (type) {
            case MatrixChange.INSERT: {
                MatrixChangeResult result = new MatrixChangeResult(index);
                result.setOld(false);
                vec.insertElementAt(result, index);
            }
                break;
            case MatrixChange.REMOVE: {
                vec.removeElementAt(index);
            }
                break;
            }
        }
        return vec;
    }

}
