/*
 * Handles a confirmation dialog on the settings screen. Only when the user accepts it and the
 * preference key is clear_history does it wipe stored search history: it deletes all rows from the
 * target, dictionary and log providers, clears the application's history object and records an
 * analytics event.
 */
package com.google.android.apps.gesturesearch;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.google.android.apps.gesturesearch.data.DictionaryConstants;
import com.google.android.apps.gesturesearch.data.LogConstants;
import com.google.android.apps.gesturesearch.data.TargetConstants;

/**
 * Proxy class used to define the action to be taken when a preference button
 * is clicked
 */
public class GShellDialogInterface extends DialogPreference {
    
    public GShellDialogInterface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if(positiveResult){
            Context context = getContext();
            // Any other key reaches this class with no effect, since only the clear-history key is
            // handled.
            if (GShellPreferences.CLEAR_HISTORY_KEY.equals(getKey())){
                getContext().getContentResolver().delete(TargetConstants.CONTENT_URI, null, null);
                getContext().getContentResolver().delete(DictionaryConstants.CONTENT_URI, null, null);                
                GShellApp.getApplication().getHistory().clearAll(context);
                getContext().getContentResolver().delete(LogConstants.CONTENT_URI, null, null);
                // Reported with label "l" and value 0 after all the deletions have run.
                AnalyticsWrapper.getInstance().trackEvent(getContext(), "settings",
                        GShellPreferences.CLEAR_HISTORY_KEY, "l", 0);
            } 
        }
    }    
}
