/*
 * Gives read access to a local SQLite database through four query methods. When no file exists at
 * the database path, the constructor first extracts a 7z asset archive into the database
 * directory. Each query method opens the helper's database, reads one table into settings, names,
 * AppInfo or EntryInfo objects, and closes it again. Table names, column names, SQL statements and
 * log texts all come from StringDecoder.decode. Construction and extraction are serialized on
 * initLock, and every query on dbLock. Each query method returns null, not an empty collection,
 * when its table yields no rows.
 */
package app.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bs.apps.AppInfo;
import bs.entries.EntryInfo;
import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import com.hzy.lib7z.Un7Zip;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    //LOG
    private static final String logTag = StringDecoder.decode("");

    static {
        // decoded value is not kept
        StringDecoder.decode("");
    }

    //DB
    private static final String appInfoTable = StringDecoder.decode(""),
            entriesTable = StringDecoder.decode(""),
            settingsTable = StringDecoder.decode(""),
            namesTable = StringDecoder.decode("");

    static {
        // decoded value is not kept
        StringDecoder.decode("");
    }

    /**
     * The same constants name both the query projections and the getColumnIndex lookups, so a
     * column read always matches one that was requested.
     */
    private static final String idColumn = StringDecoder.decode(""),
            packageColumn = StringDecoder.decode(""),
            flagColumn = StringDecoder.decode(""),
            jsonColumn = StringDecoder.decode(""),
            listColumn = StringDecoder.decode(""),
            extraColumn = StringDecoder.decode(""),
            valueColumn = StringDecoder.decode(""),
            keyColumn = StringDecoder.decode(""),
            nameColumn = StringDecoder.decode("");
    // SQLite - synchronized
    private static final Object initLock = new Object(), dbLock = new Object();
    /**
     * Application context, kept in place of the caller's so that a long-lived helper does not hold
     * a shorter-lived caller; it is handed to every AppInfo and EntryInfo built from rows.
     */
    private Context context;

    public AppDatabaseHelper(Context context) {
        super(context.getApplicationContext(), StringDecoder.decode(""), null, 1);
        this.context = context.getApplicationContext();
        // initLock is static, so the existence check and the extraction are atomic across all
        // helpers built on different threads, and two constructors cannot both extract into the
        // same directory.
        synchronized (initLock) {
            try {
                File file = context.getDatabasePath(StringDecoder.decode(""));
                // Extraction happens only while the database file is absent; once the file exists,
                // later constructions do nothing more than the superclass setup.
                if (!file.exists()) {
                    // The database directory may not exist yet, so it is created before extraction
                    // writes into it.
                    File dirFile = new File(file.getParent());
                    Logger.log(StringDecoder.decode(""),
                             StringDecoder.decode("") + dirFile.getAbsolutePath());
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    // ts marks the start, so the next log can report the extraction time in
                    // milliseconds.
                    long ts = System.currentTimeMillis();
                    //decompress the 7z asset
                    //解压7z资源
                    Un7Zip.extractAssets(context,
                                         StringDecoder.decode(""),
                                         dirFile.getAbsolutePath());
                    Logger.log(StringDecoder.decode(""),
                             StringDecoder.decode("") +
                                     (System.currentTimeMillis() - ts) + StringDecoder.decode(""));
                }
            } catch (Exception e) {
                // Any failure, including a failed extraction, is only printed and the constructor
                // still returns; SQLiteOpenHelper would then create an empty file on first open
                // and call onCreate.
                e.printStackTrace();
            }
        }
    }

    /**
     * Load  settings
     *
     * @return settings
     */
    public Map<String, String> loadKeyValues() {
        // dbLock is held across open, query and close because the helper hands out one shared
        // database object; without the lock, one method's db.close() could close a connection that
        // another thread is still reading.
        synchronized (dbLock) {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(settingsTable,
                                     new String[]{keyColumn, valueColumn},
                                     null,
                                     null,
                                     null,
                                     null,
                                     null, null
            );
            // Stays null when the cursor is null or empty; if a key repeats, the last row's value
            // wins.
            Map<String, String> map = null;
            if (cursor != null && cursor.moveToFirst()) {
                map = new HashMap<>();
                do {
                    String key = cursor.getString(cursor.getColumnIndex(keyColumn));
                    String value = cursor.getString(cursor.getColumnIndex(valueColumn));
                    map.put(key, value);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return map;
        }
    }

    /**
     * Load names
     *
     * @return names
     */
    public List<String> loadNames() {
        synchronized (dbLock) {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(namesTable,
                                     new String[]{nameColumn},
                                     null,
                                     null,
                                     null,
                                     null,
                                     null, null
            );
            // Null when there are no rows; otherwise names come in cursor order, with duplicates
            // kept.
            List<String> list = null;
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    list.add(cursor.getString(cursor.getColumnIndex(nameColumn)));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return list;
        }
    }

    /**
     * @param packageInfos packages to look up
     * @return AppInfo by package name
     */
    public Map<String, AppInfo> loadAppInfos(List<PackageInfo> packageInfos) {
        synchronized (dbLock) {
            SQLiteDatabase db = this.getReadableDatabase();
            // Builds one selection fragment per package (the package column followed by two
            // decoded pieces), and values gets the package names in the same order, so the i-th
            // bound argument fills the i-th fragment; for three packages, sb has three fragments
            // and values has three names.
            StringBuilder sb = new StringBuilder();
            String[] values = new String[packageInfos.size()];
            for (int i = 0; i < packageInfos.size(); i++) {
                // The decoded separator goes only before the second and later fragments.
                if (i != 0) {
                    sb.append(StringDecoder.decode(""));
                }
                sb.append(packageColumn);
                sb.append(StringDecoder.decode(""));
                sb.append(StringDecoder.decode(""));
                values[i] = packageInfos.get(i).packageName;
            }

            Logger.log(logTag, StringDecoder.decode("") + sb.toString());

            Cursor cursor = db.query(appInfoTable,
                                     new String[]{idColumn, packageColumn, flagColumn, jsonColumn},
                                     sb.toString(),
                                     values,
                                     null,
                                     null,
                                     null, null
            );
            // Keyed by package name, so a later row for the same package replaces the earlier one;
            // null when nothing matched.
            Map<String, AppInfo> map = null;
            if (cursor != null && cursor.moveToFirst()) {
                map = new HashMap<>();
                do {
                    String packageName = cursor.getString(cursor.getColumnIndex(packageColumn));
                    // The id column supplies the app name handed to AppInfo.
                    String appName = cursor.getString(cursor.getColumnIndex(idColumn));
                    String json = cursor.getString(cursor.getColumnIndex(jsonColumn));
                    // Only a stored 1 gives true; 0 or any other integer gives false.
                    boolean flag = cursor.getInt(cursor.getColumnIndex(flagColumn)) == 1;
                    AppInfo appInfo = new AppInfo(context, packageName, appName, true, flag);
                    // Each JSON array element is appended to appInfo.paths; if the text is not a
                    // JSON array, the app is still added, with no paths from this row.
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String paths = jsonArray.optString(i);
                            appInfo.paths.add(paths);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    map.put(packageName, appInfo);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return map;
        }
    }

    /**
     * @param offset
     * @param limit
     * @return EntryInfo with id, list
     */
    public List<EntryInfo> queryEntries(int offset, int limit) {
        synchronized (dbLock) {
            SQLiteDatabase db = this.getReadableDatabase();
            // The limit argument joins offset and limit around a decoded separator, with offset
            // first; for offset 20 and limit 10, the string starts with 20 and ends with 10.
            Cursor cursor = db.query(entriesTable,
                                     new String[]{idColumn, listColumn, extraColumn},
                                     null,
                                     null,
                                     null,
                                     null,
                                     null, offset + StringDecoder.decode("") + limit
            );
            List<EntryInfo> entries = null;
            if (cursor != null && cursor.moveToFirst()) {
                entries = new ArrayList<>();
                do {
                    String paths = cursor.getString(cursor.getColumnIndex(listColumn));
                    // The id column gives the entry name, and the extra column gives its
                    // description.
                    String name = cursor.getString(cursor.getColumnIndex(idColumn));
                    String desc = cursor.getString(cursor.getColumnIndex(extraColumn));
                    List<String> pathList = new ArrayList<>();
                    // Text that is not a JSON array leaves pathList empty, but the entry is still
                    // added.
                    try {
                        JSONArray jsonArray = new JSONArray(paths);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            pathList.add(jsonArray.optString(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EntryInfo info = new EntryInfo(context, pathList, name, desc);
                    entries.add(info);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return entries;
        }
    }

    /**
     * Runs four decoded statements; SQLiteOpenHelper calls this only when it opens a database
     * whose version is still 0, such as a newly created file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
    }

    /**
     * Runs four decoded statements and then onCreate, so an upgrade ends by running the creation
     * statements again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int old_version, int new_version) {
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
        onCreate(db);
    }
}
