/*
 * Checks the app's background work under Robolectric through broadcasts, services and simulated
 * sensors, with AppRun supplying the app and its phone. startedServices drains the queue of
 * started services, so each assertion sees only the starts since the previous call. The tests
 * cover what power connection, unlock, package removal and contact changes start. They check that
 * the session-log upload deletes the log only on the server's accepting answer. They also feed the
 * double-flip detector synthetic accelerometer and magnetic samples.
 */
package com.google.android.apps.gesturesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.android.apps.gesturesearch.data.PackageConstants;
import com.google.android.apps.gesturesearch.data.SessionLogger;
import com.google.android.apps.gesturesearch.data.TargetConstants;
import com.google.android.apps.gesturesearch.motion.DoubleFlipService;
import com.google.android.apps.gesturesearch.search.CronJob;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import standin.LogServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
  /**
   * A fresh AppRun per test, since JUnit creates a new instance for each test method.
   */
  private final AppRun run = new AppRun();
  private final SharedPreferences state =
      run.app.getSharedPreferences(GShellConstants.PREF_FILE_NAME, 0);

  private List<String> startedServices() {
    List<String> names = new ArrayList<String>();
    Intent intent;
    while ((intent = shadowOf(run.app).getNextStartedService()) != null) {
      // Names are short class names, with ":true" or ":false" appended when the intent carries the
      // incremental-indexing extra, for example ".IndexingService:true".
      names.add(intent.getComponent().getShortClassName()
          + (intent.hasExtra(IndexingService.INCREMENTAL_INDEXING)
          ? ":" + intent.getBooleanExtra(IndexingService.INCREMENTAL_INDEXING, false) : ""));
    }
    return names;
  }

  @Test
  public void powerConnectedStartsTheUploadAndADueIncrementalIndexing() {
    // A last reindex two days back is expected to make an incremental indexing due. 2 * 24 * 3600
    // * 1000L is 172,800,000 ms, computed in long.
    state.edit().putLong(GShellConstants.LAST_REINDEX_TIME,
        System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
    run.app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    run.phone.advance(10);
    List<String> started = startedServices();
    assertTrue(started.toString(), started.contains(".search.CronJob"));
    assertTrue(started.toString(), started.contains(".IndexingService:true"));

    // Reset to now, so the second broadcast must start only the upload job.
    state.edit().putLong(GShellConstants.LAST_REINDEX_TIME, System.currentTimeMillis()).commit();
    run.app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    run.phone.advance(10);
    assertEquals(List.of(".search.CronJob"), startedServices());
  }

  /** One search session logged as the main screen logs it. */
  private File logOneSession() {
    SessionLogger.onSessionStart(false);
    SessionLogger.onSessionEnd(run.app, 0, 5, 1);
    File log = new File(run.app.getFilesDir(), "sessions.log");
    assertTrue(log.length() > 0);
    return log;
  }

  private void upload(String url) {
    state.edit().putBoolean(GShellConstants.LOG_USAGE_KEY, true)
        .putString(GShellConstants.LOG_URL_KEY, url).commit();
    // commit writes synchronously, so the job started next sees the URL and the log-usage switch.
    run.app.startService(new Intent(run.app, CronJob.class));
    run.phone.runStartedServices();
  }

  @Test
  public void uploadedLogIsDeletedOnceTheServerAnswersOk() throws Exception {
    File log = logOneSession();
    LogServer server = new LogServer(0);
    server.start();
    try {
      upload(server.logUrl());
      // Deletion is the visible sign that the upload was accepted, and the server must have
      // received exactly one session.
      assertTrue(run.phone.waitUntil(() -> !log.exists(), 10000));
      assertEquals(1, server.sessions.size());
      assertEquals(1, server.sessions.get(0).getSelectedType());
    } finally {
      server.stop();
    }
  }

  @Test
  public void logIsKeptWhenTheServerAnswersOtherwise() throws Exception {
    File log = logOneSession();
    HttpServer failing =
        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    List<String> requests = new ArrayList<String>();
    failing.createContext("/", exchange -> {
      requests.add(exchange.getRequestURI().toString());
      byte[] answer = "ERROR".getBytes();
      // Status 200 with the body ERROR, yet the test expects the log kept, so a 200 status alone
      // must not count as success.
      exchange.sendResponseHeaders(200, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    failing.start();
    try {
      upload("http://127.0.0.1:" + failing.getAddress().getPort() + "/gs");
      // First waits until the request arrives, then another 500 ms for the answer to be handled,
      // before checking the file.
      assertTrue(run.phone.waitUntil(() -> !requests.isEmpty(), 10000));
      run.phone.waitUntil(() -> false, 500);
      assertTrue(log.exists());
    } finally {
      failing.stop(0);
    }
  }

  @Test
  public void removedPackageDropsItsHostsHistory() {
    // A host package row plus two targets: one tied to that package by its new row id, one with
    // package -1 and so not tied to it.
    ContentValues host = new ContentValues();
    host.put("package", "com.example.host");
    host.put("ga", 0);
    String id = run.app.getContentResolver().insert(PackageConstants.CONTENT_URI, host)
        .getLastPathSegment();
    ContentValues pick = new ContentValues();
    pick.put("name", "Carrot Cake");
    pick.put("type", 7);
    pick.put("package", Integer.parseInt(id));
    run.app.getContentResolver().insert(TargetConstants.CONTENT_URI, pick);
    pick.put("name", "Calculator");
    pick.put("type", 1);
    pick.put("package", -1);
    run.app.getContentResolver().insert(TargetConstants.CONTENT_URI, pick);

    // After the removal, only the untied target may remain, the package row must be gone, and a
    // non-incremental indexing must have started.
    run.phone.broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
        Uri.parse("package:com.example.host")));
    try (Cursor c = run.app.getContentResolver().query(TargetConstants.CONTENT_URI,
        TargetConstants.PROJECTION, null, null, null)) {
      assertEquals(1, c.getCount());
      assertTrue(c.moveToFirst());
      assertEquals("Calculator", c.getString(1));
    }
    try (Cursor c = run.app.getContentResolver().query(PackageConstants.CONTENT_URI,
        PackageConstants.PROJECTION, null, null, null)) {
      assertEquals(0, c.getCount());
    }
    assertTrue(startedServices().contains(".IndexingService:false"));
  }

  @Test
  public void unlockStartsTheContactsObserverAndTheDoubleFlipWhenItIsOn() {
    // Unlock always starts the contacts observer. The double-flip service starts only once its
    // setting is 2.
    run.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    run.phone.advance(10);
    assertEquals(List.of(".ContactsObserverService"), startedServices());

    state.edit().putInt(GShellConstants.DOUBLE_FLIP_KEY, 2).commit();
    run.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    run.phone.advance(10);
    assertEquals(List.of(".ContactsObserverService", ".motion.DoubleFlipService"),
        startedServices());
  }

  @Test
  public void changedContactsStartAnIncrementalIndexing() {
    // Starts the observer so the contact insert below is seen. 10 ms later exactly one incremental
    // indexing is expected.
    run.phone.service(ContactsObserverService.class);
    ContentValues contact = new ContentValues();
    contact.put("display_name", "Zoe Quinn");
    run.app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
    run.phone.advance(10);
    assertEquals(List.of(".IndexingService:true"), startedServices());
  }

  /**
   * Sensor samples every 20 ms: still, then the motion, then still. A double flip turns the phone
   * lying face up a quarter turn about its long side and back, twice in half a second; a shake
   * moves it sideways to and fro.
   */
  private void feed(boolean flip, long start) {
    SensorManager sensors = (SensorManager) run.app.getSystemService(Context.SENSOR_SERVICE);
    ShadowSensorManager shadow = shadowOf(sensors);
    Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    Sensor magnetic = sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    // Motion runs from 600 ms for two periods of 250 ms, and moving ramps from 0 to 2 across it.
    // The flip angle is π/2 at moving 0.5 and 1.5 and 0 at 0, 1 and 2: two quarter turns and back
    // within 500 ms. The shake swings x by ±8 through six cycles in the same span. Samples run
    // from t 0 to 1900, 96 per sensor.
    double period = 250;
    for (long t = 0; t <= 1900; t += 20) {
      double moving = t > 600 && t < 600 + 2 * period ? (t - 600) / period : 0;
      double angle = flip ? Math.PI / 2 * (1 - Math.cos(2 * Math.PI * moving)) / 2 : 0;
      double shake = flip ? 0 : 8 * Math.sin(2 * Math.PI * moving * 3);
      // Gravity and the field rotate together by the flip angle, the field reading (20, 10, -40)
      // when flat. At angle π/2 the accelerometer reads (-9.8, 0.1, 0) and the field (40, 10, 20).
      float[][] values = {
          {(float) (-9.8 * Math.sin(angle) + shake), 0.1f, (float) (9.8 * Math.cos(angle))},
          {(float) (20 * Math.cos(angle) + 40 * Math.sin(angle)), 10,
              (float) (20 * Math.sin(angle) - 40 * Math.cos(angle))}};
      Sensor[] kinds = {accelerometer, magnetic};
      for (int k = 0; k < 2; k++) {
        // Millisecond times are turned into nanoseconds: start 10000 and t 20 give 10,020,000,000.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(kinds[k], values[k])
            .setTimestamp((start + t) * 1000000L).build());
      }
    }
  }

  /**
   * Jolts that each start one motion and are no flip: the phone lying still, its sideways
   * acceleration stepping between 2 and 0 every 200 ms, ending at 0 as feed begins.
   */
  private void jolt(int count, long start) {
    SensorManager sensors = (SensorManager) run.app.getSystemService(Context.SENSOR_SERVICE);
    ShadowSensorManager shadow = shadowOf(sensors);
    for (long t = 0; t < count * 200; t += 20) {
      // t / 200 changes every ten samples: 2 for t 0-180, 0 for 200-380, and so on. With count 80
      // the last block, 15800-15980, reads 0.
      float x = (t / 200) % 2 == 0 ? 2 : 0;
      shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
          sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {x, 0.1f, 9.8f})
          .setTimestamp((start + t) * 1000000L).build());
      shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
          sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), new float[] {20, 10, -40})
          .setTimestamp((start + t) * 1000000L).build());
    }
  }

  @Test
  public void doubleFlipOpensTheSearchAndAShakeDoesNot() {
    // A start without the setting uses the normal sensitivity.
    run.app.startService(new Intent(run.app, DoubleFlipService.class));
    run.app.startService(new Intent(run.app, DoubleFlipService.class)
        .putExtra(DoubleFlipService.DOUBLE_FLIP_SETTING, DoubleFlipService.NORMAL));
    run.phone.runStartedServices();
    // The shake at 1 s must open nothing. The flip at 10 s must open the main screen with a
    // category on its intent.
    feed(false, 1000);
    assertNull(shadowOf(run.app).getNextStartedActivity());
    feed(true, 10000);
    Intent opened = shadowOf(run.app).getNextStartedActivity();
    assertEquals(GShell.class.getName(), opened.getComponent().getClassName());
    assertFalse(opened.getCategories().isEmpty());

    // The flip's start is the 80th motion start kept since: the oldest one makes room for it.
    jolt(80, 20000);
    // The 80 jolts run from 20 s to about 36 s and open nothing. The flip fed at 40 s must still
    // be detected.
    assertNull(shadowOf(run.app).getNextStartedActivity());
    feed(true, 40000);
    assertEquals(GShell.class.getName(),
        shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
  }
}
