/*
 * A custom View that turns handwritten query gestures into a row of small ink glyphs, keeps that
 * row in step with the search fragment's query list, and starts searches from it. Gestures come in
 * through appendGesture or setQuery. Each one becomes a QueryToken, whose init and saveInk scale
 * the strokes, draw them into an offscreen bitmap and advance the shared mCursorPosition, so
 * tokens must be built and laid out in order. Single flat strokes picked out by isSpace act as a
 * space or, when drawn right to left, as a backspace. When the cursor nears the right edge, resize
 * redraws every token at a smaller size, and deleting back below mExpandPoint restores the large
 * size. onSizeChanged creates the bitmap and canvas, and onDraw copies that bitmap and then draws
 * the separator, the cursor and the clear cross on top.
 */
package com.google.android.apps.gesturesearch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.apps.gesturesearch.data.SessionLogger;
import com.google.android.apps.gesturesearch.gesture.UniversalCharacterRecognizer;
import com.google.android.apps.gesturesearch.search.SearchEngine;
import com.google.android.apps.gesturesearch.search.SearchEngine.Term;
import com.google.research.ic.gesture.BoundingBox;
import com.google.research.ic.gesture.GestureUtils;
import com.google.research.ic.gesture.OrientedBoundingBox;
import com.google.research.ic.gesture.TouchGesture;
import com.google.research.ic.gesture.TouchStroke;

import java.util.ArrayList;

public class GestureQuery extends View {

  /**
   * Horizontal gap in pixels added after every token, letter or space, and used to pad the erase
   * and cursor-limit calculations.
   */
  static final float LETTER_GAP = 5;

  private static final int CURSOR_WIDTH = 16;
  private static final int CURSOR_HEIGHT = 10;
  /**
   * Downward-pointing triangle 16 wide and 10 tall, drawn at the cursor x just below the
   * separator.
   */
  private static final Path CURSOR = new Path();
  static {
    CURSOR.moveTo(0, 0);
    CURSOR.lineTo(CURSOR_WIDTH / 2, CURSOR_HEIGHT);
    CURSOR.lineTo(CURSOR_WIDTH, 0);
    CURSOR.close();
  }

  private static final int SMALL_LETTER_WIDTH = 23;
  private static final int SMALL_LETTER_HEIGHT = 23;
  private static final int LARGE_LETTER_WIDTH = 35;
  private static final int LARGE_LETTER_HEIGHT = 35;

  private static final int SMALL_SPACE_WIDTH = 10;
  private static final int LARGE_SPACE_WIDTH = 15;

  private static final float LEFT_EDGE = 10;
  private static final float RIGHT_EDGE = 10;

  /**
   * Vibration lengths in milliseconds; they only fire when mVibrator was obtained, which init does
   * only with accessibility on.
   */
  private static final int APPEND_VIBRATION = 20;
  private static final int DELETE_VIBRATION = 60;
  private static final int CLEAR_VIBRATION = 180;

  private static final int THEME_LIGHT_PROGRESS = 0xFF6666FF;
  private static final int THEME_DARK_PROGRESS = 0xFFFFFFFF;

  private static final int THEME_LIGHT_END = 0xFF555555;
  private static final int THEME_DARK_END = 0xFF555555;

  private static final int THEME_DARK_SEPARATOR_COLOR = Color.argb(200, 200, 255, 200);
  private static final int THEME_LIGHT_SEPARATOR_COLOR = Color.rgb(200, 200, 200);

  private static final int DEFAULT_SEPARATOR_HEIGHT = 1;

  private float separatorHeight;

  private LinearGradient mProgressShader;

  /**
   * Current glyph box and space width; they start large and are switched between large and small
   * values by resize.
   */
  int mMaxLetterWidth = LARGE_LETTER_WIDTH;
  float mMaxLetterHeight = LARGE_LETTER_HEIGHT;
  float mSpaceWidth = LARGE_SPACE_WIDTH;
  /**
   * Token count at which the row was last shrunk; 0 means no shrink is pending, because the size
   * check in deleteLastGesture can never go below 0.
   */
  private int mExpandPoint = 0;

  /**
   * X position where the next token starts; QueryToken methods read it as their left edge and
   * advance it past their ink.
   */
  float mCursorPosition = LEFT_EDGE;

  private static final int SPACE_WIDTH_THRESHOLD = 50;

  private ArrayList<QueryToken> mTokens = new ArrayList<QueryToken>();

  Paint mPaint;

  private Paint mBitmapPaint;
  private Paint mCursorPaint;
  private Paint mSeparatorPaint;
  private Paint mCrossPaint;
  private Paint mEraser;

  /**
   * Space-width threshold in pixels, set in init from 50 dp times the display density, so a
   * density of 2 gives 100 px.
   */
  private static int sSpaceThreshold;

  private int endColor = THEME_DARK_END;
  private int progressColor = THEME_DARK_PROGRESS;

  Canvas mCanvas;
  private Bitmap mBitmap;

  private Vibrator mVibrator;

  private static final float CROSS_EDGE = 19;

  float crossEdge;

  /**
   * Endpoints of the clear-button cross, computed in onSizeChanged.
   */
  float startX, startY, stopX, stopY;

  /**
   * Only x is tested; any x from startX - crossEdge rightward counts, which is the whole strip
   * right of the bitmap, whose width is startX - crossEdge.
   */
  public boolean isInClearButton(float x) {
    return x >= startX - crossEdge;
  }

  public GestureQuery(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public GestureQuery(Context context) {
    super(context);
    init(context);
  }

  /**
   * Casts the context to GShell, so this view only works inside that activity; it differs from
   * doCompleteSearch only by the boolean passed to search.
   */
  public void updateSearchWithLastTerm() {
    GShell shell = (GShell) getContext();
    shell.getSearchEngine().search(getAllPossibleQueries(), true);
  }

  public void doCompleteSearch() {
    GShell shell = (GShell) getContext();
    shell.getSearchEngine().search(getAllPossibleQueries(), false);
  }

  private void init(Context context) {
    mEraser = new Paint();

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setDither(true);
    Resources res = getResources();
    mPaint.setColor(res.getColor(R.color.theme_dark_query_fg));
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeJoin(Paint.Join.ROUND);
    mPaint.setStrokeCap(Paint.Cap.ROUND);
    mPaint.setStrokeWidth(2);

    mCursorPaint = new Paint();
    mCursorPaint.setAntiAlias(true);
    mCursorPaint.setColor(THEME_DARK_SEPARATOR_COLOR);
    mCursorPaint.setStyle(Paint.Style.FILL);

    mCrossPaint = new Paint();
    mCrossPaint.setAntiAlias(true);
    mCrossPaint.setColor(Color.GRAY);
    mCrossPaint.setStrokeWidth(3.0f);

    mBitmapPaint = new Paint(Paint.DITHER_FLAG);

    mEraser.setStyle(Paint.Style.FILL);
    mEraser.setColor(context.getResources().getColor(R.color.theme_dark_list_bg));
    setBackgroundColor(mEraser.getColor());
    setFocusable(false);
    // With accessibility off mVibrator stays null and every vibrate call below is skipped.
    if (GShell.sIsAccessibilityOn) {
      mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    final float scale = getContext().getResources().getDisplayMetrics().density;
    sSpaceThreshold = Math.round(SPACE_WIDTH_THRESHOLD * scale);

    crossEdge = CROSS_EDGE * scale;

    mSeparatorPaint = new Paint();
    mSeparatorPaint.setAntiAlias(true);
    mSeparatorPaint.setColor(THEME_DARK_SEPARATOR_COLOR);
    mSeparatorPaint.setStyle(Paint.Style.FILL);
    separatorHeight = DEFAULT_SEPARATOR_HEIGHT * scale;
  }

  /**
   * For progress strictly between 0 and 1, builds a gradient with a bright band at the progress
   * fraction that fades to endColor 0.1 away on each side; with width 400 and progress 0.5 the
   * peak is at x 200. Any other value removes the shader so the separator is plain. Only the top 3
   * px are invalidated, which covers the separator.
   */
  public void setProgress(float progress) {
    if (progress > 0 && progress < 1) {

      mProgressShader =
          new LinearGradient(0, 1, getWidth(), 1, new int[] {
              endColor, endColor, progressColor, endColor, endColor}
              , new float[] {
                  0, progress - 0.1f, progress, progress + 0.1f, 1
              }, Shader.TileMode.MIRROR);
    } else {
      mProgressShader = null;
    }
    mSeparatorPaint.setShader(mProgressShader);

    invalidate(0, 0, getWidth(), 3);
  }

  /**
   * An fg of 0 selects the light palette and any other value the dark one; bg sets both the view
   * background and the eraser used to wipe the bitmap.
   */
  public void setTheme(int fg, int bg) {
    setBackgroundColor(bg);
    mEraser.setColor(bg);
    Resources res = getResources();

    if (fg == 0) {
      mPaint.setColor(res.getColor(R.color.theme_light_query_fg));
      mCursorPaint.setColor(THEME_LIGHT_SEPARATOR_COLOR);
      mSeparatorPaint.setColor(THEME_LIGHT_SEPARATOR_COLOR);
      endColor = THEME_LIGHT_END;
      progressColor = THEME_LIGHT_PROGRESS;
    } else {
      mPaint.setColor(res.getColor(R.color.theme_dark_query_fg));
      mCursorPaint.setColor(THEME_DARK_SEPARATOR_COLOR);
      mSeparatorPaint.setColor(THEME_DARK_SEPARATOR_COLOR);
      endColor = THEME_DARK_END;
      progressColor = THEME_DARK_PROGRESS;
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The cross is a square inset by crossEdge from the top, bottom and right. With h 100, w 480
    // and crossEdge 38: crossHeight 24, startX 418, stopX 442, startY 38, stopY 62, and the bitmap
    // is 380 wide.
    float crossHeight = h - 2 * crossEdge;

    startX = w - crossEdge - crossHeight;
    startY = crossEdge;
    stopX = w - crossEdge;
    stopY = h - crossEdge;

    int bitmapWidth = (int) (startX - crossEdge);
    mBitmap = Bitmap.createBitmap(bitmapWidth, h, Bitmap.Config.ARGB_8888);
    mCanvas = new Canvas(mBitmap);

    // Relays out all tokens on the new canvas, choosing the small size if the current cursor
    // already lies past the last spot where a large letter fits; this must follow the canvas
    // creation because resize draws on mCanvas.
    resize(mCursorPosition >= bitmapWidth - LETTER_GAP - RIGHT_EDGE - mMaxLetterWidth);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The bitmap holds the glyph ink; the separator, cursor and cross are drawn fresh on each
    // frame above it.
    canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
    canvas.drawRect(0, 0, getWidth(), separatorHeight, mSeparatorPaint);

    // Translates to the cursor and back so the cross below is drawn in view coordinates.
    canvas.translate(mCursorPosition, separatorHeight);
    canvas.drawPath(CURSOR, mCursorPaint);
    canvas.translate(-mCursorPosition, -separatorHeight);

    if (!isEmpty()) {
      canvas.drawLine(startX, startY, stopX, stopY, mCrossPaint);
      canvas.drawLine(startX, stopY, stopX, startY, mCrossPaint);
    }
  }

  /**
   *
   * @param query apply the given query to the screen.
   */
  public void setQuery(ArrayList<TouchGesture> query) {
    // Rebuilds the query from scratch: resets sizes and cursor, clears both token lists, erases
    // the bitmap below its first row and clears the recognizer's stroke cache before re-adding
    // each gesture. Unlike appendGesture it never treats a stroke as a backspace, and it always
    // vibrates with the clear length, including when called from clear.
    GShell shell = (GShell) getContext();

    mMaxLetterWidth = LARGE_LETTER_WIDTH;
    mSpaceWidth = LARGE_SPACE_WIDTH;
    mMaxLetterHeight = LARGE_LETTER_HEIGHT;
    mCursorPosition = LEFT_EDGE;
    mTokens.clear();
    // The fragment's query list is kept index-aligned with mTokens, spaces included, since
    // deleteLastGesture removes the last entry of both.
    shell.getSearchFragment().getQuery().clear();

    // Without a canvas the tokens still advance the cursor but store no paths; onSizeChanged later
    // rebuilds them through resize.
    if (mCanvas != null) {
      mCanvas.drawRect(0, 1, mBitmap.getWidth(), mBitmap.getHeight(), mEraser);
    }

    UniversalCharacterRecognizer.clearStrokeListCache();

    if (query != null) {
      for (TouchGesture g : query) {
        QueryToken token = new QueryToken(g, isSpace(g));
        token.init();

        mTokens.add(token);
        shell.getSearchFragment().getQuery().add(g);
      }
    }

    doCompleteSearch();
    invalidate();

    if (shell.isEmbedded()) {
      shell.recoverListForEmbedded();
    }
    if (mVibrator != null) {
      mVibrator.vibrate(CLEAR_VIBRATION);
    }
  }

  void clear() {
    setQuery(null);
  }

  /**
   * Removes the last token from both lists, erases its span from minX - 2.5 to maxX + 5 and moves
   * the cursor back to its left edge. With ignoreInvalidation true, as appendGesture uses for
   * same-id replacement, it skips the redraw, recognizer update, search and vibration, which the
   * caller then handles.
   */
  void deleteLastGesture(boolean ignoreInvalidation) {
    if (mTokens.isEmpty()) {
      return;
    }

    QueryToken token = mTokens.remove(mTokens.size() - 1);
    int size = ((GShell) getContext()).getSearchFragment().getQuery().size();
    ((GShell) getContext()).getSearchFragment().getQuery().remove(size - 1);

    mCanvas.drawRect(token.minX - LETTER_GAP / 2, 1, token.maxX + LETTER_GAP, getHeight(),
        mEraser);
    mCursorPosition = token.minX;

    // Restores the large layout once the row drops below the size at which it shrank; if it shrank
    // when the 12th token was added, deleting down to 11 tokens makes it large again.
    if (mTokens.size() < mExpandPoint) {
      resize(false);
      mExpandPoint = 0;
    }

    if (ignoreInvalidation) {
      return;
    }

    invalidate();
    // Space tokens have a null gesture, so deleting one neither touches the recognizer nor reruns
    // the search.
    if (token.gesture != null) {
      UniversalCharacterRecognizer.removeGesture(token.gesture);
      updateSearchWithLastTerm();
    }
    if (mVibrator != null) {
      mVibrator.vibrate(DELETE_VIBRATION);
    }
  }

  /**
   * The first loop must finish before drawing, because each token's left edge comes from the
   * cursor the previous token left, starting again from LEFT_EDGE.
   */
  private void resize(boolean canvasOnly) {
    Canvas canvas = mCanvas;
    canvas.drawRect(0, 1, mBitmap.getWidth(), mBitmap.getHeight(), mEraser);
    if (canvasOnly) {
      mMaxLetterWidth = SMALL_LETTER_WIDTH;
      mMaxLetterHeight = SMALL_LETTER_HEIGHT;
      mSpaceWidth = SMALL_SPACE_WIDTH;
    } else {
      mMaxLetterWidth = LARGE_LETTER_WIDTH;
      mMaxLetterHeight = LARGE_LETTER_HEIGHT;
      mSpaceWidth = LARGE_SPACE_WIDTH;
    }
    mCursorPosition = LEFT_EDGE;

    ArrayList<QueryToken> list = mTokens;
    int end = list.size();
    for (int i = 0; i < end; i++) {
      list.get(i).resize();
    }

    for (int i = 0; i < end; i++) {
      list.get(i).draw(canvas);
    }
  }

  /**
   * Largest cursor value at which a full letter plus gap and right margin still fits; with a 380
   * px bitmap and large letters, 380 - 5 - 10 - 35 = 330.
   */
  private float getMaxCursorPos() {
    return mBitmap.getWidth() - LETTER_GAP - RIGHT_EDGE - mMaxLetterWidth;
  }

  void appendGesture(TouchGesture gesture) {

    // A gesture with the same id as the last one replaces it
    if (!mTokens.isEmpty()) {
      QueryToken last = mTokens.get(mTokens.size() - 1);
      if (last.gestureId == gesture.getID()) {
        deleteLastGesture(true);
      }
    }

    // Kept so the dirty rectangle can span from the old cursor to the end of the new ink.
    final float initialCursor = mCursorPosition;
    final boolean isSpace = isSpace(gesture);
    final Rect tmpRect;
    if (!isSpace) {
      final GShell gshell = (GShell) getContext();
      // For an embedded shell with invoker mode 2, the adapter is prepared before the first letter
      // of a query is added.
      if (gshell.isEmbedded() && gshell.getInvokerMode() == 2 &&
          mTokens.isEmpty()) {
        gshell.prepareSearchResultAdapter();
      }
      QueryToken token = new QueryToken(gesture, false);
      token.init();

      mTokens.add(token);
      gshell.getSearchFragment().getQuery().add(gesture);
      if (mCanvas != null) {

        // Tested after the new token has already advanced the cursor; on overflow the whole row is
        // wiped and redrawn small, and the count including this token becomes the expand point.
        if (mCursorPosition >= getMaxCursorPos()) {
          mExpandPoint = mTokens.size();
          resize(true);
          invalidate();
        } else {
          token.draw(mCanvas);
          tmpRect = mTmpRect;
          // Dirty area is the new token's horizontal span padded by 3 px, over the full view
          // height.
          tmpRect.set((int) initialCursor - 3, -3, (int) mCursorPosition + 3, getHeight() + 3);
          invalidate(tmpRect);
        }
      }
      updateSearchWithLastTerm();
    } else if (!mTokens.isEmpty()) {
      TouchStroke first = gesture.getStrokes().get(0);
      if (first.points[0] > first.points[first.points.length - 2]) {
        deleteLastGesture(false);
        SessionLogger.onTouchUp(SessionLogger.BACKSPACE, first.length, 0);
      } else {
        int size = mTokens.size();
        // A space is added only after a letter, so repeated spaces collapse into one.
        if (mTokens.get(size - 1).gesture != null) {
          QueryToken token = new QueryToken(gesture, true);
          token.init();

          mTokens.add(token);
          ((GShell) getContext()).getSearchFragment().getQuery().add(gesture);

          if (mCanvas != null) {
            if (mCursorPosition >= getMaxCursorPos()) {
              resize(true);
              mExpandPoint = mTokens.size();
              invalidate();
            } else {
              tmpRect = mTmpRect;
              tmpRect.set((int) initialCursor - 3, -3, (int) mCursorPosition + 3, getHeight() + 3);
              invalidate(tmpRect);
            }
          }
        }
      }
    }

    if (mVibrator != null) {
      mVibrator.vibrate(APPEND_VIBRATION);
    }
  }

  public boolean isEmpty() {
    return mTokens.isEmpty();
  }

  public int getCount() {
    return mTokens.size();
  }

  /**
   * Splits the tokens at spaces into Terms, each taking the id of its first gesture, and returns
   * them last word first. For tokens a b space c the result is [c], [a b]. Leading or repeated
   * spaces produce no empty Terms.
   */
  private ArrayList<Term> getAllPossibleQueries() {
    ArrayList<Term> queries = new ArrayList<SearchEngine.Term>();
    Term currentQuery = new Term();

    final int end = mTokens.size();
    for (int i = 0; i < end; i++) {
      QueryToken token = mTokens.get(i);
      if (token.gesture != null) {
        if (currentQuery.tokens.isEmpty()) {
          currentQuery.id = token.gesture.getID();
        }
        currentQuery.tokens.add(token.gesture);
      } else {
        if (!currentQuery.tokens.isEmpty()) {
          queries.add(0, currentQuery);
          currentQuery = new Term();
        }
      }

    }

    if (!currentQuery.tokens.isEmpty()) {
      queries.add(0, currentQuery);
    }

    return queries;
  }

  /**
   * One letter or space in the row; minX and maxX give its span in bitmap coordinates and strokes
   * caches its scaled paths for redraws.
   */
  class QueryToken {

    final long gestureId;
    final TouchGesture gesture;

    float maxX;
    float minX;

    private ArrayList<Path> strokes;


    /**
     * The left edge comes from the current cursor, so init must follow before any other token
     * changes it; gestureId is kept even for spaces, so same-id replacement also works on them.
     */
    QueryToken(TouchGesture _gesture, boolean isSpace) {
      strokes = new ArrayList<Path>();
      minX = mCursorPosition;

      gestureId = _gesture.getID();
      if (isSpace) {
        gesture = null;
      } else {
        gesture = _gesture;
      }
    }

    void init() {
      if (gesture == null) {
        mCursorPosition += LETTER_GAP + mSpaceWidth;
      } else {
        saveInk(gesture);
      }
      // maxX is taken after the advance, so it includes the trailing gap.
      maxX = mCursorPosition;
    }

    private void saveInk(TouchGesture g) {
      // Scale gesture to fit in the specified size
      BoundingBox bound = g.getBoundingBox();

      float sy = mMaxLetterHeight / bound.height();
      float sx = mMaxLetterWidth / bound.width();
      // Uses the smaller factor so the glyph keeps its aspect ratio inside the box; a 70 by 140
      // bound in a 35 by 35 box gives sx 0.5 and sy 0.25, so scale 0.25 and a 17.5 by 35 glyph. A
      // zero width or height makes that factor infinite, so the other one wins.
      float scale = sx > sy ? sy : sx;

      // Center gesture within the specified size
      Matrix transform = new Matrix();
      transform.setTranslate(-bound.left, -bound.top);
      Matrix scaleMatrix = new Matrix();
      scaleMatrix.setScale(scale, scale);
      transform.postConcat(scaleMatrix);

      Matrix t = new Matrix();
      // Centres the scaled glyph vertically in the view height; the transform moves the bound to
      // the origin, scales it, then shifts it to the cursor.
      float offset = (getHeight() - bound.height() * scale) / 2;
      t.setTranslate(mCursorPosition, offset);
      transform.postConcat(t);

      int strokeCount = g.getStrokesCount();
      if (mCanvas != null) {
        Canvas canvas = mCanvas;
        ArrayList<Path> strokes = this.strokes;
        Paint paint = mPaint;

        for (int i = 0; i < strokeCount; i++) {
          TouchStroke strk = g.getStrokes().get(i);
          Path path = getPath(transform, strk);

          strokes.add(path);
          canvas.drawPath(path, paint);
        }
      }
      // The cursor advances by the scaled width plus the gap, whether or not any ink was drawn.
      mCursorPosition += LETTER_GAP + bound.width() * scale;
    }

    private Path getPath(Matrix transform, TouchStroke strk) {
      float x, y;
      float mX = 0, mY = 0;
      boolean pathGenerated = false;
      final float TOLERANCE = 3;

      // Resamples the stroke with GestureUtils.temporalSampling at 16, then maps the points into
      // bitmap coordinates.
      float[] points = GestureUtils.temporalSampling(strk, 16);
      transform.mapPoints(points);

      Path path = null;

      for (int i = 0, end = points.length - 1; i < end; i += 2) {
        x = points[i];
        y = points[i + 1];
        if (path == null) {
          path = new Path();

          path.moveTo(x, y);
          mX = x;
          mY = y;
        } else {
          float dx = Math.abs(x - mX);
          float dy = Math.abs(y - mY);
          // Points within 3 px of the last kept point on both axes are skipped; otherwise a
          // quadratic curve uses the last kept point as control and the midpoint as end, which
          // smooths the line.
          if (dx >= TOLERANCE || dy >= TOLERANCE) {
            // Setting a virtual end point in the middle of the movement
            float endX = (x + mX) / 2;
            float endY = (y + mY) / 2;

            path.quadTo(mX, mY, endX, endY);
            mX = x;
            mY = y;
            pathGenerated = true;
          }
        }
      }

      // A stroke that never moved far enough, such as a tap, is drawn as a 2 px circle at its
      // first point.
      if (!pathGenerated) {
        path = new Path();
        path.addOval(new RectF(points[0] - 1, points[1] - 1, points[0] + 1, points[1] + 1),
            Path.Direction.CCW);
      }
      return path;
    }

    /**
     * Same as init but clears cached paths and re-reads the left edge, since resize lays the row
     * out again from the start.
     */
    void resize() {
      strokes.clear();
      minX = mCursorPosition;

      if (gesture == null) {
        mCursorPosition += LETTER_GAP + mSpaceWidth;
      } else {
        saveInk(gesture);
      }
      maxX = mCursorPosition;
    }

    /**
     * Replays the cached paths; space tokens draw nothing.
     */
    void draw(Canvas canvas) {
      if (gesture != null) {
        Paint paint = mPaint;
        for (int i = 0, end = strokes.size(); i < end; i++) {
          canvas.drawPath(strokes.get(i), paint);
        }
      }
    }

  }

  /**
   * Accepts only a single stroke at least sSpaceThreshold wide that is either perfectly flat or
   * thin, with squareness at most 0.2, and whose orientation, folded into 0 to π/2, is at most
   * π/4.
   */
  private static boolean isSpace(TouchGesture g) {
    if (g.getStrokesCount() > 1) {
      return false;
    }

    TouchStroke s = g.getStrokes().get(0);

    // Too short to be a space
    if (s.boundingBox.width() < sSpaceThreshold) {
      return false;
    }

    // Zero height, it is a space
    if (s.boundingBox.height() == 0) {
      return true;
    }

    OrientedBoundingBox box = s.computeOrientedBoundingBox();

    // Squareness big enough, it is not a space
    if (box.squareness > 0.2f) {
      return false;
    }

    // Check whether it is a vertical line ('l' or '1') by
    // examining the orientation.

    // Normalize the angle between 0~pi/2
    float oriDegree = Math.abs(box.orientation);
    if (oriDegree > Math.PI / 2) {
      oriDegree = (float) Math.PI - oriDegree;
    }
    if (oriDegree > Math.PI / 4) {
      return false; // The line is not very vertical.
    }
    return true; // It is like a stick with mid-squareness.
  }

  /**
   * Reused for dirty rectangles so each append does not allocate a new Rect.
   */
  final Rect mTmpRect = new Rect();

  /**
   * Returns gestures in token order, with null in place of each space token.
   */
  public ArrayList<TouchGesture> getGestures() {
    final ArrayList<TouchGesture> tokens  = new ArrayList<TouchGesture>();
    ArrayList<QueryToken> items = mTokens;
    final int end = items.size();
    for (int i = 0; i < end; i++) {
      QueryToken token = items.get(i);
      tokens.add(token.gesture);
    }

    return tokens;
  }

  /**
   * True once onSizeChanged has created the offscreen canvas.
   */
  public boolean isCanvasReady() {
    return mCanvas != null;
  }
}
