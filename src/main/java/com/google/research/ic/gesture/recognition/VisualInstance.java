package com.google.research.ic.gesture.recognition;

import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.visualgesture.FeatureImage;
import com.google.research.ic.gesture.visualgesture.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A VisualInstance represents a visual appearance of a gesture.
 * It is based on an image representation and new images can be synthesized from the gesture.
 */
public class VisualInstance implements Comparable<VisualInstance> {
  /**
   * Size of the feature image in pixels.
   */
  public static final int imageSize = 12;
  /**
   * Normalization type used for the feature image.
   */
  public static final int normType = 1;
  /**
   * Number of gesture images stored in the feature image.
   */
  public static final int imageCount = 5;

  /**
   * -1 means not computed yet; getDensity fills it on first use.
   */
  private float density = -1;

  /**
   * The gesture represented by this instance.
   */
  public TouchGesture gesture;
  /**
   * The visual representation of the gesture.
   */
  private float[] image;
  private float[] subimage;
  /**
   * Distance of this instance to a given template.
   */
  public float distance;
  /**
   * The label used to represent this instance.
   */
  public String label;

  /**
   * Creates a new empty instance.
   */
  public VisualInstance() {
  }

  /**
   * Creates a new instance for the given gesture.
   *
   * @param gesture
   * @param label   the gesture name
   */
  public VisualInstance(TouchGesture gesture, String label) {
    if (label != null) {
      // Interning shares one copy of each label string and allows identity comparison.
      this.label = label.intern();
    }
    this.gesture = gesture;
    updateImage();
  }

  /**
   * Creates a new VisualInstance from the given gesture instance.
   * @param instance
   */
  public VisualInstance(Instance instance) {
    // This label is not interned, unlike in the other constructor.
    this.label = instance.label;
    this.gesture = instance.gesture;
    updateImage();
  }

  public float getDensity() {
    if (density == -1) {
      density = Util.sum(image);
    }
    return density;
  }

  /**
   * The image array is shared; subimage, distance and density are not copied, so subimage is
   * rebuilt by subdistance.
   */
  public VisualInstance duplicate() {
    VisualInstance result = new VisualInstance();
    result.gesture = this.gesture;
    result.label = this.label;
    result.image = this.image;
    return result;
  }

  private void updateImage() {
    FeatureImage fimage = new FeatureImage(gesture, imageSize, imageCount, normType);
    image = fimage.toVector();
    // The smaller image is derived from the full one, so both must be rebuilt together.
    subimage = FeatureImage.downSampleVector(image, imageSize, imageCount - 1);
  }

  /**
   * Compute the Euclidean distance of this instance to a given template.
   * @param template template
   * @return distance to template
   */
  public float distance(VisualInstance template) {
    float d = Util.euclideanDistSq(image, template.image);
    // True distance; subdistance returns the squared value.
    return (float) Math.sqrt(d);
  }

  /**
   * Compute the squared Euclidean distance of this instance to a given template, using the downsampled images.
   * @param template template
   * @return squared distance to template
   */
  public float subdistance(VisualInstance template) {
    if (subimage == null) {
      // updateImage rebuilds the full image too, not only the subimage.
      updateImage();
    }
    if (template.subimage == null) {
      template.updateImage();
    }
    return Util.euclideanDistSq(subimage, template.subimage);
  }

  public long getId() {
    return gesture.getID();
  }

  public float[] getImage() {
    if (image == null) {
      updateImage();
    }
    return image;
  }

  public float[] getImage(int isize, int nrm) {
    FeatureImage fimage = new FeatureImage(gesture, isize, imageCount, nrm);
    return fimage.toVector();
  }

  /**
   * Layout: label as UTF, the gesture, the image length, then the floats; 0 means no image
   * follows.
   */
  public void serialize(DataOutputStream out, boolean withimage) throws IOException {
    out.writeUTF(label);
    gesture.serialize(out);

    if (withimage) {
      out.writeInt(image.length);
      for (int i = 0; i < image.length; i++) {
        out.writeFloat(image[i]);
      }
    } else {
      out.writeInt(0);
    }
  }

  public static VisualInstance deserialize(DataInputStream in) throws IOException {
    VisualInstance result = new VisualInstance();
    result.label = in.readUTF().intern();
    result.gesture = TouchGesture.deserialize(in);
    int size = in.readInt();
    if (size > 0) {
      result.image = new float[size];
      for (int i = 0; i < size; i++) { result.image[i] = in.readFloat(); }
    }
    // 12 * 12 * 5 = 720 floats; any other stored length is discarded and rebuilt from the gesture.
    int fullsize = imageSize * imageSize * imageCount;
    if (size != fullsize) {
      result.updateImage();
    } else {
      result.subimage = FeatureImage.downSampleVector(result.image, imageSize, imageCount-1);
    }
    return result;
  }

  @Override
  public int compareTo(VisualInstance o) {
    // Ascending by distance, so sorting puts the nearest instance first.
    return Float.compare(distance, o.distance);
  }
}
