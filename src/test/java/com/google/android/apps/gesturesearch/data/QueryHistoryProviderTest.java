/*
 * Checks the query history provider through the ContentResolver. The first test writes an old
 * gshell.db directly, with a clicks table, then reads through the provider and expects the clicks
 * folded into the target and dictionary tables. The second test checks a collection MIME type and
 * inserting and deleting a log by its own id.
 */
package com.google.android.apps.gesturesearch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QueryHistoryProviderTest {
  private final ContentResolver resolver =
      RuntimeEnvironment.getApplication().getContentResolver();

  @Test
  public void clicksOfAVersion6DatabaseMoveIntoTheDictAndTargetTables() {
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
        RuntimeEnvironment.getApplication().getDatabasePath("gshell.db"), null);
    old.execSQL("CREATE TABLE clicks (_id INTEGER PRIMARY KEY, time LONG, query TEXT, name TEXT,"
        + " type INTEGER, weight FLOAT, onebox INTEGER)");
    old.execSQL("CREATE TABLE logs (_id LONG PRIMARY KEY, type INTEGER, gesture BLOB)");
    old.execSQL("INSERT INTO clicks (time, query, name, type, weight) VALUES"
        + " (100, 'ca', 'Camera', 1, 0.5), (200, 'ca', 'Camera', 1, 3), (300, 'cl', 'Clock', 1, 1)");
    // The version number marks the file as old. The provider opens the file only at the first
    // query below, after it has been closed here.
    old.setVersion(6);
    old.close();

    try (Cursor c = resolver.query(TargetConstants.CONTENT_URI, TargetConstants.PROJECTION,
        null, null, TargetConstants.NAME)) {
      // Three clicks on two distinct items give two target rows. Column 1 holds the name, and
      // sorting by NAME puts Camera before Clock.
      assertEquals(2, c.getCount());
      assertTrue(c.moveToFirst());
      assertEquals("Camera", c.getString(1));
    }
    // Each click adds at most 1 to its query and item.
    try (Cursor c = resolver.query(DictionaryConstants.CONTENT_URI,
        DictionaryConstants.PROJECTION, "query = ?", new String[] {"ca"}, null)) {
      assertTrue(c.moveToFirst());
      // Traced with the cap, 0.5 stays 0.5 and 3 becomes 1, which sums to 1.5.
      assertEquals(1.5f, c.getFloat(c.getColumnIndex(DictionaryConstants.WEIGHT)), 0);
      assertEquals(1, c.getCount());
    }
  }

  @Test
  public void collectionsHaveTypesAndALogIsAddressedByItsOwnId() {
    assertEquals("vnd.android.cursor.dir/vnd.android.gshell.package",
        resolver.getType(PackageConstants.CONTENT_URI));
    ContentValues log = new ContentValues();
    log.put(LogConstants._ID, 42L);
    log.put(LogConstants.TYPE, 1);
    Uri item = resolver.insert(LogConstants.CONTENT_URI, log);
    // The returned URI ends in the id supplied in the values, 42, and deleting by that URI removes
    // exactly that one row.
    assertEquals(42, Long.parseLong(item.getLastPathSegment()));
    assertEquals(1, resolver.delete(item, null, null));
  }
}
