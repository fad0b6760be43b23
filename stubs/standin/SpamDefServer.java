/*
 * Stands in for the spam-definition web server www.spamdefs.example, from which SpamCheck
 * downloads http://www.spamdefs.example/adtoone/spamdef.txt (and spamdef_<charset>.txt) before
 * every send, refusing to send when it cannot. The URLs are fixed in the program, so this server
 * is an HTTP proxy: point the settings at it (ProxyOption=true, ProxyHost=127.0.0.1,
 * ProxyPort=<port>) and it answers GET http://www.spamdefs.example/adtoone/<file> with
 * <folder>/<file> (404 if missing). A proxy request for any other host (such as the click-tracking
 * stand-in RucServer) is passed on to that host and its answer relayed, as a real proxy would.
 *
 * Start it, after the program is compiled (mvn compile), with
 *     java -cp target/classes standin.SpamDefServer <port> [<folder>]
 * The folder defaults to stubs/standin/spamdefs, whose spamdef.txt lists a few words. File
 * format (LF line ends, read by SpamCheck): line 1 ON or OFF; after ON five lines of
 * TAB-separated words, none blank, in this order: sender address, reply-to, sender name,
 * subject, body. A listed word found (case-sensitive) in that field blocks the send and sets
 * MAYS=true, which blocks every later send until it is removed from the settings.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class SpamDefServer implements HttpHandler {

	private static final String HOST = "www.spamdefs.example";
	private static final String PATH = "/adtoone/";

	private final File folder;
	private final HttpServer server;

	public SpamDefServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1 || args.length > 2) {
			System.err.println("usage: java standin.SpamDefServer <port> [<folder>]");
			System.exit(2);
		}
		File folder = new File(args.length > 1 ? args[1] : "stubs/standin/spamdefs");
		SpamDefServer s = new SpamDefServer(Integer.parseInt(args[0]), folder);
		s.start();
		System.out.println("SpamDefServer listening; files in " + folder.getAbsolutePath());
		System.out.println("ProxyOption=true ProxyHost=127.0.0.1 ProxyPort=" + s.getPort());
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			// A proxy request carries the whole URL; a direct one names the host in Host:.
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			if (host != null && host.indexOf(':') != -1)
				host = host.substring(0, host.indexOf(':'));
			String path = uri.getPath();
			File file = null;
			if (ex.getRequestMethod().equals("GET") && HOST.equalsIgnoreCase(host)
					&& path != null && path.startsWith(PATH)) {
				String name = path.substring(PATH.length());
				if (name.length() > 0 && name.indexOf('/') == -1 && !name.startsWith("."))
					file = new File(folder, name);
			}
			if (file != null && file.isFile()) {
				reply(ex, 200, Files.readAllBytes(file.toPath()));
			} else if (uri.getHost() != null && !HOST.equalsIgnoreCase(host)) {
				forward(ex, uri);
			} else {
				reply(ex, 404, ("not found: " + uri + "\n").getBytes(StandardCharsets.ISO_8859_1));
			}
			System.out.println(ex.getRequestMethod() + " " + uri + " " + ex.getResponseCode());
		} finally {
			ex.close();
		}
	}

	/** Sends the request on to the host its URL names and relays the answer (502 if unreachable). */
	private static void forward(HttpExchange ex, URI uri) throws IOException {
		byte[] answer;
		try {
			HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection(Proxy.NO_PROXY);
			c.setInstanceFollowRedirects(false);
			c.setRequestMethod(ex.getRequestMethod());
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
				if (!h.getKey().matches("(?i)proxy-.*|connection|keep-alive"))
					for (String v : h.getValue())
						c.addRequestProperty(h.getKey(), v);
			byte[] body = ex.getRequestBody().readAllBytes();
			if (body.length > 0) {
				c.setDoOutput(true);
				c.getOutputStream().write(body);
			}
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			answer = in != null ? in.readAllBytes() : new byte[0];
			for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet())
				if (h.getKey() != null && !h.getKey().matches("(?i)transfer-encoding|content-length|connection|keep-alive"))
					ex.getResponseHeaders().put(h.getKey(), h.getValue());
			ex.sendResponseHeaders(c.getResponseCode(), answer.length > 0 ? answer.length : -1);
		} catch (IOException e) {
			reply(ex, 502, ("cannot reach " + uri + ": " + e + "\n").getBytes(StandardCharsets.ISO_8859_1));
			return;
		}
		ex.getResponseBody().write(answer);
		ex.getResponseBody().close();
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain");
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
