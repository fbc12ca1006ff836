package standin;

import com.google.android.apps.gesturesearch.data.SessionProtos.Session;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the log server on this machine, not the real service. It takes the app's session
 * log uploads (a hex-encoded stream of length-delimited Session messages, POSTed to the log URL)
 * and prints each session, answering "OK"; and its handwriting feedback (POSTed to the log URL
 * followed by /feedback), printing the label and the ink.
 *
 * Run: mvn -B -q test-compile exec:java -Dexec.mainClass=standin.LogServer
 *      -Dexec.classpathScope=test [-Dexec.args=PORT]
 */
public class LogServer {
  private final HttpServer server;
  /** The sessions received, oldest first. */
  public final List<Session> sessions = new ArrayList<Session>();

  public LogServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
  }

  public void start() {
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  /** The URL to give the app's log_url setting. */
  public String logUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/gs";
  }

  private void handle(HttpExchange exchange) throws IOException {
    byte[] body;
    try (InputStream in = exchange.getRequestBody()) {
      body = in.readAllBytes();
    }
    String query = exchange.getRequestURI().getRawQuery();
    String answer;
    if (exchange.getRequestURI().getPath().endsWith("/feedback")) {
      System.out.println("Feedback " + decode(query) + "\n" + new String(body,
          StandardCharsets.UTF_8));
      answer = "OK";
    } else {
      System.out.println("Upload " + decode(query));
      answer = readSessions(body);
    }
    byte[] out = answer.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, out.length);
    try (OutputStream os = exchange.getResponseBody()) {
      os.write(out);
    }
  }

  private String readSessions(byte[] hex) {
    try {
      ByteArrayInputStream in = new ByteArrayInputStream(fromHex(hex));
      Session session;
      while ((session = Session.parseDelimitedFrom(in)) != null) {
        synchronized (sessions) {
          sessions.add(session);
        }
        System.out.println("  session " + session.getTimestamp() + " version "
            + session.getVersion() + (session.getEmbeded() ? " embedded" : "") + ", "
            + session.getTouchesCount() + " touches, " + session.getResultsCount()
            + " results, " + (session.getSelected() ? "picked position "
            + session.getSelectedTarget() + " of type " + session.getSelectedType() : "no pick")
            + ", index " + session.getIndexSize().getAppSize() + " apps "
            + session.getIndexSize().getContactSize() + " contacts");
      }
      return "OK";
    } catch (IOException | IllegalArgumentException e) {
      System.out.println("  unreadable upload: " + e);
      return "ERROR";
    }
  }

  private static byte[] fromHex(byte[] hex) {
    if (hex.length % 2 != 0) {
      throw new IllegalArgumentException("odd hex length");
    }
    byte[] data = new byte[hex.length / 2];
    for (int i = 0; i < data.length; i++) {
      data[i] = (byte) Integer.parseInt(new String(hex, i * 2, 2, StandardCharsets.US_ASCII), 16);
    }
    return data;
  }

  private static String decode(String query) {
    return query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8);
  }

  public static void main(String[] args) throws IOException {
    LogServer server = new LogServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    server.start();
    System.out.println("Log server stand-in at " + server.logUrl());
  }
}
