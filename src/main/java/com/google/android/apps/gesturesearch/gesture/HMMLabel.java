package com.google.android.apps.gesturesearch.gesture;

import java.util.HashMap;

/**
 * Keeps track of how likely a sequence is to be continued with
 * a specific ID.
 */
public class HMMLabel {
    /**
     * The ID of a target the corresponding query refers to.
     */
    public final String targetId;
    
    /**
     * Scores for the likelihood of this label given some Observations.
     */
    public float score;
    
    /**
     * How likely some Observations were to follow to this label.
     */
    public HashMap<String, Float> path2prob;
    
    /**
     * Constructor.
     * 
     * @param targetId The ID of a target the corresponding query refers to.
     * @param score Scores for the likelihood of this label given some Observations.
     * @param path2prob How likely some Observations were to follow to this label.
     */
    public HMMLabel(String targetId, float score,
            HashMap<String, Float> path2prob) {
        // path2prob is kept by reference and may be null; FastHMM passes null for every label
        // before any observation has been added.
        this.score = score;
        this.targetId = targetId;
        this.path2prob = path2prob;
    }
}
