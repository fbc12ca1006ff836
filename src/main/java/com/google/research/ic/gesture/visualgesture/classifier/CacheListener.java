/*
 * Declares a callback that CursiveRecognizer invokes each time it clears its caches.
 */
package com.google.research.ic.gesture.visualgesture.classifier;

public interface CacheListener {
  public void cacheclearned();
}
