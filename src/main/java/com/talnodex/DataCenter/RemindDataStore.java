/*
 * Stores reminder rows in v40_communication_remind_table through the app's DbOperator.
 * saveRemindData first calls queryRemindData, which encodes its outcome as the single key of a
 * SparseArray: -1 for an error, 0 when no visible row exists for that date and subtype, and 1 when
 * one is found, with its data as the value. It then inserts or updates accordingly. For the
 * ApproveRemindData and ActivityRemindData subtypes a row is also matched on expand1, so several
 * rows can share a date and subtype. postEvent forwards any object to the default EventBus.
 */
package com.talnodex.DataCenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.application.SOSApplication;
import com.talnodex.util.database.DbOperator;

import de.greenrobot.event.EventBus;

public class RemindDataStore {

    /**
     * 保存一条提醒数据
     *
     * @param remindData 提醒数据
     */
    public static void saveRemindData(RemindData remindData) {
        // Only visible rows (isshow=1) count as existing.
        SparseArray<RemindData> sa = queryRemindData(remindData.getSubType(), remindData.getDate());
        // Example for ApproveRemindData: a row exists for date D with expand1 "a"; saving one with
        // expand1 "b" finds the date match (1), then queryExpand1Status returns 0, so a second row
        // is inserted instead of overwriting the first.
        switch (sa.keyAt(0)) {
            case 0:
                insertRemindData(remindData);
                break;
            case 1:
                int status = queryExpand1Status(remindData);
                if (status == 1) {
                    updateRemindData(remindData);
                } else if (status == 0) {
                    insertRemindData(remindData);
                }
                break;
            case -1:
                // On a query error nothing is written.
                break;
        }
    }

    private static int queryExpand1Status(RemindData remindData) {
        String subType = remindData.getSubType();
        // For other subtypes a date and subtype match is enough, so returning 1 sends them
        // straight to the update.
        if (!"ApproveRemindData".equals(subType) && !"ActivityRemindData".equals(subType)) {
            return 1;
        }
        Cursor cursor = null;
        try {
            cursor = DbOperator.getDefault(SOSApplication.getAppContext()).rawQueryWithArgs(
                    "select date from v40_communication_remind_table where date=? and subtype=? and expand1=? and isshow=1",
                    new String[]{remindData.getDate() + "", subType, String.valueOf(remindData.getExpand1())});
            // 1 when a visible row with the same date, subtype and expand1 exists, 0 when none
            // does; the -1 from the catch makes saveRemindData write nothing.
            return cursor.moveToFirst() ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 查询提醒数据
     *
     * @param subType 子类型
     * @param date    提醒时间
     * @return 是否存在该数据，存在则包含该数据
     */
    public static SparseArray<RemindData> queryRemindData(String subType, long date) {
        Cursor cursor = null;
        RemindData remindData = null;
        int K = 0;
        DbOperator dbOperator = DbOperator.getDefault(SOSApplication.getAppContext());
        SparseArray<RemindData> sparseArray = new SparseArray<RemindData>();
        try {
            // 转义单引号，避免拼接SQL时被注入
            String safeSubType = String.valueOf(subType).replace("'", "''");
            cursor = dbOperator.rawQuery(
                    "select date,jsondata from v40_communication_remind_table where date=" + "'"
                            + date + "' and subtype='" + safeSubType + "'" + " and isshow=1");
            // Only the first matching row is read, and its date and jsondata become a fresh
            // RemindData.
            if (cursor.moveToFirst()) {
                // 该提醒数据已经存在于表中，需要进行更新
                long mDate = cursor.getLong(cursor.getColumnIndex("date"));
                // A null jsondata makes the String copy throw, so the result is key -1 rather than
                // 1.
                String json = new String(cursor.getString(cursor.getColumnIndex("jsondata")));
                remindData = new RemindData();
                remindData.setDate(mDate);
                remindData.putJsonData(json);
                K = 1;
            } else {
                // 该提醒数据未曾存在于表中，需要进行插入操作
                K = 0;
                remindData = null;
            }
        } catch (Exception e) {
            K = -1;
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Exactly one entry is stored, so keyAt(0) in saveRemindData reads the status; the value
        // is null for keys 0 and -1.
        sparseArray.put(K, remindData);     // -1：异常错误，0：数据库中新增该提醒数据，1：数据库中保存该提醒数据
        return sparseArray;
    }

    /**
     * 插入一条提醒数据
     *
     * @param remindData 插入的数据
     */
    public static void insertRemindData(RemindData remindData) {
        try {
            DbOperator dbOperator = DbOperator.getDefault(SOSApplication.getAppContext());
            ContentValues value = new ContentValues();
            value.put("type", remindData.getType());
            value.put("subtype", remindData.getSubType());
            value.put("time", remindData.getTime());
            value.put("date", remindData.getDate());
            value.put("isread", remindData.getIsRead());
            value.put("isshow", remindData.getIsShow());
            value.put("desc", remindData.getDesc());
            value.put("jsondata", remindData.getData());
            value.put("expand1", remindData.getExpand1());
            value.put("expand2", remindData.getExpand2());
            // Failures are printed and swallowed, so the caller gets no signal when nothing was
            // stored.
            dbOperator.insert("v40_communication_remind_table", null, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新一条提醒数据
     *
     * @param remindData 更新的数据
     */
    public static void updateRemindData(RemindData remindData) {
        try {
            DbOperator dbOperator = DbOperator.getDefault(SOSApplication.getAppContext());
            ContentValues value = new ContentValues();
            value.put("type", remindData.getType());
            value.put("subtype", remindData.getSubType());
            value.put("time", remindData.getTime());
            value.put("date", remindData.getDate());
            value.put("isread", remindData.getIsRead());
            value.put("isshow", remindData.getIsShow());
            value.put("desc", remindData.getDesc());
            value.put("jsondata", remindData.getData());
            value.put("expand1", remindData.getExpand1());
            value.put("expand2", remindData.getExpand2());

            String whereClause;
            String[] whereArgs;
            // The where clause does not test isshow, so it also rewrites matching rows that
            // queryRemindData ignores; for the two expand1 subtypes only rows with the same
            // expand1 are touched, otherwise every row with that date and subtype.
            if (remindData.getSubType().equals("ApproveRemindData") || remindData.getSubType().equals("ActivityRemindData")) {
                whereClause = "date=? and subtype=? and expand1=?";

                whereArgs = new String[]{remindData.getDate() + "", remindData.getSubType(), remindData.getExpand1()};
            } else {
                whereClause = "date=? and subtype=?";
                whereArgs = new String[]{remindData.getDate() + "", remindData.getSubType()};
            }

            dbOperator.update("v40_communication_remind_table", value, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postEvent(Object object) {
        EventBus.getDefault().post(object);
    }
}
