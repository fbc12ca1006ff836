/*
 * Runs as a service that feeds accelerometer and magnetometer readings, axis by axis, to a
 * Recognizer that holds a reference back to this service. launchGestureSearch opens the app's
 * launcher activity and logs an analytics event with the current sensitivity. Sensors are
 * registered only while the screen is on, the device is undocked and the keyguard is not
 * restricting input. onStartCommand reads the sensitivity, screen and dock state before calling
 * resume. A registration flag keeps registering and unregistering from doubling up.
 */
package com.google.android.apps.gesturesearch.motion;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.apps.gesturesearch.AnalyticsWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DoubleFlipService extends Service implements SensorEventListener {

  private static final String LOG_TAG = "DoubleFlipService";
  /**
   * Passed to registerListener as the sensor delay.
   */
  public static final int SENSOR_RATE = SensorManager.SENSOR_DELAY_GAME;
  // The intent string extra key.  The extra is integer type.
  public static final String DOUBLE_FLIP_SETTING = "setting";

  // One of the possible flip service sensitivity.
  public static final int LESS_SENSITIVE = 1;
  public static final int NORMAL = 2;
  public static final int SENSITIVE = 3;

  /**
   * NEW_TASK is set because an activity started from a Service context needs its own task.
   */
  private final static Intent LAUNCH_INTENT;
  static {
    LAUNCH_INTENT = new Intent(Intent.ACTION_MAIN);
    LAUNCH_INTENT.addCategory(Intent.CATEGORY_LAUNCHER);
    LAUNCH_INTENT.setClassName(
        "com.google.android.apps.gesturesearch",
        "com.google.android.apps.gesturesearch.GShell");
    LAUNCH_INTENT.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                           Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  private Recognizer recognizer;
  private ScreenStateReceiver screenStateReceiver = null;

  /**
   * Assumed true until onStartCommand queries the PowerManager.
   */
  private boolean isScreenOn = true;
  private boolean isUndocked = true;

  /**
   * pause resets the recognizer only when this flag shows listeners were actually removed.
   */
  private boolean isSensorListenerRegistered = false;

  @Override
  public void onCreate() {
    super.onCreate();
    recognizer = new Recognizer();
    recognizer.setDoubleFlipService(this);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    intentFilter.addAction(Intent.ACTION_DOCK_EVENT);
    screenStateReceiver = new ScreenStateReceiver();
    registerReceiver(screenStateReceiver, intentFilter);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    // Do not sticky
    if (intent == null) return Service.START_NOT_STICKY;

    // A missing or unknown value, such as the default 0, falls through to NORMAL.
    int sensitivity = intent.getIntExtra(DOUBLE_FLIP_SETTING, 0);
    switch (sensitivity) {
      case LESS_SENSITIVE:
        recognizer.setSensitivity(LESS_SENSITIVE);
        break;
      case NORMAL:
        recognizer.setSensitivity(NORMAL);
        break;
      case SENSITIVE:
        recognizer.setSensitivity(SENSITIVE);
        break;
      default:
        recognizer.setSensitivity(NORMAL);
    }

    PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
    isScreenOn = true;

    // See if the screen is on.
    try {
      // Looked up by reflection, so any failure is logged and leaves isScreenOn at true.
      Method method = PowerManager.class.getMethod("isScreenOn");
      isScreenOn = (Boolean) method.invoke(powerManager);
    } catch (SecurityException e) {
      Log.e(LOG_TAG, "security exception", e);
    } catch (NoSuchMethodException e) {
      Log.e(LOG_TAG, "security exception", e);
    } catch (IllegalArgumentException e) {
      Log.e(LOG_TAG, "security exception", e);
    } catch (IllegalAccessException e) {
      Log.e(LOG_TAG, "security exception", e);
    } catch (InvocationTargetException e) {
      Log.e(LOG_TAG, "security exception", e);
    }

    // A null receiver returns the last sticky dock broadcast without registering anything. With no
    // such broadcast, isUndocked keeps its previous value.
    Intent dockStatusIntent = registerReceiver(
      null, new IntentFilter(Intent.ACTION_DOCK_EVENT));
    if (dockStatusIntent != null) {
      int dockState = dockStatusIntent.getExtras().getInt(Intent.EXTRA_DOCK_STATE);
      isUndocked = (dockState == Intent.EXTRA_DOCK_STATE_UNDOCKED);
    }

    // Sensors start only if every condition holds; START_STICKY asks the system to restart the
    // service if it is killed.
    resume();
    return Service.START_STICKY;
  }

  public void setScreenOn(boolean v) {
    isScreenOn = v;
  }

  public void setUndocked(boolean v) {
    isUndocked = v;
  }

  public void pause() {
    if (unregisterSensorListener()) {
      recognizer.reset();
    }
  }

  /**
   * Never unregisters on its own; when conditions stop holding, listeners stay registered until
   * pause is called.
   */
  public void resume() {
    if (isScreenOn && isUndocked) {
      KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
      if (!keyguardManager.inKeyguardRestrictedInputMode()) {
        registerSensorListener();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (screenStateReceiver != null) {
      unregisterReceiver(screenStateReceiver);
    }

    unregisterSensorListener();

    AnalyticsWrapper.stop();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public void launchGestureSearch() {
    startActivity(LAUNCH_INTENT);
    AnalyticsWrapper.getInstance().trackEvent(
        getApplicationContext(), "activation", "flip", "sensitivity", recognizer.getSensitivity());
  }

  /**
   * Registers one listener for both sensors at the same rate and returns true only when a new
   * registration happened.
   */
  private boolean registerSensorListener() {
    if (!isSensorListenerRegistered) {
      SensorManager sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
      sensorManager.registerListener(this,
                                     sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                     SENSOR_RATE);
      sensorManager.registerListener(this,
                                     sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                                     SENSOR_RATE);
      isSensorListenerRegistered = true;
      return true;
    }
    return false;
  }

  private boolean unregisterSensorListener() {
    if (isSensorListenerRegistered) {
      SensorManager sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
      sensorManager.unregisterListener(this);
      isSensorListenerRegistered = false;
      return true;
    }
    return false;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    float[] values = event.values;
    // Integer division truncates, so 2,500,999,999 ns becomes 2500 ms.
    long timestamp = event.timestamp / 1000000L;  // convert from nano second to ms.

    // All three axes of a reading share one timestamp; other sensor types are ignored.
    switch (event.sensor.getType()) {
    case Sensor.TYPE_ACCELEROMETER:
      recognizer.addValue(SensorSeries.ACCELERATION_X, values[0], timestamp);
      recognizer.addValue(SensorSeries.ACCELERATION_Y, values[1], timestamp);
      recognizer.addValue(SensorSeries.ACCELERATION_Z, values[2], timestamp);
      break;
    case Sensor.TYPE_MAGNETIC_FIELD:
      recognizer.addValue(SensorSeries.MAGNETIC_X, values[0], timestamp);
      recognizer.addValue(SensorSeries.MAGNETIC_Y, values[1], timestamp);
      recognizer.addValue(SensorSeries.MAGNETIC_Z, values[2], timestamp);
      break;
    default:
      // Do nothing
    }
  }
}
