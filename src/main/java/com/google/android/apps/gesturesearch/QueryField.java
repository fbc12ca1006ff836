/*
 * Inflates the query layout into this container and draws a one-pixel bar across its top edge,
 * colored by a two-way theme choice. setProgress puts a moving highlight on that bar by attaching
 * a gradient shader to the bar's paint. The shader is built from the theme colors current at that
 * moment, so a theme change shows on the bar's highlight only after the next progress update.
 * onDraw paints the bar on every draw pass.
 */
package com.google.android.apps.gesturesearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A class representing the layout used to manage the search text.
 */

public class QueryField extends LinearLayout {
  /**
   * Gradient for the progress highlight; null while no progress is shown.
   */
  private LinearGradient mProgressShader;
  private static final int THEME_DARK_END = 0xFF555555;
  private static final int THEME_LIGHT_END = 0xFF555555;

  private static final int THEME_DARK_PROGRESS = 0xFFFFFFFF;
  private static final int THEME_LIGHT_PROGRESS = 0x006666FF;

  /**
   * Theme-dependent gradient colors, set by setTheme and read by setProgress when it builds a
   * shader.
   */
  private int endColor = THEME_DARK_END;
  private int progressColor = THEME_DARK_PROGRESS;

  static final int THEME_DARK_SEPARATOR_COLOR = Color.argb(200, 200, 255, 200);
  static final int THEME_LIGHT_SEPARATOR_COLOR = Color.rgb(200, 200, 200);

  // Height of the separator bar.
  static final int SEPARATOR_HEIGHT = 1;
  private Paint mSeparatorPaint;

  public QueryField(Context context) {
    super(context);
    init(context);
  }

  public QueryField(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * Shared by both constructors; the paint must exist before setTheme or onDraw touches it.
   */
  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.queryfield, this);

    mSeparatorPaint = new Paint();
    mSeparatorPaint.setAntiAlias(true);
    mSeparatorPaint.setColor(THEME_DARK_SEPARATOR_COLOR);
    mSeparatorPaint.setStyle(Paint.Style.FILL);
  }

  /**
   * Any value other than 0 selects the dark colors.
   */
  public void setTheme(int currentTheme) {
    // Theme 0 is the light theme.
    if (currentTheme == 0) {

      mSeparatorPaint.setColor(THEME_LIGHT_SEPARATOR_COLOR);
      endColor = THEME_LIGHT_END;
      progressColor = THEME_LIGHT_PROGRESS;
    } else {

      mSeparatorPaint.setColor(THEME_DARK_SEPARATOR_COLOR);
      endColor = THEME_DARK_END;
      progressColor = THEME_DARK_PROGRESS;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // When a shader is set on the paint, the gradient supplies the strip's colors instead of the
    // plain separator color.
    canvas.drawRect(0, 0, getWidth(), SEPARATOR_HEIGHT, mSeparatorPaint);
  }

  /**
   * Update progress of the bottom separator bar. 1 means 100 percentage.
   * Values outside (0, 1) mean no progress.
   * 
   * @param progress How far the progress has gone.
   */
  public void setProgress(float progress) {

    // Calculates the shader.
    if (progress > 0 && progress < 1) {
      // With progress 0.5 the stops are 0, 0.4, 0.5, 0.6 and 1, so progressColor peaks at
      // mid-width and blends into endColor within a tenth of the width on each side.
      float offset = 0.1f;
      mProgressShader = new LinearGradient(0, SEPARATOR_HEIGHT, getWidth(),
          SEPARATOR_HEIGHT, new int[] { endColor, endColor, progressColor,
              endColor, endColor }, new float[] { 0, progress - offset,
              progress, progress + offset, 1 }, Shader.TileMode.MIRROR);
    } else {
      // Exactly 0 or 1 also reach here, leaving the plain separator color.
      mProgressShader = null;
    }

    mSeparatorPaint.setShader(mProgressShader);

    // Only the top area needs redrawing.
    invalidate(0, 0, getWidth(), SEPARATOR_HEIGHT + 2);
  }
}
