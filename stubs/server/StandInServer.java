/*
 * Stand-in for the app's own server, which can't be had here. It runs on this machine, prints the
 * path and form fields of every request, answers the launch path with the apps document in the file
 * named when it starts (an empty document when none is named), and any other path (the user-day
 * request, the crash report) with a short reply.
 *
 * Run: java -cp target/classes server.StandInServer [port] [apps.xml]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StandInServer implements HttpHandler {

	public static final int PORT = 8770;

	private final HttpServer http;
	private final String apps;
	private final PrintStream log;

	public StandInServer(int port, String appsFile, PrintStream log) throws IOException {
		this.apps = appsFile == null ? "<apps/>" : new String(Files.readAllBytes(Paths.get(appsFile)), "UTF-8");
		this.log = log;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) body.write(buf, 0, n);
		String path = exchange.getRequestURI().getPath();
		StringBuilder record = new StringBuilder(path).append('\n');
		for (String field : body.toString("UTF-8").split("&")) {
			if (field.isEmpty()) continue;
			record.append("  ").append(URLDecoder.decode(field, "UTF-8").replaceFirst("=", " = ")).append('\n');
		}
		synchronized (log) {
			log.print(record);
			log.flush();
		}
		byte[] reply = (path.endsWith("/launch") ? apps : "OK").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		new StandInServer(port, args.length > 1 ? args[1] : null, System.out);
		System.out.println("Stand-in server on 127.0.0.1:" + port);
	}
}
