/*
 * Stands in for the click-tracking (reportUserClicked) CGI server of the maker's web host:
 * ruc.cgi (the POST commands at RucLocation2), r2.cgi (tracked links, RucLocation),
 * remove.cgi (unsubscribe links, RucLocation3) and rucimage/ (web-bug images, RucLocation4).
 *
 * Start it, after the program is compiled (mvn compile), with
 *     java -cp target/classes standin.RucServer <port> <data folder>
 * It listens on 127.0.0.1:<port> only and keeps its data in the folder (created if missing):
 * users.properties (user ID = password), upload<user>_<mail SN hex>.txt (the password of the
 * mailing, then its URLs in order) and clicks<user>.txt (the clicks not yet deleted).
 * Any path answers: a POST is a command, a GET with a query is a tracked or unsubscribe link,
 * a GET of a path ending in .gif is a web bug. Set in the tracking preferences (port 8086):
 *     RucLocation  http://127.0.0.1:8086/cgi-bin/r2.cgi
 *     RucLocation2 http://127.0.0.1:8086/cgi-bin/ruc.cgi
 *     RucLocation3 http://127.0.0.1:8086/cgi-bin/remove.cgi
 *     RucLocation4 http://127.0.0.1:8086/rucimage/
 * The user ID must be a decimal number, as the link tokens need.
 */
package standin;

import com.briteria.adtoone.ruc.RucElement;
import com.briteria.adtoone.ruc.RucEncoderDecoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

public class RucServer implements HttpHandler {

	/** A transparent 1x1 GIF, served for every web-bug request. */
	private static final byte[] GIF = {
		'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
		0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
		0x21, (byte) 0xf9, 4, 1, 0, 0, 0, 0,
		0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b };

	private final File folder;
	private final Properties users = new Properties();
	private final HttpServer server;

	public RucServer(int port, File folder) throws IOException {
		this.folder = folder;
		folder.mkdirs();
		File file = new File(folder, "users.properties");
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				users.load(in);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The port listened on (useful when 0 was given). */
	public int getPort() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java standin.RucServer <port> <data folder>");
			System.exit(2);
		}
		RucServer rucServer = new RucServer(Integer.parseInt(args[0]), new File(args[1]));
		rucServer.start();
		String base = "http://127.0.0.1:" + rucServer.getPort();
		System.out.println("RucServer listening; data in " + new File(args[1]).getAbsolutePath());
		System.out.println("RucLocation=" + base + "/cgi-bin/r2.cgi");
		System.out.println("RucLocation2=" + base + "/cgi-bin/ruc.cgi");
		System.out.println("RucLocation3=" + base + "/cgi-bin/remove.cgi");
		System.out.println("RucLocation4=" + base + "/rucimage/");
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			if (ex.getRequestMethod().equals("POST")) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
				reply(ex, 200, "text/plain", command(body).getBytes(Charset.defaultCharset()));
			} else if (query == null && path.endsWith(".gif")) {
				int slash = path.lastIndexOf('/') + 1;
				String host = ex.getRequestHeaders().getFirst("Host");
				// the web bug's own location stands for its URL in the click log
				click(path.substring(slash, path.length() - 4),
					"http://" + (host != null ? host : "127.0.0.1:" + getPort()) + path.substring(0, slash));
				reply(ex, 200, "image/gif", GIF);
			} else {
				String target = query == null ? null : click(query.trim(), null);
				if (target == null) {
					reply(ex, 404, "text/plain", "unknown link\n".getBytes(StandardCharsets.US_ASCII));
				} else {
					ex.getResponseHeaders().set("Location", target);
					reply(ex, 302, "text/plain", ("moved to " + target + "\n").getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", "error\n".getBytes(StandardCharsets.US_ASCII));
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	/**
	 * Runs one command: the body is the elements, each URL-encoded, joined by '&amp;' (CGIPostForm).
	 * Replies OK or NG as the first line. Both sides use the platform charset, as CGIPostForm does.
	 */
	synchronized String command(String body) throws IOException {
		String[] p = body.split("&", -1);
		for (int i = 0; i < p.length; i++) {
			p[i] = URLDecoder.decode(p[i], Charset.defaultCharset());
		}
		String user = p.length > 1 ? userKey(p[1]) : null;
		if (user == null) {
			return "NG\n";
		}
		String password = users.getProperty(user);
		if (p[0].equals("PASSREGISTERED")) {
			return password != null ? "OK\n" : "NG\n";
		}
		if (p[0].equals("CHANGEPASS")) {
			if (p.length != 4 || !p[2].equals(password == null ? "" : password) || p[3].length() == 0) {
				return "NG\n";
			}
			users.setProperty(user, p[3]);
			try (FileOutputStream out = new FileOutputStream(new File(folder, "users.properties"))) {
				users.store(out, "click-tracking users: ID=password");
			}
			return "OK\n";
		}
		// every other command needs the user's registered password
		if (p.length < 3 || !p[2].equals(password)) {
			return "NG\n";
		}
		File clicks = new File(folder, "clicks" + user + ".txt");
		if (p[0].equals("UPLOAD")) {
			// UPLOAD user password mailSN N url#0 ... url#N-1
			int n = p.length > 4 ? Integer.parseInt(p[4]) : -1;
			if (n < 0 || p.length != 5 + n) {
				return "NG\n";
			}
			StringBuilder sb = new StringBuilder(p[2]).append('\n');
			for (int i = 0; i < n; i++) {
				sb.append(p[5 + i]).append('\n');
			}
			String sn = String.format("%05x", Integer.parseInt(p[3]));
			Files.write(new File(folder, "upload" + user + "_" + sn + ".txt").toPath(),
				sb.toString().getBytes(StandardCharsets.UTF_8));
			return "OK\n";
		}
		if (p[0].equals("DOWNLOAD")) {
			// the clicks grouped by mail: clicklist<mail SN hex>, then date TAB id TAB url TAB mail type
			Map<String, StringBuilder> mails = new LinkedHashMap<String, StringBuilder>();
			for (String line : readLines(clicks)) {
				int tab = line.indexOf('\t');
				mails.computeIfAbsent(line.substring(0, tab), k -> new StringBuilder())
					.append(line.substring(tab + 1)).append('\n');
			}
			StringBuilder sb = new StringBuilder("OK\n");
			for (Map.Entry<String, StringBuilder> mail : mails.entrySet()) {
				sb.append("clicklist").append(mail.getKey()).append('\n').append(mail.getValue());
			}
			return sb.toString();
		}
		if (p[0].equals("CHECKLOG")) {
			return "OK\n" + (readLines(clicks).size() > 0) + "\n";
		}
		if (p[0].equals("DELETECLICKLIST")) {
			clicks.delete();
			return "OK\n";
		}
		return "NG\n";
	}

	/**
	 * Records a click on the link or web bug whose token is given and returns the URL recorded
	 * (the link's target), or null for a token that no upload decodes. The token is decoded with
	 * the password its mailing was uploaded with (checked then against the user's password).
	 */
	synchronized String click(String token, String webBugURL) throws IOException {
		File[] files = folder.listFiles();
		for (int f = 0; files != null && f < files.length; f++) {
			String name = files[f].getName();
			int bar = name.indexOf('_');
			if (!name.startsWith("upload") || bar == -1 || !name.endsWith(".txt")) {
				continue;
			}
			String user = name.substring(6, bar);
			String sn = name.substring(bar + 1, name.length() - 4);
			List<String> lines = readLines(files[f]);
			RucElement element = null;
			try {
				element = RucEncoderDecoder.decode(token, lines.get(0));
			} catch (Exception e) {
				// not a token
			}
			if (element == null || element.getMailSN() != Integer.parseInt(sn, 16)
					|| !String.valueOf(element.getUserID()).equals(user)) {
				continue;
			}
			String url = webBugURL;
			if (url == null) {
				if (element.getUrlSN() + 1 >= lines.size()) {
					return null;
				}
				url = lines.get(element.getUrlSN() + 1);
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/kk:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			String line = sn + "\t" + format.format(new Date()) + "\t" + element.getIdSN() + "\t" + url
				+ "\t" + element.getMailType() + "\n";
			Files.write(new File(folder, "clicks" + user + ".txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return url;
		}
		return null;
	}

	/** The user ID as the token carries it (a decimal number without leading zeros), else null. */
	private static String userKey(String userID) {
		try {
			return String.valueOf(Integer.parseInt(userID.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static List<String> readLines(File file) throws IOException {
		return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
	}
}
