/*
 * Builds a multiclass character classifier from one LinearBinarySVM per label. trainModel
 * normalizes the inherited training vectors and trains one binary model per registered label over
 * all of them. predict collects every model's score under its label, passes the map through the
 * inherited toLowerCase unless case sensitivity is on, and then through normalizePredictions.
 * getFeatures turns a stroke Group into the vector these models read. serialize writes the model
 * count followed by each model; deserialize reads the same layout.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

import com.google.research.ic.gesture.visualgesture.FeatureImage;
import com.google.research.ic.gesture.visualgesture.Util;
import com.google.research.ic.gesture.visualgesture.Vertex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
Implements a multiclass character classifier by wrapping around binary SVMs
 */
public class LinearSVM extends BaseClassifier implements CharacterRecognizer {

    public static final int MAX_STROKE_FEATURE_SIZE = 3;
    public static final int MAX_SEGMENT_FEATURE_SIZE = 4;
    public static final int IMAGE_SIZE = 8;
    public static final int NORM_TYPE = 3;
    public static boolean VERBOSE = false;


    /**
     * Filled in label order by trainModel, or in file order by deserialize.
     */
    private List<LinearBinarySVM> classifiers = new ArrayList<LinearBinarySVM>();

    /**
     * Defaults to false, so predict lowercases labels unless setCaseSensitive(true) is called.
     */
    private boolean caseSensitive = false;
    private boolean isTrained = false;

    public LinearSVM() {
    }

    public Map<String, Float> predict(FeatureVector v) {
        Map<String, Float> predictions = new HashMap<String, Float>();

        for (LinearBinarySVM svm : this.classifiers) {
            float p = svm.predict(v);
            predictions.put(svm.targetLabel, p);
        }

        // Ignore case
        if (!caseSensitive) {
            predictions = toLowerCase(predictions);
        }
        normalizePredictions(predictions);

        return predictions;
    }

    public void trainModel() {
        // Clearing makes retraining replace the models instead of appending to them.
        this.classifiers.clear();

        registerLabels();

        for (FeatureVector v : trainData) {
            // Normalizes the shared training vectors in place, once, before every binary model
            // trains on the same list.
            v.normalize();
        }
        // One vs. all training
        System.out.print("SVM (" + trainData.size() + ")");
        for (String label : this.labels) {
            System.out.print(".");
            LinearBinarySVM classifier = new LinearBinarySVM(label);
            // Each binary model walks the whole training set, so cost grows with labels times
            // examples.
            classifier.train(trainData);
            this.classifiers.add(classifier);

        }
        System.out.println();

        this.isTrained = true;
    }

    // Writes the trained classifiers to a stream
    public void serialize(DataOutputStream out) throws IOException {
        // number of classifiers
        out.writeInt(this.classifiers.size());
        for (int i = 0; i < classifiers.size(); i++) {
            classifiers.get(i).serialize(out);
        }
    }

    public static LinearSVM deserialize(DataInputStream in) throws IOException {
        LinearSVM svm = new LinearSVM();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            svm.classifiers.add(LinearBinarySVM.deserialize(in));
        }
        // Only the binary models are restored; labels and training data stay empty.
        svm.isTrained = true;
        return svm;
    }

    public void setCaseSensitive(boolean b) {
        this.caseSensitive = b;
    }

    @Override
    public boolean isTrained() {
        return isTrained;
    }

    public List<FeatureVector> getTrainData() {
        return this.trainData;
    }

    public FeatureVector getFeatures(Group group) {

        FeatureVector v = new FeatureVector();

        // The height is floored at 1 to avoid division by zero; the ratio is later capped at 3.
        float aspect = group.box.width() / Math.max(1, group.box.height());
        float diag = Math.max(1, Util.getDiagLength(group.box));
        Vertex start = group.fragments.get(0).getFirst();
        Vertex end = group.fragments.get(group.fragments.size() - 1).getLast();

        // Both counts come from the stroke span and set one-hot slots: a span of 2 sets slots 7
        // and 10, and a span of 5 is capped to slots 8 and 12.
        int strokeSpan = Math.min(MAX_STROKE_FEATURE_SIZE, group.getStrokeSpan());
        int fragmentCount = Math.min(MAX_SEGMENT_FEATURE_SIZE, group.getStrokeSpan());
        // 13 fixed slots (bias, five scalars, 3 stroke-span slots, 4 count slots); image and
        // sequence features are appended after them.
        v.v = new float[1 + 5 + MAX_STROKE_FEATURE_SIZE + MAX_SEGMENT_FEATURE_SIZE];
        // A NaN length is only logged; the NaN still flows into the ratio feature in slot 2.
        if (Double.isNaN(group.length())) {
            System.out.println("ISNAN " + group.fragments.get(0).vertices.size());
        }
        v.v[0] = 1; // bias
        v.v[1] = Math.min(3, aspect); // width to height ratio
        // Adding 1 to a diagonal that is already at least 1 keeps this ratio bounded for tiny
        // boxes.
        v.v[2] = group.length() / (1 + diag); // length relative to the diagonal
        // Signed horizontal travel from the first vertex of the first fragment to the last vertex
        // of the last fragment, relative to the box width.
        v.v[3] = (end.x - start.x) / (1 + group.box.width()); // direction
        v.v[4] = group.isStrokeStart()? 1 : 0;
        v.v[5] = group.isStrokeEnd()? 1 : 0;

        // Stroke count
        v.v[strokeSpan + 5] = 1;
        // Fragment count slot, filled from the stroke span
        v.v[fragmentCount + 8] = 1;

        // IMAGE_SIZE and NORM_TYPE are passed straight to FeatureImage.
        FeatureImage fimage = new FeatureImage(group.getSequence(), group.box, IMAGE_SIZE, NORM_TYPE);
        // image features
        v.append(fimage.toVector());
        // sequence features
        v.append(fimage.sequenceFeatures);

        return v;
    }

}
