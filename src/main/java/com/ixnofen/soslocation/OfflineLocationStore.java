/*
 * SQLite-backed singleton holding points until an upload succeeds: track saves each valid point
 * with its uid and JSON detail, and deletes the row by id once the upload reports success. Rows
 * are read back per user in time order through a LocationRowMapper, while the detail is fetched
 * separately by id. deleteOverflow trims the whole table to the newest entries. One helper on the
 * application context serves all callers.
 */
package com.ixnofen.soslocation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talnodex.location.locators.HcLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 还没上传成功的定位点，按用户保存在本地数据库。
 */
public class OfflineLocationStore extends SQLiteOpenHelper {
    private static final String TABLE = "offline_location";
    private static volatile OfflineLocationStore instance;

    private OfflineLocationStore(Context context) {
        // Database file "sos_location.db" at schema version 1; onCreate builds the table the first
        // time it is opened.
        super(context.getApplicationContext(), "sos_location.db", null, 1);
    }

    public static OfflineLocationStore getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineLocationStore.class) {
                if (instance == null) {
                    instance = new OfflineLocationStore(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id is what save writes back into the point and what delete and
        // getDetail look up.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,"
                + " latitude REAL, longitude REAL, accuracy REAL, time INTEGER, type INTEGER,"
                + " status INTEGER, detail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return 新记录的id，它也写回location
     */
    public long save(HcLocation location, String uid) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("accuracy", location.getAccuracy());
        values.put("time", location.getTime());
        values.put("type", location.getLocationType());
        values.put("status", location.getLocationStatus());
        values.put("detail", location.getDetail());
        // SQLiteDatabase.insert returns -1 on error, and that value is then written into location
        // as its id.
        long id = getWritableDatabase().insert(TABLE, null, values);
        location.setId(id);
        return id;
    }

    public void delete(long id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 只保留最新的max条记录。
     */
    public void deleteOverflow(int max) {
        // Applies to the whole table, not per uid: with max 500 and 502 rows, the 2 oldest by time
        // go, ties broken by the lower id.
        getWritableDatabase().delete(TABLE, "id NOT IN (SELECT id FROM " + TABLE
                + " ORDER BY time DESC, id DESC LIMIT ?)", new String[]{String.valueOf(max)});
    }

    /**
     * @return 该用户的记录，按时间从早到晚
     */
    public List<HcLocation> query(LocationRowMapper mapper, String uid) {
        List<HcLocation> result = new ArrayList<>();
        // Sorted oldest first, with id breaking ties when times are equal.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "uid = ?", new String[]{String.valueOf(uid)},
                null, null, "time ASC, id ASC");
        // The finally block closes the cursor even if the mapper throws on a row.
        try {
            while (cursor.moveToNext()) {
                result.add(mapper.map(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public String getDetail(long id) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"detail"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // Null when no row has this id or its detail column is NULL.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
