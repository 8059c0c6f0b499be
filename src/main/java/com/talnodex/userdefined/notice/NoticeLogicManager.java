/*
 * Fetches, caches and changes notices on the server and reports each outcome to the view by
 * posting integer-coded messages to the inherited mHandler. Paging uses lastNoticeId as a cursor:
 * reload resets it to "-1", and fetchNotices sends it as noticeCode. Each server page, or each
 * local page read after a network failure, then moves the cursor to that page's last id. Server
 * pages are mirrored into the NoticeDao, so the list and detail requests can fall back to stored
 * rows when the server cannot be reached. Sending, revoking and replying only post to the server
 * and pass on the result as a message code.
 */
package com.talnodex.userdefined.notice;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.NoticeDao;
import com.talnodex.db.entity.Notice;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.plugin.template.EntityMapper;
import com.talnodex.userdefined.notice.payload.NoticeInfo;
import com.talnodex.userdefined.notice.payload.NoticeRequest;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 公告管理类
 */
public class NoticeLogicManager extends TaskRunner {

	/**
	 * Page size sent to the server and also used as the row limit of a local page.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Paging cursor, where "-1" means no page has been loaded yet. It is volatile because loadMore
	 * reads it without taking the lock that guards the writes.
	 */
	private volatile String lastNoticeId = "-1";

	private Activity activity;

	public NoticeLogicManager(BaseView baseView, Activity activity) {
		super(baseView);
		this.activity = activity;
	}

	/**
	 * 获取公告列表数据
	 */
	public void fetchNotices(String lastNoticeId) {
		// "-1" marks a first page. The flag picks the base code i, which is 1 for reload and 2 for
		// load more; it is later ORed with 4 for results or 8 for failure. For example, a failed
		// reload posts 1|8 = 9, and a loaded next page posts 2|4 = 6.
		boolean reload = "-1".equals(lastNoticeId);
		// 1: reload, 2: load more
		final int i = reload ? 1 : 2;
		RequestBuilder builder = RequestBuilder.create()
				.put("noticeCode", lastNoticeId)
				.put("pageSize", String.valueOf(PAGE_SIZE));

		httpClient.post(SOSApplication.getAppContext(), ApiUrls.getRefreshNoticeUrl(), builder.buildParams(),
				new ApiResponseHandler<List<NoticeInfo>>() {
			protected void handleResponse(ApiResponse<List<NoticeInfo>> response, String json) {
				if (response.isSuccess()) {
					List<NoticeInfo> toDisplay = new ArrayList<>();
					for (NoticeInfo notice : response.getConvertedData()) {
						// Items whose actionType is "3" or "4" are removed from the local table
						// and left out of the displayed list. All other items are upserted locally
						// and shown.
						if (!"3".equals(notice.actionType) && !"4".equals(notice.actionType)) {
							getNoticeDao().insertOrReplace(EntityMapper.convert(notice, Notice.class));
							toDisplay.add(notice);
						} else {
							deleteLocalNotice(notice.noticeId);
						}
					}
					// The result message is posted before the cursor moves. The cursor takes the
					// last id of the full server list, including removed items, so the next page
					// continues after them.
					mHandler.obtainMessage(i | 4, toDisplay).sendToTarget();
					updateLastNoticeId(response.getConvertedData());
				} else {
					mHandler.obtainMessage(i | 8).sendToTarget();
				}
			}

			@Override
			protected void onSuccess(ApiResponse<List<NoticeInfo>> data, String json) {
				handleResponse((ApiResponse) data, json);
			}

			@Override
			protected void onFailure(int statusCode, boolean offline, String message) {
				// On transport failure the view gets message 18, then the failure code. The local
				// page is then loaded and posted as i|4, so the list still fills from stored rows.
				mHandler.obtainMessage(18).sendToTarget();
				mHandler.obtainMessage(i | 8).sendToTarget();
				loadNoticesFromDb(i);
			}
		});
	}

	/**
	 * Synchronized like updateLastNoticeId and the check in loadNoticesFromDb, so the reset to
	 * "-1" cannot interleave with a cursor update.
	 */
	public synchronized void reload() {
		lastNoticeId = "-1";
		fetchNotices(lastNoticeId);
	}

	public void loadMore() {
		fetchNotices(lastNoticeId);
	}

	/**
	 * A null or empty page leaves the cursor unchanged, so the next loadMore requests the same
	 * page again.
	 */
	public synchronized void updateLastNoticeId(List<NoticeInfo> dataItems) {
		if (dataItems != null && !dataItems.isEmpty()) {
			lastNoticeId = dataItems.get(dataItems.size() - 1).noticeId;
		}
	}

	/**
	 * Not synchronized itself; loadNoticesFromDb calls it only inside a block holding this
	 * object's monitor.
	 */
	public void updateLastNoticeIdFromDb(List<Notice> dataItems, int reloadOrLoadmore) {
		if (dataItems != null && !dataItems.isEmpty()) {
			lastNoticeId = dataItems.get(dataItems.size() - 1).getNoticeId();
		}
	}

	private static NoticeDao getNoticeDao() {
		return DaoManager.getInstance().getNoticeDao();
	}

	/**
	 * Static, so callers need no manager instance; it deletes the row whose primary key is the
	 * notice id.
	 */
	public static void deleteLocalNotice(String noticeId) {
		getNoticeDao().deleteByKey(noticeId);
	}

	private void loadNoticesFromDb(int reloadOrLoadMore) {
		// Captures the cursor when the load starts. The later comparison detects a reload or a
		// server page that moved the cursor while the query ran.
		final String cursor = lastNoticeId;
		// runWithMessage receives reloadOrLoadMore | 4 as the message code, the same code
		// fetchNotices posts for a server page, so the view handles both in the same way.
		runWithMessage(new Callable<List<NoticeInfo>>() {
			@Override
			public List<NoticeInfo> call() throws Exception {
				List<NoticeInfo> result = new ArrayList<>();

				//处理lastNoticeId
				long lastCreateOn;
				// A real cursor is turned into its row's createon timestamp. "-1" maps to
				// Long.MAX_VALUE, so a first local page starts at the newest row.
				if (!"-1".equals(cursor)) {
					Notice notice = getNoticeDao().load(cursor);
					lastCreateOn = notice.getCreateon();
				} else {
					lastCreateOn = Long.MAX_VALUE;
				}


				// Local page: up to PAGE_SIZE rows strictly older than the cursor row, newest
				// first. forCurrentThread gives a query instance bound to the worker thread.
				List<Notice> localNotices = getNoticeDao()
						.queryBuilder()
						.where(NoticeDao.Properties.Createon.lt(lastCreateOn))
						.offset(0)
						.limit(PAGE_SIZE)
						.orderDesc(NoticeDao.Properties.Createon)
						.build()
						.forCurrentThread()
						.list();
				// Moves the cursor to the last local row, so the next loadMore continues from the
				// local page, unless the cursor changed while this task ran.
				synchronized (NoticeLogicManager.this) {
					if (cursor.equals(lastNoticeId)) {
						updateLastNoticeIdFromDb(localNotices, 1);
					}
				}
				for (Notice notice : localNotices) {
					result.add(EntityMapper.convert(notice, NoticeInfo.class));
				}
				String json = new Gson().toJson(result);
				Log.e("NoticeLogicManager", json);
				return result;
			}
		}, reloadOrLoadMore | 4);

	}

	/**
	 * 发布公告
	 */
	public void sendNotice(NoticeRequest commitInfo) {
		// Posts the request's own params to the notice URL after appendSecurityZoneFlag. Success
		// posts 12 with the response; a rejection or transport failure posts 13, and a transport
		// failure sends no response object.
		httpClient.post(SOSApplication.getAppContext(),
				ApiUrls.appendSecurityZoneFlag(ApiUrls.getPostNoticeUrl()),
				commitInfo.transToParams(),
				new ApiResponseHandler<Object>() {
			protected void handleResponse(ApiResponse<Object> response, String json) {
				if (response.isSuccess()) {
					mHandler.obtainMessage(12, response).sendToTarget();
				} else {
					mHandler.obtainMessage(13, response).sendToTarget();
				}
			}

			@Override
			protected void onSuccess(ApiResponse<Object> data, String json) {
				handleResponse((ApiResponse) data, json);
			}

			@Override
			protected void onFailure(int statusCode, boolean offline, String message) {
				mHandler.obtainMessage(13).sendToTarget();
			}
		});
	}

	public void getNoticeDetail(final String noticeId) {
		RequestBuilder builder = RequestBuilder.create()
				.put("noticeCode", noticeId);

		httpClient.post(SOSApplication.getAppContext(), ApiUrls.getReadNoticeUrl(), builder.buildParams(),
				new ApiResponseHandler<NoticeInfo>() {
			protected void handleResponse(ApiResponse<NoticeInfo> response, String json) {
				if (response.isSuccess()) {
					Gson gson = new Gson();

					NoticeInfo notice = response.getConvertedData();
					// The id sent in the request is written onto the returned data before it is
					// stored, so the upsert keys the row by that id.
					notice.noticeId = noticeId;

					getNoticeDao().insertOrReplaceInTx(EntityMapper.convert(notice, Notice.class));

					// HTML content is prepared with the activity before message 14 is posted, so
					// the receiver gets a notice that is ready to render.
					notice.initHtmlContent(activity);

					mHandler.obtainMessage(14, notice).sendToTarget();
				} else {
					// When the server rejects the request, the stored copy is sent with message
					// 15. The message object is null if the notice is not stored locally.
					Notice localNotice = getNoticeDao().load(noticeId);
					if (localNotice != null) {
						NoticeInfo notice = EntityMapper.convert(getNoticeDao().load(noticeId), NoticeInfo.class);
						notice.initHtmlContent(activity);
						mHandler.obtainMessage(15, notice).sendToTarget();
					} else {
						mHandler.obtainMessage(15, null).sendToTarget();
					}
				}
			}

			@Override
			protected void onSuccess(ApiResponse<NoticeInfo> data, String json) {
				handleResponse((ApiResponse) data, json);
			}

			@Override
			protected void onFailure(int statusCode, boolean offline, String message) {
				// A transport failure uses the same local fallback, but posts message 18.
				Notice localNotice = getNoticeDao().load(noticeId);
				if (localNotice != null) {
					NoticeInfo notice = EntityMapper.convert(getNoticeDao().load(noticeId), NoticeInfo.class);
					notice.initHtmlContent(activity);
					mHandler.obtainMessage(18, notice).sendToTarget();
				} else {
					mHandler.obtainMessage(18, null).sendToTarget();
				}
			}
		});
	}

	public void deleteNotice(final String noticeId) {
		RequestBuilder builder = RequestBuilder.create()
				.put("noticeCode", noticeId);
		httpClient.post(SOSApplication.getAppContext(), ApiUrls.getRevokeNoticeUrl(), builder.buildParams(),
				new ApiResponseHandler<Object>() {
			protected void handleResponse(ApiResponse<Object> response, String json) {
				if (response.isSuccess()) {
					// The local row is removed only after the server confirms the revoke, so a
					// failed revoke (message 17) keeps it.
					getNoticeDao().deleteByKey(noticeId);
					mHandler.obtainMessage(16, response).sendToTarget();
				} else {
					mHandler.obtainMessage(17, response).sendToTarget();
				}
			}

			@Override
			protected void onSuccess(ApiResponse<Object> data, String json) {
				handleResponse((ApiResponse) data, json);
			}

			@Override
			protected void onFailure(int statusCode, boolean offline, String message) {
				mHandler.obtainMessage(17).sendToTarget();
			}
		});
	}

	/**
	 * 公告回复
	 *
	 * @param entity
	 */
	public void postNoticeRequest(RequestParams entity) {
		httpClient.post(SOSApplication.getAppContext(), ApiUrls.getDuangForBusinessUrl(),
				entity, new ApiResponseHandler<JsonElement>() {
			protected void handleResponse(ApiResponse<JsonElement> response, String json) {
				if (response.isSuccess()) {
					mHandler.obtainMessage(18).sendToTarget();
				} else {
					// A result of "-3" gets its own message, 20. Other rejections and transport
					// failures post 19, and success posts 18.
					if ("-3".equals(response.result)) {
						mHandler.obtainMessage(20).sendToTarget();
					} else {
						mHandler.obtainMessage(19).sendToTarget();
					}
				}
			}

			@Override
			protected void onSuccess(ApiResponse<JsonElement> data, String json) {
				handleResponse((ApiResponse) data, json);
			}

			@Override
			protected void onFailure(int statusCode, boolean offline, String message) {
				mHandler.obtainMessage(19).sendToTarget();
			}
		});
	}
}
