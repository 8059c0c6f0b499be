/*
 * Shows a visit summary report. The user picks a time range, a department (offered only when
 * reportConfig.isOwner) and a display type from pop-up menus, and each pick is written into the
 * shared reportConfig. A LoadDataTask turns that config into request parameters, makes a blocking
 * HTTP call on its background thread, and converts the response into a map of bar chart configs,
 * pie slices, a summary and two table lists. On the UI thread, showResult hands that map to the
 * bar and form fragments and switches between them, or hides the current fragment when the task
 * yields null. Server and network errors are shown as long toasts posted through runOnUiThread.
 */
package com.talnodex.report;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.ReportDataEntity;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.visit.VisitStatisPresenter;
import com.talnodex.report.module.visit.VisitSumBarFragment;
import com.talnodex.report.module.visit.VisitSumFormFragment;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.PieSlice;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 拜访汇总统计
 *
 */
public class VisitCollectChartActivity extends BaseReportActivity implements View.OnClickListener {
	private TextView topLeftBtn;
	private RelativeLayout  siftTimeLayout;//时间筛选按钮
	private RelativeLayout siftDepLayout;//部门筛选按钮
	private RelativeLayout siftTypeLayout;//类型筛选按钮
	private TextView siftTimeText;//时间
	private TextView siftDepText;//部门
	private TextView siftTypeText;//类型
	@AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
	ImageView iv_menu_pop;//分享按钮
    private TextView refreshText;
    private VisitStatisPresenter visitDataModel;
	/**
	 * These colours are resolved once, when the activity is constructed. primaryColor sets the
	 * chart mode and the text colour, secondaryColor sets the line colour, and grayColor fills the
	 * average bar that applyChartBars adds.
	 */
	private int primaryColor = ResourceHelper.getColorValue(R.color.fb9b27);
    int secondaryColor = ResourceHelper.getColorValue(R.color.ffc646);
	private int grayColor = ResourceHelper.getColorValue(R.color.d2d0d0);

	@Override
	protected Handler createHandler() {
		// The handler holds the activity only weakly, so queued messages cannot keep a closed
		// screen in memory.
		return new MessageHandler(this);
	}
	/**
	 * Every message is dropped once the activity is gone or finishing. This check is also the only
	 * thing that stops the self-repeating message 0.
	 */
	private static class MessageHandler extends Handler {
		private WeakReference<VisitCollectChartActivity> activityRef;
		
		public MessageHandler(VisitCollectChartActivity activity) {
			activityRef = new WeakReference<VisitCollectChartActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			VisitCollectChartActivity activity = activityRef.get();
			if (!(activity == null || activity.isFinishing())) {
				switch (msg.what) {
				case 0:
					// Message 0 posts itself again after 2000 ms. Once started, it calls
					// switchFragment every two seconds until the activity finishes.
					activity.switchFragment();
					sendEmptyMessageDelayed(0, 2000);
					break;
				// This message value starts a fresh data load.
				case 1048592:
					activity.startDataTask();			
					break;
				default:
					break;
				}				
			}
		}

	}
	@Override
	protected int getLayoutId() {
		return R.layout.report_visit_sum;
	}
	/**
	 * Binds the filter bars, their text views, the share and refresh controls and the inherited
	 * popMenuContainer overlay, and routes every click to onClick.
	 */
	@Override
	protected void initData() {
		//1. 初始化控件
		this.topLeftBtn=(TextView) findViewById(R.id.top_left_imgBtn);
		this.siftTimeLayout=(RelativeLayout) findViewById(R.id.rl_sift_time);
		this.siftDepLayout=(RelativeLayout) findViewById(R.id.rl_sift_dep);
		this.siftTypeLayout=(RelativeLayout) findViewById(R.id.rl_sift_type);
		this.siftTimeText=(TextView) findViewById(R.id.tv_sift_time);
		this.siftDepText=(TextView) findViewById(R.id.tv_sift_dep);
		this.refreshText=(TextView) findViewById(R.id.tv_click_refresh);
		this.siftTypeText=(TextView) findViewById(R.id.tv_sift_type);
		this.iv_menu_pop=(ImageView) findViewById(R.id.iv_menu_pop);
		this.popMenuContainer = findViewById(R.id.sift_zhezhao);
		//添加监听
		this.topLeftBtn.setOnClickListener(this);
		this.siftTimeLayout.setOnClickListener(this);
		this.siftDepLayout.setOnClickListener(this);
		this.siftTypeLayout.setOnClickListener(this);
		this.iv_menu_pop.setOnClickListener(this);
		this.popMenuContainer.setOnClickListener(this);
		this.refreshText.setOnClickListener(this);
	}
	@Override
	protected void bindViews() {
		// Only owners get the department filter. isDept set here decides whether fillReportData
		// sends deptCode, so a non-owner's requests never carry a department.
		if(this.reportConfig.isOwner){
			this.siftDepLayout.setVisibility(View.VISIBLE);
			reportConfig.isDept = true;
		} else{
			this.siftDepLayout.setVisibility(View.GONE);
			reportConfig.isDept = false;
		}
	}
	@Override
	protected void refreshContent() {
    	// A custom range shows its formatted start and end dates instead of the menu name.
    	if (ReportFilter.getCustomName().equals(this.reportConfig.time)) {
    		this.siftTimeText.setText(DateUtils2.formatDateRange(reportConfig.startEndTimeBean.startTime,reportConfig.startEndTimeBean.endTime));
    	}else{
        	this.siftTimeText.setText(this.reportConfig.time);
    	}
		
		// The department text is only refreshed for owners, since the department bar is hidden
		// otherwise.
		if(this.reportConfig.isOwner){
			this.siftDepText.setText(this.reportConfig.department);
		}
		this.siftTypeText.setText(this.reportConfig.type);
	}
	@Override
	protected BaseReportFragment createBarFragment() {
		return new VisitSumBarFragment();
	}
	@Override
	protected BaseReportFragment createFormFragment() {
		return new VisitSumFormFragment();
	}
	@Override
	public void onClick(View v) {
		int viewId=v.getId();
		if(viewId==R.id.top_left_imgBtn){
			this.closeReport();
		}
		else if(viewId==R.id.tv_click_refresh){
			this.startDataTask();
		}
		else if(viewId==R.id.iv_menu_pop){//分享
			ReportShareHelper.showMenuHint(v, this,reportConfig);
		}
		else if(viewId==R.id.rl_sift_time){
			// The menu order here must match the indexes chosen below: yesterday 0, this week 1,
			// this month 2, history 3, custom 4. Any other time value, yesterday included, selects
			// 0.
			ArrayList<MenuItem> names = new ArrayList<MenuItem>();
			names.add(new MenuItem(false, ReportFilter.getYesterdayName(), null));
			names.add(new MenuItem(false, ReportFilter.getThisWeekName(), null));
			names.add(new MenuItem(false, ReportFilter.getThisMonthName(), null));
			names.add(new MenuItem(false, ReportFilter.getHistoryName(), null));
			names.add(new MenuItem(false, ReportFilter.getCustomName(), null));
			ArrayList<Integer> selectedIndexes = new ArrayList<Integer>(1);
			if (ReportFilter.getThisWeekName().equals(this.reportConfig.time)) {
				selectedIndexes.add(1);
			} else if (ReportFilter.getThisMonthName().equals(this.reportConfig.time)) {
				selectedIndexes.add(2);
			} else if (ReportFilter.getHistoryName().equals(this.reportConfig.time)) {
				selectedIndexes.add(3);
			} else if (ReportFilter.getCustomName().equals(this.reportConfig.time)){
				selectedIndexes.add(4);
			} else {
				selectedIndexes.add(0);
			}

			String title=ResourceHelper.getString2(R.string.shijian);
			// The final arguments 1, 2 and 3 of the three showPopMenu calls line up with the flag
			// values that onNameSelected branches on.
			this.showPopMenu(siftTimeText,names, 1, null,title,selectedIndexes,1); 
		}
		else if(viewId==R.id.rl_sift_dep){
			// The department tree is loaded lazily and cached in reportConfig. buildReportData
			// does the same, so whichever runs first fills it.
			if(null==this.reportConfig.departmentMenuItem){
				this.reportConfig.departmentMenuItem=DepartmentProviderFactory.createDepartmentService().getMenuForFunction(this.getDeptCode());
			}
			ArrayList<MenuItem> deptList=new ArrayList<MenuItem>();
			deptList.add(this.reportConfig.departmentMenuItem);
			// Finds the path to the currently selected department code inside the tree, so the
			// menu opens with that department marked.
			ArrayList<Integer> selectedIndexes=reportConfig.findPathIndexes(reportConfig.code,this.reportConfig.departmentMenuItem);
			String title=ResourceHelper.getString2(R.string.bumen);
			this.showPopMenu(siftDepText,deptList, 11, null,title, selectedIndexes,2);
		}
		else if(viewId==R.id.rl_sift_type){
			ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
			// Type indexes are: default chart 0, table 1, map 2. Any unknown type selects 0.
			if (ReportFilter.getTableTypeName().equals(this.reportConfig.type)) {
				selectedIndexes.add(1);
			} else if (ReportFilter.getMapTypeName().equals(this.reportConfig.type)) {
				selectedIndexes.add(2);
			} else {
				selectedIndexes.add(0);
			}
			String title=ResourceHelper.getString2(R.string.tubiao);
			this.showPopMenu(siftTypeText, null, 12, null,title, selectedIndexes,3);
		}
		// 筛选菜单和遮罩
		else if (viewId == R.id.sift_zhezhao) {// 筛选菜单点击空白
			dismissPopMenu();
		}
	}
	/**
	 * Applies a menu choice to reportConfig. Flags 1 and 3 read newNames.get(0), so they need a
	 * non-empty list.
	 */
	@Override
	public void onNameSelected(List newNames, String singleName,
			int flag) {
        if (flag == 1) {
            String name = (String) newNames.get(0);
            // Choosing custom opens the date picker and returns before the menu is dismissed or
            // any reload starts here.
            if (ReportFilter.getCustomName().equals(name)) {
                pickDateRange();
                return;
            } else {
                this.reportConfig.time=name;
            }
        } else if (flag == 2) {
            // An empty department list leaves the config unchanged, but the code still falls
            // through to a reload.
            if (null != newNames && newNames.size() > 0) {
                this.reportConfig.isDept = true;
                MenuItem item = (MenuItem) newNames.get(0);
                this.reportConfig.department = item.getName();
                this.reportConfig.code = item.getCode();
            }
        } else if (flag == 3) {
            // A type change only alters the display. It swaps the fragment when the current one is
            // visible, updates the labels and returns without a new request.
            this.reportConfig.type = (String) newNames.get(0);
            this.dismissPopMenu();
            //切换图标
            if (this.currentFragment != null && this.currentFragment.isVisible()) {
            	this.switchFragment();
            }
            this.refreshContent();
            return;
        }

        // Time and department changes, and any flag other than 3, end here: close the menu, reload
        // the data, then update the filter labels.
        this.dismissPopMenu();
        this.startDataTask();
        this.refreshContent();

	}
	@Override
	protected String getDeptCode() {
		// Function code passed to the department service to get the department tree used by this
		// report.
		return "F_VISITS_STATIS";
	}
	@Override
	protected CancelSafeTask createDataTask() {
		return new LoadDataTask();
	}
	/**
	 * Runs one report load. onPreExecute shows a progress dialog unless one is already up,
	 * doInBackground builds the result map, and onPostExecute passes it to showResult.
	 */
	private class LoadDataTask extends CancelSafeTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isDialogShowing()) {
				showDialog3(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju___));
			}
		}
		@Override
		protected Object doInBackground(Object[] params) {
			return buildReportData((Void[]) params);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			showResult((HashMap<String, Object>) result);
		}
		protected HashMap<String, Object> buildReportData(Void... params) {
			// A cancelled task returns null, and showResult then hides the current fragment
			// instead of updating it.
			if (isCancelled() ) {
				return null;
			}
            // The presenter is created from reportConfig on first use, and created again whenever
            // its model is null.
            if (null == visitDataModel || null == visitDataModel.getModel()) {
                visitDataModel = new VisitStatisPresenter(reportConfig);
            }
            if(null==reportConfig.departmentMenuItem){
				reportConfig.departmentMenuItem=DepartmentProviderFactory.createDepartmentService().getMenuForFunction(getDeptCode());
			}
			// On a server or network error the map stays empty but is not null, so showResult
			// still updates the fragments with it.
			HashMap<String, Object> map = new HashMap<String,Object>();
			fillReportData(map);
            return map;
		}

		private void fillReportData(HashMap<String, Object> map) {
			String url = ApiUrls.getReportUrl("visitReportNewFormat");
			
			RequestBuilder builder = RequestBuilder.create();
			// 是否根据单个部门查询
			if(reportConfig.isDept){
				builder.put("deptCode", reportConfig.code);
			}
			// 日期
			if (ReportFilter.getYesterdayName().equals(reportConfig.time)) {
				builder.put("dateType", "yesterday");
			} else if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
				builder.put("dateType", "week");
			} else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
				builder.put("dateType", "month");
			} else if (ReportFilter.getHistoryName().equals(reportConfig.time)) {
				builder.put("dateType", "historyMonth");
				builder.put("historyMonth", DateUtils3.getLastMonth());
			} else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
				builder.put("dateType", "customize");
				String date = reportConfig.getTimeRange();
				builder.put("customizedTime", date);
			}
			
			RequestParams p = builder.buildParams("userStr");
			// A blocking request. That is acceptable here because this runs on the task's
			// background thread.
			HttpResult<ReportDataEntity> http = SOSApplication.getInstance().getSyncHttpClient().request(url, p, ReportDataEntity.class);
			
			if (http.isSuccess()) {
				final ApiResponse r = http.data;
				// Only a result of "0" is treated as data. Any other result shows the server's
				// desc and leaves the map empty.
				if(TextUtils.equals("0", r.result)) {
					ReportDataEntity reportData = (ReportDataEntity)r.getConvertedData();

					//1人均日拜访
					List<ReportDataEntity.DayAverageItem> perdayaveragevalue =reportData.getEmployeeDayAvgVisitTrend();
					fillDayAverageTrend(map,perdayaveragevalue);
					//2.排名
					List<ReportDataEntity.EmployeeRankItem> ranking =reportData.getEmployeeDayAvgVisitRank();
					fillDayAverageRank(map,ranking);
					//3.计划完成率
					List<ReportDataEntity.PlanFinishItem> planfinishrate =reportData.getPlanFinishRank();
					fillPlanFinishRank(map,planfinishrate);
					//4.拜访类型
					List<ReportDataEntity.CountPercentItem> visittype =reportData.getVisitType();
					fillVisitType(map,visittype);
					//5.拜访率
					List<ReportDataEntity.CountPercentItem> visitrateComposition =reportData.getDayAvgVisit();
					fillVisitRateComposition(map,visitrateComposition);
					//6.汇总
					ReportDataEntity.SummaryData summary=reportData.getSummary();
					// The summary and both tables are stored exactly as returned, null values
					// included.
					map.put("SUMMARY",summary);
					//7.列表1
					List<ReportDataEntity.TableRow> table_data_i =reportData.getTableData();
					map.put("TABLE_DATA_I",table_data_i);
					//8.列表2
					List<ReportDataEntity.TableRow> table_data_ii = reportData.getEmployeeData();
					map.put("TABLE_DATA_II",table_data_ii);
				} else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToastUtils.showLongToast(SOSApplication.getAppContext(), r.getDesc());
						}
					});
				}
			} else {
				// A JSON error body whose result is not -902 and whose desc is non-empty shows
				// that desc and returns. An empty message, unparsable JSON, -902 or an empty desc
				// all fall through to the generic connection-failure toast.
				try {
					if(!TextUtils.isEmpty(http.message)) {
						JsonObject2 json = new JsonObject2(http.message);
						if(-902 != json.getInt("result")) {
							final String desc = json.getString("desc");
							if (!TextUtils.isEmpty(desc)) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										ToastUtils.showLongToast(SOSApplication.getAppContext(), desc);
									}
								});
								return;
							}
						}
					}
				} catch (JsonException e) {
					e.printStackTrace();
				}
				//网络异常
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.showLongToast(SOSApplication.getAppContext(), R.string.connect_failuer_toast);
					}
				});
			}
		}
		
		//1人均日拜访趋势
		private void fillDayAverageTrend(HashMap<String, Object> map, List<ReportDataEntity.DayAverageItem> perdayaveragevalue) {
			// Each item gives one bar: its day is the axis legend and its count string is the
			// label. Float.valueOf throws NumberFormatException for a count that is not a number.
			if(!CollectionUtils.isEmpty(perdayaveragevalue)){
				ChartConfig chartConfig = new ChartConfig(true);
				chartConfig.setMode(primaryColor);
				chartConfig.setStacked(true);
				ArrayList<String> legends = new ArrayList<String>();//X轴的lable 
				ArrayList<String> labels = new ArrayList<String>();//Y轴上没柱里面的Lable
				chartConfig.setListener(new DecimalValueFormatter());
				ArrayList<Boolean> flags = new ArrayList<Boolean>();
				ArrayList<Float> indexes = new ArrayList<Float>();
				for (ReportDataEntity.DayAverageItem datanInfo : perdayaveragevalue) {
					legends.add(datanInfo.getDay());
					labels.add(datanInfo.getCount());
					indexes.add(Float.valueOf(datanInfo.getCount()));
					flags.add(false);
				}
				//计算柱
				applyChartBars(chartConfig, indexes);
				chartConfig.setLegends(legends);
				chartConfig.setLabels(labels);
				chartConfig.setFlags(flags);
				// The alpha is (int)(255 * 0.3f), which is 76, so the trend text and line are
				// drawn at about 30% opacity. The rank charts use 0.8f, which is 204.
				chartConfig.setTextColor(Color.argb((int) (255 * 0.3f), Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)));
				chartConfig.setLineColor(Color.argb((int) (255 * 0.3f), Color.red(secondaryColor), Color.green(secondaryColor), Color.blue(secondaryColor)));
				chartConfig.setBarWidth(0xff999999);
				map.put("PERDAYAVERAGEV",chartConfig);
			}
		}
		
		private void fillDayAverageRank(HashMap<String, Object> map, List<ReportDataEntity.EmployeeRankItem> ranking) {
			if(!CollectionUtils.isEmpty(ranking)){
				ChartConfig chartConfig = new ChartConfig(false);
				chartConfig.setMode(primaryColor);
				chartConfig.setStacked(true);
				ArrayList<String> legends = new ArrayList<String>();//X轴的lable 
				ArrayList<String> labels = new ArrayList<String>();//Y轴上没柱里面的Lable
				chartConfig.setListener(new DecimalValueFormatter());
				ArrayList<Boolean> flags = new ArrayList<Boolean>();
				ArrayList<Float> indexes = new ArrayList<Float>();
				for (ReportDataEntity.EmployeeRankItem datanInfo : ranking) {
					String emp_name=datanInfo.getEmployeeName();
					// Names longer than six characters are cut to six plus an ellipsis; for
					// example, an eight-character name keeps its first six characters and gains
					// "…".
					if (emp_name.length() > 6) {
						emp_name = emp_name.substring(0, 6) + "\u2026";
					} 
					legends.add(emp_name);
					labels.add(datanInfo.getCount());
					indexes.add(Float.valueOf(datanInfo.getCount()));
					flags.add(false);
				}
				//计算柱
				applyChartBars(chartConfig, indexes);
				chartConfig.setLegends(legends);
				chartConfig.setLabels(labels);
				chartConfig.setFlags(flags);
				chartConfig.setTextColor(Color.argb((int) (255 * 0.8f), Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)));
				chartConfig.setLineColor(Color.argb((int) (255 * 0.8f), Color.red(secondaryColor), Color.green(secondaryColor), Color.blue(secondaryColor)));
				map.put("PERDAYRANKING",chartConfig);
			}			
		}
		private void fillPlanFinishRank(HashMap<String, Object> map, List<ReportDataEntity.PlanFinishItem> planfinishrate) {
			if(!CollectionUtils.isEmpty(planfinishrate)){
				ChartConfig chartConfig = new ChartConfig(false);
				chartConfig.setMode(primaryColor);
				chartConfig.setStacked(true);
				ArrayList<String> legends = new ArrayList<String>();//X轴的lable 
				ArrayList<String> labels = new ArrayList<String>();//Y轴上没柱里面的Lable
				chartConfig.setListener(new DecimalValueFormatter());
				ArrayList<Boolean> flags = new ArrayList<Boolean>();
				ArrayList<Float> indexes = new ArrayList<Float>();
				// Same layout as the rank chart above, but the percent string serves as both the
				// label and the bar value.
				for (ReportDataEntity.PlanFinishItem datanInfo : planfinishrate) {
					String emp_name=datanInfo.getEmployeeName();
					if (emp_name.length() > 6) {
						emp_name = emp_name.substring(0, 6) + "\u2026";
					} 
					legends.add(emp_name);
					labels.add(datanInfo.getPercent());
					indexes.add(Float.valueOf(datanInfo.getPercent()));
					flags.add(false);
				}
				//计算柱
				applyChartBars(chartConfig, indexes);
				chartConfig.setLegends(legends);
				chartConfig.setLabels(labels);
				chartConfig.setFlags(flags);
				chartConfig.setTextColor(Color.argb((int) (255 * 0.8f), Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)));
				chartConfig.setLineColor(Color.argb((int) (255 * 0.8f), Color.red(secondaryColor), Color.green(secondaryColor), Color.blue(secondaryColor)));
				map.put("PLANFINISHRATE",chartConfig);
			}				
		}
		private void fillVisitType(HashMap<String, Object> map, List<ReportDataEntity.CountPercentItem> visittype) {
			if(!CollectionUtils.isEmpty(visittype)){
				//颜色
				int[] indexColors={0xff4cd99f,0xffbc92d3,0xff69b6ea};
				ArrayList<ChartSlice> pieSlices = new ArrayList<ChartSlice>();
				for (int i = 0; i < pieSlices.size(); i++) {
					pieSlices.get(i).setColor(indexColors[i]);
				}
				
				for (int i = 0; i < visittype.size(); i++) {
					ReportDataEntity.CountPercentItem info = visittype.get(i);
					ChartSlice pieSlice = new ChartSlice();
					pieSlice.setName(info.getDesc());
					pieSlice.setColor(indexColors[i%3]);
					pieSlice.setNum(Float.valueOf(info.getCount()));
					pieSlice.setPercent(info.getPercent());
					pieSlices.add(pieSlice);
				}
				// Colours are assigned before sorting with ChartSlice.NumDescComparator, so each
				// slice keeps the colour of its original position in the response.
				Collections.sort(pieSlices, new ChartSlice.NumDescComparator());
				ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
				// Only slices with a positive percent are drawn, while the full list, zero entries
				// included, is kept. The map value is the list [all ChartSlices, drawn PieSlices].
				for (int i = 0; i < pieSlices.size(); i++) {
					float percent = pieSlices.get(i).getPercent();
					if (percent > 0) {
						slices.add(new PieSlice(percent, pieSlices.get(i).getColor(), pieSlices.get(i).isSelected()));
					}
				}
				ArrayList<Object> periDayAverageVisitTrendData = new ArrayList<Object>();
				periDayAverageVisitTrendData.add(pieSlices);
				periDayAverageVisitTrendData.add(slices);
				map.put("VISITTYPE",periDayAverageVisitTrendData);
			}	
		}
		private void fillVisitRateComposition(HashMap<String, Object> map, List<ReportDataEntity.CountPercentItem> indexes) {
			if(!CollectionUtils.isEmpty(indexes)){
				// The palette is sized to the item count, so indexColors[i] is valid for every
				// item and no colours repeat by cycling.
				int[] indexColors=FormatUtils.createPaletteColors(indexes.size());
				ArrayList<ChartSlice> pieSlices = new ArrayList<ChartSlice>();
				for (int i = 0; i < pieSlices.size(); i++) {
					pieSlices.get(i).setColor(indexColors[i]);
				}
				
				for (int i = 0; i < indexes.size(); i++) {
					ReportDataEntity.CountPercentItem info = indexes.get(i);
					ChartSlice pieSlice = new ChartSlice();
					pieSlice.setName(info.getDesc());
					pieSlice.setColor(indexColors[i]);
					pieSlice.setNum(Float.valueOf(info.getCount()));
					pieSlice.setPercent(info.getPercent());
					pieSlices.add(pieSlice);
				}
				Collections.sort(pieSlices, new ChartSlice.NumDescComparator());
				ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
				for (int i = 0; i < pieSlices.size(); i++) {
					float percent = pieSlices.get(i).getPercent();
					if (percent > 0) {
						slices.add(new PieSlice(percent, pieSlices.get(i).getColor(), pieSlices.get(i).isSelected()));
					}
				}
				ArrayList<Object> periDayAverageVisitTrendData = new ArrayList<Object>();
				periDayAverageVisitTrendData.add(pieSlices);
				periDayAverageVisitTrendData.add(slices);
				map.put("VISITRATECOMPOSITION",periDayAverageVisitTrendData);
			}

		}
		/**
		 * Scales each value to 0..1000 relative to the largest. For example, 2, 4 and 8 become
		 * 250, 500 and 1000, with an integer mean of 1750 / 3 = 583.
		 */
		private void applyChartBars(ChartConfig chartConfig, ArrayList<Float> indexes) {
			// An empty list leaves the config untouched, although every caller here passes a
			// non-empty one.
			if (indexes.size() > 0) {
				ArrayList<Integer> ats = new ArrayList<Integer>();
				// If every value is 0, each ratio is 0/0 = NaN and casts to int 0. All heights are
				// then 0, aver is 0, and no average bar is added.
				Float maxInt = Collections.max(indexes);
				for (Float float1 : indexes) {
					ats.add((int) (((double) float1 / (double) maxInt) * 1000));
				}
				int sum = 0;
				for (Integer i : ats) {
					sum += i;
				}
				int aver = sum / ats.size();
				ArrayList<BarEntry> bs = new ArrayList<BarEntry>();
				// The grey average bar is added only when the scaled mean is positive.
				if (aver > 0) {
					float average = 0;
					for (Float float1 : indexes) {
						// Fractions are kept in the sum and the division is done in float; the
						// label shows the whole part, e.g. 2.5 and 3.5 give 6 / 2 = "3".
						average += float1;
					}
					String averString = String.valueOf((int) (average/indexes.size()));
					// The average bar is placed at the scaled height aver and labelled with the
					// truncated mean of the raw values. For the 2, 4, 8 example, that is height
					// 583 and label "4".
					bs.add(new BarEntry(aver, grayColor, averString));
				}
				if (bs.size() > 0) {
					chartConfig.setSeries(bs);
				}
				chartConfig.setIndexes(ats);				
			}
		}
		/**
		 * Formats a chart value with one decimal place, so 2f becomes "2.0". It uses the default
		 * locale, so the decimal separator follows the device settings.
		 */
		private class DecimalValueFormatter implements com.talnodex.report.view.ValueFormatter {
			@Override
			public String format(float value) {
				return String.format("%.1f", value);
			}
		}

		/**
		 * Runs on the UI thread. A fragment is updated only if it exists and is not detached, and
		 * switchFragment runs after both updates.
		 */
		protected void showResult(HashMap<String, Object> result) {
			super.onPostExecute(result);
			if (result != null) {
				if (null != barFragment && !barFragment.isDetached()) {
					barFragment.updateData(result, reportConfig);
				}
				if (null != formFragment && !formFragment.isDetached()) {
					formFragment.updateData(result, reportConfig);
				}
				switchFragment();
			} else {
				hideCurrentFragment();
			}

			// The progress dialog is closed on both paths, including after cancellation.
			hideDialog();
		}
	}
}
