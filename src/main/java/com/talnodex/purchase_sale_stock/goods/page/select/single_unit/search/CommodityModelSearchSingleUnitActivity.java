/*
 * A search page for picking goods by keyword, one unit per item, with a running count and a way to
 * review the picks. start packs the caller's picks, the ids to leave out, an optional customer
 * code and the onlyPermitUnit flag into the intent. onCreate reads them back, builds
 * SingleUnitSelectPresenter with them, then wires up the search bar, the status layers and the
 * list. Search text goes to presenter.setKeyword, and each row's selection, count and unit changes
 * go to the presenter. Tapping the count label opens the picked-items page, whose edited list
 * comes back through onActivityResult; confirm ends this page with the picks through
 * showSelectedItems.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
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
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list.CommodityModelListSingleUnitViewHolder;
import com.talnodex.purchase_sale_stock.goods.page.select.single_unit.result.CommodityModelResultSingleUnitActivity;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommodityModelSearchSingleUnitActivity extends UserTrackActivity implements SingleUnitSearchContract2.View2 {

    /**
     * Request code for the picked-items page; onActivityResult accepts only results that carry it.
     */
    private static final int REQUEST_RESULT = 1002;

    private FragmentManager fragmentManager;
    private SingleUnitSearchContract2.Presenter presenter;
    private DataListAdapter adapter;
    private DataListFragment listFragment;
    private List<ModelSingleUnitWrapper> selectedWrappers;
    /**
     * These ids go straight to the presenter; the field is null when the caller gave none.
     */
    private ArrayList<String> excludeIds;

    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    private boolean onlyPermitUnit;
    private String customerCode;

    @BindView(R.id.sb_search)
    SearchBar sbSearch;

    public static void start(Activity activity, int requestCode, List<ModelSingleUnitWrapper> selectedWrappers, List<String> excludeIds) {
        // Short form: it passes an empty customer code, which the method below leaves out of the
        // intent, and onlyPermitUnit false.
        start(activity, requestCode, "", selectedWrappers, excludeIds, false);
    }

    public static void start(Activity activity, int requestCode, String customerCode, List<ModelSingleUnitWrapper> selectedWrappers, List<String> excludeIds, boolean onlyPermitUnit) {
        Intent intent = new Intent();
        intent.setClass(activity, CommodityModelSearchSingleUnitActivity.class);
        // An empty or null code is not stored, so readIntentExtras then reads customerCode as
        // null.
        if (!TextUtils.isEmpty(customerCode)) {
            intent.putExtra("customer_code", customerCode);
        }
        // Null lists are left out too, and they read back as null.
        if (selectedWrappers != null) {
            intent.putParcelableArrayListExtra("selected_goods_wrappers", new ArrayList<>(selectedWrappers));
        }
        if (excludeIds != null) {
            intent.putStringArrayListExtra("exclude_ids", new ArrayList<>(excludeIds));
        }
        intent.putExtra("onlyPermitUnit", onlyPermitUnit);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readIntentExtras()) {
            finish();
            return;
        }
        initPresenter();
        initViews();
        loadData();
    }

    private boolean readIntentExtras() {
        Intent intent = getIntent();
        customerCode = intent.getStringExtra("customer_code");
        selectedWrappers = intent.getParcelableArrayListExtra("selected_goods_wrappers");
        excludeIds = intent.getStringArrayListExtra("exclude_ids");
        onlyPermitUnit = intent.getBooleanExtra("onlyPermitUnit", false);

        return true;
    }

    private void initPresenter() {
        fragmentManager = getSupportFragmentManager();
        // The presenter is created before initViews because the search bar, the rows and the list
        // wiring all call into it.
        presenter = new SingleUnitSelectPresenter(this, selectedWrappers, excludeIds,
                onlyPermitUnit, customerCode);
    }

    private void initViews() {
        setContentView(R.layout.activity_goods_search_with_spec);
        ButterKnife.bind(this);

        initStatusLayer();
        initSearchBar();
        initList();
    }

    /**
     * Layer 100 is added here with the pre-search layout and shown at start, so the list stays
     * hidden until a load result switches the layer.
     */
    private void initStatusLayer() {
        // 初始化 状态管理
        flStatus.addLayer(100, R.layout.view_goods_search_init);
        flStatus.setLayer(100);
    }

    private void initSearchBar() {
        /*
         * 搜索条：清空后让状态layer回到搜索初始层
         */
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing the search text always returns the frame to the pre-search layer,
                // whatever the last result was.
                flStatus.setLayer(100);
            }
        });
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean fromPaste, boolean hasFocus, String s) {
                // Only the keyword is handed over here; the layer changes for content, empty and
                // error happen in the interceptor below.
                presenter.setKeyword(s);
            }
        });
        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes without setResult, so the caller gets RESULT_CANCELED and no
                // picks.
                finish();
            }
        });
    }

    private void initList() {
        // The fragment kept across a recreation is reused, so the container never holds two lists.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }

        adapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_goods_select_list_single_unit_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        CommodityModelListSingleUnitViewHolder holder = new CommodityModelListSingleUnitViewHolder(itemView);
                        // Each holder passes its selection, count and unit changes, with the row
                        // position and item, to the presenter; this page keeps no selection state
                        // of its own.
                        holder.setSelectListener(new CommodityModelListSingleUnitViewHolder.SelectChangeListener() {
                            @Override
                            public void onSelectChanged(int position, boolean selected, DataItem item) {
                                presenter.onSelectChanged(position, selected, item);
                            }
                        });
                        holder.setCountListener(new CommodityModelListSingleUnitViewHolder.CountChangeListener() {
                            @Override
                            public void onCountChanged(int position, BigDecimal count, DataItem item) {
                                presenter.onCountChanged(position, count, item);
                            }
                        });
                        holder.setUnitListener(new CommodityModelListSingleUnitViewHolder.UnitChangeListener() {
                            @Override
                            public void onUnitChanged(int position, int unitIndex, DataItem item) {
                                presenter.onUnitIndexChanged(position, unitIndex, item);
                            }
                        });
                        return holder;
                    }
                });
        listFragment.setAdapter(adapter);
        // 状态层：0 内容，1 空，2 错误
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> items) {
                flStatus.setLayer(0);
                return super.onDataLoaded(items);
            }

            @Override
            protected boolean onLoadError(int code, String msg) {
                flStatus.setLayer(2);
                return super.onLoadError(code, msg);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                // An empty result also shows a toast, besides switching to the empty layer.
                onToast(ResourceHelper.getString2(R.string.meiyouzhaodaoxiangguanshangpin));
                return super.onEmpty();
            }
        });

        // The list is bound last, after the adapter and the interceptor are in place.
        presenter.bindListView(listFragment);
    }

    private void loadData() {
        // No list load starts here, so the page opens on the pre-search layer; only the selected
        // count is requested.
        presenter.updateSelectedCount();
    }

    @OnClick({R.id.tv_select, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                presenter.showSelectedItems();
                break;
            case R.id.tv_confirm:
                // Clearing focus first lets any focus-change handling inside the rows run before
                // the presenter reads the picks.
                listFragment.getView().clearFocus();
                presenter.refreshSelectedItems();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves the presenter's picks as they were; otherwise
        // the edited list from the picked-items page replaces them.
        if (requestCode == REQUEST_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            List<ModelSingleUnitWrapper> selectedItems = data.getParcelableArrayListExtra("selected_goods_wrappers");
            presenter.setSelectedItems(selectedItems);
        }
    }

    @Override
    public void refreshItem(int adapterPosition, DataItem dataItem) {
        // dataItem goes as the change payload, so the adapter can rebind just that row.
        adapter.notifyItemChanged(adapterPosition, dataItem);
    }

    @Override
    public void showSelectedCount(int selectedCount) {
        // With 0 picks the button shows plain confirm text, turns gray and is disabled, and the
        // count label is hidden. With 3 picks the confirm text is formatted with 3, the button
        // turns red and is enabled, and the label shows 3.
        if (selectedCount == 0) {
            tvConfirm.setText(R.string.queding);
        } else {
            tvConfirm.setText(String.format(ResourceHelper.getString2(R.string.queding__d_), selectedCount));
        }
        tvConfirm.setBackgroundResource(selectedCount == 0 ? R.drawable.shape_rect_solid_gray : R.drawable.shape_rect_solid_red);
        tvConfirm.setEnabled(selectedCount > 0);
        tvSelect.setVisibility(selectedCount == 0 ? View.GONE : View.VISIBLE);
        tvSelect.setText(String.format(getString(R.string.yijingxuanzhong_d_geshangpin), selectedCount));
    }

    @Override
    public void showItems(List<ModelSingleUnitWrapper> selectedItems) {
        // Opens the picked-items page with REQUEST_RESULT; its answer arrives in onActivityResult.
        CommodityModelResultSingleUnitActivity.start(this, REQUEST_RESULT, selectedItems);
    }

    @Override
    public void showSelectedItems(List<ModelSingleUnitWrapper> selectedItems) {
        // Ends this page with RESULT_OK and the picks, under the same key the caller used to pass
        // them in.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_goods_wrappers", new ArrayList<>(selectedItems));
        setResult(RESULT_OK, intent);
        finish();
    }
}
