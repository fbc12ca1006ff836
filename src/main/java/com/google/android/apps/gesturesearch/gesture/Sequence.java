/*
 * Pairs an immutable result string with a mutable score; toString gives only the string, and
 * toLongString appends the score in brackets.
 */
package com.google.android.apps.gesturesearch.gesture;

/**
 * A sequence of letters.
 *
 */
public class Sequence {
    public float score;
    public final String result;
    
    public Sequence(String result, float score) {
        this.score = score;
        this.result = result;
    }
    
    @Override
    public String toString() {
        return result;
    }
    
    public String toLongString() {
        // For example, result "ab" with score 0.5 gives "ab [0.5]".
        return result + " [" + score + "]";
    }
}
