/*
 * Stand-in for the Internet the app reaches, which can't be reached here: the ping host
 * (www.google.com), the speed-test download and upload hosts, the external IP service and the ad
 * server. stubs/hosts points their names at this machine; a SOCKS5 front (socksProxyHost and
 * socksProxyPort) takes every connection, delays it by a set latency, paces its bytes to a fixed
 * bandwidth, as a real link would, and relays it to a plain HTTP server that answers by Host.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class InternetStandIn {
	public static final int LATENCY_MS = 40;
	public static final int BYTES_PER_SECOND = 512 * 1024; // 4 Mbit/s
	public static final int DOWNLOAD_SIZE = 1024 * 1024;
	public static final String AD_LINK = "http://www.adclick.example/offer";
	/** Added to LATENCY_MS for a slower link, and the upload host's status; stop() resets both. */
	public static volatile int extraLatencyMs = 0;
	public static volatile int uploadStatus = 200;
	/** Host and path of every request served, in order. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer http;
	private static ServerSocket socks;
	private static ExecutorService pool;

	private InternetStandIn() {
	}

	public static synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		requests.clear();
		pool = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "internet-stand-in");
			thread.setDaemon(true);
			return thread;
		});
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
		http.createContext("/", InternetStandIn::serve);
		http.setExecutor(pool);
		http.start();
		socks = new ServerSocket();
		socks.setReuseAddress(true);
		socks.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("socksProxyPort")));
		final ServerSocket listening = socks;
		final InetSocketAddress target = http.getAddress();
		pool.execute(() -> {
			while (!listening.isClosed()) {
				try {
					Socket client = listening.accept();
					pool.execute(() -> relay(client, target));
				} catch (IOException closed) {
					return;
				}
			}
		});
	}

	public static synchronized void stop() throws IOException {
		if (http == null) {
			return;
		}
		socks.close();
		http.stop(0);
		pool.shutdownNow();
		http = null;
		extraLatencyMs = 0;
		uploadStatus = 200;
	}

	// SOCKS5 CONNECT without authentication; every destination goes to the HTTP server
	private static void relay(Socket client, InetSocketAddress target) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();
			in.readUnsignedByte();
			in.skipBytes(in.readUnsignedByte());
			out.write(new byte[] { 5, 0 });
			byte[] head = new byte[4];
			in.readFully(head);
			int addressType = head[3];
			in.skipBytes(addressType == 1 ? 4 : addressType == 4 ? 16 : in.readUnsignedByte());
			in.readUnsignedShort();
			Thread.sleep(LATENCY_MS + extraLatencyMs);
			Socket server = new Socket(Proxy.NO_PROXY);
			server.connect(target);
			out.write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
			AtomicInteger open = new AtomicInteger(2);
			pool.execute(() -> pipe(client, server, open));
			pipe(server, client, open);
		} catch (IOException | InterruptedException e) {
			closeQuietly(client);
		}
	}

	// Copies one direction at BYTES_PER_SECOND; the last direction to end closes both sockets
	private static void pipe(Socket from, Socket to, AtomicInteger open) {
		byte[] buffer = new byte[8192];
		long start = System.nanoTime();
		long sent = 0;
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				sent += read;
				long ahead = sent * 1000 / BYTES_PER_SECOND - (System.nanoTime() - start) / 1000000;
				if (ahead > 0) {
					Thread.sleep(ahead);
				}
			}
			to.shutdownOutput();
		} catch (IOException | InterruptedException e) {
			closeQuietly(to);
		}
		if (open.decrementAndGet() == 0) {
			closeQuietly(from);
			closeQuietly(to);
		}
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		requests.add(host + path);
		byte[] request = exchange.getRequestBody().readAllBytes();
		if (host.equals("www.google.com")) {
			reply(exchange, 200, "ok".getBytes());
		} else if (host.equals("www.speedhost.example") && path.equals("/wifi/download.txt")) {
			exchange.sendResponseHeaders(200, DOWNLOAD_SIZE);
			try (OutputStream body = exchange.getResponseBody()) {
				byte[] block = new byte[8192];
				Arrays.fill(block, (byte) 'x');
				for (int written = 0; written < DOWNLOAD_SIZE; written += block.length) {
					body.write(block, 0, Math.min(block.length, DOWNLOAD_SIZE - written));
				}
			}
		} else if (host.equals("www.uploadhost.example") && path.equals("/wifi/upload.aspx")) {
			reply(exchange, uploadStatus, ("received " + request.length + " bytes").getBytes());
		} else if (host.equals("ipservice.example") && path.equals("/links/getip.aspx")) {
			reply(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress().getBytes());
		} else if (host.equals("www.adserver.example")) {
			serveAd(exchange, path, new String(request, StandardCharsets.UTF_8));
		} else {
			reply(exchange, 404, "not found".getBytes());
		}
	}

	// The ad server: the interstitial page, an image, a plain GET and a form POST
	private static void serveAd(HttpExchange exchange, String path, String form) throws IOException {
		if (path.equals("/ads/interstitial.html")) {
			reply(exchange, 200, ("<html><body><h2>Internet Manager Pro</h2>"
					+ "<a href=\"" + AD_LINK + "\">Get it now</a></body></html>").getBytes());
		} else if (path.equals("/ads/banner.png")) {
			reply(exchange, 200, Files.readAllBytes(new File("stubs/internet/ad.png").toPath()));
		} else if (path.equals("/ads/track")) {
			reply(exchange, 200, "ok".getBytes());
		} else if (path.equals("/ads/post") && exchange.getRequestMethod().equals("POST")) {
			TreeMap<String, String> fields = new TreeMap<String, String>();
			for (String pair : form.split("&")) {
				String[] parts = pair.split("=", 2);
				fields.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
			}
			reply(exchange, 200, ("received " + fields).getBytes());
		} else {
			reply(exchange, 404, "not found".getBytes());
		}
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
