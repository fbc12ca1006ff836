/*
 * Uploads the app's stored session log to a log server on a background executor, then stops the
 * service that asked for it. upload() uses the static sUploadingTask so a call made while an
 * upload is running does nothing. run() holds a CPU wake lock while uploadLogs reads sessions.log,
 * builds a query URL with a timestamp, version code and indexer sizes, and POSTs the encoded
 * bytes. The file is deleted only when the reply contains "OK". The static field is cleared before
 * the wake lock is released and the service stopped.
 */
package com.google.android.apps.gesturesearch;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Uploads session logs on behalf of a service.
 */
public class UploadTask implements Runnable {

  private static final String LOG_TAG = "SessionUploader";
  private static final String LOG_URL = "https://gesturesearch.example/gs";
  private static final String NOTHING_TO_UPLOAD = "Nothing to upload";

  private Service mService;
  private long mJobID;

  /**
   * Starts an upload unless one is already running.
   * 
   * @param service the service to stop once the upload finishes
   */
  public static synchronized void upload(Service service) {
    // The check and the set happen under the class lock, so only one task is created until run()
    // clears the field.
    if (sUploadingTask == null) {
      sUploadingTask = new UploadTask(service, 0);
      GShellApp.getApplication().execute(sUploadingTask);
    }
  }

  private static volatile UploadTask sUploadingTask = null;

  private UploadTask(Service service, long id) {
    mService = service;
    mJobID = id;
  }

  @Override
  public void run() {
    GShellWakeLock.acquireCpuWakeLock(mService);
    uploadLogs(mService);
    // Cleared whatever the upload result, so the next upload() call can start a new task.
    sUploadingTask = null;
    GShellWakeLock.release();
    mService.stopSelf();
  }

  /**
   * Uploads the session logs.
   * 
   * @param context
   * @return upload result.
   */
  public String uploadLogs(Context context) {
    // Returns the server reply, null if the POST threw, or NOTHING_TO_UPLOAD when the log could
    // not be read.
    String result = null;
    byte[] data = readSessionLogs(context);
    if (data != null) {
      String info = collectLogMetaInfo(context);
      result = performHttpPost(context, info, data);

      // Substring match anywhere in the reply; on any other reply the file stays, so a later
      // upload sends it again.
      if (result != null && result.contains("OK")) {
        // Clear session logs after successfully uploading it.
        context.deleteFile("sessions.log");
      }
    } else {
      result = NOTHING_TO_UPLOAD;
    }
    return result;
  }

  /** The server that receives the logs: the "log_url" setting, LOG_URL by default. */
  public static String getLogUrl(Context context) {
    return context.getSharedPreferences(GShellConstants.PREF_FILE_NAME, Context.MODE_PRIVATE)
        .getString(GShellConstants.LOG_URL_KEY, LOG_URL);
  }

  private String collectLogMetaInfo(Context context) {
    // The current time in milliseconds is sent as the log id.
    long logID = System.currentTimeMillis();
    String dataBody = "sessions";

    SharedPreferences preferences = context.getSharedPreferences(
        GShellConstants.PREF_FILE_NAME, Context.MODE_PRIVATE);
    // Each indexer count is 0 when its key is absent.
    int appsSize = preferences.getInt("indexer_size_1", 0);
    int settingsSize = preferences.getInt("indexer_size_6", 0);
    int contactsSize = preferences.getInt("indexer_size_0", 0);
    int bookmarksSize = preferences.getInt("indexer_size_3", 0);
    int musicSize = preferences.getInt("indexer_size_5", 0);

    StringBuilder builder = new StringBuilder();
    // This yields <log url>?l=<ms>&d=sessions&b=<version>&as=..&ss=..&cs=..&bs=..&ms=..
    builder.append(getLogUrl(context));
    builder.append("?l=");
    builder.append(logID);
    builder.append("&d=");
    builder.append(URLEncoder.encode(dataBody));
    builder.append("&b=");
    // Stays 0 when the package lookup fails.
    long versionCode = 0;
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException nnfe) {
      Log.e(LOG_TAG, "cannot find the package", nnfe);
    }

    builder.append(versionCode);
    builder.append("&as=");
    builder.append(appsSize);
    builder.append("&ss=");
    builder.append(settingsSize);
    builder.append("&cs=");
    builder.append(contactsSize);
    builder.append("&bs=");
    builder.append(bookmarksSize);
    builder.append("&ms=");
    builder.append(musicSize);
    return builder.toString();
  }

  /**
   * The reply comes from HttpRequestProcessor.executeForString; an IOException is logged and
   * yields null.
   */
  private String performHttpPost(Context context, String urlInfo, byte[] data) {
    HttpPost request;
    String result = null;
    try {
      request = new HttpPost(urlInfo);
      byte[] out = HexEncoder.encode(data);
      request.setEntity(new ByteArrayEntity(out));
      HttpRequestProcessor processor = new HttpRequestProcessor(new DefaultHttpClient());
      result = processor.executeForString(request);
    } catch (IOException ioe) {
      Log.e(LOG_TAG, "cannot upload logs", ioe);
    }
    return result;
  }

  /**
   * Read session logs in a byte stream.
   */
  private static byte[] readSessionLogs(Context context) {
    BufferedInputStream sessionLogStream = null;
    byte[] logBytes = null;
    ByteArrayOutputStream logStream = new ByteArrayOutputStream(1024 * 4);
    DataOutputStream dataOutput = new DataOutputStream(logStream);
    try {
      // Try to open session logs and stream out.
      sessionLogStream = new BufferedInputStream(
          context.openFileInput("sessions.log"));
      byte[] buffer = new byte[1024 * 4];
      while (sessionLogStream.available() > 0) {
        int bytesRead = sessionLogStream.read(buffer);
        dataOutput.write(buffer, 0, bytesRead);
      }
      logBytes = logStream.toByteArray();
    } catch (IOException e) {
      Log.e(LOG_TAG, "sessions.log cannot be found");
    } finally {
      // Close failures are only logged and do not change the returned bytes.
      try {
        if (sessionLogStream != null) {
          sessionLogStream.close();
        }
        logStream.close();
        dataOutput.close();
      } catch (IOException e) {
        Log.e(LOG_TAG, "cannot close log stream", e);
      }
    }
    return logBytes;
  }
}
