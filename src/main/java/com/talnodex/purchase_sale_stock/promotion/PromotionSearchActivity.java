/*
 * Search screen for promotions: submitting the SearchBar stores the text and asks a
 * DataListPresenter for the first page, which calls PromotionDataLoader.loadPage. That method
 * fills the shared queryParams map, queries PromotionDataSourceRouter and wraps each PromotionInfo
 * in a DataItem tagged with its type number, which selects one of three layouts and view holders.
 * The list interceptor switches flStatus to layer 0 on data, 1 on empty and 2 on error, while
 * layer 100 is the initial prompt, also restored on clear. Tapping a row opens the detail screen,
 * and a returned status change to "3" or "4" reloads the list.
 */
package com.talnodex.purchase_sale_stock.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.common.page.data.custom.list.MultiTypeSupport;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.promotion.model.ParamKeys;
import com.talnodex.purchase_sale_stock.promotion.datasource.PromotionDataSourceRouter;
import com.talnodex.purchase_sale_stock.promotion.viewholder.CompactPromotionHolder;
import com.talnodex.purchase_sale_stock.promotion.viewholder.ProductModelPromotionHolder;
import com.talnodex.purchase_sale_stock.promotion.viewholder.ProductPromotionHolder;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.EntityViewHolder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import cn.talnodex.promotion.PromotionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionSearchActivity extends UserTrackActivity implements ItemClickListener<PromotionInfo> {

    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    private FragmentManager fragmentManager;
    private DataListFragment listFragment;
    private DataListPresenter pageLoader;
    private Activity activity;
    private PromotionDataSourceRouter promotionRepository;
    /**
     * Set by the search listener before each first-page load and read by putPageParams for every
     * page, so later pages reuse the last submitted text; it is null before any search.
     */
    public String searchText;
    private DataListAdapter listAdapter;
    private LayoutInflater layoutInflater ;

    @Override
    public void onItemClick(int position, PromotionInfo item) {
        onItemSelected(position,item);

    }

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,PromotionSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isEnabled returns true, so initialization always runs.
        if (!isEnabled()) {
            finish();
        } else {
            initFields();
            initViews();
        }
    }
    private boolean isEnabled() {
        return true;
    }
    /**
     * Must run before initViews, because setupList uses fragmentManager and the page loader later
     * uses promotionRepository.
     */
    private void initFields() {
        promotionRepository = PromotionDataSourceRouter.create();
        activity = this;
        fragmentManager = getSupportFragmentManager();
        layoutInflater = LayoutInflater.from(this);
    }

    /**
     * ButterKnife.bind has to follow setContentView so that sbSearch and flStatus can be found in
     * the inflated layout.
     */
    private void initViews() {
        setContentView(R.layout.activity_search_common);
        ButterKnife.bind(this);
        setupStatusLayers();
        setupList();
        bindSearchListeners();
    }

    private void bindSearchListeners() {
        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean b, boolean b1, String s) {
                // Both boolean flags are ignored; each submit restarts paging from the first page
                // with the new text.
                searchText = s;
                pageLoader.loadFirstPage();
            }
        });
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing the text shows the initial prompt layer again and leaves the loaded
                // list as it is.
                flStatus.setLayer(100);
            }
        });
    }

    private void setupList() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        // After recreation the fragment manager restores the previously added fragment, so it is
        // reused instead of adding a second one to the container.
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }
        final MultiTypeSupport multiTypeSupport = new MultiTypeSupport() {
            @Override
            public int getItemViewType(List<DataItem> items, int position) {
                // The extra is the type number stored by PromotionDataLoader; the cast unboxes it
                // into the view type.
                return (int) items.get(position).getExtra(viewTypeKey);
            }
        };
        // Type numbers 0, 1 and 2 map to the goods, order and compose layouts; createViewHolder
        // below pairs the same numbers with their holders.
        multiTypeSupport
                .registerLayout(0, R.layout.item_list_promotion_goods)
                .registerLayout(1, R.layout.item_list_promotion_order)
                .registerLayout(2, R.layout.item_list_promotion_compose);
        listAdapter = new DataListAdapter(this)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        EntityViewHolder<PromotionInfo> holder;
                        switch (viewType) {
                            case 0:
                                holder = new ProductModelPromotionHolder(itemView, PromotionSearchActivity.this);
                                break;
                            case 1:
                                holder = new CompactPromotionHolder(itemView, PromotionSearchActivity.this);
                                break;
                            case 2:
                                holder = new ProductPromotionHolder(itemView, PromotionSearchActivity.this);
                                break;
                            // Any other view type falls back to the type-0 holder.
                            default:
                                holder = new ProductModelPromotionHolder(itemView, PromotionSearchActivity.this);
                        }
                        return holder;
                    }
                }).setLayoutProvider(multiTypeSupport);
        listFragment.setAdapter(listAdapter);
        // Each hook switches the status layer first and then keeps the default handling through
        // super.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                flStatus.setLayer(0);
                return super.onDataLoaded(data);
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
        // Both the search listener and refreshList restart paging through this presenter's
        // loadFirstPage.
        pageLoader = new DataListPresenter(1, 30, new PromotionDataLoader());
        listFragment.addItemDecoration(new DividerItemDecoration2());
        pageLoader.attachView(listFragment);
        listFragment.setPresenter(pageLoader);
    }

    /**
     * Layer 100 is the pre-search prompt and is shown at start; layer 1 is removed and added again
     * so that it shows the common empty-search view.
     */
    private void setupStatusLayers() {
        flStatus.addLayer(100, R.layout.view_promotion_search_init);
        flStatus.setLayer(100);
        flStatus.removeLayer(1);
        flStatus.addLayer(1, R.layout.view_search_common_empty);
    }

    private final String viewTypeKey = "view_type";

    /**
     * Adapts the repository to the list's DataSource: results are converted one to one into
     * DataItems, and failures pass the code and message straight through.
     */
    private class PromotionDataLoader implements DataSource {
        @Override
        public void loadPage(int pageNum, int pageSize, final DataCallback<List<DataItem>> callback) {
            putPageParams(pageNum, pageSize);
            promotionRepository.queryList(queryParams, new DataCallback<List<PromotionInfo>>() {
                @Override
                public void onSuccess(List<PromotionInfo> data) {
                    final List<DataItem> dataItems = CollectionUtils.convertList(data, new CollectionUtils.Converter<PromotionInfo, DataItem>() {
                        @Override
                        public DataItem convert(int index, PromotionInfo source) {
                            DataItem item = new DataItem(null, null, source);
                            // The type number becomes the view type read by getItemViewType; for
                            // example, a promotion of type 1 is drawn with
                            // item_list_promotion_order and CompactPromotionHolder.
                            item.putExtra(viewTypeKey, source.getTypeNumber());
                            return item;
                        }
                    });
                    callback.onSuccess(dataItems);
                }

                @Override
                public void onFailure(int errCode, String errMessage) {
                    callback.onFailure(errCode, errMessage);
                }
            });
        }
    }
    /**
     * One map is shared by all page loads; putPageParams clears it first, so each request carries
     * exactly the page number, page size and search text.
     */
    private Map<String, Object> queryParams = new HashMap<>();

    private void putPageParams(int pageNum, int pageSize) {
        queryParams.clear();
        queryParams.put(ParamKeys.PAGE_NUM, pageNum);
        queryParams.put(ParamKeys.PAGE_SIZE, pageSize);
        queryParams.put(ParamKeys.SEARCH_TEXT, searchText);
    }


    /**
     * Remembered when a detail screen is opened so that onActivityResult can compare the returned
     * status with the one shown.
     */
    private PromotionInfo selectedPromotion;

    private void openDetail(PromotionInfo info) {
        selectedPromotion = info;
        // 8888 is passed as the request code; onActivityResult does not test it.
        PromotionDetailsActivtiy.start(this, 8888, info.getPromotionId(), info.getTypeNumber());
    }

    private void refreshList() {
        pageLoader.loadFirstPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the detail screen returns RESULT_OK with data, the status differs from
        // selectedPromotion's and the new status is "3" or "4": "1" to "4" refreshes, but "1" to
        // "2" or "4" to "4" does not.
        if (resultCode == RESULT_OK && data != null) {
            String newStatus = data.getStringExtra(ParamKeys.STATUS);
            if (!TextUtils.equals(selectedPromotion.getStatus(), newStatus)) {
                if (TextUtils.equals("3", data.getStringExtra(ParamKeys.STATUS)) || TextUtils.equals("4", data.getStringExtra(ParamKeys.STATUS))) {
                    refreshList();
                }
            }
        }
    }

    /**
     * Row clicks arrive through onItemClick from the view holders, which are given this activity
     * when they are created.
     */
    public void onItemSelected(int position, PromotionInfo item) {
        openDetail(item);
    }
}
