/*
 * Wraps one SQLiteDatabase per name and keeps every wrapper in a static map, so getDefault and
 * getInstance return the same object for the same name. The constructor opens the database through
 * AppDatabaseHelper at version 606 and, except for the area table name, seeds tsclient_records
 * when it is empty. The query and write methods call ensureOpen first, which reopens a closed
 * handle through the helper. When the handle is null they return null, 0 or do nothing instead of
 * throwing. applyChanges takes a batch grouped by table and operation code and runs it in one
 * transaction.
 */
package com.talnodex.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DbOperator {

	/**
	 * Shared by getDefault, getInstance, closeDb and closeAll, all synchronized on the class.
	 */
	private static Map<String,DbOperator> instances = new HashMap<String, DbOperator>();
	
	private SQLiteDatabase database = null;
	private AppDatabaseHelper helper = null;
	private String dbName = null;
	
	private DbOperator(Context context, String db_name, int version){
		this.helper = new AppDatabaseHelper(context, db_name, null, version);
		this.database = helper.getWritableDatabase();
		this.dbName = db_name;
		// Seeding happens in the constructor, so it runs once per wrapper created, and on a
		// database that already has rows it only runs the count check.
		if(!db_name.equals(SOSApplication.getInstance().areaTableNameString)){
			initRecords();
		}
	}

	/**获取默认数据库的数据库管理器*/
	public synchronized static DbOperator getDefault(Context context) {
		String name = ApiUrls.getIxnofenDbName();
		DbOperator opt = instances.get(name);
		if (opt == null) {
			// Uses the same map as getInstance, so getInstance(ctx, ApiUrls.getIxnofenDbName())
			// returns this same operator.
			opt = new DbOperator(context, name, 606);
			instances.put(name,opt);
		}
		return opt;
	}

	public synchronized static DbOperator getInstance(Context context,	String dbName) {
		DbOperator opt = instances.get(dbName);
		
		if (opt == null) {
			opt = new DbOperator(context, dbName, 606);
			instances.put(dbName,opt);
		} 
		return opt;
	}
	
	public synchronized static void closeDb(Context context){
		Logs.info("DbOperator", "closeDb(Context context)");
		String name = ApiUrls.getIxnofenDbName();
		// Only the map entry is removed, so the next getDefault call builds a new operator and
		// opens the helper again.
		if(instances.containsKey(name)){
			instances.remove(name);
		}
	}
	
	public synchronized static void closeAll(){
		Logs.info("DbOperator", "closeDBMap(");
		if(instances != null) {
			instances.clear();
			// The map is replaced as well as cleared, so every later lookup makes a new operator.
			instances = new HashMap<String,DbOperator>();
		}
	}

	public synchronized void initRecords(){
		if(this.database != null){
			// The table is seeded only when it has no rows at all. If even one row exists, none of
			// these inserts run, so a table missing some ids stays that way.
			Cursor c = rawQuery("select * from tsclient_records");
			if(c.getCount() == 0){
				// Every seeded row starts with an empty lastupdatetime. The flag is '1' for ids 1,
				// 2, 3, 5, 6 and 8 and '0' for the rest. Id 4 is never inserted.
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (1,'v30_md_customer','m60SyncCustomer','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (2,'v30_md_ent_dictionary','dictionary','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (3,'t_layers','layersInfo','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (5,'v40_customer_top','syncCustomeTopRef','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (6,'v40_customer_follow','syncCustomeFollowRef','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (7,'v40_customer_info','m60SyncCustomerLatestDynamicInfo','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (8,'v30_ref_customer_employee','v43SyncEmplCustomRef','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (9,'ixnofen_notice_tb','noticeTitle','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (10,'v40_accompany_org','syncSuperOrgsInfo','','0')");			
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (11,'v30_md_supplies','supliesV302','','0')");			
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (12,'v30_md_deliveryman','deliveryManV302','','0')");			
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (13,'ixnofen_report_location_tb','v40ReportLocation','','0')");		
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (14,'ixnofen_report_trajectory_tb','reportTrajectoryNew','','0')");		
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (15,'ixnofen_today_point_tb','locationToday','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (16,'ixnofen_week_point_tb','locationWeek','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (17,'ixnofen_month_point_tb','locationMonth','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (18,'ixnofen_graypoint_sort_tb','greyPointRate','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (19,'ixnofen_issue_waring_tb','issueNotice','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (20,'ixnofen_issue_waring_reply_tb','acceptNotice','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (21,'ixnofen_today_visit_tb','visitYesterday','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (22,'ixnofen_week_visit_tb','visitWeek','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (23,'ixnofen_month_visit_tb','visitMonth','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (24,'ixnofen_visit_sort_tb','visitRate','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (25,'talnodex_self_info','syncEmplInfo','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (26,'v40_visit_average','visitAverageV40','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (27,'v40_customer_report','v40CustRptService','','0')");	
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (28,'v40_report_customer_increase','V40CustRptMonthIncrseaseService','','0')");
			}
			c.close();
		}
	}

	public synchronized void execSql(String sql) {
		if (this.database != null) {
			this.ensureOpen();
			this.database.execSQL(sql);
		}

	}

	/**批量写入*/
	public void applyChanges(Map<String,HashMap<String,ArrayList<ContentValues>>> dataToSave){

		// The whole map is one transaction. If any exception occurs, it is logged and rethrown,
		// setTransactionSuccessful is skipped, and all tables roll back, not just the failing one.
		// Op keys other than "1", "2" or "3" are ignored. Ops within a table run in HashMap order,
		// not insert-update-delete order.
		if (this.database != null) {
			this.ensureOpen();

			this.database.beginTransaction();
			try{
				// The outer key is the table name. The inner map goes from an operation code to
				// the rows for that operation.
				Iterator<Map.Entry<String,HashMap<String,ArrayList<ContentValues>>>>it = dataToSave.entrySet().iterator();
				Map.Entry<String,HashMap<String,ArrayList<ContentValues>>> cur;
				while(it.hasNext()){
					cur = it.next();
					String tableName = cur.getKey();
					HashMap<String,ArrayList<ContentValues>> map = cur.getValue();
					Iterator<String> it2 = map.keySet().iterator();
					String op;
					// "1" = insert, "2" = update, "3" = delete
					while(it2.hasNext()){
						op = it2.next();
						if(op.equals("1")){
							insertRows(tableName,map.get(op));
						}else if(op.equals("2")){
							updateRows(tableName,map.get(op));
						}else if(op .equals("3")){
							deleteRows(tableName,map.get(op));
						}
					}
					// Between tables this lets a waiting thread use the database. When it yields,
					// Android treats the work so far as successful and commits it before starting
					// a new transaction.
					database.yieldIfContendedSafely();
				}
				this.database.setTransactionSuccessful();
			}catch (Exception e){
				Logs.error("DbQperator","sql excption");
				// Wrapping in RuntimeException means callers do not need to declare a checked
				// exception. The finally block still ends the transaction first.
				throw new RuntimeException(e);
			}finally {
				this.database.endTransaction();
			}
		}
	}

	private void insertRows(String table,ArrayList<ContentValues> rows){
		if(this.database != null){
			for(int i=0;i<rows.size();i++){
				database.insert(table,null,rows.get(i));
			}
		}
	}

	private void updateRows(String table,ArrayList<ContentValues> rows){
		if(this.database != null){
			for(int i=0;i<rows.size();i++){
				// Each row is matched on its own "id" value, so the id inside the ContentValues
				// picks the row and is also written back unchanged.
				database.update(table,rows.get(i),"id=?",new String[]{rows.get(i).getAsString("id")});
			}
		}
	}

	private void deleteRows(String table,ArrayList<ContentValues> rows){
		if(this.database != null){
			for(int i=0;i<rows.size();i++){
				// Only the "id" value of each row is read, and the other columns are ignored.
				database.delete(table,"id=?",new String[]{rows.get(i).getAsString("id")});
			}
		}
	}

	/**
	 * Passes no selection arguments, so any values must already be in the SQL text. Use
	 * rawQueryWithArgs for bound arguments. The caller owns the returned cursor and must close it.
	 */
	public Cursor rawQuery(String sql){
		Cursor cursor = null;
		if (this.database != null) {
			this.ensureOpen();
			cursor = this.database.rawQuery(sql, null);
		}
		return cursor;
	}

	public Cursor query(String table, String[] columns, String selection,
						String[] selectionArgs, String groupBy, String having,
						String orderBy) {
		Cursor cursor = null;
		// Null means no usable database, so callers must check the cursor before use.
		if (database == null) {
			return cursor;
		}
		this.ensureOpen();
		cursor = this.database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		return cursor;
	}

	public Cursor rawQueryWithArgs(String sql,String[] selectionArgs){
		Cursor cursor = null;
		if (database == null) {
			return cursor;
		}
		this.ensureOpen();
		cursor = this.database.rawQuery(sql,selectionArgs);
		return cursor;
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
		int result;
		if(database == null){
			// Returns 0 rows affected when there is no database, which looks the same to a caller
			// as a WHERE clause that matched nothing.
			result = 0;
		}else{
			ensureOpen();
			result = database.update(table,values,whereClause,whereArgs);
		}
		return result;
	}

	public long insert(String table,String nullColumnHack,ContentValues values){
		long result;
		if(database == null){
			// Returns 0 when there is no database, not the -1 that SQLiteDatabase.insert returns
			// on failure, so callers cannot treat this as a real row id.
			result = 0L;
		}else{
			ensureOpen();
			result = database.insert(table,nullColumnHack,values);
		}
		return result;
	}

	public int delete(String table,String whereClause, String[] whereArgs){
		int result;
		if(database == null){
			result = 0;
		}else{
			ensureOpen();
			result = database.delete(table,whereClause,whereArgs);
		}
		return result;
	}
	
	
	public void ensureOpen() {
		// A null handle stays null. Only a handle that exists but has been closed is replaced with
		// a new writable one from the helper.
		if (this.database == null) {
			return;
		}else if (!this.database.isOpen()) {
			
			this.database = helper.getWritableDatabase();
		}
		return ;
	}
	
	/**
	 * Reads the first column of the first row as a long and casts it to int, so "select count(*)
	 * from t" on 42 rows returns 42. An empty result, a null cursor or any exception gives 0, and
	 * the cursor is always closed.
	 */
	public int queryCount(String sql) {
		Cursor c = null;
		int counts=0;
		if (database == null) {
			return counts;
		}
		try {
			c = rawQuery(sql);
			if (c != null && c.moveToFirst()) {
				counts=(int)c.getLong(0);
			} 
		} catch (Exception e) {
			Logs.error("Test", "getCounts: " + Log.getStackTraceString(e));
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return counts;
	}

	@Override
	public String toString() {
		// Gives the database name, which is also the key this operator is stored under in the map.
		return dbName;
	}
}
