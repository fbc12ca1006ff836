/*
 * Displays one search result as a row, with a translucent rectangle painted over it whose tint
 * follows the chosen theme. setSuggestion must supply the item before a click, because onClick
 * opens that item through Index.onClicked, logs it, refreshes the widgets and records a session.
 * The hosting context must be a GShell; when it is embedded, a click also finishes it.
 */
package com.google.android.apps.gesturesearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.gesturesearch.data.LoggingEngine;
import com.google.android.apps.gesturesearch.data.SessionLogger;
import com.google.android.apps.gesturesearch.search.Index;
import com.google.android.apps.gesturesearch.search.SearchItemView;

public class OneBoxView extends SearchItemView {

  private static final int THEME_DARK_COLOR = Color.rgb(200, 200, 100);
  private static final int THEME_LIGHT_COLOR = Color.rgb(100, 100, 200);

  private static final int THEME_LIGHT_MASK = Color.argb(230, 255, 255, 255);
  private static final int THEME_DARK_MASK = Color.argb(100, 200, 200, 200);

  private Index mItem;
  private Paint mMaskPaint = new Paint();

  public void setTheme(int theme) {
    TextView title = (TextView) findViewById(R.id.title);
    // Only 1 selects the dark colours; every other value gets the light ones.
    if (theme == 1) {
      title.setTextColor(THEME_DARK_COLOR);
      mMaskPaint.setColor(THEME_DARK_MASK);
    } else {
      title.setTextColor(THEME_LIGHT_COLOR);
      mMaskPaint.setColor(THEME_LIGHT_MASK);
    }
    TextView info = (TextView) findViewById(R.id.info);
    // resultColor comes from SearchItemView and does not depend on the theme.
    info.setTextColor(resultColor);
  }

  OneBoxView(Context context) {
    super(context);
    initialize();
  }

  public OneBoxView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  private void initialize() {
    setBackgroundColor(Color.TRANSPARENT);
    TextView text = (TextView)findViewById(R.id.title);
    text.setTextColor(THEME_DARK_COLOR);

    mMaskPaint.setStyle(Paint.Style.FILL);
    mMaskPaint.setColor(THEME_DARK_MASK);

    // The row listens to its own clicks; onClick tells this view apart from any other view passed
    // the same listener.
    setOnClickListener(this);
  }

  @Override
  public void onClick(final View v) {
    // Throws ClassCastException if the view sits in a context that is not a GShell.
    GShell context = (GShell) getContext();
    // A click on the row itself passes false; a click from any other view passes true.
    if (v == this) {
      Index.onClicked(context, mItem, false);
    } else {
      Index.onClicked(context, mItem, true);
    }
    LoggingEngine.log(context, mItem);
    GShell.notifyWidgets(context.getApplicationContext(),
        GShellAppWidget4x1Provider.class);
    // The session is opened and closed at once, with 0 and the item's id and type passed to the
    // end call.
    SessionLogger.onSessionStart(context.isEmbedded());
    SessionLogger.onSessionEnd(context, 0, mItem.mIndexID, mItem.mItemType);    
    if (context.isEmbedded()) {
      context.finish();
    }
  }

  public void setSuggestion(GShell context, Index item) {
    mItem = item;
    setIcon(context, item);
    setPlainText(item);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Drawn after super.onDraw so the mask lies over what the superclass paints.
    canvas.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
  }
}
