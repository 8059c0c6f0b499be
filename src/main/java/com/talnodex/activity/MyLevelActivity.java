/*
 * Shows the user's integral level as a row of level labels around the current level, plus a pie
 * chart and legend list of how the user's points split across three categories. onCreate binds the
 * views, fills the header and a placeholder 33/33/34 pie from the locally held RewardSummary, then
 * posts uid and entCode to the integral-form endpoint. The HTTP callbacks only forward the raw
 * body to the main-thread handler under a message code; the handler dismisses the progress dialog
 * and either parses the body or shows a toast. parseResponse rebuilds both slice lists and hands
 * them to bindPie, which swaps levelItems and installs a fresh adapter. onDestroy cancels any
 * in-flight request and drops queued messages, so no parsing runs after the screen is gone.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.entity.RewardSummary;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieListPoint;
import com.talnodex.report.view.PieSlice;
import com.talnodex.report.view.PieView;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.util.AvatarUtils;
import com.talnodex.widget.RoundedImageView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分等级
 */
@SuppressLint("ResourceAsColor")
public class MyLevelActivity extends UserTrackActivity implements
		View.OnClickListener {

	/**
	 * Receives the level labels and connector bars that initData builds.
	 */
	private LinearLayout roundLayout;
	/**
	 * Bound here in initViews, then reassigned in initData to the avatar inside the inflated
	 * current-level bubble, so onResume draws the avatar into the bubble.
	 */
	private RoundedImageView userLogo;
	private RelativeLayout descLayout;

	private TextView summaryView;
	private TextView levelNumView;
	private TextView backButton;

	private PieView pieView;
	private ListViewForScrollView listView;

	/**
	 * Legend rows read by LevelAdapter at draw time; replaced as a whole by each bindPie call.
	 */
	private ArrayList<ChartSlice> levelItems;
	private LevelAdapter adapter;
	/**
	 * Handle of the latest request, kept so a repeated request or onDestroy can cancel it.
	 */
	private RequestHandle request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_level);
		initViews();
		initData();
		requestLevel();
	}

	@Override
	protected void onDestroy() {
		// Cancelling and clearing the handler keeps a late response from reaching views of a
		// destroyed activity.
		super.onDestroy();
		if (request != null && !request.isCancelled()) {
			request.cancel(true);
		}
		// Passing null removes every pending message, whatever its code.
		handler.removeCallbacksAndMessages(null);
		DialogManager.getInstance(this).dismissProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AvatarUtils.showSelfAvatarFallback(this, userLogo);
	}

	private void initViews() {
		roundLayout = (LinearLayout) findViewById(R.id.my_level_round_layout);
		userLogo = (RoundedImageView) findViewById(R.id.user_logo);
		summaryView = (TextView) findViewById(R.id.my_levle_sumary);
		levelNumView = (TextView) findViewById(R.id.my_levle_num);
		backButton = (TextView) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);

		pieView = (PieView) findViewById(R.id.pie_view_ss);
		listView = (ListViewForScrollView) findViewById(R.id.pie_list);
		descLayout = (RelativeLayout) findViewById(R.id.my_level_desc);
		roundLayout.setOnClickListener(this);
		descLayout.setOnClickListener(this);
	}

	private void initData() {
		// The header is filled from local data before the network reply, so the screen is never
		// empty while loading.
		RewardSummary summary = IntegralHelper
				.getOrCreateRewardSummary(MyLevelActivity.this);

		final int level = summary.getLevel();

		levelNumView.setText(level + "");
		// The HTML marks up the points still needed in colour, after the number of the next level
		// (level + 1).
		summaryView.setText(Html.fromHtml(ResourceHelper.getString(R.string.juliLV) + (level + 1)
				+ " 还有" + "<font color='#f94f2c' size='25'> "
				+ summary.getNextLevelNeedIntegralCount() + " </font>" + "分"));

		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.my_level_round_imageview, null);
		userLogo = (RoundedImageView) layout.findViewById(R.id.user_logo);
		TextView mainTextView = (TextView) layout
				.findViewById(R.id.my_level_round);
		mainTextView.setText("LV" + level);

		// Picks the first of five labels so the current level sits third when possible: level 5
		// gives LV3..LV7; level 2 gives begin 1 (2-2 is not above 0, 2-1 is), LV1..LV5; level 1 or
		// 0 keeps begin equal to level, so the current level comes first.
		int begin = level;
		if (begin - 2 > 0) {
			begin = begin - 2;
		} else if (begin - 1 > 0) {
			begin = begin - 1;
		}

		// Each pass adds one label; the current level uses the bubble layout with the avatar
		// instead of a plain "LV" text.
		for (int i = begin; i < begin + 5; i++) {
			// A new connector bar is built each pass because a View can have only one parent.
			View view = new View(this);
			view.setLayoutParams(new LinearLayout.LayoutParams(108, 5));
			view.setBackgroundColor(getResources().getColor(R.color.my_level_point));

			TextView textView = (TextView) inflater.inflate(
					R.layout.my_level_round_textview, null);

			if (i == level) {
				roundLayout.addView(layout);
			} else {
				textView.setText("LV" + i);
				roundLayout.addView(textView);
			}

			// Bars go between labels only, giving five labels and four bars.
			if (i != begin + 4) {
				roundLayout.addView(view);
			}
		}

		// Placeholder split shown until the server reply arrives; the legend entries match these
		// pie slices in order and colour.
		ArrayList<PieSlice> list = new ArrayList<PieSlice>();
		list.add(new PieSlice(33, Color.parseColor("#fc6a4c")));
		list.add(new PieSlice(33, Color.parseColor("#4dcfff")));
		list.add(new PieSlice(34, Color.parseColor("#7179cb")));

		ArrayList<ChartSlice> list2 = new ArrayList<ChartSlice>();
		list2.add(new ChartSlice(ResourceHelper.getString(R.string.jifenrenwu), 33, 33, Color
				.parseColor("#fc6a4c")));
		list2.add(new ChartSlice(ResourceHelper.getString(R.string.wodechengjiu), 33, 33, Color
				.parseColor("#4dcfff")));
		list2.add(new ChartSlice(ResourceHelper.getString(R.string.wodexunzhang), 34, 34, Color
				.parseColor("#7179cb")));

		bindPie(list2, list);
	}

	/**
	 * Both lists must be index-aligned: entry i in vos describes slice i in list.
	 */
	public void bindPie(ArrayList<ChartSlice> vos, ArrayList<PieSlice> list) {
		this.levelItems = vos;
		// A new adapter over the new list is set instead of notifying the old one, so the list
		// view rebinds from scratch.
		adapter = new LevelAdapter();
		listView.setAdapter(adapter);
		pieView.setMainDate(list);
		pieView.refresh();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The description strip and the level row both open the same level-description screen.
		if (id == R.id.go_back) {
			finish();
		} else if (id == R.id.my_level_desc
				|| id == R.id.my_level_round_layout) {
            Intent intent = new Intent(MyLevelActivity.this, LevelDescInfoActivity.class);
            startActivity(intent);
		}
	}

	/**
	 * 请求用户等级评定数据
	 */
	private void requestLevel() {
		DialogManager
				.getInstance(this)
				.showProgress(
						getResources().getString(
								R.string.log_in_show_progress_tips),ResourceHelper.getString(R.string.zhengzaichuli___));
		DialogManager.getInstance(this).setDialogCancelable(true);
		// The server identifies the user by uid and entCode from the current UserInfo.
		RequestParams params = RequestBuilder.create()
				.put("uid", UserInfo.getUserInfo().getUid())
				.put("entCode", UserInfo.getUserInfo().getEntCode())
				.buildParams();
		// Cancels an unfinished earlier request so only one reply can update the screen.
		if (request != null && !request.isCancelled()) {
			request.cancel(true);
		}
		request = SOSApplication.getInstance().getHttpClient()
				.post(this, ApiUrls.getIntegralFormUrl(), params, new ApiResponseHandler<String>() {
					@Override
					protected void onSuccess(ApiResponse<String> response, String rawResponse) {
						// Delegates with a raw cast; only the raw body string moves on, not the
						// parsed response.
						handleResponse((ApiResponse) response, rawResponse);
					}

					protected void handleResponse(ApiResponse<String> response,
											 String rawResponse) {
                        Logs.info("MyLevelActivity", ResourceHelper.getString(R.string.wangluoqingqiufanhuizhi_)
                                + response.toString());

						// Posting through the handler moves parsing and UI updates onto the thread
						// that created the activity.
						Message msg = handler.obtainMessage();
						msg.obj = rawResponse;
						msg.what = 417793;
						handler.sendMessage(msg);
					}

					@Override
					protected void onFailure(int statusCode, boolean isNetworkError,
											 String rawData) {
                        Logs.info("MyLevelActivity", ResourceHelper.getString(R.string.wangluoqingqiufanhuizhi_)
                                + statusCode);
						Message msg = handler.obtainMessage();
						msg.obj = rawData;
						msg.what = 417795;
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs there; the progress dialog is dismissed whichever code arrives.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DialogManager.getInstance(MyLevelActivity.this).dismissProgressDialog();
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
		Logs.info("MyLevelActivity", json);
		// A missing "result" leaves "", which fails the "0" check and shows desc as a toast,
		// possibly empty.
		String result = "";
		String desc = "";
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("result")) {
				result = object.get("result").toString();
			}
			if (object.has("desc")) {
				desc = object.get("desc").toString();
			}
			if ("0".equals(result)) {
				// "data" is re-read through toString, so it must hold a JSON array or a string
				// with one; anything else throws and the placeholder pie stays.
				JSONArray array = new JSONArray(object.get("data").toString());
				if(array.length() > 0){
					// The sum covers every item, including types other than 1, 2 and 3 that get no
					// slice, so the listed percentages may then total less than 100.
					float sum = 0;
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = new JSONObject(array.get(i).toString());
						sum += (float)item.getInt("INTEGRAL_SUM");
					}
					ArrayList<PieSlice> list = new ArrayList<PieSlice>();
					ArrayList<ChartSlice> list2 = new ArrayList<ChartSlice>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = new JSONObject(array.get(i).toString());
						int type = item.getInt("INTEGRAL_TYPE");
						int num = item.getInt("INTEGRAL_SUM");
						if (type == 1) {
							// sum is a float, so the division is fractional and the cast
							// truncates: sums of 1, 1, 1 give 33 each. If every sum is 0, num/sum
							// is NaN and the cast gives 0.
							int percent = (int) (num / sum * 100);
							list2.add(new ChartSlice(ResourceHelper.getString(R.string.wodexunzhang), num,
									percent, Color.parseColor("#7179cb")));
							list.add(new PieSlice(percent, Color.parseColor("#7179cb")));
						}
						if (type == 3) {
							int percent = (int) (num / sum * 100);
							list2.add(new ChartSlice(ResourceHelper.getString(R.string.jifenrenwu), num, percent, Color
									.parseColor("#fc6a4c")));
							list.add(new PieSlice(percent, Color.parseColor("#fc6a4c")));
						}
						if (type == 2) {
							int percent = (int) (num / sum * 100);
							list2.add(new ChartSlice(ResourceHelper.getString(R.string.wodechengjiu), num,
									percent, Color.parseColor("#4dcfff")));
							list.add(new PieSlice(percent, Color.parseColor("#4dcfff")));
						}
					}
					// Rounding may leave the percentages short of 100; the last slice takes the remainder
					int piesum = 0;
					ChartSlice slice = null;
					for (ChartSlice var : list2) {
						slice = var;
						piesum = (int) (piesum + var.getPercent());
					}
					// Continuing 33, 33, 33: piesum is 99 and the last slice becomes 100 - 99 + 33
					// = 34. With all percents 0 the last slice gets 100; with no listed items
					// slice is null and nothing changes.
					if (piesum < 100 && slice != null) {
						float val = 100 - piesum + slice.getPercent();
						slice.setPercent(val);
						// slice is already the last entry, so setting it again leaves the same
						// object in place.
						ChartSlice chartSlice = list2.get(list2.size()-1);
						chartSlice.setPercent(val);
						list2.set(list2.size()-1, chartSlice);
						PieSlice temp = list.get(list.size()-1);
						// The last pie slice is rebuilt around the adjusted value since it is
						// recreated rather than updated in place.
						temp = new PieSlice(val, temp.getCount());
						list.set(list.size()-1, temp);
					}
					bindPie(list2, list);
				}
			} else {
				showToast(desc);
			}
		} catch (JSONException e) {
			// Any malformed field ends parsing here, and the screen keeps whatever it last showed.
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

	/**
	 * Serves legend rows straight from levelItems; there is no copy, so replacing the field
	 * changes what it shows on the next redraw.
	 */
	private class LevelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return levelItems.size();
		}

		public ChartSlice getLevelItem(int position) {
			ChartSlice var = levelItems.get(position);
			return var;
		}

		@Override
		public Object getItem(int position) {
			return getLevelItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled row and its cached child views when one is given, avoiding
			// findViewById per row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyLevelActivity.this,
						R.layout.level_pie_list_item, null);
				holder.point = (PieListPoint) convertView
						.findViewById(R.id.pie_item_point);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_customer_item_level_name);
				holder.sumView = (TextView) convertView
						.findViewById(R.id.tv_customer_item_level_sum);
				holder.percentView = (TextView) convertView
						.findViewById(R.id.tv_customer_item_level_percent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ChartSlice customer = levelItems.get(position);
			if (customer != null) {
				holder.point.setColor(customer.getColor());
				holder.nameView.setText(customer.getName());
				// The sum is cast to int before the unit text is appended, so fractional sums are
				// cut off.
				holder.sumView.setText((int) customer.getNum()+ResourceHelper.getString(R.string.fen));
				holder.percentView.setText(customer.getPercent() + "%");
			}
			return convertView;
		}
	}

	/**
	 * Caches the four child views of one legend row; stored as the row's tag.
	 */
	static class ViewHolder {
		PieListPoint point;
		TextView nameView;
		TextView sumView;
		TextView percentView;
	}
}
