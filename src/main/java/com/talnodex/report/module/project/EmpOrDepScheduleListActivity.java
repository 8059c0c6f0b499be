/*
 * Shows a schedule list for the employee code passed in the launching Intent, and lets the user
 * filter it by state, open search, share it, or reopen the filter. The activity is the view side
 * of SchedulePresenter. It builds the presenter from the Intent, and the presenter pushes results
 * back through showSchedules, showLoading, showError and the other ScheduleView overrides. The
 * mask view siftZhezhao and the filterShowing flag always change together: showSiftMask turns both
 * on and showFilterPage turns both off. The state menu fragment is opened or closed alongside
 * them. A state picked in the menu goes through StateMenuListener, which stores the value in the
 * presenter and reloads.
 */
package com.talnodex.report.module.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.presenter.SchedulePresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.adapter.ScheduleHeaderAdapter;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule5.VisitSwitches;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmpOrDepScheduleListActivity extends UserTrackActivity implements SchedulePresenter.ScheduleView {
    @BindView(R.id.top_left_imgBtn)
    TextView topLeftImgBtn;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.tv_datedesc)
    TextView tvDatedesc;
    @BindView(R.id.bida_iv)
    ImageView bidaIv;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.ll_choose_state)
    LinearLayout llChooseState;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.ll_search_people)
    LinearLayout llSearchPeople;
    @BindView(R.id.control_layout)
    LinearLayout controlLayout;
    @BindView(R.id.rv_list)
    ListView rvList;
    @BindView(R.id.sift_zhezhao)
    View siftZhezhao;
    @BindView(R.id.popFragment)
    FrameLayout popFragment;
    @BindView(R.id.ll_shedule_show_type_list)
    RelativeLayout llSheduleShowTypeList;

    /**
     * Filter icons are created on first use by setFilterChecked, sized once, and reused after
     * that.
     */
    private Drawable filterRedDrawable;
    private Drawable filterGrayDrawable;
    private SchedulePresenter presenter;
    private LoadingDialog loadingDialog;
    private View emptyView;
    /**
     * Also serves as the ListView's item click listener (see initListener), so row taps are
     * handled inside the adapter.
     */
    private ScheduleHeaderAdapter adapter;
    private StateMenuListener stateMenuListener;
    private FilterHolder filterHolder;
    /**
     * The state menu currently placed in popFragment, or null when none is shown. The
     * ll_choose_state branch and dismissStateMenu keep this in step with their fragment
     * transactions.
     */
    private PopMenuFragment popMenuFragment;
    /**
     * True while the mask is visible. The ll_choose_state click uses it to decide between closing
     * and opening the state menu.
     */
    private boolean filterShowing = false;
    private Unbinder unbinder;

    /**
     * SchedulePresenter receives the whole Intent in initData, so these extras are how the
     * caller's values reach it.
     */
    public static void start(Activity activity, String employeeCode, String employeeName,
                             String status, String sheduleType,ReportFilter reportFilterTmp) {
        Intent intent = new Intent(activity, EmpOrDepScheduleListActivity.class);
        intent.putExtra("INTENT_PARAM_EMPCODE", employeeCode);
        intent.putExtra("INTENT_PARAM_TITLENAME", employeeName);
        intent.putExtra("INTENT_PARAM_STATUS", status);
        intent.putExtra("INTENT_PARAM_SCHEDULETYPE", sheduleType);
        intent.putExtra("INTENT_PARAM_SIFI", reportFilterTmp);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come first because initList and initListener use the bound rvList. initData
        // must run before them because it creates the presenter and adapter they use. Loading
        // starts only after both the list and the presenter are initialised.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_or_dep_schedule_list);
        unbinder = ButterKnife.bind(this);
        initData();
        initList();
        initListener();
        loadData();
    }

    private void loadData(){
        presenter.loadSchedules();
    }

    private void initData() {
        filterHolder = new FilterHolder();
        presenter = new SchedulePresenter(this, getIntent());
        // The adapter starts with an empty map and an empty label list; real data arrives later
        // through showSchedules.
        HashMap<Long, ArrayList<ScheduleEntity>> schedules = new HashMap<>();
        ArrayList<DateLabel> labels = new ArrayList<>();
        adapter = new ScheduleHeaderAdapter(this, schedules, labels);
    }

    @Override
    public void onDestroy() {
        // Tells the presenter the screen is going away before the activity's own teardown runs.
        presenter.onBack();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initListener() {
        stateMenuListener = new StateMenuListener();
        rvList.setOnItemClickListener(adapter);
    }

    private void initList() {
        rvList.setAdapter(adapter);
        adapter.setEditable(true);

        presenter.init();
    }


    @OnClick({R.id.top_left_imgBtn, R.id.ll_search, R.id.ll_choose_state, R.id.ll_search_people, R.id.bida_iv, R.id.sift_zhezhao})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imgBtn: {
                finish();
            }
            break;
            case R.id.bida_iv: {
                ArrayList<String> arrayList = new ArrayList<>();
                // Shares a one-element list that holds the presenter's employee code.
                arrayList.add(presenter.getEmployeeCode());
                ReportShareHelper.shareEmployeeCodes(this, arrayList);
            }
            break;
            case R.id.ll_choose_state: {
                // The mask is up, so this tap closes instead: it hides the mask, resets the arrow
                // and removes the menu.
                if (filterShowing) {
                    showFilterPage();
                    setStateArrow(tvState,false);
                    dismissStateMenu();
                } else {
                    setStateArrow(tvState,true);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.short_menu_pop_in,
                            R.anim.short_menu_pop_out);
                    // Any earlier menu is removed in the same transaction before a fresh instance
                    // replaces it, so popFragment never holds two menus.
                    if (popMenuFragment != null) {
                        transaction.remove(popMenuFragment);
                        popMenuFragment = null;
                    }
                    popMenuFragment = PopMenuFragment.getInstance();
                    // Menu items come from presenter.syncMenuChecked, so their checked marks
                    // reflect the presenter's current selection.
                    popMenuFragment.setData(filterHolder.getMenuItems(), 1, null, "state", 1);
                    ArrayList<Integer> ids = filterHolder.getSelectedStates();
                    // An empty selection is passed as null, the same as no selection. The cast
                    // picks the ArrayList overload of setSelectedIds for the null argument.
                    if (ids != null && ids.size() > 0) {
                        popMenuFragment.setSelectedIds(ids);
                    } else {
                        popMenuFragment.setSelectedIds((ArrayList<Integer>) null);
                    }
                    popMenuFragment.setListener(stateMenuListener);
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity's state has been saved, at the cost of the change not being
                    // restored.
                    transaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
                    showSiftMask();
                }
            }
            break;
            case R.id.ll_search_people: {
                // Closes any state menu, then reopens the presenter's filter. The mask is hidden
                // and then shown again, so it ends up visible with filterShowing set to true.
                dismissStateMenu();
                showFilterPage();
                presenter.reopenFilter();
                showSiftMask();
            }
            break;
            case R.id.ll_search: {
                // Passes the employee code and the presenter's report parameters on to the search
                // screen.
                ScheduleSearchActivity.start(this, presenter.getEmployeeCode(),presenter.getReportParam());
            }
            break;
            case R.id.sift_zhezhao: {
                // Tapping the mask itself closes both the mask and the state menu.
                showFilterPage();
                dismissStateMenu();
            }
            break;
            default:
                break;
        }
    }


    /**
     * Returns true only when a menu fragment was present and removed; the arrow is reset either
     * way.
     */
    private boolean dismissStateMenu() {
        boolean res = false;
        setStateArrow(tvState,false);
        if (popMenuFragment != null) {
            getSupportFragmentManager().beginTransaction().
                remove(popMenuFragment).commitAllowingStateLoss();
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            res = true;
        }
        return res;
    }

    /**
     * A flag of true gives the red up arrow with main_red text, used while the menu is open. False
     * gives the gray down arrow with the normal tab text colour.
     */
    private void setStateArrow(TextView tv, boolean flag) {
        Drawable up_down_state_arrow_drawable;
        if (flag) {
            up_down_state_arrow_drawable = getResources().getDrawable(R.drawable.public_icon_redup);
            tv.setTextColor(getResources().getColor(R.color.main_red));
        } else {
            up_down_state_arrow_drawable = getResources().getDrawable(R.drawable.arrow_gray_down);
            tv.setTextColor(getResources().getColor(R.color.tab_bar_text_normal));
        }
        // setCompoundDrawables draws with the drawable's own bounds, which start empty, so they
        // are set to the minimum size first. Without that the arrow would not appear.
        if(up_down_state_arrow_drawable != null){
            up_down_state_arrow_drawable.setBounds(0, 0,up_down_state_arrow_drawable.getMinimumWidth(), up_down_state_arrow_drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, up_down_state_arrow_drawable, null);
        }
    }

    @Override
    public void setFilterChecked(boolean checked) {
        if (checked) {
            if (filterRedDrawable == null) {
                filterRedDrawable = getResources().getDrawable(R.drawable.filter_red);
                filterRedDrawable.setBounds(0, 0, filterRedDrawable.getMinimumWidth(), filterRedDrawable.getMinimumHeight());
            }
            // The drawable padding value is in pixels.
            tvFilter.setCompoundDrawablePadding(5);
            tvFilter.setTextColor(Color.parseColor("#e15151"));
            tvFilter.setCompoundDrawables(filterRedDrawable, null, null, null);
        } else {
            if (filterGrayDrawable == null) {
                filterGrayDrawable = getResources().getDrawable(R.drawable.filter_gray);
                filterGrayDrawable.setBounds(0, 0, filterGrayDrawable.getMinimumWidth(), filterGrayDrawable.getMinimumHeight());
            }
            tvFilter.setCompoundDrawablePadding(5);
            tvFilter.setTextColor(Color.parseColor("#666666"));
            tvFilter.setCompoundDrawables(filterGrayDrawable, null, null, null);
        }
    }

    @Override
    public void showTimeFilter(String topString, String dateDesc) {
        topActivityName.setText(topString);
        tvDatedesc.setText(dateDesc);
    }

    @Override
    public void showLoading() {
        // Creates at most one dialog and shows it only while the activity is alive. It skips
        // show() when the dialog is already on screen, so repeated calls do not stack dialogs.
        if (isActivityAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String s) {
        // The error text is shown in the state label and replaces the current state description.
        tvState.setText(s);
    }

    @Override
    public void showFilterPage() {
        siftZhezhao.setVisibility(View.GONE);
        filterShowing = false;
    }

    @Override
    public void showSchedules(HashMap<Long, ArrayList<ScheduleEntity>> items, ArrayList<DateLabel> labels) {
        // On empty data, the first call only attaches ll_empty_root as the ListView's empty view
        // and keeps the layout's own content. Later calls switch it to the no-data image and text.
        // For example, after showEmptyView has set emptyView for a network error, a later empty
        // result takes the else branch and changes it to the no-data image and text.
        if(CollectionUtils.isEmpty(items)){
            if(emptyView == null){
                emptyView = findViewById(R.id.ll_empty_root);
                rvList.setEmptyView(emptyView);
            }else{
                ((ImageView)emptyView.findViewById(R.id.noimage)).setImageResource(R.drawable.android_novisit);
                ((TextView)emptyView.findViewById(R.id.tv_notip)).setText(R.string.meiyouzhaodaoxiangguanshuju);
            }
        }
        // The adapter receives the data even when it is empty, so the list clears and ListView
        // shows the attached empty view.
        adapter.setData(items, labels);
    }

    @Override
    public void showEmptyView() {
        // Only the first call sets up the empty view, with the network-error image and text. Once
        // emptyView exists, whether set here or by showSchedules, later calls change nothing.
        if (emptyView == null) {
            emptyView = findViewById(R.id.ll_empty_root);
            ((ImageView)emptyView.findViewById(R.id.noimage)).setImageResource(R.drawable.empty_net);
            ((TextView)emptyView.findViewById(R.id.tv_notip)).setText(R.string.net_error);
            rvList.setEmptyView(emptyView);
        }
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showToast(this,s);
    }

    /**
     * Counterpart of showFilterPage: shows the mask and marks it as showing.
     */
    private void showSiftMask(){
        siftZhezhao.setVisibility(View.VISIBLE);
        filterShowing = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started for a result are forwarded to the presenter, which decides
        // what the request code means.
        if (presenter != null) {
            presenter.onFilterResult(requestCode, resultCode, data);
        }
    }

    /**
     * Thin wrapper whose methods forward to the presenter. The state menu code goes through it to
     * read and set the selected state.
     */
    private class FilterHolder{
        private long timestamp = 0L;
        private List<ScheduleEntity> scheduleEntities = new ArrayList<>();
        private List<FilterItem> customers = new ArrayList<>();
        private boolean checked = false;
        private boolean enabled = true;

        public void setStateValue(String status){
            presenter.selectStatus(status);
        }

        public ArrayList<Integer> getSelectedStates() {
            return presenter.getCheckedIndexes();
        }

        public ArrayList<MenuItem> getMenuItems() {
            return presenter.syncMenuChecked();
        }
    }

    /**
     * Receives choices from the state menu opened in onClick.
     */
    private class StateMenuListener implements SelectionListener {
        @Override
        public void onIdsSelected(List<Integer> ids, int type) {
        }

        @Override
        public void onNameSelected(List names, String keyword, int type) {
            // Closes the mask and the menu first, whatever the type.
            showFilterPage();
            dismissStateMenu();
            // For type 1, names holds the display text at index 0 and the state value at index 1,
            // so it must contain at least two entries.
            if (type == 1) {
                String stateDesc = names.get(0).toString();
                String stateVal = names.get(1).toString();
                // When the cancel-work switch is off and value "1" is chosen, a hint toast
                // appears, but the selection is still applied and loaded below.
                if (!VisitSwitches.isCancelWorkShown() && "1".equals(stateVal)) {
                    ToastUtils.showToast(SOSApplication.getAppContext(), ResourceHelper.getString(R.string.please_open_show_cancel));
                }
                tvState.setText(stateDesc);
                filterHolder.setStateValue(stateVal);
                // Reloads with the new state now stored in the presenter.
                presenter.loadSchedules();
            }
        }

    }
}
