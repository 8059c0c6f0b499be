/*
 * Keeps the per-type bookkeeping in tsclient_records and applies server sync payloads to local
 * tables. buildInitialParams turns the stored last update times into a JSON map for the first
 * request. syncTables and syncTable take the reply, resolve each type to a table, and may clear
 * that table first. They then split every record into insert ("1"), update ("2") and delete ("3")
 * groups through buildSyncValues, preprocessRecord and toContentValues. All groups, together with
 * the new tsclient_records times, go to DbOperator.applyChanges in a single call. Some
 * preprocessing deletes rows at once, while inserts and updates wait for that final call.
 */
package com.talnodex.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.file.FileWriterUtil;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.log.Logs;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.database.ContentValuesHelper;
import com.talnodex.util.database.DbOperator;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 同步工具类
 * <ul>
 * <li>封装同步需要的功能,
 * 包括 :
 * 1,动态构建更新后的数据库记录(表) <br/>
 * 2,缓存更新后的最后更新时间
 * </li>
 * </ul>
 */
public class SyncDbTools {

    private static final String TAG = "SyncDbTools";

    public SyncDbTools() {

    }

    /**
     * 首次全量同步 (初始化数据)
     *
     * @return : bundle : <br/>
     * type : initial <br/>
     * entCode :xxxx<br/>
     * lastUpdateTime :{
     * type:lastUpdateTime
     * type1:lastUpdateTime1
     * ...
     * }
     */
    public RequestParams buildInitialParams() {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("type", "initial")
                .put("entCode", UserInfo.getUserInfo().getEntCode());
        JsonObject2 jso = new JsonObject2();
        // Only rows with flag '1' are read, and the five customer and organization tables are left
        // out, so their types never appear in the lastUpdateTime map sent to the server.
        String sql = "select * from tsclient_records where flag='1'" + " and tablename <> 'v30_md_customer'" + " and tablename <> 'v30_ref_customer_employee'" + " and tablename <> 'v40_customer_follow'" + " and tablename <> 'v40_customer_top'" + " and tablename <> 'v30_md_organization'";
        Cursor c = null;
        try {
            c = DbOperator.getDefault(SOSApplication.getAppContext()).rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    // Each map entry has the sync type as key and its stored last update time as
                    // value, read from the same row.
                    String type = c.getString(c.getColumnIndex("type"));
                    String lastUpdateTime = c.getString(c.getColumnIndex("lastupdatetime"));
                    jso.put(type, lastUpdateTime);
                }
            }
            // With no matching rows this sends the serialized empty object; if a put throws
            // JsonException, this line is skipped and the request carries no lastUpdateTime at
            // all.
            builder.put("lastUpdateTime", jso.toString());
        } catch (JsonException e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return builder.buildParams();
    }

    /**
     * 根据表名 查询上次更新时间
     */
    public String getLastUpdateTime(String tableName) {
        // Returns "" when no row matches or the column is null; when several rows share the table
        // name, moveToLast takes the last one in cursor order.
        String lastUpdateTime = "";
        String sql = "select lastupdatetime" + " from " + "tsclient_records where tablename"
                + "=?";
        Cursor c = DbOperator.getDefault(SOSApplication.getAppContext()).rawQueryWithArgs(sql, new String[]{tableName});
        if (c != null && c.moveToLast()) {
            lastUpdateTime = c.getString(c.getColumnIndex("lastupdatetime"));
            if (lastUpdateTime == null) {
                lastUpdateTime = "";
            }
        }
        if (c != null) c.close();
        return lastUpdateTime;
    }

    /**
     * Same lookup pattern as getLastUpdateTime, but reads the type column; returns "" when there
     * is no match or the value is null.
     */
    public String getSyncType(String tableName) {
        String type = "";
        String sql = "select type" + " from " + "tsclient_records where tablename"
                + "=?";
        Cursor c = DbOperator.getDefault(SOSApplication.getAppContext()).rawQueryWithArgs(sql, new String[]{tableName});
        if (c != null) {
            if (c.moveToLast()) {
                type = c.getString(c.getColumnIndex("type"));
            }
            if (type == null) {
                type = "";
            }
            c.close();
        }
        return type;

    }

    /**
     * 根据类型 获取表名
     */
    public String getTableNameByType(String type) {
        // syncTables uses this to map each JSON key to its table; an unknown type yields "", and
        // the later table-name comparisons then match nothing.
        String tableName = "";
        String sql = "select tablename" + " from " + "tsclient_records where type" + "=?";
        Cursor c = DbOperator.getDefault(SOSApplication.getAppContext()).rawQueryWithArgs(sql, new String[]{String.valueOf(type)});
        if (c.moveToLast()) {
            tableName = c.getString(c.getColumnIndex("tablename"));
        }
        if (tableName == null) {
            tableName = "";
        }
        c.close();
        return tableName;
    }

    /**
     * 根据表名 获取id（type）
     */
    private String getRecordId(String tableName) {
        // Gives buildTsRecordValues the tsclient_records row id for a table, taking the last
        // matching row and "" when none matches.
        String id = "";
        String sql = "select id" + " from " + "tsclient_records where tablename" + "=?";
        Cursor c = DbOperator.getDefault(SOSApplication.getAppContext()).rawQueryWithArgs(sql, new String[]{String.valueOf(tableName)});
        try {
            if (c.moveToLast()) {
                id = c.getString(c.getColumnIndex("id"));
            }
            return tableName == null ? "" : id;
        } finally {
            c.close();
        }

    }

    public void execSql(String sql) {
        DbOperator.getDefault(SOSApplication.getAppContext()).execSql(sql);
    }

    /**
     * 更新最后更新时间
     *
     * @param newTime : 最新时间
     * @param type    : 类型
     */
    public void updateLastUpdateTime(String newTime, String type) {
        // Nothing is written when either argument is "". Rows are matched by type rather than by
        // table name, so every row carrying that type gets the new time.
        if (!"".equals(newTime) && !"".equals(type) && DbOperator.getDefault(SOSApplication.getAppContext()) != null) {
            DbOperator.getDefault(SOSApplication.getAppContext()).execSql(
                    "update tsclient_records set lastupdatetime" + "='" + newTime
                            + "' where type" + "='" + type + "'");
        }
    }

    /**
     * 将服务端返回的data中的createArr与receiveArr合并为一个数组<br/>
     * 标记方式: type : 0 : 创建的任务 <br/>
     * type : 1 : 接收的任务
     * actionType : 1 : 操作方式为 新增
     *
     * @param json : 服务端返回的原始数据
     */
    public void mergeTaskManagerData(String tableName, JsonObject2 json) {

        // Only v43_task_manager_tb payloads are reshaped; for any other table the json is left as
        // it was. Example: two createArr rows and one receiveArr row become a three-element data
        // array, the first two marked type "0", the last type "1", all with actionType "1".
        if (tableName.equals("v43_task_manager_tb") && json.has("data")) {
            try {
                JsonObject2 data = json.getJSONObject("data");
                JsonArray2 tmpArr = new JsonArray2();
                JsonArray2 createArr = null;
                JsonArray2 receiveArr = null;
                if (data.has("createArr")) {
                    createArr = data.getJSONArray("createArr");
                }
                if (data.has("receiveArr")) {
                    receiveArr = data.getJSONArray("receiveArr");
                }
                if (createArr != null) {
                    data.remove("createArr");
                    int createLen = createArr.length();
                    for (int j = 0; j < createLen; j++) {
                        JsonObject2 row = createArr.getJSONObject(j);
                        row.put("type", "0");
                        row.put("actionType", "1");
                        // Copying code into id lets the isJsonRowExists lookup on "id" in
                        // buildSyncValues find rows already stored.
                        row.put("id", row.get("code").toString());
                        tmpArr.put(row);
                    }
                }
                if (receiveArr != null) {
                    data.remove("receiveArr");
                    int receiveLen = receiveArr.length();
                    for (int j = 0; j < receiveLen; j++) {
                        JsonObject2 row = receiveArr.getJSONObject(j);
                        row.put("type", "1");
                        row.put("actionType", "1");
                        row.put("id", row.get("code").toString());
                        tmpArr.put(row);
                    }
                }
                // If neither array is present, data becomes an empty array. Removals happen in
                // place, so a JsonException midway leaves json partly rewritten.
                json.remove("data");
                json.put("data", tmpArr);
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行同步更新表 <br/>
     *
     * @param json : handle bundle
     */
    public void syncTables(JsonObject2 json) {
        // Each top-level key of the reply is a sync type whose value holds lastUpdateTime and a
        // data array.
        Iterator<String> it = json.keys();
        JsonObject2 dataJson;

        // Keyed by table name, each value being the insert/update/delete groups for that table; if
        // two types resolve to one table, HashMap.put keeps only the later group set.
        Map<String, HashMap<String, ArrayList<ContentValues>>> tsupdateBatchParams = new HashMap<String, HashMap<String, ArrayList<ContentValues>>>();
        // 存放最后更新时间记录
        ArrayList<ContentValues> ts = new ArrayList<ContentValues>();
        HashMap<String, ArrayList<ContentValues>> sb = new HashMap<String, ArrayList<ContentValues>>();
        while (it.hasNext()) {
            String type = it.next();
            // This type is never written by this method.
            if ("m60SyncOrganizationService".equals(type)) continue;
            if (json.has(type)) {
                try {
                    dataJson = json.getJSONObject(type);
                } catch (JsonException e) {
                    e.printStackTrace();
                    continue;
                }
            } else {
                continue;
            }

            String table = getTableNameByType(type);
            // For this table the raw payload is also written out through FileWriterUtil before it
            // is applied.
            if (table.equals("ixnofen_report_location_tb")) {
                FileWriterUtil.writeToFile(table, dataJson.toString());
            }
            String lastUpdateTime = "";
            try {
                if (!dataJson.isNull("lastUpdateTime")) {
                    lastUpdateTime = dataJson.get("lastUpdateTime").toString();
                }
                // A type without data is skipped entirely, so its stored last update time does not
                // advance either.
                if (dataJson.isNull("data")) {
                    continue;
                }
                JsonArray2 data = dataJson.getJSONArray("data");
                if (data.length() < 0) continue;

                // 以下类型同步前先清空全表记录
                if (type != null && (type.equals("layersInfo")
                        || type.equals("visitPlan")
                        || type.equals("uSyncOrganization")
                        || type.equals("locationWeek")
                        || type.equals("greyPointRate")
                        || type.equals("locationMonth")
                        || type.equals("locationToday")
                        || type.equals("v40ReportLocation")
                        || type.equals("visitYesterday")
                        || type.equals("visitWeek")
                        || type.equals("visitMonth")
                        || type.equals("visitRate")
                        || type.equals("visitAverageV40")
                        || type.equals("v40CustRptService")
                        || type.equals("V40CustRptMonthIncrseaseService")
                        || type.equals("syncEmplInfo")
                        || type.equals("syncSuperOrgsInfo")
                        || type.equals("syncCustomeFollowRef")
                        || type.equals("syncCustomeTopRef"))) {
                    // The table is cleared before buildSyncValues runs, so isJsonRowExists finds
                    // nothing. As a result, actionType "1" and "2" rows all land in the insert
                    // group, while "3" rows and unknown actions are dropped.
                    DbOperator.getDefault(SOSApplication.getAppContext()).delete(table, null, null);
                }
                Logs.info(TAG, "exeSyncTable data type=" + type + " length=" + data.length());
                sb = buildSyncValues(table, data, lastUpdateTime);
                tsupdateBatchParams.put(table, sb);

                // 清空全表中的记录
                if (type != null && (type.equals("planVisit") || type.equals("v43PromotionExecuteList"))) {
                    DbOperator.getDefault(SOSApplication.getAppContext()).delete(table, null, null);
                    // Here the delete runs immediately, but applyChanges only runs later. Updates
                    // aimed at the cleared table would match nothing, so they are moved into the
                    // insert group and the rows are recreated.
                    sb.get("1").addAll(sb.get("2"));
                    sb.get("2").clear();
                }

            } catch (JsonException e) {
                // After a JsonException, control still falls through to the last-update step below
                // for this type.
                e.printStackTrace();
            }
            //处理最后更新时间
            if (!dataJson.isNull("lastUpdateTime")) {
                // The new time travels as an update of the tsclient_records row whose id
                // getRecordId found for this table.
                ContentValues tsValues = buildTsRecordValues(table, lastUpdateTime);
                ts.add(tsValues);
            }
        }
        // Timestamps go in as the update group ("2") of tsclient_records, so they are applied in
        // the same applyChanges call as the data they describe.
        sb = new HashMap<String, ArrayList<ContentValues>>();
        sb.put("2", ts);
        tsupdateBatchParams.put("tsclient_records", sb);
        if (tsupdateBatchParams.size() > 0) {
            DbOperator.getDefault(SOSApplication.getAppContext()).applyChanges(tsupdateBatchParams);
        }
    }

    /**
     * 执行同步更新表 <br/>
     *
     * @param json
     */
    public void syncTable(JsonObject2 json, String tableName, String type) {
        // Single-table variant: the caller supplies the table and type, and the task-manager merge
        // runs first. Its clear-before-sync list is shorter than the one in syncTables, so types
        // such as layersInfo or visitWeek are not cleared here.
        Logs.info(TAG, "exeSyncTable type:" + type + " json : " + json);

        JsonArray2 data;

        Map<String, HashMap<String, ArrayList<ContentValues>>> tsupdateBatchParams = new HashMap<String, HashMap<String, ArrayList<ContentValues>>>();
        // 存放最后更新时间记录
        ArrayList<ContentValues> ts = new ArrayList<ContentValues>();
        HashMap<String, ArrayList<ContentValues>> sb = new HashMap<String, ArrayList<ContentValues>>();
        try {
            // A missing or null data field returns before anything is written, timestamps
            // included.
            if (!json.isNull("data")) {
                mergeTaskManagerData(tableName, json);
                data = json.getJSONArray("data");
            } else {
                return;
            }
            if (data.length() < 0) return;
            String lastUpdateTime = "";

            if (json.has("lastUpdateTime")) {
                lastUpdateTime = json.get("lastUpdateTime").toString();
            }

            // 以下类型同步前先清空全表记录
            if (type != null && (type.equals("visitPlan")
                    || type.equals("uSyncOrganization")
                    || type.equals("locationWeek")
                    || type.equals("locationMonth")
                    || type.equals("locationToday")
                    || type.equals("greyPointRate")
                    || type.equals("v40ReportLocation")
                    || type.equals("syncEmplInfo")
                    || type.equals("visitAverageV40")
                    || type.equals("v40CustRptService")
                    || type.equals("V40CustRptMonthIncrseaseService")
                    || type.equals("syncSuperOrgsInfo")
                    || type.equals("syncCustomeFollowRef")
                    || type.equals("syncCustomeTopRef"))) {
                DbOperator.getDefault(SOSApplication.getAppContext()).delete(tableName, null, null);
            }
            sb = buildSyncValues(tableName, data, lastUpdateTime);
            tsupdateBatchParams.put(tableName, sb);

            // 清空全表中的记录
            if (type != null && (type.equals("planVisit") || type.equals("v43PromotionExecuteList"))) {
                DbOperator.getDefault(SOSApplication.getAppContext()).delete(tableName, null, null);
                sb.get("1").addAll(sb.get("2"));
                sb.get("2").clear();
            }
            //处理最后更新时间
            if (!json.isNull("lastUpdateTime")) {
                ContentValues tsValues = buildTsRecordValues(tableName, lastUpdateTime);
                ts.add(tsValues);
            }
        } catch (JsonException e) {
            // The exception is only logged; whatever groups were collected before it are still
            // applied below.
            Logs.debug("Test", Log.getStackTraceString(e));
        }
        sb = new HashMap<String, ArrayList<ContentValues>>();
        sb.put("2", ts);
        tsupdateBatchParams.put("tsclient_records", sb);
        if (tsupdateBatchParams.size() > 0) {
            DbOperator.getDefault(SOSApplication.getAppContext()).applyChanges(tsupdateBatchParams);
        }
    }

    /**
     * 数据库中是否有tableName表的column字段对应值为value的行
     */
    public boolean isRowExists(String tableName, String column, String value) {
        // Only value is bound as an argument; tableName and column are concatenated into the SQL
        // text. The result is true when at least one row matches.
        boolean rowExists = false;
        String sql = "select * from " + tableName + " where " + column + "=?";
        Cursor c = DbOperator.getDefault(SOSApplication.getAppContext()).rawQueryWithArgs(sql, new String[]{String.valueOf(value)});
        if (c != null && c.getCount() > 0) {
            rowExists = true;
            c.close();
        } else {
            if (c != null) {
                c.close();
            }
        }
        return rowExists;
    }

    /**
     * 数据库中是否有tableName表的key字段对应值为json中key的值的行
     */
    public boolean isJsonRowExists(JsonObject2 json, String tableName, String key) {
        boolean rowExists = false;
        // These two tables always report "not found". In buildSyncValues, their actionType "1" and
        // "2" rows therefore always insert, and "3" or unknown actions are dropped.
        // preprocessRecord removes the old rows of these tables in its own way.
        if ("ixnofen_callplan_tb".equals(tableName) || "ixnofen_visitplans_tb".equals(tableName)) {
            return rowExists;
        }
        String value = "";
        try {
            // If the key is missing, the lookup runs with "" as the value.
            value = json.get(key).toString();
        } catch (JsonException e) {
            e.printStackTrace();
        }

        String sql = "select * from " + tableName + " where " + key + "=?";
        Cursor c = DbOperator.getDefault(SOSApplication.getAppContext()).rawQueryWithArgs(sql, new String[]{String.valueOf(value)});
        if (c != null && c.getCount() > 0) {
            rowExists = true;
            c.close();
        } else {
            if (c != null) {
                c.close();
            }
        }
        return rowExists;
    }

    /**
     * 获取促销执行状态, 存在时删除原记录
     */
    private String getProExecuteFlag(String id) {
        // "2" is returned both when no row exists and when the stored isexcute is "2". For any
        // other stored value the row is deleted at once, so the server record can be inserted in
        // its place.
        String flag = "2";
        String sql = "select * from ixnofen_proexecute_tb where id =?";
        Cursor c = DbOperator.getDefault(SOSApplication.getAppContext()).rawQueryWithArgs(sql, new String[]{String.valueOf(id)});
        if (c != null && c.getCount() > 0) {
            if (c.moveToNext()) {
                flag = c.getString(c.getColumnIndex("isexcute"));
            }
        }
        if (c != null) c.close();
        if (!"2".equals(flag)) {
            // 存在的时候，删除原始数据
            DbOperator.getDefault(SOSApplication.getAppContext()).delete("ixnofen_proexecute_tb", "id=?", new String[]{String.valueOf(id)});
        }
        return flag;
    }

    /**
     * 客户计划拜访状态
     */
    private String getCallPlanVisitFlag(String code) {
        // Returns the stored is_visit of the first matching row, or "2" when none exists. Unlike
        // getProExecuteFlag, it deletes that row by _id whenever one is found, whatever its flag.
        // Only that one row is deleted.
        String flag = "2";
        long id = -1;
        String sql = "select * from ixnofen_callplan_tb where code =?";
        Cursor c = DbOperator.getDefault(SOSApplication.getAppContext()).rawQueryWithArgs(sql, new String[]{String.valueOf(code)});
        if (c != null && c.getCount() > 0) {
            if (c.moveToNext()) {
                flag = c.getString(c.getColumnIndex("is_visit"));
                id = c.getLong(c.getColumnIndex("_id"));
            }
        }
        if (c != null) c.close();
        if (id != -1) {
            // 存在的时候，删除原始数据
            String deleteSQL = "delete from ixnofen_callplan_tb where _id=" + id;
            DbOperator.getDefault(SOSApplication.getAppContext()).execSql(deleteSQL);
        }
        return flag;
    }

    /**
     * 下载完成后,得到最新的更新时间,构造一个MAP准备写入表tsclient_records
     */
    private ContentValues buildTsRecordValues(String tableName, String lastUpdateTime) {
        // The id ties this value set to the tsclient_records row of the table, so applyChanges can
        // update the time of that row.
        ContentValues tsValues = new ContentValues();
        tsValues.put("lastUpdateTime", lastUpdateTime);
        tsValues.put("id", getRecordId(tableName));
        return tsValues;
    }

    /**
     * 下载完成后,按actionType构造新增("1")、修改("2")、删除("3")三组记录,准备写入表
     */
    private HashMap<String, ArrayList<ContentValues>> buildSyncValues(String tableName, JsonArray2 data,
                                                                      String lastUpdateTime) {
        // All three keys "1", "2" and "3" are always present, even when their lists are empty;
        // syncTables and syncTable rely on this when calling sb.get("1") and sb.get("2").
        ContentValues values = null;
        HashMap<String, ArrayList<ContentValues>> sb = new HashMap<String, ArrayList<ContentValues>>();
        ArrayList<ContentValues> aInsert = new ArrayList<ContentValues>();
        ArrayList<ContentValues> aDel = new ArrayList<ContentValues>();
        ArrayList<ContentValues> aUpate = new ArrayList<ContentValues>();
        for (int i = 0; i < data.length(); i++) {
            String actionType = "";
            JsonObject2 obj;
            try {
                obj = data.getJSONObject(i);
                // Records without actionType are always inserted with no existence check, and
                // preprocessRecord receives "" as their action.
                if (!obj.has("actionType")) {
                    obj = preprocessRecord(tableName, obj, lastUpdateTime, actionType);
                    if (obj != null)
                        aInsert.add(toContentValues(tableName, obj));
                } else {
                    actionType = obj.getString("actionType");
                    // actionType is stripped so that toContentValues never tries to map it to a
                    // column.
                    obj.remove("actionType");

                    obj = preprocessRecord(tableName, obj, lastUpdateTime, actionType);
                    if (obj == null) continue;

                    // Example: actionType "1" for an id already stored goes to the update group,
                    // and actionType "2" for an id not yet stored goes to the insert group.
                    if (actionType.equals("1")) {//新增
                        if (!isJsonRowExists(obj, tableName, "id")) {
                            values = toContentValues(tableName, obj);
                            aInsert.add(values);
                        } else {
                            values = toContentValues(tableName, obj);
                            aUpate.add(values);
                        }
                    } else if (actionType.equals("2")) {//修改
                        if (isJsonRowExists(obj, tableName, "id")) {
                            values = toContentValues(tableName, obj);
                            aUpate.add(values);
                        } else {
                            values = toContentValues(tableName, obj);
                            aInsert.add(values);
                        }
                    } else if (actionType.equals("3")) {//删除
                        if (isJsonRowExists(obj, tableName, "id")) {
                            values = toContentValues(tableName, obj);
                            aDel.add(values);
                        }
                    } else {//未知
                        if (isJsonRowExists(obj, tableName, "id")) {
                            values = toContentValues(tableName, obj);
                            aUpate.add(values);
                        }
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }

        }
        sb.put("1", aInsert);
        sb.put("2", aUpate);
        sb.put("3", aDel);
        return sb;
    }

    /**
     * 处理某些特殊情况下 json与表字段映射的问题
     */
    private JsonObject2 preprocessRecord(String tableName, JsonObject2 data, String lastUpdateTime, String actionType) {
        // 本地记录的该表最后更新时间
        String localTime = getLastUpdateTime(tableName);
        // For call plans, when the stored table time equals this batch's time, the local is_visit
        // is carried over unless it is "2". getCallPlanVisitFlag also removes the old row before
        // the new one is inserted.
        if (tableName.equals("ixnofen_callplan_tb")) {
            // 本地时间与本次同步时间相同时, 保留本地拜访状态并删除原数据
            if (localTime.equals(lastUpdateTime)) {
                try {
                    String visitInCallplanTb = getCallPlanVisitFlag(data.getString("code"));
                    if (!visitInCallplanTb.equals("2")) {
                        data.put("is_visit", visitInCallplanTb);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
        } else if (tableName.equals("ixnofen_proexecute_tb")) {
            long serveTime = 0;
            // An empty stored time becomes 0, which is never after today's start, so no local flag
            // is kept.
            if (!TextUtils.isEmpty(localTime)) {
                serveTime = Long.parseLong(localTime);
            }
            // 本地最新的时间在 当前的0点之后的
            if (serveTime > TimeUtils.getTodayStartMillis()) {
                try {
                    String isExcuteInTB = getProExecuteFlag(data.getString("id"));
                    if (!isExcuteInTB.equals("2")) {
                        data.put("isexcute", isExcuteInTB);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
        } else if (tableName.equals("v30_md_customer")) {
            try {
                // actionType 为 "4" 时 status 设为 "1", 否则设为 "0"
                if (actionType.equals("4")) {
                    data.put("status", "1");
                } else {
                    data.put("status", "0");
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        } else if (tableName.equals("ixnofen_visitplans_tb")
                || tableName.equals("t_layers")) {
            // 删除原来的数据
            DbOperator.getDefault(SOSApplication.getAppContext()).delete(tableName,
                    null, null);
        } else if (tableName.equals("ixnofen_config_tb")) {
            // 删除原来的数据
            DbOperator.getDefault(SOSApplication.getAppContext()).delete(tableName, null, null);
            try {
                // The nested value object is stored as JSON text in a single column.
                data.put("value", data.getJSONObject("value").toString());
            } catch (JsonException e) {
                e.printStackTrace();
            }

        } else if (tableName.equals("ixnofen_notice_tb")) {
            if (data.has("noticeSendTime")) {
                try {
                    String nowTime = data.get("noticeSendTime").toString();
                    data.remove("noticeSendTime");
                    // noticeSendTime arrives as epoch milliseconds and is stored as the text
                    // DateUtils3.formatDateTime produces.
                    data.put("noticeSendTime", DateUtils3.formatDateTime(Long
                            .valueOf(nowTime)));
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
            String code = "";
            if (data.has("code")) {
                try {
                    code = data.getString("code");
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
            // A notice whose code is already stored returns null, and buildSyncValues skips it. A
            // record without code is looked up with "".
            if (isRowExists(tableName, "code", code)) {
                data = null;
            }
        } else if (tableName.equals("v40_customer_info")) {
            //将id设为 客户编号 以便update时匹配
            if (data.has("customerCode")) {
                try {
                    data.put("id", data.get("customerCode").toString());
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
        } else if (tableName.equals("v30_ref_customer_employee")) {
            try {
                // The id is the two codes joined with no separator, e.g. EMPLOYEE_CODE "E01" and
                // CUSTOMER_CODE "C99" give "E01C99". If either key is missing, the error is logged
                // and id stays as it was.
                data.put("id", data.get(
                        "EMPLOYEE_CODE").toString()
                        + data.get("CUSTOMER_CODE")
                        .toString());
            } catch (JsonException e) {
                Logs.error("Test", Log.getStackTraceString(e));
            }
        }
        return data;
    }

    /*
     * 将json转换为表对应列的ContentValues
     */
    private ContentValues toContentValues(String tableName, JsonObject2 jso) {
        String value;
        String column;
        ContentValues contentValues = new ContentValues();
        Iterator<String> iterator = jso.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // geo bypasses the column mapping and is stored under its own key, with "-1"
                // standing in for a null or empty value.
                if ("geo".equals(key)) {
                    value = jso.getString(key);
                    if (value == null || "".equals(value)) {
                        contentValues.put(key, "-1");
                    } else {
                        contentValues.put(key, jso.getString(key));
                    }
                } else {
                    column = ContentValuesHelper.getInstance()
                            .getColumnName(tableName, key);
                    // Keys that ContentValuesHelper cannot map to a column of this table are
                    // dropped.
                    if (column == null || "".equals(column)) {
                        continue;
                    }
                    contentValues.put(column, jso.get(key).toString());
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }
}
