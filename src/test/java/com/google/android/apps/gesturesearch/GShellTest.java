/*
 * Launches the app the way a home screen would, then checks that the main screen becomes ready for
 * gestures with its query view and result list showing.
 */
package com.google.android.apps.gesturesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class GShellTest {

  @Test
  public void launcherOpensTheMainScreen() {
    Phone phone = Phone.install(RuntimeEnvironment.getApplication());
    // The launch intent is resolved through the package manager so that it names the exact
    // activity the manifest declares for the launcher category, rather than a class picked by
    // hand.
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage("com.google.android.apps.gesturesearch");
    launch.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(launch, 0).getComponentInfo().getComponentName());
    GShell shell = Robolectric.buildActivity(GShell.class, launch).setup().get();
    assertTrue(phone.waitUntil(() -> shell.getGestureOverlay().isEnabled(), 10000));
    assertEquals(View.VISIBLE, shell.getGestureQuery().getVisibility());
    assertEquals(View.VISIBLE, shell.getModel().getAbsListView().getVisibility());
  }
}
