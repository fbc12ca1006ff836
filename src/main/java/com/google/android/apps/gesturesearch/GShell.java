/*
 * Runs the search screen. onCreate reads settings, binds the indexing service and, unless a
 * privacy prompt must come first, loads the recognizer, dictionary, history and predictor on a
 * background executor, keeping the gesture overlay disabled until that work is done. When another
 * app starts it with a data URI, the caller's package needs a row in the package table; otherwise
 * a privacy screen is shown, and the activity finishes if that screen is declined. Search results
 * come from the search thread and are posted to the UI thread into a list adapter, while an
 * embedding app in mode 2 sees its whole list through a cursor adapter until searching swaps it
 * out. The indexing service reports progress through a callback, and when indexing ends the cached
 * index cursor is dropped so that the next read uses the table now in the foreground.
 */
package com.google.android.apps.gesturesearch;

import android.app.Activity;
import android.app.FragmentManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;

import com.google.android.apps.gesturesearch.data.DictionaryConstants;
import com.google.android.apps.gesturesearch.data.IndexConstants;
import com.google.android.apps.gesturesearch.data.LoggingEngine;
import com.google.android.apps.gesturesearch.data.PackageConstants;
import com.google.android.apps.gesturesearch.data.SessionLogger;
import com.google.android.apps.gesturesearch.gesture.AlphabetGestureOverlayView;
import com.google.android.apps.gesturesearch.gesture.GestureOverlayView;
import com.google.android.apps.gesturesearch.gesture.UniversalCharacterRecognizer;
import com.google.android.apps.gesturesearch.motion.DoubleFlipService;
import com.google.android.apps.gesturesearch.search.Index;
import com.google.android.apps.gesturesearch.search.Indexer;
import com.google.android.apps.gesturesearch.search.ProbabilisticPrefixTree;
import com.google.android.apps.gesturesearch.search.SearchEngine;
import com.google.android.apps.gesturesearch.search.SearchItemView;
import com.google.android.apps.gesturesearch.search.SearchResultList;
import com.google.android.apps.gesturesearch.search.SearchResultView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * The main screen: letters written over the result list search the index; the suggestion row shows
 * the likeliest item. Another app may start it for a result, searching that app's suggestions.
 */
public class GShell extends Activity {
  private static final String LOG_TAG = "GShell";
  private static final String PACKAGE = "com.google.android.apps.gesturesearch";
  private static final String FRAGMENT_TAG = "search";

  /** Extra of an embedding app's intent: 2 shows its whole list before writing. */
  public static final String INVOKER_MODE = "mode";

  /**
   * Request codes told apart in onActivityResult: the first-run quick start and the privacy prompt
   * for an embedding app.
   */
  private static final int REQUEST_START = 1;
  private static final int REQUEST_PRIVACY = 2;

  /**
   * Item ids of the options menu, matched in onOptionsItemSelected.
   */
  private static final int MENU_SETTINGS = 1;
  private static final int MENU_HELP = 2;

  /** Read by the views as they are built, so set before the layout is inflated. */
  public static boolean sIsAccessibilityOn;
  public static boolean sIsTouchExplorationOn;

  /**
   * Incremental pass, started by the contacts observer whenever contacts change.
   */
  public static final Intent CONTINUE_INDEXING_INTENT = indexingIntent(true);
  /**
   * Full pass, started once the quick start returns.
   */
  public static final Intent FULL_INDEXING_INTENT = indexingIntent(false);
  /**
   * A separate intent from indexingIntent, so the clear flag is not added to FULL_INDEXING_INTENT;
   * sent when the source settings have changed.
   */
  private static final Intent CLEAR_INDEXING_INTENT =
      indexingIntent(false).putExtra(IndexingService.CLEAR_INDEX_TABLE, true);

  private AlphabetGestureOverlayView mOverlay;
  private GestureQuery mGestureQuery;
  private SearchResultList mResultList;
  private SearchResultView mModel;
  private SearchEngine mSearchEngine;
  private OneBoxView mOneBox;
  private GestureController mController;
  private SearchFragment mSearchFragment;
  private ArrayAdapter<Index> mResultAdapter;
  /**
   * Built on first use over the embedding app's rows, then reused each time its whole list is
   * shown again.
   */
  private CursorAdapter mHostAdapter;
  /**
   * Cached; null means the next getIndexCursor call runs a fresh query.
   */
  private Cursor mIndexCursor;
  private Cursor mHistoryCursor;
  /**
   * Set by onRecentClicksChanged; the suggestion row can be shown only while this is true.
   */
  private boolean mHasSuggestion;
  /**
   * Text form of the source settings, compared in onResume to detect a change made while the
   * screen was away.
   */
  private String mSources;
  /**
   * Position of the row whose context menu is open, saved because onContextItemSelected receives
   * no view.
   */
  private int mMenuPosition;
  /**
   * Null until the service connects and again after it disconnects.
   */
  private IIndexingService mIndexingService;

  /**
   * Each call builds a new intent aimed at IndexingService by explicit class name, so extras added
   * to one result never reach another.
   */
  private static Intent indexingIntent(boolean incremental) {
    Intent intent = new Intent(GShellConstants.INDEXING_INTENT);
    intent.setClassName(PACKAGE, PACKAGE + ".IndexingService");
    intent.putExtra(IndexingService.INCREMENTAL_INDEXING, incremental);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // These flags are set before setContentView because the views read them while the layout is
    // inflated.
    AccessibilityManager accessibility =
        (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
    sIsAccessibilityOn = accessibility.isEnabled();
    sIsTouchExplorationOn = accessibility.isTouchExplorationEnabled();

    FragmentManager fragments = getFragmentManager();
    // After a recreation the fragment is found by its tag, together with the query it holds; only
    // a first launch adds a new one.
    mSearchFragment = (SearchFragment) fragments.findFragmentByTag(FRAGMENT_TAG);
    if (mSearchFragment == null) {
      mSearchFragment = new SearchFragment();
      fragments.beginTransaction().add(mSearchFragment, FRAGMENT_TAG).commit();
    }

    setContentView(R.layout.main);
    mOverlay = (AlphabetGestureOverlayView) findViewById(R.id.gesture_overlay);
    mGestureQuery = (GestureQuery) findViewById(R.id.gesture_query);
    mOneBox = (OneBoxView) findViewById(R.id.onebox);
    mResultList = (SearchResultList) findViewById(R.id.result_list);
    mResultList.setShell(this);
    mModel = mResultList.getSearchResultView();
    // The layout id 0 is never inflated, because getView reuses a SearchItemView row or builds a
    // new one itself.
    mResultAdapter = new ArrayAdapter<Index>(this, 0) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        SearchItemView view = convertView instanceof SearchItemView
            ? (SearchItemView) convertView : new SearchItemView(GShell.this);
        view.setContent(GShell.this, getItem(position));
        return view;
      }
    };
    mResultList.setAdapter(mResultAdapter);
    // Long presses on result rows reach onCreateContextMenu.
    registerForContextMenu(mResultList);
    mSearchEngine = new SearchEngine(this);

    mController = new GestureController(this);
    mOverlay.addOnGesturingListener(mController);
    // Several strokes form one gesture, so letters written with more than one stroke are
    // recognized whole.
    mOverlay.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);

    SharedPreferences settings = getSharedPreferences(GShellConstants.PREF_FILE_NAME, 0);
    AnalyticsWrapper.getInstance().setUsageLogging(GShellPreferences.isAnalyticsEnabled(this));
    LoggingEngine.sLoggingEnabled = settings.getBoolean(GShellConstants.LOG_USAGE_KEY, false);
    UniversalCharacterRecognizer.setFeedbackUrl(UploadTask.getLogUrl(this) + "/feedback");
    ProbabilisticPrefixTree.TIME_SENSITIVE =
        settings.getBoolean(GShellConstants.TIME_SENSITIVE_KEY, false);
    // The stored sensitivity starts the double-flip service or, for 0 or less, stops it.
    checkDoubleFlip(this, settings.getInt(GShellConstants.DOUBLE_FLIP_KEY,
        GShellConstants.DEFAULT_DOUBLE_FLIP_VALUE));
    // The install id is generated once and kept across launches.
    if (!settings.contains(GShellConstants.INSTALL_ID)) {
      settings.edit().putString(GShellConstants.INSTALL_ID, UUID.randomUUID().toString()).commit();
    }

    // Besides returning the text form, this fills Indexer.SEARCH_TYPE_ENABLED before any search or
    // indexing runs.
    mSources = readSourceSettings();
    // BIND_AUTO_CREATE starts the service if needed; the progress callback is registered only once
    // the connection reports it.
    bindService(new Intent(this, IndexingService.class), mIndexingConnection, BIND_AUTO_CREATE);

    // After a rotation the retained query is written again: a copy, since setQuery clears the list.
    if (!mSearchFragment.getQuery().isEmpty()) {
      mGestureQuery.setQuery(new ArrayList<>(mSearchFragment.getQuery()));
    }

    if (isEmbeddingRequest()) {
      String host = getCallingPackage();
      // A host with no invoker id yet keeps the overlay off and skips loadModels; onActivityResult
      // decides after the privacy screen returns.
      if (!setInvokerFromPackageTable(host)) {
        mOverlay.setEnabled(false);
        startActivityForResult(new Intent(this, PrivacyActivity.class)
            .putExtra(PrivacyActivity.INVOKER_ATTR, host), REQUEST_PRIVACY);
        return;
      }
    } else {
      // Used standalone, the activity searches as itself, under its own package and invoker id.
      GShellApp.getApplication().setInvoker(PACKAGE, GShellApp.INVOKER_GESTURE_SEARCH);
      // First launch: the flag and current version are saved before the quick start opens, so it
      // is shown only once, and its return starts a full indexing.
      if (!settings.getBoolean(GShellConstants.SPLASH_KEY, false)) {
        settings.edit().putBoolean(GShellConstants.SPLASH_KEY, true)
            .putInt(GShellConstants.BUILD_VERSION_KEY,
                GShellApp.getApplication().getVersionCode()).commit();
        startActivityForResult(new Intent(this, StartActivity.class)
            .putExtra(StartActivity.START_TYPE, StartActivity.TYPE_QUICK_START), REQUEST_START);
      } else if (settings.getInt(GShellConstants.BUILD_VERSION_KEY, 0)
          < GShellApp.getApplication().getVersionCode()) {
        settings.edit().putInt(GShellConstants.BUILD_VERSION_KEY,
            GShellApp.getApplication().getVersionCode()).commit();
        startActivity(new Intent(this, StartActivity.class)
            .putExtra(StartActivity.START_TYPE, StartActivity.TYPE_WHATS_NEW));
      }
    }
    loadModels();
  }

  private boolean isEmbeddingRequest() {
    // Both a data URI and a caller are needed; getCallingPackage is null unless the activity was
    // started with startActivityForResult.
    return getIntent().getData() != null && getCallingPackage() != null;
  }

  /** The host's row in the package table is its invoker id; false when it has none yet. */
  private boolean setInvokerFromPackageTable(String host) {
    // The query asks only for the host's own row, with the package name passed as a bound
    // argument.
    Cursor c = getContentResolver().query(PackageConstants.CONTENT_URI,
        PackageConstants.PROJECTION, PackageConstants.PACKGAGE + " = ?", new String[] {host}, null);
    try {
      // Only the first matching row is read, and its first projected column is taken as the
      // invoker id.
      if (c.moveToFirst()) {
        GShellApp.getApplication().setInvoker(host, c.getInt(0));
        return true;
      }
      return false;
    } finally {
      // The cursor is closed on both the true and the false path.
      c.close();
    }
  }

  /** Loads the recognizer, the index's dictionary, the history and the predictor. */
  private void loadModels() {
    // The overlay stays off until the recognizer exists, so nothing can be written before it can
    // be recognized.
    mOverlay.setEnabled(false);
    // Items of the suggestions type are searched only when another app embeds this screen.
    Indexer.SEARCH_TYPE_ENABLED.put(Indexer.SUGGESTIONS, isEmbedded());
    // Read once on the UI thread and captured for the background runnable.
    final boolean embedded = isEmbedded();
    GShellApp.getApplication().execute(new Runnable() {
      @Override
      public void run() {
        GShellApp app = GShellApp.getApplication();
        UniversalCharacterRecognizer.createRecognizer(GShell.this);
        // An embedding app's dictionary is built from its suggestion rows; standalone, the stored
        // dictionary is loaded instead.
        if (embedded) {
          app.getForegroundDictionary().buildDictionaryFromCursor(GShell.this, getIndexCursor(),
              true, app.getTransliterationMap());
        } else {
          app.getForegroundDictionary().loadDictionary(GShell.this);
        }
        app.getHistory().load(GShell.this);
        app.loadPredictor();
        // UI work returns to the main thread: the writing guide is sized from the overlay's
        // current size before the overlay is enabled.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            UniversalCharacterRecognizer.setWritingGuide(mOverlay.getWidth(), mOverlay.getHeight());
            mOverlay.setEnabled(true);
            mOverlay.invalidate();
            if (embedded && getInvokerMode() == 2) {
              // Mode 2 shows the embedding app's whole list before anything is written.
              recoverListForEmbedded();
            }
            // Fills the suggestion row now that the history has loaded.
            onRecentClicksChanged();
          }
        });
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The quick start leads to a full indexing whatever result it returns.
    if (requestCode == REQUEST_START) {
      startService(FULL_INDEXING_INTENT);
    } else if (requestCode == REQUEST_PRIVACY) {
      // The host is accepted only when the privacy screen returned OK and the host now has a row;
      // in every other case the activity closes.
      if (resultCode == RESULT_OK && setInvokerFromPackageTable(getCallingPackage())) {
        loadModels();
      } else {
        finish();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The writing speed is stored as a string and defaults to 420; it is parsed on each resume, so
    // a change made in settings applies on return.
    mOverlay.setMultiStrokeTimeout(Long.parseLong(PreferenceManager.getDefaultSharedPreferences(this)
        .getString(GShellPreferences.WRITING_SPEED_KEY, "420")));
    String sources = readSourceSettings();
    // Changed sources clear and rebuild the index; for an embedded session neither the saved text
    // nor the index is touched.
    if (!sources.equals(mSources) && !isEmbedded()) {
      mSources = sources;
      startService(CLEAR_INDEXING_INTENT);
    }
    // Each resume starts a logging session, and onPause ends it.
    SessionLogger.onSessionStart(isEmbedded());
  }

  @Override
  protected void onPause() {
    SessionLogger.onSessionEnd(this);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // The callback is unregistered before unbinding, while the service can still be reached; a
    // failure is only logged.
    if (mIndexingService != null) {
      try {
        mIndexingService.unregisterProgressCallback();
      } catch (RemoteException e) {
        Log.e(LOG_TAG, "cannot unregister from indexing", e);
      }
    }
    unbindService(mIndexingConnection);
    closeCursors();
    super.onDestroy();
  }

  private void closeCursors() {
    // Fields are set to null so that a later getter queries again rather than returning a closed
    // cursor.
    if (mIndexCursor != null) {
      mIndexCursor.close();
      mIndexCursor = null;
    }
    if (mHistoryCursor != null) {
      mHistoryCursor.close();
      mHistoryCursor = null;
    }
  }

  /**
   * Fills the enabled types from the source settings and returns them as text, to tell a change.
   */
  private String readSourceSettings() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    int contacts = ContactsPreference.getContactsSourcePreference(prefs);
    // Element i of this array belongs to types[i], so both arrays must keep the same order and
    // length.
    boolean[] enabled = {
        contacts != ContactsPreference.SEARCHABLE_CONTACTS_SOURCE_NONE,
        prefs.getBoolean(GShellPreferences.SEARABLE_APPS, true),
        prefs.getBoolean(GShellPreferences.SEARABLE_BROWSER, true),
        prefs.getBoolean(GShellPreferences.SEARABLE_MUSIC, true),
        prefs.getBoolean(GShellPreferences.SEARABLE_SETTINGS, true)};
    int[] types = {Indexer.CONTACTS, Indexer.APPLICATION, Indexer.BOOKMARKS, Indexer.MUSIC,
        Indexer.SETTINGS};
    for (int i = 0; i < types.length; i++) {
      Indexer.SEARCH_TYPE_ENABLED.put(types[i], enabled[i]);
    }
    // For example, "[true, true, false, true, true]" followed by the contacts source value and the
    // require-phone value; any change to any of them changes the text.
    return Arrays.toString(enabled) + contacts
        + ContactsPreference.getContactsRequirePhonePreference(prefs);
  }

  private final ServiceConnection mIndexingConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      mIndexingService = IIndexingService.Stub.asInterface(service);
      try {
        // From here on the service calls mIndexingCallback on a binder thread.
        mIndexingService.registerProgressCallback(mIndexingCallback);
      } catch (RemoteException e) {
        Log.e(LOG_TAG, "cannot register for indexing progress", e);
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Cleared so that onDestroy does not try to unregister from a service that is gone.
      mIndexingService = null;
    }
  };

  private final IIndexingServiceCallback.Stub mIndexingCallback =
      new IIndexingServiceCallback.Stub() {
    @Override
    public void setIndexProgress(final int total, final int progress, final String message) {
      // Binder calls arrive off the main thread, so the views are changed inside a posted
      // runnable.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          setTitle(message);
          // Progress as a fraction: a total of 200 with progress 50 gives 0.25, and a total of 0
          // gives 0 without dividing.
          mGestureQuery.setProgress(total > 0 ? (float) progress / total : 0);
        }
      });
    }

    @Override
    public void notifyIndexingEnd() {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          setTitle(R.string.app_name);
          // A progress of 1 marks the indexing as done.
          mGestureQuery.setProgress(1);
          // The index flipped: the foreground is the other table now.
          if (mIndexCursor != null) {
            mIndexCursor.close();
            mIndexCursor = null;
          }
          onRecentClicksChanged();
          // A search that is already written runs again so that its results come from the new
          // index.
          if (!mGestureQuery.isEmpty()) {
            mGestureQuery.doCompleteSearch();
          }
        }
      });
    }
  };

  /** Refreshes the home-screen widgets of the given provider. */
  public static void notifyWidgets(Context context, Class<?> provider) {
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    // Every widget of the provider is updated in one broadcast, aimed at the provider class.
    int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
    Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    update.setClass(context, provider);
    update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
    context.sendBroadcast(update);
  }

  /** Starts the double-flip service with the given sensitivity, or stops it for 0. */
  public static void checkDoubleFlip(Context context, int setting) {
    Intent service = new Intent(context, DoubleFlipService.class);
    // Zero or a negative setting stops the service.
    if (setting > 0) {
      context.startService(service.putExtra(DoubleFlipService.DOUBLE_FLIP_SETTING, setting));
    } else {
      context.stopService(service);
    }
  }

  /** Called before the activity's onCreate. */
  public static void stylizeActivityAsDialog(Activity activity) {
    activity.setTheme(android.R.style.Theme_DeviceDefault_Dialog);
  }

  public GestureQuery getGestureQuery() {
    return mGestureQuery;
  }

  public AlphabetGestureOverlayView getGestureOverlay() {
    return mOverlay;
  }

  public SearchResultView getModel() {
    return mModel;
  }

  public SearchEngine getSearchEngine() {
    return mSearchEngine;
  }

  public OneBoxView getOneBox() {
    return mOneBox;
  }

  public GestureController getController() {
    return mController;
  }

  public SearchFragment getSearchFragment() {
    return mSearchFragment;
  }

  public boolean isEmbedded() {
    // The answer depends on the invoker id set in onCreate or after the privacy screen returns.
    return GShellApp.isInvokerEmbedded(GShellApp.getApplication().getInvokerId());
  }

  public int getInvokerMode() {
    // Gives 0 when the extra is absent, as for a standalone launch.
    return getIntent().getIntExtra(INVOKER_MODE, 0);
  }

  /** The embedding app's suggestions. */
  public Uri getAppContentUri() {
    return getIntent().getData();
  }

  /** Called on the search thread. */
  public void setSearchProgress(final float progress) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mGestureQuery.setProgress(progress);
      }
    });
  }

  /** Called on the search thread; the engine reuses its list, so a copy is shown. */
  public void showSearchResults(ArrayList<Index> results) {
    final ArrayList<Index> shown = new ArrayList<Index>(results);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The list is replaced whole, and a progress of 1 marks the search as done.
        mResultAdapter.clear();
        mResultAdapter.addAll(shown);
        SessionLogger.onResultShown(shown.size());
        mGestureQuery.setProgress(1);
      }
    });
  }

  /** The index rows: the foreground index, or the embedding app's suggestions by position. */
  public Cursor getIndexCursor() {
    if (mIndexCursor == null) {
      // Embedded, all columns of the caller's data URI are read; standalone, the foreground
      // table's URI is resolved on each fresh query, so it follows the flip.
      mIndexCursor = isEmbedded()
          ? getContentResolver().query(getAppContentUri(), null, null, null, null)
          : getContentResolver().query(IndexConstants.getForegroundContentURI(this),
              IndexConstants.PROJECTION, null, null, null);
    }
    return mIndexCursor;
  }

  /** The stored queries of this invoker, in DictionaryConstants.PROJECTION order. */
  public Cursor getPhoneSearchHistoryCursor() {
    // Each call closes the previous cursor, so only the most recently returned one stays usable.
    if (mHistoryCursor != null) {
      mHistoryCursor.close();
    }
    mHistoryCursor = getContentResolver().query(DictionaryConstants.CONTENT_URI,
        DictionaryConstants.PROJECTION, DictionaryConstants.PACKGAGE + " = ?",
        new String[] {GShellApp.getApplication().getInvokerIdAsString()}, null);
    return mHistoryCursor;
  }

  /** The embedding app's whole list gives way to the search results. */
  public void prepareSearchResultAdapter() {
    mResultList.setAdapter(mResultAdapter);
  }

  /** Shows the embedding app's whole list again when its mode asks for it. */
  public void recoverListForEmbedded() {
    // Outside mode 2 the result list keeps whatever adapter it has.
    if (getInvokerMode() != 2) {
      return;
    }
    if (mHostAdapter == null) {
      // Built over the index cursor present at the time, with flags 0 so it does not requery on
      // its own.
      mHostAdapter = new CursorAdapter(this, getIndexCursor(), 0) {
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
          return new SearchItemView(GShell.this);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
          ((SearchItemView) view).setContent(GShell.this, readHostItem(cursor));
        }

        @Override
        public Object getItem(int position) {
          // getItem returns an Index, so the cast in onContextItemSelected works for this adapter
          // as well as for the result adapter.
          return readHostItem((Cursor) super.getItem(position));
        }
      };
    }
    mResultList.setAdapter(mHostAdapter);
  }

  private static Index readHostItem(Cursor cursor) {
    // Builds the row's Index with null as the second argument, then marks it unreusable.
    Index item = Index.readIndexFromSuggestion(cursor, null);
    item.setUnreusable();
    return item;
  }

  public void setRecentClickVisibility(boolean visible) {
    mSearchFragment.setRecentClickVisibility(visible);
    // The suggestion row appears only when it is both asked for and has an item.
    mOneBox.setVisibility(visible && mHasSuggestion ? View.VISIBLE : View.GONE);
  }

  /** Shows the likeliest item in the suggestion row. */
  public void onRecentClicksChanged() {
    // Reset first, so that an embedded session or a missing item leaves the row hidden.
    mHasSuggestion = false;
    if (!isEmbedded()) {
      GShellAppWidgetProvider.GShellAppWidgetItem[] items =
          GShellAppWidgetProvider.queryRecentClicks(this, 1);
      Index item = items[0] == null ? null : Indexer.retrieve(this, items[0].name, items[0].type);
      if (item != null) {
        item.setUnreusable();
        mOneBox.setSuggestion(this, item);
        mHasSuggestion = true;
        SessionLogger.onRecentResults(item.mIndexID, System.currentTimeMillis());
      }
    }
    // The fragment's stored choice decides visibility again with the new suggestion.
    setRecentClickVisibility(mSearchFragment.isRecentClickVisible());
  }

  public void resetSearch() {
    // Clears the ink and the query, then brings back the recent-click row.
    mOverlay.clear();
    mGestureQuery.clear();
    setRecentClickVisibility(true);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(0, MENU_SETTINGS, 0, R.string.menu_settings);
    menu.add(0, MENU_HELP, 0, R.string.menu_help);
    SessionLogger.onTouchUp(SessionLogger.MENU_SHOWN, 0, 0);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    SessionLogger.onMenuUsed(item.getItemId());
    SessionLogger.onTouchUp(SessionLogger.MENU_SELECTED, 0, 0);
    switch (item.getItemId()) {
      case MENU_SETTINGS:
        startActivity(new Intent(this, GShellPreferences.class));
        return true;
      case MENU_HELP:
        startActivity(new Intent(this, HelpActivity.class));
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /** A contact's icon offers its actions; the one picked becomes its default and runs. */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
    // Only a view whose parent is a SearchItemView gets the menu; any other registered view gets
    // nothing.
    if (!(view.getParent() instanceof SearchItemView)) {
      return;
    }
    mMenuPosition = mResultList.getPositionForView((SearchItemView) view.getParent());
    menu.add(0, IndexConstants.ACTION_MESS, 0, R.string.action_sms);
    menu.add(0, IndexConstants.ACTION_EMAIL, 0, R.string.action_email);
    menu.add(0, IndexConstants.ACTION_CALL, 0, R.string.action_call);
    SessionLogger.onTouchUp(SessionLogger.CONTEXT_MENU_SHOWN, 0, 0);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item is read from whichever adapter is current, so the host list works as well as search
    // results.
    Index index = (Index) mResultList.getAdapter().getItem(mMenuPosition);
    index.setUnreusable();
    // The chosen action is stored on the item and flagged as changed before the item is run.
    index.action = item.getItemId();
    index.actionChanged = true;
    SessionLogger.onTouchUp(SessionLogger.CONTEXT_MENU_SELECTED, 0, 0);
    mResultList.execute(index, mMenuPosition, true);
    return true;
  }
}
