/*
 * Binds an idle or work card from a FirstPageReportModel: the header first, then a waiting tip
 * under maintenance, or else the full figures, optional chart, idle text and trend icon. Unlike
 * the customer card, it takes a ready ChartConfig from the model instead of building one, and its
 * empty state offers to add a schedule. setData must come before the adapter reads the layout id,
 * and setActivity must come before the empty-state link is tapped.
 */
package com.talnodex.report.firstpage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.schedule5.VisitPermissions;

public class FirstPageIdleItem extends FirstPageCard {
	
	private static final String TAG =FirstPageIdleItem.class.getSimpleName();
	/**
	 * The model is also the card's maintenance information, returned through initClickListeners.
	 */
	private FirstPageReportModel data;
	private Activity activity;
	


	@Override
	public MaintenanceAware getMaintenanceInfo() {
		return initClickListeners();
	}


	public FirstPageReportModel initClickListeners() {
		return data;
	}
	
	public void setData(FirstPageReportModel data) {
		this.data = data;
	}
	
	@Override
	public int getLayoutId() {
		// The model type selects the view type in the adapter; types 6 and 11 both map to the work
		// analysis layout.
		return data.getType();
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void initCard() {
		if (openView != null) {
			
			bindHeader();
			if (isMaintenance()) {
				setOpenViewExpanded(true);
				showWaiting();
			} else {
				setOpenViewExpanded(false);
				showStatus();
				TextView righttext = (TextView) openView.findViewById(R.id.firstpage_line_chart_righttext);
				righttext.setText(data.getRightText());
				TextView text1 = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText1);
				text1.setText(data.getLeftText1());
				TextView text2 = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText2);
				text2.setText(data.getLeftText2());
				TextView rightNumber = (TextView) openView.findViewById(R.id.firstpage_line_chart_rightnumber);
				rightNumber.setTextColor(data.getNumberColor());
				rightNumber.setText(data.getNumber());
				// The chart is applied only when the layout has a bar view and the model supplies
				// a config; otherwise the old chart stays.
				if (barView != null) {
					ChartConfig chartConfig = data.getChart();
					if (chartConfig != null) {
						barView.setChartData(chartConfig, 0);
					}
				}
				
				// An empty idle text hides the whole idle row; the row is null-checked because the
				// layout may not have it.
				if (noWorkText != null) {
					View root = openView.findViewById(R.id.ll_idle_root);
					String text = data.getIdleText();
					if (TextUtils.isEmpty(text)) {
						if (root != null) {
							root.setVisibility(View.GONE);
						}
					} else {
						if (root != null) {
							root.setVisibility(View.VISIBLE);
						}
						noWorkText.setText(text);
					}
				}
				ImageView icon = (ImageView) openView.findViewById(R.id.iv_report_firsrpage_updown);
				String updown = data.getTrend();
				// Trend codes work as in the customer card: empty hides the icon, and "1", "0" and
				// "-1" pick up, flat and down.
				if (TextUtils.isEmpty(updown)) {
					icon.setVisibility(View.GONE);
				} else {
					icon.setVisibility(View.VISIBLE);
					if (TextUtils.equals("1", updown)) {
						icon.setImageResource(R.drawable.figures_up);
					} else if (TextUtils.equals("0", updown)) {
						icon.setImageResource(R.drawable.figures_flat);
					} else if (TextUtils.equals("-1", updown)) {
						icon.setImageResource(R.drawable.figures_down);
					}
				}
				// The empty placeholder shows only for type 11 with the model's flag equal to "0";
				// a null flag counts as not empty.
				String layoutId  = "" + data.getType();
				boolean isType11 = layoutId.equals("11");
				boolean isFlag0 = "0".equals(data.flag);
				boolean show = isType11 && isFlag0;
				showEmptyView(show);
			}
		}
	}

	
	/**
	 * 显示等待处理状态的界面
	 */
	private void showWaiting() {
		// Maintenance view: the badge shows only for layout 6 with its preference set. The top
		// status is hidden but keeps its space while the tip moves to the waiting tip view.
		ImageView newSubitemView = (ImageView) openView.findViewById(R.id.iv_new_subitem);
		
		if (6 == getLayoutId() &&  PreferenceHelper.isFirstReportWorkTrajectory()) {
			newSubitemView.setVisibility(View.VISIBLE);
		} else {
			newSubitemView.setVisibility(View.GONE);
		}
		
		openView.findViewById(R.id.tv_openview_top_status).setVisibility(View.INVISIBLE);
			TextView tv = (TextView) openView.findViewById(R.id.tv_waiting_tip);
			tv.setText(data.getWaitingTip());
	}
	
	/**
	 * 显示状态
	 */
	private void showStatus() {
		// Non-maintenance counterpart: it uses the same badge rule and shows the tip in the top
		// status line, which is made visible again.
		ImageView newSubitemView = (ImageView) openView.findViewById(R.id.iv_new_subitem);
		if (6 == getLayoutId() && PreferenceHelper.isFirstReportWorkTrajectory()) {
			newSubitemView.setVisibility(View.VISIBLE);
		} else {
			newSubitemView.setVisibility(View.GONE);
		}
		
		TextView tv = (TextView) openView.findViewById(R.id.tv_openview_top_status);
		tv.setVisibility(View.VISIBLE);
		tv.setText(data.getWaitingTip());
	}

	private void bindHeader() {
		View img = openView.findViewById(R.id.tvImg);
		img.setBackgroundResource(data.getBackgroundRes());
		TextView title = (TextView) openView.findViewById(R.id.firstpage_line_chart_title);
		title.setText(data.getTitle());
	}

	/**
	 * The first show inflates the stub. The link starts the schedule quick operation at the
	 * current time and is hidden when the user lacks schedule create permission.
	 */
	private void showEmptyView(boolean show) {
		ViewGroup parent = (ViewGroup) openView.findViewById(R.id.empty_data);
		if (show) {
			if (parent == null) {
				ViewStub stub = (ViewStub) openView.findViewById(R.id.stub_empty_data);
				parent = (ViewGroup) stub.inflate();
			}
			parent.setVisibility(View.VISIBLE);
			TextView noData = (TextView) parent.findViewById(R.id.tv_special_nodata);
			noData.setText(R.string.no_data);
			TextView createNow = (TextView) parent.findViewById(R.id.no_data_create_now);
			if (VisitPermissions.canCreateSchedule()) {
				createNow.setText(R.string.no_data_add_scheduler);
				createNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ScheduleQuickOperationActivity.start(activity, System.currentTimeMillis());
					}
				});
			} else {
				createNow.setVisibility(View.GONE);
			}
		} else if (parent != null) {
			parent.setVisibility(View.GONE);
		}
	}

}
