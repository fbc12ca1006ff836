/*
 * Shows a dialog-styled welcome or what's-new screen that lists five searchable sources, lets the
 * user toggle them and ask for a home-screen shortcut, and saves the choices when Done is pressed.
 * The parallel arrays share one row order: contacts at index 0, then apps, settings, music and
 * browser. The adapter draws each row from these arrays and tags it with its position.
 * onItemClicked and onCheckboxClicked read those tags to update selected[] or the shortcut flag.
 * The Done listener writes selected[1..4] to the default shared preferences, while contacts
 * choices are saved separately when their dialog closes.
 */
package com.google.android.apps.gesturesearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

public class StartActivity extends Activity {

    /**
     * Key used both for the launching intent's extra and for the saved instance state; its values
     * are TYPE_QUICK_START or TYPE_WHATS_NEW.
     */
    static final String START_TYPE = "starttype";
    static final int TYPE_QUICK_START = 0;
    static final int TYPE_WHATS_NEW = 1;

    /**
     * Chooses the title and intro text; it is saved in onSaveInstanceState so a recreated activity
     * shows the same text.
     */
    private int startType;

    /**
     * Set only by the shortcut checkbox (tag -1) and read by the Done listener.
     */
    private boolean createShortcut = false;

    /**
     * Five slots each, indexed by list position. selected holds a Boolean in slots 1..4 from
     * onCreate; slot 0 is written only by onCheckboxClicked.
     */
    final String titles[] = new String[5];
    final String infos[] = new String[5];
    final Object selected[] = new Object[5];
    final Class<?> preferenceTypes[] = new Class<?>[5];
    final String entriesMap[][] = new String[5][];

    private SharedPreferences settings;
    /**
     * Replaced on every contacts click; the dismiss listener reads this field rather than a local.
     */
    private ContactsPreference.ContactsPreferenceDialogHelper helper;
    private ArrayAdapter<String> adapter;
    private ListView sources;

    @Override
    protected void onCreate(Bundle icicle) {
        // Set up activity as floating dialog.
        GShell.stylizeActivityAsDialog(this);

        super.onCreate(icicle);

        setContentView(R.layout.start);

        // Saved state wins over the intent; an intent without the extra falls back to quick start.
        if (icicle != null) {
            startType = icicle.getInt(START_TYPE);
        } else {
            startType = getIntent().getIntExtra(START_TYPE, TYPE_QUICK_START);
        }

        TextView text = (TextView) findViewById(R.id.intro);
        // Any value other than TYPE_WHATS_NEW gets the quick-start text.
        if (startType == TYPE_WHATS_NEW) {
            setTitle(getResources().getString(R.string.whatsnew_title));
            text.setText(getResources().getString(R.string.whatsnew_message));
        } else {
            setTitle(getResources().getString(R.string.intro_title));
            text.setText(getResources().getString(R.string.intro_message));
        }

        // Bold the separator
        ((TextView) findViewById(R.id.separator)).setTypeface(null, Typeface.BOLD);

        // ContactsPreference.class marks the row that opens a dialog instead of toggling; getView
        // and onItemClicked compare against it by identity.
        preferenceTypes[0] = ContactsPreference.class;
        preferenceTypes[1] = CheckBoxPreference.class;
        preferenceTypes[2] = CheckBoxPreference.class;
        preferenceTypes[3] = CheckBoxPreference.class;
        preferenceTypes[4] = CheckBoxPreference.class;

        titles[0] = getResources().getString(R.string.settings_searable_items_contacts);
        titles[1] = getResources().getString(R.string.settings_searable_items_apps);
        titles[2] = getResources().getString(R.string.settings_searable_items_settings);
        titles[3] = getResources().getString(R.string.settings_searable_items_music);
        titles[4] = getResources().getString(R.string.settings_searable_items_browser);

        // Built from the current contacts settings and recomputed on the row after the contacts
        // dialog closes.
        infos[0] = ContactsPreference.computeSummary(this);
        infos[1] = getResources().getString(R.string.settings_searable_items_apps_summary);
        infos[2] = getResources().getString(R.string.settings_searable_items_settings_summary);
        infos[3] = getResources().getString(R.string.settings_searable_items_music_summary);
        infos[4] = getResources().getString(R.string.settings_searable_items_browser_summary);

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults when unset: music off, the other three on. The Boolean casts in getView and the
        // Done listener rely on these slots being filled.
        selected[1] = settings.getBoolean(GShellPreferences.SEARABLE_APPS, true);
        selected[2] = settings.getBoolean(GShellPreferences.SEARABLE_SETTINGS, true);
        selected[3] = settings.getBoolean(GShellPreferences.SEARABLE_MUSIC, false);
        selected[4] = settings.getBoolean(GShellPreferences.SEARABLE_BROWSER, true);

        final LayoutInflater inflater = LayoutInflater.from(this);

        adapter = new ArrayAdapter<String>(this, R.layout.sourceitem, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one, so every visible property must
                // be reset below.
                View row = (convertView == null) ? inflater.inflate(R.layout.sourceitem, null)
                        : convertView;

                // onItemClicked reads this position back to find the row's slot in the arrays.
                row.setTag(Integer.valueOf(position));

                TextView title = (TextView) row.findViewById(R.id.title);
                title.setText(getItem(position));

                TextView info = (TextView) row.findViewById(R.id.info);
                info.setText(infos[position]);

                CheckBox check = (CheckBox) row.findViewById(R.id.check);
                // The contacts row hides its check, so a recycled row shows it again.
                if (check != null) {
                    if (preferenceTypes[position] == ContactsPreference.class) {
                        // don't show check for contacts
                        check.setVisibility(View.GONE);
                    } else {
                        check.setVisibility(View.VISIBLE);
                        check.setChecked((Boolean) selected[position]);
                        // onCheckboxClicked reads this tag to know which selected[] slot the box
                        // controls.
                        check.setTag(Integer.valueOf(position));
                    }
                }
                return row;
            }
        };

        // Tag -1 lets onCheckboxClicked route the shortcut box to createShortcut instead of into
        // selected[].
        findViewById(R.id.shortcut).setTag(Integer.valueOf(-1));
        sources = (ListView) findViewById(R.id.sources);
        sources.setAdapter(adapter);

        Button button = (Button) findViewById(R.id.done_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launcher install broadcast is sent before the preferences are written and
                // the activity finishes.
                if (createShortcut) {
                    Intent shortcutIntent = createShortcutIntent();
                    shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    sendBroadcast(shortcutIntent);
                }

                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(GShellPreferences.SEARABLE_APPS, (Boolean) selected[1]);
                editor.putBoolean(GShellPreferences.SEARABLE_SETTINGS, (Boolean) selected[2]);
                editor.putBoolean(GShellPreferences.SEARABLE_MUSIC, (Boolean) selected[3]);
                editor.putBoolean(GShellPreferences.SEARABLE_BROWSER, (Boolean) selected[4]);
                // commit() writes synchronously, so the values are stored before finish() closes
                // the screen.
                editor.commit();
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(START_TYPE, startType);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The screen closes whenever it stops, so leaving without pressing Done discards the
        // checkbox changes.
        finish();
    }

    /**
     * Takes a row view tagged with its index; the contacts row opens a dialog, and any other row
     * flips its checkbox and forwards to onCheckboxClicked, so tapping the row acts like tapping
     * the box.
     */
    public void onItemClicked(View view) {
        int index = (Integer) view.getTag();

        if (preferenceTypes[index] == ContactsPreference.class) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(titles[index])
                    .setNegativeButton(android.R.string.cancel, null);

            helper = new ContactsPreference.ContactsPreferenceDialogHelper(this);
            helper.initDialogBuilder(this, builder);

            AlertDialog dialog = builder.create();
            // Runs on both cancel and confirm; only a confirmed dialog writes the contacts source
            // and phone requirement, but the summary is refreshed either way.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (helper.isConfirmed()) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt(GShellPreferences.SEARCHABLE_CONTACTS_SOURCE,
                                helper.getContactsSource());
                        editor.putBoolean(GShellPreferences.SEARCHABLE_CONTACTS_REQUIRE_PHONE,
                                helper.getContactsRequirePhone());
                        editor.commit();
                    }
                    TextView info = (TextView) view.findViewById(R.id.info);
                    info.setText(ContactsPreference.computeSummary(StartActivity.this));
                }
            });
            dialog.show();
        } else {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
            checkBox.setChecked(!checkBox.isChecked());
            onCheckboxClicked(checkBox);
        }
    }

    /**
     * Example: the apps box (tag 1) checked sets selected[0] to true, refreshes the list, then
     * sets selected[1] to true.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        int index = (Integer) view.getTag();
        if (index == -1) {
            createShortcut = checked;
        } else {
            if (index == 1) {
                if (checked) {
                    // Checking apps also selects contacts.
                    selected[0] = true;
                    adapter.notifyDataSetChanged();
                }
            } else if (index == 0) {
                // Unchecking contacts also unchecks apps.
                if (!checked) {
                    selected[1] = false;
                    adapter.notifyDataSetChanged();
                }
            }
            // Written after the cross-updates so the clicked row keeps its own value.
            selected[index] = checked;
        }
    }

    /**
     * Builds the payload for the launcher's install-shortcut broadcast: the inner intent starts
     * GShell as a main/launcher entry in a new task, labelled with the app name and icon.
     */
    private Intent createShortcutIntent() {
        Intent shortcutIntent = new Intent();
        Intent actualIntent = new Intent(Intent.ACTION_MAIN);
        actualIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        actualIntent.setClassName("com.google.android.apps.gesturesearch",
                "com.google.android.apps.gesturesearch.GShell");
        actualIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actualIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(
                R.string.app_name));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.drawable.gesture_search_icon));
        shortcutIntent.putExtra("duplicate", false); // Just create once

        return shortcutIntent;
    }
}
