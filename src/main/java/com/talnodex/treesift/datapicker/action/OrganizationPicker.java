/*
 * Shows a list headed by the user's enterprise name, where the search hook opens IMSearchActivity
 * with "search_organization" and the view-click hook clears the presenter. Tapping an item without
 * children opens ContactInfoActivity for the employee whose user code equals the item's code.
 */
package com.talnodex.treesift.datapicker.action;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.view.impl.IMSearchActivity;
import com.talnodex.widget.popMenu.entity.MenuItem;

public class OrganizationPicker extends BasePicker {
    @Override
    public boolean isAttached() {
        Intent intent = new Intent(getActivity(), IMSearchActivity.class);
        intent.putExtra("search_what", "search_organization");
        getActivity().startActivity(intent);
        // Returns true once the search activity has been started.
        return true;
    }

    @Override
    public void onViewClicked(View v) {
        presenter.clearAll();
    }

    @Override
    public String getPageName() {
        return UserInfo.getUserInfo().getEntName();
    }

    @Override
    public void onItemClicked(View v, int position, MenuItem model) {
        try {
            // Items with children are ignored here.
            if (!model.isHasChild()) {
                Intent intent1 = new Intent(getActivity(), ContactInfoActivity.class);
                intent1.putExtra("im_contact_id",
                        EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, model.getCode()).getUid());
                getActivity().startActivity(intent1);
            }
        } catch (Exception e) {
            // Any exception, including one from a failed employee lookup, is printed and no page
            // opens.
            e.printStackTrace();
        }

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isListEmpty() {
        return true;
    }
}
