/*
 * Loads a binary resource that maps keys to lists of transliterations and serves lookups from it.
 * It also sorts characters into English, ideogram, other or break. Every lookup loads the map
 * first if it is not loaded, and clear forces the next lookup to reload it.
 */
package com.google.android.apps.gesturesearch.search;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.android.apps.gesturesearch.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reverse Transliteration class to enable retrieval of transliterations. Enum CharacterType used
 * to define a set of character types to be inferred as a side-effect of retrieving a
 * transliteration.
 */
public class ReverseTransliteration {
  /**
   * Inclusive char-code bounds tested by inZHRange.
   */
  public static final long ZH_EN_MIN_UNICODE = 19968;
  public static final long ZH_EN_MAX_UNICODE = 40908;

  public enum CharacterType {
    ENGLISH, IDEOGRAM, OTHER, BREAK
  }

  /**
   * Key to its transliterations, filled by initialize.
   */
  HashMap<String, List<String>> map = new HashMap<String, List<String>>();
  private boolean isInitialized = false;
  private Resources resources;

  private final static String TAG = "RevTransliteration";
  private final static int IO_BUFFER_SIZE = 300 * 1024;

  public void clear() {
    map.clear();
    isInitialized = false;
  }

  public ReverseTransliteration(Context context) {
    resources = context.getResources();
    isInitialized = false;
  }

  public static boolean inZHRange(char ch) {
    return  (ZH_EN_MIN_UNICODE <= ch && ch <= ZH_EN_MAX_UNICODE);
  }

  /**
   * Only lowercase a to z counts as a letter, so 'A' is not in range; Character.isDigit also
   * accepts non-ASCII digits.
   */
  public static boolean inENRange(char ch) {
    return ('a' <= ch && ch <= 'z') || (Character.isDigit(ch));
  }

  /**
   * Tests run in order: English range, ideogram range, then any map entry (OTHER); anything else
   * is BREAK.
   */
  public CharacterType getCharType(char ch) {
    if (!isInitialized) {
      initialize();
    }

    if (inENRange(ch)) {
      return CharacterType.ENGLISH;
    } else if (inZHRange(ch)) {
      return CharacterType.IDEOGRAM;
    } else if (getTransliteration(ch, false) != null) {
      return CharacterType.OTHER;
    } else {
      return CharacterType.BREAK;
    }
  }

  public List<String> getTransliteration(char ch, boolean fullTransliterations) {
    return getTransliteration(Character.toString(ch), fullTransliterations);
  }

  /**
   * Returns FIRST transliteration element if fullTransliterations set to false
   */
  public List<String> getTransliteration(String s, boolean fullTransliterations) {
    if (!isInitialized) {
      initialize();
    }

    List<String> transliterations = null;
    if (map.containsKey(s)) {
      transliterations = map.get(s);
      // Keeps a view of just the first stored entry; an absent key returns null.
      if (!fullTransliterations) {
        transliterations = transliterations.subList(0, 1);
      }
    }

    return transliterations;
  }

  /**
   * Records are read until available() reaches zero: a UTF key, a short count, then that many UTF
   * strings.
   */
  private void initialize() {
    // Initialize transliteration map
    if (!isInitialized) {
      try {
        // Clearing first keeps a retry after a failed read from mixing with stale entries.
        map.clear();
        DataInputStream in = new DataInputStream(new BufferedInputStream(
            resources.openRawResource(R.raw.transliteration), IO_BUFFER_SIZE));
        while (in.available() > 0) {
          String s = in.readUTF();
          int numTransliterations = in.readShort();
          ArrayList<String> tList = new ArrayList<String>(numTransliterations);
          for (int i = 0; i < numTransliterations; i++) {
            tList.add(in.readUTF());
          }
          map.put(s, tList);
        }
        in.close();
        // Set only after a complete read; on IOException it stays false, so the next lookup
        // retries the load.
        isInitialized = true;
      } catch (IOException e) {
        Log.e(TAG, e.getMessage());
      }
    }
  }
}
