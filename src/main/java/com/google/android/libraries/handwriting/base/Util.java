package com.google.android.libraries.handwriting.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.zip.ZipInputStream;

/**
 * Various utility functions that are made available to components for basic
 * operations.
 */
public class Util {
  private final static String TAG = "Util";

  /**
   * Checks permission
   */
  public static boolean haveExternalStoragePermission(Context context) {
    PackageManager pm = context.getPackageManager();
    return (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
    context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
  }

  public static class StreamAndSize {
    public final InputStream is;
    public final long size;

    public StreamAndSize(InputStream is, long size) {
      this.is = is;
      this.size = size;
    }
  };

  /**
   * Opens stream by looking up a resource identifier, otherwise treating the
   * 'name' parameter as a file name.
   */
  public static StreamAndSize openStreamWithSize(
    String name, Context context) throws IOException {
    Log.i(TAG, "Opening stream "+name);
    if (context != null) {
      Resources r = context.getResources();
      // With a null type, the name must include the resource type, as in "raw/model". A result of
      // 0 means no match, and the name is then opened as a file path.
      int id = r.getIdentifier(name, null, context.getPackageName());
      Log.i(TAG, "Got resource id " + id);
      if (id > 0) {
        try {
          AssetFileDescriptor s = context.getResources().
              openRawResourceFd(id);
          // The descriptor's length is reported, so callers learn the size without reading the
          // stream.
          return new StreamAndSize(s.createInputStream(), s.getLength());
        } catch (Exception e) {
          // We cannot open as a FD, so try to get the input stream instead
          Log.e(TAG, "Caught an exception when trying to open as FD. Trying " +
                "to open as input stream.", e);
          // openRawResourceFd fails for resources that cannot be mapped as a descriptor. The plain
          // stream still works, and a size of -1 tells callers the length is unknown.
          return new StreamAndSize(context.getResources().openRawResource(id), -1);
        }
      }
    }
    Log.i(TAG, "Trying to open as file "+name);
    File s = new File(name);
    // FileInputStream is built before length() is called, so a missing file throws instead of
    // returning a size of 0.
    return new StreamAndSize(new FileInputStream(name), s.length());
  }

  /**
   * Opens stream by looking up a resource identifier or otherwise treating the
   * 'name' parameter as a file name.
   */
  public static InputStream openStream(
      String name, Context context) throws IOException {
    Log.i(TAG, "Opening stream "+name);
    if (context != null) {
      Resources r = context.getResources();
      int id = r.getIdentifier(name, null, context.getPackageName());
      Log.i(TAG, "Got resource id " + id);
      if (id > 0) {
        return context.getResources().openRawResource(id);
      }
    }
    Log.i(TAG, "Trying to open as file "+name);
    return new FileInputStream(name);
  }

  /**
   * Tries to turn a URL-like string into something that can just be opened
   * with openStream.
   */
  public static String maybeMakeFilenameFromUrl(Context context, String maybeUrl) {
    if (maybeUrl != null) {
      // URL-like names become a private file named by the decimal hashCode, which may be negative
      // (for example "-1234"). Two URLs with equal hash codes map to the same file.
      boolean matches = maybeUrl.startsWith("http:") || maybeUrl.startsWith("assets:");
      if (matches) {
        maybeUrl = getAbsoluteFilenameForPrivateFile(context, "" + maybeUrl.hashCode());
      } else if (!maybeUrl.contains("/")) {
        maybeUrl = getAbsoluteFilenameForPrivateFile(context, maybeUrl);
      }
    }
    return maybeUrl;
  }

  public static String getAbsoluteFilenameForPrivateFile(Context context, String privatePath) {
    return context.getFileStreamPath(privatePath).toString();
  }

  /**
   * Helper function for reading an InputStream into a string.
   */
  public static String readStreamToString(InputStream is) throws IOException {
    StringBuilder result = new StringBuilder();
    // Bytes are decoded as UTF-8 whatever the platform default charset is.
    InputStreamReader streamReader = new InputStreamReader(is, "UTF-8");
    char[] buf = new char[1024];
    int numRead;
    while ((numRead = streamReader.read(buf)) != -1) {
      result.append(buf, 0, numRead);
    }
    return result.toString();
  }

  /**
   * Helper function for reading an InputStream into a byte array.
   */
  public static byte[] bytesFromStream(InputStream inputStream) throws IOException {
    // available() is only an initial capacity hint, and the buffer grows as reading continues.
    ByteArrayOutputStream bos = new ByteArrayOutputStream(inputStream.available());
    byte[] buffer = new byte[1024];
    int totalBytes = 0;

    while (true) {
      int bytes = inputStream.read(buffer);

      if (bytes == -1) {
        break;
      }

      totalBytes += bytes;
      bos.write(buffer, 0, bytes);
    }

    Log.i(TAG, "Put " + totalBytes + " bytes into byte buffer");
    return bos.toByteArray();
  }

  /**
   * Checks if exists in private file dir
   */
  public static boolean privateFileExists(Context ctx, String path) {
    // Only the last path component is checked, so "a/b/x.bin" and "x.bin" test the same private
    // file.
    return ctx.getFileStreamPath(new File(path).getName()).exists();
  }

  /**
   * Checks if exists in private file dir, copying it there from assets if
   * the url points to an asset.
   */
  public static boolean fileExistsOrCopiedFromAssets(Context ctx, String url, String path ) throws IOException {
    if (!privateFileExists(ctx, path)) {
      Log.i(TAG, "File " + path + " doesn't exist yet.");
      // Only "assets:" URLs can be materialized here. Any other missing file reports false.
      if (!url.startsWith("assets:")) {
        return false;
      }
      Log.i(TAG, "Trying to create " + path + " from assets.");
      copyToDiskFromAssets(ctx, url, path);
    }
    return true;
  }

  public static String copyToDiskFromAssets(Context ctx, String asset, String filename)
      throws IOException, UnknownHostException {
    Log.i(TAG, "Copying from assets " + asset + " -> " + filename);
    AssetManager mgr = ctx.getAssets();
    // The caller must pass the "assets:" prefix, because it is stripped by length without
    // checking.
    String shortName = asset.substring("assets:".length());
    InputStream is = mgr.open(shortName);
    if (shortName.endsWith(".zip")) {
      ZipInputStream zis = new ZipInputStream(is);
      // For ".zip" assets, only the first entry's contents are written to the file, not the
      // archive itself.
      zis.getNextEntry();
      is = zis;
    }

    // writeStreamToFile closes the input stream itself.
    writeStreamToFile(is, filename);
    is.close();
    Log.i(TAG, "Done copying. Filename: " + filename);
    return filename;
  }

  public static void writeStreamToFile(InputStream is, String filename) throws IOException {
    BufferedOutputStream fos = null;
    try {
      fos = new BufferedOutputStream(new FileOutputStream(filename));
      byte[] buf = new byte[1024];
      while (true) {
        int numRead = is.read(buf);
        if (numRead < 0) {
          break;
        }

        fos.write(buf, 0, numRead);
      }
    } finally {
      // This closes the caller's stream as well as the output file, on errors too.
      is.close();
      if (fos != null) {
        fos.close();
      }
    }
  }
}
