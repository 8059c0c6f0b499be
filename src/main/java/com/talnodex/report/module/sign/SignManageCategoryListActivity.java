/*
 * Shows the employees of one attendance status for a department and day, and lets the user switch
 * the status from a drop-down under the title. Intent extras supply the department code, the day,
 * the status list and the starting index. The chosen status key and the day go to
 * AttendListPresenter, whose showSummary or showError callbacks fill or clear the embedded list
 * fragment and toggle the no-data view. Tapping the title opens a PopMenuFragment; a choice
 * arrives in onNameSelected, which updates the title and status and reloads. The share button
 * sends the static reportEmployees list, and the search button passes the department, day and
 * status to the search screen.
 */
package com.talnodex.report.module.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.sign.presenter.AttendListPresenter;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.report.module.sign.entity.EmployeeInfo;
import com.talnodex.report.module.sign.entity.EmployeeList;
import com.talnodex.report.module.sign.view.SignMapView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到分类列表
 */

public class SignManageCategoryListActivity extends BaseActivity  implements View.OnClickListener, SignMapView,SelectionListener {

    /**
     * Last list delivered by the presenter; the fragment receives this same list object, so
     * clearing it there empties it here too.
     */
    private List<EmployeeInfo> employees;
    private RelativeLayout titleContainer;
    private TextView titleView;
    private FrameLayout noDataLayout;
    private TextView backButton;
    @AuthorityRulesAnd({
            @AuthorityRule(action = "CREATE", value = "F_BIDA"),
            @AuthorityRule(value = "M_BIDA")
    })
    private ImageView bida_iv;
    // 分享集合
    public static ArrayList<ReportEmployee> reportEmployees = new ArrayList<>();
    //打开列表
    private ImageView moreIcon;
    /**
     * Display text of the current status; it is matched against CommunicateInfo.value to mark the
     * menu selection and to look up the status key.
     */
    private String categoryTitle;
    /**
     * Status options from the intent; value is shown to the user, and key is the status sent to
     * the presenter.
     */
    private ArrayList<CommunicateInfo> communicateInfos;
    private PopMenuFragment popMenuFragment;
    private FragmentTransaction fragmentTransaction;
    private View maskView;
    /**
     * Type of the pop menu that is currently open, 0 when none is open; showPopMenu closes the
     * menu instead of reopening it when asked for the same type.
     */
    private int selectedMenuType;
    private SignManageCategoryListFragment listFragment;
    private String deptCode,day;
    private String attendStatus;
    private AttendListPresenter presenter;

    @Override
    public void initLayout() {

        setContentView(R.layout.activity_signcategory_employeestatus);

        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.categorydetail_title);
        titleContainer = (RelativeLayout) findViewById(R.id.categorydetail_titlecontainer);
        titleContainer.setOnClickListener(this);
        maskView = findViewById(R.id.sift_zhezhao);
        maskView.setOnClickListener(this);
        moreIcon = (ImageView) findViewById(R.id.categorydetail_titlemore);

        noDataLayout = (FrameLayout) findViewById(R.id.layout_no_data);

        bida_iv = (ImageView) findViewById(R.id.bida_iv);
        bida_iv.setVisibility(View.VISIBLE);
        bida_iv.setOnClickListener(this);

        ImageView search = (ImageView) this.findViewById(R.id.search_iv);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(this);
        // Extras must be read before initFragment, which sets the title from categoryTitle and
        // passes day to a new fragment.
        readIntentExtras();
        initFragment();
        refreshAuthority();

    }

    private void initFragment() {
        titleView.setText(categoryTitle);
        // Reuses a fragment the manager already holds, for example after the activity is
        // recreated, so a second copy is not added.
        listFragment = (SignManageCategoryListFragment) getSupportFragmentManager().findFragmentById(R.id.employee_fragment);
        if (listFragment == null) {
            listFragment = new SignManageCategoryListFragment();
            Bundle bundle = new Bundle();
            // The fragment reads this under the key dataStr and hands it to its adapter.
            bundle.putString("dataStr",day);
            listFragment.setArguments(bundle);
        }

        if (!listFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.employee_fragment, listFragment).commitAllowingStateLoss();
        }
        // initListeners calls this presenter, so it only works once initLayout has reached this
        // point.
        presenter = new AttendListPresenter(this);

    }

    @Override
    public void initListeners() {
        // Also called after a menu selection to reload with the new attendStatus; the last
        // argument is passed as null.
        presenter.loadAttendList(day,deptCode,attendStatus,null);

    }
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        deptCode = bundle.getString("deptCode");
        day = bundle.getString("day");
        // Bundle.getInt returns 0 when the key is missing, so the first status is used by default.
        int index = bundle.getInt("selecte_pos");
        communicateInfos = (ArrayList<CommunicateInfo>) bundle.getSerializable("attendStatusList");
        // With no status list, categoryTitle and attendStatus stay null and the title is left
        // empty.
        if (!CollectionUtils.isEmpty(communicateInfos)) {
                CommunicateInfo attendItem = communicateInfos.get(index);
                categoryTitle = attendItem.value;
                attendStatus = attendItem.key;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_imgBtn) {
            goBack();
        } else if (id == R.id.categorydetail_titlecontainer) {
            if (!CollectionUtils.isEmpty(communicateInfos)) {
                ArrayList<MenuItem> menuItems = new ArrayList<>();
                // Collects the index of the option whose value equals the current title; for
                // example, options A, B, C with title B give selected ids [1].
                ArrayList<Integer> mSelectedIds = new ArrayList<Integer>(1);
                int i = 0;
                for (CommunicateInfo attendItem : communicateInfos) {
                    menuItems.add(new MenuItem(false,attendItem.value,null));
                    if (categoryTitle.equals(attendItem.value)){
                        mSelectedIds.add(i);
                    }
                    i++;
                }
                // The arrow points up while the menu is open; hidePopMenu sets it back down.
                moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.figures_customer_up));
                // Menu type 1 identifies the status menu; a second tap on the title while it is
                // open closes it through the toggle in showPopMenu.
                showPopMenu(menuItems, 1, null, "category", mSelectedIds, 1);
            }
        } else if (id == R.id.sift_zhezhao) {
            hidePopMenu();
        } else if (id == R.id.bida_iv) {
            ReportShareHelper.shareEmployees(this, reportEmployees);
        } else if (id == R.id.search_iv) {
            Intent intent = new Intent(this, SignManageListSearchActivity.class);
            intent.putExtra("deptCode",deptCode);
            intent.putExtra("day",day);
            intent.putExtra("attendStatus",attendStatus);
            startActivity(intent);
        }
    }

    protected void goBack() {
        finish();
    }

    protected void showPopMenu(ArrayList<MenuItem> mMenuArray, int nowSelectedIndex,
                               SparseArray<Integer> existMenuSelectIds, String path,
                               ArrayList<Integer> mSelectedIds, int menuType) {
        // The same type already open means this call acts as a close.
        if (selectedMenuType == menuType) {
            hidePopMenu();
            return;
        }
        selectedMenuType = menuType;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, 0);
        if (popMenuFragment == null) {
            popMenuFragment = new PopMenuFragment();
            popMenuFragment.setData(mMenuArray, nowSelectedIndex, existMenuSelectIds, path, menuType);
            if (mSelectedIds == null) {
                popMenuFragment.setSelectedIds((ArrayList<Integer>) null);
            } else {
                popMenuFragment.setSelectedIds(mSelectedIds);
            }
            popMenuFragment.setListener(this);
            fragmentTransaction.add(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
            maskView.setVisibility(View.VISIBLE);
        } else {
            // An open menu of another type is removed and replaced by a fresh fragment with the
            // new data in one transaction.
            fragmentTransaction.remove(popMenuFragment);
            popMenuFragment = new PopMenuFragment();
            popMenuFragment.setData(mMenuArray, nowSelectedIndex, existMenuSelectIds, path, menuType);
            if (mSelectedIds == null) {
                popMenuFragment.setSelectedIds((ArrayList<Integer>) null);
            } else {
                popMenuFragment.setSelectedIds(mSelectedIds);
            }
            popMenuFragment.setListener(this);
            fragmentTransaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only if a menu was open. Resetting selectedMenuType to 0 lets the next
     * showPopMenu open a menu instead of toggling it closed.
     */
    protected boolean hidePopMenu() {
        boolean flag = false;

        if (popMenuFragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(popMenuFragment).commitAllowingStateLoss();
            moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.figures_customer_down));
            maskView.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            selectedMenuType = 0;
            flag = true;
        }

        return flag;
    }

    @Override
    public void onNameSelected(List names, String path, int menuType) {
        // Closes the menu first, which also restores the down arrow and hides the mask.
        hidePopMenu();
        Logs.debug("SignManageCategoryActivity---getValue", names.get(0) + "-----------------" + path + "-------" + menuType);

        if (menuType == 1) {
            categoryTitle = (String) names.get(0);
            titleView.setText(categoryTitle);
            // Finds the key for the chosen text; if no option matches, the title changes but
            // attendStatus keeps its previous value.
            for (CommunicateInfo attendItem : communicateInfos) {
                if (categoryTitle.equals(attendItem.value)) {
                    attendStatus = attendItem.key;
                    break;
                }
            }
            // Reloads with the new status; the results arrive through showSummary or showError.
            initListeners();
        }
    }

    @Override
    public void onIdsSelected(List<Integer> idList, int selectedDivisionRelationLevel) {

    }

    @Override
    public void showSummary(EmployeeList employeeList) {
        employees = employeeList.getEmployeeList();
        // A null or empty list shows the no-data layout, but the list is still passed to the
        // fragment.
        updateEmptyState(employees);
        refreshList();
    }

    private void refreshList() {
        listFragment.setEmployees(employees);
        listFragment.refreshAdapter();
    }

    @Override
    public void showError(String desc) {
        // Clears the fragment's list in place, which is also this activity's employees list when
        // one was loaded.
        listFragment.clearEmployees();
        updateEmptyState(null);
        ToastUtils.showToast(this, desc);
    }

    private void updateEmptyState(List<EmployeeInfo> employees) {
        if (CollectionUtils.isEmpty(employees)) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the static list that the share button sends; because it is static, it outlives this
     * activity and is shared by every instance.
     */
    public static void setEmployees(ArrayList<ReportEmployee> employees) {
        reportEmployees = employees;
    }
}
