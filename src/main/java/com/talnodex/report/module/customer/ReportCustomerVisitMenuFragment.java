/*
 * Bottom menu for the customer-visit report that edits two fields of the shared filter: the time
 * range (this week or this month) and the customer level. The controls are filled from the filter
 * when the view is built. Nothing is written back until confirm, which marks the activity dirty,
 * saves, then hides. Tapping the level text opens ReportCustomerMenuListFragment in
 * R.id.list_content with this fragment as target, and the pick comes back through onActivityResult
 * into selectedType.
 */
package com.talnodex.report.module.customer;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.ReportLocationBaseFragment;

public class ReportCustomerVisitMenuFragment extends ReportLocationBaseFragment implements View.OnClickListener,
        View.OnTouchListener {
    private RadioGroup timeRadioGroup;
    private RadioButton radioFirst;
    private RadioButton radioSecond;
    private RelativeLayout timeLayout;
    private TextView customerText;

    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Level picked from the list but not yet saved. It is null until a pick arrives, and cancel
     * leaves it unsaved.
     */
    private CustomerType selectedType;
    private ReportCustomerMenuListFragment menuListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment_customer_visit, container, false);

        cancelButton = (TextView) view.findViewById(R.id.tv_menu_cancel);
        confirmButton = (TextView) view.findViewById(R.id.tv_menu_confirm);
        timeRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup2);
        radioFirst = (RadioButton) view.findViewById(R.id.radioGroup2_radio1);
        radioSecond = (RadioButton) view.findViewById(R.id.radioGroup2_radio2);
        timeLayout = (RelativeLayout) view.findViewById(R.id.rl_03);
        customerText = (TextView) view.findViewById(R.id.textView3_to);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        customerText.setOnClickListener(this);

        // Needs the views found above, so it must run after them.
        restoreSelection();

        return view;
    }

    private void restoreSelection() {
        // Any time other than this month's name, including null, selects the first (week) option.
        if (ReportFilter.getThisMonthName().equals(filter.time)) {
            checkRadio(2);
        } else {
            checkRadio(1);
        }

        if (!TextUtils.isEmpty(filter.customerlevel)) {
            customerText.setText(filter.customerlevel);
        }
    }

    /**
     * 1 checks the first radio and 2 the second; any other value changes nothing.
     */
    private void checkRadio(int i) {
        switch (i) {
            case 1:
                timeRadioGroup.check(radioFirst.getId());
                break;
            case 2:
                timeRadioGroup.check(radioSecond.getId());
                break;
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_cancel:
                hideWithDelay();
                break;

            case R.id.tv_menu_confirm:
                // Cancel skips both the dirty mark and the save, so the filter keeps its old
                // values.
                activity.markDirty();
                saveSelection();

                hideWithDelay();
                break;

            case R.id.textView3_to:
                openMenuList();
                break;
        }
    }

    private void saveSelection() {
        // 时间
        updateTime(timeRadioGroup.getCheckedRadioButtonId());

        // Without a pick in this session, the saved level is left as it was.
        if (selectedType != null) {
            filter.customerlevel = selectedType.getName();
        }

    }

    /**
     * Writes the time name for the checked radio into filter.time and returns whether it changed.
     * If no radio is checked (id -1), the week name is used. For example, if filter.time holds the
     * month name and the first radio is checked, the week name is written and true is returned.
     */
    private boolean updateTime(int selectedId) {
        boolean changed = false;
        String selectedName = ReportFilter.getThisWeekName();

        if (selectedId == radioFirst.getId()) {
            selectedName = ReportFilter.getThisWeekName();
        } else if (selectedId == radioSecond.getId()) {
            selectedName = ReportFilter.getThisMonthName();
        }

        if (!selectedName.equals(filter.time)) {
            changed = true;
            filter.time = selectedName;
        }

        return changed;
    }

    private void openMenuList() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        menuListFragment = new ReportCustomerMenuListFragment();
        // Request code 0 is what onActivityResult tests for.
        menuListFragment.setTargetFragment(this, 0);

        // 这里的 replace() 中的第一个参数必须是 child 的容器
        // 这里的 replace Tag 参数，为这个 fragment 命名，再次获取 fragment 时使用
        ft.setCustomAnimations(R.animator.short_menu_pop_right_in, R.animator.short_menu_pop_right_out);
        ft.replace(R.id.list_content, menuListFragment, "menuListFragment");

        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost of the transaction being lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data updates the pick. The shown text changes at once, but
        // the filter waits for confirm.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            selectedType = data.getParcelableExtra("ReportCustomerMenuListFragment");

            if (selectedType != null) {
                customerText.setText(selectedType.getName());
            }
        }

    }

    @Override
    public void addHideOperations(FragmentTransaction ft) {
        // The menu itself slides in and out from the bottom, while the level list uses the
        // right-side animations.
        ft.setCustomAnimations(R.animator.short_menu_pop_bottom_in, R.animator.short_menu_pop_bottom_out);
    }

    @Override
    public void onDelayedHide() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
