/*
 * Shows help pages from the app's assets in a WebView, choosing a help index for the current
 * locale when one exists. Paths starting with "animation" instead show an image pane that plays a
 * frame animation. loadPage is the shared way to show a path, and it records each path in mHistory
 * through updateHistory; the back button pops that history and reloads the previous entry. The
 * WebViewClient sends animation links into loadPage and records finished web pages, and the
 * history is kept across activity recreation through the instance state bundle.
 */
package com.google.android.apps.gesturesearch;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class HelpActivity extends Activity {
  static final String VIEW_HISTORY = "viewhistory";
  // Default entry page
  private static final String DEFAULT_URL = "file:///android_asset/html/help.html";
  // String format are used to extract the html help pages according to the
  // locale
  private static final String PREFIX = "file:///android_asset/html-";
  /**
   * Appended after the locale folder, giving asset paths such as "html-en_US/help.html".
   */
  static final String INDEX_HTML = "/help.html";
  /**
   * Visited paths, newest last; updateHistory never appends a path equal to the current last
   * entry, so no two neighbours repeat.
   */
  private ArrayList<String> mHistory = new ArrayList<String>();
  LinearLayout mAnimationPane;
  Button mBackButton;
  Button mContinueButton;
  LinearLayout mButtonPane;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(final Bundle icicle) {
    super.onCreate(icicle);

    setContentView(R.layout.help);

    // Pages finish loading through HelpClient, which also records them in the history.
    mWebView = (WebView) findViewById(R.id.help_contents);
    mWebView.setWebViewClient(new HelpClient());

    mAnimationPane = (LinearLayout) findViewById(R.id.animation_pane);
    mAnimationPlayer = (ImageView) mAnimationPane.findViewById(R.id.animation_view);
    Button button = (Button) mAnimationPane.findViewById(R.id.animation_button);

    button.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AnimationDrawable drawable = (AnimationDrawable) mAnimationPlayer.getBackground();
        drawable.stop();
        drawable.start();
      }
    });

    // Hidden at start; loadPage shows it only for "animation" paths.
    mAnimationPane.setVisibility(View.GONE);

    mButtonPane = (LinearLayout) findViewById(R.id.buttonpane);
    mBackButton = (Button) findViewById(R.id.back_button);
    mBackButton.setOnClickListener(mBackListener);
    mContinueButton = (Button) findViewById(R.id.done_button);
    mContinueButton.setOnClickListener(mContinueListener);

    if (icicle != null) {
      // Restores the list written by onSaveInstanceState, replacing the fresh empty one.
      mHistory = icicle.getStringArrayList(VIEW_HISTORY);
    } else {
      mHistory.clear();
    }

    setTitle("Gesture Search Help");

    final AssetManager assets = getResources().getAssets();

    // Tries the full locale first (for example "html-en_US"), then the language alone ("html-en"),
    // and keeps DEFAULT_URL if neither asset exists.
    String helpIndexUrl = DEFAULT_URL;
    try {
      String url =
          "html-" + Locale.getDefault() + HelpActivity.INDEX_HTML;
      // Opening the asset only checks that it exists: a missing file throws IOException, and close
      // releases the stream right away.
      assets.open(url).close();
      helpIndexUrl = PREFIX + Locale.getDefault() + INDEX_HTML;
    } catch (IOException e) {
      try {
        String url = "html-" + Locale.getDefault().getLanguage() +
            INDEX_HTML;
        assets.open(url).close();
        helpIndexUrl =
            PREFIX + Locale.getDefault().getLanguage() + INDEX_HTML;
      } catch (IOException e2) {
        // Intentionally left blank
      }
    }

    // Also records the index as a history entry, unless restored history already ends with the
    // same path.
    loadPage(helpIndexUrl);
  }

  /**
   * Animation paths end in a numeric drawable resource id, for example "animation/123" gives id
   * 123; a non-numeric tail makes parseInt throw NumberFormatException. Other paths go to the
   * WebView.
   */
  private void loadPage(final String path) {
    if (path.startsWith("animation")) {
      mAnimationPane.setVisibility(View.VISIBLE);
      mWebView.setVisibility(View.GONE);
      int index = path.lastIndexOf("/");
      final String fileName = path.substring(index + 1);
      final int id = Integer.parseInt(fileName);
      mAnimationPlayer.setBackgroundResource(id);
      AnimationDrawable animation = (AnimationDrawable) mAnimationPlayer.getBackground();
      animation.start();  
      AnalyticsWrapper.getInstance().trackPageView(this, ("/help/" + path));
    } else {
      // Stops the running animation before hiding its pane so it does not keep running out of
      // sight.
      if (mAnimationPane.getVisibility() == View.VISIBLE) {
        ((AnimationDrawable) mAnimationPlayer.getBackground()).stop();
        mAnimationPane.setVisibility(View.GONE);
      }
      mWebView.setVisibility(View.VISIBLE);
      mWebView.loadUrl(path);
    }
    // Records the path for both kinds of page, so the back button can return to animations too.
    updateHistory(path);
  }

  private final OnClickListener mBackListener = new OnClickListener() {
    @Override
    public void onClick(final View v) {
      // Drops the current page and reloads the one before it; this needs at least two entries.
      // loadPage does not re-add prev, because it is already the last entry.
      mHistory.remove(mHistory.size() - 1);
      final String prev = mHistory.get(mHistory.size() - 1);
      loadPage(prev);
      // Only one page is left, so there is nothing to go back to.
      if (mHistory.size() <= 1) {
        mBackButton.setVisibility(View.INVISIBLE);
      }
    }
  };

  private final OnClickListener mContinueListener = new OnClickListener() {
    @Override
    public void onClick(final View v) {
      finish();
    }
  };

  ImageView mAnimationPlayer;

  WebView mWebView;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
   outState.putStringArrayList(VIEW_HISTORY, mHistory); 
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Restarts the animation when the window regains focus. stop comes before start because start
    // does nothing on an AnimationDrawable that is already running.
    if (hasFocus 
        && mAnimationPane.getVisibility() == View.VISIBLE) {
      AnimationDrawable animation = 
        (AnimationDrawable) mAnimationPlayer.getBackground();
      animation.stop();
      animation.start();
    }
      
  }

  private void updateHistory(final String path) {
    if (mHistory.isEmpty()) {
      mHistory.add(path);
    } else {
      if (!mHistory.get(mHistory.size() - 1).equals(path)) {
        mHistory.add(path);
      }
    }

    // Only shows the button; hiding it is left to the back listener.
    if (mHistory.size() > 1) {
      mBackButton.setVisibility(View.VISIBLE);
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsWrapper.getInstance().trackPageView(this, "/help");
  }

  private final class HelpClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
      // Returning false lets the WebView load ordinary links itself. Animation links are not web
      // URLs, so they go to loadPage and the WebView is told they are handled.
      boolean handled = false;
      if (url.startsWith("animation")) {
        loadPage(url);
        handled = true;
      }
      return handled;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Records pages reached through links inside the WebView. For pages opened through loadPage,
      // the url is usually already last in the history, so nothing is added.
      updateHistory(url);
      AnalyticsWrapper.getInstance().trackPageView(HelpActivity.this,
          ("/help/" + url));
    }
  }

}
