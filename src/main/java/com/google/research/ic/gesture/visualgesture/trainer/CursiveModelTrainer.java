/*
 * Drives training and evaluation of the cursive recognizer. Loaded datasets are filtered to labels
 * made of letters (and digits when enabled). trainCursiveModel splits each dataset into training
 * and test parts, then runs CursiveTrainer for maxAlignmentIterations passes. After every pass it
 * saves the letter SVM to a numbered file and scores the recognizer on the test part.
 * letterRecognizer is shared state: trainCursiveModel creates it, saveRecognizer writes it and
 * loadRecognizer replaces it.
 */
package com.google.research.ic.gesture.visualgesture.trainer;

import com.google.research.ic.gesture.recognition.Instance;
import com.google.research.ic.gesture.visualgesture.classifier.CursiveTrainer;
import com.google.research.ic.gesture.visualgesture.classifier.Dictionary;
import com.google.research.ic.gesture.visualgesture.classifier.LinearBinarySVM;
import com.google.research.ic.gesture.visualgesture.classifier.LinearSVM;
import com.google.research.ic.gesture.visualgesture.classifier.SymbolResult;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CursiveModelTrainer {

    static DecimalFormat DF = new DecimalFormat("#.###");

    List<List<Instance>> dataSources = new ArrayList<List<Instance>>();
    /**
     * Number of train, save and test passes, and so the number of numbered model files.
     */
    public int maxAlignmentIterations = 6;

    public boolean includeDigits = false;
    /**
     * Lift-segment settings applied separately while training and while testing.
     */
    public boolean liftSegmentTrain = false;
    public boolean liftSegmentTest = false;

    private LinearSVM letterRecognizer = null;
    private CursiveTrainer recognizer = null;

    private boolean randomize = false;


    public CursiveModelTrainer(boolean includeDigits) {
        this.includeDigits = includeDigits;
    }

    // Trains model and writes serialized models to savePath
    public void trainCursiveModel(String savePath, float trainRatio) {
        // Sets a global value, so every LinearBinarySVM trained later in the process stops after
        // 20 passes.
        LinearBinarySVM.MAX_ITER = 20;

        List<Instance> trainingData = new ArrayList<Instance>();
        List<Instance> testingData = new ArrayList<Instance>();

        // Separate into train / test splits
        for (List<Instance> dataset : dataSources) {

            int n = dataset.size();
            // With n = 100 and trainRatio 0.7, training gets items 0-69 and testing gets 70-99.
            // With trainRatio 1, training gets all 100 and testing gets 80-99, which are also in
            // training.
            int trainCutoff = (int) (n * trainRatio);
            int testCutoff = (int) (n * Math.min(trainRatio, .8f));

            trainingData.addAll(dataset.subList(0, trainCutoff));
            testingData.addAll(dataset.subList(testCutoff, n));
        }


        // Start with letterRecognizer

        letterRecognizer = new LinearSVM();
        // saveRecognizer serializes letterRecognizer, the same LinearSVM object handed to
        // CursiveTrainer here.
        recognizer = new CursiveTrainer(letterRecognizer, liftSegmentTrain);
        recognizer.useCache = false;

        // Run N passes over data with different alignments
        for (int i = 0; i < maxAlignmentIterations; i++) {

            // Training uses no dictionary
            recognizer.setCaseSensitive(true);
            recognizer.setLiftSegment(liftSegmentTrain);
            recognizer.getBeamSearch().setDictionary(null);

            recognizer.train(trainingData, -Float.MAX_VALUE);

            // With 6 passes the files are savePath_0 through savePath_5.
            saveRecognizer(savePath + "_" + i);

            // Testing is case-insensitive; the top of the loop restores the training settings
            // before the next pass.
            recognizer.setCaseSensitive(false);
            recognizer.setLiftSegment(liftSegmentTest);

            test(recognizer, testingData);

        }

    }

    public void addDataset(List<Instance> dataset) {

        List<Instance> validInstances = new ArrayList<Instance>();
        for (Instance instance : dataset) {
            // "abc" passes, "a1" passes only when digits are included, and "a b" never passes; an
            // empty label passes because it has no characters to reject.
            if (isValidString(instance.label)) {
                validInstances.add(instance);
            }
        }
        dataSources.add(validInstances);
    }

    public void loadDataset(String dataDir, int maxFiles) {
        List<Instance> dataset = new ArrayList<Instance>();

        DataLoader loader = new DataLoader();
        // A maxFiles of 0 loads every file in the directory.
        loader.loadDirectory(dataDir, true, maxFiles);
        dataset = loader.getInstances();

        if (randomize) Collections.shuffle(dataset);
        addDataset(dataset);

    }

    public void testModel(List<Instance> test, String modelPath) {
        // Load model trained earlier
        CursiveTrainer recognizer = loadRecognizer(modelPath);
        test(recognizer, test);
    }


    // args[0] path to data set

    public static void main(String args[]) {
        // args[0] is required; running with no arguments throws.
        String dataPath = args[0] + "/";
        boolean includeDigits = true;
        CursiveModelTrainer trainer = new CursiveModelTrainer(includeDigits);

        // Lift implicitly learned through training
        trainer.liftSegmentTrain = false;
        trainer.liftSegmentTest = false;

        // Each call adds the data set to list of data sets
        // 2nd arg is used for debugging - just load a subset of the data
        trainer.loadDataset(dataPath + "letters", 0);
        trainer.loadDataset(dataPath + "words", 0);
        if (includeDigits) {
            trainer.loadDataset(dataPath + "pendigits", 0);
            trainer.loadDataset(dataPath + "numbers", 0);
        }
        // Train SVM - needed to recognize individual characters
        // serialized to english_svm_<iteration>
        trainer.trainCursiveModel(dataPath + "english_svm", 1f);
    }

    private void test(CursiveTrainer recognizer, List<Instance> testData) {
        // Evaluate
        recognizer.getBeamSearch().setDictionary(new Dictionary());
        for (Instance target : testData) {
            recognizer.getBeamSearch().getDictionary().add(target.label.toLowerCase());
        }
        long start = System.currentTimeMillis();
        int correctLetters = 0;
        int correctDigits = 0;
        int correctWords = 0;
        int totalLetters = 0;
        int totalDigits = 0;
        int totalWords = 0;

        for (Instance target : testData) {
            // Gestures with no strokes are skipped and left out of the totals, but still count in
            // the per-item time.
            if (target.gesture.getStrokesCount() == 0) {
                System.out.println("ZERO_STROKE_GESTURE " + target.label);
                continue;
            }
            if (target.label.length() == 1) {
                if (Character.isDigit(target.label.charAt(0))) {
                    totalDigits++;
                } else {
                    totalLetters++;
                }
            } else {
                totalWords++;
            }
            List<SymbolResult> predictions = recognizer.predict(target.gesture);
            if (predictions.size() > 0) {
                String label = predictions.get(0).label;
                // A case-insensitive match; the prediction's length decides word versus single
                // symbol, and the target's first character decides digit versus letter.
                if (label.toLowerCase().equals(target.label.toLowerCase())) {

                    if (label.length() == 1) {
                        if (Character.isDigit(target.label.charAt(0))) {
                            correctDigits++;
                        } else {
                            correctLetters++;
                        }
                    } else {
                        correctWords++;
                    }
                }
            }
        }
        // A category with no test items prints NaN, from 0/0 in float arithmetic.
        System.out.println("Letters: " + (correctLetters * 1f /totalLetters));
        System.out.println("Digits: " + (correctDigits * 1f /totalDigits));
        System.out.println("Words: " + (correctWords * 1f /totalWords));
        // Average milliseconds per test instance, including skipped ones.
        System.out.println("Time: " + ((System.currentTimeMillis()-start) * 1f/testData.size()));

    }

    private boolean isValidString(String label) {
        char[] chars = label.toCharArray();
        for (char c : chars) {
            if (!Character.isLetter(c)) {
                if (!this.includeDigits || !Character.isDigit(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void saveRecognizer(String path) {
        try {
            // Write errors are printed and training carries on.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
            letterRecognizer.serialize(out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private CursiveTrainer loadRecognizer(String path) {
        if (path != null) {
            // try-with-resources closes the stream whether or not reading succeeds.
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
                letterRecognizer = LinearSVM.deserialize(in);
            } catch (IOException e) {
                // Testing goes no further without the model.
                throw new UncheckedIOException("Cannot load the model " + path, e);
            }
        }
        // The recognizer is built on the loaded letter SVM.
        return new CursiveTrainer(letterRecognizer, liftSegmentTrain);
    }



}
