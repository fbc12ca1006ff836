/*
 * Keeps labeled gesture templates and ranks them against an unknown instance. Each template sits
 * in one flat list, which predict scores and sorts in place, and in a per-label list used for
 * lookup, removal and bitmap rendering. addTemplate and addInstance both add to both collections.
 * predict returns one prediction per distinct label, in sorted order, up to the requested count.
 */
package com.google.research.ic.gesture.recognition;

import android.graphics.Bitmap;

import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.android.Gesture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class VisualRecognizer {
  /**
   * With more templates than this, predict scores all of them by subdistance, then rescores only
   * the first RERANK_COUNT with the full distance and re-sorts that prefix.
   */
  public int RERANK_COUNT = 100;
  public int N = 1;

  private List<VisualInstance> templates = new ArrayList<VisualInstance>();
  private HashMap<String, List<VisualInstance>> categories =
      new HashMap<String, List<VisualInstance>>();
  private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

  private void addToCategory(VisualInstance instance) {
    List<VisualInstance> instances = categories.get(instance.label);
    if (instances == null) {
      instances = new ArrayList<VisualInstance>();
      categories.put(instance.label, instances);
    }
    instances.add(instance);
  }

  public List<TouchGesture> getTemplates(String entry) {
    List<VisualInstance> instances = categories.get(entry);
    List<TouchGesture> gestures;
    if (instances == null)
      gestures = null;
    else {
      gestures = new ArrayList<TouchGesture>();
      for (VisualInstance instance : instances)
        gestures.add(instance.gesture);
    }
    return gestures;
  }

  public void addTemplate(String entry, TouchGesture gesture) {
    VisualInstance instance = new VisualInstance(gesture, entry);
    templates.add(instance);
    addToCategory(instance);
  }

  public void removeTemplate(String entry, TouchGesture gesture) {
    VisualInstance instanceToRemove = null;
    List<VisualInstance> instances = categories.get(entry);
    // The label must already have templates; an unknown label gives a null list here.
    for (VisualInstance instance : instances)
      if (instance.gesture == gesture)
        instanceToRemove = instance;
    if (instanceToRemove != null) {
      templates.remove(instanceToRemove);
      instances.remove(instanceToRemove);
      if (instances.isEmpty())
        categories.remove(entry);
    }
  }

  public List<Prediction> predict(VisualInstance unknown, int count) {
    if (templates.size() <= RERANK_COUNT) // the template set is small enough for full matching.
      match(unknown, false);
    else {
      match(unknown, true); // the template set is large: rank by subimage, then rerank the top.
      // subList is a view, so sorting it reorders the first RERANK_COUNT entries of templates
      // itself, while the rest keep their subdistance scores. With 250 templates, all 250 get
      // subdistance and the first 100 are rescored.
      List<VisualInstance> matches = templates.subList(0, RERANK_COUNT);
      for (VisualInstance match : matches)
        match.distance = unknown.distance(match);
      Collections.sort(matches);
    }

    List<Prediction> predictions = new ArrayList<Prediction>();
    HashSet<String> selectedTargets = new HashSet<String>();
    // The first occurrence of a label gives its score. With labels a, a, b, c and count 2, the
    // result is a then b.
    for (VisualInstance match : templates) {
      if (selectedTargets.contains(match.label))
        continue;
      else if (selectedTargets.size() >= count)
        break;

      selectedTargets.add(match.label);
      predictions.add(new Prediction(match.label, match.distance));
    }
    return predictions;
  }

  private void match(VisualInstance unknown, boolean useSubimage) {
    for (VisualInstance template : templates) {
      float distance;
      if (useSubimage)
        distance = unknown.subdistance(template);
      else // template matching.
        distance = unknown.distance(template);
      template.distance = distance;
    }

    // sort templates by similarity
    Collections.sort(templates);
  }

  public void addInstance(VisualInstance instance) {
    templates.add(instance);
    addToCategory(instance);
  }

  public List<VisualInstance> getInstances() {
    // Returns the live list, which each predict call reorders.
    return templates;
  }

  public Bitmap getBitmap(String id, int w, int h) {
    Bitmap bitmap = bitmaps.get(id);
    if (bitmap == null) {
      // The bitmap is drawn from the label's first template and cached by id alone, so later calls
      // with another w or h get the first size.
      Gesture gesture = new Gesture(categories.get(id).get(0).gesture);
      bitmap = gesture.toBitmap(w, h, 0, 32, -1);
      bitmaps.put(id, bitmap);
    }
    return bitmap;
  }
}
