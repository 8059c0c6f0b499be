/*
 * Shows a paged company search that another screen opens for a result. The caller opens it with
 * start() and an initial keyword. Each search reloads a list presenter whose data source calls
 * BusinessInfoSearchRequest with the search bar's current text, and BusinessSearchListViewHolder
 * renders each row. A status frame switches layers to match the load outcome. Tapping a row's
 * tv_fill view returns that company's name to the caller.
 */
package com.talnodex.customer.businessinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.businessinfo.entity.BusinessInfoResponse;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

public class BusinessInfoListActivity extends UserTrackActivity {

    /**
     * Initial keyword from the launching intent; it is only used to fill the search bar.
     */
    private String searchKeyword;
    private FragmentManager fragmentManager;
    /**
     * Created in setupList and used by the search listener, so setupList has to run before any
     * search can fire.
     */
    private DataListPresenter listController;
    /**
     * One helper, reused for every page load.
     */
    private BusinessInfoSearchRequest searchRequest;

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.sb_search)
    SearchBar sbSearch;

    /**
     * The caller gets the chosen company name back under "intent_customer_name" when the result
     * code is RESULT_OK.
     */
    public static void start(Activity activity, String searchName, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, BusinessInfoListActivity.class);
        intent.putExtra("intent_search_name", searchName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isValidIntent(savedInstanceState)) {
            finish();
        } else {
            // initFields must come before initViews: setupList needs fragmentManager and
            // searchRequest, and setupSearchBar reads searchKeyword.
            initFields();
            initViews();
        }
    }

    private boolean isValidIntent(Bundle savedInstanceState) {
        // nothing to do
        return true;
    }

    private void initFields() {
        searchKeyword = getIntent().getStringExtra("intent_search_name");
        fragmentManager = getSupportFragmentManager();
        searchRequest = new BusinessInfoSearchRequest();
    }

    private void initViews() {
        setContentView(R.layout.activity_business_info_list);
        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // all the setup steps below use the bound flStatus and sbSearch.
        ButterKnife.bind(this);
        setupStatusLayers();
        setupList();
        setupSearchBar();
    }

    private void setupStatusLayers() {
        flStatus.addLayer(100, R.layout.view_businessinfo_search_init); // 初始状态
        flStatus.setLayer(100); // 初始默认为初始状态
        // Layer 1 is replaced with the shared search empty layout, which the interceptor shows
        // when a search returns nothing.
        flStatus.removeLayer(1);
        flStatus.addLayer(1, R.layout.view_search_common_empty);
    }

    private void setupList() {
        DataListFragment listFragment;
        // Reuse the list fragment the FragmentManager restores after recreation, so a second list
        // is not added to the container; a new one is added only when none is found.
        Fragment maybe = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (maybe != null && maybe instanceof DataListFragment) {
            listFragment = (DataListFragment) maybe;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }

        // Each row uses listitem_businessinfo, and each holder gets a listener that ends the
        // activity with the tapped company's name as the result.
        listFragment.setAdapter(new DataListAdapter(this).setDefaultLayoutId(R.layout.listitem_businessinfo)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View view, int viewType) {
                        BusinessSearchListViewHolder holder = new BusinessSearchListViewHolder(view);
                        holder.setListener(
                                new BusinessSearchListViewHolder.OnNameClickListener() {
                                    @Override
                                    public void onNameClick(String name) {
                                        // 返回数据
                                        Intent data = new Intent();
                                        data.putExtra("intent_customer_name",name);
                                        setResult(RESULT_OK, data);
                                        finish();
                                    }
                                }
                        );
                        return holder;
                    }
                }));
        // Load outcomes map to status layers: 0 when data arrives, 2 on error, 1 when the result
        // is empty; each method keeps the default handling's return value.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> dataItems) {
                flStatus.setLayer(0);
                return super.onDataLoaded(dataItems);
            }

            @Override
            protected boolean onLoadError(int code, String msg) {
                flStatus.setLayer(2);
                return super.onLoadError(code, msg);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }
        });
        // The data source reads the keyword from the search bar on every page load, not from
        // searchKeyword, so each page uses whatever text is in the bar at that moment.
        listController = new DataListPresenter(0, 30, new DataSource() {
            @Override
            public void loadPage(final int page, int limit, final DataCallback<List<DataItem>> callback) {
                final String keyword = sbSearch.getKeyword();
                searchRequest.search(keyword, page, limit, new DataCallback<BusinessInfoResponse>() {
                    @Override
                    public void onSuccess(BusinessInfoResponse data) {
                        // Each response item becomes a DataItem keyed by corp key and titled by
                        // name. The item itself is the raw data and the keyword is stored as the
                        // "keyword" extra; the view holder casts the raw data back and uses the
                        // keyword for highlighting.
                        List<DataItem> dataItems = CollectionUtils.map(data.getDatas(), new CollectionUtils.Converter<BusinessInfoResponse.BusinessInfoItem, DataItem>() {
                            @Override
                            public DataItem convert(int index, BusinessInfoResponse.BusinessInfoItem from) {
                                DataItem item = new DataItem(from.getCorpKey(), from.getName(), from);
                                item.putExtra("keyword", keyword);
                                return item;
                            }
                        });
                        callback.onSuccess(dataItems);
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        // Failures are passed on unchanged so the list and the interceptor's error
                        // layer can react.
                        callback.onFailure(errCode, message);
                    }
                });
            }


        });
        // The presenter and the fragment point at each other; both links exist before the search
        // bar can trigger loadFirstPage.
        listController.attachView(listFragment);
        listFragment.setPresenter(listController);
    }

    private void setupSearchBar() {
        sbSearch.setKeyword(searchKeyword);
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean isAutoSearch, boolean isClearKey, String key) {
                // Every search, automatic or manual, restarts from the first page. The flags and
                // key are not used because loadPage reads the keyword from the bar itself.
                listController.loadFirstPage();
            }
        });
        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing the keyword goes back to the initial layer 100 without reloading the
                // list.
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
}
