/*
 * Shows one search result as a row with an icon, a title and an info line, inflated from a layout
 * into this view. setContent picks the icon through findIcon, then either colors the matched
 * ranges or shows plain text, depending on whether the result carries matches. Icons loaded from
 * this app's resources are kept in a static cache keyed by resource id and shared by every row.
 * Inside GShell, tapping the icon asks the parent container to execute the item at this row's
 * position immediately.
 */
package com.google.android.apps.gesturesearch.search;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.gesturesearch.GShell;
import com.google.android.apps.gesturesearch.GShellApp;
import com.google.android.apps.gesturesearch.R;
import com.google.android.apps.gesturesearch.data.IndexConstants;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class SearchItemView extends RelativeLayout  implements View.OnClickListener {
  private static final String LOGTAG = "SearchItemView";
  private static final String APPLICATION = "Application";
  private static final String CONTACT = "Contact";
  private static final String SETTING = "Setting";
  private static final String WEB_SEARCH = "Web Search";
  /**
   * Shared by all rows. resultColor is read only in init, so changing it affects only rows
   * inflated afterwards. matchColor is read on every highlight.
   */
  public static int matchColor = Color.WHITE;
  public static int resultColor = Color.LTGRAY;
  /**
   * Static and never cleared. The same Drawable instance is handed to every caller that asks for a
   * given id.
   */
  private static HashMap<Integer, Drawable> imageCache = new HashMap<Integer, Drawable>();
  BitmapDrawable mDefaultAlbumIcon;
  public ImageView mIcon;
  private TextView mTitle;
  private TextView mInfo;

  public SearchItemView(Context context) {
      super(context);

      init(context);
  }

  public SearchItemView(Context context, AttributeSet attrs) {
      super(context, attrs);

      init(context);
  }

  /**
   * Inflates the layout with this view as its root, then looks up the children. Every setter below
   * dereferences these fields, so init must have run first. Both constructors guarantee this.
   */
  private void init(Context context) {
      LayoutInflater.from(context).inflate(R.layout.search_result_item, this);

      mIcon = (ImageView) findViewById(R.id.result_icon);
      mTitle = (TextView) findViewById(R.id.title);
      mInfo = (TextView) findViewById(R.id.info);
      
      // A color of 0 is fully transparent, so the row's own background shows nothing.
      this.setBackgroundColor(0);
      mTitle.setTextColor(resultColor);
      mInfo.setTextColor(resultColor);

      resources = context.getResources();
  }
  
  /**
   * Copies what this row shows into another row. The target gets the same drawable object. Title
   * and info keep any color spans, because getText returns the styled CharSequence.
   */
  void copyTo(SearchItemView item) {
    item.mIcon.setImageDrawable(mIcon.getDrawable());
    item.mTitle.setText(mTitle.getText());
    item.mInfo.setText(mInfo.getText());
  }
  
  /**
   * Returns only the title, as a plain String without spans.
   */
  String getText() {
    return mTitle.getText().toString();
  }
  
  /**
   * Only CONTACTS items get a context menu on their icon, and only inside GShell. The icon is
   * unregistered for other types because views are reused. Without match ranges the plain,
   * unhighlighted text is shown.
   */
  public void setContent(Activity context, Index result){
    if (context instanceof GShell) {
      if (result.mItemType == Indexer.CONTACTS) {
        context.registerForContextMenu(mIcon);
      } else {
        context.unregisterForContextMenu(mIcon);
        }
    }
    // The icon is set first. Text then goes through the highlighted or the plain path.
    setIcon(context, result);
    if (result.matches != null) {
      setText(result);
    } else {
      // In index mode
      setPlainText(result);
    }
  }
  
  @Override
  public void onClick(View v) {
    // The parent must implement SearchResultContainer, otherwise this cast throws. Passing a null
    // result makes the container read the item from its adapter at this position.
    SearchResultContainer list = (SearchResultContainer)getParent();
    int position = list.getPositionForView(this);
    list.execute(null, position, true);
  }  

  /**
   * Memoizes by resource id only, not by Resources object. The first call for an id loads it from
   * res and stores it; later calls return the stored object.
   */
  public static Drawable getDrawable(Resources res, int resId){
    Drawable ret = imageCache.get(resId);
    if (ret == null) {
      ret = res.getDrawable(resId);
      imageCache.put(resId, ret);
    }
    return ret;
  }
  
  Resources resources;
  
  /**
   * Returns null for item types without a case here, such as WEB_SEARCH and MORE_RESULTS_TYPE, and
   * when an icon URI cannot be read.
   */
  public static Drawable findIcon(Context context, Index result) {
    Drawable ret = null;
    Resources res = context.getResources();
    switch (result.mItemType) {
    case Indexer.APPLICATION: {
      PackageManager packageManager = context.getPackageManager();
      
      // parameters must hold a package name before a '*'. For "pkg*cls" pos is 3 and "pkg" is
      // looked up. If there is no '*', pos is -1 and substring throws.
      final int pos = result.parameters.indexOf("*");
      ret = packageManager.getDrawable(result.parameters.substring(0, pos), result.mIcon, null);
      // Used when the package manager cannot give the item's own icon.
      if (ret == null) {
        ret = packageManager.getDefaultActivityIcon();
      }
      break;
    }
    case Indexer.CONTACTS: {
      // The contact row's icon reflects the action the entry performs. Unknown actions get the
      // contact picture.
      switch (result.action) {
      case IndexConstants.ACTION_CALL:
        ret = getDrawable(res, R.drawable.sym_action_call);
        break;
      case IndexConstants.ACTION_MESS:
        ret = getDrawable(res, R.drawable.ic_launcher_smsmms);
        break;
      case IndexConstants.ACTION_EMAIL:
        ret = getDrawable(res, R.drawable.gmail);
        break;
      default:
        ret = getDrawable(res, R.drawable.ic_contact_picture);
        break;
      }
      break;
    }
    case Indexer.LOCATION_SEARCH: {
      // This branch bypasses imageCache and loads the platform drawable on each call.
      ret = context.getResources().getDrawable(android.R.drawable.ic_menu_search);
      break;
    }      
    case Indexer.SETTINGS: {
      ret = getDrawable(res, R.drawable.ic_launcher_settings);
      break;
    }
    case Indexer.BOOKMARKS: {
      // Browser bookmark
      ret = getDrawable(res, R.drawable.ic_launcher_shortcut_browser_bookmark);
      break;
    }
    case Indexer.MUSIC: {        
      ret = getDrawable(res, R.drawable.ic_mp_song_playback);
      break;
    }
    case Indexer.SUGGESTIONS: {
      
      // A nonzero mIcon is a resource id inside the invoking app's package, so it is resolved with
      // that app's Resources. A missing package falls back to the star icon.
      if (result.mIcon != 0) {
        try {
            Resources r = context.getPackageManager().getResourcesForApplication(
                    GShellApp.getApplication().getInvoker()); 
            ret = r.getDrawable(result.mIcon);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOGTAG, "cannot find the calling package", e);
            ret = getDrawable(res, R.drawable.rate_star_med_on);
        }
    } else if (result.mIconResource != null) {
        // If either exception is caught, ret stays null and setIcon leaves the row's current image
        // in place.
        try {
            // mIconResource is a URI of the icon image.
            ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.parse(result.mIconResource);
            AssetFileDescriptor afd = cr.openAssetFileDescriptor(uri, "r");
            
            // ... and finally decode the stream to a Drawable.
            InputStream is = afd.createInputStream();
            ret = DataMultiContacts.createBitmap(context, is);
        } catch (FileNotFoundException e) {
            Log.e(LOGTAG, "cannot find the icon file: " + result.mIconResource, e);
        } catch (IOException e) {
            Log.e(LOGTAG, "failed to load the icon file: " + result.mIconResource, e);
        }
    } else {
        ret = getDrawable(res, R.drawable.rate_star_med_on);
    }
      break;
    }
    }

    return ret;
  }

  
  /**
   * The click listener is attached only inside GShell. When findIcon returns null, the ImageView
   * keeps whatever drawable it already had.
   */
  public void setIcon(Activity context, Index result) {
    if (context instanceof GShell) {
    	mIcon.setOnClickListener(this);
    }
    Drawable icon = findIcon(context, result);
    if (icon != null) {
      mIcon.setImageDrawable(icon);
    }
  }

  
  /**
   * Colors the matched ranges of result2, shifted back by offset, within the string.
   */
  private SpannableString highlightText(Index result, String string, int offset, Index result2) {
    // matches is a flat array of start/end pairs, and matchCount counts ints, not pairs. Positions
    // refer to the title and info laid end to end, so offset shifts them into this string.
    // Example: title "Bob", info "555", range [4,6], offset 4 gives [0,2] in the info.
    int[] ranges = result2.matches;
    int length = result2.matchCount;
    SpannableString ret = new SpannableString(string);
    int slen = string.length();
    for (int ix = 0; ix < length; ix += 2) {
      int start = ranges[ix] - offset;
      int end = ranges[ix+1] - offset;
      // Skips ranges that fall outside this string. With offset 0, info range [4,6] has end 6 > 3
      // and is dropped from the title. With offset 4, title range [0,2] starts at -4 and is
      // dropped from the info.
      if (start >= 0 && end <= slen) {
        ret.setSpan(new ForegroundColorSpan(matchColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }
    return ret;
  }
  
  /**
   * Each type highlights its title at offset 0. Where the info can hold matches, it is highlighted
   * at title length plus 1.
   */
  private void setText(Index result){
    switch(result.mItemType) {
    case Indexer.CONTACTS:
      mTitle.setText(highlightText(result, result.mOriginalName, 0, result));
      if (result.parameters != null) {
        // The info text is taken to start one position after the title ends.
        int titleLen = result.mOriginalName.length();
        mInfo.setText(highlightText(result, result.parameters, titleLen + 1, result));
      } else {
        mInfo.setText("Contact");
      }
      break;        
    case Indexer.WEB_SEARCH:
      mTitle.setText(highlightText(result, result.mOriginalName, 0, result));
      mInfo.setText(WEB_SEARCH);
      break;
    case Indexer.SETTINGS:
    {
      mTitle.setText(highlightText(result, result.mOriginalName, 0, result));
      // Settings take their info text from KEYWORDS_LIST, keyed by the title. Titles with no entry
      // show the generic label.
      String value = DataSettings.KEYWORDS_LIST.get(result.mOriginalName);
      if (value != null) {
        int titleLen = result.mOriginalName.length();
        mInfo.setText(highlightText(result, value, titleLen + 1, result));
      } else {
        mInfo.setText("Setting");
      }
      break;
    }
    case Indexer.APPLICATION: {
      mTitle.setText(highlightText(result, result.mOriginalName, 0, result));
      mInfo.setText(APPLICATION);
      break;
    }
    case Indexer.BOOKMARKS: {
      int titleLen = result.mOriginalName.length();
      mTitle.setText(highlightText(result, result.mOriginalName, 0, result));
      // BOOKMARKS and MUSIC expect non-null parameters here.
      mInfo.setText(highlightText(result, result.parameters, titleLen + 1, result));
      break;
    }    
    case Indexer.MUSIC: {
      int titleLen = result.mOriginalName.length();
      mTitle.setText(highlightText(result, result.mOriginalName, 0, result));
      mInfo.setText(highlightText(result, result.parameters, titleLen + 1, result));
      break;
    }
    // With null parameters the info line is not touched. A reused row can then keep the previous
    // item's info text.
    case Indexer.SUGGESTIONS:
      mTitle.setText(highlightText(result, result.mOriginalName, 0, result));
      if (result.parameters != null) {
          int titleLen = result.mOriginalName.length();
          mInfo.setText(highlightText(result, result.parameters, titleLen + 1, result));
        }
      break;
    case Indexer.LOCATION_SEARCH:{
        mTitle.setText(highlightText(result, result.mOriginalName, 0, result));
        mInfo.setText("Location Search");
        break;
    }
    // Items of a type with no case here keep their previous title and info.
    case Indexer.MORE_RESULTS_TYPE: {
        mTitle.setText(highlightText(result, result.mOriginalName, 0, result));
        mInfo.setText("Phone Search");
        break;
    }
    }
  }

  /*
   * In index mode
   */
  public void setPlainText(Index result){
    // Only the title is always set. MORE_RESULTS_TYPE and unknown types leave the info line as it
    // was.
    mTitle.setText(result.mOriginalName);
    switch(result.mItemType) {
    case Indexer.CONTACTS:
      if (result.parameters != null) {
        mInfo.setText(result.parameters);
      } else {
        mInfo.setText(CONTACT);
      }
      break;        
    case Indexer.WEB_SEARCH:
      mInfo.setText(WEB_SEARCH);
      break;
    case Indexer.SETTINGS:
    {
      // Same lookup as the highlighted path, so both modes show the same info line.
      String value = DataSettings.KEYWORDS_LIST.get(result.mOriginalName);
      if (value != null) {
        mInfo.setText(value);
      } else {
        mInfo.setText(SETTING);
      }
      break;
    }
    case Indexer.APPLICATION: {
      mInfo.setText(APPLICATION);
      break;
    }
    case Indexer.BOOKMARKS: {
      mInfo.setText(result.parameters);
      break;
    }    
    case Indexer.MUSIC: {
      mInfo.setText(result.parameters);
      break;
    }
    case Indexer.SUGGESTIONS:
      mInfo.setText(result.parameters);
      break;
    case Indexer.LOCATION_SEARCH:{     
        mInfo.setText("Location Search");
        break;
    }
    }
  }
}
