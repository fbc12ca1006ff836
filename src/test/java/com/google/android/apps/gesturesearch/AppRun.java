package com.google.android.apps.gesturesearch;

import static com.google.research.ic.gesture.GestureFiles.arc;
import static com.google.research.ic.gesture.GestureFiles.concat;
import static com.google.research.ic.gesture.GestureFiles.line;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.apps.gesturesearch.search.Index;

import java.util.ArrayList;
import java.util.List;

import com.google.android.apps.gesturesearch.search.IndexingTask;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import standin.Phone;

/** Runs the app on the phone stand-in as a user does: launch, first run, indexing. */
public class AppRun {
  public final Application app = RuntimeEnvironment.getApplication();
  public final Phone phone = Phone.install(app);
  public GShell shell;
  public ActivityController<GShell> shellController;

  /** Starts the launcher activity and waits until it can be written on. */
  public GShell launch() {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    launch.setComponent(app.getPackageManager().resolveActivity(launch, 0)
        .getComponentInfo().getComponentName());
    shellController = Robolectric.buildActivity(GShell.class, launch).setup();
    shell = shellController.get();
    assertTrue(phone.waitUntil(() -> shell.getGestureOverlay().isEnabled(), 10000));
    return shell;
  }

  /** Takes the next activity the app started, built and shown. */
  public <T extends Activity> T next(Class<T> activityClass) {
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertTrue(intent != null && intent.getComponent().getClassName()
        .equals(activityClass.getName()));
    return Robolectric.buildActivity(activityClass, intent).setup().get();
  }

  /** The first run: Done on the intro, back to the main screen, and the indexing it starts. */
  public GShell launchAndIndex() {
    launch();
    firstRun();
    waitForIndexing();
    return shell;
  }

  /** The intro of the first run: music ticked, then Done. */
  public void firstRun() {
    StartActivity intro = next(StartActivity.class);
    // Music starts unchecked: the user ticks it.
    ListView sources = (ListView) intro.findViewById(R.id.sources);
    sources.getAdapter().getView(3, null, sources).performClick();
    intro.findViewById(R.id.done_button).performClick();
    shadowOf(shell).receiveResult(intro.getIntent(), Activity.RESULT_CANCELED, null);
    phone.runStartedServices();
  }

  /** Strokes of letters as a person draws them, points x,y in a 0-100 box. */
  static float[][] letter(char c) {
    switch (c) {
      case 'a':
        return new float[][] {concat(arc(45, 62, 30, 30, 60, 390), new float[] {78, 45, 78, 100})};
      case 'b':
        return new float[][] {concat(line(20, 0, 20, 100), arc(50, 72, 30, 27, 180, -180))};
      case 'c':
        return new float[][] {arc(50, 50, 40, 40, 45, 315)};
      case 'l':
        return new float[][] {line(50, 0, 50, 100)};
      default:
        throw new IllegalArgumentException("No strokes for " + c);
    }
  }

  /**
   * Draws strokes on the overlay, in a box of the given size at the given place, with a touch
   * point every few pixels as a finger gives.
   */
  public void draw(float[][] strokes, float left, float top, float size) {
    View overlay = shell.getGestureOverlay();
    for (float[] stroke : strokes) {
      List<float[]> points = new ArrayList<float[]>();
      for (int i = 0; i < stroke.length; i += 2) {
        float x = left + stroke[i] * size / 100;
        float y = top + stroke[i + 1] * size / 100;
        if (!points.isEmpty()) {
          float[] last = points.get(points.size() - 1);
          int steps = (int) (Math.hypot(x - last[0], y - last[1]) / 4);
          for (int j = 1; j < steps; j++) {
            points.add(new float[] {last[0] + (x - last[0]) * j / steps,
                last[1] + (y - last[1]) * j / steps});
          }
        }
        points.add(new float[] {x, y});
      }
      long down = SystemClock.uptimeMillis();
      for (int i = 0; i < points.size(); i++) {
        int action = i == 0 ? MotionEvent.ACTION_DOWN
            : i == points.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
            points.get(i)[0], points.get(i)[1], 0);
        overlay.dispatchTouchEvent(event);
        event.recycle();
        phone.advance(5);
      }
    }
    // A pause longer than the writing-speed timeout ends the letter.
    phone.advance(shell.getGestureOverlay().getMultiStrokeTimeout() + 50);
  }

  /** Writes the letters in the middle of the list, and waits for their results. */
  public List<String> write(String letters) {
    View list = shell.getModel().getAbsListView();
    for (char c : letters.toCharArray()) {
      draw(letter(c), list.getWidth() / 4f, list.getTop() + list.getHeight() / 4f,
          list.getHeight() / 3f);
    }
    // Until the results of the whole query are shown.
    phone.waitUntil(() -> {
      ListAdapter adapter = shell.getModel().getAdapter();
      return adapter.getCount() > 0 && ((Index) adapter.getItem(0)).matchedString != null
          && ((Index) adapter.getItem(0)).matchedString.length() == letters.length();
    }, 10000);
    phone.waitUntil(() -> false, 200);
    return results();
  }

  /** The titles of the results shown, best first. */
  public List<String> results() {
    ListAdapter adapter = shell.getModel().getAdapter();
    List<String> titles = new ArrayList<String>();
    for (int i = 0; i < adapter.getCount(); i++) {
      titles.add(((Index) adapter.getItem(i)).mOriginalName);
    }
    return titles;
  }

  public void waitForIndexing() {
    phone.runStartedServices();
    assertTrue(phone.waitUntil(() -> !IndexingTask.isIndexing(), 30000));
    phone.waitUntil(() -> false, 100);
  }
}
