package com.google.android.apps.gesturesearch.gesture;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * A hidden Markov model that uses all the sample Transition matrices.
 */
public class FastHMM {
    private static final String LOGTAG = "FastHMM";
    
    /**
     * Separates a sequence from its target id in end keys, e.g. "ab=7". A sequence containing this
     * character would have its entries read as end entries.
     */
    public static final char QUERY_LABEL_DELIMITER = '=';
    
    /**
     * Sample transition matrices. Each of them contains Probabilities
     * of going from sequences of characters to other characters.
     */
    private HashMap<String, Float>[] mMatrices;
    
    /** Ending states. */
    private ArrayList<State> mEndingStates = new ArrayList<FastHMM.State>();
    
    /** Simulation step HMM is in. */
    private int mStep = 0;
    
    /** Maximum memory of a single Transition matrix. */
    private static final int MAX_ORDER = 100;
    
    /**
     * Most ending states kept after each observation; the lowest-scoring ones beyond this are
     * dropped.
     */
    private static final int CUT_OFF_NUM = 26;
    
    
    /** Used to build state sequences. */
    private StringBuilder mKeyBuilder = new StringBuilder(40);
    
    /**
     * One cursor row. Its weight is added to the counts in place of a count of 1 per occurrence.
     */
    private class SequenceSample {
        String sequence;
        int targetItemId;
        float weight;
    }
    
    /**
     * The label holds one character per observation so far. After each observation, scores are
     * normalized over the surviving states.
     */
    private class State {
        public StringBuilder label = new StringBuilder();
        public float score;
        
        State previousState;
    }
    
    
    
    /** Initializes a FastHMM with sequences in the given Cursor. Each row
     * of the cursor should have a sequence string and a targetItemId. */
    public FastHMM(Cursor cursor) {
        ArrayList<SequenceSample> newcorpus = tokenize(cursor);
        init(newcorpus);
    }

    /**
     * Reads column 1 as the sequence, 2 as the target id and 3 as the weight; column 0 is not
     * read. An empty cursor gives an empty corpus.
     */
    private ArrayList<SequenceSample> tokenize(Cursor cursor) {
        ArrayList<SequenceSample> newcorpus = new ArrayList<FastHMM.SequenceSample>();
        if (cursor.moveToFirst()) {
            do {
                SequenceSample token = new SequenceSample();
                token.targetItemId = cursor.getInt(2);
                token.sequence = cursor.getString(1);
                token.weight = cursor.getFloat(3);
                newcorpus.add(token);
            } while (cursor.moveToNext());
        }
        return newcorpus;
    }
    
    /** Return the step HMM is in. */
    public int getStep() {
        return mStep;
    }
    
    /** Reinitializes HMM. */
    public void clear() {
        // The matrices are kept; only the recognition state is reset, so the model can be reused
        // for a new gesture.
        mEndingStates.clear();
        mStep = 0;
    }
    

    /**
     * Builds a Transition matrix. A Transition matrix is a map between
     * character sequences and the probabilities that gestures
     * starting with those sequences will continue will some other character.
     * Sequences in a transition matrix are unique, e.g. they occur only in
     * a single entry.
     * 
     * @param corpus The samples from which to construct the matrix.
     * @param order The number of symbols to remember when recognizing
     *        the next symbol.
     */
    private HashMap<String, Float> constructMatrix(
            ArrayList<SequenceSample> corpus, int order) {
        
        /** How many times a character sequence appears in the corpus-based
         * on query weights.
         */
        HashMap<String, Float> sequence2numOfOutgoing = 
            new HashMap<String, Float>();
        
        /** How many times a specific transition occurs in the corpus based
         * on query weights.
         */
        HashMap<String, Float> transition = new HashMap<String, Float>();
        

        // Samples too short for this order are removed from the caller's list, so each later order
        // scans only longer samples. init relies on the corpus shrinking like this.
        final HashSet<SequenceSample> toDelete =
            new HashSet<SequenceSample>();
        
        final int count = corpus.size();
        for (int s = 0; s < count; s++) {
            final SequenceSample sample = corpus.get(s);
            final int sequenceLen = sample.sequence.length();
            if (sequenceLen < order + 1) {
                // A sample exactly order characters long ends here: its transition goes to its
                // target, keyed as sequence, delimiter, id.
                if (sequenceLen == order) {
                    String key = sample.sequence + QUERY_LABEL_DELIMITER
                        + sample.targetItemId;
                    Float d = transition.get(key);
                    if (d == null) {
                        d = sample.weight;
                    } else {
                        d += sample.weight;
                    }
                    transition.put(key, d);
                    
                    Float s2outNum = sequence2numOfOutgoing.get(sample.sequence);
                    if (s2outNum == null) {
                        s2outNum = sample.weight;
                    } else {
                        s2outNum += sample.weight;
                    }
                    sequence2numOfOutgoing.put(sample.sequence, s2outNum);
                }
                toDelete.add(sample);
                continue;
            }
            final String from = sample.sequence.substring(0, order);
            final String key = sample.sequence.substring(0, order + 1);
            Float d = transition.get(key);
            if (d == null) {
                d = sample.weight;
            } else {
                d += sample.weight;
            }
            transition.put(key, d);
            
            Float s2outNum = sequence2numOfOutgoing.get(from);
            if (s2outNum == null) {
                s2outNum = sample.weight;
            } else {
                s2outNum += sample.weight;
            }
            sequence2numOfOutgoing.put(from, s2outNum);
        }
        corpus.removeAll(toDelete);
        
        // Each count becomes a share of its prefix's total. E.g. "ab" to 7 with weight 2 and "ac"
        // to 9 with weight 1: order 1 gives ab 2/3 and ac 1/3; order 2 gives ab=7 and ac=9 each 1.
        final Iterator<Map.Entry<String, Float>> tit = transition.entrySet().iterator();
        while (tit.hasNext()) {
            final Map.Entry<String, Float> transEntry = tit.next();
            final String key = transEntry.getKey();
            final float score = transEntry.getValue();
            // The delimiter sits at index order, so the first order characters are the prefix for
            // both kinds of key.
            final String from = key.substring(0, order);
            final float sum = sequence2numOfOutgoing.get(from);
            // Replacing the value of an existing key is not a structural change, so the iterator
            // stays valid.
            transition.put(key, score / sum);
        }

        return transition;
    }
    
    /**
     * Computes transition matrices for the corpus.
     * A Transition matrix keeps track of the probability that
     * a gesture with a specific sequence of command labels will transition
     * to the given label. We say a matrix remembers n previous symbols,
     * when it uses n symbols as the previous state in a Markov model.
     */
    void init(ArrayList<SequenceSample> corpus) {
        final ArrayList<HashMap<String, Float>> list =
            new ArrayList<HashMap<String, Float>>();
        
        // Construct transition matrices with increasing memory size.
        for (int o = 0; o < MAX_ORDER; o++) {
            // Matrix o holds keys of length o+1, plus end keys for sequences of length o. The
            // first empty matrix means no sample is left. Sequences of MAX_ORDER or more
            // characters never get an end entry.
            HashMap<String, Float> map = constructMatrix(corpus, o);
            if (map.isEmpty())
                break;
            list.add(map);
        }
        
        // Put all matrices in array.
        int c = list.size();
        @SuppressWarnings("unchecked")
        HashMap<String, Float>[] maps = new HashMap[c];
        for (int i = 0; i < c; i++) {
            maps[i] = list.get(i);
        }
        
        mMatrices = maps;
    }
    
    /** Returns the probability of a state Transition. */
    private float getTransitionProb(String key) {
        float prob;
        // Past the last matrix every transition counts as certain. A key missing from the current
        // matrix scores 0, and the candidate is dropped.
        if (mStep > mMatrices.length - 1) {
            prob = 1f;
        } else {
            final Float prob0 = mMatrices[mStep].get(key);
            if (prob0 == null)
                prob = 0f;
            else
                prob = prob0;
        }
        return prob;
    }
    
    /** Adds an Observation of Character probabilities to an HMM. */
    public void addObservation(HashMap<Character, Float> distribution) {
        float normalizeFactor = 0f;
        final ArrayList<State> endingStates = mEndingStates;
        if (endingStates.isEmpty()) {
            // No previous states, create new ones.
            for (Map.Entry<Character, Float> ent : distribution.entrySet()) {
                final float prob = ent.getValue();
                if (prob == 0) continue;
                final char label = ent.getKey();
                
                State state = new State();
                // The key is just the character, looked up in matrix mStep.
                final float transitionProb = getTransitionProb(
                        Character.toString(label));
                if (transitionProb == 0) continue;

                state.label.append(label);
                state.score = transitionProb * prob;
                normalizeFactor += state.score;
                state.previousState = null;
                
                endingStates.add(state);
            }
        } else {
            // Update previous states.
            final ArrayList<State> newstates = new ArrayList<State>();
            final int count = endingStates.size();
            // One shared builder serves every candidate key.
            final StringBuilder keyBuilder = mKeyBuilder;
            // Every state is paired with every nonzero character, so up to CUT_OFF_NUM times the
            // distribution size candidates are scored before pruning.
            for (int i = 0; i < count; i++) {
                final State laststate = endingStates.get(i);
                
                for (Map.Entry<Character, Float> ent : distribution.entrySet()) {
                    final float prob = ent.getValue();
                    if (prob == 0) continue;
                    final char label = ent.getKey();
                    
                    State state = new State();
                    keyBuilder.setLength(0);
                    keyBuilder.append(laststate.label);
                    keyBuilder.append(label);
                    final float transitionProb = getTransitionProb(
                            keyBuilder.toString());
                    if (transitionProb == 0) continue;
                    
                    state.label.append(laststate.label);
                    state.label.append(label);
                    
                    state.score = laststate.score * transitionProb
                        * prob;
                    normalizeFactor += state.score;
                    
                    state.previousState = laststate;
                    
                    newstates.add(state);
                }
            }
            // The list is replaced rather than changed, so the old states stay reachable through
            // previousState.
            mEndingStates = newstates;
        }
        
        // Sort and get rid of unlikely states.
        ArrayList<State> newEndingStates = mEndingStates;
        // Ascending order, so the states to drop are at the front.
        Collections.sort(newEndingStates, new Comparator<State>() {
            @Override
            public int compare(State object1, State object2) {
                return object1.score > object2.score ? 1 :
                    (object1.score < object2.score ? -1 : 0);
            }});
        // Subtracting the dropped scores keeps normalizeFactor equal to the sum of the kept ones.
        while (newEndingStates.size() > CUT_OFF_NUM) {
            final State state = newEndingStates.remove(0);
            normalizeFactor -= state.score;
        }
        
        // Normalize probabilities.
        normalizeFactor = 1f / normalizeFactor;
        // After this the kept scores sum to 1. If no state is left, the factor is infinite but
        // applied to nothing.
        int count = newEndingStates.size();
        for (int i = 0; i < count; i++) {
            State state = newEndingStates.get(i);
            state.score *= normalizeFactor;
        }

        // Advances even when no state survived.
        mStep++;
    }
    
    /**
     * Walks forward from a state whose label is step characters long, through matrices step,
     * step+1 and so on. A key that extends the label by one character recurses with the product
     * score. An end key adds score times probability to its target in results, and to paths under
     * the first mStep label characters.
     */
    private void searchMostLikelyLabels(
            final HashMap<String, Float> results,
            final HashMap<String, HashMap<String, Float>> paths,
            final State currentState, int step) {
        // Stops when the matrices run out, which bounds the recursion depth.
        if (step > mMatrices.length - 1 || mMatrices[step].isEmpty()) {
            return;
        }
        
        final String prefix = currentState.label.toString();
        final int prefixLength = prefix.length();
        Iterator<String> mit = mMatrices[step].keySet().iterator();
        while (mit.hasNext()) {
            final String key = mit.next();
            if (key.startsWith(prefix)) {
                final float transitionProb = mMatrices[step].get(key);
                final String label = key.substring(prefixLength, key.length());
                
                // The character right after the prefix tells an end key from a one-character
                // extension.
                if (label.charAt(0) == QUERY_LABEL_DELIMITER) {
                    final String stroke = label.substring(1);
                    final float sprob = currentState.score * transitionProb;
                    Float existingprob = results.get(stroke);
                    if (existingprob == null) {
                        existingprob = 0f;
                    }
                    existingprob += sprob;
                    results.put(stroke, existingprob);
                    
                    HashMap<String, Float> pathtable = paths.get(stroke);
                    if (pathtable == null) {
                        pathtable = new HashMap<String, Float>();
                    }
                    
                    // Heuristically take only those letters that occurred 
                    // in gesture.
                    final String observedString =
                        currentState.label.substring(0, mStep);
                                        
                    Float pathProb = pathtable.get(observedString);
                    if (pathProb == null) {
                        pathProb = 0f;
                    }
                    pathProb += sprob;
                    
                    pathtable.put(observedString, pathProb);
                    paths.put(stroke, pathtable);
                } else {
                    // Keep looking for commands in sequence.
                    State newstate = new State();
                    newstate.label.append(currentState.label);
                    newstate.label.append(label.charAt(0));
                    newstate.score = currentState.score * transitionProb;
                    
                    searchMostLikelyLabels(results, paths, newstate, step + 1);
                }
            }
        }
    }
    
    /**
     * Returns targets sorted highest first, with scores summing to 1.
     */
    public ArrayList<HMMLabel> getMostLikelyLabels() {
        final HashMap<String, HMMLabel> results = new HashMap<String, HMMLabel>();
        final HashMap<String, Float> tmpResults = new HashMap<String, Float>();
        final HashMap<String, HashMap<String, Float>> label2pathTable =
            new HashMap<String, HashMap<String, Float>>();
        
        float normalizeFactor = 0f;
        if (mStep == 0 && mMatrices.length > 0) {
            // Before any observation, only end keys of matrix 0 count, i.e. samples with an empty
            // sequence. No path tables are built here, so every label gets null path2prob. A model
            // built from no samples has no matrix and gives no labels.
            Iterator<String> mit0 = mMatrices[0].keySet().iterator();
            while (mit0.hasNext()) {
                String key = mit0.next();
                if (key.charAt(0) == QUERY_LABEL_DELIMITER) {
                    String label = key.substring(1);
                    float transitionProb = mMatrices[0].get(key);
                    tmpResults.put(label, transitionProb);
                    normalizeFactor += transitionProb;
                }
            }
        } else {
            final int count = mEndingStates.size();
            for (int i = 0; i < count; i++) {
                final State state = mEndingStates.get(i);
                searchMostLikelyLabels(tmpResults, label2pathTable, state, mStep);
            }
            
            Iterator<String> tit = tmpResults.keySet().iterator();
            while (tit.hasNext()) {
                String label = tit.next();
                final float score = tmpResults.get(label);
                normalizeFactor += score;
            }
        }
        
        // With no results the factor is infinite but never applied, so the list is empty.
        normalizeFactor = 1f / normalizeFactor;
        Iterator<String> eit = tmpResults.keySet().iterator();
        while (eit.hasNext()) {
            final String label = eit.next();
            float score = tmpResults.get(label);
            score *= normalizeFactor;
            
            HMMLabel sequence = new HMMLabel(label, score,
                    label2pathTable.get(label));
            
            results.put(label, sequence);
        }
        
        // Convert results to array.
        final ArrayList<HMMLabel> list = new ArrayList<HMMLabel>();
        list.addAll(results.values());
        // Descending by score.
        Collections.sort(list, new Comparator<HMMLabel>() {
            @Override
            public int compare(HMMLabel label1,
                    HMMLabel label2) {
                return label1.score < label2.score ? 1
                        : (label1.score > label2.score ? -1 : 0);
            }});

        return list;
    }
}
