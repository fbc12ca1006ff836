/*
 * Shows a privacy notice and records the consent choice made for the caller that launched it. The
 * invoker name comes from the launching intent's extra on first creation and from saved state
 * after recreation. Cancel returns RESULT_CANCELED and stores nothing. OK inserts a row pairing
 * the invoker with the checkbox state into the package content provider, then returns RESULT_OK.
 */
package com.google.android.apps.gesturesearch;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.apps.gesturesearch.data.PackageConstants;

/**
 * This activity displays the privacy notice and asks the user to choose
 * whether or not they agree to allow their data to be collected for evaluation
 * purposes.
 */
public class PrivacyActivity extends Activity {
  public static final String INVOKER_ATTR = "invoker";

  private String invoker = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A non-null bundle means the activity is being recreated, so the launching intent's extra is
    // read only on first creation.
    if (savedInstanceState != null) {
      invoker = savedInstanceState.getString(INVOKER_ATTR);
    } else {
      Intent intent = getIntent();
      invoker = intent.getStringExtra(INVOKER_ATTR);
    }

    setContentView(R.layout.applog);
    ((TextView) findViewById(R.id.privacy_link)).setMovementMethod(LinkMovementMethod.getInstance());

    ((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
      }
    });
    ((Button) findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        CheckBox agree = (CheckBox) findViewById(R.id.agree);
        // Remember user's choice.
        ContentValues values = new ContentValues();
        values.put("package", invoker);
        // Stored as 1 when the agree box is ticked and 0 otherwise, so a refusal is recorded too.
        values.put("ga", (agree.isChecked() ? 1 : 0));
        getContentResolver().insert(PackageConstants.CONTENT_URI, values);

        setResult(Activity.RESULT_OK);
        finish();
      }
    });
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(INVOKER_ATTR, invoker);
  }
}
