/*
 * Reacts to device broadcasts for the motion feature. When the user unlocks the device, it starts
 * the contacts observer service and, if the stored double-flip setting is nonzero, starts
 * DoubleFlipService with that setting in the "setting" extra. Screen and dock broadcasts are
 * handled only when the receiving context is itself a DoubleFlipService; each one sets a flag on
 * the service and then resumes or pauses it.
 */
package com.google.android.apps.gesturesearch.motion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.apps.gesturesearch.ContactsObserverService;
import com.google.android.apps.gesturesearch.GShellConstants;

public class ScreenStateReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (Intent.ACTION_USER_PRESENT.equals(action)) {
      Intent autoContactsService = new Intent(context, ContactsObserverService.class);
      context.startService(autoContactsService);

      SharedPreferences prefs =
          context.getSharedPreferences(GShellConstants.PREF_FILE_NAME, Context.MODE_PRIVATE);
      // The default constant applies only when no value has been stored under the double-flip key.
      int setting = prefs.getInt(GShellConstants.DOUBLE_FLIP_KEY,
          GShellConstants.DEFAULT_DOUBLE_FLIP_VALUE);
      // A stored value of zero leaves the double-flip service unstarted.
      if (setting != 0) {
        Intent doubleFlipService = new Intent(context, DoubleFlipService.class);
        doubleFlipService.putExtra("setting", setting);
        context.startService(doubleFlipService);
      }
    } else if (context instanceof DoubleFlipService) {
      // Screen and dock actions need the service instance, so for any other context they are
      // ignored.
      DoubleFlipService service = (DoubleFlipService) context;
      if (Intent.ACTION_SCREEN_ON.equals(action)) {
        service.setScreenOn(true);
        service.resume();
      } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        service.setScreenOn(false);
        service.pause();
      } else if (Intent.ACTION_DOCK_EVENT.equals(action)) {
        Bundle extras = intent.getExtras();
        int state = extras.getInt(Intent.EXTRA_DOCK_STATE);
        if (state == Intent.EXTRA_DOCK_STATE_UNDOCKED) {
          service.setUndocked(true);
          service.resume();
        } else {
          // Any dock state other than undocked sets undocked to false and pauses the service.
          service.setUndocked(false);
          service.pause();
        }
      }
    }
  }
}
