package com.briteria.sol1.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Posts a set of parameters to a CGI via POST.
 * <P>
 * The submit methods post a Vector of the parameters and
 * return the CGI's response (read line by line) as a Vector of Strings.
 */
public class CGIPostForm {
// ================================  PRIVATE DATA MEMBERS  ======================================

	private URL url;
    private boolean useProxy;
    private String proxyHost;
    private int proxyPort;

// ================================  PUBLIC METHODS  ============================================

	/**
	 * Initializes the form handler with the URL for the CGI
	 * and then submits the form parameters to that CGI when
	 * <code>submit</code> is invoked.
	 * @param cgiURL The URL for the CGI that will process the form
	 *   parameters
	 * @param useProxy Whether to use proxy server
	 * @param proxyHost Proxy server host name
	 * @param proxyPort Proxy server port number
	 */
	public CGIPostForm(String cgiURL, boolean useProxy, 
			String proxyHost, int proxyPort) throws MalformedURLException {
		url = new URL(cgiURL);
		this.useProxy = useProxy;
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
	}
			
	/**
	 * Posts a set of parameters contained in a Vector to a CGI.
	 * Each element is URL encoded and the elements are joined with '&amp;'.
	 * @param formParameters A vector containing the parameters
	 * @return A Vector String lines being the response of the CGI
	 * @exception Exception
	 */
	public Vector submitOriginal(Vector formParameters) throws Exception {
		
		// A direct connection with no proxy; submit handles the proxy case.
		URLConnection cgi = url.openConnection();  // open a connection
		cgi.setDoOutput(true);                     // we want to do output
		cgi.setDoInput(true);                      // we want to do input
		cgi.setAllowUserInteraction(false);
		
		FilterOutputStream out = new DataOutputStream(
				cgi.getOutputStream()); // write out
		out.write(createQuery(formParameters));  // the parameters
		// The body has to be written and closed before getInputStream, which sends the request and
		// waits for the reply.
		out.close();
		
		//  Read the response
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(cgi.getInputStream()));
		String line = null;
		Vector response = new Vector();

		while ((line = reader.readLine()) != null) {
			response.addElement(line);
		}
		
		reader.close();
		
		return response;
	}
	
	/**
	 * Posts the parameters to the CGI, going through the proxy server if one is configured.
	 */
	public Vector submit(Vector formParameters) throws Exception {
		
		HttpURLConnectionViaProxy proxyServerCGI = null;
		URLConnection cgi = null;
		if (useProxy) {
			// The proxy connection sets POST explicitly and connects before the output stream is
			// requested.
			proxyServerCGI = new HttpURLConnectionViaProxy(proxyHost, 
					proxyPort, url, null, 0);
			proxyServerCGI.setDoInput(true);                     // we want to do input
			proxyServerCGI.setDoOutput(true);                     // we want to do output
			proxyServerCGI.setAllowUserInteraction(false);
			proxyServerCGI.setRequestMethod("POST");
			proxyServerCGI.connect();
		} else {
			cgi = url.openConnection();  // open a connection
			cgi.setDoOutput(true);                     // we want to do output
			cgi.setDoInput(true);                      // we want to do input
			cgi.setAllowUserInteraction(false);
		}
		
		DataOutputStream out = null;
		if (useProxy) {
			out = new DataOutputStream(proxyServerCGI.getOutputStream());
		} else {
			out = new DataOutputStream(cgi.getOutputStream()); 
		}
		
		out.write(createQuery(formParameters));  // the parameters
		// The flush and close complete the request body before the response is read.
		out.flush();				
		out.close();
		
		//  Read the response
		BufferedReader reader = null;
		if (useProxy) {
			reader = new BufferedReader(
				new InputStreamReader(proxyServerCGI.getInputStream()));
		} else {			
			reader = new BufferedReader(
				new InputStreamReader(cgi.getInputStream()));
		}
		String line = null;
		Vector response = new Vector();

		while ((line = reader.readLine()) != null) {
			response.addElement(line);
		}
		
		reader.close();
		
		// Only the proxy connection is disconnected; the direct connection is simply left open.
		if (proxyServerCGI != null) {
			proxyServerCGI.disconnect();
		}
		return response;
	}

	private byte[] createQuery(Vector formParameters) {

		StringBuffer buf = new StringBuffer();

		// Each element is encoded whole, so "a=b" becomes "a%3Db"; keys and values cannot be sent
		// separately.
		for (int i = 0; i < formParameters.size(); ++i) {
			// The one-argument encode uses the platform default encoding.
			buf.append(URLEncoder.encode(formParameters.elementAt(i).toString()));
			if (i < formParameters.size() - 1) {
				// An empty Vector gives an empty body; no '&' follows the last element.
				buf.append("&");
			}
		}
		
		// getBytes uses the platform default charset, but encoded output is ASCII, so the charset
		// makes no difference.
		return buf.toString().getBytes();
	}
}
