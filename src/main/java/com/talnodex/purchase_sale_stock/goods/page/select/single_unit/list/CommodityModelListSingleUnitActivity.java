/*
 * Screen for picking goods models one unit at a time, with a category tree in a sliding menu,
 * brand and tag drop-down lists, a goods list, and confirm, search and scan actions. onCreate
 * reads the launch extras, builds SingleUnitListPresenterImpl from them, inflates and binds the
 * layout, and installs the tree and list fragments before handing them to that object. User input
 * is forwarded to the presenter: list-row selection, count and unit changes, menu picks and button
 * taps. The presenter calls back through the Contract.Presenter methods to open and collapse
 * menus, update the confirm bar, refresh rows and start other screens. Results from the search,
 * result and scan screens come back through onActivityResult under request codes 1000, 1004 and
 * 1005.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.common.page.data.menu.tree.DataTreeFragment;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsWarehouse;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.purchase_sale_stock.goods.page.select.single_unit.result.CommodityModelResultSingleUnitActivity;
import com.talnodex.purchase_sale_stock.goods.page.select.single_unit.search.CommodityModelSearchSingleUnitActivity;
import com.talnodex.purchase_sale_stock.scan.code_scan.single_unit.GoodsCodeScanSingleUnitActivity;
import com.talnodex.widget.layout.SlidingMenu;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommodityModelListSingleUnitActivity extends UserTrackActivity
		implements CommodityModelListSingleUnitContract.Presenter {
	/**
	 * Wrappers passed in by the caller, handed unchanged to the presenter at creation.
	 */
	private List<ModelSingleUnitWrapper> singleUnitWrappers;
	/**
	 * Ids passed in by the caller; given to the presenter and forwarded again to the search screen
	 * in removeItems.
	 */
	private ArrayList<String> excludeIds;

	@BindView(R.id.mb_category)
	MenuButton mbCategory;
	@BindView(R.id.mb_brand)
	MenuButton mbBrand;
	@BindView(R.id.mb_tag)
	MenuButton mbTag;

	@BindView(R.id.fl_list_container)
	FrameLayout flListContainer;
	private DataListAdapter listAdapter;
	private DataListFragment listFragment;
	private FragmentManager fragmentManager;
	@BindView(R.id.tv_select)
	TextView tvSelect;
	@BindView(R.id.tv_confirm)
	TextView tvConfirm;
	@BindView(R.id.mlw_brand)
	MenuListWindow mlwBrand;
	@BindView(R.id.mlw_tag)
	MenuListWindow mlwTag;
	@BindView(R.id.sm_menu)
	SlidingMenu smMenu;
	@BindView(R.id.fl_category_list)
	FrameLayout flCategoryList;

	/**
	 * Declared with the Contract.View type, although every user action in this activity is sent to
	 * this object.
	 */
	private CommodityModelListSingleUnitContract.View presenter;
	
	private boolean onlyPermitUnit;
	private ArrayList<GoodsWarehouse> warehouseList;

	/**
	 * Order matters: initPresenter sets both presenter and fragmentManager, and initViews uses
	 * both while installing the fragments. initData runs last, once the list fragment already has
	 * its adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!readIntent(savedInstanceState)) {
			finish();
		}else {
			initPresenter();
			initViews();
			initData();
		}
		
	}

	/**
	 * Reads the extras into fields; a missing list extra leaves its field null, and a missing flag
	 * reads as false.
	 */
	private boolean readIntent(Bundle savedInstanceState) {
		Intent intent = getIntent();
		excludeIds = intent.getStringArrayListExtra("exclude_ids");
		singleUnitWrappers =
				intent.getParcelableArrayListExtra("singleUnitWrappers");
		onlyPermitUnit = intent.getBooleanExtra("onlyPermitUnit", false);
		// The warehouse list is stored under the key "housewareList", so the caller must use that
		// exact key.
		warehouseList = intent.getParcelableArrayListExtra("housewareList");
		return true;
	}

	private void initPresenter() {
		presenter = new SingleUnitListPresenterImpl(this, excludeIds, singleUnitWrappers, warehouseList, onlyPermitUnit);
		fragmentManager = getSupportFragmentManager();
	}

	private void initViews() {
		setContentView(R.layout.activity_goods_select);
		// Binding must follow setContentView, because ButterKnife looks up the annotated ids in
		// the content view just set.
		ButterKnife.bind(this);

		smMenu.setShouldResponseTouch(false);
		smMenu.setMenuButton(mbCategory);
		initCategoryTree();
		initList();

		mbBrand.setTitleRes(R.string.shangpinpinpai);
		mlwBrand.setMenuButton(mbBrand);
		// Each list window passes the tapped row position to the presenter; brand picks go to
		// removeItem and tag picks go to selectItem.
		mlwBrand.setMenuClickListener(new OnMenuClickListener() {
			@Override
			public void onMenuItemClick(int position) {
				presenter.removeItem(position);
			}
		});

		mbTag.setTitleRes(R.string.shangpinbiaoqian);
		mlwTag.setMenuButton(mbTag);
		mlwTag.setMenuClickListener(new OnMenuClickListener() {
			@Override
			public void onMenuItemClick(int position) {
				presenter.selectItem(position);
			}
		});
	}

	private void initCategoryTree() {
		mbCategory.setTitleRes(R.string.shangpinfenlei);
		DataTreeFragment categoryFragment;
		// After the activity is recreated, the fragment manager may already hold the tree fragment
		// in this container. It is reused then, so a second one is not added on top.
		Fragment tempFragment = fragmentManager.findFragmentById(R.id.fl_category_list);
		if (tempFragment == null || !(tempFragment instanceof DataTreeFragment)) {
			categoryFragment = DataTreeFragment.showLoading2();
			fragmentManager.beginTransaction()
					.add(R.id.fl_category_list, categoryFragment)
					.commit();
		}else {
			categoryFragment = (DataTreeFragment) tempFragment;
		}
		// The presenter receives the tree fragment whether it is new or restored, so it can fill
		// it either way.
		presenter.showTreeMenu(categoryFragment);
	}

	private void initList() {
		Fragment tempFragment = fragmentManager.findFragmentById(R.id.fl_list_container);
		if (tempFragment == null || !(tempFragment instanceof DataListFragment)) {
			listFragment = DataListFragment.newInstance();
			fragmentManager.beginTransaction()
					.add(R.id.fl_list_container, listFragment)
					.commit();
		}else {
			listFragment = (DataListFragment) tempFragment;
		}

		// Each row holder created by the factory forwards select, count and unit changes to the
		// presenter, with the adapter position and the row's DataItem.
		listAdapter = new DataListAdapter(this)
				.setDefaultLayoutId(R.layout.view_goods_select_list_single_unit_item)
				.setViewHolderFactory(new ItemViewHolderFactory() {
					@Override
					public ItemViewHolder createViewHolder(View rootView, int viewType) {
						CommodityModelListSingleUnitViewHolder holder = new CommodityModelListSingleUnitViewHolder(rootView);
						holder.setSelectListener(new CommodityModelListSingleUnitViewHolder.SelectChangeListener() {
							@Override
							public void onSelectChanged(int position, boolean newState, DataItem dataItem) {
								presenter.onSelectChanged(position, newState, dataItem);
							}
						});
						holder.setCountListener(new CommodityModelListSingleUnitViewHolder.CountChangeListener() {
							@Override
							public void onCountChanged(int position, BigDecimal newCount, DataItem dataItem) {
								presenter.onCountChanged(position, newCount, dataItem);
							}
						});
						holder.setUnitListener(new CommodityModelListSingleUnitViewHolder.UnitChangeListener() {
							@Override
							public void onUnitChanged(int position, int newState, DataItem dataItem) {
								presenter.onUnitChanged(position, newState, dataItem);
							}
						});
						return holder;
					}
				});

		// The adapter is attached before the list fragment is given to the presenter, so rows the
		// presenter supplies have an adapter to land in.
		listFragment.setAdapter(listAdapter);
		presenter.showListMenu(listFragment);
	}

	private void initData() {
		presenter.showEmptyView();
	}

	/**
	 * One handler serves all eight clickable views bound through ButterKnife.
	 */
	@OnClick({R.id.iv_back, R.id.iv_scan, R.id.mb_category, R.id.mb_brand, R.id.mb_tag, R.id.et_search,
			R.id.tv_select, R.id.tv_confirm})
	public void onClick(View v) {
		// Every tap except back first clears focus from the list's view, so a focused field inside
		// a row loses focus before the action runs. Back skips this because it just closes the
		// screen.
		switch (v.getId()) {
		case R.id.iv_back:
			break;
		default:
			if (listFragment.getView() != null) {
				listFragment.getView().clearFocus();
			}
			break;
		}

		// Each id maps to one presenter call; the method names on the presenter side do not follow
		// the button names.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_scan:
			openScan();
			break;
		case R.id.mb_category:
			presenter.showEmptyState();
			break;
		case R.id.mb_brand:
			presenter.hideLoading();
			break;
		case R.id.mb_tag:
			presenter.showLoading();
			break;
		case R.id.et_search:
			presenter.onLoadComplete();
			break;
		case R.id.tv_select:
			presenter.showError();
			break;
		case R.id.tv_confirm:
			presenter.onRefreshComplete();
			break;
		}
	}

	/**
	 * Request codes match the screens started here: 1000 is search (removeItems), 1004 is the
	 * result list (setSelectedItems), and 1005 is scan (openScan). A cancelled result or null data
	 * is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The search screen returns the full selection, which replaces the presenter's items.
		case 1000:
			if (resultCode == RESULT_OK && data != null) {
				List<ModelSingleUnitWrapper> selectedGoodsWrappers = data.getParcelableArrayListExtra("selected_goods_wrappers");
				presenter.setItems(selectedGoodsWrappers);
			}
			break;
		// The result screen also returns the full selection, which likewise replaces the current
		// items.
		case 1004:
			if (resultCode == RESULT_OK && data != null) {
				List<ModelSingleUnitWrapper> selectedGoodsWrappers = data.getParcelableArrayListExtra("selected_goods_wrappers");
				presenter.setItems(selectedGoodsWrappers);
			}
			break;
		// A scan returns only newly scanned models under "model_wrappers", and these are appended
		// instead of replacing the current items.
		case 1005:
			if (resultCode == RESULT_OK && data != null) {
				List<ModelSingleUnitWrapper> modelSingleUnitWrappers = data.getParcelableArrayListExtra("model_wrappers");
				presenter.appendItems(modelSingleUnitWrappers);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the scanner with request code 1005 and the confirm string as its button text; the
	 * result arrives in onActivityResult.
	 */
	private void openScan() {
		GoodsCodeScanSingleUnitActivity.start(this, 1005, ResourceHelper.getString(R.string.queren), 1);
	}

	@Override
	public void loadData() {
		smMenu.openMenu();
	}

	@Override
	public void setMultiSelect(boolean show) {
		mbCategory.setActive(show);
	}

	@Override
	public void refresh() {
		mlwBrand.collapse();
	}

	@Override
	public void loadMore() {
		mlwTag.collapse();
	}

	@Override
	public void clearSelection() {
		smMenu.toggleMenu();
	}

	@Override
	public void release() {
		mlwBrand.expand();
	}

	@Override
	public void start() {
		mlwTag.expand();
	}

	@Override
	public void setSelectable(boolean selectable) {
		mbBrand.setEnabled(selectable);
	}

	@Override
	public void search(String keyword) {
		ToastUtils.showToast(this, keyword);
	}

	@Override
	public void applyFilter(List<String> filters) {
		mlwBrand.setMenuItems(filters);
	}

	@Override
	public void setEditable(boolean editable) {
		mbTag.setEnabled(editable);
	}

	@Override
	public void removeFilters(List<String> filters) {
		mlwTag.setMenuItems(filters);
	}

	/**
	 * Drives the bottom bar from the selected count. For example, 0 shows the plain confirm text,
	 * a gray background, a disabled button and a hidden tvSelect. With 3, the confirm text is
	 * formatted with 3, the background turns red, the button is enabled and tvSelect shows.
	 */
	@Override
	public void selectItemAt(int count) {
		if (count == 0) {
			tvConfirm.setText(R.string.queding);
		} else {
			tvConfirm.setText(String.format(ResourceHelper.getString(R.string.queding__d_), count));
		}
		tvConfirm.setBackgroundResource(count == 0 ? R.drawable.shape_rect_solid_gray : R.drawable.shape_rect_solid_red);
		tvConfirm.setEnabled(count > 0);
		tvSelect.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
		// The selected-count text is set even when count is 0, while tvSelect is hidden.
		tvSelect.setText(String.format(getString(R.string.yijingxuanzhong_d_geshangpin), count));
	}

	@Override
	public void onItemAction(int position, DataItem data) {
		// Passes data as the change payload, so the adapter can rebind just that row's position.
		listAdapter.notifyItemChanged(position, data);
	}

	@Override
	public void setSelectedItems(List<ModelSingleUnitWrapper> wrappers) {
		// Opens the result screen with the given wrappers under request code 1004.
		CommodityModelResultSingleUnitActivity.start(this, 1004, wrappers);
	}

	@Override
	public void confirmSelection(List<ModelSingleUnitWrapper> wrappers) {
		Intent intent = new Intent();
		// Copied into an ArrayList because the Intent extra accepts only an ArrayList of
		// Parcelables; the caller reads it back under "selected_goods_wrappers".
		intent.putParcelableArrayListExtra("selected_goods_wrappers", new ArrayList<>(wrappers));
		setResult(RESULT_OK, intent);
		
		finish();
	}

	@Override
	public void removeItems(List<ModelSingleUnitWrapper> selectedItems) {
		// Opens the search screen under request code 1000, passing the current selection and the
		// ids given at launch.
		CommodityModelSearchSingleUnitActivity.start(this, 1000, selectedItems, excludeIds);
	}
}
