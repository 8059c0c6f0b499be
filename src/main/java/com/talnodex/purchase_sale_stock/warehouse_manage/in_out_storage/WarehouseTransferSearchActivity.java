/*
 * Search screen for transfer records. The user types a keyword in the search bar, and each search
 * reloads a paged list from the searchTransferRecord endpoint into a DataListFragment. A
 * DataListPresenter asks the DataSource for pages of 30, starting at page 1. The DataSource posts
 * the page number, page size and current keyword, and maps each returned TransferRecord into a
 * DataItem. An interceptor switches the HLayerFrameLayout between the initial hint, result, empty
 * and error layers, and clearing the search returns to the hint. Tapping a record opens its
 * transfer detail and closes this screen.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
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
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.TransferRecord;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.SearchTransferResponse;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class WarehouseTransferSearchActivity extends UserTrackActivity {

    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    private FragmentManager fragmentManager;
    private DataListPresenter dataLoader;

    /**
     * Started for a result with the caller's request code; no result is set anywhere in this
     * screen.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, WarehouseTransferSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isValidArgs(savedInstanceState)) {
            finish();
            return;
        }

        // The order matters: the fragment manager must exist before initContent builds the data
        // list, and initContent binds the views that the list and search bar use.
        initFragmentManager();
        initContent();
        initExtras();
    }

    private boolean isValidArgs(Bundle savedInstanceState) {
        return true;
    }

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    private void initContent() {
        setContentView(R.layout.activity_transfer_search);
        // Binding right after setContentView fills sbSearch and flStatus, which every later init
        // step uses.
        ButterKnife.bind(this);

        initStatusLayers();
        initDataList();
        initSearchBar();
    }

    private void initStatusLayers() {
        // Layer 100 is the hint shown before any search and again after the search bar is cleared.
        flStatus.addLayer(100, R.layout.view_transfer_search_init);
        flStatus.setLayer(100);

        // Layer 1 holds the common empty-result view and is also set as the default layer.
        flStatus.setDefaultLayer(1);
        flStatus.addLayer(1, R.layout.view_search_common_empty);
    }

    private void initDataList() {
        DataListFragment dataListFragment;
        // After recreation the fragment manager restores the earlier DataListFragment, so that one
        // is reused instead of a second one being added to the same container.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            dataListFragment = (DataListFragment) fragment;
        } else {
            dataListFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, dataListFragment).commit();
        }
        // Runs the pending add at once, so the fragment is attached before the adapter,
        // interceptor and presenter are handed to it.
        fragmentManager.executePendingTransactions();

        DataListAdapter adapter = new DataListAdapter(this);
        adapter.setDefaultLayoutId(R.layout.view_warehouse_list_item);
        adapter.setViewHolderFactory(new ItemViewHolderFactory() {
            @Override
            public ItemViewHolder createViewHolder(View itemView, int viewType) {
                // Every view type gets a WarehouseListViewHolder; tapping a row opens that
                // TransferRecord's detail.
                WarehouseListViewHolder holder = new WarehouseListViewHolder(itemView);
                holder.setItemClickListener(
                        new ItemClickListener<TransferRecord>() {
                            @Override
                            public void onItemClick(int position, TransferRecord object) {
                                handleItemClick(position, object);
                            }

                            public void handleItemClick(int position, TransferRecord info) {
                                openDetail(info);
                            }
                        });
                return holder;
            }
        });
        dataListFragment.setAdapter(adapter);

        DataListInterceptor interceptor = new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> items) {
                // Each callback switches the status layer and then falls through to the default
                // handling: layer 0 on data, 2 on error and 1 when the result is empty.
                flStatus.setLayer(0);
                return super.onDataLoaded(items);
            }

            @Override
            protected boolean onLoadError(int errCode, String errDesc) {
                flStatus.setLayer(2);
                return super.onLoadError(errCode, errDesc);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }
        };
        dataListFragment.setInterceptor(interceptor);

        // Pages start at 1 and hold 30 records each.
        dataLoader = new DataListPresenter(
                1,
                30,
                new DataSource() {
                    @Override
                    public void loadPage(int pageNum, int pageSize, final DataCallback<List<DataItem>> callback) {
                        // The keyword is read each time a page loads, so later pages use whatever
                        // text the bar holds at that moment.
                        final String keyword = sbSearch.getKeyword();

                        RequestParams params = new RequestBuilder()
                                .put("pageNum", pageNum)
                                .put("pageSize", pageSize)
                                .put("searchText", keyword)
                                .buildParams();
                        // The synchronous client blocks the calling thread until the response
                        // arrives.
                        HttpResult<SearchTransferResponse> result =
                                SOSApplication.getInstance().getSyncHttpClient()
                                .postJson(ApiUrls.getEntApiBaseUrl() + "psi/inventory/searchTransferRecord.do", params,
                                        SearchTransferResponse.class);
                        // Both the HTTP result and the response body must report success;
                        // otherwise the status code and the body's desc go to onFailure.
                        if (result.isSuccess() && result.data.isSuccess()) {
                            List<DataItem> dataItems = CollectionUtils.map(
                                    result.data.getConvertedData().getResult(),
                                    new CollectionUtils.Converter<TransferRecord, DataItem>() {
                                        @Override
                                        public DataItem convert(int index, TransferRecord origin) {
                                            return toSearchItem(index, origin);
                                        }

                                        public DataItem toSearchItem(int index, TransferRecord record) {
                                            DataItem item = new DataItem(null, null, record);
                                            // Each item keeps, in its extras, the keyword it was
                                            // found with, so the row can read it.
                                            item.putExtra("keyword", keyword);
                                            return item;
                                        }
                                    });
                            callback.onSuccess(dataItems);
                        } else {
                            callback.onFailure(result.statusCode, result.data.desc);
                        }
                    }
        });
        dataLoader.attachView(dataListFragment);
        dataListFragment.setPresenter(dataLoader);
    }

    private void initSearchBar() {
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean auto, boolean force, String keyword) {
                // The search arguments are ignored; every search starts again from the first page,
                // and loadPage reads the keyword itself.
                dataLoader.loadFirstPage();
            }
        });
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing the text returns to the hint layer without loading anything.
                flStatus.setLayer(100);
            }
        });

        sbSearch.setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initExtras() {

    }

    private void openDetail(TransferRecord record) {
        // Opens the detail, passing 1 and the record id, and then finishes this screen, so going
        // back skips the search.
        WarehouseTransferDetailActivity.start3(this, 1,record.getRecordId());
        finish();
    }
}
