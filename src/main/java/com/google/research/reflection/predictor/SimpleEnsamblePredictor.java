/*
 * Combines nine member predictors through a weighted sum of their outputs. train first predicts
 * the incoming event with the current members. If the top-scoring target is wrong, the member that
 * gave the true target the highest score gains ALPHA weight, and all weights are renormalized to
 * sum to 1. Only after that is every member trained on the event. Persistence covers the members'
 * states but not the weights.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

/**
 * A simple and robust ensamble predictor
 */

public class SimpleEnsamblePredictor implements EnsamblePredictor {
      private static final float ALPHA = 0.1f;
      PredictorWrapper wrapper;
      Predictor[] predictors;
      /**
       * One weight per member, in predictors order, kept summing to 1 by adjustWeights.
       */
      private float[] weights;
      
      public SimpleEnsamblePredictor(){
        ArrayList<Predictor> pres = new ArrayList<Predictor>();
        pres.add(new RecencyPredictor());
        pres.add(new MarkovPredictor());
        pres.add(new HourPredictor());
        pres.add(new DayPredictor());
        pres.add(new PoissonPredictor());
        pres.add(new FrequencyPredictor());
        pres.add(new MarkovCrossPredictor());
        pres.add(new CellPredictor());
        pres.add(new CellTowerPredictor());
        
        predictors = new Predictor[pres.size()];
        for(int i=0;i<predictors.length;i++)
          predictors[i] = pres.get(i);
        
        // initilize weights to be the same.
        weights = new float[predictors.length];
        Arrays.fill(weights, 1.0f/weights.length);
      }
      
      public void print(PrintStream out) {
        out.println("*************** Participant ***************");
      }
      
      @Override
      public float[] predict(float[] result, Calendar time, double latitude,
          double longitude, int towerid, int geoid, boolean intermediate) {
        int m = predictors.length;      
        // Adds into result, so callers must pass a zero-filled array. Members always run with
        // intermediate set to true.
        for( int i=0;i<m; i++){
          // Each member predicts into its own array, so it does not see the sums so far.
          float[] result_i = predictors[i].predict(new float[result.length], time, latitude, longitude, towerid, geoid, true);
          for(Map.Entry<String, Integer> entry : wrapper.getTargets().entrySet()){
            // Only ready targets receive weighted mass. Other slots keep whatever result held on
            // entry.
            if (wrapper.isReadyToPredict(entry.getValue())){
              result[entry.getValue()] +=  weights[i] * result_i[entry.getValue()];
            }
          }
        }
        // Dividing by the total makes the ensemble output sum to 1 across targets.
        float sum = 0.0F;
        for(int i=0;i<result.length;i++){
          sum += result[i];
        }
        for(int i=0;i<result.length;i++){
          result[i] /= sum;
        }
        return result;
      }

      @Override
      public void train(Observation newObservation){
        // The weights are judged only on events whose name is already a known target. A first
        // sighting only trains the members.
        if (wrapper.getTargets().containsKey(newObservation.getEventName())){
          float[] result = new float[wrapper.getTargets().size()];
          Arrays.fill(result, 0.0f);
          predict(result, newObservation.getCalendar(), newObservation.getLatitude(), newObservation.getLongitude(),
              newObservation.getTowerId(), newObservation.getGeoId(), true);
          // Argmax with a strict comparison: ties keep the lower id, and if every score is 0 the
          // prediction is id 0.
          int y_pred = 0;
          float best_value = 0.0F;
          for(int i=0;i<result.length;i++){
            if (result[i] > best_value){
              best_value = result[i];
              y_pred = i;
            }
          }
          int y = wrapper.getTargets().get(newObservation.getEventName());
          if (y_pred != y){
            adjustWeights(y, newObservation.getCalendar(), newObservation.getLatitude(), newObservation.getLongitude(),
                newObservation.getTowerId(), newObservation.getGeoId());          
          }
        }
        
        // Members are trained after the evaluation, so the prediction reflects only earlier
        // events.
        int m = predictors.length;
        for(int i=0;i<m;i++){
          predictors[i].train(newObservation);
        }
      }
      
      /**
       * Adjust the weights after seeing the incorrect prediction
       * @param y the true target id
       */
      private void adjustWeights(int y, Calendar time, double latitude,
          double longitude, int towerid, int geoid) {
        int m = weights.length;
        int index_best_classifier = -1;
        float best_score = -Float.MAX_VALUE;
        // Each member predicts into a fresh zeroed array. Ties for the best score on y go to the
        // earlier member.
        for(int i=0;i<m;i++){
          float[] result_i = new float[wrapper.getTargets().size()];
          java.util.Arrays.fill(result_i, 0.0F);
          predictors[i].predict(result_i, time, latitude, longitude, towerid, geoid, true); 
          if (result_i[y] > best_score){
            best_score = result_i[y];
            index_best_classifier = i; 
          }
        }
        // Example with nine weights of 1/9: the best member rises to about 0.211 and the sum to
        // 1.1. After dividing, the best is about 0.192 and each other weight about 0.101.
        weights[index_best_classifier] += ALPHA;
        
        float sum = 0.0F;
        for(int i=0;i<m;i++)
          sum += weights[i];
        for(int i=0;i<m;i++)
          weights[i] = weights[i] / sum;
      }
      
      @Override
      public Vector<Vector<Float>> getWeights() {
        Vector<Float> vec = new Vector<Float>(weights.length);
        for(int i=0;i<weights.length;i++)
          vec.add(weights[i]);
        Vector<Vector<Float>> result = new Vector<Vector<Float>>();
        result.add(vec);
        return result;
      }

      @Override
      public void setWrapper(PredictorWrapper wrapper) {
        this.wrapper = wrapper;
        int m = predictors.length;
        // Members read targets and readiness through the wrapper, so this must run before predict
        // or train.
        for(int i=0;i<m;i++){
          predictors[i].setWrapper(wrapper);
        } 
      }
      
      @Override
      public void addSignal(Observation ob) {
        // Only MarkovCrossPredictor members take the extra signal; the rest never see it.
        for (Predictor p : predictors)
          if (p instanceof MarkovCrossPredictor)
            ((MarkovCrossPredictor) p).addSignal(ob);
      }
      
      @Override
      public void write(DataOutputStream output) throws IOException {
        output.writeInt(predictors.length);
        for(int i=0;i<predictors.length;i++)
          predictors[i].write(output);
      }
      
      @Override
      public void read(DataInputStream input) throws IOException {
        int m = input.readInt();
        predictors = new Predictor[m];
        // Slots are rebuilt in the constructor's order because each member reads back what write
        // stored at that position. Nine slots are assigned explicitly, so the stored count must be
        // nine for every slot to be set and in range.
        predictors[0] = new RecencyPredictor();
        predictors[1] = new MarkovPredictor();
        predictors[2] = new HourPredictor();
        predictors[3] = new DayPredictor();
        predictors[4] = new PoissonPredictor();
        predictors[5] = new FrequencyPredictor();
        predictors[6] = new MarkovCrossPredictor();
        predictors[7] = new CellPredictor();
        predictors[8] = new CellTowerPredictor();
        for(int i=0;i<predictors.length;i++)
          predictors[i].read(input);        
      }

    @Override
    public String getName() {
      return "ensamble";
    }

    @Override
    public void commputeLikelihood() {
    }

    @Override
    public void setUniformSmooth(boolean uniform) {
    }
  }
