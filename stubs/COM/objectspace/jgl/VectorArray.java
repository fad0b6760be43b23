// Stand-in for ObjectSpace JGL (no registry serves it): only what the program calls.
package COM.objectspace.jgl;

import java.util.Vector;

/**
 * A random-access sequence over the elements of a Vector (the Vector itself is used).
 */
public class VectorArray {
	Vector vector;

	public VectorArray(Vector vector) {
		this.vector = vector;
	}

	public Object at(int index) {
		return vector.elementAt(index);
	}

	public int size() {
		return vector.size();
	}
}
