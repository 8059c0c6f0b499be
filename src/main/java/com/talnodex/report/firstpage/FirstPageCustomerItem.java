/*
 * Binds a customer report card's open view from a FirstPageItemData: the header first, then either
 * a waiting state when the card is under maintenance or the full figures, trend icon and bar
 * chart. The data must be set before the adapter asks for the layout id or binds the card, because
 * getLayoutId and every binding step read it. setActivity must be called before the empty-state
 * link is tapped, since that link opens the customer creation screen from the stored activity.
 * Chart values come from the data's rank entries, scaled in buildChart to per-mille of the largest
 * value and coloured by the data's type.
 */
package com.talnodex.report.firstpage;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.firstpage.FirstPageItemData.RankEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirstPageCustomerItem extends FirstPageCard {

	/**
	 * Set through setData and also returned as the card's maintenance information; its type
	 * decides which layout the adapter inflates.
	 */
	protected FirstPageItemData data;
	/**
	 * Stored from the constructor argument, but the header takes its text from data.getTitle()
	 * instead.
	 */
	private String title;
	private Activity activity;

	@Override
	public MaintenanceAware getMaintenanceInfo() {
		return initClickListeners();
	}

	public FirstPageCustomerItem(String model) {
		title = model;
	}

	/**
	 * Returns the bound data unchanged; getMaintenanceInfo relies on this because the data also
	 * implements MaintenanceAware.
	 */
	public FirstPageItemData initClickListeners() {
		return data;
	}
	
	public void setData(FirstPageItemData data) {
		this.data = data;
	}
	
	@Override
	public int getLayoutId() {
		// The data type is the value the adapter maps to a view type, so type 5, for example,
		// selects the plugin layout.
		return data.getType();
	}

	@Override
	public void initCard() {
		// Nothing is bound until the card has an open view; bindHeader runs before both branches
		// so the title and icon stay current.
		if (openView != null) {
			bindHeader();
			// Under maintenance the card is expanded and only the waiting tip is shown; the
			// figures and chart keep whatever they held before.
			if (isMaintenance()) {
				setOpenViewExpanded(true);
				showNewSubitem();
			} else {
				setOpenViewExpanded(false);
				showStatus();
				// This card does not use the time selector, so it is hidden in layouts that have
				// one.
				TextView select = (TextView) openView.findViewById(R.id.select_time);
				if (select != null) {
					select.setVisibility(View.GONE);
				}
				TextView text1 = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText1);
				text1.setText(data.getLeftText1());
				TextView text2 = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText2);
				text2.setText(data.getLeftText2());
				TextView rightNumber = (TextView) openView.findViewById(R.id.firstpage_line_chart_rightnumber);
				rightNumber.setTextColor(data.getRightNumberColor());
				rightNumber.setText(data.getRightNumber());
				TextView text4 = (TextView) openView.findViewById(R.id.firstpage_line_chart_righttext);
				text4.setText(data.getRightText());
				TextView subTitle = (TextView) openView.findViewById(R.id.firstpage_line_chart_sub_title);
				// The subtitle shows only for a NewCustomerCard when the user has customer
				// permission; with a null report it stays visible with its previous text.
				if(subTitle != null){
					if(data instanceof NewCustomerCard){
						if(NewCustomerCard.hasCustomerPermission()){
							NewCustomerReport report = ((NewCustomerCard)data).getReport();
							subTitle.setVisibility(View.VISIBLE);
							if(report != null){
								subTitle.setText(report.getCalModeTitle());
							}
						}else {
							subTitle.setVisibility(View.GONE);
						}
					}else {
						subTitle.setVisibility(View.GONE);
					}
				}
				// The chart config is rebuilt on every bind from the current rank entries.
				ChartConfig chartConfig = buildChart();
				barView.setChartData(chartConfig, 0);
				ImageView icon = (ImageView) openView.findViewById(R.id.iv_report_firsrpage_updown);
				String updown = data.getTrend();
				// An empty trend hides the icon; a value other than "1", "0" or "-1" leaves the
				// icon visible with its previous image.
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
				// The empty placeholder appears only for type 4 with a right number of exactly
				// "0"; getRightNumber must not return null here.
				String layoutId  = "" + data.getType();
				boolean isType4 = layoutId.equals("4");
				boolean isFlag0 = "0".equals(data.getRightNumber().toString());
				boolean show = isType4 && isFlag0;
				showEmptyView(show);
			}
		}
	}

	/**
	 * Inflates the empty-data stub on first use, and later calls find the inflated view by its own
	 * id; hiding is skipped when the stub was never inflated.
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
			noData.setText(R.string.zanwushuju_);
			TextView createNow = (TextView) parent.findViewById(R.id.no_data_create_now);
			// The create link appears only when customer creation is allowed, and it starts the
			// creation screen from the activity given to setActivity.
			CustomerAuthority permissions = new CustomerAuthority();
			if (permissions.canCreate()) {
				createNow.setText(R.string.no_data_create_customer);
				createNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomerCreateOrUpdateActivity.startNew(activity);
					}
				});
			} else {
				createNow.setVisibility(View.GONE);
			}
		} else if (parent != null) {
			parent.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds parallel lists of legends, labels, flags and scaled values, one element per rank
	 * entry, in entry order.
	 */
	private ChartConfig buildChart() {
		List<RankEntry> entries = data.getRankEntries();
		ChartConfig chartConfig = new ChartConfig(true);
		chartConfig.setMode(data.getRightNumberColor());
		chartConfig.setStacked(data.isSelectable());
		ArrayList<String> legends = new ArrayList<String>();
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<Boolean> flags = new ArrayList<Boolean>();
		ArrayList<Float> values = new ArrayList<Float>();
		
		ValueFormatter formatter = data.getChartStyle();
		if (formatter != null) {
			chartConfig.setListener(formatter);
		}
		if (!CollectionUtils.isEmpty(entries)) {
			int len = entries.size();
			for (int i = 0; i < len; i++) {
				RankEntry entry = entries.get(i);
				legends.add(entry.name);
				// Types 5, 7, 10, 15 and 20 show the entry's own label; every other type formats
				// the value with the chart's listener.
				if (data.getType() == 5
						|| data.getType() == 7 || data.getType() == 10
						|| data.getType() == 20 || data.getType() == 15) {
					labels.add(entry.label);
				} else {
					labels.add(chartConfig.getListener().format(entry.value));
				}
				values.add(entry.value);
				// A highlight marks the bar before the highlighted entry, not the entry itself:
				// highlights [false, false, true] give flags [false, true, false], and a highlight
				// on the first entry marks nothing.
				if (entry.highlight) {
					if (i > 0) {
						flags.set(i - 1, true);
						flags.add(false);
					} else {
						flags.add(false);
					}
				} else {
					flags.add(false);
				}
			}
		}
		chartConfig.setLegends(legends);
		chartConfig.setLabels(labels);
		chartConfig.setFlags(flags);
		
		
		// Each value becomes per-mille of the largest value, truncated, so values 2 and 5 give 400
		// and 1000.
		if (values.size() > 0) {
			ArrayList<Integer> percentage = new ArrayList<Integer>();
			Float max = Collections.max(values);
			for (Float value : values) {
				int result = (int) ((double) value / max * 1000.0);
				percentage.add(result);

			}
			chartConfig.setIndexes(percentage);
		}
		
		
		// Types other than 1, 2, 3, 7, 10, 15 and 20 keep both colours at 0, which ends up as a
		// translucent black.
		int textColor = 0;
		int barColor = 0;
		if ((3 == data.getType())
				|| (7 == data.getType())) {
			barColor = ResourceHelper.getColorValue(R.color._3fd9ec);
			textColor = ResourceHelper.getColorValue(R.color._2bb5e7);
		} else if (1 == data.getType() || 15 == data.getType()) {
			barColor = ResourceHelper.getColorValue(R.color.ffc646);
			textColor = ResourceHelper.getColorValue(R.color.fb9b27);
		} else if (10 == data.getType() || 2 == data.getType()|| 20 == data.getType()) {
			barColor = ResourceHelper.getColorValue(R.color._24d08a);
			textColor = ResourceHelper.getColorValue(R.color._1db299);
		}
		
		// An alpha of 76 out of 255 applies the type's colour at roughly 30% opacity.
		int color = Color.argb(76, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
		chartConfig.setTextColor(color);//根据type不同设置
		int color2 = Color.argb(76, Color.red(barColor), Color.green(barColor), Color.blue(barColor));
		chartConfig.setLineColor(color2);//根据type不同设置
		chartConfig.setBarWidth(0xff999999);
		return chartConfig;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Maintenance view: the badge shows for layout 7 or 10 when that layout's preference holds.
	 * The top status is made invisible but keeps its space, and the tip goes into the waiting tip
	 * view.
	 */
	private void showNewSubitem() {

		ImageView newSubitemView = (ImageView) openView.findViewById(R.id.iv_new_subitem);
		if ((7 == getLayoutId() && PreferenceHelper.isFirstReportCustomerVisitedAnalysis())
				|| (10 == getLayoutId() && PreferenceHelper.isReportFlagDisabledJ())) {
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
		// Uses the same badge rule as showNewSubitem, but puts the tip in the top status line and
		// makes that line visible again after a maintenance bind hid it.
		ImageView newSubitemView = (ImageView) openView.findViewById(R.id.iv_new_subitem);
		if ((7 == getLayoutId() && PreferenceHelper.isFirstReportCustomerVisitedAnalysis())
				|| (10 == getLayoutId() && PreferenceHelper.isReportFlagDisabledJ())) {
			newSubitemView.setVisibility(View.VISIBLE);
		} else {
			newSubitemView.setVisibility(View.GONE);
		}
		TextView tv = (TextView) openView.findViewById(R.id.tv_openview_top_status);
		tv.setVisibility(View.VISIBLE);
		tv.setText(data.getWaitingTip());
	}

	/**
	 * Sets the header icon background and the title; this runs before either state branch.
	 */
	private void bindHeader() {
		View img = openView.findViewById(R.id.tvImg);

		img.setBackgroundResource(data.getBackgroundRes());
		TextView title = (TextView) openView.findViewById(R.id.firstpage_line_chart_title);
		title.setText(data.getTitle());

	}

}
