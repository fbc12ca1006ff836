package com.google.android.apps.gesturesearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * DialogPreference representing the "searchable contacts" option.
 *
 */
public class ContactsPreference extends DialogPreference {
  /**
   * These values are stored under "searchable_contacts_source", so renumbering them would change
   * the meaning of saved settings.
   */
  public static final int SEARCHABLE_CONTACTS_SOURCE_ALL = 0;
  public static final int SEARCHABLE_CONTACTS_SOURCE_SELECTED = 1;
  public static final int SEARCHABLE_CONTACTS_SOURCE_NONE = 2;

  public ContactsPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Not persisted by PreferenceManager, because onDialogClosed writes both keys itself in one
    // commit.
    setPersistent(false);
    setSummary(computeSummary(getContext()));
  }

  /**
   * A new helper is built each time the dialog opens, so confirmed starts out false every time.
   */
  @Override
  protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    // This dialog uses the helper to initialize it.
    helper = new ContactsPreferenceDialogHelper(getContext());
    helper.initDialogBuilder(getContext(), builder);
  }

  private ContactsPreferenceDialogHelper helper;

  @Override
  protected void onDialogClosed(boolean positiveResult) {
    // positiveResult is not used. Only the helper's OK listener sets confirmed, and helper exists
    // only after onPrepareDialogBuilder has run.
    if (helper.isConfirmed()) {
      // We only need to persist the option if OK was clicked. We manually persist because we're
      // managing two different settings (for backwards compatibility), and it's much easier to do
      // that here in a transactional way than to rely on PreferenceManager persisting the
      // preference (both settings might be written sometimes, but at least they're written
      // atomically. We don't rely the fact that this object is non-persistent.)
      SharedPreferences.Editor editor = getSharedPreferences().edit();
      editor.putBoolean(GShellPreferences.SEARCHABLE_CONTACTS_REQUIRE_PHONE,
          helper.getContactsRequirePhone());
      editor.putInt(GShellPreferences.SEARCHABLE_CONTACTS_SOURCE, helper.getContactsSource());
      editor.commit();
      // Recomputed after the commit so the summary reads the values just written.
      setSummary(computeSummary(getContext()));
    }
    super.onDialogClosed(positiveResult);
  }

  /**
   * Returns the current contacts source preference setting from the shared preferences.
   * Support is given for backwards compatibility (e.g. even if the
   * "searchable_contacts_source" setting is missing, we may be
   * able to give a result based on the old setting(s)).
   *
   * @param prefs the shared preferences holding the current settings
   * @return the current contacts source preference (one of the SEARCHABLE_CONTACTS_SOURCE_*
   *         constants)
   */
  @SuppressWarnings("deprecation")
  public static int getContactsSourcePreference(SharedPreferences prefs) {
    // If neither the new key nor the old keys exist, the result is ALL.
    int result = SEARCHABLE_CONTACTS_SOURCE_ALL;
    if (prefs.contains(GShellPreferences.SEARCHABLE_CONTACTS_SOURCE)) {
      // New setting takes precedence and we don't look at the old ones.
      result = prefs.getInt(GShellPreferences.SEARCHABLE_CONTACTS_SOURCE,
          SEARCHABLE_CONTACTS_SOURCE_ALL);
    } else if (prefs.contains(GShellPreferences.SEARABLE_CONTACTS)) {
      // New setting doesn't exist, let's see if the old ones do...
      if (prefs.getBoolean(GShellPreferences.SEARABLE_CONTACTS_ALL, false)) {
        result = SEARCHABLE_CONTACTS_SOURCE_ALL;
      } else {
        // The old keys map this way: all=true gives ALL, all=false with contacts=true gives ALL,
        // and contacts=false gives NONE. They never produce SELECTED.
        if (prefs.getBoolean(GShellPreferences.SEARABLE_CONTACTS, false)) {
          result = SEARCHABLE_CONTACTS_SOURCE_ALL;
        } else {
          result = SEARCHABLE_CONTACTS_SOURCE_NONE;
        }
      }
    }
    return result;
  }

  /**
   * Returns the current phone-require preference setting from the shared preferences.
   * Support is given for backwards compatibility (e.g. even if the
   * "searchable_contacts_require_phone" setting is missing, we may
   * be able to give a result based on the old checkbox setting(s)).
   *
   * @param prefs the shared preferences holding the current settings
   * @return true if only contacts with phone numbers should be shown, false otherwise
   */
  @SuppressWarnings({"deprecation", "JavadocReference"})
  public static boolean getContactsRequirePhonePreference(SharedPreferences prefs) {
    // Defaults to true when no key is present.
    boolean result = true;
    // With only old keys present, the result is contacts && !all. For example, all=false and
    // contacts=true give true, while all=true or contacts=false give false.
    if (prefs.contains(GShellPreferences.SEARCHABLE_CONTACTS_REQUIRE_PHONE)) {
      // New setting takes precedence (we don't look at the old setting).
      result = prefs.getBoolean(GShellPreferences.SEARCHABLE_CONTACTS_REQUIRE_PHONE, false);
    } else if (prefs.contains(GShellPreferences.SEARABLE_CONTACTS)) {
      // New setting doesn't exist, is the old one (from which we can infer a value)?
      result = !(prefs.getBoolean(GShellPreferences.SEARABLE_CONTACTS_ALL, false) ||
               !prefs.getBoolean(GShellPreferences.SEARABLE_CONTACTS, false));
    }
    return result;
  }

  /**
   * Returns the summary of the current searchable contacts preference as a human-readable
   * string appropriate for displaying to the user using a TextView.
   *
   * @param context the Context to use for retrieving information from the Android framework
   * @return the current searchable contacts preference as a human-readable string
   */
  public static String computeSummary(Context context) {
      // WARNING: not very efficient (e.g. not easily cacheable), right now it's optimized
      // for simplicity.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      int source = getContactsSourcePreference(prefs);
      boolean requirePhone = getContactsRequirePhonePreference(prefs);
      Resources resources = context.getResources();
      // Any source other than ALL or SELECTED, including an unknown stored int, shows the "none"
      // summary, and requirePhone is ignored in that case.
      return (source == SEARCHABLE_CONTACTS_SOURCE_ALL) ?
          (requirePhone ?
              resources.getString(R.string.settings_searchable_contacts_source_all_with_phone_summary) :
              resources.getString(R.string.settings_searchable_contacts_source_all_summary)
          ) :
          (source == SEARCHABLE_CONTACTS_SOURCE_SELECTED) ?
          (requirePhone ?
              resources.getString(
                  R.string.settings_searchable_contacts_source_selected_with_phone_summary) :
              resources.getString(
                  R.string.settings_searchable_contacts_source_selected_summary)
          ) :
          resources.getString(R.string.settings_searchable_contacts_source_none_summary);
  }

  /**
   * Helper for initializing the common parts of the contacts preference dialogs.
   *
   */
  public static class ContactsPreferenceDialogHelper {
    /**
     * Holds the dialog state for a single showing. source and requirePhone only mean something
     * once confirmed is true.
     */
    private Context context;
    private View dialogView;
    private View[] itemSources;
    private View itemPhoneNumber;
    private RadioButton[] rbSourceGroup;
    private RadioButton rbAll;
    private RadioButton rbSelected;
    private RadioButton rbNone;
    private CheckBox cbPhoneNumber;
    private boolean confirmed;
    private int source;
    private boolean requirePhone;

    public ContactsPreferenceDialogHelper(Context ctxt) {
      context = ctxt;
      confirmed = false;
    }

    public int getContactsSource() {
      return source;
    }

    public boolean getContactsRequirePhone() {
      return requirePhone;
    }

    public boolean isConfirmed() {
      return confirmed;
    }

    /**
     * The context parameter shadows the field. Inflation uses the parameter, and initDialogView
     * uses the field.
     */
    public void initDialogBuilder(Context context, AlertDialog.Builder builder) {
      // Dialog
      dialogView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
          .inflate(R.layout.contacts_pref, null);

      // Controls
      itemSources = new View[] {
          dialogView.findViewById(R.id.item_all),
          dialogView.findViewById(R.id.item_selected),
          dialogView.findViewById(R.id.item_none)
      };
      itemPhoneNumber = dialogView.findViewById(R.id.item_phone_number);
      rbAll = (RadioButton)dialogView.findViewById(R.id.radio_all);
      rbSelected = (RadioButton)dialogView.findViewById(R.id.radio_selected);
      rbNone = (RadioButton)dialogView.findViewById(R.id.radio_none);
      // Must follow the same order as itemSources (all, selected, none), because index i pairs
      // each row with its radio button.
      rbSourceGroup = new RadioButton[] { rbAll, rbSelected, rbNone };
      cbPhoneNumber = (CheckBox)dialogView.findViewById(R.id.check_phone_number);

      // Set up event handling
      for (int i = 0, count = itemSources.length; i < count; i++) {
        final RadioButton rb = rbSourceGroup[i];
        itemSources[i].setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // This triggers the onCheckedChanged listener below, which unchecks the other buttons.
            rb.setChecked(true);
          }
        });
      }
      for (int i = 0, count = rbSourceGroup.length; i < count; i++) {
        rbSourceGroup[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              // Emulate mutual exclusiveness of radio buttons because not doing so will mean that
              // each radio button in the group can be checked individually and this will cause
              // problems when item views are clicked directly if the radio buttons is not visible
              // or just misses out part of the view (e.g. this would mean that a selected item
              // would not visually tell you it's selected, or the settings would not have a
              // selection applied, or both of that at the same time...)
              for (RadioButton rbSource : rbSourceGroup) {
                // Each setChecked(false) calls the listener again with isChecked false, and that
                // call does nothing, so there is no recursion.
                if (rbSource != buttonView) {
                  rbSource.setChecked(false);
                }
              }
              // Enable/disable the phone flag according to the the source group setting
              if (buttonView == rbNone) {
                  // If "None" was selected, make sure the phone flag isn't included (this is to
                  // make the data stored in the settings less surprising because now clients of
                  // the settings don't have to understand this interdependency).
                  cbPhoneNumber.setChecked(false);
              }
              // The phone flag cannot be changed while NONE is selected.
              boolean enable = (buttonView != rbNone);
              cbPhoneNumber.setEnabled(enable);
              itemPhoneNumber.setEnabled(enable);
              itemPhoneNumber.findViewById(R.id.title_phone_number).setEnabled(enable);
            }
          }
        });
      }
      itemPhoneNumber.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clicking this entire item will toggle the checkbox, we're relying on the fact that
          // the same listener is not reentrant.
          cbPhoneNumber.setChecked(!cbPhoneNumber.isChecked());
        }
      });

      // Set initial values
      initDialogView();

      // Initialize the builder
      builder.setView(dialogView);
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Values are captured only on OK. A cancel leaves confirmed false, and nothing is saved.
          confirmed = true;
          requirePhone = cbPhoneNumber.isChecked();
          if (rbAll.isChecked()) {
            source = SEARCHABLE_CONTACTS_SOURCE_ALL;
          } else if (rbSelected.isChecked()) {
            source = SEARCHABLE_CONTACTS_SOURCE_SELECTED;
          } else {
            source = SEARCHABLE_CONTACTS_SOURCE_NONE;
          }
        }
      });
    }

    private void initDialogView() {
      // Restore setting
      SharedPreferences prefs =
          PreferenceManager.getDefaultSharedPreferences(context);
      // (we currently only ever use the combined setting when we pass in the shared prefs but not
      // when actually persisting anything)
      int source = getContactsSourcePreference(prefs);
      boolean requirePhone = getContactsRequirePhonePreference(prefs);
      // An unknown stored value leaves every radio unchecked. Pressing OK then saves NONE.
      switch (source) {
        case SEARCHABLE_CONTACTS_SOURCE_ALL:
          rbAll.setChecked(true);
          break;
        case SEARCHABLE_CONTACTS_SOURCE_SELECTED:
          rbSelected.setChecked(true);
          break;
        case SEARCHABLE_CONTACTS_SOURCE_NONE:
          rbNone.setChecked(true);
          break;
      }
      // Runs after the radio is set, so the stored flag overrides the clear done by the None
      // listener. The checkbox stays disabled in that case.
      cbPhoneNumber.setChecked(requirePhone);
    }
  }
}
