package com.google.android.apps.gesturesearch;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.apps.gesturesearch.data.IndexConstants;
import com.google.android.apps.gesturesearch.data.QueryHistoryProvider;
import com.google.android.apps.gesturesearch.data.TargetConstants;
import com.google.android.apps.gesturesearch.search.Index;
import com.google.android.apps.gesturesearch.search.Indexer;
import com.google.android.apps.gesturesearch.search.SearchItemView;
import com.google.research.reflection.predictor.PredictorWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * A base abstract class of the provider for the gesture extension AppWidgets.
 */
public abstract class GShellAppWidgetProvider extends AppWidgetProvider {
    // An extra in the intent sent from the AppWidget.
    public static final String EXTRA_TYPE =
        "com.google.android.apps.gesturesearch.TYPE";
    
    // An extra in the intent sent from the AppWidget.
    public static final String EXTRA_NAME =
        "com.google.android.apps.gesturesearch.NAME";    

    // An extra in the intent sent from the AppWidget.
    public static final String EXTRA_POS =
        "com.google.android.apps.gesturesearch.POSITION";

    public static final String LOG_TAG = GShellAppWidgetProvider.class
            .getSimpleName();

    /**
     * A little structure to describe the information of a top level object.
     */
    public static class GShellAppWidgetItem {
        public String name;
        public int type;
        public Bitmap icon;

        /**
         * Returns null for a null index. A BitmapDrawable icon is reused as is; any other drawable
         * is rendered at its intrinsic size into a new ARGB_8888 bitmap.
         */
        public static GShellAppWidgetItem createItem(Context context, Index index) {
            if (index == null) {
                return null;
            }

            GShellAppWidgetItem item = new GShellAppWidgetItem();
            item.name = index.mOriginalName;
            item.type = index.mItemType;
            Drawable icon = SearchItemView.findIcon(context, index);
            if (icon instanceof BitmapDrawable) {
                    item.icon = ((BitmapDrawable) icon).getBitmap();
            } else {
                int width = icon.getIntrinsicWidth();
                int height = icon.getIntrinsicHeight();
                item.icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(item.icon);
                // The bounds must match the new bitmap so the drawable fills it exactly.
                icon.setBounds(0, 0, width, height);
                icon.draw(canvas);
            }

            return item;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // Each widget is redrawn before the superclass call, so every id in the array gets its own
        // update.
        final int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Updates a particular widget.
     * 
     * @param context context object
     * @param appWidgetManager widget manager
     * @param widgetId ID of the widget to update
     */
    abstract void updateWidget(Context context,
            AppWidgetManager appWidgetManager, int widgetId);

    /**
     * Looks up the index based on the search result descriptor.
     *
     * @param context context object
     * @param cr content resolver
     * @param name name of the index
     * @param type item type of the index
     * @return the index, or null if not found
     */
    public static Index findIndex(Context context, ContentResolver cr,
        String name, int type) {

        Index index = null;
        // Rows are matched on both type and name. Only the first row is read, and no sort order is
        // given, so with duplicates any one of them may come back.
        Cursor cursor = cr.query(IndexConstants.getForegroundContentURI(context),
                                 IndexConstants.PROJECTION,
                                 "itemtype = ? AND itemname = ?",
                                 new String[] {
                                     Integer.toString(type),
                                     name
                                 },
                                 null);
        try {
            if (cursor.moveToFirst()) {
                // The cursor row is read into an object from Index.borrowIndex().
                index = Index.readIndexFromCursor(cursor, Index.borrowIndex());
            }

        } finally {
            // The cursor is closed even when reading the row throws.
            cursor.close();
        }
        return index;
    }

    public static Index findAppIndex(Context context, ContentResolver cr,
        String fullClassName) {

        Index index = null;
        // Matches APPLICATION rows whose params column equals the given string; only the first
        // match is used.
        Cursor cursor = cr.query(IndexConstants
                                 .getForegroundContentURI(context),
                IndexConstants.PROJECTION,
                "itemtype = ? AND params = ?",
                new String[] {
                    Integer.toString(Indexer.APPLICATION),
                    fullClassName
                },
                null);
        try {
            if (cursor.moveToFirst()) {
                index = Index.readIndexFromCursor(cursor, Index.borrowIndex());
            }
        } finally {
            cursor.close();
        }
        return index;
    }

    /**
     * Looks up the index of most frequently contacted contact.
     *
     * @param context context object
     * @param cr content resolver
     * @return GShellAppWidgetItem object describing the contact, or null
     *  if it couldn't be found.
     */
    public static GShellAppWidgetItem findMostCalledContact(Context context, ContentResolver cr) {
        Index index = null;
        // The rows are sorted by weight descending, so the first row is the highest-weighted
        // CONTACTS item.
        Cursor cursor = cr.query(IndexConstants.getForegroundContentURI(context),
                                 IndexConstants.PROJECTION,
                                 "itemtype = ?",
                                 new String[] {
                                     Integer.toString(Indexer.CONTACTS)
                                 },
                                 "weight desc");
        try {
            if (cursor.moveToFirst()) {
                index = Index.readIndexFromCursor(cursor, Index.borrowIndex());
            }
        } finally {
            cursor.close();
        }

        if (index != null) {
            return GShellAppWidgetItem.createItem(context, index);
        }

        return null;
    }
    
    /**
     * Attempts to retrieve a search result given an item's target ID.
     *
     * @param context the context used to access the index content provider.
     * @param cr the ContentResolver to access the target content provider.
     * @param targetId the target ID
     * @return a GShellAppWidgetItem, or null if the search result could not be found
     */
    public static GShellAppWidgetItem retrieveAppWidgetItemFromTargetId(
        Context context, ContentResolver cr, int targetId) {
        Index index = null;
        GShellAppWidgetItem item = null;
        
        Cursor cursor =
            cr.query(TargetConstants.CONTENT_URI,
                     TargetConstants.PROJECTION,
                     "_id = " + targetId,
                     null, null);
        try {
            if (cursor.moveToFirst()) {
                // Columns 1 and 2 of TargetConstants.PROJECTION are read as the item name and item
                // type.
                String itemName = cursor.getString(1);
                int itemType = cursor.getInt(2);

                index = findIndex(context, cr, itemName, itemType);
                // If findIndex finds nothing, createItem returns null, so a target with no
                // matching index yields null.
                item = GShellAppWidgetItem.createItem(context, index);
            }
        } finally {
            cursor.close();
        }

        return item;
    }

    /**
     * Only the first offset slots are scanned and null slots are skipped. A match needs both the
     * name and the type to be equal.
     */
    private static boolean containsItem(GShellAppWidgetItem[] widgetItems, int offset, String label, int type) {
        for (int i = 0; i < offset; i++) {
            if (widgetItems[i] != null && widgetItems[i].name.equals(label) &&
                    widgetItems[i].type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry is a package and an activity class joined by '*'. It is matched against the
     * params column in findAppIndex and used in this order as a last-resort filler.
     */
    private static final String[] DEFAULT_APP_FULL_NAMES = {
        "com.android.vending*com.android.vending.AssetBrowserActivity",
        "com.google.android.apps.plus*com.google.android.apps.plus.phone.HomeActivity",
        "com.google.android.apps.maps*com.google.android.maps.MapsActivity",
        "com.google.android.deskclock*com.android.deskclock.DeskClock"
    };

    /**
     * Queries the history in the history provider for the top recently clicked
     * items.
     *
     * @param context The context to access the provider.
     * @param maxItems The maximum number of items that are queried.
     * @return the array of GShellAppWidgetItem ordered in decreasing frequency.
     */
    public static GShellAppWidgetItem[] queryRecentClicks(Context context, int maxItems)
    {
        // Fills up to maxItems slots from four sources in priority order: predictor ranking,
        // summed history weights, the highest-weighted CONTACTS item, then the default apps. Slots
        // left unfilled stay null. Predictor slots are not checked for duplicates and may be null
        // when a target lookup fails. Later sources skip anything already present.
        ContentResolver cr = context.getContentResolver();
        GShellAppWidgetItem[] topHits = new GShellAppWidgetItem[maxItems];
        int widgetCount = 0;
 
        // Get the most likely items from the predictor.
        PredictorWrapper predictor = GShellApp.loadPredictor(context);
        if (!predictor.getTargets().isEmpty()) {
            Calendar now = Calendar.getInstance();
            // scores is indexed by the Integer value of each target entry.
            final float[] scores = predictor.predict(now, 0,  0, 0, 0);
            
            // Order and cut the targets.
            ArrayList<Map.Entry<String, Integer>> targets =
                new ArrayList<Map.Entry<String, Integer>>(
                        predictor.getTargets().entrySet());
            // rhs is compared first, so the order is highest score first. Example: with scores
            // {0.2, 0.9}, "a"->0 and "b"->1, the order is b then a.
            Collections.sort(targets, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> lhs,
                                       Map.Entry<String, Integer> rhs) {
                        return Float.compare(scores[rhs.getValue()],
                                             scores[lhs.getValue()]);
                    }
                });
            
            for (int i = 0; i < targets.size() && widgetCount < maxItems; i++) {
                String target = targets.get(i).getKey();
                // Target keys must be decimal target ids; a non-numeric key throws
                // NumberFormatException.
                int targetId = Integer.parseInt(target);
                topHits[widgetCount++] =
                    retrieveAppWidgetItemFromTargetId(
                            context, cr, targetId);
            }
        }
 
        // Fill in the gaps with the most heavily weighted targets in the history.
        if (widgetCount < maxItems) {
            QueryHistoryProvider.DatabaseHelper dbHelper =
                new QueryHistoryProvider.DatabaseHelper(context);
            SQLiteDatabase readOnlyDb = dbHelper.getReadableDatabase();
            // Sums the weight per cii over rows with package -1, highest total first. Example:
            // rows (cii 7, w 2), (7, 3) and (9, 4) give 7 (total 5), then 9 (total 4).
            Cursor cursor = readOnlyDb.rawQuery(String.format(
                    "select %s, SUM(%s) as weight_sum from %s where %s = ? group by %s order by weight_sum desc",
                    "cii",
                    "weight",
                    QueryHistoryProvider.getDictTableName(),
                    "package",
                    "cii"),
                    new String[] {GShellApp.INVOKER_GESTURE_SEARCH_ID});
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int targetId = cursor.getInt(0);
                        GShellAppWidgetItem item =
                                retrieveAppWidgetItemFromTargetId(context, cr, targetId);
                        if (item != null &&
                                !containsItem(topHits, widgetCount, item.name, item.type)) {
                            topHits[widgetCount++] = item;
                            // Stops reading the cursor as soon as the array is full.
                            if (widgetCount >= maxItems) {
                                break;
                            }
                        }
                    } while (cursor.moveToNext());
                }

            } finally {
                cursor.close();
                dbHelper.close();
            }
        }

        // If still have gaps, fill in the most-contacted contact.
        if (widgetCount < maxItems) {
            // This source adds at most one item.
            GShellAppWidgetItem item = findMostCalledContact(context, cr);
            if (item != null && !containsItem(topHits, widgetCount, item.name, item.type)) {
                topHits[widgetCount++] = item;
            }
        }

        // If still have gaps, fill in the predefined items.
        if (widgetCount < maxItems) {
            for (int i = 0; i < DEFAULT_APP_FULL_NAMES.length && widgetCount < maxItems; i++) {
                // Default apps that are not in the index give a null item and are skipped.
                GShellAppWidgetItem item = GShellAppWidgetItem.createItem(
                        context, findAppIndex(context, cr, DEFAULT_APP_FULL_NAMES[i]));
                if (item != null && !containsItem(topHits, widgetCount, item.name, item.type)) {
                    topHits[widgetCount++] = item;
                }
            }
        }

        return topHits;
    }
}
