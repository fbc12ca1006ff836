package com.google.android.apps.gesturesearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.AbsListView;

import com.google.android.apps.gesturesearch.AppRun;
import com.google.android.apps.gesturesearch.data.TargetConstants;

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
    assertEquals(0, first.matches[0]);
    assertEquals(2, first.matches[1]);

    AbsListView list = run.shell.getModel().getAbsListView();
    list.performItemClick(list.getChildAt(0), 0, 0);
    run.phone.advance(run.shell.getGestureOverlay().getMultiStrokeTimeout() + 150);
    Intent opened = shadowOf(run.app).getNextStartedActivity();
    assertNotNull(opened);
    try (Cursor picked = run.app.getContentResolver().query(TargetConstants.CONTENT_URI,
        TargetConstants.PROJECTION, "name = ?", new String[] {results.get(0)}, null)) {
      assertEquals(1, picked.getCount());
    }
  }
}
