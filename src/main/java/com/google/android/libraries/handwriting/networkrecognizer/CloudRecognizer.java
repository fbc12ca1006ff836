/*
 * Sends the correct label of drawn ink to a feedback server over HTTP, and refuses to do
 * recognition itself. feedback turns the stroke list into text. It puts the label, recognizer,
 * client name and language into the query string and hands the post to the HandwritingHttpClient
 * given at construction. Two gates stop a post: the sendingFeedback flag, which starts on and is
 * switched through setSendingFeedback, and a null feedbackUrl in the settings.
 */
package com.google.android.libraries.handwriting.networkrecognizer;

import com.google.android.libraries.handwriting.base.HandwritingRecognizer;
import com.google.android.libraries.handwriting.base.RecognitionResult;
import com.google.android.libraries.handwriting.base.Stroke;
import com.google.android.libraries.handwriting.base.StrokeList;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * A recognizer on a server. Here it sends feedback only: the right label of a piece of ink.
 */
public class CloudRecognizer extends HandwritingRecognizer {

  /** Settings of the server connection. */
  public static class CloudRecognizerSettings extends HandwritingRecognizerSettings {
    public boolean sendFeedbackImmediately;
    public int feedbackBatchSize;
    /** Where feedback is posted; none is sent while it is null. */
    public String feedbackUrl;
  }

  private final HandwritingHttpClient client;
  private final CloudRecognizerSettings settings;
  /**
   * Starts on, so feedback is posted as soon as the settings carry a feedbackUrl.
   */
  private boolean sendingFeedback = true;

  public CloudRecognizer(HandwritingHttpClient client, CloudRecognizerSettings settings) {
    this.client = client;
    this.settings = settings;
  }

  @Override
  public RecognitionResult recognize(StrokeList strokeList, CancelStruct cancelStruct)
      throws RecognitionFailedException {
    // Every call fails, so this class never gives a recognition result.
    throw new RecognitionFailedException("Only feedback is sent to the server", null);
  }

  /**
   * Posts the label with the ink, one line a stroke of "x,y,t" points separated by spaces.
   */
  @Override
  public String feedback(String correctString, StrokeList strokeList, String recognizerName,
      String feedbackData) throws SendingFeedbackFailedException {
    // With either gate off, the call returns an empty answer and sends no request.
    if (!sendingFeedback || settings.feedbackUrl == null) {
      return "";
    }
    StringBuilder ink = new StringBuilder();
    for (Stroke stroke : strokeList) {
      for (Stroke.Point point : stroke) {
        // The time is cast to long, which drops any fraction. Each point ends with a space, so a
        // stroke of two points reads "x1,y1,t1 x2,y2,t2 " before its newline.
        ink.append(point.x).append(',').append(point.y).append(',').append((long) point.t)
            .append(' ');
      }
      ink.append('\n');
    }
    try {
      // Each value is URL-encoded as UTF-8, so a space or & in a label cannot break the query
      // string.
      String url = settings.feedbackUrl + "?label=" + URLEncoder.encode(correctString, "UTF-8")
          + "&recognizer=" + URLEncoder.encode(recognizerName, "UTF-8")
          + "&client=" + URLEncoder.encode(settings.clientName, "UTF-8")
          + "&language=" + URLEncoder.encode(settings.language, "UTF-8");
      return client.post(url, "text/plain", ink.toString().getBytes("UTF-8"));
    } catch (IOException e) {
      // Network failures and non-200 answers both reach this point as IOException from the client,
      // and are rethrown wrapped.
      throw new SendingFeedbackFailedException("Cannot send feedback", e);
    }
  }

  @Override
  public boolean isCloudRecognizer() {
    return true;
  }

  @Override
  public boolean isSendingFeedback() {
    return sendingFeedback;
  }

  @Override
  public void setSendingFeedback(boolean sendingFeedback) {
    this.sendingFeedback = sendingFeedback;
  }

  @Override
  public CloudRecognizerSettings getSettings() {
    return settings;
  }
}
