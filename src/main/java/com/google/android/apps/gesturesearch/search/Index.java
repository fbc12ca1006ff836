/*
 * Keeps pooled records of searchable items (contacts, applications, bookmarks, music, settings,
 * suggestions) and moves them between the index content provider, cursors, parcels and launch
 * intents. Instances are taken with borrowIndex and handed back with returnIndex, which clears the
 * per-search match fields, while init overwrites the stored fields on each reuse. createIndex
 * builds a record, picks a contact's default action, and inserts it through save into the
 * background index URI. readIndexFromCursor and readIndexFromSuggestion fill a record from query
 * rows. onClicked turns a chosen record into an intent according to its item type and reports
 * whether the shell should close.
 */
package com.google.android.apps.gesturesearch.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.data.IndexConstants;
import com.google.android.apps.gesturesearch.data.TargetConstants;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * This is the class defining an index.
 */
public class Index implements Parcelable {
  /**
   * Splits an application or settings item's parameters into package name and class name in
   * onClicked.
   */
  public static final String PARAMETER_SEPARATOR = "*";
  public static int instanceCount = 0;
  /**
   * Shared scratch buffer for the isIndexed selection strings; each call empties it with
   * setLength(0) before appending.
   */
  static final StringBuilder WHERE_CONDITION = new StringBuilder();

  static final long CALL_LOG_ID = -1l;

  /**
   * Idle instances ready for reuse; every access is synchronized on the set itself, and because it
   * is a set an instance returned twice is held only once.
   */
  private static HashSet<Index> indexPool = new HashSet<Index>();

  /**
   * Row ID from the index table, -1 for a record built by createIndex, or the cursor position for
   * a suggestion.
   */
  public int mIndexID;

  public long mItemID;

  public String mOriginalName;

  /**
   * Per-type payload as onClicked reads it: the phone number for contacts, the URL for bookmarks,
   * and package*class for applications and settings.
   */
  public String parameters;
  
  public String mIconResource;
  public String extraKeywords;

  public long mWeight;

  public int mItemType;

  public String emailAddress;
  
  public int regularRanking = -1;

  // Useful debug information
  public int matchCount;
  public int matches[];
  public int mIcon;
  public float score = -1.0f;
  public HashMap<String, Float> oneBoxPath2prob;
  public float matchScore;
  public boolean actionChanged = false;
  /**
   * Contact launch choice that onClicked switches on; save stores it in the action column.
   */
  public int action = IndexConstants.ACTION_NONE;
  public String matchedString;
  
  // when unreusable is true, the instance is not kept and reused in returnIndex method
  private boolean unreusable = false;

  /**
   * Private, so instances come only from borrowIndex, the two readers or the parcel creator.
   */
  private Index() {
  }

  /**
   * Takes an arbitrary idle instance, or builds a new one when the pool is empty; a reused
   * instance keeps whatever its last user left, so callers must run init or overwrite the fields
   * they need.
   */
  public static Index borrowIndex() {
    Index ret = null;

    synchronized(indexPool) {
      if (indexPool.isEmpty()) {
        ret = new Index();
      } else {
        ret = indexPool.iterator().next();
        indexPool.remove(ret);
      }
    }
    return ret;
  }

  /**
   * Clears only the match fields, so stored fields stay until the next init; an instance marked by
   * setUnreusable is dropped instead. The caller must stop using the instance, since another
   * borrower may receive it.
   */
  public static void returnIndex(Index i) {
    if(!i.unreusable)
      // HashSet is not thread-safe unless synchronized by other means.
      synchronized(indexPool) {
        indexPool.add(i);
        i.matches = null;
        i.matchCount = 0;
        i.oneBoxPath2prob = null;
        i.matchedString = null;
      }
  }

  /**
   * Returns every record and empties the list, so the list no longer references pooled instances.
   */
  public static void returnIndexes(List<Index> list) {
    for (Index x : list) {
      returnIndex(x);
    }
    list.clear();
  }

  /**
   * Same as the list form, applied to the map's values; the map is then cleared.
   */
  public static void returnIndexes(HashMap<Integer, Index> list) {
    for (Index x : list.values()) {
      returnIndex(x);
    }
    list.clear();
  }

  /**
   * Does nothing for a null name. Only contacts get an e-mail lookup and a computed action; other
   * types get ACTION_NONE and no e-mail. The temporary record goes back to the pool right after
   * the insert.
   */
  public static void createIndex(
      ContentResolver cr, long itemID, String name, int itemType,
      int itemIcon, String params, long weight, String keywords, Context context) {
    
    if (name == null) {
      return;
    }
    Index index = borrowIndex();

    String email = null;
    int action = IndexConstants.ACTION_NONE;
    if(itemType == Indexer.CONTACTS){
      email = DataMultiContacts.getEmail(cr,itemID);
      action = getDefaultAction(cr, itemType, name, params, email);
    }
    
    index.init(-1, itemID, name, itemType, itemIcon, params, email, weight, keywords, action);
    index.save(cr,context);

    returnIndex(index);
  }
  
  /**
   * A stored target row of Gesture Search's own invoker overrides the default. The codes are the
   * ones onClicked runs; ACTION_NONE shows the contact.
   */
  private static int getDefaultAction(ContentResolver cr, int itemType,
      String name, String params, String email) {
    // Example with no stored row: a number with an e-mail gives ACTION_CALL, no number with an
    // e-mail gives ACTION_EMAIL, and neither keeps ACTION_NONE.
    int action = IndexConstants.ACTION_NONE;
    Cursor c = null;
    try {
      // A query IllegalArgumentException is logged and leaves ACTION_NONE, so the fallback below
      // still applies.
      c = cr.query(TargetConstants.CONTENT_URI, TargetConstants.PROJECTION,
          "type = ? AND name = ? AND package = ?", new String[] {
            Integer.toString(itemType), name, GShellApp.INVOKER_GESTURE_SEARCH_ID }, null);
      if (c != null && c.moveToFirst()) {
        action = c.getInt(c.getColumnIndex("action"));
      }
    } catch (IllegalArgumentException e) {
      Log.e("Index",
          "name:" + name + " type:" + itemType + " params:" + params + " email:" + email, e);
    } finally {
      if (c != null) {
        c.close();
      }
    }
    // error during parsing query result or no stored action
    if(action == IndexConstants.ACTION_NONE){
      // default to calling when there is a number, else to e-mail
      if(params!=null){
        action = IndexConstants.ACTION_CALL; 
      } else if(email!=null){
        action = IndexConstants.ACTION_EMAIL;
      }
    }
    return action;
  }

  /**
   * Overwrites the stored fields and resets score to -1; fields it does not name, such as
   * mIconResource and the match fields, keep their earlier values.
   */
  void init(int indexID, long itemID, String name, int itemType,
      int itemIcon, String params, String email, long weight, String keywords, int action) {
    mIndexID = indexID;
    mItemID = itemID;
    mOriginalName = name;
    mItemType = itemType;
    mIcon = itemIcon;
    parameters = params;
    emailAddress = email;
    mWeight = weight;
    extraKeywords = keywords;
    score = -1.0f;
    this.action = action; 
  }

  /**
   * Writes one row to the background index without mIndexID; null keywords, params and e-mail are
   * left out of the row.
   */
  public void save(ContentResolver cr, Context context) {
    ContentValues values = new ContentValues();
    values.put("itemtype", mItemType);
    values.put("itemid", mItemID);
    values.put("itemname", mOriginalName);
    values.put("itemicon", mIcon);
    values.put("weight", mWeight);
    values.put("action", action);
    if(extraKeywords!=null) {
      values.put("keywords", extraKeywords);
    }
    
    if (parameters != null) {
      values.put("params", parameters);
    }
    if (emailAddress != null) {
      values.put("email", emailAddress);
    }

    cr.insert(IndexConstants.getBackgroundContentURI(context), values);
  }

  @Override
  public String toString() {
    return "id: " + mIndexID + "\titem_id: " + mItemID + "\titem_type: " + mItemType
      + "\tparams: " + parameters + "\ticon: " + mIcon + "\tname: " + mOriginalName
      + "\tweight: " + mWeight;
  }

  /**
   * True when at least one row of this type has exactly this name; the name is passed as a bound
   * argument.
   */
  static boolean isIndexed(ContentResolver cr, int itemType, String name, Context context) {
    WHERE_CONDITION.setLength(0);
    WHERE_CONDITION.append("itemtype").append(" = ").append(itemType)
      .append(" AND ").append("itemname").append(" = ?");
    Cursor c = null;
    try {
      c = cr.query(IndexConstants.getBackgroundContentURI(context), IndexConstants.PROJECTION,
          WHERE_CONDITION.toString(), new String[] {name}, null);
      return c.moveToFirst();
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }

  /**
   * Same test keyed by item ID; both numbers are appended directly into the selection.
   */
  static boolean isIndexed(ContentResolver cr, int itemType, long itemID, Context context) {
    WHERE_CONDITION.setLength(0);
    WHERE_CONDITION.append("itemtype").append(" = ").append(itemType).append(" AND ")
      .append("itemid").append(" = ").append(itemID);
    Cursor c = null;
    try {
      c = cr.query(IndexConstants.getBackgroundContentURI(context), IndexConstants.PROJECTION,
          WHERE_CONDITION.toString(), null, null);
      return c.moveToFirst();
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }

  /**
   * Maps a search-suggestion row onto a SUGGESTIONS record, using the cursor position as mIndexID.
   * A missing text-2 column leaves parameters as an empty string. The icon column is kept as text
   * in mIconResource and also parsed into mIcon, so "42" gives 42, while an absent or non-numeric
   * value gives 0.
   */
  public static Index readIndexFromSuggestion(Cursor c, Index i){
    long itemId = c.getLong(c.getColumnIndex("_id"));
    String itemName = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
    String parameters = "";
    int dex = c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2);
    // The column may be missing, hence we need to make sure that it exists.
    if (dex != -1) {
      parameters = c.getString(dex);
    }

    String iconStr = null;
    dex = c.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1);
    if(dex != -1) {
      iconStr = c.getString(dex);
    }
    int icon = 0;
    if(iconStr != null){
      try{
        icon = Integer.parseInt(iconStr);
      } catch (NumberFormatException e){
        //do nothing
      }
    }
    if(i == null)
      i = new Index();
    // Passes 0 for weight and action, and null for e-mail and keywords.
    i.init(c.getPosition(), itemId, itemName, Indexer.SUGGESTIONS, icon, parameters, null, 0, null, 0);
    i.mIconResource = iconStr;
    return i;
  }

  /**
   * Reads one index row by column name, so the cursor's projection must hold all ten columns;
   * synchronized on the Index class.
   */
  synchronized public static Index readIndexFromCursor(Cursor c, Index i) {
    if(i == null)
      i = new Index();
    i.init(c.getInt(c.getColumnIndex("_id")),
        c.getLong(c.getColumnIndex("itemid")),
        c.getString(c.getColumnIndex("itemname")),
        c.getInt(c.getColumnIndex("itemtype")),
        c.getInt(c.getColumnIndex("itemicon")),
        c.getString(c.getColumnIndex("params")),
        c.getString(c.getColumnIndex("email")),
        c.getLong(c.getColumnIndex("weight")),
        c.getString(c.getColumnIndex("keywords")),
        c.getInt(c.getColumnIndex("action")));
    return i;
  }

  /**
   * Returns true when the shell should close, meaning something was launched or a result was set;
   * types with no handling return false.
   */
  public static boolean onClicked(Context context, Index i, boolean useExtension) {
    boolean closeShell = false;
    switch (i.mItemType) {
      case Indexer.CONTACTS:
        // With the extension, the stored action picks SMS, e-mail or a call using parameters or
        // emailAddress; any other action, and the non-extension mode, open the contact view
        // instead.
        if(useExtension){
          switch (i.action) {
          case IndexConstants.ACTION_MESS:
            Uri smsUri = Uri.fromParts("sms", i.parameters, null);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
            context.startActivity(smsIntent);
            closeShell = true;
            break;
          case IndexConstants.ACTION_EMAIL:
            Uri mailUri = Uri.fromParts("mailto", i.emailAddress, null);
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO, mailUri);
            context.startActivity(mailIntent);
            closeShell = true;
            break;
          case IndexConstants.ACTION_CALL:
            Uri callUri = Uri.fromParts("tel", i.parameters, null);
            Intent callIntent = new Intent(Intent.ACTION_CALL, callUri);
            context.startActivity(callIntent);
            closeShell = true;
            break;
          default:
            closeShell = DataMultiContacts.showContact(context, i.mItemID);
            break;
          }
        }else{
          closeShell = DataMultiContacts.showContact(context, i.mItemID);
        }
        break;
      case Indexer.ALL_CONTACTS:
        break;
      case Indexer.CONTACTS_SELECTED:
        break;
      // Tries external media first and then internal media. The break inside the try leaves the
      // switch after finally closes the cursor, so the internal lookup runs only when the external
      // one finds no row.
      case Indexer.MUSIC:
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
            MediaStore.Audio.Media._ID + " = " + i.mItemID, null, null);
        try {
          if (c.moveToFirst()) {
            String mimeType = c.getString(c.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
            Uri URI = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i.mItemID);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(URI, mimeType);
            context.startActivity(intent);
            closeShell = true;
            break;
          }
        } finally {
          c.close();
        }
        cr = context.getContentResolver();
        c = cr.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null,
            MediaStore.Audio.Media._ID + " = " + i.mItemID, null, null);
        try {
          if (c.moveToFirst()) {
            String mimeType = c.getString(c.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
            Uri URI = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, i.mItemID);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(URI, mimeType);
            context.startActivity(intent);
            closeShell = true;
            break;
          }
        } finally {
          c.close();
        }
        break;
      case Indexer.BOOKMARKS:
       closeShell = startItem(context, Intent.ACTION_VIEW, null, null, null,
          Uri.parse(i.parameters));
        break;
      case Indexer.SETTINGS:
        // fall through
      case Indexer.APPLICATION:
        // fall through
      case Indexer.SUGGESTIONS:
       // Parameters must contain the separator: "pkg*pkg.Main" gives package "pkg" and class
       // "pkg.Main".
       int itemType = i.mItemType;
       if(itemType == Indexer.APPLICATION || itemType  == Indexer.SETTINGS){
        int a = i.parameters.indexOf(PARAMETER_SEPARATOR);
        String packageName = i.parameters.substring(0, a);
        String className = i.parameters.substring(a + 1);
        closeShell = startItem(context, Intent.ACTION_MAIN, packageName, className, null, null);
      } else if(itemType == Indexer.SUGGESTIONS){
        // Hands the choice back as the activity result, so context must be an Activity here.
        Intent result = new Intent();
        result.putExtra("selected_item_id", i.mItemID);
        result.putExtra("selected_item_name", i.mOriginalName);
        ((Activity) context).setResult(Activity.RESULT_OK, result);
        closeShell = true;
       }
        break;
      case Indexer.LOCATION_SEARCH:
        closeShell = true;
        break;
      // With the extension, the name opens in a maps activity, centred at sll=latitude,longitude
      // when a last location exists. Otherwise a web search is started in a new task.
      case Indexer.WEB_SEARCH: {
        if (useExtension) {
          Location l = getLocation(context);
          String query = URLEncoder.encode(i.mOriginalName);
          StringBuilder url = new StringBuilder().append("http://maps.google.com/maps?q=")
              .append(query);
          // Without a known location the search is not centred on one.
          if (l != null) {
            url.append("&sll=").append(l.getLatitude()).append(",").append(l.getLongitude());
          }
          closeShell = startItem(context, Intent.ACTION_VIEW,
              "com.google.android.apps.maps",
              "com.google.android.maps.MapsActivity",
              null, Uri.parse(url.toString()));
          break;
        } else {
          Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
          searchIntent.putExtra(SearchManager.QUERY, i.mOriginalName);
          searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(searchIntent);
          closeShell = true;
          break;
        }
      }
      case Indexer.MORE_RESULTS_TYPE:
        break;
      default:
    }
    return closeShell;
  }

  /**
   * Starts the intent in a new task, reset if needed, and sets an explicit component only when
   * both names are given. A missing activity or a SecurityException is logged and toasted, and the
   * method returns false.
   */
  private static boolean startItem(Context context, String action,
      String packageName, String className, String category, Uri uri) {
    boolean closeShell = false;
    Intent intent = new Intent(action);
    if (category != null) {
      intent.addCategory(category);
    }
    if (packageName != null && className != null) {
      intent.setComponent(new ComponentName(packageName, className));
    }
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    if (uri != null) {
      intent.setData(uri);
    }
    try {
      context.startActivity(intent);
      closeShell = true;
    } catch (ActivityNotFoundException e) {
      Log.e("GShell", "Activity not found", e);
      Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    } catch (SecurityException e) {
      Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
      Log.e("GShell", "GShell does not have the permission to launch " +
          intent + ". Make sure to create a MAIN intent-filter for the " +
          "corresponding activity or use the exported attribute for this " +
          "activity.", e);
    }
    return closeShell;
  }


  /**
   * Asks for the best enabled provider with fine accuracy and no altitude, bearing or speed, and
   * returns its last cached fix, which can itself be null.
   */
  private static Location getLocation(Context context) {
    LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_FINE);
    criteria.setAltitudeRequired(false);
    criteria.setBearingRequired(false);
    criteria.setSpeedRequired(false);

    String locationProvider = locationManager.getBestProvider(criteria, true);
    // With no provider enabled there is no location.
    return locationProvider == null ? null : locationManager.getLastKnownLocation(locationProvider);
  }

  public String getMatchedString() {
    return matchedString;
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Each string is preceded by its length, and 0 means nothing follows. The write order must match
   * createFromParcel exactly. A null string and an empty string both go out as 0 and are read
   * back as null. E-mail, action and the match fields are not parceled.
   */
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(mIndexID);
    
    if(mOriginalName == null || mOriginalName.length() == 0){
      out.writeInt(0);
    } else {
      out.writeInt(mOriginalName.length());
      out.writeString(mOriginalName);
    }
    
    out.writeInt(mItemType);
    out.writeLong(mItemID);
    out.writeLong(mWeight);
    
    if(parameters == null || parameters.length() == 0){
      out.writeInt(0);
    } else {
      out.writeInt(parameters.length());
      out.writeString(parameters);
    }
    
    out.writeInt(mIcon);
    
    if(mIconResource == null || mIconResource.length() == 0){
      out.writeInt(0);
    } else {
      out.writeInt(mIconResource.length());
      out.writeString(mIconResource);
    }
    
    if(extraKeywords == null || extraKeywords.length() == 0){
      out.writeInt(0);
    } else {
      out.writeInt(extraKeywords.length());
      out.writeString(extraKeywords);
    }
  }

  /**
   * Draws from the pool, so a field written as absent is set to null, not left at the borrowed
   * instance's earlier value.
   */
  public static final Parcelable.Creator<Index> CREATOR = new Parcelable.Creator<Index>() {
    public Index createFromParcel(Parcel in) {
      Index ret = Index.borrowIndex();
      ret.mIndexID = in.readInt();
      int len = in.readInt();
      ret.mOriginalName = len > 0 ? in.readString() : null;
      ret.mItemType = in.readInt();
      ret.mItemID = in.readLong();
      ret.mWeight = in.readLong();
      
      len = in.readInt();
      ret.parameters = len > 0 ? in.readString() : null;
      ret.mIcon = in.readInt();
      len = in.readInt();
      ret.mIconResource = len > 0 ? in.readString() : null;
      len = in.readInt();
      ret.extraKeywords = len > 0 ? in.readString() : null;
      return ret;
    }

    public Index[] newArray(int size) {
      return new Index[size];
    }
  };

  /**
   * Keeps this instance out of the pool for good, because returnIndex skips it from then on.
   */
  public void setUnreusable() {
    unreusable = true;    
  }
}
