package com.google.android.apps.gesturesearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.android.apps.gesturesearch.AppRun;
import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.data.IndexConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexingTest {

  static Map<String, Integer> indexed(AppRun run) {
    Map<String, Integer> types = new HashMap<String, Integer>();
    ContentResolver resolver = run.app.getContentResolver();
    try (Cursor c = resolver.query(IndexConstants.getForegroundContentURI(run.app),
        IndexConstants.PROJECTION, null, null, null)) {
      while (c.moveToNext()) {
        types.put(c.getString(3), c.getInt(1));
      }
    }
    return types;
  }

  @Test
  public void firstRunIndexesEverySourceAndSavesTheDictionary() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    Map<String, Integer> items = indexed(run);
    assertEquals(Integer.valueOf(Indexer.APPLICATION), items.get("Calculator"));
    assertEquals(Integer.valueOf(Indexer.SETTINGS), items.get("Wi-Fi"));
    assertEquals(Integer.valueOf(Indexer.CONTACTS), items.get("Alice Walker"));
    assertEquals(Integer.valueOf(Indexer.MUSIC), items.get("Blue Sky"));
    assertEquals(Integer.valueOf(Indexer.BOOKMARKS), items.get("Recipes"));
    assertTrue(new File(run.app.getFilesDir(), "genericmodel").length() > 0);
    assertTrue(GShellApp.getApplication().getForegroundDictionary().getRoot() != null);
  }
}
