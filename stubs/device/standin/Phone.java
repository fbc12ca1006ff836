/*
 * Builds a Robolectric phone. The phone.txt rows are read once, when the class loads, and install
 * puts them in place: launcher apps and settings activities go into the package manager, three
 * content providers keep them in in-memory SQLite tables, and two sensors and the bound indexing
 * service are added. The returned Phone then delivers broadcasts, started services and main-looper
 * time when asked. Each service class gets one controller, shared by service, bindService and
 * startService.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the phone under Robolectric, not a real device: it fills the package manager with
 * the launcher apps and the settings screens of phone.txt, answers the contacts, music and
 * bookmark queries from that file through plain content providers, and runs the services that
 * the app starts or binds, as Android would; it has an accelerometer and a magnetic field sensor.
 */
public class Phone {
  private static final String SETTINGS_PACKAGE = "com.android.settings";

  private final Application app;
  private final Map<String, ServiceController<? extends Service>> services =
      new HashMap<String, ServiceController<? extends Service>>();
  private final java.util.Set<Intent.FilterComparison> bound =
      new java.util.HashSet<Intent.FilterComparison>();
  private int startId;

  /** The rows of phone.txt, by kind (app, setting, contact, song, bookmark). */
  static final Map<String, List<String[]>> DATA = read();

  private Phone(Application app) {
    this.app = app;
  }

  /** Puts the phone's data in place and binds the app's services to their real binders. */
  public static Phone install(Application app) {
    Phone phone = new Phone(app);
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    for (String[] row : rows("app")) {
      ResolveInfo info = new ResolveInfo();
      info.activityInfo = activity(row[0], row[1], row[2]);
      packages.installPackage(packageOf(row[1], info.activityInfo));
      packages.addResolveInfoForIntent(launcher, info);
    }
    List<ActivityInfo> settings = new ArrayList<ActivityInfo>();
    for (String[] row : rows("setting")) {
      settings.add(activity(row[0], SETTINGS_PACKAGE, row[1]));
    }
    packages.installPackage(packageOf(SETTINGS_PACKAGE, settings.toArray(new ActivityInfo[0])));
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    Robolectric.setupContentProvider(Browser.class, "browser");
    SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    phone.bindable("com.google.android.apps.gesturesearch.IndexingService");
    return phone;
  }

  private static ActivityInfo activity(String label, String packageName, String className) {
    ActivityInfo info = new ActivityInfo();
    info.nonLocalizedLabel = label;
    info.packageName = packageName;
    info.name = className;
    info.exported = true;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    return info;
  }

  private static PackageInfo packageOf(String packageName, ActivityInfo... activities) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = activities[0].applicationInfo;
    info.activities = activities;
    return info;
  }

  /** Answers bindService for the service with the binder of its one running instance. */
  private void bindable(String className) {
    Intent intent = new Intent().setClassName(app, className);
    bound.add(new Intent.FilterComparison(intent));
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
        intent.getComponent(), controller(intent).get().onBind(intent));
  }

  private ServiceController<? extends Service> controller(Intent intent) {
    String className = intent.getComponent().getClassName();
    ServiceController<? extends Service> controller = services.get(className);
    if (controller == null) {
      try {
        controller = Robolectric.buildService(
            Class.forName(className).asSubclass(Service.class), intent).create();
      } catch (ClassNotFoundException e) {
        throw new IllegalArgumentException(className, e);
      }
      services.put(className, controller);
    }
    return controller;
  }

  /** The running instance of a service of the app, created on first use. */
  public <T extends Service> T service(Class<T> serviceClass) {
    return serviceClass.cast(controller(new Intent(app, serviceClass)).get());
  }

  /**
   * Delivers a broadcast to the app's manifest receivers that the package manager finds for it
   * (Robolectric matches no receiver whose filter names a data scheme).
   */
  public void broadcast(Intent intent) {
    for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
      try {
        ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor()
            .newInstance()).onReceive(app, intent);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(info.activityInfo.name, e);
      }
    }
  }

  /** Delivers the intents that the app passed to startService. */
  public void runStartedServices() {
    Intent intent;
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      // Robolectric lists a bindService call among the started services too.
      if (!bound.contains(new Intent.FilterComparison(intent))) {
        controller(intent).get().onStartCommand(intent, 0, ++startId);
      }
    }
  }

  /**
   * Runs the main looper, its clock going on with real time, and the started services until the
   * condition holds, while background threads work; false when it does not hold within the time.
   */
  public boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (true) {
      advance(20);
      runStartedServices();
      if (condition.getAsBoolean()) {
        return true;
      }
      if (System.currentTimeMillis() > end) {
        return false;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return false;
      }
    }
  }

  /** Lets the main looper's delayed messages come due. */
  public void advance(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
  }

  static List<String[]> rows(String kind) {
    List<String[]> rows = DATA.get(kind);
    return rows == null ? new ArrayList<String[]>() : rows;
  }

  private static Map<String, List<String[]>> read() {
    Map<String, List<String[]>> data = new HashMap<String, List<String[]>>();
    try (BufferedReader in = new BufferedReader(new InputStreamReader(
        Phone.class.getResourceAsStream("phone.txt"), "UTF-8"))) {
      String line;
      while ((line = in.readLine()) != null) {
        int colon = line.indexOf(':');
        if (line.startsWith("#") || colon < 0) {
          continue;
        }
        String[] fields = line.substring(colon + 1).split("\\|", -1);
        for (int i = 0; i < fields.length; i++) {
          fields[i] = fields[i].trim();
        }
        data.computeIfAbsent(line.substring(0, colon), k -> new ArrayList<String[]>()).add(fields);
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read phone.txt", e);
    }
    return data;
  }

  /** A content provider over an in-memory database filled from phone.txt. */
  abstract static class TableProvider extends ContentProvider {
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
      db = SQLiteDatabase.create(null);
      fill();
      return true;
    }

    abstract void fill();

    /** The table and the selection that answer the URI, or null for a URI it does not hold. */
    abstract String[] resolve(Uri uri, String selection);

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder) {
      String[] target = resolve(uri, selection);
      return target == null ? null
          : db.query(target[0], projection, target[1], selectionArgs, null, null, sortOrder);
    }

    /**
     * Every URI gets a null MIME type here, while Android's contacts and media providers report a
     * type for the URIs they serve.
     */
    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      String[] target = resolve(uri, null);
      long id = db.insert(target[0], null, values);
      getContext().getContentResolver().notifyChange(uri, null);
      return Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
      String[] target = resolve(uri, selection);
      int count = db.delete(target[0], target[1], selectionArgs);
      getContext().getContentResolver().notifyChange(uri, null);
      return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      String[] target = resolve(uri, selection);
      int count = db.update(target[0], values, target[1], selectionArgs);
      getContext().getContentResolver().notifyChange(uri, null);
      return count;
    }

    static String and(String clause, String selection) {
      return selection == null || selection.isEmpty() ? clause
          : clause + " AND (" + selection + ")";
    }
  }

  /** Contacts (ContactsContract): contacts, a contact, and a contact's data rows. */
  public static class Contacts extends TableProvider {
    @Override
    void fill() {
      db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
          + " starred INTEGER, times_contacted INTEGER, has_phone_number INTEGER,"
          + " photo_id INTEGER, in_visible_group INTEGER, lookup TEXT)");
      db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
          + " mimetype TEXT, data1 TEXT, is_super_primary INTEGER, data15 BLOB)");
      for (String[] row : rows("contact")) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", row[0]);
        contact.put("starred", Integer.parseInt(row[3]));
        contact.put("times_contacted", Integer.parseInt(row[4]));
        contact.put("has_phone_number", row[1].isEmpty() ? 0 : 1);
        // Every contact has photo_id 0 and in_visible_group 1, and its lookup key is built from
        // the display name, while the contacts provider generates these values itself.
        contact.put("photo_id", 0);
        contact.put("in_visible_group", 1);
        contact.put("lookup", "standin-" + row[0].replace(' ', '-'));
        long id = db.insert("contacts", null, contact);
        addData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, row[1]);
        addData(id, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, row[2]);
      }
    }

    private void addData(long contactId, String mimetype, String value) {
      if (!value.isEmpty()) {
        ContentValues data = new ContentValues();
        data.put("contact_id", contactId);
        data.put("mimetype", mimetype);
        data.put("data1", value);
        data.put("is_super_primary", 0);
        db.insert("data", null, data);
      }
    }

    @Override
    String[] resolve(Uri uri, String selection) {
      List<String> path = uri.getPathSegments();
      if (path.isEmpty() || !path.get(0).equals("contacts")) {
        return null;
      }
      if (path.size() == 1) {
        return new String[] {"contacts", selection};
      }
      if (path.size() == 2) {
        return new String[] {"contacts", and("_id = " + Long.parseLong(path.get(1)), selection)};
      }
      // Any path of three or more segments selects the contact's data rows, whatever the segments
      // after the id name.
      return new String[] {"data",
          and("contact_id = " + Long.parseLong(path.get(1)), selection)};
    }
  }

  /** Songs on the external volume (MediaStore.Audio.Media). */
  public static class Media extends TableProvider {
    @Override
    void fill() {
      db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT,"
          + " album TEXT, mime_type TEXT, is_music INTEGER)");
      for (String[] row : rows("song")) {
        ContentValues song = new ContentValues();
        song.put("title", row[0]);
        song.put("artist", row[1]);
        song.put("album", row[2]);
        song.put("mime_type", row[3]);
        song.put("is_music", 1);
        db.insert("audio", null, song);
      }
    }

    @Override
    String[] resolve(Uri uri, String selection) {
      // Only paths under the external volume's audio media answer; other MediaStore URIs give a
      // null cursor.
      return uri.getPath().startsWith("/external/audio/media")
          ? new String[] {"audio", selection} : null;
    }
  }

  /** The browser's bookmarks (content://browser/bookmarks). */
  public static class Browser extends TableProvider {
    @Override
    void fill() {
      db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, title TEXT, url TEXT,"
          + " bookmark INTEGER, visits INTEGER)");
      for (String[] row : rows("bookmark")) {
        ContentValues bookmark = new ContentValues();
        bookmark.put("title", row[0]);
        bookmark.put("url", row[1]);
        bookmark.put("bookmark", 1);
        bookmark.put("visits", 0);
        db.insert("bookmarks", null, bookmark);
      }
    }

    @Override
    String[] resolve(Uri uri, String selection) {
      return uri.getPath().startsWith("/bookmarks") ? new String[] {"bookmarks", selection} : null;
    }
  }
}
