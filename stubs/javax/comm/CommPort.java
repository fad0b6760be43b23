// Stand-in for the Java Communications API (javax.comm; no registry serves it): only what
// com.briteria.adtoone.fax.Modem calls. The ports are simulated fax modems (SimulatedFaxModem).
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open communications port, as CommPortIdentifier.open returns it.
 */
public abstract class CommPort {
	/** What the device sends. */
	public abstract InputStream getInputStream() throws IOException;

	/** What is sent to the device. */
	public abstract OutputStream getOutputStream() throws IOException;

	/** Releases the port; closing it again does nothing. */
	public abstract void close();
}
