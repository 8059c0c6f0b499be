/*
 * Lets the user pick logistics companies from a list passed in under the "list" extra, and returns
 * the picks under the same key. loadData sorts the companies by letter through the presenter and
 * shows them in a ListView, which the side bar jumps through and the search box filters. Picked
 * companies also appear as a horizontal row of chips, and tapping a chip removes it. Both lists
 * act on the same company objects and their check flag, and every change refreshes the confirm
 * button count.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.LogisticsCompany;
import com.talnodex.commodity.order.adapter.LogisticsCompanyAdapter;
import com.talnodex.commodity.order.presenter.CommoditySortPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectLogisticsCompanyActivity extends BaseActivity{
	@BindView(R.id.top_activity_name)
	TextView topActivityName;
    @BindView(R.id.navigation)
	SideBar navigation;
	@BindView(R.id.search_group_name)
	ClearEditText searchGroupName;
	@BindView(R.id.choosed_rv)
	RecyclerView choosedRv;
	@BindView(R.id.logistics_lv)
	ListView logisticsLv;
	@BindView(R.id.top_right_text)
	TextView topRightText;
	@BindView(R.id.confirm_bt)
	Button confirmBt;
	@BindView(R.id.navigation_tip)
	TextView navigationTip;

	private BaseQuickAdapter choosedAdapter;//已选物流公司
	private LogisticsCompanyAdapter logisticsAdapter;

	/**
	 * The chip adapter is built over this list, so adding or removing here changes the chips after
	 * a notify call.
	 */
	private List<LogisticsCompany> selectedLogistics = new ArrayList<>();
	/**
	 * A separate copy of every bound company, kept as the source for search filtering; it must not
	 * be the adapter's list, which filtering clears.
	 */
	private List<LogisticsCompany> allLogistics;
	/**
	 * The list the ListView adapter shows, rewritten in place by the search filter.
	 */
	private List<LogisticsCompany> displayedLogistics;

	/**
	 * The list must be Serializable at runtime for the cast to work, for example an ArrayList. The
	 * result comes back to the caller under request code 0.
	 */
	public static void start(Activity activity, List<LogisticsCompany> list){
		Intent intent = new Intent(activity, SelectLogisticsCompanyActivity.class);
		intent.putExtra("list", (Serializable)list);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_select_logistics_company);
		ButterKnife.bind(this);
		choosedRv.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));
		topActivityName.setText(R.string.zhidingwuliugongsi);
		topRightText.setVisibility(View.GONE);
		// loadData runs before initChoosedList so that pre-checked companies are already in
		// selectedLogistics when the chip adapter and the first button count are set up.
		loadData();
		initChoosedList();
		navigation.setTextView(navigationTip);
		navigation.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){

			@Override
			public void onTouchingLetterChanged(String s) {
				// The arrow entry jumps to the top. Any other letter goes to the first row of its
				// section, and the null check covers the case where no companies were bound.
				if (s.equals("↑")) {
					logisticsLv.setSelection(0);
				} else if (logisticsAdapter != null) {
					// A result of -1 means no company falls under that letter, so the list stays
					// where it is. Header views shift every row, so their count is added to the
					// position.
					int position = logisticsAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						int count = logisticsLv.getHeaderViewsCount();
						logisticsLv.setSelection(position + count);
					}
				}
			}
		});
	}

	private void loadData() {
		Intent intent = getIntent();
		List<LogisticsCompany> list = (List<LogisticsCompany>)intent.getSerializableExtra("list");
		CommoditySortPresenter presenter = new CommoditySortPresenter();
		// allLogistics is created before binding, because bindLogisticsList adds to it.
		allLogistics = new ArrayList<>();
		List<LogisticsCompany> sortedList = presenter.assignSortLetters(list);
		presenter.sortList(sortedList);
		bindLogisticsList(sortedList);
		// Scans the list as it was received, so companies arriving with the check flag set become
		// the starting selection.
		collectChecked(list);
	}

	/**
	 * 将已被选中的数据放到已选列表中
	 * @param list
     */
	private void collectChecked(List<LogisticsCompany> list) {
		if(!CollectionUtils.isEmpty(list)) {
			for (LogisticsCompany wuliu : list) {
				if (wuliu.isCheck()) {
					selectedLogistics.add(wuliu);
				}
			}
		}
	}

	private void initChoosedList() {
		// The adapter is raw, so convert casts each object back to LogisticsCompany and shows its
		// value as the chip label.
		choosedAdapter = new BaseQuickAdapter(R.layout.common_sift_choosed_item, selectedLogistics) {
			@Override
			protected void convert(BaseViewHolder helper, Object object) {
				LogisticsCompany item = (LogisticsCompany) object;
				helper.setText(R.id.tv_name, item.getValue());
			}
		};

		choosedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				LogisticsCompany item = (LogisticsCompany) adapter.getItem(position);
				// Clears the check flag and refreshes both lists, so the matching row in the
				// ListView also stops showing as selected.
				selectedLogistics.remove(item);
				item.setCheck(false);
				choosedAdapter.notifyDataSetChanged();
				logisticsAdapter.notifyDataSetChanged();
				updateConfirmButton(choosedAdapter.getData().size());
			}
		});
		choosedRv.setAdapter(choosedAdapter);
		// Sets the button from the starting selection, for example disabled with a 0 count when
		// nothing came in checked.
		updateConfirmButton(choosedAdapter.getData().size());
	}

	@OnClick({R.id.top_left_text,R.id.confirm_bt})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Confirm returns the current selection under "list" with result code 0. Back closes
            // the screen without setting a result.
            case R.id.confirm_bt:
            	intent = new Intent();
				intent.putExtra("list",(Serializable)selectedLogistics);
				setResult(0,intent);
				finish();
				break;
			case R.id.top_left_text:
				finish();
				break;
        }
    }

	public void bindLogisticsList(List<LogisticsCompany> list) {
		// On a null or empty list nothing is bound: logisticsAdapter and displayedLogistics stay
		// null and allLogistics stays empty. The side bar and search code check for this.
		if(!CollectionUtils.isEmpty(list)) {
			allLogistics.addAll(list);
			displayedLogistics = list;

			logisticsAdapter = new LogisticsCompanyAdapter(this,displayedLogistics);
			logisticsLv.setAdapter(logisticsAdapter);
			logisticsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					LogisticsCompany item = (LogisticsCompany) logisticsAdapter.getItem(position);
					ImageView cb = (ImageView)view.findViewById(R.id.logistics_cb);
					// The toggle reads the row's checkbox selected state, not item.isCheck(), and
					// then updates the view, the flag and the selection list together.
					if (cb.isSelected()) {
						cb.setSelected(false);
						item.setCheck(false);
						selectedLogistics.remove(item);
					} else {
						cb.setSelected(true);
						item.setCheck(true);
						selectedLogistics.add(item);
					}
					choosedAdapter.notifyDataSetChanged();
					updateConfirmButton(choosedAdapter.getData().size());
				}
			});
		}
	}
    protected void updateConfirmButton(int count) {
		// The label is the resource text followed by the count and ")", for example prefix + "3)"
		// when three are picked. A count of zero shows "0)" and disables the button.
		if (count > 0) {
			confirmBt.setText(ResourceHelper.getString2(R.string.queding_) + count + ")");
			confirmBt.setEnabled(true);
		} else {
			confirmBt.setText(ResourceHelper.getString2(R.string.queding_) + "0)");
			confirmBt.setEnabled(false);
		}
	}

	@OnTextChanged(value = R.id.search_group_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	public void afterTextChanged(Editable editable) {
		// Empty text restores every company. Otherwise the filter keeps companies whose value
		// contains the text as a case-sensitive substring, so "Ex" matches "Express" but "ex" does
		// not.
		String seKey = editable.toString();
		if (TextUtils.isEmpty(seKey)) {
			// displayedLogistics is null only when no companies were bound, so there is nothing to
			// restore.
			if (displayedLogistics == null) {
				return;
			}
			displayedLogistics.clear();
			displayedLogistics.addAll(allLogistics);
			logisticsAdapter.notifyDataSetChanged();
		} else {
			if (!CollectionUtils.isEmpty(allLogistics)) {
				List<LogisticsCompany> tempList = new ArrayList<>();
				for(LogisticsCompany company : allLogistics){
				    if(company.getValue().contains(seKey)){
                        tempList.add(company);
                    }
                }
				// Refills the adapter's own list in place instead of replacing it, so the existing
				// adapter only needs a notify call.
				displayedLogistics.clear();
				displayedLogistics.addAll(tempList);
				logisticsAdapter.notifyDataSetChanged();
			}
		}
	}
}
