package com.google.android.libraries.handwriting.base;

import java.util.ArrayList;

/**
 * The strokes of one piece of ink, with the size of the writing guide it was written in.
 */
public class StrokeList extends ArrayList<Stroke> {
  private int writingGuideWidth;
  private int writingGuideHeight;

  public StrokeList(int capacity) {
    super(capacity);
  }

  public void setWritingGuide(int width, int height) {
    writingGuideWidth = width;
    writingGuideHeight = height;
  }

  public int getWritingGuideWidth() {
    return writingGuideWidth;
  }

  public int getWritingGuideHeight() {
    return writingGuideHeight;
  }
}
