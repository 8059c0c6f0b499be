/*
 * Defines the SQLite schema of the app's local store and keeps it current through Android's
 * SQLiteOpenHelper. On a fresh file, onCreate issues a long run of create-table statements, each
 * guarded by if not exists, and calls a few private helpers for later tables. When the stored
 * version is older, onUpgrade changes the schema only for the database whose name equals
 * ApiUrls.getIxnofenDbName(). For that database, versions below 600 have the tables in TABLE_NAMES
 * and the views in VIEW_NAMES dropped and rebuilt through onCreate, and then applyVersionUpgrades
 * adds columns step by step for versions 600 to 605. The name kept from the constructor decides
 * whether any of this runs.
 */
package com.talnodex.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Holds no open connection itself: SQLiteOpenHelper opens the file on the first
 * getWritableDatabase or getReadableDatabase call and runs onCreate or onUpgrade at that moment,
 * inside a transaction of its own.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Dropped by dropAllTables after the tables. The one listed view, view_customer, is also
     * dropped by the upgrade steps for versions up to 605, right after customer columns are added.
     */
    public static final String[] VIEW_NAMES = {
                                "view_customer",
    };

    /**
     * Only these tables are dropped when a database below version 600 is rebuilt.
     * ixnofen_status_monitor, v40_customer_report, v40_achievement_history_info, the v40 visit and
     * remind tables, v40_report_customer_increase and v40_sub_worktask are created in onCreate but
     * not listed, so they survive the rebuild. Add a name here if its table must be recreated at
     * that point.
     */
    public static final String[] TABLE_NAMES = new String[]{
                                //********公共
                                "tsclient_records",
                                "ixnofen_downThread_tb",
                                "v30_md_customer", "v30_md_ent_dictionary",
                                "ixnofen_notice_tb", "t_layers", "ixnofen_attendance_tb",
                                "ixnofen_workdaily_tb",
                                "ixnofen_photoMessage_tb", "v30_md_supplies",
                                "v30_md_deliveryman",
                                "v30_bd_promotion_supplies",
                                "ixnofen_photoMessage_tb_dl",

                                //********轨迹
                                "ixnofen_gps_db", "ixnofen_report_location_tb",
                                "ixnofen_report_trajectory_tb",

                                //********统计
                                "ixnofen_today_point_tb", "ixnofen_week_point_tb",
                                "ixnofen_month_point_tb", "ixnofen_issue_waring_tb",
                                "ixnofen_issue_waring_reply_tb",
                                "ixnofen_issue_waring_reply_offline_tb",
                                "ixnofen_graypoint_sort_tb", "ixnofen_today_visit_tb",
                                "ixnofen_week_visit_tb", "ixnofen_month_visit_tb",
                                "ixnofen_visit_sort_tb", "ixnofen_custom_level_tb",
                                "ixnofen_custom_visit_pie", "ixnofen_custom_visit_tb",

                                //******备份数据
                                "ixnofen_splash_tb", "ixnofen_my_records",
                                "ixnofen_history_detail_tb", "im_friend_tb",
                                "im_group_tb", "talnodex_self_info",
                                "ixnofen_route",
                                "v30_visitinfo_history", "work_info",
                                "v40_visit_average", "v40_accompany_org",
                                "v40_bd_attendance",

                                //********新增表
                                "v40_achievement_info",
                                "v40_apply_info",
                                "v40_apply_process_info",
                                "city_customer_number",
                                "city_customer_info",
                                "v30_ref_customer_employee",
                                "v40_customer_info",
                                "v40_customer_top",
                                "v40_customer_follow",
                                "v40_plug_record",
    };

    /**
     * Used in onUpgrade to write the first-launch flag to SharedPreferences.
     */
    private Context mContext;

    /**
     * Compared with ApiUrls.getIxnofenDbName() so that only the main database gets schema changes.
     * A null name, which SQLiteOpenHelper uses for an in-memory database, never matches, because
     * equals returns false for null.
     */
    private String mDbName;

    /**
     * version is the schema version that SQLiteOpenHelper compares with the one stored in the
     * file, and raising it above the stored value is what triggers onUpgrade. factory may be null
     * to get the default cursors.
     */
    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
        mContext = context;

        mDbName = name;
    }

    /**
     * Runs once for a new file, and again from onUpgrade after the drop for versions below 600.
     * Every statement uses if not exists, so on that second run, tables outside TABLE_NAMES keep
     * their old columns and rows. Many columns have no declared type, so SQLite gives them no
     * affinity and stores values as they are bound. A quoted default such as '-1' or '20' on such
     * a column stays text, while on an integer column like status the same '0' becomes the integer
     * 0. No statement refers to another table, so their order can change freely.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //***********Base-layer table start**************
        db.execSQL("create table if not exists tsclient_records(id integer primary key," +
                "tablename text,type text,lastupdatetime text,flag text)");

        //记录下载更新的id,threadid,downlength
        db.execSQL("create table if not exists ixnofen_downThread_tb" +
                "(_id Integer primary key autoincrement,downpath,threadid,downlength)");
        // 客户相关数据同步
        db.execSQL("create table if not exists v30_md_customer(id integer primary key,code text,"
                + "name text,"
                + "name_py text,"
                + "cust_type text,"
                + "customer_code text,"
                + "poi_id text,"
                + "cust_level_code text,"
                + "lastupdateon text,"
                + "createon text,"
                + "coordinate text,"
                + "is_label text,"
                + "area_city_code text,"
                + "loc_desc,"
                + "loc_name,"
                + "address text,"
                + "provice text,"
                + "city text,"
                + "country text,"
                + "creatorName text,"
                + "cus_pic text,"
                + "info text default '',"
                + "contact_json_content text default '',"
                + "history_records text,"
                + "status integer default '0',"
                + "shareType text,"
                + "industry text," //新增行业
                + "customerCluePool text," //客户库
                + "isPoolAdmin text," //是否为客户库管理员
                + "managedCluePools text," //客户管理员管理的客户库编码
                + "allCluePools text)"); //管理员所关联的所有客户库
        //employee_code客户的创建人，创建人的上级，创建者同级部门内所有的员工，创建者部门管辖内所有的员工
        db.execSQL("create table if not exists v30_ref_customer_employee(id text primary key,employee_code text,customer_code text)");

        //  客户相关的字典表
        db.execSQL("create table if not exists v30_md_ent_dictionary(id integer primary key," +
                        "ent_code text," +
                        "name_py text," +
                        "order_num default '0',"
                        +
                        "is_class text," +
                        "code text," +
                        "levels integer," +
                        "customer_code," +
                        "text text," +
                        "parentCode text," +
                        "status integer default '0'," +
                        "createby text," +
                        "lastupdateby text," +
                        "createon integer," +
                        "lastupdateon integer)");

        //通知表
        db.execSQL("create table if not exists ixnofen_notice_tb (" +
                "id Integer primary key autoincrement," +
                "noticeTitle," +
                "noticeType," +
                "createTime," +
                "noticeState default '20'," +//20:未读;21:已读
                "noticeContent," +
                "code," +
                "lastupdateon," +//新增字段(通知时间）
                " noticeSendTime)");//新增字段（发送时间）

        //图层
        db.execSQL("create table if not exists t_layers" +
                "(id integer,name_py text,code,layer_desc,customer_code,layer_name," +
                "status integer default '0')");

        //考勤表
        db.execSQL("create table if not exists ixnofen_attendance_tb( " +
                        "_id Integer primary key autoincrement,log,lat,locationType,"
                        + "signInPlaceAcq,signOutPlaceAcq,leaveCategory," +
                        "startTime,endTime,renderTime," +
                        "off_line_identification default '-1',serverTime,recordsId text,deviceId,type)");

        // 促销
        db.execSQL("create table if not exists v30_bd_promotion_supplies( " +
                        "id Integer primary key,code,name_py text,v30_bd_promotion_code,"
                        + "v30_md_supplies_code,count,photo,amount,customer_code)");

        // 工作日志
        db.execSQL("create table if not exists ixnofen_workdaily_tb (_id Integer primary key autoincrement," +
                "deviceId," +
                "recordsId text," +
                "content,renderTime," +
                "serverTime," +
                "off_line_identification default '-1')");

        // 拜访
        db.execSQL("create table if not exists ixnofen_photoMessage_tb( " +
                        "_id Integer primary key autoincrement,code,name,renderTime,"
                        + "serverTime,recordsId text,off_line_identification default '-1')");

        // Stores one row per picture, with path, name and category. photo_msg_id has no foreign
        // key constraint, so the schema neither ties it to another row nor removes these rows with
        // one. isflag has no type, so its default is the text '0'.
        db.execSQL("create table if not exists ixnofen_photoMessage_tb_dl( " +
                        "_id Integer primary key autoincrement,photo_msg_id,description,picPath,picName,category,"
                        + "categoryName,isflag default '0')");

        // 物资表
        db.execSQL("create table if not exists v30_md_supplies( " +
                        "id Integer primary key,ent_code,code,name,name_py text,type,is_effect,"
                        + "effect_date,total_num,inventory_num,customer_code,description,status integer default '0')");

        // 送货人
        db.execSQL("create table if not exists v30_md_deliveryman( " +
                        "id Integer primary key,ent_code,code,name,name_py text,"
                        + "contact_1_name,contact_1_title,contact_1_tel,contact_2_name,"
                        +
                        "contact_2_title,contact_2_tel,province_code,city_code,county_code,"
                        + "address,description,customer_code,status integer default '0')");
        //***********Base-layer table end**************

        //***********IM--layer table start**************
        // 好友表
        db.execSQL("create table if not exists im_friend_tb(contact_id TEXT primary key," +
                "nick TEXT," +
                "department TEXT," +
                "position TEXT," +
                "mail TEXT," +
                "head_img_url TEXT," +
                "head_img_thumbnail_url TEXT," +
                "telephone TEXT," +
                "freind_ids TEXT," +
                "group_ids TEXT," +
                "creation TEXT," +
                "lastupdation TEXT" + ")");
        // 群组表
        db.execSQL("create table if not exists im_group_tb(im_group_Id TEXT primary key," +
                "createon TEXT," +
                "desc TEXT," +
                "ent_code TEXT," +
                "group_image TEXT," +
                "group_image_thumbnal TEXT," +
                "group_name TEXT," +
                "members TEXT," +
                "owner TEXT," +
                "owner_org_code TEXT," +
                "pub TEXT," +
                "type TEXT," +
                "updateon TEXT," +
                "approval TEXT" +
                ")");
        //***********IM--layer table end**************

        //***********GPS轨迹采集、上报-start**************
        // 设备状态上报表
        db.execSQL("create table if not exists ixnofen_status_monitor("
                + "id Integer primary key, type, sub_type, status, value, date, createon)");

        /**创建gps表
         * 设备状态上报信息入库之：protocolVersion通信协议版本,
         * imsi信号模块号
         * locationType定位类型:网络、地图定位,GPS定位
         */
        db.execSQL("create table if not exists ixnofen_gps_db("
                + "id Integer primary key autoincrement,"
                +
                "longitude,"
                +
                "latitude,"
                + "status default '0',"
                +
                "locationTime," +
                //定位时间
                "createon,"
                + //轨迹点创建时间
                "satelliteNum,"
                + //卫星数量
                "radius,"
                + //卫星信号强度
                "deviceId,"
                +// 设备号
                "protocolVersion,"
                +// 通信协议
                "imsi,"
                +// 信号模块号
                "locationType)"); //定位类型(网络、地图定位,GPS定位)

        /**
         * 保存轨迹记录表
         * @locationTime:定位时间
         * @geo:地址
         * @receiveTime:接收时间
         */
        db.execSQL("create table  if not exists ixnofen_report_location_tb("
                + "id Integer primary key autoincrement,"
                +
                "parentsCode,"
                +
                "coordinate,"
                +
                "name,"
                +
                "code,"
                +
                "phone,"
                +
                "locationTime,"
                +
                "geo,"
                +
                "receiveTime,"
                +
                "status)");

        /**
         * 上报坐标信息的表。
         * @trajectoryDate:轨迹时间
         * @updateTime:更新时间
         */
        db.execSQL("create table  if not exists ixnofen_report_trajectory_tb("
                + "id Integer primary key autoincrement,"
                +
                "parentsCode,"
                +
                "trajectory,"
                +
                "deviceId,"
                +
                "name,"
                +
                "code,"
                +
                "phone,"
                +
                "locationTime,"
                +
                "geo,"
                +
                "receiveTime,"
                +
                "trajectoryDate,"
                +
                "updateTime,"
                +
                "status)");
        //***********GPS轨迹采集、上报--end**************

        //***********首页、首页统计图-表格统计-start**************
        db.execSQL("create table if not exists ixnofen_today_point_tb(" +
                "id Integer primary key autoincrement," +
                "code," +
                "type," +
                "grayPoint," +
                "bluePoint," +
                "redPoint)");
        // Same columns as ixnofen_today_point_tb. Each time period has its own table.
        db.execSQL("create table if not exists ixnofen_week_point_tb(" +
                "id Integer primary key autoincrement," +
                "code," +
                "type," +
                "grayPoint," +
                "bluePoint," +
                "redPoint)");
        // Month counterpart of the today and week point tables, with the same columns. The period
        // is chosen by table, not by a column, so a query for one period must name that period's
        // table.
        db.execSQL("create table if not exists ixnofen_month_point_tb(" +
                "id Integer primary key autoincrement," +
                "code," +
                "type," +
                "grayPoint," +
                "bluePoint," +
                "redPoint)");
        // Ranking data for the gray-point figures. Every column except id is untyped, so rates and
        // rank come back in whatever form they were stored in, and SQLite sorts numbers before
        // text when the stored forms are mixed.
        db.execSQL("create table if not exists ixnofen_graypoint_sort_tb(" +
                "id Integer primary key autoincrement," +
                "industryAvgRate," +//行业平均离岗率
                "enterpriseAvgRate," +//企业平均离岗率
                "entTotal," +//企业统计的人数
                "timeType," +//那一天的统计
                "entRank)");//员工在企业中的排名

        // Visit totals for today. The week and month tables below share this exact layout, and
        // again the period is picked by table name.
        db.execSQL("create table if not exists ixnofen_today_visit_tb(" +
                "id Integer primary key autoincrement," +
                "code," +
                "type," +
                "allVisit," +//总拜访
                "averageVisit," +//人均拜访
                "allWorkDay)");//所有员工的工作日
        db.execSQL("create table if not exists ixnofen_week_visit_tb(" +
                "id Integer primary key autoincrement," +
                "code," +
                "type," +
                "allVisit," +//总拜访
                "averageVisit," +//人均拜访
                "allWorkDay)");//所有员工的工作日
        // Month variant of the visit totals. This table is in TABLE_NAMES, so a column added here
        // reaches existing files only through the rebuild below 600 or through a step in
        // applyVersionUpgrades.
        db.execSQL("create table if not exists ixnofen_month_visit_tb(" +
                "id Integer primary key autoincrement," +
                "code," +
                "type," +
                "allVisit," +//总拜访
                "averageVisit," +//人均拜访
                "allWorkDay)");//所有员工的工作日
        // Same layout as ixnofen_graypoint_sort_tb, holding visit rates in place of off-duty
        // rates.
        db.execSQL("create table if not exists ixnofen_visit_sort_tb(" +
                "id Integer primary key autoincrement," +
                "industryAvgRate," +//行业平均出访率
                "enterpriseAvgRate," +//企业平均出访率
                "entTotal," +//企业统计的人数
                "timeType," +//那一天的统计
                "entRank)");//员工在企业中的排名

        // custCode has no unique constraint, so the schema allows several rows for one customer,
        // and only id tells them apart.
        db.execSQL("create table if not exists ixnofen_custom_level_tb(" +
                "id Integer primary key autoincrement," +
                "custCode," +//客户社交code
                "custLevel," +//客户等级
                "rescentVisit)");//最近拜访时间
        // id is the only key, so saving the same figures again adds rows unless the writer clears
        // the table first.
        db.execSQL("create table if not exists ixnofen_custom_visit_pie(" +
                "id Integer primary key autoincrement," +
                "custType," +//客户类型
                "customLevelName," +//客户等级
                "custNum," +//客户编号
                "averageVisit," +//平均拜访率
                "newDate," +//本月截止日期
                "visitdata)");//拜访的日期-最后一次拜访时间
        // As in ixnofen_custom_level_tb, custCode is not unique here, so id alone identifies a
        // row.
        db.execSQL("create table if not exists ixnofen_custom_visit_tb(" +
                "id Integer primary key autoincrement," +
                "custCode," +//客户社交code
                "custLevel," +//客户等级
                "lastVisitTime," +//最后拜访时间
                "custType," +//客户类型
                "visitNum," +//拜访率
                "rescentVisit)");//最近拜访

        //锁屏，广告图片
        db.execSQL("create table if not exists ixnofen_splash_tb(" +
                "id integer primary key autoincrement," +
                "url text," +//点击之后，要跳转的图片地址
                "path text," +//要显示的图片地址
                "force integer," +//强制拜访相关键
                "protocolVersion text)");
        //我的工作日志记录
        db.execSQL("create table if not exists ixnofen_my_records(" +
                "id integer primary key autoincrement," +
                "type text," +//离线数据模块类型
                "content text," +//离线重发的数据
                "createtime text," +//记录创建时间
                "recordsId text," +
                "requestData text," +//记录请求接口地址
                "reason text," +//失败原因
                "functionType text," +//模块名称
                "status default '-1')");//0：成功、-1：失败
        //内容详情存储 存储界面数据，初始化使用
        db.execSQL("create table if not exists ixnofen_history_detail_tb(" +
                "id integer primary key autoincrement," +
                "code text," +//记录编码
                "moduleId text," +//模块号
                "detailXml text)");//整个界面信息
        // 记录自己的用户信息
        db.execSQL("create table if not exists talnodex_self_info(" +
                "id integer primary key," +
                "account text," +
                "name text," +
                "code text," +
                "apkType text," +
                "email text," +
                "orgName text," +
                "photoPath text," +
                "title text," +
                "entCode text," +
                "entName text" +
                ")");

        //订单中添加拜访表格
        db.execSQL("create table if not exists v30_visitinfo_history(" +
                "id text primary key," +
                "category text," +
                "preId text," +
                "customerCode text," +
                "reqContent text," +
                "createon text," +
                "deviceId text," +
                "employeeName)");

        // 聊天时保存多资源数据
        db.execSQL("create table if not exists work_info(" +
                "id text primary key," +
                "createon text," +
                "updateon text," +
                "content_type text," +
                "data_id text," +
                "ent_code text," +
                "images text," +
                "innerMessage text," +
                "login_id text," +
                "text text," +
                "type text" +
                ")");

        //拜访平均数
        db.execSQL("create table if not exists v40_visit_average(" +
                "id text primary key,date text,allVisit text,emplCount text)");

        //客户统计
        db.execSQL("create table if not exists v40_customer_report(" +
                "id text primary key,date text,allNum text,incNum text,level text)");

        //陪访组织机构信息
        db.execSQL("create table if not exists v40_accompany_org(" +
                "id text primary key,code text,name text,orgCode text,orgName text)");

        //水滴签到 成功失败
        db.execSQL("create table if not exists v40_bd_attendance(" +
                "id Integer primary key autoincrement," +
                "type Integer," +
                "check_type Integer default '-1'," +
                "count Integer," +
                "milliscond text," +
                "check_time text," +
                "photo_path text," +
                "poi_name text," +
                "address text)");

        //客户新增
        db.execSQL("create table if not exists v40_customer_info(" +
                "id text primary key," +
                "type text," +
                "customerCode text," +
                "createon text," +
                "employeeCode text," +
                "employeeName text" +
                ")");

        // customer_code has no unique constraint, so several rows for one customer can exist, and
        // whoever reads them must choose among them, for example by updateon.
        db.execSQL("create table if not exists v40_customer_top(" +
                "id integer primary key autoincrement,customer_code text,is_top text,updateon text,createon text)");

        // Same layout as v40_customer_top, with is_follow in place of is_top.
        db.execSQL("create table if not exists v40_customer_follow(" +
                "id integer primary key autoincrement,customer_code text,is_follow text,updateon text,createon text)");

        //成就
        db.execSQL("create table if not exists v40_achievement_info (" +
                "module_id Integer primary key,module_title text,module_description text,counts Integer," +
                "doublecounts double,unit text,module_icon text,update_time text,deviceid text," +
                "expand1 text,expand2 text,expand3 text,showflag text)");
        //地图功能相关的两张表
        //每座城市的客户数量（和type无关）
        db.execSQL("create table if not exists city_customer_number(id Integer primary key autoincrement," +
                        "clientCityId text, cityName text, levelCode text, num text, status text)" );
        //区域内每个客户的详细信息
        db.execSQL("create table if not exists city_customer_info(id Integer primary key autoincrement," +
                "name text, code text, poiId text,latlon text, levelCode text, typeCode text, clientCityId text, status text)");


        // 记录成就的方法的设计历史纪录
        db.execSQL("create table if not exists v40_achievement_history_info (" +
                "module_id Integer,update_time text,deviceid text,expand1 text)");

        // Each helper runs a single create-if-not-exists statement, and all of them are called
        // only from here. Of their tables, only v40_plug_record is named in TABLE_NAMES, so during
        // a rebuild below 600 that one alone is dropped and recreated with fresh columns.
        createReportCustomerIncreaseTable(db);
        createCommunicationRemindTable(db);
        createSelfVisitHistoryTable(db);
        createSubVisitHistoryTable(db);
        createSubVisitPlanTable(db);
        createPlugRecordTable(db);
        // code is a text primary key, so it is not a rowid alias. Inserting a code that already
        // exists fails unless the statement carries a conflict clause such as replace.
        db.execSQL("create table if not exists v40_sub_worktask (code text primary key," +
                                                                    "planTime text," +
                                                                    "startTime text," +
                                                                    "endTime text," +
                                                                    "createEmployeeCode text," +
                                                                    "executeEmployeeCode text," +
                                                                    "title text," +
                                                                    "taskContent text," +
                                                                    "customerCode text," +
                                                                    "customerName text," +
                                                                    "flowState text," +
                                                                    "cancelState text)");
    }

    /**
     * Creates the plug-in record table keyed by appid. Because appid is an integer primary key, it
     * becomes the rowid, and inserting an appid that is already present fails unless a conflict
     * clause is used.
     */
    private void createPlugRecordTable(SQLiteDatabase db){//插件表
        // index is a reserved word in SQLite, and the brackets let it serve as a column name.
        // Every query that names this column must quote it the same way.
        db.execSQL("create table if not exists v40_plug_record("+
                "appid integer primary key,appname text,suiteid integer,suitename text,"+
                "icon text,desc text,compaign text,[index] text,installtype integer,"+
                "apptype integer,rpurl text,vers integer,urlpre text,dlurl text,"+
                "checksum text,cacheFileDownload Integer,hasSeen Integer)");
    }
    /**
     * Called by SQLiteOpenHelper, inside its own transaction, when the constructor's version is
     * higher than the one stored in the file. The isFirst flag is written first, for every
     * database name, and commit writes it synchronously before any schema work starts.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //记录程序第一次启动
        mContext.getSharedPreferences("isFirst", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirst", true).commit();

        // Logged on every upgrade, including those that go on to change nothing.
        Logs.info("Test",
                "oldVersion = " + oldVersion + ";newVersion = " + newVersion + ";dbName = "
                        + mDbName);

        //只处理主库的升级
        if (ApiUrls.getIxnofenDbName().equals(mDbName)) {
            // Example: a file at version 520 is rebuilt here. applyVersionUpgrades then receives
            // 520, lands on default and adds nothing, because onCreate has already created
            // v30_md_customer and v30_md_ent_dictionary with their current columns.
            if(oldVersion < 600){
                //先删除表，再重新创建表
                dropAllTables(db);

                // Recreates the dropped tables with the present columns. Their rows are gone,
                // while tables outside the list keep both schema and rows.
                onCreate(db);
            }

            // Runs on every upgrade of the main database, rebuilt or not. A file at version 600 or
            // later changes only through these steps, so a column added in onCreate also needs a
            // case for each version that lacks it, or older files will never get it.
            applyVersionUpgrades(db,oldVersion,newVersion);

        } else {
            // Other database files get no schema change, and once onUpgrade returns,
            // SQLiteOpenHelper still records the new version for them.
            Logs.info("Test", "upgradeDB inexecute");
        }
    }

    /**
     * Brings the main database from oldVersion through the 605 changes by falling through the
     * switch. Entering at the stored version runs that version's step and every later one.
     */
    private void applyVersionUpgrades(SQLiteDatabase db, int oldVersion, int newVersion){

        // Puts all steps in one transaction so a file never keeps only some of them. It nests
        // inside the transaction that SQLiteOpenHelper opened for onUpgrade.
        db.beginTransaction();
        try{

            // 各版本依次向下执行，无break
            switch (oldVersion){
                // Trace for oldVersion 602: entry at case 602 adds shareType and industry, case
                // 603 logs, case 604 adds the three clue-pool columns and drops view_customer, and
                // case 605 adds allCluePools and drops the view again before the break.
                case 600:
                    db.execSQL("alter table v30_md_ent_dictionary add order_num text '0'");

                // 601 has no statements of its own, so a file at 601 runs exactly the steps of a
                // file at 602.
                case 601:
                case 602:
                    // Adding a column throws if that column already exists, which sends control to
                    // the catch and undoes every step of this call.
                    db.execSQL("alter table v30_md_customer add column shareType text");
                    db.execSQL("alter table v30_md_customer add column industry text");

                // Version 603 needs no schema change, and the log line only marks the pass as
                // control falls through.
                case 603:
                    Logs.info("TsSqliteHelper", "603");
                case 604:
                    db.execSQL("alter table v30_md_customer add column customerCluePool text");
                    db.execSQL("alter table v30_md_customer add column isPoolAdmin text");
                    db.execSQL("alter table v30_md_customer add column managedCluePools text");

                    // Dropped right after v30_md_customer gains columns. if exists keeps the drop
                    // harmless when the view is absent.
                    String sql = "drop view if exists view_customer";
                    Logs.warn("Test", "drop sql = " + sql);
                    db.execSQL(sql);

                // Files at 605 start here and get only allCluePools. Files at 604 or lower also
                // arrive here, where the second drop finds no view and if exists turns it into a
                // no-op.
                case 605:
                    db.execSQL("alter table v30_md_customer add column allCluePools text");

                    sql = "drop view if exists view_customer";
                    Logs.warn("Test", "drop sql = " + sql);
                    db.execSQL(sql);
                    // The break ends the chain. A version with no case, such as 606 or anything
                    // below 600, lands on default and changes nothing.
                    break;

                default:
                    break;
            }
            // Marks the work to be kept. It is skipped when any step throws, so endTransaction
            // then rolls everything back.
            db.setTransactionSuccessful();
        }catch (Exception e){
            // Failures are logged and reported through Bugly rather than rethrown, so onUpgrade
            // returns normally even after a failed step.
            Logs.error("Test", "update db: " + Log.getStackTraceString(e));
            // Tags the crash report with where the failure happened, before the exception itself
            // is sent.
            CrashReport.putUserData(SOSApplication.getAppContext(), "crashPosition", "update db");
            CrashReport.postCatchedException(e);
        }finally {
            // Always ends the transaction, committing or rolling back according to whether it was
            // marked successful, so the connection is never left inside it.
            db.endTransaction();
        }
    }


    //=======================================================================================
    /**通信提醒表*/
    private void createCommunicationRemindTable(SQLiteDatabase db){
        // Has no primary key or unique column, so each row is known only by SQLite's hidden rowid,
        // and identical rows can repeat.
        db.execSQL("create table if not exists v40_communication_remind_table (" +
                "type text," +//类型
                "subtype text," +//二级类型
                "time text," +//签到/签退或者拜访准备....
                "date text," +//日期
                "isread integer," +//是否已读
                "isshow integer," +//是否显示
                "desc text," +//必要描述信息
                "jsondata text," +//消息详情
                "expand1 text," +//扩展字段
                "expand2 text)");//扩展字段
    }

    /**自己拜访历史纪录*/
    private void createSelfVisitHistoryTable(SQLiteDatabase db){
        // Same columns as v40_sub_visit_history. Going by the comments, this table holds the
        // signed-in employee's own visits and the other holds the workbench list.
        db.execSQL("create table if not exists v40_self_visit_history (" +
                "employeeCode text," +//登录的员工code
                "visitCode text," +//拜访安排编码
                "customerCode text," +//客户编码
                "customerName text," +//客户名称
                "planDate text," +//计划拜访时间戳
                "visitStatus text," +//拜访计划状态
                "visitDate text," +//拜访时间戳
                "visitTime text," +//拜访的用时
                "isTemp text)");//是否为临时计划
    }

    /**工作台，拜访历史纪录*/
    private void createSubVisitHistoryTable(SQLiteDatabase db){
        // Has no key, so saving the same visitCode again adds a row unless the writer deletes the
        // old one first.
        db.execSQL("create table if not exists v40_sub_visit_history (" +
                "employeeCode text," +//登录的员工code
                "visitCode text," +//拜访安排编码
                "customerCode text," +//客户编码
                "customerName text," +//客户名称
                "planDate text," +//计划拜访时间戳
                "visitStatus text," +//拜访计划状态
                "visitDate text," +//拜访时间戳
                "visitTime text," +//拜访的用时
                "isTemp text)");//是否为临时计划
    }

    /**工作台，拜访计划表*/
    private void createSubVisitPlanTable(SQLiteDatabase db){
        // Per its field comment, employeeCodes holds several codes in one text column. The schema
        // defines no separator, so writers and readers must agree on one.
        db.execSQL("create table if not exists v40_sub_visit_plan (" +
                                                                    "planDate text," +//计划日期
                                                                    "employeeCodes text)");//员工集合
    }

    /**客户增量统计表*/
    private void createReportCustomerIncreaseTable(SQLiteDatabase db){
        // increase_num is an integer column, so the quoted default is stored as the integer 0.
        db.execSQL("create table if not exists v40_report_customer_increase (_id Integer primary key autoincrement," +
                                                        "c_level text," +//等级
                                                        "increase_num Integer default '0')");//新增的数量
    }


//=======================================================================================
    private void dropAllTables(SQLiteDatabase db){
        // Drops each listed table. if exists lets a name that was never created in an old file
        // pass without error.
        if(TABLE_NAMES != null && TABLE_NAMES.length > 0){
            String sql = null;
            for(String table : TABLE_NAMES){
                // The name is joined straight into the SQL, so each entry must be a plain
                // identifier that needs no quoting.
                sql = "drop table if exists " + table;

                Logs.debug("dropAllData", "drop sql = " + sql);
                db.execSQL(sql);
            }

        }

        // Views are handled after the tables. Dropping a table in SQLite does not drop the views
        // over it, so view_customer must be removed by name here.
        if(VIEW_NAMES != null && VIEW_NAMES.length > 0){
            String sql = null;
            for(String view : VIEW_NAMES){
                sql = "drop view if exists " + view;

                Logs.debug("dropAllData", "drop sql = " + sql);
                db.execSQL(sql);
            }
        }
    }
}
