/*
 * Searches sale work-execution records. The activity reads its query values from the launch intent
 * and hands them to a SaleWorkExecutePresenter. Each search-bar submission is then passed to that
 * presenter as search text. Results appear in a DataListFragment inside fl_list_container, whose
 * adapter picks one of two row layouts and view holders for each item. An interceptor moves the
 * layered status frame to layer 0 when data loads, layer 1 when the list is empty and layer 2 on a
 * load error. The list setup in initLayout uses the presenter and fragment manager created in
 * initData, so initData has to have run first.
 */
package com.talnodex.report.saleworkexecute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.common.page.data.custom.list.MultiTypeSupport;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

public class SaleWorkSearchActivity extends BaseActivity implements SaleWorkExecuteView {
    @BindView(R.id.sb_search)
    SearchBar sbSearch;

    @BindView(R.id.divide_line)
    View divideLine;

    @BindView(R.id.fl_list_container)
    FrameLayout flListContainer;

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;


    /**
     * Created in initData and used by the search listener and by list setup, so it must exist
     * before either runs.
     */
    private SaleWorkExecuteView.SaleWorkExecutePresenterApi presenter;
    private FragmentManager fragmentManager;

    /**
     * Packs the six query values into intent extras; the keys must match the ones initData reads
     * back.
     */
    public static void start(Context context, String empCode, String depCode, long timeStart, long timeEnd, int type, int sortType) {
        Intent it = new Intent(context, SaleWorkSearchActivity.class);
        it.putExtra("depCode", depCode);
        it.putExtra("empCode", empCode);
        it.putExtra("timeStart", timeStart);
        it.putExtra("timeEnd", timeEnd);
        it.putExtra("type", type);
        it.putExtra("sortType", sortType);
        context.startActivity(it);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        String depCode = getIntent().getStringExtra("depCode");
        String empCode = getIntent().getStringExtra("empCode");
        // Missing numeric extras fall back to 0, so a launch without them queries with zero times,
        // type and sort.
        long timeStart = getIntent().getLongExtra("timeStart", 0);
        long timeEnd = getIntent().getLongExtra("timeEnd", 0);
        int type = getIntent().getIntExtra("type", 0);
        int sortType = getIntent().getIntExtra("sortType", 0);

        presenter = new SaleWorkExecutePresenter(this, this);

        // The sixth argument is always the literal 0; every other value comes straight from the
        // intent.
        presenter.setQueryParams(empCode, depCode, timeStart, timeEnd, type, 0, sortType);

        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Layer 1 is also the layer used for an empty result and after a clear, so the screen
        // opens in that state until data arrives.
        flStatus.setLayer(1);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sale_work_search);
        ButterKnife.bind(this);

        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean must, boolean resultChanged, String keywords) {
                // Only the keywords are forwarded; the must and resultChanged flags are ignored.
                presenter.setSearchText(keywords);
            }
        });
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing returns the status frame to layer 1, the empty-result layer; nothing is
                // reloaded here.
                flStatus.setLayer(1);
            }
        });
        // Limits typed keywords to 100 characters.
        sbSearch.addFilter(new InputFilter.LengthFilter(100));
        sbSearch.setSearchHit(ResourceHelper.getString(R.string.sousuo));

        setupListFragment();
    }

    private void setupListFragment() {
        DataListFragment listFragment;

        // Reuses a DataListFragment already attached to the container, as after the activity is
        // recreated, so a second copy is not stacked on it. Any other content in the container
        // leads to a new fragment being added.
        Fragment existing = fragmentManager.findFragmentById(R.id.fl_list_container);
        if (existing != null && existing instanceof DataListFragment) {
            listFragment = (DataListFragment) existing;
        } else {
            listFragment = DataListFragment.newInstanceWithTag(
                    "商品列表"
            );
            fragmentManager.beginTransaction().add(
                    R.id.fl_list_container,
                    listFragment
            ).commit();
        }

        // 设置列表Adapter
        listFragment.setAdapter(
                new DataListAdapter(
                        this
                ).setLayoutProvider(
                        new MultiTypeSupport() {
                            @Override
                            public int getItemViewType(List<DataItem> items, int position) {
                                // The row type is the item's code parsed as an integer. For
                                // example, code "1" gives type 1, which maps to
                                // list_item_execute_record and the work record holder. A position
                                // past the list end yields 0.
                                return items.size() > position ? StringUtils.parseInt(items.get(position).getCode()) : 0;
                            }
                        }
                                .registerLayout(
                                        0,
                                        R.layout.list_item_customer_new_visit
                                )
                                .registerLayout(
                                        1,
                                        R.layout.list_item_execute_record
                                )
                ).setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View view, int type) {
                        // Types 0 and 1 are the only ones registered, matching the two layouts
                        // above: 0 gets the customer visit holder, 1 the work record holder.
                        if (type == 0) {
                            return new WorkExecuteRecordVisitViewHolder(SaleWorkSearchActivity.this, view);
                        } else if (1 == type) {
                            return new WorkExecuteRecordWorkViewHolder(SaleWorkSearchActivity.this, view);
                        }
                        return null;
                    }
                })
        );

        /*
             * 设置列表Interceptor，主要方便界面控制
             */
        listFragment.setInterceptor(new DataListInterceptor() {
            // Each callback first switches the status frame to its layer, then returns whatever
            // the default handling returns.
            @Override
            protected boolean onDataLoaded(List<DataItem> items) {
                flStatus.setLayer(0);
                return super.onDataLoaded(items);
            }

            @Override
            protected boolean onLoadError(int page, String errorMsg) {
                flStatus.setLayer(2);
                return super.onLoadError(page, errorMsg);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }
        });

        // 设置列表数据
        presenter.initList(listFragment);

        presenter.loadHeader();
    }


    /**
     * These three view callbacks are left empty, so owner name, title and tabs pushed by the
     * presenter have no effect on this screen.
     */
    @Override
    public void setOwnerName(String ownerName) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void showTabs(String[] tabArray, int keepTabIndex) {
    }
}
