/*
 * Provides static numeric helpers (sigmoid, factorial, sum-to-one normalization, exponential
 * discounting of float counters) and binary storage of HashMaps over Data streams. saveMap writes
 * the entry count and then each key and value through writeT, which picks an encoding from the
 * runtime type and recurses into nested maps. readMap reverses this, and readT chooses each
 * decoding from the Class objects the caller passes. The stream carries no type tags, so the
 * reader must pass the same key and value types, in the same nesting, that were written.
 */
package com.google.research.reflection.predictor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Utils {
  // compute sigmoid
  public static float sigmoid(float x) {
    // For x = 0 this gives 1 / (1 + 1) = 0.5; large positive x approaches 1 and large negative x
    // approaches 0.
    double r = 1 + Math.exp(-x);
    return (float)(1 / r);
  }

  // compute factorial
  public static int factorial(int x) {
    int factorial = 1;
    // For x of 0, 1 or below, the loop never runs and the result is 1; x = 4 gives 2 * 3 * 4 = 24.
    for (int i = 2; i <= x; ++i) {
      factorial *= i;
    }

    return factorial;
  }

  // normalize a vector so that sum = 1
  public static void normalize(float[] p) {
    float sum = 0;
    for (int i = 0; i < p.length; i++) {
      sum += p[i];
    }

    // A zero or negative sum leaves the array unchanged; {1, 3} becomes {0.25, 0.75}.
    if (sum > 0) {
      for (int i = 0; i < p.length; ++i) {
        p[i] /= sum;
      }
    }
  }

  // discount all numbers by timeDiscount, used to compute time discounted occurrence count
  public static void timeTable(HashMap<Integer, Float> table, float timeDiscount) {
    Set<Map.Entry<Integer, Float>> entries = table.entrySet();
    for (Iterator<Map.Entry<Integer, Float>> it = entries.iterator(); it.hasNext();) {
      Map.Entry<Integer, Float> entry = it.next();
      // Values are replaced in place through the entry, so the map's keys and size stay the same
      // during iteration.
      entry.setValue(entry.getValue() * timeDiscount);
    }
  }

  // increment a counter in hashtable
  public static void addToTable(HashMap<Integer, Float> table, int column, float number) {
    // A missing column counts as 0, so adding 2 to an empty table stores 2 under that column.
    Float v = table.get(column);
    if (v == null) {
      v = 0f;
    }

    table.put(column, v + number);
  }

  public static float power(float timeDiscount, float diff, float eoe_timediscount) {
    // With timeDiscount 0.5, diff 2 and eoe_timediscount 0.9, the result is 0.5 * 0.81 = 0.405.
    return (float)(timeDiscount * Math.pow(eoe_timediscount, diff));
  }
  
  // save hash map to a stream
  public static <V, K> void saveMap(DataOutputStream dos, HashMap<K, V> map) throws IOException {
    // The layout is the entry count followed by alternating key and value encodings, the order
    // readMap expects.
    dos.writeInt(map.size());
    for (Map.Entry<K, V> entry : map.entrySet()) {
      K key = entry.getKey();
      V value = entry.getValue();
      writeT(dos, key);
      writeT(dos, value);
    }
  }

  public static <V, K> void print(String padding, HashMap<K, V> map) {
    System.err.println(padding + "#entries: " + map.size());
    for (Map.Entry<K, V> entry : map.entrySet()) {
      K key = entry.getKey();
      System.err.println(padding + "key: " + key);
      
      // Nested map values are printed recursively, each level indented by two more spaces.
      if (entry.getValue() instanceof HashMap) {
        HashMap<K, V> data = (HashMap<K, V>) entry.getValue();
        print(padding + "  ", data);
      }
      else {
        System.err.println(padding + "value: " + entry.getValue());
      }
    }
  }
 
  private static <T, K, V> void writeT(DataOutputStream dos, T in) throws IOException {
    if (in instanceof Integer) {
      dos.writeInt((Integer)in);
    }
    else if (in instanceof Long) {
      dos.writeLong((Long)in);
    }
    else if (in instanceof Float) {
      dos.writeFloat((Float)in);
    }
    else if (in instanceof String) {
      dos.writeUTF((String)in);
    }
    else if (in instanceof HashMap) {
      saveMap(dos, (HashMap<K, V>)in);
    }
    else if (in instanceof int[]){
      // An int array is written as its length followed by each element, matching the int[] branch
      // of readT.
      int[] data = (int[])in;
      dos.writeInt(data.length);
      for (int i=0; i < data.length; i++){
        dos.writeInt(data[i]);
      }
    }
  }

  // read hash map from a stream, data type of the key and value is K and V respectively
  public static <V, K> HashMap<K, V> readMap(DataInputStream dis, Class<K> k_class, Class<V> v_class) throws IOException {
    HashMap<K, V> map = new HashMap<K, V>();
    int size = dis.readInt();
    for (int i = 0; i < size; i++) {
      K key = (K)readT(dis, k_class);
      V value = (V)readT(dis, v_class);
      map.put(key, value);
    }

    return map;
  }

  // read nested hash map from a stream, the key is of type K and each value is a map from V to C
  public static <V, K, C> HashMap<K, HashMap<V, C>> readMap(DataInputStream dis, 
            Class<K> k_class,
            Class<V> v_class,
            Class<C> m_class) throws IOException {
    HashMap<K, HashMap<V, C>> map = new HashMap<K, HashMap<V, C>>();
    int size = dis.readInt();
    for (int i = 0; i < size; i++) {
      K key = (K)readT(dis, k_class);
      // Each value must have been written as a whole map by saveMap: its own count, then its
      // entries.
      HashMap<V, C> value = readMap(dis, v_class, m_class);
      map.put(key, value);
    }

    return map;
  }
  
  private static <T> Object readT(DataInputStream dis, Class<T> type_class) throws IOException {
    Object result = null;
    if (type_class == Integer.class) {
      result = (Integer)dis.readInt();
    }
    else if (type_class == Long.class) {
      result = (Long)dis.readLong();
    }
    else if (type_class == Float.class) {
      result = (Float)dis.readFloat();
    }
    else if (type_class == String.class) {
      result = dis.readUTF(); 
    }
    else if (type_class == int[].class) { 
      // The length prefix sets the array size before its elements are read.
      int variableSize = dis.readInt();
      int[] data = new int[variableSize];
      result = data;
      for (int i = 0; i < data.length; i++){
        data[i] = dis.readInt();
      }
    }
    
    return result;
  }
}
