/*
 * Replays a file of length-delimited event protos to build one predictor wrapper per package name.
 * A first pass creates an empty wrapper for each package it sees. A second pass reads the file
 * again from the start and trains each event into its own package's wrapper, while every other
 * wrapper gets the event as a signal. In debug mode, events of one chosen package are scored
 * before training, and top-five hits are tallied in static counters.
 */
package com.google.research.reflection.predictor;

import com.google.research.reflection.util.EventStreamProto;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelUpgrader {

    /**
     * Matched as a substring of event names, and used only for debug printing.
     */
    static final String MONITORED_EVENT = "4158678446";

    static int debugPrediction = 0;
    /**
     * These counters are static, so they keep growing across calls to process and nothing here
     * resets them.
     */
    static int miss = 0, total = 0;

    public static HashMap<String, PredictorWrapper> process(String eventFilePath, boolean debug) {
        HashMap<String, PredictorWrapper> wrapperMap = new HashMap<String, PredictorWrapper>();
        String debugPackage = null;
        BufferedInputStream instream = null;
        // create a wrapper for every application
        try {
            instream = new BufferedInputStream(new FileInputStream(eventFilePath));
            while (true) {
                // parseDelimitedFrom returns null at a clean end of stream, which ends the pass.
                EventStreamProto.Event e = EventStreamProto.Event.parseDelimitedFrom(instream);
                if (e == null)
                    break;

                Observation obs = ProtoUtils.createClientSpecificObservation(e);
                String appPackage = obs.getPackageName();

                // Only a package's first event creates its wrapper, so the debug test below runs
                // once per package, and a later qualifying package replaces an earlier
                // debugPackage.
                if (wrapperMap.get(appPackage) == null) {
                    PredictorWrapper wrapper = new PredictorWrapper(new PAEnsamblePredictor());
                    wrapperMap.put(appPackage, wrapper);
                    System.err.println("Found & recovered key: " + appPackage + " " + obs.toString());

                    if (debug && (obs.getEventName().startsWith("/app/") ||
                        obs.getEventName().startsWith("/sms/out/") || obs.getEventName()
                            .startsWith("/phone/out/"))) {
                        debugPackage = appPackage;
                    }
                }
            }

        } catch (IOException e) {
            // A read failure in the first pass is only logged, and the second pass still runs with
            // the wrappers found so far.
            e.printStackTrace();
        } finally {
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                }
            }
        }

        // populate the models
        int numEvents = 0;
        instream = null;
        try {
            instream = new BufferedInputStream(new FileInputStream(eventFilePath));
            while (true) {
                EventStreamProto.Event e = EventStreamProto.Event.parseDelimitedFrom(instream);
                if (e == null)
                    break;

                Observation obs = ProtoUtils.createClientSpecificObservation(e);
                String appPackage = obs.getPackageName();
                // debug runs before train, so each prediction comes from a model that has not yet
                // seen this event.
                if (debug && appPackage.equals(debugPackage)) {
                    debug(obs, wrapperMap.get(appPackage));
                }

                for (Map.Entry<String, PredictorWrapper> wrapperEntry : wrapperMap.entrySet()) {
                    String pkg = wrapperEntry.getKey();
                    PredictorWrapper wrapper = wrapperEntry.getValue();
                    if (pkg.equals(appPackage)) {
                        wrapper.train(obs);
                    } else {
                        wrapper.addSignal(obs);
                    }
                }

                numEvents++;
            }

        } catch (IOException e) {
            // A read failure here returns the partly trained map and skips the summary line.
            return wrapperMap;
        } finally {
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                }
            }
        }

        System.err.println("Upgraded the model with " + numEvents + " events");
        if (debug) {
        // Prints misses, total and hit rate 1 - miss/total. For example, 3 misses in 12 prints
        // 0.75, and with a total of 0 the float division gives NaN.
        System.err.println(""+miss +" / " +total +" " + (1f - miss / (float) total) + " "+debugPrediction);
        }

        return wrapperMap;
    }

    private static void debug(Observation obs, PredictorWrapper wrapper) {

        if ((obs.getEventName().indexOf(MONITORED_EVENT) != -1)) {
            System.out.println("occured MONITORED_EVENT: " + obs.toString());
        }

        // Only app events that are already known targets get scored, so the first occurrence of an
        // app is never counted.
        if (obs.getEventName().startsWith("/app/") &&
            wrapper.getTargets().containsKey(obs.getEventName())) {
            float[] scores = wrapper.predict(obs.getCalendar(),
                obs.getLatitude(), obs.getLongitude(), obs.getTowerId(), obs.getGeoId());
            HashMap<String, Float> predicted = new HashMap<String, Float>();
            for (Map.Entry<String, Integer> entry : wrapper.getTargets().entrySet()) {
                predicted.put(entry.getKey(), scores[entry.getValue()]);
            }

            // sort
            List<Map.Entry<String, Float>> pairs = new ArrayList<Map.Entry<String, Float>>(
                predicted.entrySet());
            Collections.sort(pairs, new Comparator<Map.Entry<String, Float>>() {
                @Override
                public int compare(Map.Entry<String, Float> o1, Map.Entry<String, Float> o2) {
                    // The arguments are swapped so the list sorts by descending score.
                    return Float.compare(o2.getValue(), o1.getValue());

                }
            });

            boolean predict = false;
            // A hit means the actual event is among the five highest scores, so an event ranked
            // sixth counts as a miss.
            for (int i = 0; i < pairs.size() && i < 5; ++i) {
                if (obs.getEventName().equals(pairs.get(i).getKey())) {
                    predict = true;
                    break;
                }
            }
            

            // Prints once for each top-five key that contains the monitored string, so several
            // matches print several lines.
            for (int i = 0; i < pairs.size() && i < 5; ++i) {
                if ((pairs.get(i).getKey().indexOf(MONITORED_EVENT) != -1)) {
                    System.err.println("predicted MONITORED_EVENT: " + obs.toString());
                }

            }
            
            if (!predict) {
                miss++;
            }
            total++;

        }
    }
}
