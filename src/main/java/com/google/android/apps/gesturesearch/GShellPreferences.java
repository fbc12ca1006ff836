/*
 * Runs the settings screen. onCreate loads the preference XML, fills in the version summary and
 * registers this activity as a shared-preference listener, which onDestroy removes again. onResume
 * and onSharedPreferenceChanged keep the writing-speed and double-flip summaries showing the
 * selected entries. Each change is reported to analytics, and the double-flip and usage-logging
 * values are also copied into the separate gesturesearch preference file. isAnalyticsEnabled lets
 * other code read the analytics setting without the activity.
 */
package com.google.android.apps.gesturesearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * GShell settings activity.
 */
public class GShellPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    /**
     * Used whenever analytics_tracking has never been set, both in isAnalyticsEnabled and when the
     * setting changes, so tracking is on by default.
     */
    public  static final boolean DEFAULT_USAGE_STATISTICS = true;    
    public  static final String WRITING_SPEED_KEY         = "writing_speed";
    public  static final String CLEAR_HISTORY_KEY         = "clear_history";
    public  static final String USAGE_STATISTICS          = "analytics_tracking";
    public  static final String VERSION_KEY               = "software_version";

    // Other Intent Actions
    public  static final String EXTRA_PREFERENCE_KEY    = "key";
    public  static final String EXTRA_PREFERENCE_VALUE  = "value";

    // Search settings
    public  static final String SEARABLE_APPS        = "searchable_apps";
    /**
     * Every key here starts with searchable_, so onSharedPreferenceChanged reports their changes
     * as booleans defaulting to true.
     */
    public  static final String SEARABLE_BROWSER     = "searchable_browser";
    public  static final String SEARABLE_CONTACTS    = "searchable_contacts";
    public  static final String SEARABLE_CONTACTS_ALL = "searchable_contacts_all";
    public  static final String SEARABLE_MUSIC       = "searchable_music";
    public  static final String SEARABLE_SETTINGS    = "searchable_settings";

    public static final String SEARCHABLE_CONTACTS_SOURCE = "searchable_contacts_source";
    public static final String SEARCHABLE_CONTACTS_REQUIRE_PHONE = "searchable_contacts_require_phone";

    /**
     * These are the values for the contacts source setting, which onSharedPreferenceChanged
     * reports through ContactsPreference.
     */
    public static final int VALUE_SEARCHABLE_CONTACTS_PHONE = 0;
    public static final int VALUE_SEARCHABLE_CONTACTS_ALL = 1;
    public static final int VALUE_SEARCHABLE_CONTACTS_NONE = 2;

    /**
     * Dialog id for the battery warning, which is shown when the double-flip setting is set above
     * 0 and is built in onCreateDialog.
     */
    private static final int DIALOG_BATTERY_KEY = 1;

    /**
     * These are looked up in onCreate and used without null checks in onResume and
     * onSharedPreferenceChanged, so the XML must define both keys.
     */
    private ListPreference mSpeedPreference;
    private ListPreference mDoubleFlipPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.gshell_preferences);
        
        EditTextPreference  appVersion = (EditTextPreference) findPreference(VERSION_KEY);
        String versionName = GShellApp.getApplication().getVersionName();
        int versionCode = GShellApp.getApplication().getVersionCode();
        // For example, version name 1.2 with code 7 gives the summary "1.2 Build id: 7".
        appVersion.setSummary(versionName + " Build id: " + versionCode);

        mSpeedPreference = (ListPreference) findPreference(WRITING_SPEED_KEY);
        mDoubleFlipPreference = (ListPreference) findPreference(GShellConstants.DOUBLE_FLIP_KEY);
        
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Summaries are refreshed on every resume so they show the current entry labels, not the
        // stored values.
        mSpeedPreference.setSummary(mSpeedPreference.getEntry());
        mDoubleFlipPreference.setSummary(
            getResources().getString(
                R.string.setting_sensor_sensitivity) +
                    mDoubleFlipPreference.getEntry() + "\n" +
                        getResources().getString(R.string.settings_summary_doubleflip));
        AnalyticsWrapper.getInstance().trackPageView(this, "/settings");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Set only for the analytics toggle, whose change is sent with alwaysTrackEvent instead of
        // trackEvent.
        boolean usesStatsIsKey = false;
        // Keys that match no branch below are reported with this placeholder value.
        String value = "v";
        if (key.equals(WRITING_SPEED_KEY)){
            mSpeedPreference.setSummary(mSpeedPreference.getEntry());
            value = mSpeedPreference.getValue();
        } else if (key.equals(GShellConstants.DOUBLE_FLIP_KEY)){
            mDoubleFlipPreference.setSummary(getResources().getString(R.string.setting_sensor_sensitivity) +
                    mDoubleFlipPreference.getEntry() + "\n" + getResources().getString(R.string.settings_summary_doubleflip));
           
            // List preferences store strings, so the value is parsed; an unset key parses the
            // default "0" to 0.
            int doubleFlipSetting = Integer.parseInt(sharedPreferences.getString(GShellConstants.DOUBLE_FLIP_KEY,
                    Integer.toString(GShellConstants.DEFAULT_DOUBLE_FLIP_VALUE)));
            // Copied as an int into the gesturesearch file (mode 0 is private), which is separate
            // from the default preferences this screen edits.
            SharedPreferences prefs = getSharedPreferences(GShellConstants.PREF_FILE_NAME, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(GShellConstants.DOUBLE_FLIP_KEY, doubleFlipSetting);
            editor.commit();
            GShell.checkDoubleFlip(this, doubleFlipSetting);
            if (doubleFlipSetting > 0) {
                showDialog(DIALOG_BATTERY_KEY);
            }
            value = mDoubleFlipPreference.getValue();
        } else if (key.equals(GShellConstants.LOG_USAGE_KEY)) {
            // Usage logging defaults to off here and is mirrored as a boolean into the
            // gesturesearch file.
            boolean track = sharedPreferences.getBoolean(GShellConstants.LOG_USAGE_KEY, false);
            SharedPreferences prefs = getSharedPreferences(GShellConstants.PREF_FILE_NAME, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(GShellConstants.LOG_USAGE_KEY, track);            
            editor.commit();
            value = Boolean.toString(track);
        } else if (key.equals(USAGE_STATISTICS)) {
            usesStatsIsKey = true;
            boolean track = sharedPreferences.getBoolean(key, DEFAULT_USAGE_STATISTICS);
            AnalyticsWrapper.getInstance().setUsageLogging(track);
            value = Boolean.toString(track);
        } else if (key.equals(SEARCHABLE_CONTACTS_SOURCE)) {
            // Reported as the integer that ContactsPreference derives from the default
            // preferences. This branch must stay ahead of the searchable_ prefix branch, which
            // would otherwise catch this key.
            value = Integer.toString(ContactsPreference.getContactsSourcePreference(
                    PreferenceManager.getDefaultSharedPreferences(this)));
        } else if (key.startsWith("searchable_")) {
            // Generic handling for the remaining searchable_ switches.
            value = Boolean.toString(sharedPreferences.getBoolean(key, true));
        }
        
        if (usesStatsIsKey){
            AnalyticsWrapper.getInstance().alwaysTrackEvent(this, "settings", key, value,
            1);
        } else {
            AnalyticsWrapper.getInstance().trackEvent(this, "settings", key, value,
                    1);
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Unknown ids return null.
        AlertDialog dialog = null;
        switch (id) {
            case DIALOG_BATTERY_KEY:
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.settings_dialog_doubleflip));
                builder.setPositiveButton(
                    getResources().getString(R.string.button_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Dismisses through the activity's managed-dialog id, matching the
                            // showDialog call.
                            dismissDialog(DIALOG_BATTERY_KEY);
                        }
                });
                dialog = builder.create();
                break;
        }
        return dialog;
    }
    
    /**
     * Reads the analytics toggle from the default preferences, returning true when it was never
     * set.
     */
    public static boolean isAnalyticsEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(GShellPreferences.USAGE_STATISTICS, DEFAULT_USAGE_STATISTICS);
    }
}
