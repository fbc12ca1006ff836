/*
 * Builds synthetic multi-character training sequences. It shuffles single-symbol instances, takes
 * overlapping windows of sampleSize, and lays each gesture out left to right with jittered gaps.
 * Each gesture is rescaled and shifted by rules chosen from the first character of its label. The
 * normalize overloads run from instance to gesture to stroke, building new TouchGesture and
 * TouchStroke objects rather than editing the input.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

import com.google.research.ic.gesture.BoundingBox;
import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.TouchPoint;
import com.google.research.ic.gesture.TouchStroke;
import com.google.research.ic.gesture.recognition.Instance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Generates multi-symbol examples by concatenating 1 or more examples
// and returns an array of gestures that look like them

// Special code is used to compensate for differences in position of certain characters

public class MultiSymbolGenerator {


    // Generate n-tuple sequences from sequences of Instances
    public static List<List<Instance>> generateExamples(List<Instance> instances, int sampleSize) {


        // Shuffles the caller's list in place.
        Collections.shuffle(instances);

        List<List<Instance>> sequences = new ArrayList<List<Instance>>();

        // The step of sampleSize - 1 makes neighbouring windows share one instance; with 7
        // instances and sampleSize 3, windows start at 0, 2 and 4. With sampleSize 1 the index
        // never advances, so sampleSize must be at least 2.
        for (int i = 0; i < instances.size() - (sampleSize - 1); i+= (sampleSize - 1)) {
            List<Instance> sequence = new ArrayList<Instance>();
            float left = 0;
            for (int j = 0; j < sampleSize; j++) {
                // The gap jitter is uniform in [-5, 5), so neighbouring symbols may overlap by up
                // to 5 units.
                float shift = (float) (Math.random() - .5) * 10;

                // Normalize gesture
                TouchGesture normGesture = normalize(instances.get(i+j), left);

                // The next symbol starts at this gesture's right edge plus the jitter.
                left = normGesture.getBoundingBox().right + shift;

                // Only the label and the rebuilt gesture are carried over; the id is 0 and the
                // second argument is null.
                Instance instance = new Instance(0, null, instances.get(i+j).label, normGesture);
                sequence.add(instance);
            }
            sequences.add(sequence);
        }

        return sequences;
    }

    private static TouchGesture normalize(Instance instance, float left) {
        // Only the first character decides the layout; an empty label throws here.
        char c = instance.label.charAt(0);
        float hshift = (float) Math.random() * 10 - 5f;
        float bshift = (float) Math.random() * 10 - 5f;
        // Before the case rules, the height lies in [45, 55) and the offset in [95, 105).
        float height = 50 + hshift;
        float bottom = 100 + bshift;

        if (Character.isUpperCase(c) ||
                        MultiSymbolGenerator.isAscender(c) ||
                        MultiSymbolGenerator.isDescender(c)) {
            // Ignoring jitter, a plain lowercase letter spans y 100 to 150, uppercase letters and
            // descenders span 100 to 200, and ascenders span 50 to 150, because the offset
            // positions the box's top edge.
            height += 50;
            if (MultiSymbolGenerator.isAscender(c)) {
                bottom -= 50;
            }
        }

        return MultiSymbolGenerator.normalize(instance.gesture, left, bottom, height);
    }

    private static boolean isAscender(char c) {
        return c == 'b' || c == 'd' || c == 'f' || c == 'h' ||  c == 'k' || c == 'l' || c == 't';
    }
    private static boolean isDescender(char c) {
        return c == 'g' || c == 'j' || c == 'p' ||  c == 'q' || c == 'y';
    }

    private static TouchGesture normalize(TouchGesture gesture, float left, float bottom, float height) {
        BoundingBox box = gesture.getBoundingBox();
        // The box must have non-zero height, or the scale is not finite.
        float scale = height / box.height();


        TouchGesture normGesture = new TouchGesture();
        for (TouchStroke stroke : gesture.getStrokes()) {
            TouchStroke normStroke = MultiSymbolGenerator.normalize(stroke, scale, left, bottom, box);
            normGesture.addStroke(normStroke);
        }
        normGesture.getBoundingBox();

        return normGesture;
    }

    private static TouchStroke normalize(TouchStroke stroke, float scale, float shiftx, float shifty, BoundingBox box) {
        int n = stroke.points.length;
        ArrayList<TouchPoint> points = new ArrayList<TouchPoint>();
        // Points are stored as flat x, y pairs; the rebuilt points get time 0.
        for (int i = 0; i < n; i += 2) {
            float x = stroke.points[i] - box.left;
            float y = stroke.points[i + 1] - box.top;
            // Example: a point 10 units right of box.left, with scale 2 and shiftx 30, lands at x
            // = 50.
            float nx = (x * scale) + shiftx;
            float ny = (y * scale) + shifty;
            TouchPoint point = new TouchPoint(nx, ny, 0);
            points.add(point);
        }

        return new TouchStroke(points);
    }
}
