/*
 * Lets the user search goods by keyword and open the detail page of a tapped result. onCreate
 * prepares the fragment manager and data source, then the layout, a layered status frame, a paged
 * list fragment and the search bar. A search with non-empty input makes the presenter load the
 * first page, which fetches CommodityModel pages for the search bar's keyword and turns them into
 * DataItems tagged with that keyword. The interceptor switches the status layer on data, error or
 * empty results, and ListViewHolder renders each item with the keyword highlighted.
 */
package com.talnodex.purchase_sale_stock.goods.page.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talnodex.commodity.model.CommodityModel;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.datasource.GoodsDataSource;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

public class GoodsSearchActivity extends UserTrackActivity {
    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    private FragmentManager fragmentManager;
    private GoodsDataSource dataService;
    private DataListPresenter pager;

    /**
     * Starts the search screen with startActivityForResult, so the caller's onActivityResult sees
     * it under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, GoodsSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkArguments(savedInstanceState)) {
            finish();
            return;
        }
        // initData must run before initViews, because initList reads fragmentManager and its
        // DataSource calls dataService.
        initData();
        initViews();
        initExtras();
    }

    private boolean checkArguments(Bundle savedInstanceState) {
        return true;
    }

    private void initData() {
        this.fragmentManager = getSupportFragmentManager();
        dataService = CompositeGoodsDataSource.create();

    }

    private void initViews() {

        setContentView(R.layout.activity_goods_search);
        ButterKnife.bind(this);
        initStatusLayer();
        initList();
        initSearchBar();
    }

    private void initStatusLayer() {
        // 100: initial hint layer, 1: empty result layer
        flStatus.addLayer(100, R.layout.view_goods_search_init);
        // Layer 1 is removed before being added again so that id 1 is backed by the empty-result
        // layout given here; the frame then starts on hint layer 100.
        flStatus.removeLayer(1);
        flStatus.addLayer(1, R.layout.view_search_commodity_empty);
        flStatus.setLayer(100);
    }

    private void initList() {
        DataListFragment dataListFragment = null;
        // After the activity is recreated the FragmentManager can already hold a DataListFragment
        // in the container, so that one is reused and a new one is added only when none is found,
        // avoiding two lists.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            dataListFragment = (DataListFragment) fragment;
        } else {
            dataListFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, dataListFragment).commit();
        }
        // The adapter uses view_goods_search_list_item as its default row layout and builds a
        // ListViewHolder per view, each wired to open the detail page of the commodity it shows.
        dataListFragment.setAdapter(new DataListAdapter(this).setDefaultLayoutId(R.layout.view_goods_search_list_item).setViewHolderFactory(new ItemViewHolderFactory() {
            @Override
            public ItemViewHolder createViewHolder(View view, int viewType) {
                ListViewHolder listViewHolder = new ListViewHolder(view);
                listViewHolder.setClickListener(new ItemClickListener<CommodityModel>() {
                    @Override
                    public void onItemClick(int position, CommodityModel commodity) {
                        handleClick(position, commodity);
                    }

                    public void handleClick(int position, CommodityModel commodity) {
                        openDetail(commodity);
                    }
                });
                return listViewHolder;
            }
        }));
        // Each callback only switches the status frame's layer (0 after data, 2 after an error, 1
        // when empty) and returns whatever the base class returns, so the default list handling is
        // kept.
        dataListFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> dataStore) {
                flStatus.setLayer(0);
                return super.onDataLoaded(dataStore);
            }

            @Override
            protected boolean onLoadError(int errorCode, String errorMsg) {
                flStatus.setLayer(2);
                return super.onLoadError(errorCode, errorMsg);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }
        });
        pager = new DataListPresenter(1, 30, new DataSource() {
            @Override
            public void loadPage(int start, int pageSize, final DataCallback<List<DataItem>> callback) {
                // The keyword is read from the search bar each time a page is requested, not taken
                // from the onSearch argument, and is held in a final local so every item of this
                // page records the keyword that fetched it.
                final String keyword = sbSearch.getKeyword();
                dataService.getGoodsOptionPage(keyword, start, pageSize, new DataCallback<List<CommodityModel>>() {
                    @Override
                    public void onSuccess(List<CommodityModel> models) {
                        callback.onSuccess(CollectionUtils.map(models, new CollectionUtils.Converter<CommodityModel, DataItem>() {
                            @Override
                            public DataItem convert(int index, CommodityModel value) {
                                return toDataItem(index, value);
                            }

                            public DataItem toDataItem(int index, CommodityModel commodity) {
                                // Each commodity becomes a DataItem keyed by its id as a string,
                                // titled with its name and carrying the model as raw data; the
                                // keyword extra lets ListViewHolder.bind highlight the text that
                                // matched even after the search bar was edited.
                                DataItem dataItem = new DataItem(String.valueOf(commodity.getId()), commodity.getCommodityName(), commodity);
                                dataItem.putExtra("keyword", keyword);
                                return dataItem;
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        callback.onFailure(errCode, errMsg);
                    }
                });
            }
        });
        // Links presenter and fragment both ways: the presenter gets the fragment as its view, and
        // the fragment gets the presenter to call for pages.
        pager.attachView(dataListFragment);
        dataListFragment.setPresenter(pager);
    }

    private void initSearchBar() {
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean enterPress, boolean isSearchAction, String inputText) {
                // Empty input only shows a prompt toast and leaves the list and status layer
                // untouched; otherwise the list reloads from the first page.
                if (TextUtils.isEmpty(inputText)) {
                    showToast(ResourceHelper.getString2(R.string.qingshuruguanjianzi));
                } else {
                    pager.loadFirstPage();
                }
            }
        });
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing the search bar returns the status frame to hint layer 100 but neither
                // reloads nor empties the list itself.
                flStatus.setLayer(100);
            }
        });
        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    private void initExtras() {

    }

    private void openDetail(CommodityModel commodity) {
        CommodityDetailNavigator.start(this, String.valueOf(commodity.getId()), null);
    }

    static class ListViewHolder extends ItemViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_spec)
        TextView tvSpec;
        @BindView(R.id.tv_keyword)
        TextView tvKeyword;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_bar_code)
        TextView tvBarCode;
        @BindView(R.id.cl_root)
        ConstraintLayout clRoot;
        private ItemClickListener<CommodityModel> clickListener;

        ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Expects a DataItem built by toDataItem: a raw value that is not a CommodityModel, or a
         * keyword extra that is not a String, makes the casts throw ClassCastException.
         */
        @Override
        protected void bind(DataItem dataItem, final int position) {
            final CommodityModel commodity = (CommodityModel) dataItem.getRaw();
            String keyword = (String) dataItem.getExtra("keyword");

            // Name, specs, keyword, code and barcode are each highlighted against the search
            // keyword in common_red, so whichever field matched shows where.
            tvTitle.setText(ViewUtils.highlightText(commodity.getCommodityName(), keyword, ResourceHelper.getColorValue(R.color.common_red)));
            // Each branch sets visibility as well as text, so the row's state comes only from this
            // commodity and not from an earlier bind; a commodity with no specs hides the line.
            if (CollectionUtils.isEmpty(commodity.getSpecList())) {
                tvSpec.setVisibility(View.GONE);
            } else {
                tvSpec.setVisibility(View.VISIBLE);
                tvSpec.setText(ViewUtils.highlightText(GoodsModelConverter.joinSpecNames(commodity.getSpecList()), keyword, ResourceHelper.getColorValue(R.color.common_red)));
            }
            String commodityKeyword = commodity.getKeyword();
            // Without a keyword the row shows a placeholder string in common_text color; with one
            // it shows the highlighted value in common_content color, and both branches set the
            // color for the same reason.
            if (TextUtils.isEmpty(commodityKeyword)) {
                tvKeyword.setText(R.string.zanwu);
                tvKeyword.setTextColor(ResourceHelper.getColorValue(R.color.common_text));
            } else {
                tvKeyword.setText(ViewUtils.highlightText(commodityKeyword, keyword, ResourceHelper.getColorValue(R.color.common_red)));
                tvKeyword.setTextColor(ResourceHelper.getColorValue(R.color.common_content));
            }

            tvNumber.setText(ViewUtils.highlightText(commodity.getCode(), keyword, ResourceHelper.getColorValue(R.color.common_red)));
            tvBarCode.setText(ViewUtils.highlightText(commodity.getBarcode(), keyword, ResourceHelper.getColorValue(R.color.common_red)));
            // A new click listener is set on each bind so it captures this call's position and
            // commodity; the null check covers holders whose setClickListener was never called.
            clRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position, commodity);
                    }
                }
            });
        }

        public void setClickListener(ItemClickListener<CommodityModel> clickListener) {
            this.clickListener = clickListener;
        }
    }
}
