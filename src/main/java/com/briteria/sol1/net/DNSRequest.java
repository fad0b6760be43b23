package com.briteria.sol1.net;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * One MX query (type 15) to a given DNS server, with a polled interface: setMessage, sendMessage,
 * then receiveMessage until it stops returning -1, then the answers. The query itself is made by
 * the JDK's JNDI DNS provider (dns://server) on a thread of its own.
 */
public class DNSRequest {
	/**
	 * receiveMessage gives up after this many milliseconds (the provider itself tries for about
	 * 15 s: 1 s, doubled on each of 4 retries).
	 */
	private static final long TIMEOUT = 20000;

	private String domain;
	private int type;
	private long deadline;
	private boolean sent = false;
	/**
	 * -1 until the query thread or the deadline sets a result; whichever sets it first wins, and a
	 * later answer is dropped.
	 */
	private int status = -1;
	private int returnCode = 0;
	private Vector answers = new Vector();

	public DNSRequest() {
	}

	/**
	 * Sets the name to look up; only type 15 (MX) is supported.
	 */
	public void setMessage(String domain, int type) {
		if (type != 15)
			throw new IllegalArgumentException("only MX (15) queries are supported: " + type);
		this.domain = domain;
		this.type = type;
	}

	/**
	 * Starts the query against dnsServer (an address or host name, optionally host:port).
	 * Returns 0 when started, 1 when there is nothing to send.
	 */
	public int sendMessage(String dnsServer) {
		if (domain == null || domain.length() == 0 || dnsServer == null || dnsServer.trim().length() == 0)
			return 1;
		String server = dnsServer.trim();
		// a bare IPv6 address goes in brackets
		if (server.indexOf(':') != server.lastIndexOf(':') && !server.startsWith("["))
			server = "[" + server + "]";
		final Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.dns.DnsContextFactory");
		env.put(Context.PROVIDER_URL, "dns://" + server);
		deadline = System.currentTimeMillis() + TIMEOUT;
		sent = true;
		Thread t = new Thread("DNSRequest " + domain) {
			public void run() {
				query(env);
			}
		};
		// A daemon, so a query still running does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return 0;
	}

	/**
	 * Runs on the query thread; results are gathered in locals and published together under the
	 * lock.
	 */
	private void query(Hashtable env) {
		int result = 0;
		int rcode = 0;
		Vector list = new Vector();
		Vector prefs = new Vector();
		try {
			DirContext ctx = new InitialDirContext(env);
			try {
				Attribute mx = ctx.getAttributes(domain, new String[] { "MX" }).get("MX");
				if (mx != null) {
					NamingEnumeration e = mx.getAll();
					while (e.hasMore()) {
						// "<preference> <host>", kept in preference order
						String s = ((String) e.next()).trim();
						int sp = s.indexOf(' ');
						// A record with no space throws here, and the whole query then counts as
						// failed (2).
						int pref = Integer.parseInt(s.substring(0, sp));
						String host = s.substring(sp + 1).trim();
						if (!host.endsWith("."))
							host += ".";
						int i = 0;
						// Inserted after equal preferences, so ties keep the server's order: 10 a,
						// 5 b, 10 c gives b, a, c.
						while (i < prefs.size() && ((Integer) prefs.elementAt(i)).intValue() <= pref)
							i++;
						prefs.insertElementAt(Integer.valueOf(pref), i);
						list.insertElementAt(host, i);
					}
				}
			} finally {
				ctx.close();
			}
		} catch (NameNotFoundException e) {
			// No such name: status 0 with return code 3 and no answers.
			rcode = 3;
		} catch (Exception e) {
			// no usable answer: time-out, server failure, refusal
			result = 2;
		}
		synchronized (this) {
			if (status == -1) {
				answers = list;
				returnCode = rcode;
				status = result;
			}
			// Wakes a receiveMessage waiting on its 0.1 s wait.
			notifyAll();
		}
	}

	/**
	 * -1 while no answer has come yet (waits up to 0.1 s per call), 0 once the answer is read,
	 * another value on failure or after the time-out.
	 */
	public synchronized int receiveMessage() {
		// Before sendMessage has started a query there is nothing to wait for.
		if (!sent)
			return 1;
		if (status == -1) {
			try {
				wait(100);
			} catch (InterruptedException e) {
			}
			if (status == -1 && System.currentTimeMillis() > deadline)
				status = 2;
		}
		return status;
	}

	/**
	 * The DNS RCODE: 0 no error, 3 no such name.
	 */
	public synchronized int getReturnCode() {
		return returnCode;
	}

	public synchronized int getNumberOfAnswers() {
		return answers.size();
	}

	public synchronized int getType(int i) {
		return type;
	}

	/**
	 * The mail host of answer i, with its trailing dot.
	 */
	public synchronized String getAnswer(int i) {
		return (String) answers.elementAt(i);
	}
}
