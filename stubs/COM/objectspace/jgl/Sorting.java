// Stand-in for ObjectSpace JGL (no registry serves it): only what the program calls.
package COM.objectspace.jgl;

import java.util.Vector;

/**
 * Sorts a VectorArray in place. A stable insertion sort that asks the predicate directly,
 * so predicates that answer true for equal elements (a <= b) sort as well.
 */
public class Sorting {

	/** Natural order of the elements (they are Comparable). */
	public static void sort(VectorArray array) {
		sort(array, new BinaryPredicate() {
			public boolean execute(Object first, Object second) {
				return ((Comparable) first).compareTo(second) <= 0;
			}
		});
	}

	public static void sort(VectorArray array, BinaryPredicate predicate) {
		Vector v = array.vector;
		for (int i = 1; i < v.size(); i++) {
			Object item = v.elementAt(i);
			int j = i;
			while (j > 0 && !predicate.execute(v.elementAt(j - 1), item)) {
				v.setElementAt(v.elementAt(j - 1), j);
				j--;
			}
			v.setElementAt(item, j);
		}
	}
}
