// Stand-in for the Java Communications API (javax.comm; no registry serves it): only what
// com.briteria.adtoone.fax.Modem calls. No real port is opened: every port name (the
// FaxModemPort setting, e.g. COM1) has a simulated Class 2 fax modem on it (SimulatedFaxModem),
// which writes the pages it receives to files in the folder named by the system property
// faxmodem.dir (e.g. java -Dfaxmodem.dir=/tmp/faxes ...). Without that property there is no
// modem, and getPortIdentifier throws.
package javax.comm;

import java.io.File;

/**
 * Names a port and opens it.
 */
public class CommPortIdentifier {
	/** The system property naming the folder the simulated fax modem writes pages to. */
	static final String DIR_PROPERTY = "faxmodem.dir";

	private String name;
	private File dir;

	private CommPortIdentifier(String name, File dir) {
		this.name = name;
		this.dir = dir;
	}

	/**
	 * Throws IllegalArgumentException (the real API's NoSuchPortException) for an empty name, or
	 * when faxmodem.dir is not set.
	 */
	public static CommPortIdentifier getPortIdentifier(String portName) {
		String dir = System.getProperty(DIR_PROPERTY);
		if (portName == null || portName.trim().length() == 0)
			throw new IllegalArgumentException("No such port: \"" + portName + "\"");
		if (dir == null || dir.trim().length() == 0)
			throw new IllegalArgumentException("No fax modem on port " + portName
				+ ": start the program with -D" + DIR_PROPERTY + "=<folder for the received pages>");
		return new CommPortIdentifier(portName, new File(dir));
	}

	/** Each call connects a new simulated modem, idle and with echo off. */
	public CommPort open(String appName, int timeout) {
		// Ignores both arguments; javax.comm throws PortInUseException when another owner holds
		// the port past timeout.
		return new SimulatedFaxModem(name, dir);
	}
}
