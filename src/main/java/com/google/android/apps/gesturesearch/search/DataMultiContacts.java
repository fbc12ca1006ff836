package com.google.android.apps.gesturesearch.search;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.apps.gesturesearch.ContactsPreference;
import com.google.android.apps.gesturesearch.IndexingService;
import com.google.android.apps.gesturesearch.R;

import java.io.InputStream;

/**
 * Indexes contacts from ContactsContract, resuming after the highest contact id that an earlier
 * run stored under the indexer type.
 */
public class DataMultiContacts extends Indexer {

  private static final String CLAUSE_ONLY_PHONES = Contacts.HAS_PHONE_NUMBER + "=1";
  private static final String CLAUSE_ONLY_VISIBLE = Contacts.IN_VISIBLE_GROUP + "=1";

  private static final String CONTACT_INDEXER_TYPE = "indexer_type_0";
  private static final String CONTACT_INDEXER_NAME = "contacts";

  private long indexingStartingId = 0;

  private ContentResolver mContentResolver;

  private static final String ORDER_BY = Contacts._ID + " asc";
  /**
   * Each WHERE condition ends in "_ID > " so that prepare can append the saved starting id
   * directly; any new condition must keep that ending.
   */
  private static final String WHERE_CONDITION_SELECTED_PHONE_ONLY = CLAUSE_ONLY_VISIBLE + " AND "
      + CLAUSE_ONLY_PHONES + " AND " + Contacts._ID + " > ";
  private static final String WHERE_CONDITION_PHONE_ONLY = CLAUSE_ONLY_PHONES + " AND "
      + Contacts._ID + " > ";
  private static final String WHERE_CONDITION_SELECTED = CLAUSE_ONLY_VISIBLE + " AND "
      + Contacts._ID + " > ";
  private static final String WHERE_CONDITION_ALL = Contacts._ID + " > ";
  private static final int STAR_WEIGHT = 10000;
  /**
   * Assigned in the static block only after the ContactsContract check. updateIndex reads columns
   * by position (0, 1, 3, 5), so keep this order.
   */
  public static final String[] CONTACTS_SUMMARY_PROJECTION;
  static final String[] CONTACTS_LOOKUP_PROJECTION = new String[] {
      Contacts._ID, // 0
      Contacts.LOOKUP_KEY,// 1
    };
  private static final String[] ICON_PROJECTION = new String[] {
      Contacts.PHOTO_ID, // 0
      Photo.PHOTO, // 1
    };
  private static final String[] PHONE_NUMBER_PROJECTION = new String[] {
    Phone._ID, // 0
    Phone.NUMBER, // 1
    Phone.IS_SUPER_PRIMARY, // 2
    };
  private static final String[] EMAIL_PROJECTION = new String[] {
    Email._ID, // 0
    Email.ADDRESS, // 1
    Email.IS_SUPER_PRIMARY, // 2
    };

  /**
   * The cursor contains all the contacts to index.
   */
  private Cursor mContactCursor;

  static {
    // A failed lookup is rethrown, so the class fails to initialize and is never used on a
    // platform without ContactsContract.
    try {
      // Fails early if the ContactsContract API is not available.
      Class.forName("android.provider.ContactsContract");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    CONTACTS_SUMMARY_PROJECTION = new String[] {
      Contacts._ID, // 0
      Contacts.DISPLAY_NAME, // 1
      Contacts.STARRED, // 2
      Contacts.TIMES_CONTACTED, // 3
      Contacts.HAS_PHONE_NUMBER, // 4
      Contacts.PHOTO_ID, // 5
    };
  }

  @Override
  String getIndexerName() {
    return CONTACT_INDEXER_NAME;
  }

  @Override
  String getIndexerType() {
    return CONTACT_INDEXER_TYPE;
  }

  @Override
  int prepare(IndexingService service) {
    mContentResolver = service.getContentResolver();
    // This is the highest contact id saved by updateIndexProgress on an earlier run. It is 0
    // before the first run, so every contact then matches "_ID > 0".
    indexingStartingId = service.getSettings().getLong(getIndexerType(), 0);
    // Query contacts user settings first.
    String whereCondition;
    SharedPreferences prefs = service.getUserSettings();
    // A source preference of 0 means all contacts. Any other value limits the query to contacts in
    // visible groups.
    if (ContactsPreference.getContactsSourcePreference(prefs) == 0) {
      // All contacts selected
      if (ContactsPreference.getContactsRequirePhonePreference(prefs)) {
        whereCondition = WHERE_CONDITION_PHONE_ONLY;
      } else {
        whereCondition = WHERE_CONDITION_ALL;
      }
    } else {
      // Selected contacts only
      if (ContactsPreference.getContactsRequirePhonePreference(prefs)) {
        whereCondition = WHERE_CONDITION_SELECTED_PHONE_ONLY;
      } else {
        whereCondition = WHERE_CONDITION_SELECTED;
      }
    }
    // The ids are ascending so that the last row holds the highest id, which becomes the next
    // resume point. The cursor stays open for updateIndex, which closes it.
    mContactCursor = mContentResolver.query(Contacts.CONTENT_URI,
      CONTACTS_SUMMARY_PROJECTION,
      whereCondition +indexingStartingId, null, ORDER_BY);
    return mContactCursor.getCount();
  }

  @Override
  void updateIndex(IndexingService service, IndexingTask task) {
    long startTime = System.currentTimeMillis();
    // This cursor comes from prepare and is closed in the finally block, so prepare must run again
    // before each call.
    Cursor cursor = mContactCursor;
    ContentResolver resolver = mContentResolver;
    long numIndexed = 0;
    long maxId = 0;
    try {
      if (cursor.moveToFirst()) {
        do {
          // Returning here skips updateIndexProgress, so the next run starts again from the old
          // saved id. Contacts indexed before the stop are skipped through isIndexed.
          if (task.shouldStop()) {
            return;
          }
          task.progress();
          long id = cursor.getLong(0);
          // Set before the isIndexed check so that contacts that are already indexed still advance
          // the resume point.
          maxId = id;
          if (Index.isIndexed(resolver, 0, id, service)) {
            continue;
          }
          try {
            String phoneNumber = getPhoneNumber(resolver, id);
            if (phoneNumber != null) {
              phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber);
            }
            // The weight is the times-contacted count, plus STAR_WEIGHT for a starred contact.
            // For example, starred with 3 contacts gives 10003, and unstarred with 3 gives 3.
            Index.createIndex(resolver, id, cursor.getString(1), CONTACTS, cursor.getInt(5),
                phoneNumber, cursor.getInt(3) + (cursor.getInt(2) != 0 ? STAR_WEIGHT : 0), null,
                service);
          } catch (NullPointerException e) {
            // One failing contact does not stop the loop, and it still counts toward numIndexed.
            Log.e("Indexer", "Failed to index: " + cursor.getString(1), e);
          }
          numIndexed++;
        } while (cursor.moveToNext());
        // Reached only when the loop completes. An empty cursor saves no progress.
        updateIndexProgress(service, maxId);
      }
    } finally {
      cursor.close();
    }
  }
  /**
   * Finds all phone numbers of the contact and returns the super-primary one,
   * or the first one if none is super-primary.
   * @param cr the content resolver
   * @param contactId the id of the contact
   * @return the phone number of the contact, or null if it has none
   */
  public static String getPhoneNumber(ContentResolver cr, long contactId) {
    // The cursor arrives already on its first row, or as null, so the single-row case reads
    // without moving.
    Cursor phonesCursor = queryPhoneNumbers(cr, contactId);
    String phoneNumber = null;
    if (phonesCursor != null) {
      try {
        if (phonesCursor.getCount() == 1) {
          phoneNumber = phonesCursor.getString(phonesCursor.getColumnIndex(Phone.NUMBER));
        } else if (phonesCursor.getCount() > 1) {
          // Rewind, because queryPhoneNumbers left the cursor on row 0. The first row is taken,
          // then a later super-primary row replaces it.
          phonesCursor.moveToPosition(-1);
          while (phonesCursor.moveToNext()) {
            String number = phonesCursor.getString(phonesCursor.getColumnIndex(Phone.NUMBER));
            if (phoneNumber == null) {
              phoneNumber = number;
            } else {
              final boolean isPrimary = phonesCursor.getInt(phonesCursor
                  .getColumnIndex(Phone.IS_SUPER_PRIMARY)) != 0;
              if (isPrimary) {
                phoneNumber = number;
                break;
              }
            }
          }
        }
      } finally {
        phonesCursor.close();
      }
    }
    return phoneNumber;
  }
  /**
   * Finds all emails of the contact and returns the super-primary one,
   * or the first one if none is super-primary.
   * @param cr the content resolver
   * @param contactId the id of the contact
   * @return the email address of the contact, or null if it has none
   */
  public static String getEmail(ContentResolver cr, long contactId) {
    Cursor emailsCursor = queryEmail(cr, contactId);
    String email = null;
    if (emailsCursor != null) {
      try {
        if (emailsCursor.getCount() == 1) {
          email = emailsCursor.getString(emailsCursor.getColumnIndex(Email.ADDRESS));
        } else if (emailsCursor.getCount() > 1) {
          emailsCursor.moveToPosition(-1);
          while (emailsCursor.moveToNext()) {
            String address = emailsCursor.getString(emailsCursor.getColumnIndex(Email.ADDRESS));
            if (email == null) {
              email = address;
            } else {
              final boolean isPrimary = emailsCursor.getInt(emailsCursor
                  .getColumnIndex(Email.IS_SUPER_PRIMARY)) != 0;
              if (isPrimary) {
                email = address;
                break;
              }
            }
          }
        }
      } finally {
        emailsCursor.close();
      }
    }
    return email;
  }

  /**
   * Queries all the emails of a contact.
   *
   * @param cr the content resolver
   * @param contactId the id of the contact to be queried
   * @return the cursor of the email information
   */
  private static Cursor queryEmail(ContentResolver cr, long contactId) {
    // Returns a cursor already on its first email row, or null when the query fails or finds no
    // rows. The caller must close it.
    final Uri baseUri = Contacts.CONTENT_URI;
    // The contact's data directory under the contact URI. The MIME type selection keeps only email
    // rows.
    final Uri dataUri = Uri.withAppendedPath(
        ContentUris.withAppendedId(baseUri, contactId),
        Contacts.Data.CONTENT_DIRECTORY);

    final Cursor c = cr.query(dataUri,
        EMAIL_PROJECTION,
        Data.MIMETYPE + "=?",
        new String[] { Email.CONTENT_ITEM_TYPE },
        null);
    if (c != null) {
      if (c.moveToFirst()) {
        return c;
      }
      c.close();
    }

    return null;
  }


  /**
   * Queries all the phone numbers of a contact.
   *
   * @param cr the content resolver
   * @param contactId the id of the contact to be queried
   * @return the cursor of the phone information
   */
  private static Cursor queryPhoneNumbers(ContentResolver cr, long contactId) {
    // Returns a cursor already on its first phone row, or null when there are none. The caller
    // must close it.
    final Uri baseUri = Contacts.CONTENT_URI;
    final Uri dataUri = Uri.withAppendedPath(
        ContentUris.withAppendedId(baseUri, contactId),
        Contacts.Data.CONTENT_DIRECTORY);

    final Cursor c = cr.query(dataUri,
        PHONE_NUMBER_PROJECTION,
        Data.MIMETYPE + "=?",
        new String[] { Phone.CONTENT_ITEM_TYPE },
        null);
    if (c != null) {
      if (c.moveToFirst()) {
        return c;
      }
      c.close();
    }

    return null;
  }
  /**
   * Shows the contact in the contact app.
   * @param context the context
   * @param contactId the id of the contact to be shown
   * @return whether the contact exists
   */
  static boolean showContact(Context context, long contactId) {
    ContentResolver cr = context.getContentResolver();
    Cursor cursor = cr.query(Contacts.CONTENT_URI,
        CONTACTS_LOOKUP_PROJECTION,
        Contacts._ID + "=" + contactId, null, null);
    boolean contactExist = true;
    try {
      if (cursor.moveToFirst()) {
        String lookupKey  = cursor.getString(1);
        Intent intent =
          new Intent(Intent.ACTION_VIEW,
                   Contacts.getLookupUri(contactId, lookupKey));
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
      } else {
        Toast.makeText(context,
            context.getResources().getString(R.string.error_message_contact_not_found),
            Toast.LENGTH_SHORT).show();
        contactExist = false;
      }
    } finally {
      cursor.close();
    }
    return contactExist;
  }

  /**
   * The stream is not closed here.
   */
  static BitmapDrawable createBitmap(Context context, InputStream stream) {
    return new BitmapDrawable(context.getResources(), stream);
  }
}
