/*
 * Reads gesture library files from a directory into one Instance list per file, plus a parallel
 * per-file map from label to instances. loadDirectory can reset both lists, then calls loadLibrary
 * on the first maxFiles entries, or on all entries when maxFiles is 0. getInstances flattens every
 * per-file list into one new list.
 */
package com.google.research.ic.gesture.visualgesture.trainer;

import com.google.research.ic.gesture.GestureLibrary;
import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.recognition.Instance;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
Reads gesture library files into labelled instances
 */
public class DataLoader {
    /**
     * Passed to GestureLibrary before each load.
     */
    boolean singleStrokeOnly = false;
    /**
     * datasets and datasetMaps stay index-aligned, because loadLibrary appends to both together.
     */
    public List<List<Instance>> datasets = new ArrayList<List<Instance>>();
    public List<HashMap<String, List<Instance>>> datasetMaps = new ArrayList<HashMap<String, List<Instance>>>();

    public void loadDirectory(String dir, boolean reset, int maxFiles) {
        System.out.print("Loading " + dir + "...");
        File dirFile = new File(dir);
        if (dirFile.exists()) {
            // listFiles guarantees no ordering, so which files the maxFiles limit picks can vary.
            File[] files = new File(dir).listFiles();
            // A path that is no readable directory lists nothing.
            int numFiles = files == null ? 0 : files.length;

            if (reset) {
                datasets = new ArrayList<List<Instance>>();
                datasetMaps = new ArrayList<HashMap<String, List<Instance>>>();
            }

            for (int i = 0; i < numFiles; i ++) {
                // Skipped .log files and subdirectories still count toward maxFiles, because i
                // indexes every entry.
                if (i < maxFiles || maxFiles == 0) {
                    loadLibrary(files[i].getAbsolutePath());
                }
            }
        }
        // Prints the number of per-file lists held, including earlier ones when reset is false or
        // the directory is missing.
        System.out.println(datasets.size());
    }

    public void loadLibrary(String filename) {
        // Returns before appending, so ignored files add no entry to either list.
        if (filename.endsWith(".log")) return;
        if (new File(filename).isDirectory()) return;
        GestureLibrary library = new GestureLibrary();
        ArrayList<Instance> instances = new ArrayList<Instance>();
        library.setSingleStrokeOnly(singleStrokeOnly);
        HashMap <String, List<Instance>> datasetMap = new HashMap<String, List<Instance>>();
        // On an IOException the error is printed, and whatever was read so far is still appended,
        // possibly as an empty list.
        try (FileInputStream inputStream = new FileInputStream(filename)) {
            library.load(inputStream);
            for (String label : library.getGestureEntries()) {
                if (!datasetMap.containsKey(label)) {
                    datasetMap.put(label, new ArrayList<Instance>());
                }
                for (TouchGesture gesture : library.getGestures(label)) {
                    // Each Instance takes its id from the gesture and its label from the library
                    // entry.
                    Instance instance = new Instance(gesture.getID(), null, label, gesture);
                    instances. add(instance);
                    datasetMap.get(label).add(instance);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        datasetMaps.add(datasetMap);
        datasets.add(instances);
    }

    public List<Instance> getInstances() {
        // A new list is built, but it holds the same Instance objects.
        List<Instance> dataset = new ArrayList<Instance>();
        for (List<Instance> instances : datasets) {
            for (Instance instance : instances) {
                dataset.add(instance);
            }
        }
        return dataset;
    }

}
