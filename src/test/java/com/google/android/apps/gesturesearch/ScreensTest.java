/*
 * Drives whole screens end to end through AppRun: launching, writing letters, picking results, and
 * opening settings, help, embedded search and the home-screen widget. Each test then checks both
 * the views and the rows left in the app's content providers. Each test makes its own AppRun, and
 * run.next is called after each step that is expected to open a given screen, so the steps must
 * keep the order in which screens open. The rows helpers count provider rows to confirm what a
 * screen saved or cleared. HostSuggestions supplies a fixed suggestion list for the embedded
 * search test.
 */
package com.google.android.apps.gesturesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.apps.gesturesearch.data.DictionaryConstants;
import com.google.android.apps.gesturesearch.data.IndexConstants;
import com.google.android.apps.gesturesearch.data.TargetConstants;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  private static int rows(AppRun run, Uri uri) {
    return rows(run, uri, null);
  }

  /**
   * Counts every row the provider returns for the optional selection, so passing null counts the
   * whole table. Try-with-resources closes the cursor even if getCount throws.
   */
  private static int rows(AppRun run, Uri uri, String selection) {
    try (Cursor c = run.app.getContentResolver().query(uri, null, selection, null, null)) {
      return c.getCount();
    }
  }

  @Test
  public void firstRunListsTheSourcesAndDoneSavesThemAndIndexes() {
    AppRun run = new AppRun();
    run.launch();
    StartActivity intro = run.next(StartActivity.class);
    ListView sources = (ListView) intro.findViewById(R.id.sources);
    // Five sources are expected. The click below uses row 3, which the saved searchable_music
    // preference shows is the music source.
    assertEquals(5, sources.getAdapter().getCount());
    // The music row reuses the contacts row's view, whose check was hidden.
    sources.getAdapter().getView(3, sources.getAdapter().getView(0, null, sources), sources)
        .performClick();
    intro.findViewById(R.id.done_button).performClick();
    assertTrue(intro.isFinishing());
    assertTrue(PreferenceManager.getDefaultSharedPreferences(run.app)
        .getBoolean("searchable_music", false));
    // The intro screen's result is handed to the shell by hand, and only after that is the shell
    // expected to have started the indexing service.
    shadowOf(run.shell).receiveResult(intro.getIntent(), Activity.RESULT_CANCELED, null);
    Intent indexing = shadowOf(run.app).peekNextStartedService();
    // The extra is read with a default of true, so a missing extra fails this check. False means a
    // full rather than an incremental index.
    assertFalse(indexing.getBooleanExtra(IndexingService.INCREMENTAL_INDEXING, true));
  }

  @Test
  public void aNewVersionShowsWhatsNewEvenWhenTheScreenIsRecreated() {
    AppRun run = new AppRun();
    run.app.getSharedPreferences(GShellConstants.PREF_FILE_NAME, 0).edit()
        .putBoolean(GShellConstants.SPLASH_KEY, true).commit();
    run.launch();
    ActivityController<StartActivity> whatsNew = Robolectric.buildActivity(StartActivity.class,
        shadowOf(run.app).getNextStartedActivity()).setup();
    assertEquals(run.app.getString(R.string.whatsnew_title), whatsNew.get().getTitle());
    // The activity is destroyed and rebuilt from the same intent, and its title must still be the
    // what's-new one afterwards.
    whatsNew.recreate();
    assertEquals(run.app.getString(R.string.whatsnew_title), whatsNew.get().getTitle());
  }

  @Test
  public void clearingHistoryEmptiesThePickTables() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    // Writing "ca" fills the result list. The same row is then clicked twice, and exactly one pick
    // row is expected in the target table.
    run.write("ca");
    AbsListView list = run.shell.getModel().getAbsListView();
    list.performItemClick(null, 0, 0);
    list.performItemClick(null, 0, 0);
    assertEquals(1, rows(run, TargetConstants.CONTENT_URI));

    // Menu item id 1 opens the settings screen, which run.next then returns.
    run.shell.onOptionsItemSelected(new RoboMenuItem(1));
    GShellPreferences settings = run.next(GShellPreferences.class);
    DialogPreference clear = (DialogPreference) settings.findPreference("clear_history");
    // Both the positive click and the dismissal are called, matching the order a real confirmed
    // dialog produces them; the tables are checked only after both.
    clear.onClick(null, DialogInterface.BUTTON_POSITIVE);
    clear.onDismiss(null);
    assertEquals(0, rows(run, TargetConstants.CONTENT_URI));
    assertEquals(0, rows(run, DictionaryConstants.CONTENT_URI));
    // The in-memory history tree must have no 'c' child, so the earlier "ca" pick leaves nothing
    // behind in memory either.
    assertEquals(null, GShellApp.getApplication().getHistory().getRoot().getChild('c'));
  }

  @Test
  public void contactsWithoutAPhoneTickedOffTheDefaultAreIndexed() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    // This selection matches the contact by name in the foreground index.
    String david = IndexConstants.ITEM_NAME + " = 'David Lee'";
    run.shell.onOptionsItemSelected(new RoboMenuItem(1));
    // The shell is paused before settings open, so the index is expected to stay unchanged until
    // the shell resumes.
    run.shellController.pause();
    GShellPreferences settings = run.next(GShellPreferences.class);
    DialogPreference contacts =
        (DialogPreference) settings.findPreference("searchable_contacts_source");
    contacts.performClick(settings.getPreferenceScreen());
    AlertDialog dialog = (AlertDialog) contacts.getDialog();
    dialog.findViewById(R.id.item_phone_number).performClick();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling the main looper runs any work the dialog posted, so the zero count below is taken
    // after that work and not before it.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(0, rows(run, IndexConstants.getForegroundContentURI(run.app), david));
    run.shellController.resume();
    // The contact appears exactly once, and only after the resume and the wait for indexing.
    run.waitForIndexing();
    assertEquals(1, rows(run, IndexConstants.getForegroundContentURI(run.app), david));
  }

  @Test
  public void writingSpeedSettingReachesTheOverlay() {
    AppRun run = new AppRun();
    run.launch();
    run.shell.onOptionsItemSelected(new RoboMenuItem(1));
    GShellPreferences settings = run.next(GShellPreferences.class);
    ((ListPreference) settings.findPreference(GShellPreferences.WRITING_SPEED_KEY))
        .setValue("600");
    // Pausing and resuming the shell is what makes it pick up the new value. The overlay's
    // multi-stroke timeout must then equal 600, and the change must be queued as an analytics
    // event.
    run.shellController.pause().resume();
    assertEquals(600, run.shell.getGestureOverlay().getMultiStrokeTimeout());
    assertTrue(GoogleAnalyticsTracker.getInstance().getPending()
        .contains("event settings/writing_speed/600/1"));
  }

  @Test
  public void helpShowsItsPageAndAnAnimationThenGoesBack() throws Exception {
    AppRun run = new AppRun();
    run.launch();
    run.shell.onOptionsItemSelected(new RoboMenuItem(2));
    HelpActivity help = run.next(HelpActivity.class);
    WebView page = (WebView) help.findViewById(R.id.help_contents);
    assertEquals("file:///android_asset/html/help.html", shadowOf(page).getLastLoadedUrl());

    String link;
    try (InputStream html = help.getAssets().open("html/help.html")) {
      String text = new String(html.readAllBytes(), StandardCharsets.UTF_8);
      // Cuts the link out of the raw HTML, from the first "animation:" up to the next double
      // quote, which ends the attribute value. Both indexOf calls find that same first occurrence,
      // so only the first animation link is checked.
      link = text.substring(text.indexOf("animation:"), text.indexOf('"', text.indexOf("animation:")));
    }
    assertEquals("animation:/" + R.drawable.help_writing, link);
    // Passing the link to the page's WebViewClient acts as the user's tap. The client is expected
    // to show the animation pane instead of navigating.
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
    View pane = help.findViewById(R.id.animation_pane);
    assertEquals(View.VISIBLE, pane.getVisibility());
    AnimationDrawable animation =
        (AnimationDrawable) help.findViewById(R.id.animation_view).getBackground();
    // The drawable named in the link must play as a two-frame animation.
    assertEquals(2, animation.getNumberOfFrames());

    help.findViewById(R.id.back_button).performClick();
    assertEquals(View.GONE, pane.getVisibility());
    help.findViewById(R.id.done_button).performClick();
    assertTrue(help.isFinishing());
  }

  /** An app's suggestions, as its search provider gives them. */
  public static class HostSuggestions extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
        String order) {
      // Returns all three recipes when args is null, and otherwise only the row whose name equals
      // args[0] exactly, so a non-null args must hold at least one element. Row ids are 100 plus
      // the array index, so Carrot Cake gets 102.
      MatrixCursor c = new MatrixCursor(new String[] {"_id",
          SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2});
      String[] names = {"Lemon Tart", "Cherry Pie", "Carrot Cake"};
      for (int i = 0; i < names.length; i++) {
        if (args == null || args[0].equals(names[i])) {
          c.addRow(new Object[] {100 + i, names[i], "recipe"});
        }
      }
      return c;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Test
  public void embeddedSearchAsksConsentOnceAndReturnsThePick() {
    AppRun run = new AppRun();
    // Registers the provider under the authority that the search intent's data URI names.
    Robolectric.setupContentProvider(HostSuggestions.class, "com.example.host.suggest");
    Intent search = new Intent(run.app, GShell.class)
        .setData(Uri.parse("content://com.example.host.suggest/recipes"));
    ActivityController<GShell> controller = Robolectric.buildActivity(GShell.class, search);
    // The calling package is set before setup, which runs creation, so the caller is already known
    // at the shell's first lifecycle step.
    shadowOf(controller.get()).setCallingPackage("com.example.host");
    run.shellController = controller.setup();
    run.shell = controller.get();
    PrivacyActivity consent = run.next(PrivacyActivity.class);
    consent.findViewById(R.id.ok).performClick();
    // Consent is delivered back as RESULT_OK by hand, and only then is the overlay expected to
    // become enabled.
    shadowOf(run.shell).receiveResult(consent.getIntent(), Activity.RESULT_OK, null);
    assertTrue(run.phone.waitUntil(() -> run.shell.getGestureOverlay().isEnabled(), 10000));
    assertTrue(run.shell.isEmbedded());

    List<String> results = run.write("ca");
    // The results come from HostSuggestions, so the top entry is one of its recipe names.
    assertEquals("Carrot Cake", results.get(0));
    AbsListView list = run.shell.getModel().getAbsListView();
    list.performItemClick(null, 0, 0);
    list.performItemClick(null, 0, 0);
    assertTrue(run.shell.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(run.shell).getResultCode());
    Intent picked = shadowOf(run.shell).getResultIntent();
    // 102 is Carrot Cake's row id: 100 plus its index 2 in the provider's name array.
    assertEquals(102L, picked.getLongExtra("selected_item_id", 0));
    assertEquals("Carrot Cake", picked.getStringExtra("selected_item_name"));
  }

  @Test
  public void widgetShowsAPickedItemAndItsSlotOpensIt() {
    AppRun run = new AppRun();
    run.launchAndIndex();
    run.write("ca");
    AbsListView list = run.shell.getModel().getAbsListView();
    // The name at result index 1 is saved before the clicks so that the widget can be checked
    // against it.
    String picked = run.results().get(1);
    list.performItemClick(null, 1, 0);
    list.performItemClick(null, 1, 0);
    // Clearing the started activities makes the next ones come only from the widget's buttons.
    shadowOf(run.app).clearNextStartedActivities();

    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(run.app));
    int id = widgets.createWidget(GShellAppWidget4x1Provider.class, R.layout.widget_4x1);
    View widget = widgets.getViewFor(id);
    assertEquals(picked, ((TextView) widget.findViewById(R.id.text2)).getText().toString());

    widget.findViewById(R.id.button2).performClick();
    Intent launcher = shadowOf(run.app).getNextStartedActivity();
    assertEquals(GShellAppWidgetItemLauncher.class.getName(),
        launcher.getComponent().getClassName());
    // Running the item launcher must start an intent that names a component or carries data. If it
    // does neither, the failure message prints the intent.
    Robolectric.buildActivity(GShellAppWidgetItemLauncher.class, launcher).setup();
    Intent opened = shadowOf(run.app).getNextStartedActivity();
    assertTrue(opened.toString(), opened.getComponent() != null || opened.getData() != null);

    // The other slot opens the main search screen.
    widget.findViewById(R.id.button1).performClick();
    assertEquals(GShell.class.getName(),
        shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
  }
}
