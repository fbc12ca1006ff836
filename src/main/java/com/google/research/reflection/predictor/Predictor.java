package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Interface for the Predictors. All predictors should implement this
 * interface in order to be deployed for this application.
 */
public interface Predictor {

  /**
   * This function is used to compute a score for each target location. The
   * returned score doens't need to be a probability.
   *
   * @param scores Array containing scores to be updated
   * @param calendar Current calendar used to look at time of day
   * @param latitude current latitude
   * @param longitude current longitude 
   * @param towerId current tower id
   * @param geoId current geo id
   * @param inetermediate Indicates that never seen locations for this 
   * predictor can be voted on. This could be false, for example, when 
   * predictor are used individually. It's typically true when predictors 
   * are used in an ensemble (so that some predictors can be more aware of 
   * what some others are not (yet) aware of).
   */
  float[] predict(float[] scores, Calendar calendar, double latitude,
      double longitude, int towerId, int geoId, boolean inetermediate);

  /**
   * Train the model based on this new observation. 
   * @param newObservation the new observation
   */
  void train(Observation newObservation);
  
  /**
   * Set the predictor wrapper for this predictor.
   * @param wrapper the predictor wrapper
   */
  void setWrapper(PredictorWrapper wrapper);
  
  /**
   * Write out the state of the predictor to an output stream.
   * @param output output stream
   */
  void write(DataOutputStream output) throws IOException;
  
  /**
   * Reads in a predictor state from an input stream.
   * @param input input stream
   */
  void read(DataInputStream input) throws IOException;
  
  /**
   * @return the name of the predictor
   */
  String getName();

  /*
   * Makes this predictor ignore prior.
   */
  void commputeLikelihood();
  
  /*
   * Makes uniformly smooth for the first few steps.
   */
  void setUniformSmooth(boolean uniform);
}
