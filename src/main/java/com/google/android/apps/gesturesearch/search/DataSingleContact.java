/*
 * Indexes phone numbers from the legacy Contacts provider, resuming from the last phone id it
 * recorded. prepare must run first: it stores the resolver and opens a cursor over phone rows with
 * ids above the id saved in settings under the indexer type key. updateIndex then walks that
 * cursor. For each phone row not yet indexed, it loads the owning person and saves an Index entry
 * that holds the formatted number and a weight. It then records the last phone id and closes the
 * cursor.
 */
package com.google.android.apps.gesturesearch.search;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.google.android.apps.gesturesearch.IndexingService;

/**
 * Indexes the phone numbers of contacts from the legacy Contacts provider.
 */
public class DataSingleContact extends Indexer {
  private static final String CONTACT_INDEXER_NAME = "contacts";
  private static final String CONTACT_INDEXER_TYPE = "indexer_type_0";

  /**
   * Ascending id order makes the last row walked the highest id, so the recorded progress is a
   * safe lower bound for the next query.
   */
  static final String PHONE_SORT_ORDER = BaseColumns._ID + " ASC";
  static final String SORT_ORDER = Contacts.People._ID + " ASC";

  /**
   * Give starred contacts a powerful little boost.
   */
  static final int STAR_WEIGHT = 10000;
  
  // Columns from People table.
  public static final String[] CONTACTS_PROJECTION = new String[] {
      BaseColumns._ID, People.DISPLAY_NAME, People.TIMES_CONTACTED,
      People.STARRED};

  // Columns from Phones table.
  public static final String[] PHONES_PROJECTION = new String[] {
      Phones._ID, Phones.NUMBER, Phones.PERSON_ID};
  
  private Cursor mPhoneCursor;
  private ContentResolver mContentResolver;

  void updateIndex(IndexingService service, IndexingTask indexTask) {
    long start = System.currentTimeMillis();
    Cursor phoneCursor = mPhoneCursor;
    ContentResolver resolver = mContentResolver;
    
    try {
      int n = 0;
    if (!phoneCursor.moveToFirst()) {
     
      // An empty result records no progress; the outer finally still closes the cursor.
      return;
    }
    long indexed = 0;
    do {
      // Stopping here skips the progress update, so the next run re-queries from the older id and
      // relies on Index.isIndexed to skip rows already saved.
      if (indexTask.shouldStop()) {
        return;
      }
      indexTask.progress();
      indexed = phoneCursor.getLong(0);
      if (!Index.isIndexed(resolver, 0, indexed)) {
        Cursor peopleCursor = null;
        try {
          // Column 2 of the phone projection is the person id, which selects the one People row
          // for this number.
          long id = phoneCursor.getLong(2);
          peopleCursor = resolver.query(People.CONTENT_URI, CONTACTS_PROJECTION,
              "people." + People._ID + " = " + id, null, SORT_ORDER);
  
          if (peopleCursor.moveToFirst()) {
            String key = peopleCursor.getString(1);
            String value = phoneCursor.getString(1);
            if (value != null) {
              value = PhoneNumberUtils.formatNumber(value);
            }
            
            // Boost the priority for contacts that are starred.
            int starredWeight = (peopleCursor.getInt(3) != 0)? STAR_WEIGHT : 0;
            // Weight is the star boost plus the contact count, e.g. a starred contact reached 5
            // times gets 10000 + 5 = 10005.
            Index item = new Index(indexed, key, 0, 0, value,
                starredWeight + peopleCursor.getInt(2));
            item.save(resolver);
          }
        } catch (NullPointerException t) {
          String name = phoneCursor.getString(1);
          // A failure on one phone row is logged and the loop moves on to the next row.
          Log.e("Indexer", "Failed to index: " + name, t);
        } finally {
          if (peopleCursor !=null ) peopleCursor.close();
        }
        ++n;
      }
    } while (phoneCursor.moveToNext());
    
    // Once all the items are handled, record the last updated index.
    updateIndexProgress(service, indexed);

    } finally {
      phoneCursor.close();
    }
  }

  @Override
  String getIndexerName() {
    return CONTACT_INDEXER_NAME;
  }

  @Override
  String getIndexerType() {
    return CONTACT_INDEXER_TYPE;
  }

  int prepare(IndexingService service) {
    mContentResolver = service.getContentResolver();
    // With no saved id the default of 0 selects every phone row, so the first run indexes
    // everything.
    long lastIndexed = service.getSettings().getLong(getIndexerType(), 0);    
    mPhoneCursor = mContentResolver.query(Phones.CONTENT_URI,
        PHONES_PROJECTION,
        "phones." + BaseColumns._ID + " > " + lastIndexed,
        null,
        PHONE_SORT_ORDER);
    // The row count is how many phone rows updateIndex will visit.
    return mPhoneCursor.getCount();
  }  
  
}
