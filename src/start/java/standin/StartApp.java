/*
 * Runs the app end to end under Robolectric as a single JUnit test, driven by system properties,
 * and prints what each stage shows. AppRun launches the main activity, passes the first-run intro
 * and waits for indexing. Optional strokes are then drawn on the gesture overlay and the ranked
 * results listed. With a log URL set, the first result is tapped and a power-connected broadcast
 * is sent, and the run reports whether the session log was uploaded and deleted. Finally the
 * window is drawn to a PNG.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.google.android.apps.gesturesearch.AppRun;
import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.GShellConstants;
import com.google.android.apps.gesturesearch.data.IndexConstants;
import com.google.android.apps.gesturesearch.search.Index;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (the README's start command): the phone stand-in, the
 * launcher activity from the manifest, its first run, and letters drawn from a strokes file
 * (-Dstrokes=FILE: "x y" a line in overlay pixels, a blank line between strokes, "-" between
 * letters), and with -DlogUrl=URL the upload of the session log to that server (the user's log
 * usage setting on, a result tapped, the charger connected). Prints what the screen shows and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws IOException {
    AppRun run = new AppRun();
    // An empty value means no upload stage: the preferences are left alone and the tapping block
    // below is skipped.
    String logUrl = System.getProperty("logUrl", "");
    if (!logUrl.isEmpty()) {
      // The user's settings: log usage on, logs sent to the given server.
      run.app.getSharedPreferences(GShellConstants.PREF_FILE_NAME, 0).edit()
          .putBoolean(GShellConstants.LOG_USAGE_KEY, true)
          .putString(GShellConstants.LOG_URL_KEY, logUrl).commit();
      // Log usage is also switched on in the default preferences, so both stores hold the same
      // setting.
      android.preference.PreferenceManager.getDefaultSharedPreferences(run.app).edit()
          .putBoolean(GShellConstants.LOG_USAGE_KEY, true).commit();
    }
    GShell shell = run.launch();
    System.out.println("Main screen: " + shell.getTitle() + ", overlay "
        + shell.getGestureOverlay().getWidth() + "x" + shell.getGestureOverlay().getHeight()
        + ", query strip " + (shell.getGestureQuery().isShown() ? "shown" : "hidden")
        + ", result list " + (shell.getModel().getAbsListView().isShown() ? "shown" : "hidden"));
    // Must follow launch, because it takes the intro activity that the main screen started.
    run.firstRun();
    java.util.Set<String> progress = new java.util.LinkedHashSet<String>();
    // Each poll records the current title. The set keeps every distinct progress text shown during
    // indexing, in first-seen order, for up to 30 s.
    run.phone.waitUntil(() -> {
      progress.add(shell.getTitle().toString());
      return !com.google.android.apps.gesturesearch.search.IndexingTask.isIndexing();
    }, 30000);
    // Runs any services started meanwhile and waits again, so the count below sees a finished
    // index.
    run.waitForIndexing();
    System.out.println("Indexing progress shown in the title: " + progress);
    System.out.println("Index size: " + count(run) + " items");
    System.out.println("Suggestion row: " + (shell.getOneBox().isShown()
        ? ((android.widget.TextView) shell.getOneBox().findViewById(
            com.google.android.apps.gesturesearch.R.id.title)).getText() : "(none)"));

    String strokes = System.getProperty("strokes", "");
    if (!strokes.isEmpty()) {
      for (float[][] letter : read(new File(strokes))) {
        // Origin 0,0 and size 100 scale each value by 100/100, so the file's values land on the
        // overlay unchanged: a line "40 60" is touched at x 40, y 60.
        run.draw(letter, 0, 0, 100);
      }
      // Waits up to 5 s for a first result, then lets another 300 ms pass so later result updates
      // settle.
      run.phone.waitUntil(() -> !run.results().isEmpty(), 5000);
      run.phone.waitUntil(() -> false, 300);
      System.out.println("Letters in the query: " + shell.getGestureQuery().getCount());
      List<String> results = run.results();
      System.out.println("Results (" + results.size() + "), best first:");
      ListAdapter adapter = shell.getModel().getAdapter();
      for (int i = 0; i < adapter.getCount(); i++) {
        Index item = (Index) adapter.getItem(i);
        System.out.println("  " + item.mOriginalName + "  [matched: "
            + (item.matchedString == null ? "" : item.matchedString) + "]");
      }
    }
    if (!logUrl.isEmpty() && !run.results().isEmpty()) {
      AbsListView list = shell.getModel().getAbsListView();
      System.out.println("Tapping " + run.results().get(0));
      // The first row is clicked twice. getNextStartedActivity then reports the first activity
      // started, or null when none was.
      list.performItemClick(null, 0, 0);
      list.performItemClick(null, 0, 0);
      Intent opened = shadowOf(run.app).getNextStartedActivity();
      System.out.println("Opened: " + (opened == null ? "nothing"
          : opened.getAction() + " " + opened.toUri(0)));
      File log = new File(run.app.getFilesDir(), "sessions.log");
      System.out.println("Session log: " + log.length() + " bytes; charger connected");
      run.app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
      // The log file disappearing is the only sign taken of an accepted upload, with up to 15 s
      // allowed.
      boolean sent = run.phone.waitUntil(() -> !log.exists(), 15000);
      System.out.println(sent ? "Upload answered OK: session log deleted"
          : "Upload not answered OK: session log kept");
      // One more second lets work after the upload finish before the screenshot.
      run.phone.waitUntil(() -> false, 1000);
    }
    // Runs pending main-thread tasks, so the drawn screen matches the current state.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    View screen = shell.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
        Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The screenshot property can change the output path from target/screen.png.
    File png = new File(System.getProperty("screenshot", "target/screen.png"));
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png.getAbsolutePath());
  }

  private static int count(AppRun run) {
    // Counts the rows of the foreground index; try-with-resources closes the cursor.
    try (android.database.Cursor c = run.app.getContentResolver().query(
        IndexConstants.getForegroundContentURI(run.app), IndexConstants.SIMPLE_PROJECTION,
        null, null, null)) {
      return c.getCount();
    }
  }

  /** Letters, each a list of strokes of x,y points. */
  static List<float[][]> read(File file) throws IOException {
    List<float[][]> letters = new ArrayList<float[][]>();
    List<float[]> strokes = new ArrayList<float[]>();
    List<Float> points = new ArrayList<Float>();
    // Lines starting with '#' are skipped. A blank line or '-' closes the open stroke, and '-'
    // also closes the letter. Repeated separators add no empty strokes or letters. For example, "1
    // 2", "3 4", "", "5 6", "-" give one letter with strokes [1,2,3,4] and [5,6].
    for (String line : Files.readAllLines(file.toPath())) {
      line = line.trim();
      if (line.startsWith("#")) {
        continue;
      }
      if (line.isEmpty() || line.equals("-")) {
        if (!points.isEmpty()) {
          strokes.add(toArray(points));
          points.clear();
        }
        if (line.equals("-") && !strokes.isEmpty()) {
          letters.add(strokes.toArray(new float[0][]));
          strokes.clear();
        }
      } else {
        // A line with one value throws ArrayIndexOutOfBoundsException and a non-number throws
        // NumberFormatException. Values after the second are ignored.
        String[] xy = line.split("\\s+");
        points.add(Float.parseFloat(xy[0]));
        points.add(Float.parseFloat(xy[1]));
      }
    }
    // End of file closes a stroke and a letter left open without a trailing '-'.
    if (!points.isEmpty()) {
      strokes.add(toArray(points));
    }
    if (!strokes.isEmpty()) {
      letters.add(strokes.toArray(new float[0][]));
    }
    return letters;
  }

  private static float[] toArray(List<Float> values) {
    float[] array = new float[values.size()];
    for (int i = 0; i < array.length; i++) {
      array[i] = values.get(i);
    }
    return array;
  }
}
