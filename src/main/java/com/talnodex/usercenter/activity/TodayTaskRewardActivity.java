/*
 * Shows the user's daily reward tasks, marks the finished ones and reorders the task rows so that
 * open tasks come before finished ones. On creation it binds the views and builds five TaskRow
 * entries from fixed children of the task container. It then either reads today's rewards from a
 * local DAO (sales edition) or posts a network request whose callbacks message the handler. Both
 * paths mark rows through updateTaskDecoration, fill taskStatusMap and completedTaskSum, save the
 * reward summary, and call layoutRows at most once, guarded by rowsBuilt. Clicking a task row
 * opens a detail screen with that task's status and points.
 */
package com.talnodex.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.IntegralMallActivity;
import com.talnodex.activity.TaskDetailContUseActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.entity.IntegralReward;
import com.talnodex.entity.RewardSummary;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.tinker.update.AppUpgradeHelper;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.work.common.WorkUtils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日任务和积分以及规则解析
 *
 */
public class TodayTaskRewardActivity extends UserTrackActivity implements
		View.OnClickListener {

	private static final String TAG = "TodayTaskRewardActivity";

	private ServerUpdatingView noServiceView;
	private ScrollView scrollView;
	private RelativeLayout continuousUseDayLayout, visitCustomerLayout,
			completeTodayLayout, publishPersonInfoLayout, attendanceLayout,
			updateNewVersionLayout;
	private TextView moreTask;
	private TextView goBack, integralRecord, continuousUseDay,
			continuousUseIntegral, visitingCustomer, todayPlan,
			publishPersonalDynamic, attendance, updateNewVersion;
	private LinearLayout taskContainer;

	/**
	 * The in-flight HTTP request, kept so that a new request or onDestroy can cancel it.
	 */
	private RequestHandle requestHandle;

	private int pendingCount = 0;
	/**
	 * Negative until layoutRows first runs, which sets it to 1 so that later callers skip
	 * rebuilding the container.
	 */
	private int rowsBuilt = -1;
	float offsetX = 0f;
	float offsetY = 0f;

	TaskState stateSlot1 = new TaskState();
	TaskState stateSlot2 = new TaskState();
	TaskState stateSlot3 = new TaskState();
	TaskState stateSlot4 = new TaskState();
	TaskState stateSlot5 = new TaskState();

	/**
	 * Maps a task code to the status passed to the detail screen: 4 for a finished task, 1 for any
	 * other status from the server.
	 */
	private HashMap<Integer,Integer> taskStatusMap = new HashMap<Integer,Integer>();
	/**
	 * Count of finished tasks, written into the saved RewardSummary by saveRewardSummary2.
	 */
	private int completedTaskSum = 0;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * HTTP callbacks reach the views through messages posted here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message ends the wait, so the progress dialog is dismissed before dispatching
			// on the message code.
			DialogManager.getInstance(TodayTaskRewardActivity.this)
					.dismissProgressDialog();
			switch (msg.what) {
			// 请求成功
			case 417793:
				parseTaskResponse((String) msg.obj);
				break;

			// 登录超时
			case 417794:
				showToast(TodayTaskRewardActivity.this.getResources().getString(
						R.string.log_in_time_out));
				applyDefaultReward();
				break;
			// 请求失败
			case 417795:
				// When this check returns true, the scroll view is swapped for the server-updating
				// view; otherwise a network-error toast is shown and the default reward is
				// applied.
				boolean serverAvailable = WorkUtils
						.isServerAvailable("MY_POINTS");
				if (serverAvailable) {
					scrollView.setVisibility(View.GONE);
					noServiceView.setVisibility(View.VISIBLE);
				} else {
					showToast(TodayTaskRewardActivity.this.getResources()
							.getString(R.string.log_in_net_error));
					applyDefaultReward();
				}
				break;
			// 无网络
			case 417796:
				showToast(TodayTaskRewardActivity.this.getResources()
						.getString(R.string.log_in_no_net));
				applyDefaultReward();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_task_reward);
		bindViews();

		// The sales edition takes its task state from locally stored rewards; other editions ask
		// the server.
		if (ApiUrls.isSalesEdition()) {
			loadTodayRewards();
		} else {
			requestTaskStatus();
		}
	}

	/**
	 * Every reward stored for today counts as a finished task: it sets the finish icon, flags the
	 * row and records status 4 in taskStatusMap.
	 */
	private void loadTodayRewards() {
		IntegralHelper.getOrCreateRewardSummary(this);

		IntegralReward.IntegralRewardDao integralRewardDao = new IntegralReward.IntegralRewardDao(
				this);
		// Rewards are looked up by today's date formatted as yyyy-MM-dd.
		List<IntegralReward> rewards = integralRewardDao
				.getAllTodayIntegralRewards(TimeUtils.formatTimestamp(new Date().getTime(), "yyyy-MM-dd"));
		if (rewards != null && rewards.size() > 0) {
			for (IntegralReward reward : rewards) {
				int code = reward.getType();
				completedTaskSum++;
				updateTaskDecoration(code, 1);
				taskStatusMap.put(code, 4);
			}
		}

		// Saves the summary even when no reward was found, in which case completedTaskSum stays 0.
		saveRewardSummary2();

		if(rowsBuilt<0) {
			layoutRows();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogManager.getInstance(this).dismissProgressDialog();
		// Cancelling the request and clearing queued messages stops late callbacks from touching
		// views of a destroyed activity.
		if (requestHandle != null && !requestHandle.isCancelled()) {
			requestHandle.cancel(true);
		}
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Must run before any task marking, because it fills taskRows, which markTaskRowDone indexes
	 * by position.
	 */
	private void bindViews() {

		continuousUseDayLayout = (RelativeLayout) findViewById(R.id.continuous_use_day_layout);
		visitCustomerLayout = (RelativeLayout) findViewById(R.id.visit_customer_layout);
		completeTodayLayout = (RelativeLayout) findViewById(R.id.complete_today_layout);
		publishPersonInfoLayout = (RelativeLayout) findViewById(R.id.publish_person_info_layout);
		attendanceLayout = (RelativeLayout) findViewById(R.id.attendance_layout);
		updateNewVersionLayout = (RelativeLayout) findViewById(R.id.update_new_version_layout);

		moreTask = (TextView) findViewById(R.id.more_task);

		continuousUseDayLayout.setOnClickListener(this);
		visitCustomerLayout.setOnClickListener(this);
		completeTodayLayout.setOnClickListener(this);
		publishPersonInfoLayout.setOnClickListener(this);
		attendanceLayout.setOnClickListener(this);
		updateNewVersionLayout.setOnClickListener(this);

		integralRecord = (TextView) findViewById(R.id.integralRecord);
		integralRecord.setOnClickListener(this);

		goBack = (TextView) findViewById(R.id.go_back);
		goBack.setOnClickListener(this);

		continuousUseDay = (TextView) findViewById(R.id.continuous_use_day);
		continuousUseIntegral = (TextView) findViewById(R.id.continuous_use_integral);
		visitingCustomer = (TextView) findViewById(R.id.visiting_customer);
		
		// For the Wq product the visiting and publishing rows get different labels.
		if (ProductUtils.isWqProduct()) {
		    visitingCustomer.setText(R.string.chuangjianyixiangbaifang);
		}
		
		todayPlan = (TextView) findViewById(R.id.today_plan);
		publishPersonalDynamic = (TextView) findViewById(R.id.publish_personal_dynamic);
		if(ProductUtils.isWqProduct()){
			publishPersonalDynamic.setText(R.string.huibaoyixiangbaifang);
		}
		attendance = (TextView) findViewById(R.id.attendance);
		updateNewVersion = (TextView) findViewById(R.id.update_new_version);

		taskContainer = (LinearLayout) findViewById(R.id.taskContianer);

		
		RewardSummary rewardSummary = IntegralHelper.getOrCreateRewardSummary(this);

		continuousUseDay.setText(ResourceHelper.getString2(R.string.lianxushiyong)
				+ rewardSummary.getContinuousUse() + "/7"+ ResourceHelper.getString2(R.string.tian_));
		// Three points per consecutive day, capped at 21: 4 days gives 12, and 9 days gives 21.
		int integral = rewardSummary.getContinuousUse() <= 7 ? rewardSummary
				.getContinuousUse() * 3 : 21;
		// Values below 10 get two leading spaces, so 6 shows as "+  6" and 12 shows as "+12".
		continuousUseIntegral.setText("+"
				+ ((integral < 10) ? ("  " + integral) : integral));

		// Without an upgrade notice, the more-tasks divider, its label and the update-version row
		// are hidden.
		if (!AppUpgradeHelper.isUpgradeNotified()) {
			findViewById(R.id.more_task_divider_line).setVisibility(View.GONE);
			moreTask.setVisibility(View.GONE);
			updateNewVersionLayout.setVisibility(View.GONE);
		}

		// Rows are taken from container children 3, 5, 7, 9 and 11, and list position 0 to 4
		// matches the codes 3001, 3052, 3003, 3051 and 3005 in updateTaskDecoration. The first row
		// starts checked, so layoutRows always places it with the finished rows.
		taskRows.add(new TaskRow(true, (RelativeLayout) taskContainer
				.getChildAt(3)));
		taskRows.add(new TaskRow(false, (RelativeLayout) taskContainer
				.getChildAt(5)));
		taskRows.add(new TaskRow(false, (RelativeLayout) taskContainer
				.getChildAt(7)));
		taskRows.add(new TaskRow(false, (RelativeLayout) taskContainer
				.getChildAt(9)));
		taskRows.add(new TaskRow(false, (RelativeLayout) taskContainer
				.getChildAt(11)));

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		noServiceView = (ServerUpdatingView) findViewById(R.id.no_service_view);
		noServiceView.setRefreshEnable(false);
	}

	/**
	 * Each task row opens TaskDetailContUseActivity with a flag string, a t_class number, the
	 * task's status and its points.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.go_back) {
			finish();
		} else if (id == R.id.integralRecord) {
			Intent intent = new Intent(this,
					IntegralMallActivity.class);
			startActivity(intent);
		} else if (id == R.id.continuous_use_day_layout) {
			 Intent intent1 = new Intent(this,
			 TaskDetailContUseActivity.class);
			 intent1.putExtra("flag", "lxsy");
			 intent1.putExtra("t_class", 1);
			 // taskStatusMap.get returns an Integer, which Java passes to the Serializable
			 // overload of putExtra, so a code missing from the map arrives as a null extra rather
			 // than an int.
			 intent1.putExtra("t_status", taskStatusMap.get(3001));
			 RewardSummary rewardSummary = IntegralHelper.getOrCreateRewardSummary(this);
			 // Same formula as in bindViews, recomputed from the current summary.
			 int integral = rewardSummary.getContinuousUse() <= 7 ? rewardSummary
					 .getContinuousUse() * 3 : 21;
			 intent1.putExtra("integral", integral);
			 startActivity(intent1);
		} else if (id == R.id.visit_customer_layout) {
			 Intent intent21 = new Intent(this,
			 TaskDetailContUseActivity.class);
			 intent21.putExtra("flag", "hbrc");
			 intent21.putExtra("t_class", 4);
			 intent21.putExtra("t_status", taskStatusMap.get(3052));
			 intent21.putExtra("integral", 10);
			 startActivity(intent21);
		} else if (id == R.id.complete_today_layout) {
			 Intent intent5 = new Intent(this,
			 TaskDetailContUseActivity.class);
			 intent5.putExtra("flag", "wcjrjh");
			 intent5.putExtra("t_class", 3);
			 intent5.putExtra("t_status", taskStatusMap.get(3003));
			 intent5.putExtra("integral", 20);
			 startActivity(intent5);
		} else if (id == R.id.publish_person_info_layout) {
			 Intent intent3 = new Intent(this,
			 TaskDetailContUseActivity.class);
			 intent3.putExtra("flag", "cjrc");
			 intent3.putExtra("t_class", 2);
			 intent3.putExtra("t_status", taskStatusMap.get(3051));
			 intent3.putExtra("integral", 10);
			 startActivity(intent3);
		} else if (id == R.id.attendance_layout) {
			 Intent intent4 = new Intent(this,
			 TaskDetailContUseActivity.class);
			 intent4.putExtra("flag", "kq");
			 intent4.putExtra("t_class", 5);
			 intent4.putExtra("t_status", taskStatusMap.get(3005));
			 intent4.putExtra("integral", 10);
			 startActivity(intent4);
		} else if (id == R.id.update_new_version_layout) {
			 Intent intent2 = new Intent(this,
			 TaskDetailContUseActivity.class);
			 intent2.putExtra("flag", "gxbb");
			 intent2.putExtra("t_class", 6);
			 intent2.putExtra("t_status", taskStatusMap.get(3006));
			 intent2.putExtra("integral", 15);
			 startActivity(intent2);
		}
	}

	/**
	 * 查询积分任务状态
	 */
	private void requestTaskStatus() {
		// The dialog is made cancelable, so the user can dismiss it while the request is pending.
		DialogManager
				.getInstance(TodayTaskRewardActivity.this)
				.showProgress(
						this.getResources().getString(
								R.string.log_in_show_progress_tips),
						ResourceHelper.getString2(R.string.zhengzaichuli___));
		DialogManager.getInstance(TodayTaskRewardActivity.this)
				.setDialogCancelable(true);
		// Any earlier request is cancelled first, so only the newest response reaches the handler.
		if (requestHandle != null && !requestHandle.isCancelled()) {
			requestHandle.cancel(true);
		}
		// The request body carries the current user's uid and entCode.
		RequestParams reqParams = RequestBuilder.create()
				.put("uid", UserInfo.getUserInfo().getUid())
				.put("entCode", UserInfo.getUserInfo().getEntCode())
				.buildParams();
		requestHandle = SOSApplication
				.getInstance()
				.getHttpClient()
				.post(TodayTaskRewardActivity.this,
						ApiUrls.getDailyTaskUrl(),
						reqParams, new ApiResponseHandler<JsonElement>() {

							@Override
							protected void onSuccess(ApiResponse<JsonElement> resp, String args) {
								// The raw response string in args, not the parsed response, is
								// what the handler later parses.
								handleSuccess((ApiResponse<JsonElement>) resp, args);
							}

							protected void handleSuccess(
									ApiResponse<JsonElement> response, String args) {
								Logs.info(TAG, ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_)
										+ response.toString());
								// Messages carry the raw string in obj; the success and failure
								// paths use different what codes that the handler switches on.
								Message msg = handler.obtainMessage();
								msg.obj = args;
								msg.what = 417793;
								handler.sendMessage(msg);
							}

							@Override
							protected void onFailure(int errorCode,
													 boolean isServerError, String errorMessage) {
								Logs.info(TAG, ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + errorCode);
								Message msg = handler.obtainMessage();
								msg.obj = errorMessage;
								msg.what = 417795;
								handler.sendMessage(msg);
							}
						});
	}

	/**
	 * Expects JSON with result, desc and a data array of objects holding taskCode and status. For
	 * example, data [{3001,1},{3003,0}] adds 1 to completedTaskSum, stores 3001→4 and 3003→1, and
	 * checks row 0.
	 */
	private void parseTaskResponse(String args) {
		Logs.info(TAG, args);
		if (!TextUtils.isEmpty(args)) {
			try {
				String result = "";
				String desc = "";
				JSONObject jsonObject = new JSONObject(args);
				if (jsonObject.has("result")) {
					result = jsonObject.get("result").toString();
				}
				if (jsonObject.has("desc")) {
					desc = jsonObject.get("desc").toString();
				}
				// Only a result of "0" is read as success; any other result shows desc as a toast.
				if ("0".equals(result)) {
					JSONArray jsonArray = new JSONArray(jsonObject.get("data").toString());
					if(jsonArray.length()>0){
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject dataObj=new JSONObject(jsonArray.get(i).toString());
							int code		= dataObj.getInt("taskCode");
							int status 		= dataObj.getInt("status");
							// Only status 1 counts as finished. Every other status maps to 1 in
							// taskStatusMap and leaves the row's decoration unchanged.
							if(status == 1){
								completedTaskSum++;
							}
							updateTaskDecoration(code, status);
							taskStatusMap.put(code, (status==1?4:1));
						}
						
						//进行排列
						if(rowsBuilt<0) {
							layoutRows();
						}
						
					}else{
						// An empty data array falls back to the default reward, as the error paths
						// do.
						applyDefaultReward();
					}
				}else{
					showToast(desc);
				}
				//保存汇总信息
				saveRewardSummary2();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Fallback state: exactly one finished task, the consecutive-use task 3001. Unlike the other
	 * paths, it does not save the summary.
	 */
	private void applyDefaultReward() {
		completedTaskSum = 1;
		updateTaskDecoration(3001, 1);
		if (rowsBuilt < 0) {
			layoutRows();
		}
	}

	/**
	 * Loads or creates the stored summary, overwrites only its completed-task count, and saves it
	 * through the DAO.
	 */
	private void saveRewardSummary2() {
		RewardSummary summary = IntegralHelper.getOrCreateRewardSummary(this);
		summary.setCompletedTaskSum(completedTaskSum);
		new RewardSummary.RewardSummaryDao(TodayTaskRewardActivity.this)
				.saveRewardSummary(summary);
	}

	private void updateTaskDecoration(int code,int status) {
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// minimum size first; without them the icon would not show.
		Drawable drawableFinish = TodayTaskRewardActivity.this.getResources().getDrawable(R.drawable.personal_task_finish);
		drawableFinish.setBounds(0, 0, drawableFinish.getMinimumWidth(),
				drawableFinish.getMinimumHeight());

		// Only status 1 has an effect; each code gets the finish icon on its label and checks its
		// row.
		if (code == 3001 && status == 1) {
			continuousUseDay.setCompoundDrawables(drawableFinish, null, null,
					null);
			markTaskRowDone(0);
		} else if (code == 3052 && status == 1) {
			visitingCustomer.setCompoundDrawables(drawableFinish, null, null,
					null);
			markTaskRowDone(1);
		} else if (code == 3003 && status == 1) {
			todayPlan
					.setCompoundDrawables(drawableFinish, null, null, null);
			markTaskRowDone(2);
		} else if (code == 3051 && status == 1) {
			publishPersonalDynamic.setCompoundDrawables(drawableFinish, null,
					null, null);
			markTaskRowDone(3);
		} else if (code == 3005 && status == 1) {
			attendance.setCompoundDrawables(drawableFinish, null, null,
					null);
			markTaskRowDone(4);
		} else if (code == 3006 && status == 1) {
			updateNewVersion.setCompoundDrawables(drawableFinish, null, null,
					null);
		}
	}

	/**
	 * Only sets the flag; the container order changes only when layoutRows runs.
	 */
	private void markTaskRowDone(int index) {
		taskRows.get(index).checked = true;
	}

	// 任务行
	List<TaskRow> taskRows = new ArrayList<TaskRow>();
	// 已完成的任务行
	List<TaskRow> finishedRows = new ArrayList<TaskRow>();

	/**
	 * Pairs a task row view with whether it is finished, which decides its group in layoutRows.
	 */
	class TaskRow {
		boolean checked = false;
		RelativeLayout rowView;
		int points = 2;

		public TaskRow(boolean checked, RelativeLayout rowView) {
			this.checked = checked;
			this.rowView = rowView;
		}
	}

	class TaskState {
		private boolean flagSet = true;
		private int count = 0;
	}

	/**
	 * 未完成的任务排在前面，已完成的排在后面，每行之间插入分隔线
	 */
	private void layoutRows() {
		// Set before the rebuild, so the guard in the callers blocks a second pass.
		rowsBuilt = 1;
		// 移除前三个子视图之后的所有视图
		int count = taskContainer.getChildCount();
		// Removes every child after the first three, which detaches the row views; addView would
		// reject a view that still has a parent.
		for (int i = 0; i < count - 3; i++) {
			taskContainer.removeViewAt(3);
		}
		// First pass appends unfinished rows in list order, each followed by a freshly inflated
		// divider line.
		for (TaskRow row : taskRows) {
			if (!row.checked) {
				taskContainer.addView(row.rowView,
						taskContainer.getChildCount());
				RelativeLayout line = (RelativeLayout) LayoutInflater.from(
						this).inflate(R.layout.line_view_item, null);
				taskContainer.addView(line, taskContainer.getChildCount());

			} else {
				// finishedRows is filled here and then appended after every unfinished row. For
				// example, with rows 0 and 2 checked, the order becomes 1, 3, 4, 0, 2.
				finishedRows.add(row);
			}
		}
		for (TaskRow row2 : finishedRows) {
			taskContainer.addView(row2.rowView, taskContainer.getChildCount());
			RelativeLayout line = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.line_view_item, null);
			taskContainer.addView(line, taskContainer.getChildCount());
		}
		// 删除最后一条线
		taskContainer.removeViewAt(taskContainer.getChildCount() - 1);
	}

	/**
	 * Long toast used for the error and server-description messages.
	 */
	private void showToast(String value) {
		Toast.makeText(this, value, Toast.LENGTH_LONG).show();
	}

}
