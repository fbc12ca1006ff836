/*
 * Sends one HTTP POST per call over HttpURLConnection and returns the body of a 200 answer as
 * UTF-8 text. Any other status, a timeout or an I/O error surfaces as IOException.
 */
package com.google.android.libraries.handwriting.networkrecognizer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts requests to the handwriting server and reads its answers.
 */
public class HandwritingHttpClient {
  /**
   * Applied to connecting and to reading alike, so a stalled server fails a post after about 10 s
   * at either stage.
   */
  private static final int TIMEOUT_MS = 10000;

  public static HandwritingHttpClient getNewHttpClient() {
    return new HandwritingHttpClient();
  }

  /** Posts the body and returns the answer; an answer other than 200 throws. */
  public String post(String url, String contentType, byte[] body) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      // Must be set before getOutputStream, which otherwise refuses to open a request body.
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", contentType);
      OutputStream out = connection.getOutputStream();
      out.write(body);
      out.close();
      int code = connection.getResponseCode();
      if (code != HttpURLConnection.HTTP_OK) {
        throw new IOException("Server answered " + code);
      }
      InputStream in = connection.getInputStream();
      // The bytes are gathered whole and decoded once, so a multi-byte character split across two
      // 1024-byte reads still decodes correctly.
      ByteArrayOutputStream answer = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int n;
      while ((n = in.read(buffer)) > 0) {
        answer.write(buffer, 0, n);
      }
      in.close();
      return answer.toString("UTF-8");
    } finally {
      // Runs on success and on every exception, releasing the connection either way.
      connection.disconnect();
    }
  }
}
