// Stand-in for the Java Communications API (javax.comm; no registry serves it): only what
// com.briteria.adtoone.fax.Modem calls. The ports are simulated fax modems (SimulatedFaxModem).
package javax.comm;

/**
 * An RS-232 port.
 */
public abstract class SerialPort extends CommPort {
	/**
	 * Line settings, e.g. (9600, 8, 1, 0) for 8N1: stop bits 1, 2 or 3 (1.5), parity 0 none,
	 * 1 odd, 2 even, 3 mark, 4 space.
	 */
	public abstract void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
		throws UnsupportedCommOperationException;

	/** Flow control bits: 1 RTS/CTS in, 2 RTS/CTS out, 4 XON/XOFF in, 8 XON/XOFF out. */
	public abstract void setFlowControlMode(int flowcontrol) throws UnsupportedCommOperationException;
}
