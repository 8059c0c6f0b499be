/*
 * Lists one employee's sales work records for a time range, with a header, a sort and filter menu,
 * and a status layer that follows the load result. Callers launch it through start, which packs
 * the query into Intent extras. initData reads them back into a SaleWorkExecutePresenter,
 * initLayout binds the views and sets up a DataListFragment for the presenter to fill, and
 * initListeners triggers the first reload. initFragment uses the presenter and fragment manager
 * created in initData, so initData must run before initLayout. The presenter calls back through
 * setOwnerName, setTitle and showTabs to fill the header and the menu.
 */
package com.talnodex.report.saleworkexecute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.common.page.data.custom.list.MultiTypeSupport;
import com.talnodex.data.UserInfo;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.List;

public class SaleWorkListActivity extends BaseActivity implements SaleWorkExecuteView{

    private SaleWorkExecutePresenterApi presenter;
    private FragmentManager fragmentManager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_choose_state)
    MenuButton llChooseState;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.fl_list_container)
    FrameLayout flListContainer;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.mlw_list_filter)
    MenuListWindow mlwListFilter;

    /**
     * Defaults to the signed-in user's employee code, no department, a range from
     * DateTimeUtils.getPreviousDay of now up to now, sign type 0 and visit type 100.
     */
    public static void start(Context context) {
        start(context, UserInfo.getUserInfo().getEmpCode(), "", DateTimeUtils.getPreviousDay(System.currentTimeMillis()), System.currentTimeMillis(), 0, 100);
    }

    public static void start(Context context, String empCode, String deptCode, long timestart, long timeEnd,
                             int signType,
                             int visitType) {
        Intent intent = new Intent(context, SaleWorkListActivity.class);
        intent.putExtra("depCode", deptCode);
        intent.putExtra("empCode", empCode);
        intent.putExtra("timeStart", timestart);
        intent.putExtra("timeEnd", timeEnd);
        // The extra keys differ from the parameter names: signType travels as "type" and visitType
        // as "sum". initData reads back the same keys.
        intent.putExtra("type", signType);
        intent.putExtra("sum",visitType);
        context.startActivity(intent);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter.reload();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String depCode = getIntent().getStringExtra("depCode");
        String empCode = getIntent().getStringExtra("empCode");
        // Missing extras fall back to 0 for the times and types, and to null for the two codes.
        long timestart = getIntent().getLongExtra("timeStart", 0);
        long timeEnd = getIntent().getLongExtra("timeEnd", 0);
        int signType = getIntent().getIntExtra("type", 0);
        int sum = getIntent().getIntExtra("sum", 0);

        // The activity is passed both as the Context and as the SaleWorkExecuteView that receives
        // the presenter's callbacks.
        presenter = new  SaleWorkExecutePresenter(this,this);
        presenter.setQueryParams(empCode, depCode, timestart, timeEnd, signType, sum, 0);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sale_work_list);
        ButterKnife.bind(this);
        initFragment();
    }

    private void initFragment(){
        // After recreation the fragment manager may already hold a list fragment in the container,
        // and it is reused then. If the container is empty or holds another fragment type, a new
        // DataListFragment is added.
        Fragment f1 = fragmentManager.findFragmentById(R.id.fl_list_container);
        DataListFragment listFragment = null;
        if (f1 == null || !(f1 instanceof DataListFragment)) {
            listFragment = DataListFragment.newInstanceWithTag("商品列表");
            fragmentManager.beginTransaction()
                    .add(R.id.fl_list_container, listFragment)
                    .commit();
        } else {
            listFragment = (DataListFragment) f1;
        }
        // The adapter and interceptor are set on both the new and the reused fragment, so a reused
        // one gets handlers bound to this activity.
        listFragment.setAdapter(new DataListAdapter(this)
                .setLayoutProvider(new MultiTypeSupport(){
                    @Override
                    public int getItemViewType(List<DataItem> data, int position) {
                        // The item's code, parsed as an int, picks the view type: 0 uses the visit
                        // layout and holder, and 1 uses the work record layout and holder. A
                        // position past the end of the data gives 0.
                        return data.size() > position ? StringUtils.parseInt(data.get(position).getCode()) : 0;
                    }
                }.registerLayout(0, R.layout.list_item_customer_new_visit)
                        .registerLayout(1, R.layout.list_item_execute_record))
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        // These branches mirror the two types registered above, 0 and 1.
                        if (viewType == 0) {
                            return new WorkExecuteRecordVisitViewHolder(SaleWorkListActivity.this, itemView);
                        } else if (1 == viewType) {
                            return new WorkExecuteRecordWorkViewHolder(SaleWorkListActivity.this, itemView);
                        }
                        return null;
                    }
                }));
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                // Loaded data selects layer 0, an empty result layer 1 and an error layer 2. Each
                // hook then returns the base class's result.
                flStatus.setLayer(0);
                return super.onDataLoaded(data);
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
        // The list is handed to the presenter before the header is loaded.
        presenter.initList(listFragment);
        presenter.loadHeader();
    }

    @OnClick({R.id.iv_back, R.id.ll_search, R.id.ll_choose_state})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                // The filter menu is closed before the search starts.
                mlwListFilter.collapse();
                presenter.startSearch();
                break;
            case R.id.ll_choose_state:
                mlwListFilter.expand();
                break;
            default:
                break;
        }
    }

    @Override
    public void setOwnerName(String name) {
        tvTitle.setText(name);
    }

    @Override
    public void setTitle(String title) {
        tvSum.setText(title);
    }

    @Override
    public void showTabs(final String[] tabs, int select) {
        mlwListFilter.setMenuItemsFromArray(tabs);
        // select must be a valid index into tabs, so tabs cannot be empty.
        llChooseState.setTitle(tabs[select]);
        mlwListFilter.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // A menu choice updates the presenter's order index first, then shows the chosen
                // tab name on the button.
                presenter.setOrderIndex(position);
                llChooseState.setTitle(tabs[position]);
            }
        });

    }
}
