/*
 * Builds a recognizer from a spec by reflection. adjustName first maps a few known class names to
 * their "WithProto" variants. The named class is then loaded, and its constructor taking the spec
 * (plus a Context in the second overload) is invoked. If the spec names a secondary recognizer,
 * that one is built recursively with the same overload and attached, so a chain of specs becomes a
 * chain of recognizers. The listed reflection failures are logged and produce null.
 */
package com.google.android.libraries.handwriting.base;

import android.content.Context;
import android.util.Log;

import com.google.research.handwriting.proto.OnDeviceSpecs;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Static class to deal with configuration proto.
 */
public class HandwritingRecognizerFactory {
  private static final String TAG = "HandwritingRecognizerFactory";

  public static HandwritingRecognizer create(final OnDeviceSpecs.HandwritingRecognizerSpec spec) {
    try {
      final String name = adjustName(spec.name);
      // A name that is neither remapped nor on the classpath ends up in the ClassNotFoundException
      // branch.
      final Class<?> cls = Class.forName(name);
      // getConstructor finds only public constructors whose parameter list is exactly the spec
      // type.
      final Constructor<?> con = cls.getConstructor(OnDeviceSpecs.HandwritingRecognizerSpec.class);
      HandwritingRecognizer recognizer;
      // If the class is not a HandwritingRecognizer, this cast throws ClassCastException, which
      // none of the catch clauses handle. Exceptions thrown inside the constructor arrive wrapped
      // in InvocationTargetException.
      recognizer = (HandwritingRecognizer) con.newInstance(spec);
      if (spec.secondaryRecognizer != null) {
        // The recursion goes one level per secondary spec. If building the secondary fails, its
        // null is attached, and hasSecondaryRecognizer then returns false.
        recognizer.setSecondaryRecognizer(create(spec.secondaryRecognizer));
      }
      return recognizer;
    } catch (final ClassNotFoundException e) {
      Log.e(TAG, "ClassNotFoundException", e);
    } catch (final NoSuchMethodException e) {
      Log.e(TAG, "NoSuchMethodException", e);
    } catch (final IllegalArgumentException e) {
      Log.e(TAG, "IllegalArgumentException", e);
    } catch (final InstantiationException e) {
      Log.e(TAG, "InstantiationException", e);
    } catch (final IllegalAccessException e) {
      Log.e(TAG, "IllegalAccessException", e);
    } catch (final InvocationTargetException e) {
      Log.e(TAG, "InvocationTargetException", e);
    }
    // This is reached only after one of the logged exceptions, so callers must handle null.
    return null;
  }

  public static HandwritingRecognizer create(final OnDeviceSpecs.HandwritingRecognizerSpec spec,
      final Context context) {
    try {
      final String name = adjustName(spec.name);
      final Class<?> cls = Class.forName(name);
      final Constructor<?> con =
          cls.getConstructor(OnDeviceSpecs.HandwritingRecognizerSpec.class, Context.class);
      HandwritingRecognizer recognizer;
      recognizer = (HandwritingRecognizer) con.newInstance(spec, context);
      if (spec.secondaryRecognizer != null) {
        // The same Context is passed down to every recognizer in the chain.
        recognizer.setSecondaryRecognizer(create(spec.secondaryRecognizer, context));
      }
      return recognizer;
    } catch (final ClassNotFoundException e) {
      Log.e(TAG, "ClassNotFoundException", e);
    } catch (final NoSuchMethodException e) {
      Log.e(TAG, "NoSuchMethodException", e);
    } catch (final IllegalArgumentException e) {
      Log.e(TAG, "IllegalArgumentException", e);
    } catch (final InstantiationException e) {
      Log.e(TAG, "InstantiationException", e);
    } catch (final IllegalAccessException e) {
      Log.e(TAG, "IllegalAccessException", e);
    } catch (final InvocationTargetException e) {
      Log.e(TAG, "InvocationTargetException", e);
    }
    return null;
  }

  /**
   * Only exact matches of the four listed names are replaced. Any other name is returned
   * unchanged.
   */
  private static String adjustName(String name) {
    if (name.contentEquals("com.google.android.libraries.handwriting.networkrecognizer.CloudRecognizer")) {
      name = "com.google.android.libraries.handwriting.networkrecognizer.CloudRecognizerWithProto";
    } else if (name.contentEquals("com.google.android.libraries.handwriting.classifiers.SingleCharacterRecognizer")) {
      name = "com.google.android.libraries.handwriting.classifiers.SingleCharacterRecognizerWithProto";
    } else if (name.contentEquals("com.google.android.libraries.handwriting.classifiers.SingleCharRecognizerJNI")) {
      name = "com.google.android.libraries.handwriting.classifiers.SingleCharRecognizerJNIWithProto";
    } else if (name.contentEquals("com.google.android.libraries.handwriting.classifiers.WordRecognizerJNI")) {
      name = "com.google.android.libraries.handwriting.classifiers.WordRecognizerJNIWithProto";
    }
    Log.i(TAG, "name = " + name);
    return name;
  }

}
