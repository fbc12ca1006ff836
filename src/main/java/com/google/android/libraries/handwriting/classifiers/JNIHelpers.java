package com.google.android.libraries.handwriting.classifiers;

import android.content.Context;
import android.os.Build;

import com.google.android.libraries.handwriting.base.Stroke;
import com.google.android.libraries.handwriting.base.StrokeList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JNIHelpers {
  private final static String TAG = "JNIHelpers";

  /**
   * Load a native library, falling back to extracting the .so file from the
   * apk into the app's files directory and loading it from there.
   */
  public static boolean loadHandwritingLibraryFailsafe(String libname, Context context) {
    try {
      System.loadLibrary(libname);
    } catch (UnsatisfiedLinkError ignored) {
      // Copy the .so file out of the apk and try again.
      final String ourLibName = "lib" + libname + ".so";
      final String myDirPathname = context.getFilesDir() + File.separator + ourLibName;
      final String apkPathname = context.getApplicationInfo().sourceDir;

      // Ensure that no old .so file hangs around.
      (new File(myDirPathname)).delete();

      try {
        // Only the primary ABI directory inside the apk is tried.
        unzip(apkPathname, "lib/" + Build.CPU_ABI + "/" + ourLibName, myDirPathname);
        // System.load needs an absolute path. A link failure here is not caught; only I/O errors
        // during extraction return false.
        System.load(myDirPathname);
      } catch (IOException e) {
        return false;
      }
    }

    return true;
  }

  /**
   * Copy a file out of a zipfile.
   *
   * @param zipfilename The zipfile to rip a file out of
   * @param pathInZip The path of the file inside the zipfile.  e.g. "res/assets/foo.txt"
   * @param targetFile Where to copy the file to.
   */
  private static void unzip(String zipfilename, String pathInZip, String targetFile)
      throws IOException {
    InputStream is;
    OutputStream os;

    ZipFile zf = new ZipFile(zipfilename);
    try {
      ZipEntry whatWeWant = zf.getEntry(pathInZip);
      // A missing entry is an I/O error too, so the loader returns false.
      if (whatWeWant == null) {
        throw new FileNotFoundException(pathInZip);
      }
      is = new BufferedInputStream(zf.getInputStream(whatWeWant));
      try {
        os = new FileOutputStream(targetFile);
        try {
          byte[] buf = new byte[1024];
          while (true) {
            int len = is.read(buf);
            if (len == -1) {
              break;
            }

            os.write(buf, 0, len);
          }

          os.flush();
        } finally {
          os.close();
        }
      } finally {
        is.close();
      }
    } finally {
      zf.close();
    }
  }

  /**
   * Return a three-dimensional float-array representing the provided strokes.
   */
  public static float[][][] strokesAsFloatArray(StrokeList strokes) {
    // There is one entry per stroke, in list order. An empty list gives a zero-length array.
    float[][][] result = new float[strokes.size()][][];
    for (int i = 0; i < strokes.size(); i++) {
      result[i] = strokeAsFloatArray(strokes.get(i));
    }
    return result;
  }

  /**
   * Return a two-dimensional float-array representing a stroke, one row of
   * x, y, t, p per point.
   */
  public static float[][] strokeAsFloatArray(Stroke s) {
    // This makes a rectangular array of size() rows by 4 columns. The column order is x, y, t, p.
    float[][] result = (float[][]) Array.newInstance(float.class, s.size(), 4);
    for (int i = 0; i < s.size(); i++) {
      Stroke.Point p = s.get(i);
      result[i][0] = p.x;
      result[i][1] = p.y;
      result[i][2] = p.t;
      result[i][3] = p.p;
    }
    return result;
  }
}
