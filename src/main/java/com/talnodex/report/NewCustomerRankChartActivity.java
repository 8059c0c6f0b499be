/*
 * Shows a ranking of newly added customers as a pie chart, a bar ranking and a form, driven by a
 * shared ReportFilter held in reportConfig. initParams picks the filter, bindViews and
 * refreshContent sync the filter bar with it, and the time, department and type pop menus write
 * the user's choice back through onNameSelected. Changing the time or department starts
 * LoadRankDataTask, which builds a JSON query from the filter and maps the RankReport reply into
 * keyed lists. Its result goes to both fragments before switchFragment shows the one matching the
 * chosen type. Changing only the type swaps the fragment without a reload.
 */
package com.talnodex.report;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.model.PieDataItem;
import com.talnodex.report.model.RankItem;
import com.talnodex.report.model.RankReport;
import com.talnodex.report.model.ReportItem;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.visit.VisitRankBarFragment;
import com.talnodex.report.module.visit.VisitRankFormFragment;
import com.talnodex.report.module.work.WorkExecuteBarData;
import com.talnodex.report.view.PieSlice;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.util.task.NetManager;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 新增客户排行
 *
 */
public class NewCustomerRankChartActivity extends BaseReportActivity implements View.OnClickListener {
	
	@AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
	 ImageView iv_menu_pop;
	private TextView backButton;
	private RelativeLayout siftTimeLayout;
	private RelativeLayout siftDeptLayout;
	private RelativeLayout siftTypeLayout;
	private TextView siftTimeText;
	private TextView siftDeptText;
	private TextView siftTypeText;
	private TextView refreshText;
	private TextView titleText;
	
	// 颜色
	private int color1 = ResourceHelper.getColorValue(R.color._1db299);
	/**
	 * color1 and color2 are the start and end of every bar's gradient; color1 is also passed to
	 * setRank.
	 */
	private int color2 = ResourceHelper.getColorValue(R.color._24d08a);

	@Override
	protected void initParams() {
		// A filter passed by the caller wins; otherwise a default is built for this month in chart
		// mode. The three defaults differ only in the department label and the fifth constructor
		// flag, chosen by enterprise-wide scope, manage permission, or neither.
		reportConfig = getIntent().getParcelableExtra("LocationSift");
		if (reportConfig == null) {
			if (AuthorityManager.getInstance().hasEnterpriseScope("F_NEW_CUSTOMER_RANKINGS")) { // 权限：F_NEW_CUSTOMER_RANKINGS
				reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
						ReportFilter.getThisMonthName(), UserInfo.getUserInfo().getEntName(), "", true, false);
			} else if (ReportPermissions.canManageNewCustomerRankings()) {
				reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
						ReportFilter.getThisMonthName(), ResourceHelper.getString2(R.string.chakanfanwei), "", true, false);
			} else {
				reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
						ReportFilter.getThisMonthName(), "", "", false, false);
			} 
		}
	}	
	
	@Override
	protected Handler createHandler() {
		return new ChartHandler(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.report_visit_rank;
	}

	@Override
	protected void initData() {
		backButton = (TextView) findViewById(R.id.top_left_imgBtn);
		titleText = (TextView) findViewById(R.id.top_activity_name);
		siftTimeLayout = (RelativeLayout) findViewById(R.id.rl_sift_time);
		siftDeptLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);
		siftTypeLayout = (RelativeLayout) findViewById(R.id.rl_sift_type);
		siftTimeText = (TextView) findViewById(R.id.tv_sift_time);
		siftDeptText = (TextView) findViewById(R.id.tv_sift_dep);
		refreshText = (TextView) findViewById(R.id.tv_click_refresh);
		siftTypeText = (TextView) findViewById(R.id.tv_sift_type);
		iv_menu_pop = (ImageView) findViewById(R.id.iv_menu_pop);
		popMenuContainer = findViewById(R.id.sift_zhezhao);

		titleText.setText(ResourceHelper.getString2(R.string.xinzengkehupaixingbang));
		
		backButton.setOnClickListener(this);
		siftTimeLayout.setOnClickListener(this);
		siftDeptLayout.setOnClickListener(this);
		siftTypeLayout.setOnClickListener(this);
		iv_menu_pop.setOnClickListener(this);
		popMenuContainer.setOnClickListener(this);
		refreshText.setOnClickListener(this);
	}

	// 仅负责人可按部门筛选
	@Override
	protected void bindViews() {
		// isDept is forced to match ownership on every bind, so a non-owner never sends a deptCode
		// even if the passed filter had isDept set.
		if (reportConfig.isOwner) {
			siftDeptLayout.setVisibility(View.VISIBLE);
			reportConfig.isDept = true;
		} else {
			siftDeptLayout.setVisibility(View.GONE);
			reportConfig.isDept = false;
		}
	}

	@Override
	protected void refreshContent() {
		// A custom period stores its bounds in startEndTimeBean, so its label is the formatted
		// range rather than the period name.
		if (ReportFilter.getCustomName().equals(reportConfig.time)) {
			siftTimeText.setText(DateUtils2.formatDateRange(reportConfig.startEndTimeBean.startTime, reportConfig.startEndTimeBean.endTime));
		} else {
			siftTimeText.setText(reportConfig.time);
		}
		// The department label is only written for owners, since its layout is hidden otherwise.
		if (reportConfig.isOwner) {
			siftDeptText.setText(reportConfig.department);
		}
		siftTypeText.setText(reportConfig.type);
	}

	@Override
	protected BaseReportFragment createBarFragment() {
		return VisitRankBarFragment.newInstance(1);
	}

	@Override
	protected BaseReportFragment createFormFragment() {
		return VisitRankFormFragment.newInstance(1);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_left_imgBtn) {
			closeReport();
		} else if (id == R.id.tv_click_refresh) {
			startDataTask();
		} else if (id == R.id.iv_menu_pop) {
			// The last argument of each showPopMenu call (1, 2, 3) comes back as the id in
			// onNameSelected, which picks the field to update.
			ReportShareHelper.showMenuHint(v, this, reportConfig);
		}  else if (id == R.id.rl_sift_time) { // 时间
			
			ArrayList<MenuItem> mItems = new ArrayList<MenuItem>();
			mItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.zuori), null));
			mItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.benzhou), null));
			mItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.benyue), null));
			mItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.shangyue), null));
			mItems.add(new MenuItem(false, ReportFilter.getCustomName(), null));
			ArrayList<Integer> selectIndexs = new ArrayList<Integer>(1);
			// The preselected index follows the order of the five items just added. Any time not
			// matched here, yesterday included, selects index 0, the first item.
			if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
				selectIndexs.add(1);
			} else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
				selectIndexs.add(2);
			} else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
				selectIndexs.add(3);
			} else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
				selectIndexs.add(4);
			} else {
				selectIndexs.add(0);
			}
			
			showPopMenu(siftTimeText, mItems, 1, null, ResourceHelper.getString2(R.string.shijian), selectIndexs, 1);
			
		} else if (id == R.id.rl_sift_dep) { // 部门
			
			// The department tree is fetched once and cached on the filter, so later opens and the
			// data task reuse it.
			if (reportConfig.departmentMenuItem == null) {
				reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_NEW_CUSTOMER_RANKINGS");
			}
			ArrayList<MenuItem> mItems2 = new ArrayList<MenuItem>();
			mItems2.add(reportConfig.departmentMenuItem);
			// The current department code is located in the cached tree to preselect its path in
			// the menu.
			ArrayList<Integer> selectIndexs2 = reportConfig.findPathIndexes(reportConfig.code, reportConfig.departmentMenuItem);
			showPopMenu(siftDeptText, mItems2, 11, null, ResourceHelper.getString2(R.string.bumen), selectIndexs2, 2);
			
		} else if (id == R.id.rl_sift_type) { // 类型
			
			ArrayList<Integer> selectIndxes3 = new ArrayList<Integer>();
			// Chart maps to 1 and table to 2; any other type preselects 0.
			if (ReportFilter.getChartTypeName().equals(reportConfig.type)) {
				selectIndxes3.add(1);
			} else if (ReportFilter.getTableTypeName().equals(reportConfig.type)) {
				selectIndxes3.add(2);
			} else {
				selectIndxes3.add(0);
			}
			showPopMenu(siftTypeText, null, 12, null, ResourceHelper.getString2(R.string.tubiao), selectIndxes3, 3);
			
		} else if (id == R.id.sift_zhezhao) {
			dismissPopMenu();
		}
	}
	
	@Override
	public void onNameSelected(List selectItems, String title, int id) {
		if (id == 1) { // 查看时间回调
			String name = (String) selectItems.get(0);
			// Choosing the custom period opens the date picker and returns early, so no reload
			// happens until a range is picked.
			if (ReportFilter.getCustomName().equals(name)) { // 自定义
				pickDateRange();
				return ;
			} else {
				reportConfig.time = name;
			}
		} else if (id == 2) { // 查看范围回调
			// An empty department selection leaves the filter as it was but still falls through to
			// the reload below.
			if (selectItems != null && selectItems.size() > 0) {
				reportConfig.isDept = true;
				MenuItem item = (MenuItem) selectItems.get(0);
				reportConfig.department = item.getName();
				reportConfig.code = item.getCode();
			} 
		} else if (id == 3) { // 类型回调
			// A type change only swaps the visible fragment; both fragments already hold the last
			// loaded data, so no request is made.
			reportConfig.type = (String) selectItems.get(0);
			dismissPopMenu();

			if (currentFragment != null && currentFragment.isVisible()) {
				switchFragment();
			}
			refreshContent();
			return;
		}
		dismissPopMenu();
		startDataTask();
		refreshContent();
	}

	@Override
	protected String getDeptCode() {
		return "F_NEW_CUSTOMER_RANKINGS";
	}

	@Override
	protected CancelSafeTask createDataTask() {
		return new LoadRankDataTask();
	}
	
	/**
	 * Holds the activity weakly so pending messages do not keep a finished activity alive.
	 */
	private static class ChartHandler extends Handler {
		private WeakReference<NewCustomerRankChartActivity> activityRef;

		public ChartHandler(NewCustomerRankChartActivity activity) {
			this.activityRef = new WeakReference<NewCustomerRankChartActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			NewCustomerRankChartActivity activity = activityRef.get();
			// Messages that arrive after the activity is gone or finishing are dropped, and this
			// also stops the message-0 loop below.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 0:
				activity.switchFragment();
				// Message 0 re-posts itself, so once started it calls switchFragment every 2000 ms
				// until the check above ends it.
				sendEmptyMessageDelayed(0, 2000l);
				break;
			case 1048592:
				activity.startDataTask();
				break;
			}
		}
	}
	
	/**
	 * 获取排行数据
	 */
	private class LoadRankDataTask extends CancelSafeTask<HashMap<String, Object>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is only shown when none is up, so a repeated refresh does not stack
			// dialogs.
			if (!isDialogShowing()) {
				showDialog3(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju___));
			}
		}
		
		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {
			if (isCancelled()) {
				return null;
			}
			
			// The department tree is loaded here as well, so a query can be made before the
			// department menu was ever opened.
			initDepartmentParams();
			if (reportConfig.departmentMenuItem == null) {
				reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_NEW_CUSTOMER_RANKINGS");// 根据权限获取部门数据
			}
			
			try {

				JSONObject jsonEntity = new JSONObject();
				jsonEntity.put("type", "v43CustomerAddRankReport");
				// deptCode limits the query to the chosen department; without it the query is not
				// sent with any department.
				if (reportConfig.isDept) { // 选择部门查询自己部门及下
					jsonEntity.put("deptCode", reportConfig.code);
				} 
				
				// Each period name maps to a server dateType. A time matching none of them sends
				// no dateType, and a custom period also sends its range.
				if (ReportFilter.getYesterdayName().equals(reportConfig.time)) {
					jsonEntity.put("dateType", "yesterday");
				} else if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
					jsonEntity.put("dateType", "week");
				} else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
					jsonEntity.put("dateType", "month");
				} else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
					jsonEntity.put("dateType", "lastMonth");
				} else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
					jsonEntity.put("dateType", "customize");
					jsonEntity.put("customizedTime", reportConfig.getTimeRange());
				}
				String url = ApiUrls.getReportUrl("customerAddRankReport");
				RequestParams params2 = new RequestParams();
				params2.put("userStr", jsonEntity.toString());
				// The JSON query goes as the userStr query parameter. A null bean, like any
				// exception below, makes the task return null, which hides the current fragment.
				RankReport bean = NetManager.getCacheBean(this, AsyncHttpClient.getUrlWithQueryString(true, url, params2), "report_visit", RankReport.class, true);
				if (bean == null) {
					return null;
				}
				
				HashMap<String, Object> data = new HashMap<String, Object>();
				List<PieDataItem> pieList = bean.getPieList();
				if (pieList != null && pieList.size() > 0) {
					// One palette color per pie entry, indexed by position, so the legend slice
					// and the drawn slice of an entry share a color.
					int[] colors = FormatUtils.createPaletteColors(pieList.size());
					ArrayList<ChartSlice> pieSlices = new ArrayList<ChartSlice>();
					ArrayList<PieSlice> pieItems = new ArrayList<PieSlice>();
					for (int i = 0, size = pieList.size(); i < size; i++) {
						PieDataItem item = pieList.get(i);
						ChartSlice slice = new ChartSlice();
						slice.setName(item.getName());
						slice.setNum((float) FormatUtils.parseIntSafe(item.getValue()));
						slice.setPercent(FormatUtils.parseIntSafe(item.getPercent()));
						slice.setColor(colors[i]);
						pieSlices.add(slice);
						
						float value = slice.getNum();
						// pieSlices keeps every entry for the legend, while pieItems only keeps
						// positive values, so zero entries are listed but not drawn.
						if (value > 0f) {
							pieItems.add(new PieSlice(value * 1f, colors[i]));
						}
					}
					
					ArrayList<ArrayList<?>> allDatas = new ArrayList<ArrayList<?>>();
					allDatas.add(pieSlices);
					allDatas.add(pieItems);
					data.put("PIEDATA", allDatas);
				}
				
				List<RankItem> rankList = bean.getRankList();
				if (rankList != null && rankList.size() > 0) {
					List<WorkExecuteBarData> list = new ArrayList<WorkExecuteBarData>();
					List<ReportItem> dataList = new ArrayList<ReportItem>();
					// The server may put a total row first, recognised by its label matching the
					// heji string. Bars are then scaled against the second row, the top ranked
					// entry. Otherwise the first row is itself the top entry and its value is the
					// scale.
					RankItem sumRankItem = rankList.get(0);
					int total = 0;
					ReportItem sumItem = null;
					String sumUserName = sumRankItem.getName();
					if (ResourceHelper.getString2(R.string.heji).equals(sumUserName)) {
						// A total label of more than four characters is cut to its first four
						// characters plus an ellipsis.
						if (sumUserName.length() > 4) {
							sumUserName = sumUserName.substring(0, 4) + "…";
						}
						if ("0".equals(sumRankItem.getStatus())) {
							// Status "0" marks the total row as carrying a suffix, shown in
							// parentheses after the label.
							sumUserName = sumUserName + "(" + sumRankItem.getSuffix() + ")";
						}
						
						sumItem = new ReportItem();
						sumItem.setName(sumUserName);
						sumItem.setValue(sumRankItem.getValue());
						sumItem.setStatus(sumRankItem.getStatus());
						
						RankItem totalItem = rankList.size() > 1 ? rankList.get(1) : null;
						if (totalItem != null) {
							total = FormatUtils.parseIntSafe(totalItem.getValue());
						}
						
						// The total row is removed so the loop starts at the top entry, labelled
						// rank 1.
						rankList.remove(0);
					} else {
						total = FormatUtils.parseIntSafe(sumRankItem.getValue());
					}
					for (int i = 0, size = rankList.size(); i < size; i++) {
						RankItem rankItem = rankList.get(i);
						// Any later row with the total label is skipped, but i still counts it, so
						// rank numbers after it jump by one.
						if (!ResourceHelper.getString2(R.string.heji).equals(rankItem.getName())) {
							
							ReportItem dataItem = new ReportItem();
							String userName = rankItem.getName();
							String badgeName = rankItem.getValue();
							WorkExecuteBarData data2 = new WorkExecuteBarData();
							
							dataItem.setName(userName); // 名称
							dataItem.setValue(badgeName);
							dataItem.setCode(rankItem.getCode());
							dataItem.setStatus(rankItem.getStatus());
							dataList.add(dataItem);
							
							data2.setFirstLabel((i + 1) + " " + userName);
							data2.setSecondLabel(badgeName);
							// Bar length is the entry's share of the scale, e.g. values 20, 10 and
							// 5 give 1.0, 0.5 and 0.25. A zero scale gives 0 instead of dividing
							// by zero.
							data2.setFirstValue(total != 0 ? (float) FormatUtils.parseIntSafe(badgeName) / total : 0f);
							data2.setHasSecondValue(false);
							data2.setDisplayMode(FormatUtils.parseIntSafe(rankItem.getSubValue()));

							data2.setRank(color1);
							data2.setColorStart(color1);
							data2.setColorEnd(color2);
							list.add(data2);
						}
					}
					if (sumItem != null) {
						// The total row is prepended only to the form list; the bar list never
						// includes it.
						dataList.add(0, sumItem);
					}
					// The fragments read the results under the keys PIEDATA, RANKDATA and
					// LISTDATA. A key is missing when its list was empty.
					data.put("RANKDATA", list);
					data.put("LISTDATA", dataList);
				}

				return data;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			showResult(result);
		}
		
		protected void showResult(HashMap<String, Object> result) {
			// super.onPostExecute is called here rather than in onPostExecute, so the base task
			// handling runs before the fragments are updated.
			super.onPostExecute(result);
			if (result != null) {
				// Only attached fragments are updated; a detached one keeps its old data until the
				// next load.
				if (barFragment != null && !barFragment.isDetached()) {
					barFragment.updateData(result, reportConfig);
				}
				if (formFragment != null && !formFragment.isDetached()) {
					formFragment.updateData(result, reportConfig);
				}

				switchFragment();
			} else {
				hideCurrentFragment();
			}
			// The loading dialog is hidden on success and on failure alike.
			hideDialog();
		}
	}
}
