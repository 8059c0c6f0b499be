/*
 * Shows the user's rank title and a five-axis spider chart of ability scores. onCreate first reads
 * the cached user settings, sets the content view, then draws the rank name from the stored
 * integral level and a flat chart with every axis at 3. It then posts uid and entCode to the
 * rank-chart endpoint; the callbacks pass the raw body to a main-thread handler, which dismisses
 * the progress dialog and either parses the body or shows a toast. Parsing turns five power counts
 * into axis values of 3 + count / 29 and puts their integer total in the chart centre. onDestroy
 * cancels the request and clears queued messages.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.TitleValueEntity;
import com.talnodex.data.UserInfo;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.data.setting.UserSetting;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.rank.RankLevel;
import com.talnodex.report.view.SpiderWebChart;
import com.talnodex.userdefined.mime.PageViewDialogActivity;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的军衔
 */
public class MyRankActivity extends UserTrackActivity implements
		View.OnClickListener {

	/**
	 * Must be set before initHeader reads the integral level from it.
	 */
	private UserSetting user;
	/* UI Object */
	private SpiderWebChart chart;

	/**
	 * Layout ids for the help pages of each ability; clicking the upgrade entry passes
	 * diligenceLayouts to the paged dialog screen.
	 */
	public int[] executionLayouts = {R.layout.dialog_myrank_execution1,
			R.layout.dialog_myrank_execution2 };
	public int[] diligenceLayouts = {R.layout.dialog_myrank_diligence1,
			R.layout.dialog_myrank_diligence2, R.layout.dialog_myrank_diligence3 };
	public int[] leadLayouts = {R.layout.dialog_myrank_lead1,
			R.layout.dialog_myrank_lead2, R.layout.dialog_myrank_lead3 };
	public int[] activeLayouts = {R.layout.dialog_myrank_active3,
			R.layout.dialog_myrank_active2, R.layout.dialog_myrank_active1 };
	public int[] insightLayouts = {R.layout.dialog_myrank_insight1,
			R.layout.dialog_myrank_insight2, R.layout.dialog_myrank_insight3 };

	/**
	 * Groups the five arrays in the same order as the chart axes: execution, insight, active,
	 * lead, diligence.
	 */
	public int[][] layoutGroups = { executionLayouts, insightLayouts,
			activeLayouts, leadLayouts, diligenceLayouts };

	/**
	 * Last parsed power counts; kept as floats so dividing by 29 is fractional.
	 */
	float execPower = 0, hardPower = 0, leaderPower = 0, marketPower = 0, activePower = 0;
	/* UI Object */
	private TextView scoreView;
	private TextView backButton;
	private RequestHandle request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView sets the content view that initChart looks up, and initHeader
		// needs user from initUser.
		initUser();
		initView();
		initHeader();
		requestRank();
	}

	private void initUser() {
		user = CachedUserSetting.getInstance();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Prevents a late reply from updating a destroyed screen; removing all handler messages
		// does the same for replies already queued.
		if (request != null && !request.isCancelled()) {
			request.cancel(true);
		}
		handler.removeCallbacksAndMessages(null);
		DialogManager.getInstance(this).dismissProgressDialog();
	}

	private void initView() {
		setContentView(R.layout.activity_my_rank);
		scoreView = (TextView) findViewById(R.id.my_levle_num);
		backButton = (TextView) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
	}

	private void initHeader() {
		initChart();
		// The rank title comes from local settings, not from the network reply.
		RankLevel level = RankLevel.ofLevel(user.getIntegralLevel());
		String historyRank = level.getRank();
		scoreView.setText(historyRank);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.go_back) {
			finish();
		} else if (id == R.id.my_rank_howto_upgrade_layout) {
            Bundle bundle = new Bundle();
            bundle.putIntArray("layoutIds", diligenceLayouts);
            Intent intent = new Intent(MyRankActivity.this, PageViewDialogActivity.class);
            intent.putExtras(bundle);
            // The extra carries diligenceLayouts under "layoutIds" for the paged dialog to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
		}
	}

	private void initChart() {
		chart = (SpiderWebChart) findViewById(R.id.spiderwebchart);
		// Starts every axis at 3, the same base parseResponse adds to the server counts, so the
		// chart shape is flat until data arrives.
		List<TitleValueEntity> list = new ArrayList<TitleValueEntity>();
		list.add(new TitleValueEntity(ResourceHelper.getString(R.string.zhixingli), 3,
				R.drawable.title_icon_executive));
		list.add(new TitleValueEntity(ResourceHelper.getString(R.string.shichangdongcha), 3,
				R.drawable.title_icon_insight));
		list.add(new TitleValueEntity(ResourceHelper.getString(R.string.huoyuedu), 3,
				R.drawable.title_icon_active));
		list.add(new TitleValueEntity(ResourceHelper.getString(R.string.lingdaoli), 3,
				R.drawable.title_icon_lead));
		list.add(new TitleValueEntity(ResourceHelper.getString(R.string.qinfendu), 3, R.drawable.tltle_icon_hard));
		List<List<TitleValueEntity>> listData = new ArrayList<List<TitleValueEntity>>();
		listData.add(list);
		chart.setData(listData);
		chart.setLatitudeNum(5);
	}

	/**
	 * 请求用户军衔数据
	 */
	private void requestRank() {
		DialogManager
				.getInstance(this)
				.showProgress(
						getResources().getString(
								R.string.log_in_show_progress_tips),ResourceHelper.getString(R.string.zhengzaichuli___));
		DialogManager.getInstance(this).setDialogCancelable(true);
		// Cancels an unfinished earlier request so only the newest reply reaches the handler.
		if (request != null && !request.isCancelled()) {
			request.cancel(true);
		}
        RequestParams params = RequestBuilder.create()
                .put("uid", UserInfo.getUserInfo().getUid())
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .buildParams();
        request = SOSApplication.getInstance().getHttpClient()
                .post(this, ApiUrls.getMilitaryRankChartUrl(), params, new ApiResponseHandler<JsonElement>() {
					@Override
					protected void onSuccess(ApiResponse<JsonElement> response, String rawResponse) {
						// Only the raw body string is forwarded; the parsed response is just
						// logged.
						handleResponse((ApiResponse) response, rawResponse);
					}

					protected void handleResponse(ApiResponse<JsonElement> response,
											 String rawResponse) {
                        Logs.info("MyRankActivity", ResourceHelper.getString(R.string.wangluoqingqiufanhuizhi_)
                                        + response.toString());

						// Posting moves parsing and chart updates onto the handler's thread.
						Message msg = handler.obtainMessage();
						msg.obj = rawResponse;
						msg.what = 417793;
						handler.sendMessage(msg);
					}

					@Override
					protected void onFailure(int statusCode, boolean isNetworkError,
											 String rawData) {
                        Logs.info("MyRankActivity", ResourceHelper.getString(R.string.wangluoqingqiufanhuizhi_)
                                        + statusCode);
						Message msg = handler.obtainMessage();
						msg.obj = rawData;
						msg.what = 417795;
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Bound to the looper of the thread that builds the activity, so handleMessage may touch
	 * views; the progress dialog is dismissed for every message code.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DialogManager.getInstance(MyRankActivity.this).dismissProgressDialog();
			switch (msg.what) {
			case 417793:
				parseResponse((String) msg.obj);
				break;
			case 417794:
				showToast(getResources().getString(R.string.log_in_time_out));
				break;
			case 417795:
				showToast(getResources().getString(R.string.log_in_net_error));
				break;
			case 417796:
				showToast(getResources().getString(R.string.log_in_no_net));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 解析request的返回信息
	 */
	private void parseResponse(String json) {
        Logs.info("MyRankActivity", json);
		String result = "";
		String desc = "";
		// A missing "data" leaves an empty string, which fails to parse as an object and is caught
		// below.
		String data = "";
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("result")) {
				result = object.get("result").toString();
			}
			if (object.has("desc")) {
				desc = object.get("desc").toString();
			}
			if (object.has("data")) {
				data = object.get("data").toString();
			}
			// Any "result" other than the string "0", including a missing one, shows desc as a
			// toast.
			if ("0".equals(result)) {
				JSONObject item = new JSONObject(data);
				// Each count is required; a missing key throws, leaving the chart as it was.
				execPower = item.getInt("execPowerNum");
				hardPower = item.getInt("hardPowerNum");
				leaderPower = item.getInt("leaderPowerNum");
				marketPower = item.getInt("marketPowerNum");
				activePower = item.getInt("activePowerNum");
				chart = (SpiderWebChart) findViewById(R.id.spiderwebchart);
				List<TitleValueEntity> list = new ArrayList<TitleValueEntity>();
				// Each axis value is 3 + count / 29 in float arithmetic: a count of 58 gives 5.0,
				// a count of 10 about 3.34.
				list.add(new TitleValueEntity(ResourceHelper.getString(R.string.zhixingli), 3 + execPower
                        / 29, R.drawable.title_icon_executive));
				list.add(new TitleValueEntity(ResourceHelper.getString(R.string.shichangdongcha), 3 + marketPower
                        / 29, R.drawable.title_icon_insight));
				list.add(new TitleValueEntity(ResourceHelper.getString(R.string.huoyuedu), 3 + activePower
                        / 29, R.drawable.title_icon_active));
				list.add(new TitleValueEntity(ResourceHelper.getString(R.string.lingdaoli), 3 + leaderPower
                        / 29, R.drawable.title_icon_lead));
				list.add(new TitleValueEntity(ResourceHelper.getString(R.string.qinfendu), 3 + hardPower
                        / 29, R.drawable.tltle_icon_hard));
				List<List<TitleValueEntity>> listData = new ArrayList<List<TitleValueEntity>>();
				listData.add(list);
				chart.setData(listData);
				// The centre shows the integer total of the five counts, for example 10 + 20 + 30
				// + 40 + 50 shows "150".
				chart.setCenterTitle((int) (execPower + hardPower + leaderPower
						+ marketPower + activePower) + "");
				chart.setLatitudeNum(5);
				// Requests a redraw so the chart paints the new data.
				chart.postInvalidate();
			} else {
				showToast(desc);
			}
		} catch (JSONException e) {
			// Parsing errors only print a stack trace; no toast is shown for them.
			e.printStackTrace();
		}
	}

	/**
	 * 显示提示
	 */
	private void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
