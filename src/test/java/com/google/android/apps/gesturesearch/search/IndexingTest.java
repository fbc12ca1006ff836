/*
 * Drives the app under Robolectric through AppRun to check indexing. It covers what the first run
 * stores, how a contacts source that throws, a source turned off in preferences, and an
 * incremental restart change the foreground index, and how Index and the index provider behave on
 * their own. indexed and weight read rows back through the content resolver with
 * IndexConstants.PROJECTION. Indexing has to finish, through launchAndIndex or through
 * waitForIndexing, before either of them queries.
 */
package com.google.android.apps.gesturesearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.database.Cursor;

import com.google.android.apps.gesturesearch.AppRun;
import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.GShellConstants;
import com.google.android.apps.gesturesearch.IndexingService;
import com.google.android.apps.gesturesearch.data.IndexConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class IndexingTest {

  /**
   * Maps each item name (column 3) to its item type (column 1). A later row with the same name
   * replaces an earlier one, so a duplicated name is counted once.
   */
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

  /**
   * Returns the WEIGHT of the first row whose name matches. The WEIGHT column is looked up by
   * name, and the test fails if no row matches.
   */
  private static long weight(AppRun run, String name) {
    try (Cursor c = run.app.getContentResolver().query(
        IndexConstants.getForegroundContentURI(run.app), IndexConstants.PROJECTION,
        IndexConstants.ITEM_NAME + " = ?", new String[] {name}, null)) {
      assertTrue(c.moveToFirst());
      return c.getLong(c.getColumnIndex(IndexConstants.WEIGHT));
    }
  }

  /** The phone's contacts, which the user has not let the app read. */
  public static class DeniedContacts extends Phone.Contacts {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder) {
      // Every query throws the SecurityException a provider raises when permission is missing, so
      // the contacts pass cannot read a single row.
      throw new SecurityException("Permission Denial: reading contacts");
    }
  }

  @Test
  public void firstRunIndexesEverySourceAndSavesTheDictionary() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    Map<String, Integer> items = indexed(run);
    // Integer.valueOf is compared against get, so a missing item shows up as a null mismatch
    // instead of an unboxing error.
    assertEquals(Integer.valueOf(Indexer.APPLICATION), items.get("Calculator"));
    assertEquals(Integer.valueOf(Indexer.SETTINGS), items.get("Wi-Fi"));
    assertEquals(Integer.valueOf(Indexer.CONTACTS), items.get("Alice Walker"));
    assertEquals(Integer.valueOf(Indexer.MUSIC), items.get("Blue Sky"));
    assertEquals(Integer.valueOf(Indexer.BOOKMARKS), items.get("Recipes"));
    // The first run must leave a non-empty "genericmodel" file and a loaded foreground dictionary.
    assertTrue(new File(run.app.getFilesDir(), "genericmodel").length() > 0);
    assertTrue(GShellApp.getApplication().getForegroundDictionary().getRoot() != null);
    // A star adds its bonus to the times contacted; contacting alone adds none.
    assertEquals(10012, weight(run, "Alice Walker"));
    assertEquals(3, weight(run, "Bob Martin"));
  }

  @Test
  public void aSourceThatCannotBeReadEndsItsPassAndTheIndexingStillFinishes() {
    AppRun run = new AppRun();
    run.launch();
    // The throwing provider is registered after launch but before firstRun, so the very first
    // indexing pass meets the exception.
    Robolectric.setupContentProvider(DeniedContacts.class, ContactsContract.AUTHORITY);
    run.firstRun();
    run.waitForIndexing();
    Map<String, Integer> items = indexed(run);
    assertTrue(items.containsKey("Calculator"));
    // Contacts yield nothing while applications are still indexed, so one failing source does not
    // stop the others.
    assertFalse(items.containsKey("Alice Walker"));
  }

  @Test
  public void aSourceTurnedOffIsDroppedByTheReindexThatFollows() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    // commit writes synchronously, so the preference is already stored when resume starts the
    // reindex.
    PreferenceManager.getDefaultSharedPreferences(run.app).edit()
        .putBoolean("searchable_browser", false).commit();
    // Pausing and then resuming the shell is what triggers the reindex that drops bookmarks such
    // as "Recipes".
    run.shellController.pause().resume();
    run.waitForIndexing();
    Map<String, Integer> items = indexed(run);
    assertFalse(items.containsKey("Recipes"));
    assertTrue(items.containsKey("Calculator"));
  }

  @Test
  public void incrementalRunKeepsTheRowsAndAddsANewContact() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    // The count taken before the insert lets the check below require exactly one row added and
    // none lost.
    int before = indexed(run).size();
    ContentValues contact = new ContentValues();
    contact.put("display_name", "Zoe Quinn");
    contact.put("starred", 0);
    contact.put("times_contacted", 0);
    contact.put("has_phone_number", 1);
    contact.put("in_visible_group", 1);
    // The contact is inserted straight into the contacts provider, which the incremental run has
    // to notice on its own.
    run.app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);

    // Restarts indexing in incremental mode, which keeps the existing rows instead of rebuilding
    // them.
    run.app.startService(GShell.CONTINUE_INDEXING_INTENT);
    run.waitForIndexing();
    Map<String, Integer> items = indexed(run);
    assertEquals(before + 1, items.size());
    assertEquals(Integer.valueOf(Indexer.CONTACTS), items.get("Zoe Quinn"));
    assertTrue(items.containsKey("Calculator"));

    // A start by the service's action without extras is incremental too.
    run.app.startService(new Intent(GShellConstants.INDEXING_INTENT)
        .setClassName(run.app, IndexingService.class.getName()));
    run.waitForIndexing();
    // The count is unchanged, so the second incremental run adds no duplicate of the new contact.
    assertEquals(before + 1, indexed(run).size());
  }

  @Test
  public void anIndexReadFromAParcelHasOnlyItsOwnFields() {
    Index first = Index.borrowIndex();
    // Both items come from the pool and are written one after the other into the same parcel.
    first.init(1, 10, "Recipes", Indexer.BOOKMARKS, 0, "cooking", null, 0, null, 0);
    Index second = Index.borrowIndex();
    second.init(2, 20, "News Today", Indexer.BOOKMARKS, 0, "", null, 0, "news", 0);
    Parcel parcel = Parcel.obtain();
    first.writeToParcel(parcel, 0);
    second.writeToParcel(parcel, 0);
    // Rewinds so that reading starts at the first item.
    parcel.setDataPosition(0);
    // The first one read goes back to the pool, which lends it again for the second.
    Index.returnIndex(Index.CREATOR.createFromParcel(parcel));
    // The reused object must hold only the second item's values. A field the second item left
    // empty reads back null, not the first item's value.
    Index read = Index.CREATOR.createFromParcel(parcel);
    assertEquals("News Today", read.mOriginalName);
    assertNull(read.parameters);
    assertEquals("news", read.extraKeywords);
  }

  @Test
  public void aMapSearchWithoutAKnownLocationStillOpens() {
    Index web = Index.borrowIndex();
    web.init(3, 30, "pizza", Indexer.WEB_SEARCH, 0, null, null, 0, null, 0);
    // The test environment has no known location, so the maps URL carries only the query text
    // "pizza".
    Index.onClicked(RuntimeEnvironment.getApplication(), web, true);
    assertEquals("http://maps.google.com/maps?q=pizza",
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
  }

  @Test
  public void indexProviderCopiesTheOtherTableAndAnswersByItem() {
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    ContentValues row = new ContentValues();
    row.put(IndexConstants.ITEM_TYPE, Indexer.APPLICATION);
    row.put(IndexConstants.ITEM_NAME, "Clock");
    row.put(IndexConstants.WEIGHT, 2);
    // The id in the returned URI is used below to check that copying keeps row ids.
    Uri item = resolver.insert(IndexConstants.CONTENT_URI_1, row);
    row.put(IndexConstants.ITEM_NAME, "Old");
    resolver.insert(IndexConstants.CONTENT_URI_2, row);

    // A bulk insert of no values into table 2 copies table 1 over it and returns the number of
    // rows copied. "Old" is gone afterwards, which leaves a count of 1.
    assertEquals(1, resolver.bulkInsert(IndexConstants.CONTENT_URI_2, new ContentValues[0]));
    try (Cursor c = resolver.query(IndexConstants.CONTENT_URI_2, IndexConstants.PROJECTION,
        null, null, null)) {
      assertTrue(c.moveToFirst());
      // The copy keeps the id the row had in table 1.
      assertEquals(ContentUris.parseId(item), c.getLong(0));
      assertEquals("Clock", c.getString(3));
      assertEquals(1, c.getCount());
    }
    ContentValues weight = new ContentValues();
    weight.put(IndexConstants.WEIGHT, 5);
    // An update through the item URI touches exactly one row. Column 7 of PROJECTION is the weight
    // that is read back.
    assertEquals(1, resolver.update(item, weight, null, null));
    try (Cursor c = resolver.query(item, IndexConstants.PROJECTION, null, null, null)) {
      assertTrue(c.moveToFirst());
      assertEquals(5, c.getLong(7));
    }
    // A delete by selection removes the row, so a later delete through its item URI finds nothing
    // and returns 0.
    assertEquals(1, resolver.delete(IndexConstants.CONTENT_URI_1, "itemname = ?",
        new String[] {"Clock"}));
    assertEquals(0, resolver.delete(item, null, null));
  }
}
