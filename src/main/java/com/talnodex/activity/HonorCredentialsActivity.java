/*
 * Shows the user's monthly points standing as a summary line, a row of five rank markers with the
 * avatar at the user's place, and a scrolling gallery of monthly certificates. onCreate first
 * draws everything from zero defaults and a single placeholder certificate, then posts the points
 * request. The HTTP callbacks only post Message codes to mHandler. On the main thread, mHandler
 * parses the JSON into the rank fields and integralCarrierList, then rebuilds the view through
 * updateLevelView and initViews. Tapping a certificate opens its detail page unless it is the
 * placeholder.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.activity.TodayTaskRewardActivity;
import com.talnodex.userdefined.mime.CertificateAdapter;
import com.talnodex.userdefined.mime.GalleryFlow;
import com.talnodex.userdefined.mime.IntegralCarrier;
import com.talnodex.util.AvatarUtils;
import com.talnodex.widget.RoundedImageView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements Serializable; the request handle is marked transient, so it is left out of
 * serialized state.
 */
@SuppressLint({ "ClickableViewAccessibility", "ResourceAsColor" })
public class HonorCredentialsActivity extends UserTrackActivity implements
		View.OnClickListener, Serializable {
	private static final String TAG = "HonorCredentialsActivity";
	private TextView goBack;// 返回键
	private RoundedImageView infoPhotoImage;// 个人头像
	private TextView myLevleSumary;// 等级摘要
	private LinearLayout myLevelRoundLayout;// 等级线排名布局
	private GalleryFlow customGallery;// 实现等级证书列表左右滑动

	private CertificateAdapter adapter;

	// Holds the in-flight request so that a new request or onDestroy can cancel it.
	private transient RequestHandle requestHandle;

	// These fields stay at 0 until a response is parsed; a zero preIntegralRank selects the
	// summary without a points gap.
	int preIntegralSum = 0;// 用户前一自然月总积分
	int preIntegralRank =0;// 用户排名
	int selfCurrentIntegraSum=0;// 用户当月总积分
	// This same list instance is handed to every adapter, and parseIntegralData clears and refills
	// it.
	ArrayList<IntegralCarrier> integralCarrierList=new ArrayList<IntegralCarrier>(); 
	Animation centerScaleAnimation;
	private boolean isCenter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_honor_credentials);
		// initViews has to run first, because updateLevelView uses the layout and summary views
		// that it binds.
		initViews();
		updateLevelView();
		requestIntegralData();

	}
	private void updateLevelView() {
		// Clearing first keeps the redraw after a response from appending a second row of markers.
		myLevelRoundLayout.removeAllViewsInLayout();
		int startDraw = 0;
		// The user's place is one past preIntegralRank; for example, preIntegralRank 3 puts the
		// avatar at "No.4".
		int showRankMm = preIntegralRank + 1;

		if(0!=preIntegralRank&&!ApiUrls.isSalesEdition()) {
			// Shows the gap to the rank ahead in a highlighted font; for example, preIntegralSum
			// 120 and selfCurrentIntegraSum 95 show 25.
			myLevleSumary.setText(Html.fromHtml(
					ResourceHelper.getString2(R.string.benyueleiji) + selfCurrentIntegraSum
							+ ResourceHelper.getString2(R.string.fen_julidi) + preIntegralRank
							+ ResourceHelper.getString2(R.string.minghaicha__font_) + "<font color='#f94f2c' size='25'> "
							+ (preIntegralSum - selfCurrentIntegraSum)
							+ " </font>" + ResourceHelper.getString2(R.string.fen)));
		}else{
			myLevleSumary.setText(Html.fromHtml(
					ResourceHelper.getString2(R.string.benyueleiji) + selfCurrentIntegraSum
							+ ResourceHelper.getString2(R.string.fen_ninshidi1ming)));
		}
		LayoutInflater li = LayoutInflater.from(this);
		RelativeLayout roundImage = (RelativeLayout) li.inflate(
				R.layout.my_level_round_imageview, null);
		// infoPhotoImage is rebound to the avatar inside the freshly inflated marker, which
		// replaces the one bound in initViews.
		infoPhotoImage = (RoundedImageView) roundImage.findViewById(R.id.user_logo);
		//显示头像
		AvatarUtils.showSelfAvatarFallback(this,infoPhotoImage);
		TextView nowLevel = (TextView) roundImage
				.findViewById(R.id.my_level_round);
		nowLevel.setText("No." + showRankMm);
		// Picks the first rank of a five-marker window so the user is third when possible.
		// showRankMm 4 starts at 2 (No.2–No.6), 2 starts at 1, and 1 also starts at 1.
		if (showRankMm - 2 > 0) {
			startDraw = showRankMm - 2;
		} else if (showRankMm - 1 > 0) {
			startDraw = showRankMm - 1;
		} else {
			startDraw = showRankMm;
		}
		// Draws five rank markers with connecting lines between them, nine views in all.
		for (int i = startDraw; i < startDraw + 5; i++) {// 画5个坐标点
			View shortLine = new View(this);
			// Each connecting line is 115 by 5 pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(115, 5);
			shortLine.setLayoutParams(lp);
			shortLine.setBackgroundColor(getResources().getColor(
					R.color.my_level_point));
			TextView roundText = (TextView) li.inflate(
					R.layout.my_level_round_textview, null);
			roundText.setText("No." + i);
			// The avatar view exists once and is added only at the user's own rank; every other
			// slot gets a plain text marker.
			if (i == showRankMm) {
				myLevelRoundLayout.addView(roundImage);
			} else {
				myLevelRoundLayout.addView(roundText);
			}
			// No line follows the fifth marker, so lines only join neighbours.
			if (i != startDraw + 4) {
				myLevelRoundLayout.addView(shortLine);
			}
		}

	}
	private void requestIntegralData() {
		DialogManager.getInstance(this).showProgress(
				getResources().getString(R.string.log_in_show_progress_tips),
				ResourceHelper.getString2(R.string.zhengzaichuli___));
		// The user can cancel the progress dialog by hand; any reply that arrives later still goes
		// through mHandler.
		DialogManager.getInstance(this).setDialogCancelable(true);

		RequestParams params =RequestBuilder.create()
				.put("uid", UserInfo.getUserInfo().getUid())
				.put("entCode", UserInfo.getUserInfo().getEntCode())
				.buildParams();

		// 取消上一个请求
		if (requestHandle != null && !requestHandle.isCancelled()) {
			// Cancelling the earlier request keeps two responses from both rebuilding the view.
			requestHandle.cancel(true);
		}
		SOSApplication instance = SOSApplication.getInstance();
		// The callbacks hand raw text to mHandler, so parsing and view updates happen in
		// handleMessage on the Handler's thread.
		requestHandle = instance
				.getHttpClient()
				.post(this,
						ApiUrls.getIntegralMonthHistoryRankUrl(),
						params, new ApiResponseHandler<JsonElement>() {
							@Override
							protected void onSuccess(ApiResponse<JsonElement> object, String rawResponse) {
								ApiResponse<JsonElement> bean = (ApiResponse<JsonElement>) object;
								handleSuccess(bean,rawResponse);
							}

							protected void handleSuccess(ApiResponse<JsonElement> bean, String rawResponse) {
								Logs.info(TAG, ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_)
										+ bean.toString());
								// The message carries the raw response so that handleResponse can
								// parse it.
								Message msg = mHandler.obtainMessage();
								msg.obj = rawResponse;
								// 请求成功
								msg.what = 417793;
								mHandler.sendMessage(msg);
							}

							@Override
							protected void onFailure(int statusCode, boolean isNetError, String rawResponse) {
								Logs.info(TAG,
										ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_)
												+ statusCode);
								Message msg = mHandler.obtainMessage();
								msg.obj = rawResponse;
								// 网络错误
								msg.what = 417795;
								mHandler.sendMessage(msg);
							}

						});
	}

	private void initViews() {
		goBack = (TextView) findViewById(R.id.go_back);
		goBack.setOnClickListener(this);
		myLevelRoundLayout = (LinearLayout) findViewById(R.id.my_level_round_layout);
		infoPhotoImage = (RoundedImageView) findViewById(R.id.user_logo);
		myLevleSumary = (TextView) findViewById(R.id.my_levle_sumary);
		// An empty list gets one placeholder with rank -1, so the gallery always has an item to
		// show.
		if (null!=integralCarrierList&&integralCarrierList.size() < 1) {
			integralCarrierList.add(new IntegralCarrier("",0,-1,1));
		}
		customGallery = (GalleryFlow) findViewById(R.id.customgallery);

		// A new adapter is built on every initViews call, including the one made after a response.
		adapter = new CertificateAdapter(this, integralCarrierList);
		customGallery.setAdapter(adapter);

		customGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectedPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		customGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions run past the list size (initViews selects size*100+size-1 at
				// the end), so they are folded back; with 3 items, position 301 maps to 1.
				position = position % integralCarrierList.size();
				IntegralCarrier integralCarrier = integralCarrierList.get(position);
				// Rank -1 marks the placeholder, which opens no detail page.
				if(integralCarrier.getRank()!=-1){
					Intent intent = new Intent(HonorCredentialsActivity.this,
							HonorCredentialsDetailActivity.class);
					
					// putExtra accepts the carrier because it is Serializable or Parcelable.
					intent.putExtra("integralCarrier", integralCarrier);
					
					startActivity(intent);
				}
			}
		});
		
        // 滑回到初始界面
		customGallery.setSelection(integralCarrierList.size() * 100+integralCarrierList.size()-1);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.go_back) {
			HonorCredentialsActivity.this.finish();
		} else if (id == R.id.my_integral_howto_earn_integral_layout) {
			startActivity(new Intent(this, TodayTaskRewardActivity.class));
		} else if (id == R.id.my_integral_howto_cost_integral_layout) {
			startActivity(new Intent(this, IntegralMallActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the request callback from posting to a destroyed activity.
		if (requestHandle != null && !requestHandle.isCancelled()) {
			requestHandle.cancel(true);
		}
		// Removing pending messages means an already-queued response never touches views after
		// destroy.
		mHandler.removeCallbacksAndMessages(null);
		DialogManager.getInstance(this).dismissProgressDialog();
	}

	// Created without a Looper argument, so it handles messages on the thread that builds the
	// activity.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, whatever its code.
			DialogManager.getInstance(HonorCredentialsActivity.this)
					.dismissProgressDialog();
			// The success callback sends 417793 and the failure callback sends 417795.
			switch (msg.what) {
			case 417795:// 网络错误
				showToast(getResources().getString(R.string.log_in_net_error));
				break;
			case 417796:// 无网络
				showToast(getResources().getString(R.string.log_in_no_net));
				break;
			case 417793:// 请求成功
				handleResponse((String) msg.obj);
				break;
			case 417794:// 请求超时
				showToast(getResources().getString(R.string.log_in_time_out));
				break;
			default:
				break;
			}
		}

		private void handleResponse(String resp) {
			Logs.info(TAG, resp);
			String result = "";
			String desc = "";

			try {
				JSONObject object = new JSONObject(resp);
				if (object.has("result")) {
					result = object.get("result").toString();
				}
				if (object.has("desc")) {
					desc = object.get("desc").toString();
				}
				// The result is compared as a string, so both {"result":0} and {"result":"0"} are
				// treated as success.
				if ("0".equals(result)) {
					parseIntegralData(object);
				} else {
					// When there is no "desc", the toast shows an empty string.
					showToast(desc);
				}
			} catch (JSONException e) {
				// A parse failure is only logged; the dialog is already gone, and the view keeps
				// its earlier data.
				Logs.errorWithThrowable(TAG,e.getMessage(), e);
			}
		}

		private void parseIntegralData(JSONObject object) throws JSONException {
			// "data" is reparsed from its string form, which accepts either a JSON object or a
			// string that holds JSON.
			JSONObject preDate = new JSONObject(object.get("data").toString());
			
			preIntegralSum = preDate.has("preIntegralSum") ? preDate.getInt("preIntegralSum") : 0;
			
			preIntegralRank = preDate.has("preIntegralRank")? preDate.getInt("preIntegralRank") : 0;
					
			selfCurrentIntegraSum = preDate.has("selfCurrentIntegraSum") ? preDate.getInt("selfCurrentIntegraSum") : 0;
			
			// getJSONArray throws when "INTEGRAL_INFO" is missing. The rank fields are then
			// already updated but not redrawn.
			JSONArray integralInfoArray = preDate.getJSONArray("INTEGRAL_INFO");

			// An empty array leaves the existing list, including the placeholder, unchanged.
			if (integralInfoArray != null && integralInfoArray.length() > 0) {
				integralCarrierList.clear();
				for (int i = 0; i < integralInfoArray.length(); i++) {

					JSONObject integralInfo = new JSONObject(integralInfoArray
							.get(i).toString());
					String mm = integralInfo.has("INTEGRAL_MM")? integralInfo.getString("INTEGRAL_MM") : "";
					int sum = integralInfo.has("INTEGRAL_SUM")?integralInfo.getInt("INTEGRAL_SUM") : 0 ;
					int rank =integralInfo.has("RANK_NUM")?integralInfo.getInt("RANK_NUM") : 0;
					int isReceived =integralInfo.has("IS_RECEIVE")? integralInfo.getInt("IS_RECEIVE") : 0;

					integralCarrierList.add(new IntegralCarrier(mm, sum, rank, isReceived));

				}
			}

			// Redraws the markers from the new fields. initViews then makes a new adapter over the
			// refilled list and resets the gallery selection.
			updateLevelView();
			initViews();
		}

		private void showToast(String txt) {
			// The toast is built on the activity context and lasts for LENGTH_SHORT.
			Toast toast=Toast.makeText(HonorCredentialsActivity.this, txt,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	};
}
