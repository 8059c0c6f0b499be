/*
 * Reads and writes the local photo tables: a message table with one row per photo message, holding
 * the customer name and code, and a detail table linking each picture to its message through
 * photo_msg_id. Read results come back as plain strings and maps, and every query closes its
 * cursor before returning.
 */
package com.talnodex.userdefined.photo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talnodex.util.database.DbOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoDao {
    /**
     * Shared database helper taken from DbOperator.getDefault, not opened per instance.
     */
    private DbOperator dbHelper;

    public PhotoDao(Context context) {
        dbHelper = DbOperator.getDefault(context);
    }

    public long insertPhotoMessage(ContentValues values) {
        // Returns the value of dbHelper.insert, which is read as the new row id.
        return dbHelper.insert("ixnofen_photoMessage_tb", null, values);
    }

    public long insertPhotoDetail(ContentValues values) {
        return dbHelper.insert("ixnofen_photoMessage_tb_dl", null, values);
    }

    //根据photoMessageid  查到用户的名字
    public String queryCustomerName(long photoMessageId){
        // Stays empty when no row matches, so callers get "" instead of null.
        String res = "";
        String sql = "select name from ixnofen_photoMessage_tb where _id =" + photoMessageId;
        Cursor cursor = dbHelper.rawQuery(sql);

        if(cursor != null && cursor.getCount()>0){
            // If several rows matched, the last one read would win.
            while(cursor.moveToNext()){
                res = cursor.getString(cursor.getColumnIndex("name"));
            }
        }
        if(cursor != null){
            cursor.close();
        }
        return res;
    }

    //根据photoMessageid  查到用户的code
    public String queryCustomerCode(long photoMessageId){
        String res = "";
        // The long id is joined straight into the SQL text, so no placeholders are needed.
        String sql = "select code from ixnofen_photoMessage_tb where _id =" + photoMessageId;
        Cursor cursor = dbHelper.rawQuery(sql);

        if(cursor != null && cursor.getCount()>0){
            while(cursor.moveToNext()){
                res = cursor.getString(cursor.getColumnIndex("code"));
            }
        }
        if(cursor != null){
            cursor.close();
        }
        return res;
    }


    //根据photomessageid查询拍照的细节
    public ArrayList<Map<String ,Object >> queryPhotoDetails(long photoMessageId){
        // Always returns a list, empty when no detail rows exist.
        ArrayList<Map<String, Object>> details = new ArrayList<Map<String, Object>>();

        String sql = "select * from ixnofen_photoMessage_tb_dl where photo_msg_id =" +photoMessageId;
        Cursor cursor = dbHelper.rawQuery(sql);
        if(cursor != null && cursor.getCount()>0){

            while (cursor.moveToNext()) {
                Map<String, Object> map = new HashMap<String, Object>();

                // Each map uses the column names as keys, and PhotoUploader reads them back by
                // these same keys.
                map.put("description", cursor.getString(cursor.getColumnIndex("description")));
                map.put("picPath", cursor.getString(cursor.getColumnIndex("picPath")));
                map.put("picName", cursor.getString(cursor.getColumnIndex("picName")));
                map.put("category", cursor.getString(cursor.getColumnIndex("category")));
                map.put("categoryName", cursor.getString(cursor.getColumnIndex("categoryName")));

                details.add(map);
            }
        }
        if(cursor != null){
            cursor.close();
        }

        return details;
    }


}
