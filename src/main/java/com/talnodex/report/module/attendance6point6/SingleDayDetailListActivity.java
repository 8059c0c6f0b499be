/*
 * Lists the employees in one attendance status for one day and department. From here the user can
 * switch status from a drop-down under the title, share the listed employee codes, or open a
 * keyword search over the same day, department and status. initLayout reads the intent extras,
 * picks the starting status by key, attaches the list fragment and creates the presenter.
 * initListeners then fetches rows through the presenter, which answers through showList or
 * showError. Switching status maps the chosen label back to its key and fetches again; the
 * drop-down is a PopMenuFragment shown over a mask view.
 */
package com.talnodex.report.module.attendance6point6;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.talnodex.report.module.attendance6point6.model.EmployeeAttendanceReport;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SingleDayDetailListActivity extends BaseActivity
    implements View.OnClickListener, AttendanceListPresenter.ListView2, SelectionListener {
  private TextView backButton;
  private TextView titleView;
  @AuthorityRulesAnd({
      @AuthorityRule(action = "CREATE", value = "F_BIDA"),
      @AuthorityRule(value = "M_BIDA")
  })
  private ImageView bida_iv;
  private ImageView moreIcon;
  private RelativeLayout titleContainer;
  private SignDayDetailListFragment listFragment;
  private AttendanceListPresenter presenter;
  private PopMenuFragment popMenuFragment;
  private View maskView;
  /**
   * Each entry pairs a key, used when fetching, with a label, shown in the title and in the menu.
   */
  private ArrayList<CommunicateInfo> statusList;
  private FragmentTransaction transaction;

  private String selectedTitle;
  private String selectedKey;
  private String deptCode;
  private List<EmployeeAttendanceReport> dataList;
  private FrameLayout noDataLayout;
  /**
   * This is 0 while the drop-down is closed and 1 while the status menu is open; showPopMenu
   * compares it with its flag to decide whether to open or close.
   */
  private int menuPosition;
  private long day;

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_signcategory_employeestatus);
    backButton = (TextView) this.findViewById(R.id.top_left_imgBtn);
    backButton.setOnClickListener(this);
    titleView = (TextView) this.findViewById(R.id.categorydetail_title);
    titleContainer = (RelativeLayout) this.findViewById(R.id.categorydetail_titlecontainer);
    titleContainer.setOnClickListener(this);
    maskView = this.findViewById(R.id.sift_zhezhao);
    maskView.setOnClickListener(this);
    moreIcon = (ImageView) this.findViewById(R.id.categorydetail_titlemore);
    noDataLayout = (FrameLayout) this.findViewById(R.id.layout_no_data);
    bida_iv = (ImageView) findViewById(R.id.bida_iv);
    bida_iv.setVisibility(View.VISIBLE);
    bida_iv.setOnClickListener(this);

    ImageView search_iv = (ImageView) findViewById(R.id.search_iv);
    search_iv.setVisibility(View.VISIBLE);
    search_iv.setOnClickListener(this);

    // initData must run before initFragment, because initFragment puts day into the fragment
    // arguments and shows selectedTitle as the title.
    initData();

    initFragment();

    // This runs last, after every view field, including the annotated bida_iv, has been assigned.
    refreshAuthority();
  }

  private void initFragment() {
    titleView.setText(selectedTitle);
    // After the activity is recreated, the fragment manager may already hold the list fragment, so
    // that instance is reused rather than added a second time.
    listFragment = (SignDayDetailListFragment) getSupportFragmentManager().findFragmentById(R.id.employee_fragment);
    if (listFragment == null) {
      listFragment = new SignDayDetailListFragment();
      Bundle bundle = new Bundle();
      bundle.putLong("dataStr",day);
      listFragment.setArguments(bundle);
    }
    if (!listFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction().add(R.id.employee_fragment, listFragment).commitAllowingStateLoss();
    }
    // The presenter is created here, so initListeners, which fetches through it, only works after
    // initLayout has run.
    presenter = new AttendanceListPresenter(this);
  }

  @Override
  public void initListeners() {
    // No keyword is passed here; the search screen passes one in this same position.
    presenter.fetchList(day, deptCode, selectedKey, null);
  }

  private void initData() {
    Bundle bundle = getIntent().getExtras();
    deptCode = bundle.getString("deptCode");
    day = bundle.getLong("day");
    // The starting status is matched by key. If pos equals the key of a list entry, selectedTitle
    // and selectedKey take that entry's label and key; if no key matches, both stay null.
    String pos = bundle.getString("selecte_pos");

    statusList = (ArrayList<CommunicateInfo>)bundle.getSerializable("attendStatusList");
    if(!CollectionUtils.isEmpty(statusList)){
      for (CommunicateInfo info : statusList) {
        if(info.key.equals(pos)){
          selectedTitle = info.value;
          selectedKey = info.key;
          break;
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.top_left_imgBtn) {
      goBack();
    } else if (id == R.id.categorydetail_titlecontainer) {
      if (!CollectionUtils.isEmpty(statusList)) {
        ArrayList<MenuItem> menuData = new ArrayList<>();
        ArrayList<Integer> selecteTitlesPosition = new ArrayList<>(1);
        int index = 0;
        for (CommunicateInfo status : statusList) {
          menuData.add(new MenuItem(false, status.value, null));
          // This marks the index of each entry whose label equals the current title, so the menu
          // opens with the current status selected.
          if (selectedTitle.equals(status.value)) {
            selecteTitlesPosition.add(index);
          }
          index++;
        }
        Drawable drawablePressed = getResources().getDrawable(R.drawable.figures_customer_up);
        moreIcon.setImageDrawable(drawablePressed);
        // chooseType 1 tells onNameSelected that the answer is a status label. Flag 1 is the value
        // menuPosition holds while this menu is open, so a second tap on the title closes it.
        showPopMenu(menuData, 1, null, "category", selecteTitlesPosition, 1);
      }
    } else if (id == R.id.sift_zhezhao) {
      hidePopMenu();
    } else if (id == R.id.bida_iv) {
      // Sharing waits until a list has arrived; the codes follow the list's order.
      if(dataList != null){
        ArrayList<String> codeList = new ArrayList<>();
        for (EmployeeAttendanceReport employeeAttendanceReport : dataList) {
          codeList.add(employeeAttendanceReport.getEmpCode());
        }
        ReportShareHelper.shareEmployeeCodes(SingleDayDetailListActivity.this, codeList);
      }
    } else if (id == R.id.search_iv) {
      // selectedKey is sent as attendStatus so the search stays within the current status.
      Intent intent = new Intent(SingleDayDetailListActivity.this, SingleDayDetailListSearchActivity.class);
      intent.putExtra("deptCode", deptCode);
      intent.putExtra("day", day);
      intent.putExtra("attendStatus", selectedKey);
      startActivity(intent);
    }
  }

  protected void goBack() {
    finish();
  }


  protected void showPopMenu(ArrayList<MenuItem> menuData, int chooseType, SparseArray<Integer> selectedGroupPosition, String code, ArrayList<Integer> selecteChildrenPosition, int flag) {
    // A call with the flag that is already open closes the menu instead of opening it. For
    // example, the first title tap moves menuPosition from 0 to 1 and opens the menu; the next tap
    // sees 1 and hides it, which resets menuPosition to 0.
    if (menuPosition == flag) {//hide pop when click self
      hidePopMenu();
      return;
    }
    menuPosition = flag;
    // A new menu fragment is built every time, so data and selection from an earlier opening do
    // not carry over.
    transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.short_menu_pop_in, 0);
    if (popMenuFragment == null) {
      popMenuFragment = new PopMenuFragment();
      popMenuFragment.setData(menuData, chooseType, selectedGroupPosition, code, flag);
      if (selecteChildrenPosition == null) {
        popMenuFragment.setSelectedIds((ArrayList<Integer>) null);
      } else {
        popMenuFragment.setSelectedIds(selecteChildrenPosition);
      }
      popMenuFragment.setListener(this);
      transaction.add(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
      // The mask catches taps outside the menu, and its click handler calls hidePopMenu.
      maskView.setVisibility(View.VISIBLE);
    } else {
      // The old menu is removed and replaced in the same transaction, so only one menu fragment
      // occupies the container.
      transaction.remove(popMenuFragment);
      popMenuFragment = new PopMenuFragment();
      popMenuFragment.setData(menuData, chooseType, selectedGroupPosition, code, flag);
      if (selecteChildrenPosition == null) {
        popMenuFragment.setSelectedIds((ArrayList<Integer>) null);
      } else {
        popMenuFragment.setSelectedIds(selecteChildrenPosition);
      }
      popMenuFragment.setListener(this);
      transaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
      maskView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns true only when a menu was open and has now been removed.
   */
  protected boolean hidePopMenu() {
    if (popMenuFragment != null) {
      transaction = getSupportFragmentManager().beginTransaction();
      transaction.remove(popMenuFragment).commitAllowingStateLoss();
      Drawable drawable = getResources().getDrawable(R.drawable.figures_customer_down);
      moreIcon.setImageDrawable(drawable);
      maskView.setVisibility(View.GONE);
      PopMenuFragment.clearInstance();
      popMenuFragment = null;
      // Resetting menuPosition lets the next title tap open the menu again.
      menuPosition = 0;
      return true;
    }
    return false;
  }


  @Override
  public void onNameSelected(List selectedValues, String groupValues, int chooseType) {
    // The menu is closed before the new choice is applied.
    hidePopMenu();
    Logs.debug("SignManageCategoryActivity---getValue", selectedValues.get(0) + "-----------------" + groupValues + "-------" + chooseType);
    if (chooseType == 1) {
      selectedTitle = (String) selectedValues.get(0);
      titleView.setText(selectedTitle);
      // The chosen label is turned back into a key: the first status whose label matches supplies
      // the key used for the new fetch.
      for (CommunicateInfo info : statusList) {
        if(selectedTitle.equals(info.value)){
          selectedKey = info.key;
          break;
        }
      }
      initListeners();
    }
  }

  @Override
  public void onIdsSelected(List<Integer> selectedIds, int type) {
  }

  private void refreshFragment(){
    listFragment.setData ( dataList );
    listFragment.refresh();
  }

  @Override
  public void showList(List<EmployeeAttendanceReport> list) {
    // The list is kept for sharing. The same list object goes to the fragment, so a later
    // showError, which clears the fragment's list, empties it here as well.
    dataList = list;
    updateNoDataView(dataList);
    refreshFragment();
  }

  @Override
  public void showError(String err) {
    // Rows from the previous fetch are cleared, so a failed fetch does not leave old results under
    // the current title.
    listFragment.clearData();
    updateNoDataView(null);
    ToastUtils.showToast(SingleDayDetailListActivity.this,err);
  }

  private void updateNoDataView(List<EmployeeAttendanceReport> dataList){
    if(CollectionUtils.isEmpty(dataList)){
      noDataLayout.setVisibility(View.VISIBLE);
    }else{
      noDataLayout.setVisibility(View.GONE);
    }
  }
}
