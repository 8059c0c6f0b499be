/*
 * Runs a screen listing employees' schedule status, with three drop-down filter menus, a search
 * header, and actions to share employee codes. onCreate builds the presenter from the launching
 * intent, binds and wires the views, then calls presenter.start(). From then on the presenter
 * drives the screen through the ResultView callbacks: the loading dialog, menu labels and items,
 * result pages, and the busy state. Menu picks go back to the presenter. Row taps open either a
 * contact page or a schedule list for that employee, depending on the row's has-schedule flag and
 * on permission checks. The adapter, the empty footer view and the loading dialog are shared state
 * that these callbacks change.
 */
package com.talnodex.report.module.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.BMapManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.adapter.EmpScheduleStatusAdapter;
import com.talnodex.report.module.project.presenter.ProjectScheduleStatusPresenter;
import com.talnodex.report.module.project.stats.EmployeeReportRow;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.menu_window.MenuState;
import com.talnodex.widget.menu_window.MenuStateListener;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工日程状况
 */
public class EmployeeStatusActivity extends UserTrackActivity implements ScheduleSearchContract.ResultView {

    @BindView(R.id.top_left_imgBtn)
    TextView topLeftImgBtn;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.bida_iv)
    ImageView bidaIv;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.iv_first)
    ImageView ivFirst;
    @BindView(R.id.ll_first)
    LinearLayout llFirst;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.iv_second)
    ImageView ivSecond;
    @BindView(R.id.ll_second)
    LinearLayout llSecond;
    @BindView(R.id.tv_third)
    TextView tvThird;
    @BindView(R.id.iv_third)
    ImageView ivThird;
    @BindView(R.id.iv_third_sort)
    ImageView ivThirdSort;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    @BindView(R.id.ll_filter_container)
    LinearLayout llFilterContainer;
    @BindView(R.id.v_divier)
    View vDivier;
    @BindView(R.id.mlw_first)
    MenuListWindow mlwFirst;
    @BindView(R.id.mlw_second)
    MenuListWindow mlwSecond;
    @BindView(R.id.mlw_third)
    MenuListWindow mlwThird;
    @BindView(R.id.rl_list)
    RecyclerView rlList;
    private Unbinder unbinder;

    private ProjectScheduleStatusPresenter presenter;
    private LoadingDialog loadingDialog;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private View searchHeadView;
    EmpScheduleStatusAdapter adapter;

    /**
     * Puts the rows, the index and the filter under three extra keys. The whole intent is handed
     * to the presenter in initObjects, so these extras reach the screen only through that intent.
     */
    public static void start(Context context, ArrayList<CommunicateInfo> info, int index, ReportFilter reportFilter) {
        Intent activityIntent = new Intent(context, EmployeeStatusActivity.class);
        activityIntent.putParcelableArrayListExtra("INTENT_PARAM_STATUS", info);
        activityIntent.putExtra("INTENT_PARAM_INDEX", index);
        activityIntent.putExtra("INTENT_PARAM_SIFI", reportFilter);
        context.startActivity(activityIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initObjects creates the layout manager and adapter that initViews
        // attaches. initListeners needs the bound views and searchHeadView, which stays null until
        // initViews inflates it. loadData comes last, so presenter callbacks find every view in
        // place.
        initObjects();
        initViews();
        initListeners();
        loadData();
    }

    private void loadData() {
        presenter.start();
    }

    private void initObjects() {
        presenter = new ProjectScheduleStatusPresenter(this, getIntent());
        adapter = new EmpScheduleStatusAdapter(this);
        // Paging is not driven by the adapter's own load-more; showSearchResult places each page
        // by its currentIndex instead.
        adapter.setEnableLoadMore(false);

        // Catching IndexOutOfBoundsException here stops a single failed layout pass from crashing
        // the screen. The stack trace is printed, and that pass is abandoned instead of
        // propagating the exception.
        layoutManager = new LinearLayoutManager(BMapManager.getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

        };

    }

    private void initListeners() {
        mlwFirst.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                presenter.selectCommunicate(index);
            }
        });
        // A menu counts as selected while it is SHOWING or OPENING, which turns its label and
        // arrow red. Every other state restores the gray title color and arrow. The second and
        // third menus repeat this rule for their own label and arrow.
        mlwFirst.setStatusChangeListener(new MenuStateListener() {
            @Override
            public void onStateChanged(MenuState menuState) {
                boolean isSelected = menuState == MenuState.SHOWING || menuState == MenuState.OPENING;
                tvFirst.setTextColor(isSelected ? ResourceHelper.getColorValue(R.color.main_red) : ResourceHelper.getColorValue(R.color.common_title));
                ivFirst.setImageResource(isSelected ? R.drawable.arrow_red_down : R.drawable.arrow_gray_down);
            }
        });
        mlwSecond.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                presenter.selectScheduleType(index);
            }
        });
        mlwSecond.setStatusChangeListener(new MenuStateListener() {
            @Override
            public void onStateChanged(MenuState menuState) {
                boolean isSelected = menuState == MenuState.SHOWING || menuState == MenuState.OPENING;
                tvSecond.setTextColor(isSelected ? ResourceHelper.getColorValue(R.color.main_red) : ResourceHelper.getColorValue(R.color.common_title));
                ivSecond.setImageResource(isSelected ? R.drawable.arrow_red_down : R.drawable.arrow_gray_down);
            }
        });
        mlwThird.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                presenter.onSortChanged(index);
            }
        });
        mlwThird.setStatusChangeListener(new MenuStateListener() {
            @Override
            public void onStateChanged(MenuState menuState) {
                boolean isSelected = menuState == MenuState.SHOWING || menuState == MenuState.OPENING;
                tvThird.setTextColor(isSelected ? ResourceHelper.getColorValue(R.color.main_red) : ResourceHelper.getColorValue(R.color.common_title));
                ivThird.setImageResource(isSelected ? R.drawable.arrow_red_down : R.drawable.arrow_gray_down);
            }
        });
        // The two head-icon ids open the contact page only when the authority check passes for
        // that row's employee code. The share icon sends a one-element list holding that code.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            //点击头像和必达图标，通过子控件id分别处理
            @Override
            public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.relative_head_i:
                    case R.id.iv_head_icon_ii:
                        EmployeeReportRow bean = ((EmpScheduleStatusAdapter) baseQuickAdapter).getItem(i);
                        String code = bean.getEmployeeCode();
                        if (AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", code)) {
                            ContactInfoActivity.start(EmployeeStatusActivity.this, code);
                        }
                        break;
                    case R.id.iv_bida_ii:
                        EmployeeReportRow shareBean = ((EmpScheduleStatusAdapter) baseQuickAdapter).getItem(i);
                        ArrayList<String> codeList = new ArrayList<String>();
                        codeList.add(shareBean.getEmployeeCode());
                        ReportShareHelper.shareEmployeeCodes(EmployeeStatusActivity.this, codeList);
                        break;
                    default:
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                EmployeeReportRow bean = ((EmpScheduleStatusAdapter) baseQuickAdapter).getItem(i);
                String code = bean.getEmployeeCode();
                // TextUtils.equals handles null. A row whose has-schedule value is null does not
                // match "0" and falls through to the schedule-list branch. Only the exact string
                // "0" is routed to the contact page.
                if (TextUtils.equals("0", bean.getHasSchedule())) {
                    if (AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", code)) {
                        ContactInfoActivity.start(EmployeeStatusActivity.this, code);
                    }
                    return;
                }
                //进入到该部门或员工日程跟访列表中
                if (VisitPermissions.canAccessSchedule(code)) {
                    String extra = bean.getEmployeeName();
                    EmpOrDepScheduleListActivity.start(EmployeeStatusActivity.this,
                            code,
                            extra,
                            presenter.getSortKey(),
                            presenter.getScheduleTypeCode(),
                            presenter.getReportFilter());
                }
            }
        });
        // The search screen receives the presenter's current status, type code, sort key and
        // filter, so a search starts from the active filters.
        searchHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  点击执行搜索操作
                EmployeeStatusSearchActivity.start(EmployeeStatusActivity.this,
                        presenter.getScheduleStatus(),
                        presenter.getScheduleTypeCode(),
                        presenter.getSortKey(),
                        presenter.getReportFilter());
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.activity_project_employeestatus);
        // Binding must follow setContentView, because it looks up the ids inside the layout just
        // set.
        this.unbinder = ButterKnife.bind(this);
        rlList.setLayoutManager(layoutManager);
        // Inflating with a null parent means layout params on the header's root element are not
        // applied.
        searchHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_head_layout, null);
        rlList.setAdapter(adapter);
        adapter.addHeaderView(searchHeadView);

    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, while the bound views still exist. unbind then nulls every
        // bound field, so any later callback that touches tvFirst or another bound view would
        // throw a NullPointerException.
        presenter.onBack();
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.top_left_imgBtn, R.id.bida_iv, R.id.ll_first, R.id.ll_second, R.id.ll_third})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_imgBtn:
                finish();
                break;
            case R.id.bida_iv:
                // Shares the codes of every row currently held by the adapter, in list order. An
                // empty or missing list shares nothing.
                List<EmployeeReportRow> empRawDatas = adapter.getData();
                if (!CollectionUtils.isEmpty(empRawDatas)) {
                    ArrayList<String> codeList = new ArrayList<String>();
                    for (EmployeeReportRow shareBean : empRawDatas) {
                        codeList.add(shareBean.getEmployeeCode());
                    }
                    ReportShareHelper.shareEmployeeCodes(EmployeeStatusActivity.this, codeList);
                }
                break;
            case R.id.ll_first:
                showFirstMenu();
                break;
            case R.id.ll_second:
                showSecondMenu();
                break;
            case R.id.ll_third:
                showThirdMenu();
                break;
            default:
                break;
        }
    }


    @Override
    public void showLoading() {
        // The dialog is created lazily once and reused. Nothing is shown if the activity is no
        // longer alive or the dialog is already on screen, so repeated calls never stack dialogs.
        if (isActivityAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String error) {
        // The text goes into the first filter bar's label, not a toast or dialog.
        tvFirst.setText(error);
    }

    @Override
    public void showError(String text) {
        // The text goes into the second filter bar's label.
        tvSecond.setText(text);
    }


    @Override
    public void showStatus(boolean isAsc, String text) {
        // Sets the third bar's label and picks the ascending or descending sort icon from isAsc.
        tvThird.setText(text);
        ivThirdSort.setImageResource(isAsc ? R.drawable.legend_sort_ascend : R.drawable.legend_sort_descend);
    }

    @Override
    public void showItems(List<String> items, int defalut) {
        // Each of these three callbacks fills one menu and marks the given index as its selected
        // item. This one fills the first menu; appendItems fills the second and refreshItems the
        // third.
        mlwFirst.setMenuItems(items, defalut);
    }

    @Override
    public void appendItems(List<String> items, int defalut) {
        mlwSecond.setMenuItems(items, defalut);
    }

    @Override
    public void refreshItems(List<String> items, int defalut) {
        mlwThird.setMenuItems(items, defalut);
    }

    /**
     * These three methods keep at most one menu open: each collapses the other two before
     * expanding its own.
     */
    public void showFirstMenu() {
        mlwSecond.collapse();
        mlwThird.collapse();
        mlwFirst.expand();
    }

    public void showSecondMenu() {
        mlwFirst.collapse();
        mlwThird.collapse();
        mlwSecond.expand();
    }

    public void showThirdMenu() {
        mlwFirst.collapse();
        mlwSecond.collapse();
        mlwThird.expand();
    }

    @Override
    public void showSearchResult(String key, int currentIndex, boolean isLoadMore, List<EmployeeReportRow> rows) {
        // Only a first page with no rows shows the empty footer. An empty load-more result goes to
        // updateList like any other page. The footer view is reused until a page with rows removes it.
        if (!isLoadMore && CollectionUtils.isEmpty(rows)) {
            adapter.clearList();
            // Take two empty first pages in a row. The first inflates the footer, which shows
            // whatever the layout file defines. The second finds it attached and sets the no-visit
            // image and the not-found text. A footer left by setSearchEnabled is also rewritten to
            // this no-data content here.
            if (emptyView == null) {
                emptyView = View.inflate(this, R.layout.data_empty_erro_layout, null);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adapter.addFooterView(emptyView);
            } else {
                ImageView im = (ImageView) emptyView.findViewById(R.id.noimage);
                im.setImageResource(R.drawable.android_novisit);
                TextView errorText = (TextView) emptyView.findViewById(R.id.tv_notip);
                errorText.setText(R.string.meiyouzhaodaoxiangguanshuju);
            }
        } else {
            // removeAllFooterView drops every footer, not only emptyView. Clearing the field makes
            // the next empty first page inflate a fresh view.
            if (emptyView != null && !CollectionUtils.isEmpty(rows)) {
                adapter.removeAllFooterView();
                emptyView = null;
            }
            adapter.updateList(currentIndex, rows);
        }
    }

    @Override
    public void showKeywordHint(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        // Only a disabled call does anything. It adds the network-error footer only when no empty
        // footer exists yet, so an attached no-data footer keeps its content. A later enabled call
        // does not remove it; only a page with rows does.
        if (!enabled) {
            if (emptyView == null) {
                emptyView = View.inflate(this, R.layout.data_empty_erro_layout, null);
                ImageView im = (ImageView) emptyView.findViewById(R.id.noimage);
                im.setImageResource(R.drawable.empty_net);
                TextView errorText = (TextView) emptyView.findViewById(R.id.tv_notip);
                errorText.setText(R.string.net_error);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adapter.addFooterView(emptyView);
                adapter.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void setBusy(boolean busy) {
        // Only the second and third bars change here, and clickability follows busy directly. True
        // makes them clickable and colors their labels common_content; false makes them
        // unclickable with common_text. The first bar is left untouched.
        llSecond.setClickable(busy);
        llThird.setClickable(busy);
        int color;
        if (busy) {
            color = ResourceHelper.getColorValue(R.color.common_content);
        } else {
            color = ResourceHelper.getColorValue(R.color.common_text);
        }
        tvSecond.setTextColor(color);
        tvThird.setTextColor(color);
    }
}
