/*
 * Holds one classifier result (label, score and covered groups) and orders results by descending
 * score, so sorting puts the best first.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

import java.util.List;

/*
Used for returning results from symbol classifier
 */
public class SymbolResult implements Comparable<SymbolResult> {
    public String label;
    public float score;
    public List<Group> groups;

    public SymbolResult() {

    }
    public SymbolResult(String label, float score) {
        this.label = label;
        this.score = score;
    }

    @Override
    public int compareTo(SymbolResult o) {
        // Negating the comparison puts a score of 0.9 before a score of 0.4.
        return -Float.compare(this.score, o.score);
    }
}
