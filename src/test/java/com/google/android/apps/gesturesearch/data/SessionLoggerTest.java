/*
 * Checks what SessionLogger writes to sessions.log in the app's files directory by reading the
 * file back as a stream of length-delimited Session messages. One test drives a real screen and a
 * drag through AppRun. The other calls the logger's static start, search, result and end hooks
 * directly, in order, for two sessions.
 */
package com.google.android.apps.gesturesearch.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.google.android.apps.gesturesearch.AppRun;
import com.google.android.apps.gesturesearch.data.SessionProtos.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionLoggerTest {

  private static List<Session> sessions(Application app) throws Exception {
    List<Session> sessions = new ArrayList<>();
    try (InputStream in = new FileInputStream(new File(app.getFilesDir(), "sessions.log"))) {
      Session session;
      // parseDelimitedFrom returns null at the end of the stream, which ends the loop. Messages
      // are collected in the order they were written.
      while ((session = Session.parseDelimitedFrom(in)) != null) {
        sessions.add(session);
      }
    }
    return sessions;
  }

  @Test
  public void aDragUpTheListIsLoggedAsATouchGoingUp() throws Exception {
    AppRun run = new AppRun();
    run.launchAndIndex();
    run.write("ca");
    View list = run.shell.getModel().getAbsListView();
    // A short drag up near the right edge.
    run.draw(new float[][] {{90, 30, 90, 3.75f}}, 0, list.getTop(), list.getWidth());
    // The log is read only after the shell is paused, the point by which this session is expected
    // to be on disk.
    run.shellController.pause();
    List<Session> sessions = sessions(run.app);
    Session last = sessions.get(sessions.size() - 1);
    // The last touch of the last session is the drag drawn above, and action 0 with direction -1
    // are the values expected for it.
    Session.Touch drag = last.getTouches(last.getTouchesCount() - 1);
    assertEquals(0, drag.getAction());
    assertEquals(-1, drag.getDirection());
  }

  @Test
  public void eachSessionLogsOnlyItsOwnResultsAndASearchIsNoRecentMatch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    SessionLogger.onSessionStart(false);
    SessionLogger.onHistorySearch(new ArrayList<>(), 1, 0);
    SessionLogger.onResultShown(3);
    // The picked item has target id 0.
    SessionLogger.onSessionEnd(app, 0, 0, 1);
    // The next session shows results before any search of its own.
    SessionLogger.onSessionStart(false);
    SessionLogger.onResultShown(2);
    SessionLogger.onSessionEnd(app, 0, 5, 1);

    List<Session> sessions = sessions(app);
    assertEquals(2, sessions.size());
    // The first session keeps only its own single result, whose recent target is -1. The second
    // session logs none, because it had no search of its own.
    assertEquals(1, sessions.get(0).getResultsCount());
    assertEquals(-1, sessions.get(0).getResults(0).getRecentTarget());
    assertEquals(0, sessions.get(1).getResultsCount());
  }
}
