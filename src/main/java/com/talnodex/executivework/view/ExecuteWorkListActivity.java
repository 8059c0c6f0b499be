/*
 * Lists executive-work entries for the function category given by the launching intent, and sends
 * each tap to a template page, a plugin URL or the order flow. initData reads the extras, works
 * out admin status and creates the presenter. initLayout binds the views and gives the adapter the
 * activity's own dataList. initListeners asks the presenter for templates, and the presenter
 * answers through the ExecuteWorkListView callbacks. Because the adapter and the activity share
 * one list instance, showData refills that list in place and then notifies the adapter.
 */
package com.talnodex.executivework.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.executivework.entity.ExecutiveWorkTemplate;
import com.talnodex.executivework.presenter.OrderTemplatePresenter;
import com.talnodex.executivework.view.adapter.ExecuteWorkItemAdapter;
import com.talnodex.im.contact_manager.ContactManagerActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.purchase_sale_stock.order.page.select.SelectFlowLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExecuteWorkListActivity extends BaseActivity implements ExecuteWorkListView {

	@BindView(R.id.top_left_text)
	TextView topLeftText;
	@BindView(R.id.top_right_text)
	TextView topRightText;
	@BindView(R.id.top_activity_name)
	TextView topActivityName;
	@BindView(R.id.common_search_textview)
	TextView commonSearchTextview;
	@BindView(R.id.im_search)
	LinearLayout imSearch;
	@BindView(R.id.list)
	RecyclerView list;
	@BindView(R.id.no_data)
	RelativeLayout noData;
	@BindView(R.id.sidrbar)
	SideBar sidrbar;
	@BindView(R.id.tv_center)
	TextView tvCenter;
	@BindView(R.id.tv_btn_top)
	TextView tvBtnTop;
	@BindView(R.id.tv_btn_bottom)
	TextView tvBtnBottom;

	private OrderTemplatePresenter presenter;
	private ExecuteWorkItemAdapter adapter;
	/**
	 * The adapter holds this same instance, so reassigning the field would leave the adapter
	 * showing a stale list. Fill and clear it in place only.
	 */
	private List<ExecutiveWorkTemplate> dataList = new ArrayList<>();

	private String funDiv; // 功能类别
	private String customerCode; // 客户编码
	private boolean isAdmin; // 是否是管理员
	/**
	 * Set on each order-item tap and read later by openOrderPageWithCustomer and onActivityResult,
	 * so it carries the tapped item's kind across the customer-selection round trip.
	 */
	private boolean isOrderPlugin; // 是否是要货单插件

	/**
	 * Counts resumes so that the first resume, which comes right after creation, does not start a
	 * second load.
	 */
	private int resumeCount = 0;

	@Override
	protected void onResume() {
		super.onResume();
		resumeCount++;
		// Example: the first onResume gives count 1, so nothing happens. Coming back from the
		// search screen gives count 2, and if the list is still empty (for example after a failed
		// load) the templates are requested again.
		if (resumeCount > 1 && CollectionUtils.isEmpty(dataList)) {
			initListeners();
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		presenter = new OrderTemplatePresenter(this);
		funDiv = getIntent().getStringExtra("funDiv");
		customerCode = getIntent().getStringExtra("customerCode");
		UserInfo userInfo = UserInfo.getUserInfo();
		// An admin is either a department or an enterprise admin. initLayout reads this flag, so
		// initData must have run before it.
		isAdmin = userInfo.isDepAdmin() || userInfo.isEntAdmin();
	}

	/**
	 * 带客户打开
	 */
	public static void startWithCustomer(Activity context, String code) {
		Intent intent = new Intent(context, ExecuteWorkListActivity.class);
		// A funDiv of "3" marks customer mode. In that mode handleItemClick adds the customer code
		// to plugin URLs, and order items skip customer selection.
		intent.putExtra("funDiv", "3");
		intent.putExtra("customerCode", code);
		context.startActivity(intent);
	}

	/**
	 * Activity打开
	 */
	public static void startFromActivity(Activity context) {
		Intent intent = new Intent(context, ExecuteWorkListActivity.class);
		// A funDiv of "2" carries no customer code, so order items go through customer selection
		// first.
		intent.putExtra("funDiv", "2");
		context.startActivity(intent);
	}

	/**
	 * Context打开
	 */
	public static void startFromContext(Context context) {
		Intent intent = new Intent(context, ExecuteWorkListActivity.class);
		intent.putExtra("funDiv", "2");
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not itself an Activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_execute_work_list);
		ButterKnife.bind(this);

		topRightText.setVisibility(View.GONE);
		topActivityName.setText(ResourceHelper.getString2(R.string.zhixinggongzuo));

		// Non-admins lose the bottom button and see the top button relabelled. onClick checks
		// isAdmin again and opens contacts instead of the template page.
		if (!isAdmin) {
			tvBtnBottom.setVisibility(View.GONE);
			tvBtnTop.setText(ResourceHelper.getString2(R.string.lianxiguanliyuan));
		}

		adapter = new ExecuteWorkItemAdapter(dataList, this);
		list.setLayoutManager(new LinearLayoutManager(context));
		list.setAdapter(adapter);
		adapter.setListener(new ExecuteWorkItemAdapter.ItemClickListener() {
			@Override
			public void onClick(ExecutiveWorkTemplate item) {
				handleItemClick(item);
			}
		});
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Sends no keyword, only the category, so the request is filtered by funDiv alone.
		presenter.loadTemplates(null, funDiv);
	}

	@Override
	public void showLoading() {
		showLoading3();
	}

	@Override
	public void hideLoading() {
		hideLoading3();
	}

	@Override
	public void showData(List<ExecutiveWorkTemplate> data) {
		// data must not be null, because addAll throws on null. The list is cleared, refilled,
		// ordered with SortLetterComparator, and only then is the adapter notified.
		dataList.clear();
		dataList.addAll(data);
		Collections.sort(dataList, new SortLetterComparator());
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	@Override
	public void showError(String errorMsg) {
		// A null or empty message falls back to the network-failure string.
		Toast.makeText(this, TextUtils.isEmpty(errorMsg)? ResourceHelper.getString2(R.string.wangluolianjieshibai): errorMsg, Toast.LENGTH_SHORT).show();
	}

	private void updateEmptyView() {
		// The no-data view is visible exactly when the list is empty.
		noData.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@OnClick({R.id.top_left_text, R.id.im_search, R.id.tv_btn_top, R.id.tv_btn_bottom})
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.top_left_text) {
			finish();
		} else if (i == R.id.im_search) {
			// Passes the same category and customer code on, so the search screen builds plugin
			// URLs the same way.
			Intent intent = new Intent(this, ExecuteWorkListSearchActivity.class);
			intent.putExtra("funDiv", funDiv);
			intent.putExtra("customerCode", customerCode);
			startActivity(intent);
		} else if (i == R.id.tv_btn_top) {
			if (isAdmin) {
				PluginManager.openUrl(this, ApiUrls.getExamineTemplateIndexPageUrl());
			} else {
				ContactManagerActivity.start(this);
			}
		} else if (i == R.id.tv_btn_bottom) {
			if (isAdmin) {
				PluginManager.openUrl(this, ApiUrls.getLogTemplateIndexPageUrl());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 is handed to SelectFlowLauncher together with the isOrderPlugin value
		// stored by the last order-item tap.
		switch (requestCode) {
			case 1000:
				SelectFlowLauncher.handleCustomerResultReBuy(this, requestCode, resultCode, data, isOrderPlugin);
				break;
		}
	}

	private void openOrderPage() {
		SelectFlowLauncher.startCustomerSelection(this);
	}

	private void openOrderPageWithCustomer(String customerCode) {
		SelectFlowLauncher.openGoodsSelection(this, customerCode, isOrderPlugin);
	}

	/**
	 * The checks run in a fixed order, template then plugin then order, and the first match wins.
	 * An item matching none of them does nothing.
	 */
	private void handleItemClick(ExecutiveWorkTemplate item) {
		// 模板
		if (item.isTemplate()) {
			// The edit URL takes the item's type and id, plus a detail id that TemplateManager
			// looks up from the same pair.
			String url = ApiUrls.getTemplateEditWithSelectUrl(item.getTemplateType(), item.getTemplateId(),
					TemplateManager.getInstance().findDetailId(item.getTemplateType(), item.getTemplateId()), true);
			PluginManager.openUrl(this, url);
		} else
			// 插件
			if (item.isPlugin()) {
				String targetUrl = item.getMobileUrl();
				// Example: in customer mode with customerCode C001, a URL like …/page?x=1 becomes
				// …/page?x=1&ft=1&cd=C001. Uri.Builder encodes the appended values.
				if ("3".equals(funDiv)) {
					Uri.Builder builder = Uri.parse(targetUrl).buildUpon();
					builder.appendQueryParameter("ft", "1");
					builder.appendQueryParameter("cd", customerCode);
					targetUrl = builder.toString();
				}
				PluginManager.openUrl(this, targetUrl);
			} else
				// 要货单
				if (item.isOrder()) {
					// True only when the plugin name equals "31". It is stored in a field so the
					// later customer-selection result can still see it.
					isOrderPlugin = "31".equals(item.getPluginName());
					// With an empty or null customer code the user picks a customer first.
					// Otherwise goods selection opens directly for the known customer.
					if (TextUtils.isEmpty(customerCode)) {
						// 无客户，需要选择客户
						openOrderPage();
					} else {
						// 有客户，直接商品
						openOrderPageWithCustomer(customerCode);
					}
				}
	}
}
