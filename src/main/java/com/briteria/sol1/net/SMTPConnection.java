package com.briteria.sol1.net;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Opens a plain SMTP socket on port 25 to the recipient's mail server, found by an MX lookup
 * against the given DNS server. Fails in the constructor if no socket can be made.
 */
public class SMTPConnection {
	private String recipientAddress;
	private String dns;
	private PrintWriter socketWriter;
	private BufferedReader socketReader;
	private Socket socket;
	/**
	 * Shared by all instances: maps a domain to the mail server name found for it, so each domain
	 * is looked up only once per run.
	 */
	private static Hashtable lookupListDN = new Hashtable();
	/**
	 * Checked by the DNS receive loop; setting it true from another thread ends a pending lookup
	 * with a "suspended" exception.
	 */
	public static boolean shouldSuspend = false;
	private SMTPStatusReport statusReport;
public SMTPConnection(String addressOfRecipient, String dns, SMTPStatusReport statusReport) throws Exception {
	super();

    this.recipientAddress = addressOfRecipient;
    this.dns = dns;
    this.statusReport = statusReport;
    setStatus("try to get socket.");
    // getSocket returns null when no DNS server was given or no MX answer was found; that case
    // becomes an IOException below.
    this.socket = getSocket();
    if (socket != null) {
        socketWriter = new PrintWriter(new BufferedOutputStream(socket.getOutputStream()));
        socketReader = new BufferedReader(new java.io.InputStreamReader(socket.getInputStream()));	
    }
    else {
        setStatus("failed to get socket1");
        throw new java.io.IOException("failed to get socket");
    }
}
public void close() throws IOException {
	socket.close();
	socketReader.close();
	socketWriter.flush();
	socketWriter.close();
}
private void setStatus(String status) {
	if (statusReport != null) {
		statusReport.setStatus(status);
	}
}
/**
 * Returns the first non-null line within 100 reads, skipping one leading empty line. Returns null
 * if nothing arrives or two empty lines come in a row.
 */
private String getInput(BufferedReader rdr) throws IOException {
	String line = null;

	// try up to 100 reads until a line arrives
	for(int i = 0; i < 100; i++) {
        line = rdr.readLine();
		if(line != null)
		break;
	}
	
    // one empty line sometimes precedes the reply; skip it
    if(line == null)
		return null;
    if(line.equals("")) {
        line = rdr.readLine();
        if(line == null || line.equals(""))
           return null;
    }
   return line;
}
public String sendSMTPCommand(String command) throws IOException {
	socketWriter.println(command);
	socketWriter.flush();
	return getInput(socketReader);
}
public String getHostName() throws IOException {
	// A reply of only whitespace gives no token and yields "NoHost". A null reply makes the
	// tokenizer constructor throw.
	String returnString = getInput(socketReader);
	StringTokenizer returnTokens = new StringTokenizer(returnString);
	
	String hostName = null;
	try {
		hostName = returnTokens.nextToken();
	}
	catch(Exception e) {
		hostName = "NoHost";
	}

	return hostName;
}
public java.net.Socket getSocket() throws Exception {
    Socket socket = null;

    // determine mail server from address
    setStatus("getDoaminFromAddress");
    String domainName = getDomainFromAddress(recipientAddress);

    String mailServer = null;

    if(dns != null)	{// lookup the mail server if provided
        setStatus("do lookup");
        // do lookup if we haven't done it already
        mailServer = (String)(lookupListDN.get(domainName));
        // An empty cached name counts as a miss, like an absent one.
        if ((mailServer == null) || (mailServer.length() < 1)) {// not in cache, so do lookup
            // make a DNS request for the MX record (type 15)
            DNSRequest dnsRequest = doDNSRequest(dns, domainName, 15);
            if(dnsRequest == null) {
                throw new IllegalArgumentException("invalid domain name "+domainName);
            }

            // Get the mail server
            for(int i = 0; i < dnsRequest.getNumberOfAnswers(); i++) {
                // Only type 15 (MX) answers are used. The first one found wins; preference values
                // are not compared.
                int returnedType = dnsRequest.getType(i);
                if(returnedType == 15) {
                    mailServer =  dnsRequest.getAnswer(i);
                    // hack to get rid of trailing "."
                    mailServer =  mailServer.substring(0, mailServer.length() -1);
                    break;
                }
            }
            // did we find a mail server?
            if(mailServer != null) {
                // cache the result for the next lookup
                lookupListDN.put(domainName, mailServer);
            }
        }
    }// end of lookup
    // Without a DNS server, mailServer stays null and no connection is tried.
    if (mailServer != null) {
        // set up the socket
        setStatus("try to create socket from mail server");
        socket = createSocketFromMailServer(mailServer);
    }

    return socket;
}
private String getDomainFromAddress(String recipientAddress) throws Exception {
	StringTokenizer addressTokens = new StringTokenizer(recipientAddress, "@>;");
	
	// ignore everything up through the @ sign
	addressTokens.nextToken();
	
	// get just the domain, without > and ;
	return addressTokens.nextToken();
}
DNSRequest doDNSRequest(String dns, String message, int type) throws Exception {
	DNSRequest dnsRequest = new DNSRequest();

	dnsRequest.setMessage(message, type);

	// send it to the DNS server
	int error = dnsRequest.sendMessage(dns);
	if(error != 0) {
		throw new IllegalArgumentException("no sending possible:"+message);
	}
	
	// keep asking for return message until return code...
	while(((error = dnsRequest.receiveMessage()) == -1) && (shouldSuspend == false))
	{
		;
	}
	
	if(error == -1) {// really need one, else throw exception
		throw new Exception("suspended");
	}

	// Return code 3 (no such name) is rejected as an invalid domain. Any other nonzero error means
	// no usable response: an I/O failure, so an unreachable DNS server does not mark the address
	// invalid.
	if (error == 0) {
		// received OK
		if(dnsRequest.getReturnCode() == 3) {
			throw new IllegalArgumentException("returnCode3:"+message);
		}
	}
	else {
		throw new IOException("No response:"+message);
	}
		
	return dnsRequest;
}
/**
 * Connects on a helper thread and waits at most 10 s. After a timeout the socket may still be
 * null; it is returned as null and the caller reports failure.
 */
private Socket createSocketFromMailServer(String	mailServer) throws Exception {
    Socket socket = null;
    Exception exception = null;

    // try to instantiate the socket within 10 seconds
    setStatus("start Socket instantiator");
    SocketInstantiator socketInstantiator = new SocketInstantiator(mailServer, 25);
    socketInstantiator.start();
    try {
        socketInstantiator.join(10000);
    }
    catch(Exception e) {
        setStatus("Exception while Socket instantiator");
        exception = e;
    }
    socket = socketInstantiator.getSocket();

    // An interruption of the join takes precedence over a connect error from the helper thread.
    if(exception == null) {// re-get exception from socketInstantiator
        exception = socketInstantiator.getException();
    }

    if(exception != null) {// get out if exception
        throw exception;
    }

    return socket;
}
/**
 * Builds the socket on its own thread so the caller can stop waiting after a bounded time. Socket
 * reads get a 10 s timeout.
 */
class SocketInstantiator extends Thread {
    private String mailServer;
    private int port;
    private Socket socket;
    private Exception exception;

    SocketInstantiator(String newMailServer, int newPort) {
        super();
        this.mailServer = newMailServer;
        this.port = newPort;
        socket = null;
    }

    public void run() {
        try {
            socket = new Socket(mailServer, port);
            socket.setSoTimeout(10000);
        }
        catch (Exception e) {
            exception = e;
        }
    }

    public Socket getSocket() {
        return socket;
    }

    public Exception getException() {
        return exception;
    }
}
}
