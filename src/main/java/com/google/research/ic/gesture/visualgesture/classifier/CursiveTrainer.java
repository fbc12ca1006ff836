/*
 * Trains the letter recognizer from labeled gestures in two passes. Single-character instances are
 * combined into synthetic letter sequences whose segmentation is known. Multi-character words are
 * aligned by running recognition against a dictionary that holds only the label. Both passes end
 * in trainGroups, which labels every candidate group in allGroups by exact start/end match against
 * the truth groups and adds its feature vector to the recognizer. The word pass runs only if the
 * recognizer reports itself trained after the isolated pass, and trainModel is called in every
 * case.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.recognition.Instance;

import java.util.ArrayList;
import java.util.List;

/**
 * A cursive training class that facilitates the weakly supervised training of a cursive recognizer.
 */
public class CursiveTrainer extends CursiveRecognizer {
  /**
   * Chance of keeping a group labeled "none" as a negative example; at 0.1, about one negative
   * group in ten is added.
   */
  public static float NEGATIVE_RATIO = 0.1f;

  /**
   * Alignment counters are zeroed at the start of each word pass; missingAlignment counts words
   * with no result or with a best score not above the threshold.
   */
  public int missingAlignment = 0;
  public int alignmentCount = 0;
  public float totalAlignmentScore = 0;

  public CursiveTrainer(CharacterRecognizer letterRecognizer, boolean fingerLift) {
    super(fingerLift, letterRecognizer);
    letterRecognizer.setCaseSensitive(true);
  }

  /**
   * Swaps in a dictionary containing only the label, so the search can only produce that word; the
   * one-word dictionary stays on beamSearcher after the call.
   */
  private List<SymbolResult> predictForcedAlignment(TouchGesture gesture, String label) {
    beamSearcher.dictionary = new Dictionary();
    beamSearcher.dictionary.add(label);
    return predict(gesture);
  }

  public void train(List<Instance> dataset, float threshold) {
    letterRecognizer.getTrainData().clear();

    List<Instance> isolatedInstances = new ArrayList<>();
    List<Instance> wordInstances = new ArrayList<>();
    for (Instance instance : dataset) {
      // A one-character label marks an isolated letter; any other length, including empty, goes to
      // forced alignment.
      if (instance.label.length() == 1) {
        isolatedInstances.add(instance);
      } else {
        wordInstances.add(instance);
      }
    }

    trainIsolated(isolatedInstances);
    if (letterRecognizer.isTrained()) {
      missingAlignment = 0;
      totalAlignmentScore = 0;
      alignmentCount = 0;
      for (Instance word : wordInstances) {
        trainForcedAlignment(word, threshold);
      }
      if (alignmentCount > 0) {
        System.out.println("MEAN ALIGN SCORE: " + totalAlignmentScore / alignmentCount);
        System.out.println("ALIGNED: " + alignmentCount + " vs " + missingAlignment);
      }
    }
    letterRecognizer.trainModel();
  }

  /**
   * Training for isolated instances.
   *
   * @param instances Isolated data.
   */
  private void trainIsolated(List<Instance> instances) {
    System.out.println("ISOLATED: " + instances.size());
    List<List<Instance>> seqs = MultiSymbolGenerator.generateExamples(instances, 2);
    for (List<Instance> sequence : seqs) {
      trainIsolatedSequence(sequence);
    }
  }

  /**
   * Trains on a synthetic word (sequence of letters), that is the sequence of letters are labeled.
   */
  private void trainIsolatedSequence(List<Instance> sequence) {
    reset();

    // Run the segmenter for each letter in the sequence.
    // Convert  the instance to a group.
    List<Group> truthGroups = new ArrayList<>();
    int id = 0;
    for (Instance instance : sequence) {
      Group group = new Group();
      group.label = instance.label;
      // Each instance is segmented into a fresh list without skew correction, so its ids restart
      // at 0. The running id renumbers them across the sequence: letters with 2 and 3 fragments
      // become ids 0-1 and 2-4, giving truth groups 0:1 and 2:4.
      List<Fragment> gestureFragments = CursiveSegmenter.segment(instance.gesture, false,
          liftSegment, null);
      for (Fragment fragment : gestureFragments) {
        fragment.id = id++;
        group.add(fragment);
      }
      truthGroups.add(group);
      allFragments.addAll(gestureFragments);
    }

    // Candidate groups are built from the combined fragment list before they are labeled against
    // the truth groups.
    generateGroups();

    // Train the truth groups and their matched sub-groups.
    trainGroups(truthGroups);
  }

  private void trainForcedAlignment(Instance instance, float threshold) {
    reset();
    List<SymbolResult> results = predictForcedAlignment(instance.gesture, instance.label);
    if (results.size() > 0) {
      // Only the top terminal node's score is checked, and it must be strictly greater than the
      // threshold.
      if (beamSearcher.terminalNodes.get(0).score > threshold) {
        totalAlignmentScore += beamSearcher.terminalNodes.get(0).score;
        alignmentCount++;
        List<Group> truthGroups = results.get(0).groups;
        trainGroups(truthGroups);
      } else {
        missingAlignment++;
      }
    } else {
      missingAlignment++;
    }
  }

  private void trainGroups(List<Group> truthGroups) {
    for (Group group : allGroups) {
      String label = getTruthLabel(group, truthGroups);
      if (label.equals("")) {
        label = "none";
      }

      // Labeled groups are always added, while "none" groups are sampled at random, so the
      // training set differs from run to run.
      if (!label.equals("none") || Math.random() < NEGATIVE_RATIO) {
        FeatureVector v = letterRecognizer.getFeatures(group);
        v.setLabel(label);
        letterRecognizer.add(v);
      }
    }
  }

  private String getTruthLabel(Group group, List<Group> truthGroups) {
    for (Group truthGroup : truthGroups) {
      // Both ends must match exactly; a group that only overlaps a truth group is treated as
      // "none".
      if (truthGroup.start == group.start && truthGroup.end == group.end) {
        return truthGroup.label;
      }
    }
    return "none";
  }
}
