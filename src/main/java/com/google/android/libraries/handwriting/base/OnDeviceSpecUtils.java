/*
 * Reads a serialized list of recognizer specs from a stream, copies set spec fields into
 * recognizer settings, and decides whether a spec can run on the device. It also collects the
 * model file URLs a spec needs, walking into secondary and IME-nested specs, into a map.
 * haveAllFiles relies on that map to make sure every file exists locally or is copied from assets.
 */
package com.google.android.libraries.handwriting.base;

import android.content.Context;
import android.util.Log;

import com.google.research.handwriting.proto.OnDeviceSpecs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

/** Utils for dealing with protos. */
public class OnDeviceSpecUtils {
  private static final String TAG = "OnDeviceSpecUtils";

  public static OnDeviceSpecs.HandwritingRecognizerSpecs readSubtypes(InputStream stream) {
    OnDeviceSpecs.HandwritingRecognizerSpecs specs;
    try {
      // The whole stream is read into memory before parsing. An IOException from either step is
      // logged and turns the result into null.
      byte[] recognizerBytes = Util.bytesFromStream(stream);
      specs = OnDeviceSpecs.HandwritingRecognizerSpecs.parseFrom(recognizerBytes);
        final int subtypesLength = specs.spec.length;
        Log.i(TAG, "Found " + subtypesLength + " subtypes");
    } catch (IOException e) {
      Log.e(TAG, "Couldn't read subtypes: ", e);
      specs = null;
    }
    return specs;
  }


  public static void setSettingsFromSpec(OnDeviceSpecs.HandwritingRecognizerSpec spec,
                                         HandwritingRecognizer.HandwritingRecognizerSettings settings) {
    // Only fields present in the spec overwrite settings, so unset ones keep their current values,
    // such as the default language "en".
    if (spec.languageCode != null) {
      settings.language = spec.languageCode;
    }
    if (spec.verbosity != null) {
      // The boxed spec values are auto-unboxed here, which is safe only because of the null check.
      settings.verbosity = spec.verbosity;
    }
    if (spec.maximalParallelRequests != null) {
      settings.maxRequestsInParallel = spec.maximalParallelRequests;
    }
    if (spec.timeoutBeforeNextRequest != null) {
      settings.timeoutBeforeNextRequest = spec.timeoutBeforeNextRequest;
    }
    if (spec.useSpaces != null) {
      settings.useSpaces = spec.useSpaces;
    }
    Log.i(TAG, "settings: " + settings);
  }

  /**
   * Iterates through all necessary files and copies them from assets if necessary.
   */
  public static boolean haveAllFiles(Context context, OnDeviceSpecs.HandwritingRecognizerSpec spec)
      throws IOException {
    // Keying by URL merges duplicates when the same file appears in several nested specs.
    TreeMap<String, String> files = new TreeMap<String, String>();
    getFilesFromSpec(context, spec, files);
    boolean haveAllFiles = true;
    for (String url : files.keySet()) {
      // The call comes before the && so that every file is still checked or copied after an
      // earlier one fails. Reversing the operands would short-circuit and skip the remaining
      // files.
      haveAllFiles = Util.fileExistsOrCopiedFromAssets(context, url, files.get(url)) && haveAllFiles;
    }
    return haveAllFiles;
  }

  /** Returns if an on-device recognizer corresponding to spec should exist. */
  public static boolean canDoOnDevice(OnDeviceSpecs.HandwritingRecognizerSpec spec) {
    boolean canDoOnDevice = true;
    // An IME spec decides alone: it is on-device exactly when it carries a nested ondeviceSpec.
    if (spec.imeRecognizerSpec != null) {
      canDoOnDevice = spec.imeRecognizerSpec.ondeviceSpec != null;
    } else if (spec.cloudSpec == null && (spec.singleCharSpec != null || spec.wordSpecJni != null)) {
      // Purely on-device spec.
    } else if (spec.cloudSpec != null && spec.singleCharSpec == null && spec.wordSpecJni == null) {
      // A cloud-only spec is not on-device. A spec with both cloud and local parts, or with none
      // of them, falls to the logged else branch and also yields false.
      canDoOnDevice = false;
    } else {
      Log.e(TAG, "There is a certain confusion about this spec");
      canDoOnDevice = false;
    }
    return canDoOnDevice;
  }

  /**
   * Finds all the file urls and puts them into the Map.
   */
  public static void getFilesFromSpec(Context context, final OnDeviceSpecs.HandwritingRecognizerSpec spec,
                                      Map<String, String> out) {
    // A null spec is accepted and adds nothing, which lets the IME branch below pass a nested
    // ondeviceSpec that may be null.
    if (spec != null) {
      if (spec.singleCharSpec != null) {
        getSingleCharRecognizerFiles(context, spec.singleCharSpec, out);
      }
      if (spec.wordSpecJni != null) {
        getWordRecognizerFiles(context, spec.wordSpecJni, out);
      }
      if (spec.secondaryRecognizer != null) {
        getFilesFromSpec(context, spec.secondaryRecognizer, out);
      }
      if (spec.imeRecognizerSpec != null) {
        getFilesFromSpec(context, spec.imeRecognizerSpec.ondeviceSpec, out);
      }
    }
  }

  private static void getWordRecognizerFiles(
      Context context, final OnDeviceSpecs.WordRecognizerSpecJNI spec, Map<String, String> out) {
    // Supplementary files are collected only when a main recognizer file is set.
    if (spec.recognizerFile != null) {
      out.put(spec.recognizerFile, Util.maybeMakeFilenameFromUrl(context, spec.recognizerFile));
      for (int sup = 0; sup < spec.supplementaryFiles.length; sup++) {
        out.put(spec.supplementaryFiles[sup].url,
                Util.maybeMakeFilenameFromUrl(context, spec.supplementaryFiles[sup].url));
      }
    }
  }

  private static void getSingleCharRecognizerFiles(Context context,
      OnDeviceSpecs.SingleCharacterRecognizerSpec singleCharSpec, Map<String, String> out) {
    // Each of the three fields that is set adds one entry, and a URL repeated across fields simply
    // overwrites its own entry.
    if (singleCharSpec.inkreader != null) {
      out.put(singleCharSpec.inkreader,
          Util.maybeMakeFilenameFromUrl(context, singleCharSpec.inkreader));
    }
    if (singleCharSpec.model != null) {
      out.put(singleCharSpec.model,
          Util.maybeMakeFilenameFromUrl(context, singleCharSpec.model));
    }
    if (singleCharSpec.recognizerFile != null) {
      out.put(singleCharSpec.recognizerFile,
          Util.maybeMakeFilenameFromUrl(context, singleCharSpec.recognizerFile));
    }
  }
}
