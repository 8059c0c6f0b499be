/*
 * Lets the user search commodity models, pick them with per-unit quantities, review the picks on
 * another screen and return them to the caller. start packs the earlier picks, excluded ids,
 * warehouses and an inventory flag into the intent; onCreate reads them, builds a
 * MultiUnitSearchPresenter, sets up the search bar, the status layers and a DataListFragment, then
 * loads. Search, selection, quantity and button events go to the presenter, and the View2 methods
 * update rows, the count and the screen flow. The review screen starts with request code 1002, and
 * its reply goes back through applyResult.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsWarehouse;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list.CommodityModelListMultiUnitViewHolder;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.result.CommodityModelResultMultiUnitActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommodityModelSearchMultiUnitActivity extends UserTrackActivity implements CommodityModelSearchContract.View2 {

    /**
     * Extras are added only when given: wrappers and excludeIds when non-null, the warehouse list
     * when non-empty; the inventory flag is always written.
     */
    public static void start(Activity activity, int requestCode, List<ModelMultiUnitWrapper> wrappers,
                             List<GoodsWarehouse> warehouseList, List<String> excludeIds, boolean showInventoryInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, CommodityModelSearchMultiUnitActivity.class);
        if (wrappers != null) {
            intent.putParcelableArrayListExtra("selected_goods_wrappers", new ArrayList<Parcelable>(wrappers));
        }
        if (excludeIds != null) {
            intent.putStringArrayListExtra("exclude_ids", new ArrayList<String>(excludeIds));
        }
        if (!CollectionUtils.isEmpty(warehouseList)) {
            intent.putParcelableArrayListExtra("housewareList", new ArrayList<Parcelable>(warehouseList));
        }
        intent.putExtra("param_show_inventory_info",showInventoryInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    private FragmentManager fragmentManager;
    private CommodityModelSearchContract.Presenter presenter;
    private DataListAdapter adapter;

    /**
     * Values read from the intent and handed on; each list is null when its extra was not put.
     */
    private List<ModelMultiUnitWrapper> selectedWrappers;
    private ArrayList<String> excludeIds;
    //指定的仓库列表
    private ArrayList<GoodsWarehouse> warehouses;
    private boolean showInventoryInfo;

    /**
     * Kept for the view holder factory, whose anonymous class needs the activity as its context.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before the views because initList binds the list to it, and
        // loading comes last.
        if (!parseIntent()) {
            finish();
            return;
        }
        initPresenter();
        initViews();
        loadData();
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        selectedWrappers = intent.getParcelableArrayListExtra("selected_goods_wrappers");
        excludeIds = intent.getStringArrayListExtra("exclude_ids");
        warehouses = intent.getParcelableArrayListExtra("housewareList");
        // The inventory flag defaults to false when the extra is absent.
        showInventoryInfo = intent.getBooleanExtra("param_show_inventory_info",false);
        return true;
    }


    private void initPresenter() {
        activity = this;
        fragmentManager = getSupportFragmentManager();
        presenter = new MultiUnitSearchPresenter(this, selectedWrappers, warehouses, excludeIds);
    }

    private void initViews() {
        setContentView(R.layout.activity_goods_search_with_spec);
        ButterKnife.bind(this);

        initStatusLayer();
        initSearchBar();
        initList();
    }

    private void initStatusLayer() {
        // Layer 100 is built from view_goods_search_init and shows until data arrives; clearing
        // the search bar returns to it.
        flStatus.addLayer(100, R.layout.view_goods_search_init);
        flStatus.setLayer(100);
    }

    private void initSearchBar() {
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                flStatus.setLayer(100);
            }
        });
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean searching, boolean indexChanged, String keyword) {
                // Only the keyword is passed on; the searching and indexChanged flags are ignored.
                presenter.search(keyword);
            }
        });
        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets RESULT_CANCELED and no list.
                finish();
            }
        });
    }

    private void initList() {
        // Reuses a DataListFragment already in the container so recreation doesn't add a second
        // one.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        DataListFragment listFragment;
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }

        adapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_goods_select_list_multi_unit_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View view, int viewType) {
                        // Each holder gets the activity, two listeners that forward to the
                        // presenter, and the inventory flag read from the intent.
                        CommodityModelListMultiUnitViewHolder holder = new CommodityModelListMultiUnitViewHolder(activity, view);
                        holder.setSelectListener(new CommodityModelListMultiUnitViewHolder.OnSelectListener() {
                            @Override
                            public void onSelectChanged(int position, boolean selected, DataItem item) {
                                presenter.toggleSelection(position, selected, item);
                            }
                        });
                        holder.setUnitCountListener(new CommodityModelListMultiUnitViewHolder.OnUnitCountListener() {
                            @Override
                            public void onUnitCountChanged(int position, int unitIndex, BigDecimal oldQuantity, DataItem item) {
                                // The holder's reported quantity for that unit index is passed on
                                // unchanged.
                                presenter.changeQuantity(position, unitIndex, oldQuantity, item);
                            }
                        });
                        holder.setShowInventoryInfo(showInventoryInfo);
                        return holder;
                    }
                });
        listFragment.setAdapter(adapter);
        // Switches the status layer to match the list: 0 when data loads, 1 when the result is
        // empty, 2 on a load error; each then returns the base class's result.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> items) {
                flStatus.setLayer(0);
                return super.onDataLoaded(items);
            }

            @Override
            protected boolean onLoadError(int errorCode, String errorMessage) {
                flStatus.setLayer(2);
                return super.onLoadError(errorCode, errorMessage);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }
        });
        presenter.bindListView(listFragment);
    }

    private void loadData() {
        presenter.loadData();
    }

    @OnClick({R.id.tv_select, R.id.tv_confirm})
    public void onClick(View view) {
        // Both buttons share one handler, and the view id picks select-all or confirm.
        switch (view.getId()) {
            case R.id.tv_select:
                presenter.selectAll();
                break;
            case R.id.tv_confirm:
                presenter.confirm();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data from the review screen (request code 1002, as in
        // openResult) is applied; any other reply leaves the presenter untouched.
        if (requestCode != 1002 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Null when the extra is missing; applyResult receives it as is.
        ArrayList<ModelMultiUnitWrapper> wrappers = data.getParcelableArrayListExtra("selected_goods_wrappers");
        presenter.applyResult(wrappers);
    }

    @Override
    public void refreshItem(int position, DataItem item) {
        // The item goes with the change as its payload for that position.
        adapter.notifyItemChanged(position, item);
    }

    @Override
    public void updateSelectedCount(int count) {
        // With count 0 the confirm button shows R.string.queding, turns gray and is disabled, and
        // the label is hidden; with count 3 it shows R.string.queding__d_ formatted with 3, turns
        // red and is enabled, and the label is shown.
        if (count == 0) {
            tvConfirm.setText(R.string.queding);
        } else {
            tvConfirm.setText(String.format(ResourceHelper.getString2(R.string.queding__d_), count));
        }
        tvConfirm.setBackgroundResource(count == 0 ? R.drawable.shape_rect_solid_gray : R.drawable.shape_rect_solid_red);
        tvConfirm.setEnabled(count > 0);
        tvSelect.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        // The label text is set even when hidden, so it is current when it reappears.
        tvSelect.setText(String.format(getString(R.string.yijingxuanzhong_d_geshangpin), count));
    }

    @Override
    public void openResult(List<ModelMultiUnitWrapper> wrappers) {
        // Uses request code 1002, the code onActivityResult checks for.
        CommodityModelResultMultiUnitActivity.start(this, 1002, wrappers);
    }

    @Override
    public void returnResult(List<ModelMultiUnitWrapper> wrappers) {
        Intent intent = new Intent();
        // wrappers must be non-null for the ArrayList copy; RESULT_OK and the list are set before
        // finish so the caller receives them.
        intent.putParcelableArrayListExtra("selected_goods_wrappers", new ArrayList<Parcelable>(wrappers));
        setResult(RESULT_OK, intent);
        finish();
    }


}
