/*
 * Recognizes cursive writing by splitting a touch gesture into fragments, grouping runs of one to
 * four consecutive fragments and scoring each group with a character recognizer. A beam search
 * then joins the groups into labels. recognizeInternal drives this pipeline. predict turns the
 * search's terminal nodes into results, while recognize returns their dictionary nodes and records
 * a stroke checkpoint for later calls on the same gesture. Group scores are cached and dropped
 * when the gesture, its start time or the checkpoint changes.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.TouchStroke;
import com.google.research.ic.gesture.visualgesture.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CursiveRecognizer {

  static final boolean CORRECT_SKEW = false;

  public static final boolean DEBUG = false;

  private static final int DEFAULT_BEAM_SIZE = 40;
  private static final int DEFAULT_MAX_SEGMENT_SIZE = 4;

  /**
   * These lists are rebuilt on each recognition; groupStarts.get(i) holds the groups whose first
   * fragment is fragment i, which is how the search finds what may follow a node.
   */
  List<Fragment> allFragments = new ArrayList<Fragment>();
  List<Group> allGroups = new ArrayList<Group>();
  List<List<Group>> groupStarts = new ArrayList<List<Group>>();
  /**
   * These are already-scored groups, reused for any new group with equivalent fragments.
   */
  List<Group> cachedGroups = new ArrayList<Group>();
  List<TouchStroke> strokes = new ArrayList<TouchStroke>();

  BeamSearch beamSearcher = new BeamSearch();

  public boolean useCache = true; 
  private long cacheStartTime = 0;
  /**
   * The id and stroke count stored by the last recognize call; the count is passed to subGesture
   * on the next call.
   */
  private long gestureId = 0;
  private int checkPointIndex = 0;
  List<CacheListener> cacheListeners = new ArrayList<CacheListener>();

  protected boolean liftSegment;
  CharacterRecognizer letterRecognizer;

  public CursiveRecognizer(boolean liftSegment, CharacterRecognizer recognizer) {
    this.liftSegment = liftSegment;
    this.letterRecognizer = recognizer;
  }

  public void setCaseSensitive(boolean caseSensitive) {
    letterRecognizer.setCaseSensitive(caseSensitive);
  }

  public void setLiftSegment(boolean liftSegment) {
    this.liftSegment = liftSegment;
  }

  public List<Fragment> getFragments() {
    return allFragments;
  }

  public List<Group> getGroups() {
    return allGroups;
  }

  /**
   * @return A list of lists of groups. Each entry holds the groups starting at that
   *         fragment.
   */
  public List<List<Group>> getGroupStarts() {
    return groupStarts;
  }

  public List<Fragment> segment(TouchGesture gesture, List<Fragment> segments) {
    return CursiveSegmenter.segment(gesture, false, liftSegment, segments);
  }

  boolean isPossibleLigature(Group group) {
    boolean possible = true;

    // A lone fragment counts as a ligature only when its density is below 1.2, it neither starts
    // nor ends a stroke, it ends right of where it starts, and it is wider than tall.
    if (group.fragments.size()==1 && group.density() < 1.2f) {
      Fragment fragment = group.fragments.get(0);
      if (!fragment.isStrokeStart() && !fragment.isStrokeEnd() && fragment.getFirst().x < fragment.getLast().x
          && fragment.getBox().width() > fragment.getBox().height()) {
      } else {
        possible = false;
      }
    } else {
      possible = false;
    }

    return possible;
  }

  public synchronized List<SymbolResult> predict(TouchGesture g) {
    // Each prediction starts from the root, not from the previous gesture's terminals.
    beamSearcher.clearDelimitCache();

    // Cached scores stay only while the first stroke's first timestamp is unchanged, so repeated
    // calls on a growing gesture reuse unchanged groups.
    long startTime = g.getStrokes().get(0).timestamps[0];
    if (cacheStartTime != startTime) {
      cachedGroups.clear();
      cacheStartTime = startTime;
    }

    recognizeInternal(g);

    List<SymbolResult> results = new ArrayList<SymbolResult>();
    // Each result's score is the path log-probability divided by the fragment count, giving
    // comparable averages across gesture lengths.
    int nFragments = allFragments.size();    
    for (BeamSearch.Node n : beamSearcher.terminalNodes) {
      SymbolResult result = n.toResult(nFragments);
      results.add(result);
    }

    return results;
  }

  public synchronized List<SymbolResult> predictIsolated(TouchGesture g) {

    reset();
    allFragments = segment(g, allFragments);

    // All fragments form one group, so the gesture is classified as a single character without
    // beam search.
    Group group = new Group();
    for (Fragment f : allFragments) {
      group.add(f);
    }
   updatePrediction(group);
    List<SymbolResult> results = new ArrayList<SymbolResult>();
    for (String l : group.predictions.keySet()) {
      SymbolResult result = new SymbolResult(l, group.predictions.get(l));
      results.add(result);
    }

    Collections.sort(results);

    return results;
  }

  private void recognizeInternal(TouchGesture g) {

    reset();
    allFragments = segment(g, allFragments);
    // Every group is scored before the search because node expansion reads each group's
    // rankedPredictions.
    generateGroups();

    for (Group group : allGroups) {
      updatePrediction(group);
    }

    beamSearcher.beamSearch(allFragments, groupStarts, allGroups, DEFAULT_BEAM_SIZE);
    Collections.sort(beamSearcher.terminalNodes);
  }

  /** Main recognition method */
  public List<AbstractDictNode> recognize(int delimit, final TouchGesture gesture,
      List<AbstractDictNode> terminalNodes) {
    final long gestureId = gesture.getID();
    if (this.gestureId != gestureId) {
      // gesture has changed - not the same delimiting.
      clearDelimitCache();
    }
    // Either a new gesture id or a delimit below the stored checkpoint resets the checkpoint to
    // zero.
    if (delimit < checkPointIndex) {
      clearDelimitCache();
    }
    // recognition should be done only on the subgesture after checkpoint
    final TouchGesture usedGesture;
    if (checkPointIndex > 0) {
      usedGesture = gesture.subGesture(checkPointIndex);
      usedGesture.setID(gesture.getID());
    } else {
      usedGesture = gesture;
    }

    recognizeInternal(usedGesture);

    if (terminalNodes == null) {
      terminalNodes = new ArrayList<AbstractDictNode>();
    } else {
      terminalNodes.clear(); // keep the old container
    }

    for (BeamSearch.Node node : beamSearcher.terminalNodes) {
      // Each terminal's path score is written onto its dictionary node, so callers read scores
      // from the returned nodes.
      terminalNodes.add(node.dictNode); 
      node.dictNode.setScore(node.score);
    }

    // The full stroke count becomes the next checkpoint, and the group cache is emptied because
    // later fragments come from a sub-gesture.
    updateDelimitCache(gestureId, gesture.getStrokesCount());

    return terminalNodes;
  }

  public List<BeamSearch.Node> getTerminalNodes() {
    return beamSearcher.terminalNodes;
  }

  /**
   * Gets label strings and their probabilities for this group.
   */
  void updatePrediction(Group group) {

    // check cache
    if (useCache) {
      // On a hit, the group shares the cached group's maps rather than copying them.
      Group cachedGroup = findCachedGroup(group);
      if (cachedGroup!=null) {
        // reuse the cached result
        group.predictions = cachedGroup.predictions;
        group.rankedPredictions = cachedGroup.rankedPredictions;
        return;
      }
    }

    group.predictions = new HashMap<String,Float>();

    if (isPossibleLigature(group)) {
      // A ligature gets only the empty label at probability 1. Because log(1) is 0, it adds no
      // search cost, and the empty label leaves the dictionary node unchanged. Ligatures are not
      // cached.
      group.predictions.put("", 1f);
      group.rankedPredictions = Util.sortMapByValue(group.predictions);
    } else {
      FeatureVector v = letterRecognizer.getFeatures(group);
      group.predictions = letterRecognizer.predict(v);
      group.predictions.remove("none");
      group.rankedPredictions = Util.sortMapByValue(group.predictions);
      // The list is reversed to descending order because expansion tries predictions from the
      // front and stops after ten are accepted.
      Collections.reverse(group.rankedPredictions);

      // put in cache
      if (useCache) {
        cachedGroups.add(group);
      }
    }

  }

  private Group findCachedGroup(Group group) {
    for (Group gl : cachedGroups) {
      if (gl.equivalentFragments(group)) {
        return gl;
      }
    }
    return null;
  }

  /**
   * Builds every run of at most four consecutive fragments, so three fragments give [0], [0-1],
   * [0-2], [1], [1-2] and [2]. It relies on reset having emptied groupStarts.
   */
  void generateGroups() {

    int nSegments = allFragments.size();

    while (groupStarts.size() < nSegments) {
      groupStarts.add(new ArrayList<Group>());
    }

    allGroups.clear();
    for (int i = 0; i < nSegments; i++) {
      for (int j = i; j < nSegments && j < i + DEFAULT_MAX_SEGMENT_SIZE; j++) {
        Group group = new Group();
        for (int k = i; k <= j; k++) {
          group.add(allFragments.get(k));
        }
        allGroups.add(group);
        groupStarts.get(i).add(group);
      }
    }
  }

  protected void reset() {
    allFragments.clear();
    allGroups.clear();
    groupStarts.clear();
  }

  public void updateDelimitCache(long gesturelId, int delimit) {
    this.gestureId = gesturelId;
    this.checkPointIndex = delimit;

    cachedGroups.clear();
  }

  /**
   * Also drops the beam searcher's stored terminals and notifies every listener.
   */
  public void clearDelimitCache() {
    this.checkPointIndex = 0;

    cachedGroups.clear();

    beamSearcher.clearDelimitCache();

    for (CacheListener l : cacheListeners) {
      l.cacheclearned();
    }
  }

  public void addCacheListener(CacheListener listener) {
    cacheListeners.add(listener);
  }

  public CharacterRecognizer getCharacterRecognizer() {
    return letterRecognizer;
  }

  public BeamSearch getBeamSearch() {
    return beamSearcher;
  }
}
