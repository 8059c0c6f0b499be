/*
 * Lets the user pick one or several items from a list loaded through CustomerSearchPresenter and
 * returns the choice to the caller with result code 264. Intent extras set single or multiple
 * selection, the title, the data type, whether the right button is hidden and a code to preselect.
 * The list is searched again on every resume, search, clear and load-more. The presenter reports
 * back through onResult, which posts each Message to the handler. The handler then updates the
 * adapter, the paging flag and which views are visible.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.ItemModelAdapter;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.entity.ItemModel;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.localdb.CustomerSearchPresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.AppUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnKeywordChangedListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.ArrayList;
import java.util.List;

public class NetDataListSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BasePresenter.HandlerListener,LoadMoreListView.OnMoreRefreshListener {

	private TextView topLeftText;
	private TextView topRightText;
	private View topLine;
	private TextView titleText;

	private ClassicLoadMoreListView listView;
	private FrameLayout noDataLayout;

	private SearchBar searchBar;
	
	private boolean multiSelect = false;
	private String title = "";
	private int dataType = 0;
	private boolean hideRight;
	private ItemModelAdapter adapter;
	
	private CustomerSearchPresenter dataPresenter;
	private Activity activity;
	private String selectedCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onSyncPrepare();
	}

	@Override
	public void onSyncPrepare() {
		activity = this;
		if (getIntent() != null) {
			multiSelect = getIntent().getBooleanExtra("multiselect", false);
			title = getIntent().getStringExtra("title");
			dataType = getIntent().getIntExtra("datatype", 0);
			hideRight = getIntent().getBooleanExtra("hideRight", false);
			selectedCode = getIntent().getStringExtra("selectedCode");
		}

		// The right button can only show when the caller allows it and
		// CustomerAuthority.canCreate() returns true.
		hideRight = hideRight || !new CustomerAuthority().canCreate();

		titleText.setText(title);

		dataPresenter = new CustomerSearchPresenter(context, dataType);
		dataPresenter.setHandlerListener(this);

		adapter = new ItemModelAdapter(context);
		adapter.setCheckable(multiSelect);
		listView.setAdapter(adapter);

		// Multi-select shows the R.string.queding label. Type 1 in single mode, with hideRight
		// false, shows the R.string.xinzengkehu label and opens the create screen. In every other
		// case the button is removed from layout.
		if (multiSelect) topRightText.setText(ResourceHelper.getString2(R.string.queding));
		else if (dataType == 1 && !hideRight) {// 只有客户才有新增按钮
			topRightText.setText(ResourceHelper.getString2(R.string.xinzengkehu));
		} else {
			topRightText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null keyword reloads the list each time the screen comes back to the foreground,
		// including after the create screen closes.
		loadData((String) null);
	}

	@Override
	public void initView() {
		topLeftText = findViewById(R.id.top_left_text);
		topLeftText.setText(ResourceHelper.getString2(R.string.fanhui));
		topRightText = findViewById(R.id.top_right_text);
		topLine = findViewById(R.id.top_line);
		titleText = findViewById(R.id.top_activity_name);
		listView = findViewById(R.id.listview);
		noDataLayout = findViewById(R.id.layout_no_data);
		searchBar = findViewById(R.id.sb_search);

		setListeners();
	}

	private void setListeners() {
		listView.setOnItemClickListener(this);
		topLeftText.setOnClickListener(this);
		topRightText.setOnClickListener(this);
		listView.setOnMoreRefreshListener(this);

		searchBar.setOnSearchListener(new OnSearchListener() {
			@Override
			public void onSearch(boolean fromSearch, boolean keepKeyboard, String keyword) {
				// The keyboard is hidden before searching unless the search bar asks to keep it
				// open.
				if (!keepKeyboard) AppUtils.hideKeyboard(activity); // 收起键盘
				loadData(keyword);
			}
		});

		// 实时显示关键字高亮
		searchBar.setOnKeywordChangedListener(new OnKeywordChangedListener() {
			@Override public void onKeywordChanged(String keyword) {
				// Typing only changes the highlight in the rows already shown; no new search runs
				// until onSearch fires.
				adapter.setHighlightKeyword(keyword);
			}
		});

		searchBar.setOnClearListener(new ClearListener() {
			@Override
			public void onClear() {
				// Clearing the bar reloads the list with an empty keyword, not null.
				loadData("");
			}
		});
	}

	private void loadData(String keyword) {
		// Type 6 goes through searchEmployees; every other type goes through searchFirstPage.
		if (dataType == 6) {
			dataPresenter.searchEmployees(keyword);
		} else {
			dataPresenter.searchFirstPage(keyword);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_localdata_search;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// In multi-select a tap only flips the item's check flag and redraws; the screen stays
		// open until the right button is pressed.
		if (adapter.isCheckable()) {
			adapter.getItems().get(position).setCheck(!adapter.getItems().get(position).isCheck());
			adapter.notifyDataSetChanged();
		} else {
			// 清除其他选中图标
			for (int index = 0; index < arg0.getChildCount(); index++) {
				ImageView childIcon = arg0.getChildAt(index).findViewById(R.id.single_check);
				if (childIcon != null) childIcon.setVisibility(View.GONE);
			}
			// 显示当前选中图标
			ImageView checkIcon = view.findViewById(R.id.single_check);
			if (checkIcon != null) checkIcon.setVisibility(View.VISIBLE);

			Intent intent = new Intent();
			intent.putExtra("code", adapter.getItems().get(position).getCode());
			intent.putExtra("name", adapter.getItems().get(position).getName());
			// A single-select tap returns the item's code and name at once and finishes.
			setResult(264, intent);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.top_left_text) {
			finish();
		} else if (viewId == R.id.top_right_text) {
			// For type 1 without multi-select the right button opens the create screen without
			// waiting for a result.
			if (dataType == 1 && !multiSelect) {
				Intent intent = new Intent();
				intent.setClass(this, CustomerCreateOrUpdateActivity.class);
				startActivity(intent);
			} else {
				// Checked items are collected in adapter order; if none are checked, an empty list
				// is still returned under "items".
				ArrayList<ItemModel> result = new ArrayList<>();
				Intent intent = new Intent();
				int count = adapter.getCount();
				for (int i = 0; i < count; i++) {
					ItemModel model = adapter.getItems().get(i);
					if (model.isCheck()) result.add(model);
				}
				intent.putExtra("items", result);
				setResult(264, intent);
				finish();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Employees come in one list; customers load their next page.
		if (dataType == 6) {
			// Type 6 has no next-page call, so load-more repeats searchEmployees with the current
			// keyword.
			dataPresenter.searchEmployees(searchBar.getKeyword());
		} else {
			dataPresenter.loadNextPage(searchBar.getKeyword());
		}
	}

	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScrollIdle() {
	}

	private void checkSelectedItem(List<ItemModel> items) {
		// Preselection applies only in single-select mode with a non-empty selectedCode. Only the
		// first item whose code matches is checked, so a duplicate code later in the list stays
		// unchecked.
		if (TextUtils.isEmpty(selectedCode) || items == null || multiSelect) return;
		for (ItemModel model : items) {
			if (selectedCode.equals(model.getCode())) {
				model.setCheck(true);
				return;
			}
		}
	}

	private void updateHasMore(int resultCount) {
		// A result of exactly 20 items is treated as a full page. For example, 20 items keep
		// load-more on, while 13 items (or any count other than 20) turn it off.
		if (resultCount == 20) { // 结果够多，很可能还有
			listView.setHasMore(true);
		} else { // 返回结果不足20个，没有下一页了
			listView.setHasMore(false);
		}
	}

	/**
	 * The no-argument Handler uses the Looper of the thread that builds the activity, so these
	 * view updates run on that thread whatever thread the presenter answers from.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<ItemModel> items;
			switch (msg.what) {
			case 262:
				// Code 262 hides the list but leaves the adapter's items, so the top-line check
				// below still counts the old items.
				listView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				break;
			case 257:
				// Code 257 replaces the items, 258 appends them, and 261 replaces them without
				// preselection. 261 also turns load-more off by passing 0 to updateHasMore.
				items = (List<ItemModel>) msg.obj;
				checkSelectedItem(items);
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
				updateHasMore(items.size());
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				break;
			case 258:
				items = (List<ItemModel>) msg.obj;
				checkSelectedItem(items);
				adapter.appendItems(items);
				adapter.notifyDataSetChanged();
				updateHasMore(items.size());
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				break;
			case 261:
				items = (List<ItemModel>) msg.obj;
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
				updateHasMore(0);
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				break;
			}

			// This runs for every message, including unknown codes: the top line is hidden only
			// when the adapter holds no items.
			if (adapter.getCount() == 0) topLine.setVisibility(View.INVISIBLE);
			else topLine.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public <T> void onResult(T obj) {
		// The presenter must pass a Message here; any other type throws ClassCastException.
		handler.sendMessage((Message) obj);
	}
}
