/*
 * Lists the user's integral reward history page by page. onCreate and each load-more callback call
 * loadRecords, which posts uid, entCode, pageSize and the cursor nextId. The HTTP callbacks only
 * forward the raw reply or the failure to handler as a message. On the main thread, handler passes
 * a reply to handleResponse, which builds IntegralReward rows, moves nextId to the last row's id
 * and creates or extends the adapter. requestHandle holds the request in flight so that a new load
 * or destroy can cancel it.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.talnodex.adapter.IntegralRecordAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.entity.IntegralReward;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRecordActivity extends UserTrackActivity implements View.OnClickListener{

	private TextView backView;
	private ClassicLoadMoreListView listView;
	private IntegralRecordAdapter adapter;
	List<IntegralReward> records;
	private RequestHandle requestHandle;

	/**
	 * Count of rows expected before the newest page. It grows by pageSize on each load-more and is
	 * used only as the list position to select after a page arrives, never as a request parameter.
	 */
	public int offset = 0;
	public int pageSize = 10;
	/**
	 * Paging cursor sent as nextId. It starts at 0 for the first page and is set to the id of the
	 * last row of each successful page, so the next request continues after it.
	 */
	public int nextId;
	/**
	 * Filled from the reply's lastUpdateTime field when that field is present.
	 */
	private String lastUpdateTime="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_record);
		initViews();
		loadRecords();
	}

	@Override
	protected void onDestroy() {
		// Cancels a request still running so its callback does not post into a finished activity;
		// the removal that follows drops messages already queued on handler for the same reason.
		if (requestHandle != null && !requestHandle.isCancelled()) {
			requestHandle.cancel(true);
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initViews() {
		backView = (TextView) findViewById(R.id.go_back);
		backView.setOnClickListener(this);
		listView = (ClassicLoadMoreListView) findViewById(R.id.xListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		listView.setPullLoadEnable(true);
		listView.showFooter();
		listView.setOnMoreRefreshListener(new LoadMoreListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		default:
			break;
		}
	}

	class LoadMoreListener implements LoadMoreListView.OnMoreRefreshListener {

		@Override
		public void onLoadMore() {
			// Example: with pageSize 10, the first load-more moves offset from 0 to 10 and the
			// second to 20, while the request itself is driven by nextId.
			offset = offset + pageSize;
			loadRecords();
		}

		@Override
		public void onScrollStart() {

		}

		@Override
		public void onScrollIdle() {

		}

	}

	private void loadRecords() {
		// Only one request is kept: a load started while another is running cancels the earlier
		// one, so two pages can't arrive out of order.
		if (requestHandle != null && !requestHandle.isCancelled()) {
			requestHandle.cancel(true);
		}
		RequestParams requestParams =
				RequestBuilder.create().put("uid", UserInfo.getUserInfo().getUid())
						.put("entCode", UserInfo.getUserInfo().getEntCode())
						.put("pageSize", Integer.valueOf(pageSize)).put("nextId", Integer.valueOf(nextId))
						.put("lastUpdateTime", "").buildParams();

		String url = ApiUrls.getIntegralInfoHisUrl();

		requestHandle =
				SOSApplication.getInstance().getHttpClient()
						.post(this, url, requestParams, new ApiResponseHandler<JsonElement>() {

					@Override
					protected void onSuccess(ApiResponse<JsonElement> jo, String jsonString) {
						// The parsed ApiResponse is not used; only the raw JSON string is passed
						// on, and handleResponse parses it again.
						handleSuccess((ApiResponse) jo, jsonString);
					}
					@Override
					protected void onFailure(int statusCode, boolean isFailure, String result) {
						// Any failure is reported as NET_ERROR with the result text attached,
						// which handler turns into the generic network-error toast.
						Message msg = handler.obtainMessage();
						msg.obj = result;
						msg.what = NET_ERROR;
						handler.sendMessage(msg);
					}

					protected void handleSuccess(ApiResponse<JsonElement> jo, String response) {
						Message msg = handler.obtainMessage();
						msg.obj = response;
						msg.what = CALLBACK_ON_SUCCESS;
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Message codes for handler; each case either shows the parsed page or shows a toast.
	 */
	private static final int CALLBACK_ON_SUCCESS = 0x00066001;
	private static final int LOGIN_TIME_OUT = 0x00066002;
	private static final int NET_ERROR = 0x00066003;
	private static final int NO_NET = 0x00066004;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CALLBACK_ON_SUCCESS: {
					String resp = (String) msg.obj;
					handleResponse(resp);
				}
					break;
				case LOGIN_TIME_OUT: {
					showToast(getResources().getString(R.string.log_in_time_out));
				}
					break;
				case NET_ERROR: {
					showToast(getResources().getString(R.string.log_in_net_error));
				}
					break;
				case NO_NET: {
					showToast(getResources().getString(R.string.log_in_no_net));
				}
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Does nothing for a null or empty reply. A result other than "0" shows desc as a toast and
	 * leaves the list unchanged, while "0" with an empty data array tells the list there is no
	 * more data.
	 */
	private void handleResponse(String result) {
		if (!TextUtils.isEmpty(result)) {
			String str = result;
			String resultState = "";// 请求结果状态
			String desc = "";// 描述
			try {
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.has("result")) {
					resultState = jsonObject.get("result").toString();
				}
				if (jsonObject.has("desc")) {
					desc = jsonObject.get("desc").toString();
				}
				if (jsonObject.has("lastUpdateTime")) {
					lastUpdateTime = jsonObject.get("lastUpdateTime").toString();
				}
				if (!"0".equals(resultState)) {
					showToast(desc);
				} else {
					// data is read as its string form and reparsed as an array. A missing data
					// key, or a row lacking integralCode, integral, integralDayTime, createon or
					// id, throws JSONException; the catch below takes it, so the whole page is
					// dropped.
					JSONArray data = new JSONArray(jsonObject.get("data").toString());

					if (data.length() > 0) {
						records = new ArrayList<IntegralReward>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject recordObj = new JSONObject(data.get(i).toString());
							int integralCode = recordObj.getInt("integralCode");
							int integral = recordObj.getInt("integral");
							long integralDayTime = recordObj.getLong("integralDayTime");
							long createon = recordObj.getLong("createon");
							IntegralReward record =
									new IntegralReward(integralCode, integral, integralDayTime, createon);
							records.add(record);
						}
						// Example: if the last row of this page has id 48, the next request sends
						// nextId 48.
						nextId =
								new JSONObject(data.get(data.length() - 1).toString()).getInt("id");
						if (records.size() > 0) {
							// The first non-empty page creates the adapter with this list, and
							// later pages are appended to it, so records only ever holds the
							// current page.
							if (adapter == null) {
								adapter = new IntegralRecordAdapter(getApplicationContext(), records);
							} else {
								adapter.appendRecords(records);
							}
							adapter.notifyDataSetChanged();
							// The adapter is set again after each page, and setSelection(offset)
							// then jumps to the first row of the newest page, for example row 10
							// after the first load-more.
							listView.setAdapter(adapter);
							listView.setSelection(offset);
						} else {
							listView.onNoMoreData();
						}
					} else {
						listView.onNoMoreData();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows content as a long toast tied to this activity.
	 */
	private void showToast(String content) {
		Toast toast = Toast.makeText(this, content, Toast.LENGTH_LONG);
		toast.show();
	}
	
}
