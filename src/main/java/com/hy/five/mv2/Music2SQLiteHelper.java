/*
 * Stores songs in an SQLite database of three tables. musicinfo2 holds song metadata keyed by a
 * local musicId, localinfo holds downloaded-file details keyed by localId, and musicmanagerinfo2
 * links the two per entry with a collection flag and a type list. Writes go through increaseItem,
 * which inserts the local and song rows first and then a manager row pointing at their generated
 * keys; the update and remove methods later change single manager columns. Readers query the
 * manager table and rebuild each MusicManagerInfo2 by calling searchMusicInfo2 and searchLocalInfo
 * for its two keys. One shared helper comes from getInstance.
 */
package com.hy.five.mv2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.hy.five.httpModel.Music2AidedInfo;
import com.hy.five.model.LocalInfo;

import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.MusicInfo2;

/**
 * 音乐数据库
 */
public class Music2SQLiteHelper extends SQLiteOpenHelper implements Music2SQLiteInterface {

    /**
     * Log tag; the canonical name gives the fully qualified class name.
     */
    private static final String TAG = Music2SQLiteHelper.class.getCanonicalName();

    /**
     * File name of the database opened by the shared instance.
     */
    private static final String SQL_NAME = "Music2.db";//数据库名字

    /**
     * Returns the one shared helper, creating it on the first call with the database name and
     * VERSION. The class lock plus the second null check stop two threads that both saw null from
     * each building one. Any context passed on later calls is ignored.
     */
    public static Music2SQLiteHelper getInstance(Context context)
    {
        if(music2SQLiteHelper==null){
            synchronized (Music2SQLiteHelper.class){
                if(music2SQLiteHelper==null)
                    music2SQLiteHelper = new Music2SQLiteHelper(context,SQL_NAME,null,VERSION );

            }
        }
        return music2SQLiteHelper;
    }

    /**
     * Schema version handed to SQLiteOpenHelper. onUpgrade runs when this exceeds the version
     * stored in the file, and here it does nothing, so existing tables keep their columns.
     */
    protected static final int VERSION = 2;
    /**
     * Holder for the shared instance set by getInstance; because it is public, code elsewhere can
     * also read or replace it.
     */
    public static Music2SQLiteHelper music2SQLiteHelper;

    /**
     * Manager table with one row per song entry. It links to musicinfo2 through musicId and to
     * localinfo through localId; a localId above 0 marks the entry as downloaded, and isCollection
     * 1 marks it as collected.
     */
    public static final String TABLE_MANAGER = "musicmanagerinfo2";//音乐管理数据表
    /**
     * 主键
     */
    public static final String KEY_MANAGER_ID = "id";
    /**
     * 是否是收藏列表歌曲 : 0 - 否 ； 1 - 是
     */
    public static final String KEY_MANAGER_IS_COLLECTION = "isCollection";
    /**
     * 音乐分类列表
     */
    public static final String KEY_MUSIC_TYPE_ARRAY = "musicTypeArray";




    /**
     * Local file table. Its localId primary key is what manager rows store, and removeDownloadItem
     * deletes rows from it.
     */
    public static final String TABLE_LOCAL_INFO = "localinfo";//音乐本地信息表
    /**
     * 本地音乐信息ID
     */
    public static final String KEY_LOCAL_ID = "localId";
    /**
     * 音乐本地 路径
     */
    public static final String KEY_LOCAL_PATH = "path";
    /**
     * 音乐本地 时间
     */
    public static final String KEY_LOCAL_TIME = "time";
    /**
     * 音乐本地 文件名
     */
    public static final String KEY_LOCAL_NAME = "name";
    /**
     * 音乐本地 文件名2
     */
    public static final String KEY_LOCAL_FILE_NAME = "fileName";
    /**
     * 音乐本地 aac类型
     */
    public static final String KEY_LOCAL_AAC_TYPE = "aacType";
    /**
     * 音乐本地 封面
     */
    public static final String KEY_LOCAL_THUMB_PATH = "thumbPath";

    /**
     * Song metadata table. musicId is the local key that manager rows point at, while id holds the
     * network ID that searchItem matches against.
     */
    public static final String TABLE_MUSIC_INFO_2 = "musicinfo2";//音乐数据表
    /**
     * 主键
     */
    public static final String KEY_MUSIC_2_MUSIC_ID = "musicId";
    /**
     * 音乐网络ID
     */
    public static final String KEY_MUSIC_2_ID = "id";
    /**
     * 音乐名称
     */
    public static final String KEY_MUSIC_2_MUSIC_NAME = "musicName";
    /**
     * 作者
     */
    public static final String KEY_MUSIC_2_AUTHOR = "author";
    /**
     * 专辑
     */
    public static final String KEY_MUSIC_2_ALBUM = "album";
    /**
     * 封面
     */
    public static final String KEY_MUSIC_2_THUMB_PATH = "thumbPath";
    /**
     * 路径
     */
    public static final String KEY_MUSIC_2_FILE_PATH = "filePath";
    /**
     * 音乐时间长度
     */
    public static final String KEY_MUSIC_2_DURATION = "duration";

    /**
     * 创建管理信息表
     */
    public static final String CREATE_MUSIC_MANAGER_INFO_2 = "create table " + TABLE_MANAGER + " ("
            + KEY_MANAGER_ID + " integer primary key autoincrement, "
            + KEY_MANAGER_IS_COLLECTION + " integer, "
            + KEY_MUSIC_2_MUSIC_ID + " integer, "
            + KEY_MUSIC_TYPE_ARRAY + " text, "
            + KEY_LOCAL_ID + " integer)";

    /**
     * 创建音乐本地信息INFO
     */
    public static final String CREATE_LOCAL_INFO = "create table " + TABLE_LOCAL_INFO + " ("
            + KEY_LOCAL_ID + " integer primary key autoincrement, "
            + KEY_LOCAL_PATH + " text, "
            + KEY_LOCAL_TIME + " integer, "
            + KEY_LOCAL_NAME + " text, "
            + KEY_LOCAL_FILE_NAME + " text, "
            + KEY_LOCAL_AAC_TYPE + " integer,"
            + KEY_LOCAL_THUMB_PATH + " integer)";


    /**
     * 创建音乐INFO
     */
    public static final String CREATE_MUSIC_INFO_2 = "create table " + TABLE_MUSIC_INFO_2 + " ("
            + KEY_MUSIC_2_MUSIC_ID + " integer primary key autoincrement, "
            + KEY_MUSIC_2_ID + " integer,"
            + KEY_MUSIC_2_MUSIC_NAME + " text,"
            + KEY_MUSIC_2_AUTHOR + " text, "
            + KEY_MUSIC_2_ALBUM + " text, "
            + KEY_MUSIC_2_THUMB_PATH + " text,"
            + KEY_MUSIC_2_FILE_PATH + " text,"
            + KEY_MUSIC_2_DURATION + " integer)";

    /**
     * Context given at construction; the methods shown here do not read it.
     */
    private Context mContext;

    public Music2SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory defaultForUser, int Version) {
        super(context, name, defaultForUser, Version);
        mContext = context;
    }

    /**
     * 创建三个表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The three tables have no foreign-key
        // constraints, so the links between them are kept by the write methods alone.
        db.execSQL(CREATE_MUSIC_MANAGER_INFO_2);
        db.execSQL(CREATE_LOCAL_INFO);
        db.execSQL(CREATE_MUSIC_INFO_2);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public MusicInfo2 searchMusicInfo2(long kMusic2Id) {
        //---------查询本地数据库是否有存入------------
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // Looks up by the local primary key musicId, not by the network id, so at most one row
        // matches; null is returned when none does.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_MUSIC_INFO_2 + " WHERE " + KEY_MUSIC_2_MUSIC_ID + "= ?", new String[]{String.valueOf(kMusic2Id)});
        MusicInfo2 info = null;
        if (cursor.moveToNext()) {
            info = new MusicInfo2();
            info.setAlbum(cursor.getString(cursor.getColumnIndex(KEY_MUSIC_2_ALBUM)));
            info.setAuthor(cursor.getString(cursor.getColumnIndex(KEY_MUSIC_2_AUTHOR)));
            info.setDuration(cursor.getInt(cursor.getColumnIndex(KEY_MUSIC_2_DURATION)));
            info.setFilePath(cursor.getString(cursor.getColumnIndex(KEY_MUSIC_2_FILE_PATH)));
            // The network ID is restored into the object's id, which is what searchItem later
            // matches on.
            info.setId(cursor.getInt(cursor.getColumnIndex(KEY_MUSIC_2_ID)));
            info.setMusicName(cursor.getString(cursor.getColumnIndex(KEY_MUSIC_2_MUSIC_NAME)));
            info.setThumbPath(cursor.getString(cursor.getColumnIndex(KEY_MUSIC_2_THUMB_PATH)));
        }
        cursor.close();
        return info;
    }

    @Override
    public LocalInfo searchLocalInfo(long localId) {
        //---------查询本地数据库是否有存入------------
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // Looks up by the localinfo primary key, so at most one row matches; null is returned when
        // none does.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_LOCAL_INFO + " WHERE " + KEY_LOCAL_ID + "= ?", new String[]{String.valueOf(localId)});
        LocalInfo localInfo = null;
        if (cursor.moveToNext()) {
            localInfo = new LocalInfo();
            localInfo.setAacType(cursor.getInt(cursor.getColumnIndex(KEY_LOCAL_AAC_TYPE)));
            localInfo.setFileName(cursor.getString(cursor.getColumnIndex(KEY_LOCAL_FILE_NAME)));
            localInfo.setName(cursor.getString(cursor.getColumnIndex(KEY_LOCAL_NAME)));
            localInfo.setPath(cursor.getString(cursor.getColumnIndex(KEY_LOCAL_PATH)));
            localInfo.setTime(cursor.getInt(cursor.getColumnIndex(KEY_LOCAL_TIME)));
            // localId is taken from the argument rather than the row; the two are equal whenever a
            // row matched.
            localInfo.setLocalId((int) localId);
        }
        cursor.close();
        return localInfo;
    }

    /**
     * 下载的列表回去
     */
    @Override
    public List<MusicManagerInfo2> getDownloadList(Music2AidedInfo aidedInfo) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // Only entries with localId greater than 0 count as downloaded: new entries without local
        // info store -1 and removeDownloadItem sets 0, so both are left out. LIMIT start,size
        // pages through rows, e.g. pageStart 20 and pageSize 10 return the 21st to 30th matching
        // rows. No ORDER BY is given, so the order is whatever SQLite returns.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_MANAGER +
                        " WHERE " + KEY_LOCAL_ID + " > 0 "
                        + "limit ?,?",
                new String[]{String.valueOf(aidedInfo.getPageStart()), String.valueOf(aidedInfo.getPageSize())});

        List<MusicManagerInfo2> musicManagerInfo2s = new ArrayList<>();
        while (cursor.moveToNext()) {
            int managerId = cursor.getInt(cursor.getColumnIndex(KEY_MANAGER_ID));
            int localId = cursor.getInt(cursor.getColumnIndex(KEY_LOCAL_ID));
            String musicTypeArrayStr = cursor.getString(cursor.getColumnIndex(KEY_MUSIC_TYPE_ARRAY));
            int musicId2 = cursor.getInt(cursor.getColumnIndex(KEY_MUSIC_2_MUSIC_ID));
            boolean isCollection = cursor.getInt(cursor.getColumnIndex(KEY_MANAGER_IS_COLLECTION)) == 1;
            MusicManagerInfo2 increaseItem = new MusicManagerInfo2();
            increaseItem.setCollection(isCollection);
            increaseItem.setId(managerId);
            increaseItem.setMusicItemType2List(musicTypeArrayStr);
            increaseItem.setMusicId(musicId2);
            increaseItem.setLocalId(localId);
            // Each row costs two more queries to fill the linked song and file objects; either may
            // come back null if its key points at no row, such as the stored -1.
            MusicInfo2 musicInfo2 = searchMusicInfo2(musicId2);
            LocalInfo localInfo = searchLocalInfo(localId);
            increaseItem.setMusicInfo(musicInfo2);
            increaseItem.setLocalInfo(localInfo);
            musicManagerInfo2s.add(increaseItem);
            Log.w(TAG, "getDownloadList id:" + managerId + " increaseItem:" + increaseItem.toString() + "");
        }
        cursor.close();
        return musicManagerInfo2s;
    }

    /**
     * 收藏列表
     */
    @Override
    public List<MusicManagerInfo2> getCollectionList(Music2AidedInfo aidedInfo) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // Collected entries are those whose flag is stored as exactly 1; paging works as in
        // getDownloadList.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_MANAGER +
                        " WHERE " + KEY_MANAGER_IS_COLLECTION + "= 1 "
                        + "limit ?,?",
                new String[]{String.valueOf(aidedInfo.getPageStart()), String.valueOf(aidedInfo.getPageSize())});

        List<MusicManagerInfo2> musicManagerInfo2s = new ArrayList<>();
        while (cursor.moveToNext()) {
            int managerId = cursor.getInt(cursor.getColumnIndex(KEY_MANAGER_ID));
            int localId = cursor.getInt(cursor.getColumnIndex(KEY_LOCAL_ID));
            String musicTypeArrayStr = cursor.getString(cursor.getColumnIndex(KEY_MUSIC_TYPE_ARRAY));
            int musicId2 = cursor.getInt(cursor.getColumnIndex(KEY_MUSIC_2_MUSIC_ID));
            boolean isCollection = cursor.getInt(cursor.getColumnIndex(KEY_MANAGER_IS_COLLECTION)) == 1;
            MusicManagerInfo2 increaseItem = new MusicManagerInfo2();
            increaseItem.setCollection(isCollection);
            increaseItem.setId(managerId);
            increaseItem.setMusicId(musicId2);
            increaseItem.setLocalId(localId);
            increaseItem.setMusicItemType2List(musicTypeArrayStr);
            MusicInfo2 musicInfo2 = searchMusicInfo2(musicId2);
            LocalInfo localInfo = searchLocalInfo(localId);
            increaseItem.setMusicInfo(musicInfo2);
            increaseItem.setLocalInfo(localInfo);
            musicManagerInfo2s.add(increaseItem);
            Log.i(TAG, "getCollectionList :" + increaseItem.toString());
        }
        cursor.close();
        return musicManagerInfo2s;
    }

    /**
     * 从musicinfo2中寻找
     */
    @Override
    public int searchItem(MusicInfo2 musicInfo2) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // Matches on the network ID, turning a song from the network into its local musicId. With
        // duplicates, only the first row's key is returned; -1 means the song is not stored.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_MUSIC_INFO_2 + " WHERE " + KEY_MUSIC_2_ID + "= ?", new String[]{String.valueOf(musicInfo2.getId())});
        System.out.println("searchItem cursor:" + cursor.getCount());
        int musicId = -1;
        if (cursor.moveToNext()) {
            musicId = cursor.getInt(cursor.getColumnIndex(KEY_MUSIC_2_MUSIC_ID));
        } else {
            cursor.close();
            return -1;
        }
        cursor.close();
        return musicId;
    }

    /**
     * 从musicmanager寻找
     */
    @Override
    public MusicManagerInfo2 searchCollectADownloadItem(MusicInfo2 musicInfo2) {
        // Two-step lookup: the network ID becomes a local musicId via searchItem, then the manager
        // row pointing at that musicId is read. A -1 from the first step returns null at once.
        int musicId = searchItem(musicInfo2);
        Log.d(TAG, "searchCollectADownloadItem searchItem musicId:" + musicId);
        if (musicId == -1)
            return null;

        //---------查询本地数据库是否有存入------------
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_MANAGER + " WHERE " + KEY_MUSIC_2_MUSIC_ID + "= ?", new String[]{String.valueOf(musicId)});
        MusicManagerInfo2 musicManagerInfo2 = null;
        Log.d(TAG, "searchCollectADownloadItem cursor.getCount:" + cursor.getCount());
        if (cursor.moveToNext()) {
            musicManagerInfo2 = new MusicManagerInfo2();
            musicManagerInfo2.setId(cursor.getInt(cursor.getColumnIndex(KEY_MANAGER_ID)));
            boolean isCollection = cursor.getInt(cursor.getColumnIndex(KEY_MANAGER_IS_COLLECTION)) == 1;
            musicManagerInfo2.setCollection(isCollection);
            int localId = cursor.getInt(cursor.getColumnIndex(KEY_LOCAL_ID));
            musicManagerInfo2.setLocalId(localId);


            LocalInfo localInfo = searchLocalInfo(localId);
            musicManagerInfo2.setLocalInfo(localInfo);

            // The caller's object is attached as it is instead of rereading the musicinfo2 row.
            musicManagerInfo2.setMusicInfo(musicInfo2);

            musicManagerInfo2.setMusicItemType2List(cursor.getString(cursor.getColumnIndex(KEY_MUSIC_TYPE_ARRAY)));
            musicManagerInfo2.setMusicId(musicId);

            cursor.close();
            Log.d(TAG, "searchCollectADownloadItem :" + musicManagerInfo2.toString());
        } else {
            cursor.close();
        }
        return musicManagerInfo2;
    }

    /**
     * 增加信息  KEY_MANAGER_ID ： 0 新增 ； 非0 往管理数据库添加信息
     *
     * @return 管理ID
     */
    @Override
    public int increaseItem(MusicManagerInfo2 musicManagerInfo2) {
        // A nonzero id means the manager row should already exist. This branch only adds a new
        // localinfo row and repoints the manager row's localId, leaving the collection flag, type
        // list and musicId unchanged. getLocalInfo() must be non-null here. An id with no matching
        // row returns -1.
        if (musicManagerInfo2.getId() != 0) {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_MANAGER + " WHERE " + KEY_MANAGER_ID + "= ?", new String[]{String.valueOf(musicManagerInfo2.getId())});
            //---------查询本地数据库是否有存入------------
            if (cursor.moveToNext()) {
                cursor.close();
                ContentValues managerValues = new ContentValues();
                ContentValues localValues = new ContentValues();
                localValues.put(KEY_LOCAL_AAC_TYPE, musicManagerInfo2.getLocalInfo().getAacType());
                localValues.put(KEY_LOCAL_FILE_NAME, musicManagerInfo2.getLocalInfo().getFileName());
                localValues.put(KEY_LOCAL_NAME, musicManagerInfo2.getLocalInfo().getName());
                localValues.put(KEY_LOCAL_PATH, musicManagerInfo2.getLocalInfo().getPath());
                localValues.put(KEY_LOCAL_THUMB_PATH, musicManagerInfo2.getLocalInfo().getThumbPath());
                localValues.put(KEY_LOCAL_TIME, musicManagerInfo2.getLocalInfo().getTime());
                // insert returns the new row's autoincrement id, or -1 if the insert fails; that
                // value is written back to both objects and into the manager row.
                long localId = getWritableDatabase().insert(TABLE_LOCAL_INFO, null, localValues);
                musicManagerInfo2.getLocalInfo().setLocalId((int) localId);
                musicManagerInfo2.setLocalId(((int) localId));

                managerValues.put(KEY_LOCAL_ID, localId);
                int updateId = getWritableDatabase().update(TABLE_MANAGER, managerValues, KEY_MANAGER_ID + " = ?", new String[]{String.valueOf(musicManagerInfo2.getId())});
                Log.d(TAG, "increaseItem updateId:" + updateId + " increaseItem:" + musicManagerInfo2.toString());
                // Returns the existing manager id, not the count of updated rows.
                return musicManagerInfo2.getId();
            } else {
                cursor.close();
                return -1;
            }
        }

        // New entry: child rows are written before the manager row so that their generated keys
        // can be stored in it.
        ContentValues managerValues = new ContentValues();
        ContentValues musicValues = new ContentValues();
        ContentValues localValues = new ContentValues();
        // -1 stays in localId when there is no local info, which keeps the entry out of
        // getDownloadList's localId > 0 filter.
        long localId = -1;
        if (musicManagerInfo2.getLocalInfo() != null) {
            localValues.put(KEY_LOCAL_AAC_TYPE, musicManagerInfo2.getLocalInfo().getAacType());
            localValues.put(KEY_LOCAL_FILE_NAME, musicManagerInfo2.getLocalInfo().getFileName());
            localValues.put(KEY_LOCAL_NAME, musicManagerInfo2.getLocalInfo().getName());
            localValues.put(KEY_LOCAL_THUMB_PATH, musicManagerInfo2.getLocalInfo().getThumbPath());
            localValues.put(KEY_LOCAL_PATH, musicManagerInfo2.getLocalInfo().getPath());
            localValues.put(KEY_LOCAL_TIME, musicManagerInfo2.getLocalInfo().getTime());
            localId = getWritableDatabase().insert(TABLE_LOCAL_INFO, null, localValues);
            musicManagerInfo2.getLocalInfo().setLocalId((int) localId);
            musicManagerInfo2.setLocalId(((int) localId));
        }
        // Likewise, -1 is stored as musicId when there is no song info.
        long musicId = -1;
        if (musicManagerInfo2.getMusicInfo() != null) {
             // A song already stored with the same network ID is reused rather than duplicated;
             // any positive key counts as a hit, and -1 leads to a fresh insert.
             int searchItem = searchItem(musicManagerInfo2.getMusicInfo());
            if(searchItem > 0){
                musicId = searchItem ;
            }else{
                musicValues.put(KEY_MUSIC_2_ALBUM, musicManagerInfo2.getMusicInfo().getAlbum());
                musicValues.put(KEY_MUSIC_2_AUTHOR, musicManagerInfo2.getMusicInfo().getAuthor());
                musicValues.put(KEY_MUSIC_2_DURATION, musicManagerInfo2.getMusicInfo().getDuration());
                musicValues.put(KEY_MUSIC_2_FILE_PATH, musicManagerInfo2.getMusicInfo().getFilePath());
                musicValues.put(KEY_MUSIC_2_ID, musicManagerInfo2.getMusicInfo().getId());
                musicValues.put(KEY_MUSIC_2_MUSIC_NAME, musicManagerInfo2.getMusicInfo().getMusicName());
                musicValues.put(KEY_MUSIC_2_THUMB_PATH, musicManagerInfo2.getMusicInfo().getThumbPath());
                musicId = getWritableDatabase().insert(TABLE_MUSIC_INFO_2, null, musicValues);
            }
            musicManagerInfo2.setMusicId((int) musicId);
        }

        managerValues.put(KEY_MANAGER_IS_COLLECTION, musicManagerInfo2.isCollection() ? 1 : 0);
        managerValues.put(KEY_LOCAL_ID, localId);
        managerValues.put(KEY_MUSIC_2_MUSIC_ID, musicId);
        managerValues.put(KEY_MUSIC_TYPE_ARRAY, musicManagerInfo2.getMusicItemType2Str());
        // The generated manager key becomes the object's id, so later calls with this object take
        // the update branch.
        long manageId = getWritableDatabase().insert(TABLE_MANAGER, null, managerValues);

        musicManagerInfo2.setId((int) manageId);

        Log.d(TAG, "increaseItem id:" + manageId + " increaseItem:" + musicManagerInfo2.toString());

        return (int) manageId;
    }

    /**
     * 添加到收藏列表
     */
    @Override
    public int updateCollectItem(MusicManagerInfo2 increaseItem) {
        // Although named musicId, this holds the manager row id. Zero means the entry is not
        // stored yet, so increaseItem creates it first and already writes the flag. The update
        // then sets the flag in either case, so passing isCollection false clears the collection
        // mark.
        long musicId = increaseItem.getId();
        Log.i(TAG, "updateCollectItem init:" + increaseItem.toString());
        if (musicId == 0) {
            musicId = increaseItem(increaseItem);
        }
        ContentValues collectValues = new ContentValues();
        collectValues.put(KEY_MANAGER_IS_COLLECTION, increaseItem.isCollection() ? 1 : 0);
        getWritableDatabase().update(TABLE_MANAGER, collectValues, KEY_MANAGER_ID + " = ?", new String[]{String.valueOf(musicId)});
        return (int) musicId;
    }


    /**
     * 更新音乐分类列表
     */
    @Override
    public int updateManagerInfoItem(MusicManagerInfo2 increaseItem) {
        // Same flow as updateCollectItem, but it rewrites only the type list string taken from
        // getMusicItemType2Str.
        long musicId = increaseItem.getId();
        Log.i(TAG, "updateCollectItem init:" + increaseItem.toString());
        if (musicId == 0) {
            musicId = increaseItem(increaseItem);
        }
        ContentValues collectValues = new ContentValues();
        collectValues.put(KEY_MUSIC_TYPE_ARRAY, increaseItem.getMusicItemType2Str());
        getWritableDatabase().update(TABLE_MANAGER, collectValues, KEY_MANAGER_ID + " = ?", new String[]{String.valueOf(musicId)});
        return (int) musicId;
    }

    /**
     * 从下载列表移除Item
     */
    @Override
    public void removeDownloadItem(MusicManagerInfo2 increaseItem) {
        // Without local info there is no local row id to delete, so nothing changes.
        if (increaseItem.getLocalInfo() == null)
            return;
        getWritableDatabase().delete(TABLE_LOCAL_INFO, KEY_LOCAL_ID + " = ?", new String[]{String.valueOf(increaseItem.getLocalInfo().getLocalId())});
        ContentValues collectValues = new ContentValues();
        // 0 rather than -1 is written back; both fail the localId > 0 check, so the entry leaves
        // the download list while its song row and collection flag remain.
        collectValues.put(KEY_LOCAL_ID, 0);
        getWritableDatabase().update(TABLE_MANAGER, collectValues, KEY_MANAGER_ID + " = ?", new String[]{String.valueOf(increaseItem.getId())});
    }
}
