package com.google.android.apps.gesturesearch.search;

import com.google.android.apps.gesturesearch.gesture.UniversalCharacterRecognizer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A utility class for getting start and end indexes of matched portions of a
 * string for given a {@link LaunchItem}.
 *
 */
public class TermUtils {

  /** The Constant LOG_TAG. */
  @SuppressWarnings("unused")
  private static final String LOG_TAG = "TermUtils";

  /**
   * Maximum length of content string to be parsed in
   * {@link #analyzeItem(String, String)}.
   */
  private static final int MAXIMUM_LENGTH = 127;

  /** A constant {@link StringBuilder} used in the static methods. */
  private static final StringBuilder sIndexBuffer = new StringBuilder(100);

  /**
   * Calculates the start and end indexes of matched portions of a given
   * {@link LaunchItem} based on a user typed string. If match is not found, return null.
   *
   * @param match The string used for matching.
   * @return The start and end indexes of matched portions as concatenated array
   * {0: matchStartIndex, 1: matchEndIndex} if a match is found or null if no
   * match is found.
   */
  public static int[] getIndexes(String match, String ttssName,
      int itemType, String destination, String term) {
    String content = null;
    // This must build the same content as addIndex, because the indexes returned here are read
    // against the word offsets stored in the occurrence table.
    switch (itemType) {
      case Indexer.CONTACTS:
      case Indexer.SUGGESTIONS:
        sIndexBuffer.setLength(0);
        sIndexBuffer.append(ttssName);
        if (destination != null) {
          sIndexBuffer.append(" ");
          sIndexBuffer.append(destination);
        }
        content = sIndexBuffer.toString().toLowerCase();
        break;
      case Indexer.APPLICATION:
      case Indexer.LOCATION_SEARCH:
      case Indexer.WEB_SEARCH:
        // Only the name is indexed for these types.
        content = ttssName.toLowerCase();
        break;

      case Indexer.BOOKMARKS:
        // For this type, destination must be non-null. The text is cut at the first "/" at index
        // 10 or later and capped at 35 chars. For example, a 50-char destination with "/" at index
        // 22 keeps 22 chars.
        int lengthThreshold = destination.length();
        if (destination.indexOf("/") != -1) {
          int telephoneThreshold = destination.indexOf("/", 10);
          if (telephoneThreshold != -1) {
            lengthThreshold = telephoneThreshold;
          }
        }
        if (lengthThreshold > 35) {
            lengthThreshold = 35;
        }
        sIndexBuffer.setLength(0);
        sIndexBuffer.append(ttssName);
        sIndexBuffer.append(" ");
        sIndexBuffer.append(destination.substring(0, lengthThreshold));
        content = sIndexBuffer.toString().toLowerCase();
        break;

      case Indexer.MUSIC:
        // substring(0, length) keeps the whole destination, which must be non-null.
        int maxLength = destination.length();
        sIndexBuffer.setLength(0);
        sIndexBuffer.append(ttssName);
        sIndexBuffer.append(" ");
        sIndexBuffer.append(destination.substring(0, maxLength));
        content = sIndexBuffer.toString().toLowerCase();
        break;

      case Indexer.SETTINGS:
          content = ttssName.toLowerCase();
          // term is appended as given and is not lowercased.
          if (term != null) {
              content = content + " " + term;
          }
          break;
    }

    int[] ret = null;
    // The match is shortened from the end until some prefix starts a word. For example, "jox"
    // against "john doe" fails, then "jo" gives {0, 2}. An empty match returns null.
    int testStringLength = match.length();
    while (testStringLength > 0) {
      String testString = match.substring(0, testStringLength);
      int match_index = analyzeItem(testString, content);
      if (match_index != -1) {
        ret = new int[] {
            match_index, match_index + testString.length()
        };
        break;
      }
      --testStringLength;
    }
    return ret;
  }
  /**
   * Searches the given text string for a word beginning with the test string.
   *
   * @param match The string used for matching.
   * @param content The content string to be parsed.
   * @return The index of the word start where the match begins, or -1 if no
   * match is found.
   */
  private static int analyzeItem(String match, String content) {
    int contentLength = content.length();
    // Only the first 127 chars can start a match, but indexOf checks the full string, so a match
    // may run past that limit.
    if (contentLength > MAXIMUM_LENGTH) {
      // Ensures that we don't search through very long destinations.
      contentLength = MAXIMUM_LENGTH;
    }

    boolean wordStart = true;
    for (int i = 0; i < contentLength; ++i) {
      char ch = content.charAt(i);
      // Any character the recognizer rejects separates words. Only the first recognized character
      // of each word is tried, so "mary-jo" matches "jo" at 5.
      if (UniversalCharacterRecognizer.contains(ch)) {
        if (wordStart) {
          wordStart = false;
          // This is equivalent to content.startsWith(match, i).
          if (content.indexOf(match, i) == i) {
            return i;
          }
        }
      } else {
        wordStart = true;
      }
    }
    return -1;
  }

  /**
   * Adds the terms of a given {@link LaunchItem} to the occurrence table.
   *
   * @param occurrenceTable A table containing all of the term occurrences for this content string.
   * @param itemId The item ID associated with the LaunchItem.
   * @param ttssName The item name associated with the LaunchItem.
   * @param itemType The item type associated with the LaunchItem.
   * @param destination The item destination associated with the LaunchItem.
   * @param term The item term associated with the LaunchItem.
   * @param rt The reverse transliteration object.
   * @return The number of terms added to the table.
   */
  public static int addIndex(Map<String, ArrayList<Float>> occurrenceTable, int itemId,
          String ttssName, int itemType, String destination, String term, ReverseTransliteration rt) {
    
      int result = 0;
      String content = null;
      // This is the same content as in getIndexes. Keep the two in step, or the highlight offsets
      // drift.
      switch (itemType) {
        case Indexer.CONTACTS:
        case Indexer.SUGGESTIONS:
          sIndexBuffer.setLength(0);
          sIndexBuffer.append(ttssName);
          if (destination != null) {
            sIndexBuffer.append(" ");
            sIndexBuffer.append(destination);
          }
          content = sIndexBuffer.toString().toLowerCase();
          break;
        case Indexer.APPLICATION:
        case Indexer.LOCATION_SEARCH:
        case Indexer.WEB_SEARCH:
          // Only the name is indexed for these types.
          content = ttssName.toLowerCase();
          break;

        case Indexer.BOOKMARKS:
          int lengthThreshold = destination.length();
          if (destination.indexOf("/") != -1) {
            int telephoneThreshold = destination.indexOf("/", 10);
            if (telephoneThreshold != -1) {
              lengthThreshold = telephoneThreshold;
            }
          }
          if (lengthThreshold > 35) {
              lengthThreshold = 35;
          }
          sIndexBuffer.setLength(0);
          sIndexBuffer.append(ttssName);
          sIndexBuffer.append(" ");
          sIndexBuffer.append(destination.substring(0, lengthThreshold));
          content = sIndexBuffer.toString().toLowerCase();
          break;

        case Indexer.MUSIC:
          int maxLength = destination.length();
          sIndexBuffer.setLength(0);
          sIndexBuffer.append(ttssName);
          sIndexBuffer.append(" ");
          sIndexBuffer.append(destination.substring(0, maxLength));
          content = sIndexBuffer.toString().toLowerCase();
          break;

        case Indexer.SETTINGS:
          content = ttssName.toLowerCase();
          if (term != null) {
              content = content + " " + term;
          }
          break;
      }
      // The stop-word set depends on the type, and APPLICATION, SETTINGS and SUGGESTIONS filter
      // none. A minimum length of 1 keeps every non-empty term. An unlisted type adds nothing and
      // returns 0.
      switch (itemType) {
        case Indexer.CONTACTS:
          result = extractKeywords(occurrenceTable, itemId, content, 
                  Indexer.CONTACTS_STOP_WORDS, 1, rt);
          break;
        case Indexer.APPLICATION:
        case Indexer.SETTINGS:
        case Indexer.SUGGESTIONS:
          result = extractKeywords(occurrenceTable, itemId, content, 
                  null, 1, rt);
          break;
        case Indexer.LOCATION_SEARCH:
        case Indexer.BOOKMARKS:
        case Indexer.WEB_SEARCH:
          result = extractKeywords(occurrenceTable, itemId, content, 
                  Indexer.URL_STOP_WORDS, 1, rt);
          break;
        case Indexer.MUSIC:
          result = extractKeywords(occurrenceTable, itemId, content, 
                  Indexer.MUSIC_STOP_WORDS, 1, rt);
          break;
      }
      return result;
  }
  
  /**
   * Extract the (hopefully) meaningful terms out of a string
   *
   * @param occurrenceTable A table containing all of the term occurrences for this content string.
   * @param rt The reverse transliteration object.
   * @param itemId The ID of the item
   * @param content The string containing all of the terms
   * @param stopWords A set of words that should be filtered out
   * @param minimumFilteredWordLength Drop terms that shorter than this.
   * @return The number of terms added to the table.
   */
  private static int extractKeywords(Map<String, ArrayList<Float>> occurrenceTable, int itemId, String content,
          HashSet<String> stopWords, int minimumFilteredWordLength, ReverseTransliteration rt) {
      int totalCounts = 0;
      
      // A null content, from an unlisted type, adds nothing.
      if (content == null) {
          return totalCounts;
      }
      int contentLength = content.length();
      if (contentLength > MAXIMUM_LENGTH) {
        contentLength = MAXIMUM_LENGTH;
      }
      // True when analyzer is in the beginning of a word.
      boolean wordStart = true;
      int wordStartIndex = -1;
      StringBuffer nativeTerm = new StringBuffer();
      StringBuffer possibleTranslits = new StringBuffer();
      
      // i is declared outside the loop so that after the loop it equals contentLength and marks
      // the end of the last word.
      int i = 0;
      for (i = 0; i < contentLength; ++i) {

          char ch = content.charAt(i);
          if (wordStart) {
              if (UniversalCharacterRecognizer.contains(ch)) {

                  wordStart = false;
                  wordStartIndex = i;
                  nativeTerm.setLength(0);
                  possibleTranslits.setLength(0);

                  int deltaSkip = 
                      expandTerm(nativeTerm, possibleTranslits, rt, ch, content, i, contentLength);
                  // This skips the second character of a pair that was transliterated as a unit.
                  // It never passes contentLength, because a pair needs i+1 < contentLength.
                  i += deltaSkip;
              }
          } else {
              if (UniversalCharacterRecognizer.contains(ch)) {

                  int deltaSkip = 
                      expandTerm(nativeTerm, possibleTranslits, rt, ch, content, i, contentLength);
                  i += deltaSkip;
              } else {
                  if (!wordStart && (nativeTerm.length() > 0)) {
                      totalCounts += addAllTerms(
                              occurrenceTable, itemId, stopWords, minimumFilteredWordLength, 
                              wordStartIndex, i, nativeTerm, possibleTranslits);
                      nativeTerm.setLength(0);
                      possibleTranslits.setLength(0);
                  }
                  wordStart = true;
              }
          }
      }
      // This flushes a word that runs to the end of the scanned range.
      if (!wordStart && nativeTerm.length() > 0) {
        totalCounts += addAllTerms(
                occurrenceTable, itemId, stopWords, minimumFilteredWordLength, wordStartIndex, i, 
                nativeTerm, possibleTranslits);
        
          possibleTranslits.setLength(0);
          nativeTerm.setLength(0);
      }
      return totalCounts;
  }


  /**
   * Appends the character to the native term and its transliteration to the
   * transliterated term. Returns the number of extra characters consumed.
   */
  private static int expandTerm(StringBuffer nativeTerm, StringBuffer possibleTranslits, 
          ReverseTransliteration rt, char ch, String content, int i, int contentLength) {
      // Let's add the native form to the native string
      nativeTerm.append(ch);

      // A Chinese character adds only the first letter of its first transliteration, so "zhong"
      // contributes "z".
      if (ReverseTransliteration.inZHRange(ch)) {

          // Chinese characters contribute only the first letter of their transliteration
          List<String> possibleTransliterationsList = rt.getTransliteration(ch, false);
          if ((possibleTransliterationsList != null) && 
                  (!possibleTransliterationsList.isEmpty()) ) {
              possibleTranslits.append(
                      possibleTransliterationsList.get(0).substring(0, 1));
          } else {
              possibleTranslits.append(ch);
          }

      } else {

          // Attempt to find a double character match 
          // for non-ZH languages
          if (i+1 < contentLength) {
              String candidateCharacter = content.substring(i, i+2);   
              List<String> twoCharTransList = 
                  rt.getTransliteration(candidateCharacter, false);
              if ( (twoCharTransList != null) && 
                      (!twoCharTransList.isEmpty()) ) {
                  possibleTranslits.append(twoCharTransList.get(0));
                  // Skip the second character of the pair
                  return 1;
              }
          }
          // Otherwise, just take the character...
          List<String> possibleTransliterationsList = rt.getTransliteration(ch, false);
          if (possibleTransliterationsList != null &&
                  !possibleTransliterationsList.isEmpty() ) {
              possibleTranslits.append(possibleTransliterationsList.get(0));
          } else {
              // When no transliteration exists, the character itself is kept, so every call grows
              // possibleTranslits.
              possibleTranslits.append(ch);
          }
      }
      return 0;
  }
  
  private static int addAllTerms(Map<String, ArrayList<Float>> occurrenceTable, int itemId, 
          HashSet<String> stopWords, int minimumFilteredWordLength, int wordStartIndex, int i, 
          StringBuffer nativeTerm, StringBuffer possibleTranslits) {
      String nativeString = nativeTerm.toString();
      int numNewTerms = 0;
      
      if (addTerm(occurrenceTable, itemId, nativeString, wordStartIndex, i, 
              stopWords, minimumFilteredWordLength)) {
          numNewTerms++;
      }
      String transTerm = possibleTranslits.toString();
      // Only add the transliteration when it differs from the native form
      if (!transTerm.equals(nativeString)) {
          if (addTerm(occurrenceTable, itemId, transTerm, wordStartIndex, i, 
                  stopWords, minimumFilteredWordLength)) {
              numNewTerms++;
          }
      }
      return numNewTerms;
  }
  
  private static boolean addTerm(Map<String, ArrayList<Float>> occurrenceTable, int itemId, String nativeString, 
          int wordStartIndex, int i, HashSet<String> stopWords, int minimumFilteredWordLength) {
      // Stop words are matched against lowercased content. Transliterated terms are filtered by
      // the same set.
      if (((stopWords == null) || (!stopWords.contains(nativeString)))
              && (nativeString.length() >= minimumFilteredWordLength)) {
          // Each entry is a flat list of triples: item id, word start offset, and span ratio, all
          // stored as float.
          ArrayList<Float> occurrences = occurrenceTable.get(nativeString);
          if (occurrences == null) {
              occurrences = new ArrayList<Float> ();
          }
          occurrences.add((float)itemId);
          occurrences.add((float)wordStartIndex);
          // This is the span in content chars divided by the term length. A 4-char span indexed as
          // "abcdef" gives 4/6 ≈ 0.667, and a native term with no skipped pairs gives 1.0.
          float matchLength = (float)(i - wordStartIndex) / (float)nativeString.length();
          occurrences.add(matchLength);
          // This put is needed for a newly created list. For an existing list it only re-stores
          // the same reference.
          occurrenceTable.put(nativeString, occurrences);
          return true;
      }
      return false;
  }
}
