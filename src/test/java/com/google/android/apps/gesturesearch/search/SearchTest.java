/*
 * Tests search by handwriting from end to end with the app under Robolectric. AppRun.write draws
 * letters and returns the names of the results; the tests then tap rows, icons, context menus and
 * the suggestion row, and check the activities started and the picks recorded in TargetConstants'
 * table. Other tests cover the saved dictionary and history model on disk, flat strokes that edit
 * the query, and DictNode reading bytes laid out by writeChain. openFirst, positionOf and
 * GestureQueryAccess are helpers shared between tests.
 */
package com.google.android.apps.gesturesearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.AbsListView;

import com.google.android.apps.gesturesearch.AppRun;
import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.OneBoxView;
import com.google.android.apps.gesturesearch.R;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.android.apps.gesturesearch.data.IndexConstants;
import com.google.android.apps.gesturesearch.data.TargetConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

  @Test
  public void writtenLettersListMatchesAndATapOpensAndRecordsTheItem() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    List<String> results = run.write("ca");
    assertTrue(results.toString(), results.get(0).startsWith("Ca"));
    Index first = (Index) run.shell.getModel().getAdapter().getItem(0);
    // The first match covers characters 0 up to 2 of the name, which is the written "Ca".
    assertEquals(0, first.matches[0]);
    assertEquals(2, first.matches[1]);

    assertNotNull(openFirst(run));

    // A song opens as the media store gives it: its content URI and MIME type.
    run.shell.getGestureQuery().setQuery(null);
    assertEquals("Blue Sky", run.write("bl").get(0));
    Intent song = openFirst(run);
    assertEquals(Intent.ACTION_VIEW, song.getAction());
    // The intent carries the song's content URI and MIME type as the media store reports them.
    assertEquals("content://media/external/audio/media/1", song.getDataString());
    assertEquals("audio/mpeg", song.getType());
  }

  @Test
  public void anItemDeletedFromTheSavedDictionaryIsFoundNoMore() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    Dictionary dictionary = GShellApp.getApplication().getForegroundDictionary();
    try (Cursor c = run.app.getContentResolver().query(
        IndexConstants.getForegroundContentURI(run.app), IndexConstants.PROJECTION,
        IndexConstants.ITEM_NAME + " = ?", new String[] {"Calculator"}, null)) {
      assertTrue(c.moveToFirst());
      // Column 0 of PROJECTION is the row id that deleteItem takes.
      dictionary.deleteItem(run.app, c.getLong(0));
    }
    // Saving and then loading makes the search below run on the dictionary read back from the
    // file.
    dictionary.saveDictionary(run.app);
    dictionary.loadDictionary(run.app);
    List<String> results = run.write("ca");
    // "Camera" still matching shows that only the deleted item is gone.
    assertTrue(results.toString(), results.contains("Camera"));
    assertFalse(results.contains("Calculator"));
  }

  /** Taps the first result: the activity it started, after checking that the pick is recorded. */
  private static Intent openFirst(AppRun run) {
    // The name is read before the tap, because opening an item clears the query and its results.
    String name = run.results().get(0);
    AbsListView list = run.shell.getModel().getAbsListView();
    list.performItemClick(list.getChildAt(0), 0, 0);
    // Moving the phone's clock past the overlay's multi-stroke timeout, with 150 ms to spare, lets
    // work scheduled on that timeout run before the record is checked.
    run.phone.advance(run.shell.getGestureOverlay().getMultiStrokeTimeout() + 150);
    try (Cursor picked = run.app.getContentResolver().query(TargetConstants.CONTENT_URI,
        TargetConstants.PROJECTION, "name = ?", new String[] {name}, null)) {
      // Exactly one pick has to be recorded for the name.
      assertEquals(1, picked.getCount());
    }
    return shadowOf(run.app).getNextStartedActivity();
  }

  private static int positionOf(AppRun run, String name) {
    // Returns -1 when the name is not among the results.
    return run.results().indexOf(name);
  }

  @Test
  public void anItemPickedBeforeRanksFirstForTheSameLetters() throws IOException {
    AppRun run = new AppRun();
    run.launchAndIndex();
    List<String> before = run.write("ca");
    int calculator = positionOf(run, "Calculator");
    // Calculator must not already be first, or the ranking check below would prove nothing.
    assertTrue(before.toString(), calculator > 0);
    AbsListView list = run.shell.getModel().getAbsListView();
    // A second tap opens at once.
    list.performItemClick(null, calculator, 0);
    list.performItemClick(null, calculator, 0);
    assertNotNull(shadowOf(run.app).getNextStartedActivity());
    // Opening an item clears the written query.
    assertEquals(0, run.shell.getGestureQuery().getCount());

    assertEquals("Calculator", run.write("ca").get(0));

    // A model saved by an older version is rebuilt from the history, not added to.
    ProbabilisticPrefixTree history = GShellApp.getApplication().getHistory();
    // The frequency of the 'c' node is taken before the saved model is altered.
    float frequency = history.getRoot().getChild('c').frequency;
    File saved = new File(run.app.getFilesDir(), "histmodel-1");
    try (RandomAccessFile file = new RandomAccessFile(saved, "rw")) {
      // Overwrites only the leading int, the version, with one less and leaves the rest of the
      // file as it was.
      int version = file.readInt();
      file.seek(0);
      file.writeInt(version - 1);
    }
    history.load(run.shell);
    // An unchanged frequency shows that the model was rebuilt from the history and not added on
    // top of the saved counts.
    assertEquals(frequency, history.getRoot().getChild('c').frequency, 1e-6f);
  }

  @Test
  public void flatStrokesAddASpaceOrDeleteAndSwipesOverTheQueryClearIt() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    run.write("ca");
    GestureQueryAccess query = new GestureQueryAccess(run);
    assertEquals(2, query.count());
    // A flat stroke drawn right to left over the list deletes the last letter: 2 becomes 1.
    query.line(250, 50);
    assertEquals(1, query.count());
    // A flat stroke drawn left to right adds a space, bringing the count back to 2.
    query.line(50, 250);
    assertEquals(2, query.count());
    assertEquals(Boolean.TRUE, query.lastIsSpace());
    // A swipe along the query strip clears the query and leaves no results.
    query.swipeOverQuery(20, 200);
    assertEquals(0, query.count());
    assertTrue(run.results().isEmpty());

    // The search is reset while a finger is down; lifting it is a tap.
    View overlay = run.shell.getGestureOverlay();
    // The arguments are down time, event time, action, x, y and meta state. Only the DOWN is sent
    // before the reset, so the finger is still down when the search resets.
    overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    run.shell.resetSearch();
    overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
    // The UP after the reset counts as a tap and adds nothing to the query.
    assertEquals(0, query.count());
  }

  /** Flat strokes over the list and swipes over the query strip. */
  static class GestureQueryAccess {
    /**
     * The run whose shell, list and query strip the strokes go to.
     */
    private final AppRun run;

    GestureQueryAccess(AppRun run) {
      this.run = run;
    }

    int count() {
      return run.shell.getGestureQuery().getCount();
    }

    /**
     * The last gesture counts as a space when it is a single stroke less than 5 pixels tall. The
     * query must not be empty.
     */
    Boolean lastIsSpace() {
      List<com.google.research.ic.gesture.TouchGesture> gestures =
          run.shell.getSearchFragment().getQuery();
      return gestures.get(gestures.size() - 1).getStrokesCount() == 1
          && gestures.get(gestures.size() - 1).getBoundingBox().height() < 5;
    }

    void line(float fromX, float toX) {
      // Draws at half the list's height, so the stroke lands over the list and not over the query
      // strip.
      float y = run.shell.getModel().getAbsListView().getHeight() / 2f;
      // The middle point is 1 pixel lower, so the stroke is nearly flat but not exactly.
      run.draw(new float[][] {{fromX, y, (fromX + toX) / 2, y + 1, toX, y}}, 0, 0, 100);
    }

    void swipeOverQuery(float fromX, float toX) {
      // y is the middle of the query strip. All three points share it, so the swipe is exactly
      // flat.
      float y = run.shell.getGestureQuery().getTop() + run.shell.getGestureQuery().getHeight() / 2f;
      run.draw(new float[][] {{fromX, y, (fromX + toX) / 2, y, toX, y}}, 0, 0, 100);
    }
  }

  /** Writes a chain of nodes in the layout DictNode reads. */
  private static void writeChain(DataOutputStream out, String chars) throws IOException {
    // Each node is a char, an int 0, an int 1 and a child count of 1 or 0, then its child nested
    // in full, then the floats 1, 0 and 1 and a closing int 0. A chain of n characters recurses n
    // deep.
    out.writeChar(chars.charAt(0));
    out.writeInt(0);
    out.writeInt(1);
    out.writeInt(chars.length() > 1 ? 1 : 0);
    if (chars.length() > 1) {
      writeChain(out, chars.substring(1));
    }
    out.writeFloat(1);
    out.writeFloat(0);
    out.writeFloat(1);
    out.writeInt(0);
  }

  @Test
  public void pathOfADeepNodeIsItsCharactersFromTheRoot() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The root gets the NUL character, and "a", "b" and "c" follow as one chain under it.
    writeChain(new DataOutputStream(bytes), "\0abc");
    DictNode root = new DictNode();
    root.deserialize(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())),
        new HashSet<Integer>());
    DictNode b = root.getChild('a').getChild('b');
    // The path leaves out the root's own character and lists the characters from the first child
    // down to the node.
    assertEquals("abc", b.getChild('c').getPath());
    assertEquals("ab", b.getPath());
  }

  @Test
  public void contactIconRunsItsActionAndItsMenuSetsTheDefault() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    assertEquals("Carol Stone", run.write("ca").get(0));
    AbsListView list = run.shell.getModel().getAbsListView();
    SearchItemView row = (SearchItemView) list.getChildAt(0);
    // Tapping a contact's icon runs its action directly, which is a call here.
    row.mIcon.performClick();
    assertEquals(Intent.ACTION_CALL, shadowOf(run.app).getNextStartedActivity().getAction());

    // Writing again brings the contact back as the first row before the menu is built on its icon.
    run.write("ca");
    row = (SearchItemView) list.getChildAt(0);
    ContextMenu menu = new ContextMenuBuilder(run.app);
    run.shell.onCreateContextMenu(menu, row.mIcon, null);
    // The icon's menu lists three actions for this contact.
    assertEquals(3, menu.size());
    run.shell.onContextItemSelected(menu.findItem(IndexConstants.ACTION_EMAIL));
    Intent mail = shadowOf(run.app).getNextStartedActivity();
    // The email intent carries the contact's address as the scheme-specific part of its URI.
    assertEquals("carol@example.com", mail.getData().getSchemeSpecificPart());
    try (Cursor picked = run.app.getContentResolver().query(TargetConstants.CONTENT_URI,
        TargetConstants.PROJECTION, "name = ?", new String[] {"Carol Stone"}, null)) {
      assertTrue(picked.moveToFirst());
      // Column 4 of the pick record holds the action chosen, which is email here.
      assertEquals(IndexConstants.ACTION_EMAIL, picked.getInt(4));
    }
  }

  @Test
  public void suggestionRowShowsTheLikeliestItemAndOpensIt() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    OneBoxView suggestion = run.shell.getOneBox();
    // The suggestion row is shown even before anything has been picked.
    assertEquals(View.VISIBLE, suggestion.getVisibility());
    run.write("ca");
    int calculator = positionOf(run, "Calculator");
    AbsListView list = run.shell.getModel().getAbsListView();
    list.performItemClick(null, calculator, 0);
    list.performItemClick(null, calculator, 0);
    // Drops the activity the double tap started, so the check below sees only the one started by
    // the suggestion.
    shadowOf(run.app).clearNextStartedActivities();

    assertEquals(View.VISIBLE, suggestion.getVisibility());
    assertEquals("Calculator",
        ((TextView) suggestion.findViewById(R.id.title)).getText().toString());
    suggestion.performClick();
    assertEquals("com.android.calculator2.Calculator",
        shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
  }
}
