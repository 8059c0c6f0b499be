/*
 * Lets the user search in/out warehouse records by keyword and shows the matches in a paged list,
 * switching a layered status frame between a hint view, the list and an empty-result view.
 * Submitting in the search bar stores the keyword in searchText and asks the DataListPresenter for
 * the first page. The presenter calls RecordPageLoader.loadPage, which fills the shared
 * requestParams with the page number, the page size and the current keyword. It then queries
 * SwitchingRecordDataSource and wraps each RecordDetailBean in a DataItem. The list interceptor
 * picks the status layer from each result, view holders highlight the current keyword, and tapping
 * a row opens the record detail screen.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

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

import com.talnodex.ResourceHelper;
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
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.promotion.model.ParamKeys;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.source.SwitchingRecordDataSource;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.viewholder.RecordViewHolder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InOutWarehouseDetailsSearchActivity extends UserTrackActivity implements ItemClickListener {

    private int pageType = 0;
    private int pageSize = 0;

    @BindView(R.id.sb_search) SearchBar sbSearch;
    @BindView(R.id.fl_status) HLayerFrameLayout flStatus;

    private String searchText;
    private Activity activity;
    private LayoutInflater inflater;
    private FragmentManager fragmentManager;

    private DataListFragment listFragment;

    private DataListPresenter pageLoader;
    private DataListAdapter adapter;
    private SectionAdapter emptyItem;

    /**
     * Reused for every page request; fillRequestParams clears and refills it just before each
     * query.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    private SwitchingRecordDataSource repository;

    @Override
    public void onItemClick(int position, Object item) {
        onRecordClicked(position, (RecordDetailBean) item);
    }

    /**
     * No "search_text" extra is added here, so a screen opened this way starts on the hint layer
     * and loads nothing until the user searches.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, InOutWarehouseDetailsSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkParams()) {
            finish();
            return;
        }
        initFields();
        initViews();
        // A keyword passed in through the "search_text" extra triggers an immediate first-page
        // load; without one, the hint layer set in initStatusLayers stays visible.
        if (!TextUtils.isEmpty(searchText)) {
            reload();
        }
    }

    private boolean checkParams() {
        return true;
    }

    private void initFields() {
        activity = this;
        repository = SwitchingRecordDataSource.create();
        fragmentManager = getSupportFragmentManager();
        inflater = LayoutInflater.from(this);

        String text = getIntent().getStringExtra("search_text");
        // A missing or empty extra becomes "", so searchText is not null after initialisation.
        searchText = TextUtils.isEmpty(text) ? "" : text;
    }

    private void initViews() {
        setContentView(R.layout.activity_search_common);
        // Binding must come after setContentView because the bound views are looked up in that
        // layout, and sbSearch is used on the next line.
        ButterKnife.bind(this);
        sbSearch.setKeyword(searchText);
        initStatusLayers();
        initList();
        initSearchBar();
    }

    // Layer 100 shows the initial search hint, layer 1 the empty result, layer 0 the list.
    private void initStatusLayers() {
        flStatus.addLayer(100, R.layout.view_goods_search_init);
        flStatus.addLayer(0);
        flStatus.addLayer(1, R.layout.view_search_commodity_empty);
        flStatus.setLayer(100);
    }


    private void initList() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        // An existing DataListFragment in the container, such as one the FragmentManager restored
        // after recreation, is reused so that no second list fragment is added.
        if (fragment == null || !(fragment instanceof DataListFragment)) {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        } else {
            listFragment = (DataListFragment) fragment;
        }
        adapter = new DataListAdapter(activity) {
            @Override
            public void bindViewHolder(ItemViewHolder holder, int position) {
                // The keyword is set again on every bind so that recycled holders show the
                // searchText of the latest search, not the one they were created with.
                if (holder != null && holder instanceof RecordViewHolder) {
                    ((RecordViewHolder) holder).setHighlight(true);
                    ((RecordViewHolder) holder).setKeyword(searchText);
                }
                super.bindViewHolder(holder, position);
            }
        }.setDefaultLayoutId(R.layout.item_inout_warehouse_record).setViewHolderFactory(new ItemViewHolderFactory() {
            @Override
            public ItemViewHolder createViewHolder(View contentView, int viewType) {
                // The activity is passed as the holder's ItemClickListener, so taps reach
                // onItemClick, which casts the item to RecordDetailBean.
                RecordViewHolder holder = new RecordViewHolder(contentView, InOutWarehouseDetailsSearchActivity.this);
                if (holder != null) {
                    holder.setHighlight(true);
                    holder.setKeyword(searchText);
                }
                return holder;
            }
        });
        listFragment.setAdapter(adapter);

        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                flStatus.setLayer(0);
                List<RecordDetailBean> beans = CollectionUtils.convertList(data, new CollectionUtils.Converter<DataItem, RecordDetailBean>() {
                    @Override
                    public RecordDetailBean convert(int position, DataItem dataItem) {
                        // Every DataItem built in RecordPageLoader carries its RecordDetailBean as
                        // the raw object, so this cast holds for the items that loader delivers.
                        return (RecordDetailBean) dataItem.getRaw();
                    }
                });
                if (CollectionUtils.isEmpty(beans)) {
                    // An empty converted list returns false instead of delegating to the base
                    // interceptor; the list layer has already been selected above.
                    return false;
                } else {
                    flStatus.setLayer(0);
                    if (emptyItem != null) {
                        listFragment.removeItemDecoration(emptyItem);
                    }
                    return super.onDataLoaded(data);
                }
            }

            @Override
            protected boolean onEmpty() {
                // Layer 1 is the empty-result layout registered in initStatusLayers.
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int type, String msg) {
                flStatus.setLayer(2);
                return super.onLoadError(type, msg);
            }
        });

        // Paging starts at page 1 with 30 records per page; these values reach loadPage as its
        // page and pageSize arguments.
        pageLoader = new DataListPresenter(1, 30, new RecordPageLoader());
        pageLoader.attachView(listFragment);
        listFragment.setPresenter(pageLoader);
    }

    private void initSearchBar() {

        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean more, boolean clicked, String keyword) {
                // The keyword is stored before loading because both fillRequestParams and the view
                // holders read searchText.
                searchText = keyword;
                pageLoader.loadFirstPage();
            }
        });
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing only brings back the hint layer; the list's current contents are not
                // touched here.
                flStatus.setLayer(100);
            }
        });
    }

    private class RecordPageLoader implements DataSource {
        @Override
        public void loadPage(int page, int pageSize, final DataCallback<List<DataItem>> callback) {
            // The query below reads requestParams, so it must be filled with this page's values
            // first.
            fillRequestParams(page, pageSize);
            repository.querySearch(requestParams, new DataCallback<List<RecordDetailBean>>() {
                @Override
                public void onSuccess(List<RecordDetailBean> data) {
                    callback.onSuccess(CollectionUtils.convertList(data, new CollectionUtils.Converter<RecordDetailBean, DataItem>() {
                        @Override
                        public DataItem convert(int position, RecordDetailBean recordDetailBean) {
                            // Only the raw slot is filled; onDataLoaded reads the bean back
                            // through getRaw.
                            return new DataItem(null, null, recordDetailBean);
                        }
                    }));
                }

                @Override
                public void onFailure(int errCode, String message) {
                    // A null or empty failure message is replaced with the
                    // R.string.wangluoyichang_qingjianchawangluo text before the error is reported
                    // to the list.
                    if (TextUtils.isEmpty(message)) {
                        message = ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo);
                    }
                    callback.onError(errCode, message);
                }
            });
        }
    }



    public void onRecordClicked(int position, RecordDetailBean record) {
        openDetail(record);
    }

    private void openDetail(RecordDetailBean record) {
        // The record's type, id and model id become the detail screen's intent extras.
        InOutWarehouseRecordDetailActivity.start(this,
                record.getType(),
                record.getId(),
                record.getModelId());
    }

    private void reload() {
        pageLoader.loadFirstPage();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void fillRequestParams(int page, int pageSize) {
        // Clearing first keeps keys from an earlier request out of this one; for example, page 2
        // with size 30 yields exactly PAGE_NUM=2, PAGE_SIZE=30 and SEARCH_TEXT set to the current
        // keyword.
        requestParams.clear();
        requestParams.put(ParamKeys.PAGE_NUM, page);
        requestParams.put(ParamKeys.PAGE_SIZE, pageSize);
        requestParams.put(ParamKeys.SEARCH_TEXT, searchText);
    }
}
