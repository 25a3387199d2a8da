/*
 * Stores flight records in one SQLite table, fly_table, through one shared helper instance.
 * getInstance creates that instance on first use. Every data method then works on it rather than
 * on this, inside a lock on the class, so calls from different threads run one at a time. Each
 * method opens the database, runs a single query, insert, update or delete, and closes it again.
 * onCreate builds the version 4 schema directly, while onUpgrade brings older files up to version
 * 4 by rebuilding or altering the table.
 */
package com.hy.five.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FlyDBHelper extends SQLiteOpenHelper {
    /**
     * Stays null until getInstance first runs; while it is null, every data method below does
     * nothing or returns null.
     */
    private static FlyDBHelper flyDBHelper;

    /**
     * Builds the helper for flyInfo.db at VERSION on the first call and returns the same object
     * afterwards, so the context passed to later calls is ignored.
     */
    public static FlyDBHelper getInstance(Context context) {
        if (flyDBHelper == null) {
            flyDBHelper = new FlyDBHelper(context, "flyInfo.db", null, VERSION);
            return flyDBHelper;
        }
        return flyDBHelper;
    }


    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade
     * with the file's stored version as oldVersion.
     */
    public static final int VERSION = 4;
    private static final String TAG = "FlyDBHelper";
    /**
     * Set only in onCreate; the data methods open their own handle from the shared instance
     * instead of using this field.
     */
    private SQLiteDatabase db;
    /**
     * Create tables
     **/
    private static final String CREATE_tbl_Mood = "create table fly_table(" +
            "id integer primary key autoincrement," +
            "f_network_id int," +//联网Id
            "f_gpx varchar(256)," +//飞行的gpx轨迹串
            "f_app_id int," +//数据查交互Id
            "f_date data," +
            "f_start_time data," +
            "f_location varchar(30)," +
            "f_time time," +
            "f_distance real," +
            "f_altitude real," +
            "f_speed real," +
            "f_photo int," +
            "f_video int" +
            ")";

    /**
     * Migration from version 1. Renaming the old table first frees the name fly_table, so
     * CREATE_tbl_Mood can build the full schema; INSERT_DATA_MOOD then copies the rows and
     * DROP_TBL_MOOD removes the renamed table.
     */
    private static final String CREATE_tbl_Mood_temp = "alter table fly_table rename to fly_table_4";
    /**
     * Copies only the listed columns, so f_network_id, f_gpx, f_app_id and f_start_time are null
     * in migrated rows. id is kept, so existing local ids still match.
     */
    private static final String INSERT_DATA_MOOD = "insert into " +
            "fly_table(id   ,f_date ,f_location  ,f_time ," +
            "f_distance  ,f_altitude  ,f_speed  ,f_photo  ,f_video" +
            ") select id   ,f_date ,f_location  ,f_time ," +
            "f_distance  ,f_altitude  ,f_speed  ,f_photo  ,f_video " +
            "from fly_table_4";
    private static final String DROP_TBL_MOOD = "drop table fly_table_4";


    public FlyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        this.db = sqLiteDatabase;
        // Has the same columns as CREATE_tbl_Mood in a different order; a fresh install goes
        // straight to version 4, and onUpgrade is not called for it.
        String createTable = "create table fly_table(id integer primary key autoincrement,f_network_id int,f_date data,f_app_id int,f_gpx varchar(256),f_start_time data,f_location varchar(30),f_time time,f_distance real,f_altitude real,f_speed real,f_photo int,f_video int)";
        Log.i(TAG, "create DB sql:" + createTable);
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.i(TAG, "create DB sql:" + oldVersion + " " + newVersion + " ");
        // Nothing is done unless the stored version is lower than the new one.
        if (newVersion <= oldVersion) {
            return;
        }
        // Chooses the step from the stored version alone. From 1 the table is rebuilt with every
        // current column, so it stops there; from 3 only f_app_id is added. Example: a file at
        // version 2 opened with VERSION 4 runs both ALTER statements and leaves at the break in
        // case 3.
        switch (oldVersion) {
            case 1:
                Log.d(TAG, "create DB sql queryData:" + "beginTransaction");
                // The order matters: the rename must come before the create, and the drop must
                // come only after the copy, or the old rows are lost.
                sqLiteDatabase.execSQL(CREATE_tbl_Mood_temp);
                sqLiteDatabase.execSQL(CREATE_tbl_Mood);

                sqLiteDatabase.execSQL(INSERT_DATA_MOOD);

                sqLiteDatabase.execSQL(DROP_TBL_MOOD);
                Log.w(TAG, "create DB sql queryData:" + "endTransaction");
                break;
            case 2:
                sqLiteDatabase.execSQL("alter table fly_table" +
                        " add column " + "f_start_time" + " data");
                // falls through: version 2 also lacks f_app_id
            case 3:
                sqLiteDatabase.execSQL("alter table fly_table" +
                        " add column " + "f_app_id" + " int");
                break;
            default:
                break;
        }
    }

    /**
     * Reads every row, newest id first, into FlyRecorderInfo objects. It returns an empty list for
     * an empty table, and null if the shared instance is missing or any step throws, because the
     * exception is caught and only logged.
     */
    public List<FlyRecorderInfo> queryData() {
        Log.i(TAG, "create DB sql queryData:");
        try {
            synchronized (FlyDBHelper.class) {
                if (flyDBHelper != null) {
                    List<FlyRecorderInfo> recorderInfoList = new ArrayList<>();
                    SQLiteDatabase sqLiteDatabase = flyDBHelper.getReadableDatabase();
                    // Each column is named in the projection, so the getColumnIndex lookups below
                    // find it by name whatever its position in the array.
                    Cursor cursor = sqLiteDatabase.query("fly_table",
                            new String[]{"id", "f_network_id",
                                    "f_app_id", "f_gpx",
                                    "f_date", "f_start_time",
                                    "f_location", "f_time",
                                    "f_distance", "f_altitude",
                                    "f_speed",
                                    "f_photo", "f_video"},
                            null, null, null, null, "id desc");
                    while (cursor.moveToNext()) {
                        FlyRecorderInfo recorderInfo = new FlyRecorderInfo();
                        recorderInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        recorderInfo.setNetworkId(cursor.getInt(cursor.getColumnIndex("f_network_id")));
                        recorderInfo.setAppId(cursor.getInt(cursor.getColumnIndex("f_app_id")));
                        recorderInfo.setGpx(cursor.getString(cursor.getColumnIndex("f_gpx")));
                        recorderInfo.setDate(cursor.getString(cursor.getColumnIndex("f_date")));
                        recorderInfo.setStartFlyTime(cursor.getString(cursor.getColumnIndex("f_start_time")));
                        recorderInfo.setLocation(cursor.getString(cursor.getColumnIndex("f_location")));
                        recorderInfo.setTime(cursor.getString(cursor.getColumnIndex("f_time")));
                        // The real columns are read with getFloat, so stored distance, altitude
                        // and speed keep only float precision.
                        recorderInfo.setDistance(cursor.getFloat(cursor.getColumnIndex("f_distance")));
                        recorderInfo.setAltitude(cursor.getFloat(cursor.getColumnIndex("f_altitude")));
                        recorderInfo.setSpeed(cursor.getFloat(cursor.getColumnIndex("f_speed")));
                        recorderInfo.setPhotoCount(cursor.getInt(cursor.getColumnIndex("f_photo")));
                        recorderInfo.setVideoCount(cursor.getInt(cursor.getColumnIndex("f_video")));
                        Log.i(TAG, recorderInfo.toString());
                        recorderInfoList.add(recorderInfo);
                    }
                    // Because the database is closed here, the next call reopens it through the
                    // helper.
                    sqLiteDatabase.close();
                    return recorderInfoList;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "create DB sql queryData:" + e.toString());
        }
        return null;
    }

    /**
     * Writes networkId and appId into the row whose id equals localId; if no row matches, update
     * changes nothing.
     */
    public void updateData(int localId, int networkId, int appId) {
        synchronized (FlyDBHelper.class) {
            if (flyDBHelper != null) {
                SQLiteDatabase sqLiteDatabase = flyDBHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("f_network_id", networkId);
                contentValues.put("f_app_id", appId);
                sqLiteDatabase.update("fly_table", contentValues, "id=?", new String[]{String.valueOf(localId)});
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Deletes all rows whose id is in ids with one statement that has one placeholder per element.
     * Example: three ids give "id=? or id=? or id=?", and the array itself supplies the bound
     * values in the same order.
     */
    public void deleteData(String[] ids) {
        synchronized (FlyDBHelper.class) {
            if (flyDBHelper != null) {
                SQLiteDatabase sqLiteDatabase = flyDBHelper.getWritableDatabase();
                String whereClause = "id" + "=?";
                // Starts at 1 because the first placeholder is already in whereClause.
                for (int i = 1; i < ids.length; i++) {
                    whereClause += " or " + "id" + "=?";
                }
                Log.i(TAG, "deleteData whereClause:" + whereClause);
                sqLiteDatabase.delete("fly_table", whereClause, ids);
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * A null where clause removes every row; the table remains, and so does its autoincrement
     * counter.
     */
    public void deleteAllData() {
        synchronized (FlyDBHelper.class) {
            if (flyDBHelper != null) {
                SQLiteDatabase sqLiteDatabase = flyDBHelper.getWritableDatabase();
                sqLiteDatabase.delete("fly_table", null, null);
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Adds one row. Date, start time, location and gpx come from recorderInfo, the other values
     * from the separate arguments. id is assigned by autoincrement, and f_network_id stays null
     * until updateData sets it.
     */
    public void insertData(FlyRecorderInfo recorderInfo, String time,
                           float distance, float altitude, float speed,
                           int photoCount, int videoCount, int appId) {
        synchronized (FlyDBHelper.class) {
            if (flyDBHelper != null) {
                SQLiteDatabase sqLiteDatabase = flyDBHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("f_date", recorderInfo.getDate());
                contentValues.put("f_start_time", recorderInfo.getStartFlyTime());
                contentValues.put("f_location", recorderInfo.getLocation());
                contentValues.put("f_time", time);
                contentValues.put("f_distance", distance);
                contentValues.put("f_altitude", altitude);
                contentValues.put("f_speed", speed);
                contentValues.put("f_photo", photoCount);
                contentValues.put("f_video", videoCount);
                contentValues.put("f_app_id", appId);
                contentValues.put("f_gpx", recorderInfo.getGpx());
                sqLiteDatabase.insert("fly_table", null, contentValues);
                sqLiteDatabase.close();
            }
        }
    }
}
