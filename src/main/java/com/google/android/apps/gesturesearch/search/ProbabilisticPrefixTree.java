package com.google.android.apps.gesturesearch.search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.data.DictionaryConstants;
import com.google.android.apps.gesturesearch.data.LoggingEngine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProbabilisticPrefixTree extends SearchModel {
  /**
   * Static, so it switches time scoring for every instance.
   */
  public static boolean TIME_SENSITIVE = false;
  
  private DictNode root;
  private int numNodes;
  
  //target probabilities allocated here to avoid too much allocation
  private HashMap<Integer, Float> scores;
  private SparseArray<QueryMatch> targets;
  
  //statistics
  private long startTime, endTime;
  
  private SparseArray<int[]> hourFrequencies = new SparseArray<int[]>();
  private SparseArray<int[]> dayFrequencies = new SparseArray<int[]>();
  private SparseIntArray frequencies = new SparseIntArray();
  
  //file/object for serialization
  private static final String HISTORY = "histmodel";
  private static final int VERSION = 6;
  
  //for sorting
  List<Map.Entry<Integer, Float>> sorted;
  
  //hold the ids of targets
  private HashSet<Integer> targetIds;
  
  public ProbabilisticPrefixTree() {
    this.root = new DictNode();
    this.scores = new HashMap<Integer, Float>();
    this.targets = new SparseArray<QueryMatch>();

    this.sorted = new ArrayList<Map.Entry<Integer, Float>>(15);
    targetIds = new HashSet<Integer>();
  }

  private void save(Context context) {
    DataOutputStream out = null;
    try {
      FileOutputStream os = context.openFileOutput(HISTORY + GShellApp.getApplication().getInvokerId(), Context.MODE_PRIVATE);
      out = new DataOutputStream(new BufferedOutputStream(os, 256*1024));
      // The write order must match load(): version, start time, end time, tree, hour tables, day
      // tables, then overall counts.
      out.writeInt(VERSION);
      out.writeLong(startTime);
      out.writeLong(endTime);
      targetIds.clear();
      // serialize refills targetIds, so getUniqueTargetSize reflects the last save or load.
      root.serialize(out, targetIds);
      saveTimeTables(out, hourFrequencies);
      saveTimeTables(out, dayFrequencies);
      saveFrequencies(out, frequencies);
    } catch (FileNotFoundException fnfe) {
      Log.e("Dictionary", "Failed to find the history file for saving", fnfe);
    } catch (IOException ioe) {
      Log.e("Dictionary", "Failed to save the history", ioe);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException ioe) {}
      }
    }
  }
  
  private static void saveFrequencies(DataOutputStream out, SparseIntArray frequencies) throws IOException {
    int size = frequencies.size();
    out.writeInt(size); 
    for (int i = 0; i < size; ++i) {
      int key = frequencies.keyAt(i);
      out.writeInt(key);
      int value = frequencies.valueAt(i);
      out.writeInt(value);
    }
  }
  
  private static void saveTimeTables(DataOutputStream out, SparseArray<int[]> timeTable) throws IOException { 
    int size = timeTable.size();
    // Format: entry count, then for each entry its key, array length and values.
    out.writeInt(size); 
    for (int i = 0; i < size; ++i) {
      int key = timeTable.keyAt(i);
      out.writeInt(key);
      int[] value = timeTable.valueAt(i);
      int valueSize = value.length;
      out.writeInt(valueSize);
      for (int v : value) {
        out.writeInt(v);
      }
    }
  }
  
  public void load(Context context) {
    DataInputStream in = null;
    try {
      // Beam state refers to tree nodes, so it is cleared before the root is replaced.
      clearBeamSearch(); //clear the beam search
      root = new DictNode();
      targetIds.clear();
      
      //first read the version
      in = new DataInputStream(new BufferedInputStream(context.openFileInput(HISTORY + GShellApp.getApplication().getInvokerId()), 256*1024));
      int version = in.readInt();
      startTime = in.readLong();
      endTime = in.readLong();
      // The tree is read before the version check, so its layout has to stay readable by every
      // version below VERSION for the check to be reached.
      root.deserialize(in, targetIds);
      init();
      
      //an older model is rebuilt from the database
      if (version < VERSION) {
        in.close();
        Log.d("HistoryModel", "upgrade the model from " + version + " to " + VERSION);
        // Older files are routed into the rebuild path by posing as a missing file; their time
        // tables are never read, and the tree just loaded is dropped so that the one built from
        // the database replaces it.
        root = new DictNode();
        targetIds.clear();
        throw new FileNotFoundException();
      }
      loadTimeTables(in, hourFrequencies);
      loadTimeTables(in, dayFrequencies);
      loadFrequencies(in, frequencies);
    } catch (FileNotFoundException fnfe) {
      Log.d("HistoryModel", "Rebuilding the model...");
      buildFromDatabase(context, ((GShell)context).getPhoneSearchHistoryCursor());
      init();
      
      //delete the old model
      if (context.deleteFile("hist")) {
        Log.d("HistoryModel", "Removed the old history file: hist");
      }
    } catch (IOException ioe) {
      Log.e("Dictionary", "Failed to load the dictionary", ioe);
      Log.d("HistoryModel", "Rebuilding the model...");
      // A partly read tree is dropped, so the rebuild does not add on top of it.
      root = new DictNode();
      targetIds.clear();
      buildFromDatabase(context, ((GShell)context).getPhoneSearchHistoryCursor());
      init();
      
      //delete the old model
      if (context.deleteFile("hist")) {
        Log.d("HistoryModel", "Removed the old history file: hist");
      }
      
      File file = context.getFileStreamPath(HISTORY + GShellApp.getApplication().getInvokerId());
      long size = file.length();
      // The model is rebuilt and saved before this throws, so the caller gets the error but the
      // next load finds a fresh file.
      throw new RuntimeException("Failed to load the dictionary (size = " + size + ")", ioe);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException ioe) {}
      }
    }
  }
  
  private static void loadFrequencies(DataInputStream in, SparseIntArray frequencies) throws IOException {
    frequencies.clear();
    
    int size = in.readInt();
    for (int i = 0; i < size; ++i) {
      int key = in.readInt();
      int value = in.readInt();
      frequencies.put(key, value);
    }
  }
  
  private static void loadTimeTables(DataInputStream in, SparseArray<int[]> timeTable) throws IOException {
    // Existing entries are dropped first so the file's tables replace the current ones rather than
    // merging with them.
    timeTable.clear();
    
    int size = in.readInt();
    for (int i = 0; i < size; ++i) {
      int key = in.readInt();
      int valueSize = in.readInt();
      int[] values = new int[valueSize];
      timeTable.put(key, values);
      for (int j = 0; j < valueSize; ++j) {
        values[j] = in.readInt();
      }
    }
  }
  
  public void add(Context context, String query, int targetId, float score, long gestureTime) {
    //update the time
    if (startTime > gestureTime) {
      startTime = gestureTime;
    }
    if (endTime < gestureTime) {
      endTime = gestureTime;
    }

    // Whitespace is stripped, so the tree never holds space characters and queries differing only
    // in spacing share a path.
    query = query.replaceAll(LoggingEngine.SPACE_PATTERN.pattern(), "");
    add(root, 0, query, targetId, score);
    
    // Normalizing and saving after every call would be costly in bulk loads, so a null context
    // leaves both to the caller.
    if (context != null) {
      numNodes = root.normalize();
      save(context);
    }
  }
  
  public void clearTimeTables() {
    hourFrequencies.clear();
    dayFrequencies.clear();
    frequencies.clear();
  }
  
  public void removeFromTimeTables(int targetId) {
    hourFrequencies.delete(targetId);
    dayFrequencies.delete(targetId);
    frequencies.delete(targetId);
  }
  
  private void printTimes(int targetId) {
    Log.d("Time", "\ttargetid=" + targetId);
    int size = hourFrequencies.size(); 
    Log.d("Time", "hour frequencies: " + size);
    int[] values = hourFrequencies.get(targetId);
    for (int i = 0; i < values.length; ++i) {
      int value = values[i];
      Log.d("Time", "\t\t" + i + "=" + value);
    }

    size = dayFrequencies.size();
    Log.d("Time", "day frequencies:" + size); 
    values = dayFrequencies.get(targetId);
    for (int i = 0; i < values.length; ++i) {
      int value = values[i];
      Log.d("Time", "\t\t" + i + "=" + value);
    }
    
    size = frequencies.size();
    Log.d("Time", "#frequencies=" + size); 
    for (int i = 0; i < frequencies.size(); ++i) {
      int key = frequencies.keyAt(i);
      int value = frequencies.valueAt(i);
      Log.d("Time", "\t" + key + "=" + value);
    }
  }
  
  public void addToTimeTables(int targetId, long gestureTime) {
    //compute time
    Calendar cal = Calendar.getInstance(); 
    cal.setTimeInMillis(gestureTime);
    int hour = cal.get(Calendar.HOUR_OF_DAY);
    
    //get hour table
    int[] values = hourFrequencies.get(targetId);
    if (values == null) {
      values = new int[24];
      Arrays.fill(values, 0);
      hourFrequencies.put(targetId, values);
    }
    values[hour]++;
    
    // DAY_OF_WEEK runs 1..7 from Sunday, so day is 0..6 with Sunday at 0 and fits the 7-slot
    // table.
    int day = cal.get(Calendar.DAY_OF_WEEK) - 1; //need to align : in Sunday, cal gives 1, so I subtract 1 (to make it 0)
    values = dayFrequencies.get(targetId);
    if (values == null) {
      values = new int[7];
      Arrays.fill(values, 0);
      dayFrequencies.put(targetId, values);
    }
    values[day]++;
    
    // SparseIntArray.get gives 0 for a missing key, so the first use stores 1.
    int value = frequencies.get(targetId);
    value++;
    frequencies.put(targetId, value);
  }
  
  private static final float HOUR_PER_DAY_PRIOR = 1.0f/24;
  private static final float DAY_PRIOR = 1.0f/7;
  
  private float computeTimeLogProb(int targetId, int hour, int day) {
    //compute hour factor
    float result = 0.0f;
    int frequKey = frequencies.get(targetId);
    if (frequKey == 0) {
      result = (float)Math.log(HOUR_PER_DAY_PRIOR * DAY_PRIOR);
    } else {
      // A nonzero count means both tables exist, because addToTimeTables fills all three together
      // and removeFromTimeTables deletes all three together.
      int[] timetable = hourFrequencies.get(targetId);
      int frequ = timetable[hour];
      // Add-prior smoothing. For example, 3 uses with 2 in this hour give (2 + 1/24) / 4, about
      // 0.51. With no history at all the result is log(1/168), about -5.12.
      float hourProb = (frequ + HOUR_PER_DAY_PRIOR) / (frequKey + 1);
      timetable = dayFrequencies.get(targetId);
      frequ = timetable[day];
      float dayProb = (frequ + DAY_PRIOR) / (frequKey + 1);
      result = (float)Math.log(hourProb * dayProb);
    }
    return result;
  }
  
  private static void add(DictNode node, int pos, String query, int targetId, float frequency) {
    // Weight is added to every node on the path, the root included, so a node's frequency is the
    // total of all queries passing through it.
    node.frequency += frequency;
    
    // An empty query stores its target on the root itself.
    if (pos == query.length()) { //there is no more!
      //the current node is a leaf node.... set the associated id here
      HashMap<Integer, Float> map = node.targetFrequencies;
      if (map == null) { //lazy allocation
        map = new HashMap<Integer, Float>();
        node.targetFrequencies = map;
      }
      Float freq = map.get(targetId);
      if (freq == null) {
        freq = 0.0f;
      }
      freq += frequency;
      map.put(targetId, freq);
    } else {
      char c = query.charAt(pos);
      
      boolean match = false;
      ArrayList<DictNode> children = node.children;
      // Children are scanned linearly and each character has at most one child, since a new child
      // is made only when no match was found.
      for (DictNode child : children) {
        if (child.character == c) { //there is a match
          add(child, pos + 1, query, targetId, frequency);
          
          match = true;
          break;
        }
      }
      if (!match) { //this is a new node
        DictNode child = new DictNode();
        child.character = c;
        node.children.add(child);
        
        //bookkeeping for the parent
        child.parent = node;
        child.depth = node.depth + 1;
        
        add(child, pos + 1, query, targetId, frequency);
      }
    }
  }
  
  private static void traverse(DictNode node, float previousTargetProb, String traversedPath, HashMap<Integer, Float> scores, SparseArray<QueryMatch> targets) {
    //compute the score accumulated along the path
    
    if (node.targetProbs != null) {
      for (Map.Entry<Integer, Float> target : node.targetProbs.entrySet()) {
        Float score = scores.get(target.getKey());
        if (score == null) {
          score = 0.0f;
        }
        // previousTargetProb is the product of child probabilities from the active node down to
        // here. For example, 0.5 at the active node and children of 0.4 and 0.5 give 0.1 before
        // this leaf's target probability.
        float valueToAdd = previousTargetProb * target.getValue();
        score += valueToAdd;
        scores.put(target.getKey(), score);
        
        //add to QueryMatch
        QueryMatch tmLM = targets.get(target.getKey());
        if (tmLM == null) {
          tmLM = QueryMatch.borrowItem();
          tmLM.setTarget(target.getKey());
          tmLM.updatePathProbabilities(traversedPath, valueToAdd);
          tmLM.setScore(valueToAdd);
          tmLM.setPath(traversedPath);
          targets.put(target.getKey(), tmLM);
        } else {
          Float prevScore = tmLM.getPathProbability(traversedPath);
          if (prevScore == null) {
            prevScore = 0.0f;
          }
          prevScore += valueToAdd;
          tmLM.updatePathProbabilities(traversedPath, prevScore);
          
          //find the best path
          if (tmLM.getScore() < valueToAdd) {
            tmLM.setScore(valueToAdd);
            tmLM.setPath(traversedPath);
          }
        }
      }
    }
    
    //traverse down
    for (DictNode child : node.children) {
      float score = child.probability * previousTargetProb;
      // The path passed down is the active node's own path, not extended by the child, so every
      // target below one active node is credited to the same path.
      traverse(child, score, traversedPath, scores, targets);
    }
  }
  
  @Override
  public DictNode getRoot() {
    return root;
  }
  
  public void findTargets(List<QueryMatch> result, int numResults) {
    if (result == null) {
      return;
    }
    
    //clear
    QueryMatch.returnItems(result);
    
    HashMap<Integer, Float> scores = this.scores;
    scores.clear();
    SparseArray<QueryMatch> targets = this.targets;
    QueryMatch.returnItems(targets);
    
    List<DictNode> activeNodes = getActiveNodes(); //TODO: this is pretty heavy (memory) - need to resolve this
    float sum = 0;
    for (DictNode node : activeNodes) {
      // Softmax over the active nodes. For example, scores of ln 0.2 and ln 0.6 become 0.25 and
      // 0.75. With no active nodes the second loop never runs, so the zero sum is never divided
      // by.
      node.accumulatedProb = (float)Math.exp( node.accumulatedScore);
      sum += node.accumulatedProb;
    }
    for (DictNode node : activeNodes) {
      node.accumulatedProb /= sum; //normalize
      traverse(node, node.accumulatedProb, node.getPath(), scores, targets);
    }

    if (TIME_SENSITIVE) {
      //incorporate the time dimension 
      long currentTime = System.currentTimeMillis();
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(currentTime);
      int hour = c.get(Calendar.HOUR_OF_DAY);
      int day = c.get(Calendar.DAY_OF_WEEK) - 1; //to align
      
      for (Map.Entry<Integer, Float> entry : scores.entrySet()) {
        //convert to local score
        float score = (float)Math.log(entry.getValue()); //log transform
        
        //contribution of time model
        float timeProb = computeTimeLogProb(entry.getKey(), hour, day);
        
        //TODO: merge this with the other scores?
        //TODO: convert it back? 
        entry.setValue(score + timeProb); //TODO: possibly weigh this
      }
    }
    
    //put the entries in the list
    sorted.addAll(scores.entrySet());
    
    //sort it
    Collections.sort(sorted, itemComparator);
    
    for (Map.Entry<Integer, Float> entry : sorted) {
      int targetId = entry.getKey();
      QueryMatch match = targets.get(targetId);
      result.add(match);
      
      // The size check comes after the add, so at least one match is returned whenever any target
      // scored, even if numResults is 0 or less.
      if (result.size() >= numResults) {
        break;
      }
    }
    
    //TODO: clean up the memory if necessary
    sorted.clear();
  }
  
  private static class ItemComparator implements Comparator<Map.Entry<Integer, Float>> {

    @Override
    public int compare(Map.Entry<Integer, Float> e1, Map.Entry<Integer, Float> e2) {
      // Arguments are swapped so the sort is descending by score.
      return Float.compare(e2.getValue(), e1.getValue());
    }
    
  }
  
  private static ItemComparator itemComparator = new ItemComparator();

  //file manipulation
  public static void remove(Context context, String invokerId) {
    context.deleteFile(HISTORY + invokerId); //TODO: revisit this
  }
  
  public void rebuildModel(Context context) {
    Cursor c = null;
    try {
      //get all the entries
      ContentResolver resolver = context.getContentResolver();
      // Only history rows whose package matches the current invoker id are selected.
      c = resolver.query(DictionaryConstants.CONTENT_URI, DictionaryConstants.PROJECTION, 
          "package = " + GShellApp.getApplication().getInvokerIdAsString(), null, null);

      clearBeamSearch(); //clean up the state
      root = new DictNode(); //clean up the model
      //TODO: possibly clean up all the other data structures hanging to the search space
      
      buildFromDatabase(context, c);
      
      init(); //TODO: check if this breaks the beam engine - just call this from other places....
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }
  
  private void buildFromDatabase(Context context, Cursor c) {
    //set startTime and endTime
    startTime = Long.MAX_VALUE;
    endTime = 0;
    
    boolean addedForGoingThroughTimeTables = false;
    
    // Time tables are filled only when none exist yet, and then only from the first row seen for
    // each target. Tables that already exist are kept as they are.
    if (frequencies.size() == 0) {
      addedForGoingThroughTimeTables = true;
    }
    
    if (c.moveToFirst()) {
      Set<Integer> addedEntries = new HashSet<Integer>();
      do {
        // Columns 1 to 4 are query, target id, score and gesture time.
        String query = c.getString(1);
        if (!SearchModel.isValid(query)) {
          continue;
        }
        int targetId = c.getInt(2); //item id in the target db
        float score = c.getFloat(3);
        long gestureTime = c.getLong(4);
        
        // With a null context, add skips the per-row normalize and save; both run once after the
        // loop.
        add(null, query, targetId, score, gestureTime); //add the query to this model
        //do not touch the database at this point.. it is being traversed here!
        
        //deal with the time tables. These don't get updated once created... just keep it. It should accumulate over time anyway
        if (addedForGoingThroughTimeTables) {
          if (!addedEntries.contains(targetId)) {
            addToTimeTables(targetId, gestureTime);
            addedEntries.add(targetId);
          }
        }
      } while (c.moveToNext());
      // This is reached only when the cursor has rows. For an empty cursor, startTime stays
      // Long.MAX_VALUE and endTime stays 0.
      numNodes = getRoot().normalize(); //calculate the probabilities as a post-processing
      save(context);
    }
  }
  
  public void clearAll(Context context) {
    //clear the beam-search-specific data structures
    clearTimeTables();
    
    startTime = Long.MAX_VALUE;
    endTime = 0;
    
    //clear the general model
    clearBeamSearch(); //clean up the beam search states
    root = new DictNode(); //clean up the model
    
    //TODO: remove the versions
    String[] files = context.fileList();
    for (String file : files) {
      // The prefix check deletes model files for every invoker id, not only the current one.
      if (file.startsWith(HISTORY)) {
        context.deleteFile(file);
      }
    }
  }
  
  //getters
  public int getNumNodes() {
    return numNodes;
  }
  
  public long getStart() {
    return startTime;
  }
  
  public long getEnd() {
    return endTime;
  }

  public int getUniqueTargetSize() {
    return targetIds.size();
  }
}
