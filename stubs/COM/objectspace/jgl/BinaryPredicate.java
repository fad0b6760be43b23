// Stand-in for ObjectSpace JGL (no registry serves it): only what the program calls.
package COM.objectspace.jgl;

/**
 * A test of two objects; for sorting, true means the first goes before the second.
 */
public interface BinaryPredicate {
	boolean execute(Object first, Object second);
}
