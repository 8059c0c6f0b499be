/*
 * Binds a line chart card from an AbstractReportCard: the header first, then either the waiting
 * footer under maintenance or the subtitle, time range, count, value, trend icon and chart. The
 * adapter's layout choice comes from the card's background resource value rather than from a type,
 * while the header image uses the icon resource. setData must be called before any of this, since
 * every step reads the data.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.PreferenceHelper;

public class FirstPageLineChartItem extends FirstPageCard {
	
	protected AbstractReportCard data;
	


	@Override
	public MaintenanceAware getMaintenanceInfo() {
		return initClickListeners();
	}


	public AbstractReportCard initClickListeners() {
		return data;
	}
	
	public void setData(AbstractReportCard data) {
		this.data = data;
	}
	
	@Override
	public int getLayoutId() {
		// The adapter maps this value to a view type, so it must match one of the adapter's layout
		// ids; 11, for example, picks the work analysis layout.
		return data.getBackgroundRes();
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
				TextView text1 = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText1);
				text1.setText(data.getSubtitle());
				TextView text2 = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText2);
				text2.setText(data.getTimeRange());
				TextView rightNumber = (TextView) openView.findViewById(R.id.firstpage_line_chart_rightnumber);
				rightNumber.setTextColor(data.getColorRes());
				rightNumber.setText(data.getCount());
				TextView text4 = (TextView) openView.findViewById(R.id.firstpage_line_chart_righttext);
				text4.setText(data.getValue());
				ImageView icon = (ImageView) openView.findViewById(R.id.iv_report_firsrpage_updown);
				// The hint carries the trend code: "1" is up, "0" flat and "-1" down, and an empty
				// hint hides the icon.
				String updown = data.getHint();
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
			    // A null chart config leaves the bar view as it was.
			    ChartConfig chartConfig = data.getChartData();
			    if(chartConfig != null){
					barView.setChartData(chartConfig, 0);
			    }
			}
		}
	}
	
	/**
	 * 显示等待处理状态的界面
	 */
	private void showWaiting() {
		// The badge shows only for layout 11 with its preference set. The top status is hidden but
		// keeps its space, and the footer goes into the waiting tip.
		ImageView newSubitemView = (ImageView) openView.findViewById(R.id.iv_new_subitem);
		
		if (11 == getLayoutId()
				&& PreferenceHelper.isReportFlagDisabledI()) {
			newSubitemView.setVisibility(View.VISIBLE);
		} else {
			newSubitemView.setVisibility(View.GONE);
		}
		
		openView.findViewById(R.id.tv_openview_top_status).setVisibility(View.INVISIBLE);
			TextView tv = (TextView) openView.findViewById(R.id.tv_waiting_tip);
			tv.setText(data.getFooter());
	}
	
	/**
	 * 显示状态
	 */
	private void showStatus() {
		// Uses the same badge rule, but shows the footer in the top status line instead.
		ImageView newSubitemView = (ImageView) openView.findViewById(R.id.iv_new_subitem);
		if (11 == getLayoutId()
				&& PreferenceHelper.isReportFlagDisabledI()) {
			newSubitemView.setVisibility(View.VISIBLE);
		} else {
			newSubitemView.setVisibility(View.GONE);
		}
		
		TextView tv = (TextView) openView.findViewById(R.id.tv_openview_top_status);
		tv.setVisibility(View.VISIBLE);
		tv.setText(data.getFooter());
	}

	private void bindHeader() {
		View img = openView.findViewById(R.id.tvImg);
		img.setBackgroundResource(data.getIconRes());
		TextView title = (TextView) openView.findViewById(R.id.firstpage_line_chart_title);
		title.setText(data.getTitle());
	}

}
