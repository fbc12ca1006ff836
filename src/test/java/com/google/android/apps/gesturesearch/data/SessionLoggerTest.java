package com.google.android.apps.gesturesearch.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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

    List<Session> sessions = new ArrayList<>();
    try (InputStream in = new FileInputStream(new File(app.getFilesDir(), "sessions.log"))) {
      Session session;
      while ((session = Session.parseDelimitedFrom(in)) != null) {
        sessions.add(session);
      }
    }
    assertEquals(2, sessions.size());
    assertEquals(1, sessions.get(0).getResultsCount());
    assertEquals(-1, sessions.get(0).getResults(0).getRecentTarget());
    assertEquals(0, sessions.get(1).getResultsCount());
  }
}
