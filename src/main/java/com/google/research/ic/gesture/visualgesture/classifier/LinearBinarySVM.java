/*
 * Learns one weight vector that separates examples carrying a single target label from all other
 * examples, using dual coordinate descent with an L2 loss folded into the diagonal. It then scores
 * a vector by a dot product passed through Util.sigmoid. Either train or deserialize must set w
 * before predict or getDecision runs, because both read it. serialize writes the label and then
 * the weights, and deserialize reads them back in that same order. MAX_ITER and C are static, so
 * changing them affects every instance trained afterwards.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

import com.google.research.ic.gesture.visualgesture.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

// One-vs-all linear SVM trained by dual coordinate descent with an L2 loss
public class LinearBinarySVM {

    /**
     * Stopping tolerance on the spread between the largest and smallest projected gradient seen in
     * one pass.
     */
    static final float EPS = 0.01F;
    static final float INF = Float.MAX_VALUE;
    /**
     * Upper bound on passes over the active set; the trainer lowers it globally before training.
     */
    public static int MAX_ITER = 200;
    public static float C = 1F;

    String targetLabel;
    /**
     * Weights indexed like the training vectors; any vector given to getDecision must be no longer
     * than this array.
     */
    float[] w;

    public LinearBinarySVM(String label) {
        targetLabel = label;
    }

    public float predict(FeatureVector v) {
        float decision = getDecision(v);
        return Util.sigmoid(decision);
    }

    public float getDecision(FeatureVector v) {
        float y = 0;
        for (int i = 0; i < v.v.length; i++) {
            y += v.v[i] * w[i];
        }
        return y;
    }

    public void train(List<FeatureVector> dataset) {
        int i, j, s, iter;
        int l = dataset.size();
        // The feature length comes from the first example, so an empty dataset throws here and all
        // vectors are expected to share this length.
        int n = dataset.get(0).v.length;

        int[] y = new int[l];
        float[] QD = new float[l];
        float[] alpha = new float[l];
        int[] active = new int[l];
        int active_size = l;

        w = new float[n];

        float Gmax_old = INF;
        float Gmax_new, Gmin_new;
        float G, d;
        // With the default C of 1, diag is 0.5; this diagonal term is what makes the loss L2
        // rather than hinge.
        float diag = 0.5F / LinearBinarySVM.C;
        float alpha_old;
        float[] xi;


        for (i = 0; i < l; i++) {
            alpha[i] = 0;
            if (dataset.get(i).label.equals(targetLabel)) {
                y[i] = 1; // positive
            } else {
                y[i] = -1; // negative
            }
            // QD[i] is the diagonal entry of the dual Hessian; for xi = [1, 2] it is 0.5 + 1 + 4 =
            // 5.5.
            QD[i] = diag;
            xi = dataset.get(i).v;
            for (j = 0; j < xi.length; j++) {
                QD[i] += xi[j] * xi[j];
            }
            active[i] = i;
        }

        for (iter = 0; iter < MAX_ITER; iter++) {
            Gmax_new = -INF;
            Gmin_new = INF;

            // Randomize order
            for (i = 0; i < active_size; i++) {
                // Fisher-Yates shuffle restricted to the active prefix, with j in [i,
                // active_size).
                j = i + (int) (Math.random() * (active_size - i));
                swap(active, i, j);
            }

            for (s = 0; s < active_size; s++) {
                i = active[s];
                G = 0;
                int yi = y[i];
                xi = dataset.get(i).v;

                for (j = 0; j < xi.length; j++) {
                    G += w[j] * xi[j];
                }
                // Dual gradient yi * (w·xi) - 1, before the diagonal term is added.
                G = G * yi - 1;

                G += alpha[i] * diag;

                // Shrink examples that are unlikely to change
                if (alpha[i] == 0 && G > Gmax_old) {
                    active_size--;
                    swap(active, s, active_size);
                    s--;
                    continue;
                }

                Gmax_new = Math.max(Gmax_new, G);
                Gmin_new = Math.min(Gmin_new, G);

                if (Math.abs(G) > 1.0e-12) {
                    alpha_old = alpha[i];
                    // Newton step clamped only at zero, since the L2 loss has no upper bound; for
                    // example, alpha 0, G -1.1 and QD 5.5 give a new alpha of 0.2.
                    alpha[i] = Math.max(alpha[i] - G / QD[i], 0.0F);
                    // Keeps w equal to the sum of alpha_i * y_i * x_i incrementally, so the
                    // gradient needs no full recomputation.
                    d = (alpha[i] - alpha_old) * yi;
                    xi = dataset.get(i).v;
                    for (j = 0; j < xi.length; j++) {
                        w[j] += d * xi[j];
                    }
                }
            }

            // Converged on the active set; if some examples were shrunk, all of them are
            // reactivated and shrinking is disabled for one more full check.
            if (Gmax_new - Gmin_new <= EPS) {
                if (active_size == l) {
                    break;
                }

                active_size = l;
                Gmax_old = INF;
                continue;
            }

            Gmax_old = Gmax_new;
            float Gmin_old = Gmin_new;
            // A non-positive maximum would shrink too eagerly, so shrinking is switched off for
            // the next pass.
            if (Gmax_old <= 0) {
                Gmax_old = INF;
            }
        }

    }


    /**
     * Uses the same ±1 mapping that train builds internally.
     */
    public int[] getY(List<FeatureVector> X) {
        int nX = X.size();
        int[] Y = new int[nX];
        // convert labels to -1, +1
        for (int i = 0; i < nX; i++) {
            if (X.get(i).label.equals(targetLabel)) {
                Y[i] = 1; // positive
            } else {
                Y[i] = -1; // negative
            }
        }
        return Y;
    }

    public void serialize(DataOutputStream out) throws IOException {
        out.writeUTF(targetLabel);
        Util.serializeArray(w, out);
    }

    public static LinearBinarySVM deserialize(DataInputStream in) throws IOException {
        String targetLabel = in.readUTF();
        LinearBinarySVM svm = new LinearBinarySVM(targetLabel);
        svm.w = Util.deserializeArray(in);
        return svm;
    }

    private static void swap(int[] x, int i, int j) {
        int temp = x[i];
        x[i] = x[j];
        x[j] = temp;
    }

}
