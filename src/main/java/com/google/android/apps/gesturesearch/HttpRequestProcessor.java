package com.google.android.apps.gesturesearch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * This is a wrapper around {@link HttpClient} which handles some error checking
 * and data extraction, in order to make {@link HttpClient} slightly easier to
 * work with.
 */
public class HttpRequestProcessor {
  private final HttpClient httpClient;
  private boolean hasSetupHostnameVerifier = false;
  
  public HttpRequestProcessor(HttpClient client) {
    httpClient = client;
  }
  
  public HttpRequestProcessor() {
    this(new DefaultHttpClient());
  }
  
  /**
   * Response from an HttpRequest
   */
  public static class HeadersAndResponse {
    private final String response;
    private final List<Header> headers;
    
    public HeadersAndResponse(String response, List<Header> headers) {
      this.response = response;
      this.headers = headers;
    }

    public String getResponse() {
      return response;
    }

    public List<Header> getHeaders() {
      return headers;
    }
  }
  
  /**
   * Response Header
   */
  public static class Header {
    private final String header;
    private final String value;
    
    public Header(String header, String value) {
      this.header = header;
      this.value = value;
    }
    
    public String getHeader() {
      return header;
    }
    
    public String getValue() {
      return value;
    }
  }

  /**
   * Executes a request.
   * 
   * @param request The request.
   * @return The response, or null if the response code was not success.
   * @throws IOException 
   * @throws ClientProtocolException 
   */
  private HttpResponse execute(HttpUriRequest request) throws ClientProtocolException, IOException {
    // Checks if hostname verifier has been set.
    if (!hasSetupHostnameVerifier) {
      // Sets strict hostname checking on the shared default SSL socket factory, once per processor
      // instance. The change applies to every client using that factory, not only httpClient.
      SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
      factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
      hasSetupHostnameVerifier = true;
    }
    // Executes the request.
    HttpResponse response = httpClient.execute(request);
    // Only an exact 200 counts as success. Any other code, including other 2xx codes such as 204,
    // gives null.
    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
      return response;
    }
    return null;
  }

  /**
   * Executes a request and returns the result as a byte array.
   * 
   * @param request The request.
   * @return The result as a byte array, or null if reading the body failed or the
   *         response code was not success.
   * @throws IOException 
   * @throws ClientProtocolException 
   */
  public byte[] executeForByteArray(HttpUriRequest request) throws ClientProtocolException, IOException {
    HttpResponse response = execute(request);
    if (response != null) {
      try {
        // A failure while reading the body returns null instead of throwing. Only failures from
        // execute itself reach the caller.
        return EntityUtils.toByteArray(response.getEntity());
      } catch (IOException e) {
      }
    }
    return null;
  }

  /**
   * Executes a request and returns the result as a string.
   * 
   * @param request The request.
   * @return The result as a string, or null if reading the body failed or the
   *         response code was not success.
   * @throws IOException 
   * @throws ClientProtocolException 
   */
  public String executeForString(HttpUriRequest request) throws ClientProtocolException, IOException {
    HttpResponse response = execute(request);
    if (response != null) {
      try {
        return EntityUtils.toString(response.getEntity());
      } catch (IOException e) {
      }
    }
    return null;
  }
  
  /**
   * Returns the body with all response headers in response order, or null on a non-200 status, a
   * body that cannot be parsed, or a read failure.
   */
  public HeadersAndResponse executeForHeadersAndResponse(HttpUriRequest request) throws ClientProtocolException, IOException {
    HttpResponse httpResponse = execute(request);
    if (httpResponse == null) {
      return null;
    }
    String response;
    try {
      response =  EntityUtils.toString(httpResponse.getEntity());
    } catch (ParseException e) {
      return null;
    } catch (IOException e) {
      return null;
    }
    
    List<Header> headers = new ArrayList<Header>();
    // Copies each header into the local Header type, so callers need no org.apache.http types.
    for (org.apache.http.Header header : httpResponse.getAllHeaders()) {
      headers.add(new Header(header.getName(), header.getValue()));
    }
    
    return new HeadersAndResponse(response, headers);
  }
}
