// Replacement for the Twitter REST server, which can't be had here: an HTTP server on 127.0.0.1 at a
// free port that takes twitter4j's POST of statuses/update.json, keeps each status text it was sent
// and answers with a status JSON built from that text. twitter4j goes to it when the system property
// twitter4j.restBaseURL is set to restBaseURL(). By hand: java -cp <classpath> twitterserver.TwitterServer
package twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import twitter4j.JSONObject;

public class TwitterServer {
	private final HttpServer server;
	private final List<String> statuses = new CopyOnWriteArrayList<String>();

	public TwitterServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/statuses/update.json", this::update);
		server.start();
	}

	/**
	 * Unlike Twitter, no OAuth signature is checked, so any token is accepted.
	 */
	private void update(HttpExchange exchange) throws IOException {
		String status = null;
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (pair.startsWith("status=")) {
				status = URLDecoder.decode(pair.substring("status=".length()), StandardCharsets.UTF_8);
			}
		}
		if (!"POST".equals(exchange.getRequestMethod()) || status == null) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		statuses.add(status);
		// The reply holds only id and text, where Twitter's status has many more fields.
		byte[] answer = new JSONObject().put("id", statuses.size()).put("text", status).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	public String restBaseURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	// The status texts received so far, oldest first.
	public List<String> statuses() {
		return statuses;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("-Dtwitter4j.restBaseURL=" + new TwitterServer().restBaseURL());
	}
}
