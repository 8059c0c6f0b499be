/*
 * Keeps the local achievement table v40_achievement_info and the history table
 * v40_achievement_history_info up to date, and launches the achievement popup. Module definitions
 * come from parallel string-array resources that loadModuleArrays copies into shared static
 * arrays. loadModuleEntities seeds a row for each module that has none, and showDialogForModule
 * finds a module's title and description by its index in the same arrays. pullServerData fetches
 * counts from the server, writes counts and update_time per module and copies the counts into
 * history expand1, then reports through a SyncListener and the static AchievementListener. The
 * static arrays hold whichever set was loaded last, so each caller loads its set first.
 */
package com.talnodex.userdefined.myachievement;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.log.Logs;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.rank.RankLevel;
import com.talnodex.sync.SyncListener;
import com.talnodex.sync.SyncTask;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.database.DbOperator;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AchievementHelper {

    /**
     * Receives the result of pullServerData when it is called with notifyListener true: true after
     * a processed response, false after a parse error or an HTTP failure.
     */
    public static interface AchievementListener {
        void onFinished(boolean success);
    }

    private static String logTag = "AchievementTools";
    private static int dayLimit = 5;
    private static int countLimit = 10;

    /**
     * The six arrays are parallel: index i in each describes the same module. They are null until
     * loadModuleArrays first runs.
     */
    private static String[] moduleIds = null;
    private static String[] moduleTitles = null;
    private static String[] moduleDescriptions = null;
    private static String[] moduleIcons = null;
    private static String[] units = null;
    private static String[] showFlags = null;
    public static View view = null;

    /**
     * A single shared slot; setListener replaces any previous listener, and pullServerData skips
     * it while it is null.
     */
    public static AchievementListener listener;

    /**
     * 添加记录到成就表
     */
    public static void insertEntity(DbOperator db, AchievementEntity entity) {
        try {
            // The column list must stay in the same order as the 13 values that buildInsertValues
            // emits. Any exception is caught and printed, so a failed insert leaves the table
            // unchanged and does not reach the caller.
            StringBuilder sql = new StringBuilder();
            sql.append("insert into ");
            sql.append("v40_achievement_info");
            sql.append("(");
            sql.append("module_id");
            sql.append(",");
            sql.append("module_title");
            sql.append(",");
            sql.append("module_description");
            sql.append(",");
            sql.append("counts");
            sql.append(",");
            sql.append("doublecounts");
            sql.append(",");
            sql.append("unit");
            sql.append(",");
            sql.append("module_icon");
            sql.append(",");
            sql.append("update_time");
            sql.append(",");
            sql.append("deviceid");
            sql.append(",");
            sql.append("expand1");
            sql.append(",");
            sql.append("expand2");
            sql.append(",");
            sql.append("expand3");
            sql.append(",");
            sql.append("showflag");
            sql.append(")");
            sql.append(" values (");

            sql.append(buildInsertValues(entity));

            sql.append(")");
            log(sql.toString());
            db.execSql(sql.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 从模块数组中内容来出初始数据，存入本地成就表
     * @param mode  1：我的成就模块 2：我的业绩成就模块
     */
    public static void loadModuleEntities(Context context, DbOperator db, int mode) {

        AchievementEntity entity;
        try {
            // A mode other than 1 or 2 leaves the arrays as they were last loaded. If no set was
            // ever loaded, moduleIds is null and the resulting exception is caught below.
            loadModuleArrays(context, mode);
            int lastIndex = moduleIds.length;
            for (int i = 0; i < lastIndex; i++) {
                entity = new AchievementEntity();
                entity.setModuleId(Integer.parseInt(moduleIds[i]));
                entity.setModuleTitle(moduleTitles[i]);
                entity.setModuleDescription(moduleDescriptions[i]);
                // Modules 1004 and 2006 start with a count of 1 and all others with 0. Module 2006
                // is also stamped with today's local midnight, while the rest get "0" as update
                // time.
                if (Integer.parseInt(moduleIds[i]) == 1004) {
                    entity.setCounts(1);
                } else if (Integer.parseInt(moduleIds[i]) == 2006) {
                    entity.setCounts(1);
                } else {
                    entity.setCounts(0);
                }
                entity.setDoubleCounts(0D);
                entity.setUnit(units[i]);
                entity.setModuleIcon(moduleIcons[i]);
                if (Integer.parseInt(moduleIds[i]) == 2006) {
                    entity.setUpdateTime(String.valueOf(getDayStartMillis(0)));
                } else {
                    entity.setUpdateTime("0");
                }
                entity.setDeviceId(CommonUtils.getAppKey(context));
                entity.setExpand1("");
                entity.setExpand2("");
                entity.setExpand3("");
                entity.setShowFlag(showFlags[i]);

                // A row is inserted only when none exists for this module id, so repeated calls
                // keep one row per module. hasRecord reports true on a query error, so an error
                // also skips the insert.
                if (hasRecord(db, "v40_achievement_info", moduleIds[i])) {
                    Log.i(logTag, ResourceHelper.getString2(R.string.yicunzaixiangtongmokuai));
                } else {
                    insertEntity(db, entity);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds three history rows for modules 2004, 2005 and 2051, stamped with today's local midnight
     * and the device key, with expand1 set to 0. No check for existing rows is made before
     * inserting.
     */
    public static void insertHistoryRecords(Context context, DbOperator db) {
        String sql;
        sql = buildHistoryInsertSql(2004, getDayStartMillis(0), CommonUtils.getAppKey(context), 0);
        log(sql);
        db.execSql(sql);
        sql = buildHistoryInsertSql(2005, getDayStartMillis(0), CommonUtils.getAppKey(context), 0);
        log(sql);
        db.execSql(sql);
        sql = buildHistoryInsertSql(2051, getDayStartMillis(0), CommonUtils.getAppKey(context), 0);
        log(sql);
        db.execSql(sql);
    }

    /**
     * Mirrors a server count into history expand1. For 2004, 2051, 2052–2054 and 2005 it updates
     * every history row of that module regardless of date. For 2008 it writes into the 2051 rows
     * of the given day only: moduleId "2008", expand1 "7", updateTime T gives "update … set
     * expand1 = 7 where module_id = 2051 and update_time = T". Other ids change nothing.
     */
    private static void updateHistoryExpand(DbOperator db, String moduleId, String expand1, String updateTime) {

        if (moduleId.equals("2004")
                || moduleId.equals("2052")
                || moduleId.equals("2053")
                || moduleId.equals("2054")
                || moduleId.equals("2051")) {
            StringBuilder sqlHistory = new StringBuilder();
            sqlHistory.append("update ");
            sqlHistory.append("v40_achievement_history_info");
            sqlHistory.append(" set");
            sqlHistory.append(" expand1 = ");
            sqlHistory.append(expand1);
            sqlHistory.append(" where ");
            sqlHistory.append("module_id = ");
            sqlHistory.append(moduleId);

            log(sqlHistory.toString());
            db.execSql(sqlHistory.toString());
        }
        if (moduleId.equals("2005")) {
            StringBuilder sqlHistory = new StringBuilder();
            sqlHistory.append("update ");
            sqlHistory.append("v40_achievement_history_info");
            sqlHistory.append(" set");
            sqlHistory.append(" expand1 = ");
            sqlHistory.append(expand1);
            sqlHistory.append(" where ");
            sqlHistory.append("module_id = ");
            sqlHistory.append(moduleId);

            log(sqlHistory.toString());
            db.execSql(sqlHistory.toString());
        }
        if (moduleId.equals("2008")) {
            StringBuilder sqlHistory = new StringBuilder();
            sqlHistory.append("update ");
            sqlHistory.append("v40_achievement_history_info");
            sqlHistory.append(" set");
            sqlHistory.append(" expand1 = ");
            sqlHistory.append(expand1);
            sqlHistory.append(" where ");
            sqlHistory.append("module_id = ");
            sqlHistory.append(2051);
            sqlHistory.append(" and ");
            sqlHistory.append("update_time = ");
            sqlHistory.append(updateTime);

            log(sqlHistory.toString());
            db.execSql(sqlHistory.toString());
        }
    }

    //刷新今日业绩数据
    public static void refreshToday(Context context, final DbOperator db) {
        Logs.info("lhh", "today midnight time=" + getDayStartMillis(0));
        // notifyListener is true, so the static AchievementListener gets the result; no
        // SyncListener or task is passed, so cancellation is not checked.
        pullServerData(context, db, CommonUtils.getAppKey(context), null, null, true, null);

    }


    /**
     * Runs caller-supplied SQL and maps each row into an AchievementEntity. The query must return
     * the columns read below. Returns an empty list when there are no rows and null on any
     * exception; the cursor is closed in every case.
     */
    public static List<AchievementEntity> queryEntityList(DbOperator db, String sql){
        List<AchievementEntity> entityList = new ArrayList<AchievementEntity>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql);
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                AchievementEntity entity = new AchievementEntity();
                entity.setModuleId(cursor.getInt(cursor.getColumnIndex("module_id")));
                entity.setModuleTitle(cursor.getString(cursor.getColumnIndex("module_title")));
                entity.setModuleDescription(cursor.getString(cursor.getColumnIndex("module_description")));
                entity.setCounts(cursor.getInt(cursor.getColumnIndex("counts")));
                entity.setDoubleCounts(cursor.getDouble(cursor.getColumnIndex("doublecounts")));
                entity.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                entity.setModuleIcon(cursor.getString(cursor.getColumnIndex("module_icon")));
                entity.setUpdateTime(cursor.getString(cursor
                        .getColumnIndex("update_time")));
                entity.setExpand1(cursor.getString(cursor
                        .getColumnIndex("expand1")));
                entity.setExpand2(cursor.getString(cursor
                        .getColumnIndex("expand2")));
                entity.setExpand3(cursor.getString(cursor
                        .getColumnIndex("expand3")));
                entity.setShowFlag(cursor.getString(cursor
                        .getColumnIndex("showflag")));
                entityList.add(entity);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logs.error(logTag, "getAchievementEntityList error");
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return entityList;
    }

    /**
     * Returns true when at least one row in table_name has this module_id, and false when none
     * does.
     */
    private static boolean hasRecord(DbOperator db, String table_name, String module_id) {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select");
            sql.append(" ");
            sql.append("module_id ,update_time");
            sql.append(" ");
            sql.append("from");
            sql.append(" ");
            sql.append(table_name);
            sql.append(" ");
            sql.append("where");
            sql.append(" ");
            sql.append("module_id=" + module_id);
            log(sql.toString());
            cursor = db.rawQuery(sql.toString());
            if (cursor.moveToFirst()) {
                log("has the same data,not to insert");
                return true;
            } else {
                log("has not same data,to insert");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        // 查询出错时按已存在处理，不再插入
        return true;
    }

    /**
     * Returns local midnight of today shifted by diff days, in epoch milliseconds: diff 0 gives
     * the start of today and -1 the start of yesterday. The time fields are cleared after the date
     * shift, so the result is always a day boundary.
     */
    private static long getDayStartMillis(int diff) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, diff);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Numeric fields are written bare and text fields are wrapped in single quotes, in the column
     * order used by insertEntity. For example, id 1004 with counts 1 starts
     * "1004,'title','desc',1,0.0,…"; the double 0 prints as 0.0.
     */
    private static String buildInsertValues(AchievementEntity entity) {
        String values;
        values = entity.getModuleId() + ",'" + entity.getModuleTitle() + "'" + ",'" + entity.getModuleDescription() + "'" + "," + entity.getCounts()
                + "," + entity.getDoubleCounts() + "," + "'" + entity.getUnit() + "'" + "," + "'" + entity.getModuleIcon() + "'" + ","
                + "'" + entity.getUpdateTime() + "'" + "," + "'" + entity.getDeviceId() + "'"
                + "," + "'" + entity.getExpand1() + "'" + "," + "'" + entity.getExpand2() + "'" + "," + "'" + entity.getExpand3() + "'"
                + "," + "'" + entity.getShowFlag() + "'";
        return values;
    }

    /**
     * For example, (2004, T, key, 0) gives "insert into v40_achievement_history_info (
     * module_id,update_time,deviceid,expand1) values (2004,T,'key',0)". Here update_time is
     * written as a bare number, while insertEntity quotes it.
     */
    private static String buildHistoryInsertSql(int moduleId, long currentTime, String deviceId, int expand1) {
        StringBuilder sql = new StringBuilder();
        sql.append("insert into ");
        sql.append("v40_achievement_history_info");
        sql.append(" ( ");
        sql.append("module_id,");
        sql.append("update_time,");
        sql.append("deviceid,");
        sql.append("expand1");
        sql.append(") ");
        sql.append("values (");
        sql.append(moduleId + ",");
        sql.append(currentTime + ",");
        sql.append("'" + deviceId + "'" + ",");
        sql.append(expand1 + "");
        sql.append(")");
        return sql.toString();
    }

    /**
     * 用当前等级更新等级模块的标题
     */
    public static void updateModuleTitle(Context context){

        try {
            // Resolves the current rank text from the reward summary's level through RankLevel and
            // writes it as the title of the level module 1004. Any failure is caught and printed,
            // leaving the title unchanged.
            DbOperator db = DbOperator.getDefault(context);

            String rankStr = RankLevel.ofLevel(IntegralHelper.getOrCreateRewardSummary(context).getLevel()).getRank();
            StringBuilder sqlHistory = new StringBuilder();
            sqlHistory.append("update ");
            sqlHistory.append("v40_achievement_info");
            sqlHistory.append(" set");
            sqlHistory.append(" module_title=");
            sqlHistory.append("'" + rankStr + "'");
            sqlHistory.append(" where ");
            sqlHistory.append("module_id = ");
            sqlHistory.append(1004);

            log(sqlHistory.toString());
            db.execSql(sqlHistory.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务器拉取业绩成就模块数据
     */
    public static void pullServerData(Context context, final DbOperator db, String moduleid, final SyncListener listener, final String tag, final boolean notifyListener, final SyncTask task) {

        // The request carries only the current user's uid and entCode; the moduleid argument is
        // not added to it.
        RequestParams params = new RequestParams();
        params.put("uid", UserInfo.getUserInfo().getUid());
        params.put("entCode", UserInfo.getUserInfo().getEntCode());
        final SOSApplication soSapplication = SOSApplication.getInstance();
        soSapplication.getHttpClient().get(context, ApiUrls.getAchievementInfoUrl(), params,
                new ApiResponseHandler<JsonElement>() {
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> response, String responseString) {
                        handleSuccess(response, responseString);
                    }

                    // A cancelled task returns here, before any database write or callback.
                    protected void handleSuccess(ApiResponse<JsonElement> response, String message) {
                        if (task != null) {
                            if (task.isCancelled()) {
                                return;
                            }
                        }
                        Logs.info(logTag, ResourceHelper.getString2(R.string.chaxunchengjiu_succe));
                        log("responseString = " + message);
                        try {
                            JSONObject jo = new JSONObject(message);
                            // Rows are written and callbacks fire only when result is "0" and data
                            // is non-null. Any other result, or a null data field, ends the call
                            // with neither listener notified.
                            if (jo.getString("result").equals("0")) {
                                JSONArray data = null;
                                if (!jo.isNull("data")) {
                                    // The data field is serialised and parsed again as a
                                    // JSONArray.
                                    data = new JSONArray(jo.get("data").toString());
                                }
                                if (data != null) {
                                    int dataLength = data.length();

                                    for (int i = 0; i < dataLength; i++) {
                                        JSONObject dataItem = data.getJSONObject(i);
                                        String achieveCode = "";
                                        String achieveNumber = "";
                                        String dayTime = "";
                                        if (!dataItem.isNull("achieveCode")) {
                                            achieveCode = dataItem.getString("achieveCode");
                                        }
                                        if (!dataItem.isNull("achieveNumber")) {
                                            achieveNumber = dataItem.getString("achieveNumber");
                                        }
                                        if (!dataItem.isNull("dayTime")) {
                                            dayTime = dataItem.getString("dayTime");
                                        }

                                        // An item is applied only when it has a code and a
                                        // positive number. A missing dayTime stays "" and makes
                                        // Long.parseLong throw; the catch below then stops the
                                        // remaining items and reports false.
                                        if (!TextUtils.isEmpty(achieveCode)
                                                && !TextUtils.isEmpty(achieveNumber)
                                                && Integer.parseInt(achieveNumber) > 0
                                                ) {

                                            // Parsing and re-printing normalises the values: for
                                            // example "0042" becomes "42" before it is put into
                                            // the SQL.
                                            String moduleCode = String.valueOf(Long.parseLong(achieveCode));
                                            String countValue = String.valueOf(Integer.parseInt(achieveNumber));
                                            String updateTime = String.valueOf(Long.parseLong(dayTime));
                                            StringBuilder entitySql = new StringBuilder();
                                            entitySql.append(" set");
                                            entitySql.append(" counts=");
                                            entitySql.append(countValue + ", ");
                                            entitySql.append("update_time=");
                                            entitySql.append(updateTime);
                                            String sql = entitySql.toString();
                                            // For example, code "2051", number "3" and dayTime T
                                            // give "update v40_achievement_info set counts=3,
                                            // update_time=T where module_id=2051".
                                            db.execSql("update v40_achievement_info"
                                                    + sql + " where module_id=" + moduleCode);
                                            //更新成就记录日志表
                                            updateHistoryExpand(db, moduleCode, countValue, updateTime);

                                        }
                                    }
                                    if (listener != null) {
                                        listener.onSyncFinished(true, tag);
                                    }
                                    if (notifyListener && AchievementHelper.listener != null) {
                                        AchievementHelper.listener.onFinished(true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // On a parse or database error only the static listener is told false;
                            // the SyncListener gets no callback on this path.
                            Logs.error(logTag, "pullServerDataToLocal fail1: " + Log.getStackTraceString(e));
                            if (notifyListener && AchievementHelper.listener != null) {
                                AchievementHelper.listener.onFinished(false);
                            }
                        } finally {
                            AchievementHelper.log("end --initAchievementTableData--");
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean responseBodyIsNull, String responseString) {
                        // On an HTTP failure both listeners are told false, the static one only
                        // when notifyListener is set.
                        if (listener != null) {
                            listener.onSyncFinished(false, tag);
                        }
                        if (notifyListener && AchievementHelper.listener != null) {
                            AchievementHelper.listener.onFinished(false);
                        }
                        AchievementHelper.log("end --initAchievementTableData--");
                    }
                });
    }

    public static void showDialogForModule(Context context, final int moduleId, final String articleCount,
                                           final int credit, String countsText, boolean shouldShow) {
        // Nothing happens when shouldShow is false.
        if (shouldShow) {
            context = context.getApplicationContext();

            // The id range picks the resource set: 2051 gives 2 (performance arrays) and 1004
            // gives 1 (achievement arrays). Ids 1000, 2000 or below 1000 give -1, which loads
            // nothing and leaves the previous arrays in place.
            int type = moduleId > 2000 ? 2 : moduleId > 1000 && moduleId < 2000 ? 1 : -1;
            loadModuleArrays(context, type);
            int position = -1;
            for (int i = 0; i < moduleIds.length; i++) {
                if (moduleIds[i].equals("" + moduleId)) {
                    position = i;
                    break;
                }
            }
            // A non-empty articleCount replaces the module's resource title.
            String moduleTitle = TextUtils.isEmpty(articleCount) ? moduleTitles[position] : articleCount;
            startAchievementDialog(context, moduleTitle, moduleDescriptions[position], credit, countsText, moduleId);
            return;
        }

    }

    /**
     * Overwrites all six shared arrays together for type 1 or 2. The resource arrays of one set
     * must have the same length and order, because callers index them by the position of the id.
     */
    private static void loadModuleArrays(Context context, int type) {
        Resources resources = context.getApplicationContext().getResources();
        switch (type) {
            case 1:
                moduleIds = resources.getStringArray(R.array.achievement_module_id);
                moduleTitles = resources.getStringArray(R.array.achievement_module_title);
                moduleDescriptions = resources.getStringArray(R.array.achievement_module_description);
                moduleIcons = resources.getStringArray(R.array.achievement_module_icon);
                units = resources.getStringArray(R.array.achievement_unit);
                showFlags = resources.getStringArray(R.array.achievement_showflag);
                break;
            case 2:
                moduleIds = resources.getStringArray(R.array.performace_module_id);
                moduleTitles = resources.getStringArray(R.array.performace_module_title);
                moduleDescriptions = resources.getStringArray(R.array.performace_module_description);
                moduleIcons = resources.getStringArray(R.array.performace_module_icon);
                units = resources.getStringArray(R.array.performace_unit);
                showFlags = resources.getStringArray(R.array.performace_showflag);
                break;
        }
    }

    /**
     * Maps known module ids to fixed drawables, and any other id falls back to the launcher icon.
     * needLogo affects only module 2005, choosing its logo over its list icon.
     */
    public static Drawable getModuleIcon(Context context, int moduleId, boolean needLogo) {
        Drawable drawable;
        switch (moduleId) {
            case 1001:
                drawable = context.getResources().getDrawable(
                        R.drawable.game_achieve_ninja);
                break;
            case 1002:
                drawable = context.getResources().getDrawable(
                        R.drawable.game_achieve_horse);
                break;
            case 1003:
                drawable = context.getResources().getDrawable(
                        R.drawable.game_achieve_self);
                break;
            case 1004:
                drawable = context.getResources().getDrawable(
                        R.drawable.game_achieve_grade);
                break;
            case 2004:
                drawable = context.getResources().getDrawable(
                        R.drawable.mysuccess_customer);
                break;
            case 2005:
                if (needLogo) {
                    drawable = context.getResources().getDrawable(
                            R.drawable.game_achieve_initialize);
                } else {
                    drawable = context.getResources().getDrawable(
                            R.drawable.game_results_mileage);
                }
                break;
            case 2052:
                drawable = context.getResources().getDrawable(
                        R.drawable.personal_mysuccess_task);
                break;
            case 2053:
                drawable = context.getResources().getDrawable(
                        R.drawable.personal_mysuccess_meeting);
                break;
            case 2054:
                drawable = context.getResources().getDrawable(
                        R.drawable.personal_mysuccess_train);
                break;
            case 2051:
                drawable = context.getResources().getDrawable(
                        R.drawable.personal_mysuccess_visit);
                break;
            case 2006:
                drawable = context.getResources().getDrawable(
                        R.drawable.personal_mysuccess_add_up);
                break;

            case 2003:
                drawable = context.getResources().getDrawable(
                        R.drawable.game_results_praise);
                break;
            case 2007:
                drawable = context.getResources().getDrawable(
                        R.drawable.game_results_sharework);
                break;
            default:
                drawable = context.getResources().getDrawable(
                        R.drawable.ic_launcher);
                break;
        }
        return drawable;
    }

    /**
     * The bundle keys must match those read in AchievementDialogActivity.onCreate. Any failure to
     * start is caught and printed.
     */
    public static void startAchievementDialog(Context context, String title, String description,
                                        int credit, String countsText, int moduleId) {
        try {
            context = context.getApplicationContext();
            Bundle mBundle = new Bundle();
            mBundle.putInt("moduleId", moduleId);
            mBundle.putInt("credit", credit);
            mBundle.putString("title", title);
            mBundle.putString("description", description);
            mBundle.putString("countsText", countsText);
            Intent mIntent = new Intent(context, AchievementDialogActivity.class);
            // The intent is started from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtras(mBundle);
            context.startActivity(mIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void log(String str) {
        // Logs under the fixed tag "lhh" rather than logTag.
        Logs.info("lhh", str);
    }

    public static void setListener(AchievementListener listener) {
        // Passing null stops the callbacks, because pullServerData checks for null before each
        // call.
        AchievementHelper.listener = listener;
    }

}
