// Stand-in for the Java Communications API (javax.comm; no registry serves it): only what
// com.briteria.adtoone.fax.Modem calls.
package javax.comm;

/**
 * A port setting the port does not support.
 */
public class UnsupportedCommOperationException extends Exception {
	public UnsupportedCommOperationException() {
		super();
	}

	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
