/*
 * Pulls server data through the app's HTTP client, mostly from the batch-download endpoint
 * (initial tables, config, chosen tables, model bundles, server time) plus the IM groups endpoint,
 * and writes results to the local database through SyncDbTools or SyncM60Helper. Outcomes go to
 * the optional SyncListener or to a per-call TableSyncListener. Each sync method posts only while
 * not canceled and keeps its request handle so cancelAll can abort it; the canceled flag is
 * one-way, so afterwards every response handler drops its results and every sync method except
 * requestServerTime stops posting. Two helpers also delete aged rows with raw SQL.
 */
package com.talnodex.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.DBEmpDelDao;
import com.talnodex.db.entity.DBEmpDel;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.repository.EmpDelRepository;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.utils.PreferenceUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.response.GsonResponseHandler;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.sync.model.result.SyncDataBundle;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.database.AppPreferences;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 提供常用数据的同步，如：IM群组、已删除的联系人、客户、配置等
 *
 */
public class SyncTool {
	/**
	 * Supplies stored last-update times and request params, writes response tables and runs raw
	 * SQL.
	 */
	private SyncDbTools databaseHelper;
	private Context context;
	/**
	 * Builds the params for syncBaseData and stores the parsed model bundle.
	 */
	private SyncM60Helper dataParser;

	/**
	 * May be null; most handlers check it, but syncIm and ImSyncResponseHandler.reportProgress
	 * call it directly, so IM sync needs a listener.
	 */
	private SyncListener listener;
	/**
	 * Set only by cancelAll and never reset.
	 */
	private boolean canceled;

	/**
	 * Grows with every tracked request and is emptied only by cancelAll.
	 */
	private List<RequestHandle> requestHandles;

	public SyncTool(Context context) {
		this(context, null);
	}
	
	public SyncTool(Context context, SyncListener listener) {
		this.context = context;
		databaseHelper = new SyncDbTools();
		dataParser = new SyncM60Helper();
		this.listener = listener;
		requestHandles = new ArrayList<RequestHandle>();
	}
	

	/**
	 * 取消该对象内的所有同步请求
	 */
	public void cancelAll() {
		// The flag is raised before handles are canceled, so callbacks arriving meanwhile are
		// already ignored.
		this.canceled = true;
		if (null != requestHandles) {
			Logs.info("AutoSynczation", "to cancel all sync request");
			for (RequestHandle handle : requestHandles) {
				if (null != handle) {
					// false lets a request already running finish its current work instead of
					// being interrupted.
					handle.cancel(false);
				}
			}
			Logs.info("AutoSynczation", "all sync request canceled");
			requestHandles.clear();
		}
		
	}
	
	/**
	 * 删除客户数据。每次同步数据时,清除超过两个月的客户数据
	 */
	public void clearCustomers() {
		// The reference is the customer table's stored last-update time, parsed as a long and
		// formatted, not the device clock.
		String lastUpdateTime = DateUtils3.formatDateTime(Long.valueOf(databaseHelper.getLastUpdateTime("v30_md_customer")));
		// Deletes status '1' customers whose lastupdateon is at or before the reference minus
		// 60*24*60*60 = 5,184,000 seconds, i.e. 60 days; a row exactly 60 days old is removed.
		String sql = "delete from v30_md_customer where status = '1' and (strftime('%s',datetime(lastupdateon))+0) <= (strftime('%s',datetime('" + lastUpdateTime + "')) - 60 * 24 * 60 * 60)";
		Logs.info("AutoSynczation", "clearCustomer sql = " + sql);
		databaseHelper.execSql(sql);
	}
	
	/**
	 * 删除数据库中的过期数据。
	 * @param formatStyle sqlite 的时间格式如："%s"
	 */
	public void deleteExpiredRows(String table, String formatStyle, int days, String dateField, String dateTime) {
		// days is subtracted as given, in the units of formatStyle: with "%s" and days 30, rows
		// whose dateField in seconds is at most the reference seconds minus 30 are deleted.
		String deleteCustomerSql = "delete from " + table + " where (strftime('" + formatStyle + "',datetime(" + dateField + ")) + 0) <= (strftime('" + formatStyle + "',datetime('" + dateTime + "')) - "
				+ days + ")";
		databaseHelper.execSql(deleteCustomerSql);
	}

	public RequestHandle syncBaseData(String tag) {
		RequestHandle requestHandle = null;
		if (!canceled) {
			// Posts the model request with params built by dataParser; the reply is parsed into a
			// SyncDataBundle.
			RequestHandle handle = SOSApplication.getInstance().getHttpClient()
					.post(context, ApiUrls.getBatchDownloadUrl(), dataParser.buildInitialParams(), new ModelSyncResponseHandler(tag));
			// Checked again because cancelAll may run while the post is issued; in that case the
			// handle is neither tracked nor returned, and null comes back.
			if(!canceled){
				if(handle != null){
					requestHandles.add(handle);
				}
				requestHandle = handle;
			}
		}
		return requestHandle;
	}

	public RequestHandle syncConfig(String tag) {
		RequestHandle requestHandle = null;
		if (!canceled) {
			// The config request carries the config table's stored last-update time so the server
			// can send only newer rows.
			RequestParams params = buildConfigParams();
			RequestHandle handle = SOSApplication.getInstance().getHttpClient()
					.post(context,ApiUrls.getBatchDownloadUrl(), params, new ConfigSyncResponseHandler(tag));
			if(!canceled){
				if(handle != null){
					requestHandles.add(handle);
				}
				requestHandle = handle;
			}
		}
		return requestHandle;
	}
	
	
	/**
	 * 同步指定表的数据
	 */
	public RequestHandle syncTables (final String[] tableNames,TableSyncListener listener){
		RequestHandle requestHandle = null;
		// Also skipped once logged out, returning null.
		if (!canceled && !ApiUrls.isLoggedOut()) {
			
			RequestBuilder builder = RequestBuilder.create();
			// Sent as an "initial" request scoped to the user's entCode.
			builder.put("type", "initial").put("entCode", UserInfo.getUserInfo().getEntCode());
			try {
				JsonObject2 m60Object = new JsonObject2();
			// Keys are sync types, not table names, so two tables sharing a sync type leave only
			// the later table's time in the JSON.
			for(int i =0;i<tableNames.length;i++){
				m60Object.put( databaseHelper.getSyncType(tableNames[i]), databaseHelper.getLastUpdateTime(tableNames[i]));
			}
            builder.put("lastUpdateTime",m60Object.toString());
			} catch (JsonException e) {
				e.printStackTrace();
			}

			RequestHandle handle = SOSApplication.getInstance().getHttpClient()
					.post(context,ApiUrls.getBatchDownloadUrl(), builder.buildParams(), new SyncResponseHandler( listener));
			
			if(!canceled){
				if(handle != null){
					requestHandles.add(handle);
				}
				requestHandle = handle;
			}
		}
		return requestHandle;
	}

	public RequestHandle syncInitial(String tag) {
		RequestHandle requestHandle = null;
		if (!canceled) {
			// Unlike syncBaseData, the params here come from databaseHelper, and the reply is
			// written table by table.
			RequestParams params = databaseHelper.buildInitialParams();
			Logs.info("AutoSynczation", "uid: "+ UserInfo.getUserInfo().getUid());
			RequestHandle handle = SOSApplication.getInstance().getHttpClient()
					.post(context, ApiUrls.getBatchDownloadUrl(), params, new InitSyncResponseHandler(tag));
			if(!canceled){
				if(handle != null){
					requestHandles.add(handle);
				}
				requestHandle = handle;
			}
		}
		return requestHandle;
	}


	/**同步IM群组信息*/
	@SuppressWarnings("unused")
	public RequestHandle syncIm(String tag) {
		RequestHandle requestHandle = null;
		if (!canceled) {
			// Deleted-employee sync is fired first on its own client and does not wait for or
			// affect the IM request.
			syncDeletedEmployees();
			// Progress 10 is reported before the post; the handler continues with 15, 20, 60 and
			// 90.
			listener.onSyncProgress(tag, 10);
			RequestParams requestParams = RequestBuilder.create().put("imAccount", UserInfo.getUserInfo().getImLoginId())
					.buildParams();
			Logs.info("AutoSynczation", "sync im request: imAccount=" + UserInfo.getUserInfo().getImLoginId());
			RequestHandle handle = SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getImGroupsUrl(), requestParams, new ImSyncResponseHandler(tag));
			if (!canceled) {
				if (handle != null) {
					requestHandles.add(handle);
				}
				requestHandle = handle;
			}
		}
			
		return requestHandle;
	}
	
	public void refreshOrgName() {
		// Matches the employee whose login id equals the IM login id; if none is found the org
		// name stays unchanged.
		Employee customerInfo = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, UserInfo.getUserInfo().getImLoginId());
		if (customerInfo != null) {
			UserInfo.getUserInfo().setOrgName(customerInfo.getDeptName());
		}
	}
	


	/**请求服务器时间*/
	public void requestServerTime(HttpResponseHandler handler) {
		RequestBuilder builder = RequestBuilder.create();
		// A "time" request with an empty lastUpdateTime; the caller's handler gets the raw body.
		builder.put("type", "time").put("lastUpdateTime", "");
		// Posts even after cancelAll; the handle is just not tracked then.
		RequestHandle requestHandle = SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getBatchDownloadUrl(), builder.buildParams(), handler);
		if (!canceled) {
			if (requestHandle != null) {
				requestHandles.add(requestHandle);
			}
		}
	}

	private RequestParams buildConfigParams() {
		RequestBuilder builder = RequestBuilder.create();
		builder.put("type", "config").put("lastUpdateTime", databaseHelper.getLastUpdateTime("ixnofen_config_tb"));
		return builder.buildParams();
	}

	/**
	 * 从服务器获取已删除的联系人
	 */
	private RequestHandle employeeDeleteHandle;
	private void syncDeletedEmployees() {
		Logs.info("AutoSynczation", "同步已删除的联系人");
		// Cancels an unfinished earlier request, interrupting it, so only one deleted-employee
		// request is outstanding.
		if (null != employeeDeleteHandle && !employeeDeleteHandle.isCancelled()) {
			employeeDeleteHandle.cancel(true);
		}
		// Falls back to "0" when no time has been stored yet.
		String lastUpdateTime = PreferenceHelper.getSessionString("syncEmpDelTime", "0");
		RequestParams params = RequestBuilder.create().put("lastUpdateTime", lastUpdateTime).buildParams();
		// Uses the separate sync client and is not added to requestHandles, so cancelAll does not
		// stop it.
		employeeDeleteHandle = SOSApplication.getInstance().getSyncHttpClient().post(SOSApplication.getAppContext(),
				ApiUrls.getSyncEmpDelUrl(), params, new ApiResponseHandler<List<DBEmpDel>>() {
					protected void onSuccess(ApiResponse<List<DBEmpDel>> data, String rawData) {
						onDeletedEmployees(data, rawData);
					};

					protected void onDeletedEmployees(ApiResponse<List<DBEmpDel>> data, String rawData) {
						Logs.info("AutoSynczation", "同步已删除的联系人成功");
						if (data.isSuccess()) {
							List<DBEmpDel> convertedData = data.getConvertedData();
							if (null != convertedData) {
								DBEmpDelDao empDelDao = new EmpDelRepository().requireEmpDelDao();
								for (DBEmpDel empDel : convertedData) {
									// Rows are saved one at a time; a failing row is logged and
									// the rest still go in.
									try {
										empDelDao.insertOrReplace(empDel);
									} catch (Exception e) {
										Logs.error("AutoSynczation", Log.getStackTraceString(e));
									}
								}
							}
							// Advanced only on a success reply, even when the list is null, so the
							// next request starts from the server's time.
							PreferenceHelper.setStringValue("syncEmpDelTime", data.getLastUpdateTime() + "");
						}
					}

					// Only logs; the stored time is unchanged, so the next call asks from the same
					// point.
					protected void onFailure(int statusCode, boolean isNetworkError, String error) {
						Logs.error("AutoSynczation", "onFailure:getSyncEmpDel,statusCode=" + statusCode);
					}
				});
	}

	/**
	 * Handles syncInitial replies by writing every table in the response and reporting the outcome
	 * under the caller's tag.
	 */
	private final class InitSyncResponseHandler extends HttpResponseHandler {

		private String requestTag;
		public InitSyncResponseHandler(String requestTag) {
			this.requestTag = requestTag ;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
			// Failures after cancelAll are not reported.
			if (!canceled && listener != null) {
				listener.onSyncFinished(false, requestTag);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Logs.info("AutoSynczation", "InitSyncResponseHandler sync base success");
			if (!canceled) {
				try {
					JsonObject2 json = new JsonObject2(responseString);

					// Any parse or write exception is turned into a failed finish for the tag.
					databaseHelper.syncTables(json);
					if (listener != null) {
						listener.onSyncFinished(true, requestTag);

					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onSyncFinished(false, requestTag);
					}
				}
			}

		}
	}

	/**
	 * Handles the IM groups reply, saves the groups, publishes them to the application and
	 * refreshes the org name, reporting progress along the way.
	 */
	private final class ImSyncResponseHandler extends HttpResponseHandler {
		private String requestTag;
		
		public ImSyncResponseHandler(String requestTag){
			this.requestTag = requestTag;
		}

		private void reportProgress(final int progress) {
			listener.onSyncProgress(requestTag, progress);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
			Logs.info("AutoSynczation", "sync im fail: " + response + ", " + statusCode);
			if (!canceled) {
				if (listener != null) {
					listener.onSyncFinished(false, requestTag);
				}
			}
		}

		@Override
		@SuppressLint("NewApi")
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (!canceled) {
				reportProgress(15);
				// The success time is saved before parsing, so it is recorded even if parsing then
				// fails.
				PreferenceUtils.save(context, "im_sync_success_time", System.currentTimeMillis());
				try {
					Logs.info("AutoSynczation", "sync im IMSyncResponseHandler success");
					JsonObject2 resObject = new JsonObject2(responseString);
					JsonObject2 jsonObject2 = resObject.getJsonObject("data");
					JsonArray2 groups = null;
					// A missing groups key becomes an empty array, which leaves groupList null
					// below.
					if(jsonObject2.hasKey("groups")){
						 groups = jsonObject2.getJsonArray("groups");
					}else {
						groups = new JsonArray2();
					}

					reportProgress(20);
					Map<String, IMGroup> groupList = null;
					// With no groups the application receives a null map rather than an empty one.
					if (groups != null && groups.length() != 0) {
						groupList = new IMGroup.GroupDao(context).saveGroupJsonArray(groups);
					}
					reportProgress(60);
					SOSApplication.getInstance().setGroupMap(groupList);
					reportProgress(90);
					//刷新组织架构信息
					refreshOrgName();
					// Records the current user key as the last account whose sync succeeded.
					AppPreferences.getInstance(context).putString("last_login_suc_account", ApiUrls.getCurrentUserKey());
					Logs.info("AutoSynczation", "sync im: parse freinds info success");
					if (listener != null) {
						listener.onSyncFinished(true, requestTag);
					}
				} catch (JsonException e) {
					Logs.info("AutoSynczation", "sync im exception: " + Log.getStackTraceString(e));
					e.printStackTrace();
					
					if (listener != null) {
						listener.onSyncFinished(false, requestTag);
					}
				} catch (Exception e) {
					Logs.info("AutoSynczation", "sync im exception: " + Log.getStackTraceString(e));
					e.printStackTrace();
					if (listener != null) {
						listener.onSyncFinished(false, requestTag);
					}
				}
			}
		}
	}

	/**
	 * Handles syncConfig replies: writes the config table, stores the server's lastUpdateTime and
	 * reports the outcome.
	 */
	private final class ConfigSyncResponseHandler extends HttpResponseHandler {
	
		private String requestTag;
		
		public ConfigSyncResponseHandler(String requestTag){
			this.requestTag= requestTag;
		}
			
		@Override
		public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
			if (!canceled) {
				if (listener != null) {
					listener.onSyncFinished(false, requestTag);
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (!canceled) {
				// A JSON or database exception is reported to the listener as a failed sync.
				try {
					JsonObject2 resObject = new JsonObject2(responseString);
					databaseHelper.syncTable(resObject,"ixnofen_config_tb","config");
					// The time is stored only when present and non-null, under the request tag,
					// which may be null.
					if (!resObject.isNull("lastUpdateTime")) {
						String lastUpdateTime = resObject.getString("lastUpdateTime");
						databaseHelper.updateLastUpdateTime(lastUpdateTime,requestTag);
					}
					if (listener != null) {
						listener.onSyncFinished(true, requestTag);
					}
				} catch (RuntimeException e) {

					if (listener != null) {
						listener.onSyncFinished(false, requestTag);
					}
				}
				
			}
			
		}
	}

	private final class SyncResponseHandler extends HttpResponseHandler {
		/**
		 * Shadows the outer SyncTool listener, so table syncs report only to the per-call
		 * TableSyncListener.
		 */
		private TableSyncListener listener;

		public SyncResponseHandler(TableSyncListener listener) {
			this.listener = listener;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
			if (!canceled) {
				if (listener != null) {
					listener.onFailure();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Logs.info("AutoSynczation", "SyncResponseHandler onsuccess");
			if (!canceled) {
				try {
					JsonObject2 resObject = new JsonObject2(responseString);
					// Writes every table present in the reply; any exception turns into onFailure.
					databaseHelper.syncTables(resObject);
					if (listener != null) {
						listener.onSuccess();
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onFailure();
					}
				}
			}
		}
	}

	/**
	 * Handles syncBaseData replies already parsed into a SyncDataBundle.
	 */
	class ModelSyncResponseHandler extends GsonResponseHandler<SyncDataBundle>{
		private String requestTag;

		public ModelSyncResponseHandler(String requestTag){
			this.requestTag = requestTag ;
		}

		@Override
		protected void onSuccess(SyncDataBundle data, String rawData) {
			onModelResult(data, rawData);
		}

		@Override
		protected void onFailure(int statusCode, boolean isNetworkError, String error) {
			if (!canceled && listener != null) {
				listener.onSyncFinished(false, requestTag);
			}
		}

		protected void onModelResult(SyncDataBundle data, String rawData) {
			//如果未取消，则执行更新动作
			if (!canceled) {
				// The boolean from saveSyncData becomes the reported success for the tag.
				boolean result = dataParser.saveSyncData(data);
				if (listener != null) {
					listener.onSyncFinished(result ,requestTag);
				}
			}
		}
	}
}
