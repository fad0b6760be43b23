package com.briteria.sol1.net;

import java.io.IOException;
import java.net.URL;

/**
 * An HTTP connection to url that goes through the HTTP proxy proxyHost:proxyPort (the ProxyOption,
 * ProxyHost and ProxyPort settings). It is the JDK's own HTTP connection class, which callers
 * cast it to; the JVM needs --add-exports java.base/sun.net.www.protocol.http=ALL-UNNAMED.
 */
public class HttpURLConnectionViaProxy extends sun.net.www.protocol.http.HttpURLConnection {

	/**
	 * protocol ("http" or null) and the last argument (always 0) are not used: the protocol is
	 * the URL's.
	 */
	public HttpURLConnectionViaProxy(String proxyHost, int proxyPort, URL url, String protocol, int unused)
			throws IOException {
		// The proxy host and port go to the JDK class, which connects through that proxy rather
		// than straight to the URL's host.
		super(url, proxyHost, proxyPort);
	}
}
