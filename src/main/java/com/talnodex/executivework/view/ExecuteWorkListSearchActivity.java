/*
 * Searches templates by keyword within the category passed from the list screen. A search event
 * from the search bar goes to search, which calls the presenter with the keyword and funDiv. The
 * presenter reports back through the ExecuteWorkSearchView callbacks, and showData replaces the
 * adapter's shared list in place. Unlike the list screen, results are shown in the order received,
 * not sorted. Taps handle only template and plugin items.
 */
package com.talnodex.executivework.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.executivework.entity.ExecutiveWorkTemplate;
import com.talnodex.executivework.presenter.TemplatePresenter;
import com.talnodex.executivework.view.adapter.ExecuteWorkItemAdapter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.ArrayList;
import java.util.List;

public class ExecuteWorkListSearchActivity extends BaseActivity implements ExecuteWorkSearchView {

	@BindView(R.id.list)
	RecyclerView list;
	@BindView(R.id.no_data)
	RelativeLayout noData;
	@BindView(R.id.search_bar)
	SearchBar searchBar;

	private TemplatePresenter presenter;
	private ExecuteWorkItemAdapter adapter;
	private String funDiv; // 功能类别
	private String customerCode;
	/**
	 * The adapter receives this same instance in initLayout, so it must be changed in place and
	 * never reassigned.
	 */
	private List<ExecutiveWorkTemplate> dataList = new ArrayList<>();

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		presenter = new TemplatePresenter(this);
		funDiv = getIntent().getStringExtra("funDiv");
		customerCode = getIntent().getStringExtra("customerCode");
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_execute_work_list_search);
		ButterKnife.bind(this);
		searchBar.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		searchBar.setOnSearchListener(new OnSearchListener() {
			@Override
			public void onSearch(boolean isOpen, boolean isSubmitEvent, String keyword) {
				search(keyword);
			}
		});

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
	public void showLoading() {
		showLoading3();
	}

	@Override
	public void hideLoading() {
		hideLoading3();
	}

	@Override
	public void showData(List<ExecutiveWorkTemplate> data) {
		dataList.clear();
		dataList.addAll(data);
		// No sorting happens here, so results keep the order the presenter delivered.
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	@Override
	public void showError(String errorMsg) {
		Toast.makeText(this, TextUtils.isEmpty(errorMsg)? ResourceHelper.getString2(R.string.wangluolianjieshibai): errorMsg, Toast.LENGTH_SHORT).show();
	}

	private void updateEmptyView() {
		noData.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the annotated fields to the current content view after super.onCreate returns.
		ButterKnife.bind(this);
	}


	private void search(String keyword) {
		// An empty or null keyword only shows a prompt and sends no request, so the list keeps its
		// previous results.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.showToast(this, ResourceHelper.getString2(R.string.qingshuruguanjianzi));
		} else {
			presenter.loadTemplates(keyword, funDiv);
		}
	}

	/**
	 * Only template and plugin items react. Order items do nothing on this screen.
	 */
	private void handleItemClick(ExecutiveWorkTemplate item) {
		// 模板
		if (item.isTemplate()) {
			String url = ApiUrls.getTemplateEditWithSelectUrl(item.getTemplateType(), item.getTemplateId(),
					TemplateManager.getInstance().findDetailId(item.getTemplateType(), item.getTemplateId()), true);
			PluginManager.openUrl(this, url);
		}
		// 插件
		else if (item.isPlugin()) {
			String targetUrl = item.getMobileUrl();
			// In customer mode ("3") the ft=1 and cd=customerCode parameters are appended, the
			// same as on the list screen.
			if ("3".equals(funDiv)) {
				Uri.Builder builder = Uri.parse(targetUrl).buildUpon();
				builder.appendQueryParameter("ft", "1");
				builder.appendQueryParameter("cd", customerCode);
				targetUrl = builder.toString();
			}
			PluginManager.openUrl(this, targetUrl);
		}
	}
}
