/*
 * A multiclass passive-aggressive learner in which each class has its own feature row in instance.
 * TrainOneExample uses PrepareLambdas to find every other class whose score comes within a margin
 * of 1 of the target's, and to approximate a non-negative weight for each such class. It clips the
 * total of those weights to the aggressiveness. It then pushes those classes' parameters away from
 * their rows and pulls the target's parameters toward its row.
 */
package com.google.research.reflection.predictor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Implements Reflection's PA.
 */

public class ReflectionPA extends MulticlassPA {

  private static final int MAX_NUM_UNIQUE_TARGETS = 200;

  ReflectionPA(){};
  
  public ReflectionPA(int num_classes, int num_dimensions, float aggresiveness){
    super(num_classes, num_dimensions, aggresiveness);
  }
  
  // Solves for the Lambdas of all classes violating the margin with 1000 passes of projected additive steps.
  void PrepareLambdas(int target, float[][] instance, HashMap<Integer, Float> lambdas){
    lambdas.clear();
    HashMap<Integer, Float> f_values = new HashMap<Integer, Float>();
    float f_value_target = Score(instance[target], parameters().get(target));
    for(int i=0;i<num_classes();i++) {
      if (i != target) {
        float f_value = Score(instance[i], parameters().get(i));
        // Example: a target score of 2.0 and a class score of 1.5 give a margin of 0.5, so the
        // class is kept. A class score of 0.8 gives -0.2, and that class is left out.
        float margin = 1.0f + f_value - f_value_target;
        if (margin > 0.0) {
          f_values.put(i,  margin);
          // Starting values are random in [0, 1), so results differ between runs.
          lambdas.put(i,  (float)Math.random());
        }
      }
    }
    
 
    if (f_values.isEmpty())
      return;
    
    int m = f_values.size();
    ArrayList<Integer> ordered_targets = new ArrayList<Integer>(m);
    ordered_targets.addAll(f_values.keySet());
    // Maps each violating class id to its row in H. The order comes from the HashMap key set but
    // is used consistently.
    HashMap<Integer, Integer> mapping = new HashMap<Integer, Integer>();
    for(int i=0;i<ordered_targets.size();i++){
      mapping.put(ordered_targets.get(i), i);      
    }
    
    float[][] H = new float[m][m];
    float nprod_target = L2NormSquare(instance[target]); 
    for(int i=0;i<m;i++){
      for(int j=i;j<m;j++){
        if (i == j){
          float nprod = L2NormSquare(instance[ordered_targets.get(i)]);
          H[i][j] = nprod + nprod_target;          
        } else{
          // off-diagonal entries only share the target's features
          H[i][j] = nprod_target;
          H[j][i] = nprod_target;
        }
      }
    }
      
     
    // Perform additive step to solve for the Lambdas
    for(int t=0;t<1000;t++){
      // For each row i, the pass first computes that row's product with the current lambdas. It
      // then moves every lambda by its H entry in row i times 0.01 times (its margin minus that
      // product). Clamping at 0 keeps all lambdas non-negative.
      for(int i=0;i<m;i++){
        float qalpha_i = 0.0F;
        Set<Map.Entry<Integer, Float>> entries = lambdas.entrySet();
        for(Map.Entry<Integer, Float> lambda : entries){
          float lambda_k = lambda.getValue();
          qalpha_i += H[i][mapping.get(lambda.getKey())] * lambda_k;
        }
        // Take the additive step 
        Set<Map.Entry<Integer, Float>> entries2 = lambdas.entrySet();
        for(Map.Entry<Integer, Float> lambda : entries2){
          float lambda_k = lambda.getValue();
          float additive_step = 0.01F * (f_values.get(lambda.getKey()) - qalpha_i);
          lambda_k += H[i][mapping.get(lambda.getKey())] * additive_step;
          if (lambda_k < 0)
            lambda_k = 0.0f;
          lambda.setValue(lambda_k);
        }
      }      
    }
  }
  
  @Override
  public float TrainOneExample(float[][] instance, int target){
    CHECK_GE(target, 0);
    CHECK_LT(target, num_classes());
    // update the score.
    HashMap<Integer, Float> lambdas = new HashMap<Integer, Float>();
    PrepareLambdas(target, instance, lambdas);
    // Empty when no class violated the margin, in which case the parameters are left unchanged.
    if (!lambdas.isEmpty()) {
      
      float sum_lambdas = 0.0F;
      for(Float lambda :  lambdas.values()){
        sum_lambdas += lambda;
      }
      float learning_rate = 1.0F;
      // step is too large, clip it to aggressiveness.
      if (sum_lambdas > aggressiveness()){
        // Example: lambdas 0.3 and 0.5 sum to 0.8. With aggressiveness 0.4 the rate is 0.5, giving
        // steps of 0.15 and 0.25, and the target row is added with weight 0.4.
        learning_rate = aggressiveness() / sum_lambdas;  
      }
      
      // negative updates.
      float sum_of_learning_rates = 0.0F;
      Set<Map.Entry<Integer, Float>> entries = lambdas.entrySet();
      for(Map.Entry<Integer, Float> lambda : entries){
        int key = lambda.getKey();
        float value = lambda.getValue();
        float additive_step = learning_rate * value;
        sum_of_learning_rates += additive_step;
        // Every class row is indexed up to the target row's length, so each row used must be at
        // least that long.
        for(int j=0;j<instance[target].length;j++){
          float weight = parameters().get(key).get(j);
          weight -= instance[key][j] * additive_step;
          parameters().get(key).set(j,weight);
        }
      }
      
      for(int j=0;j<instance[target].length;j++){
        float weight = parameters().get(target).get(j);
        weight += instance[target][j] * sum_of_learning_rates;
        parameters().get(target).set(j,weight);
      }
    }      
    return (float)0.0;
  }
}
