/*
 * Returns the selected member uids to the caller and checks clicks on the current user's own row.
 * refreshPage and hideList both send the comma-joined uids under "members" with result code 10 and
 * finish. onRestoreState reads whether self-deletion is allowed.
 */
package com.talnodex.treesift.datapicker.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.data.UserInfo;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class DeleteSelfAction extends MemberPickerAction {
    /**
     * Defaults to true, both here and when the bundle lacks "PARAM_CAN_DELETE_SELF".
     */
    boolean canDeleteSelf = true;
    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        canDeleteSelf = bundle.getBoolean("PARAM_CAN_DELETE_SELF", true);
    }

    @Override
    public void refreshPage() {
        String memberIds = getSelectedMemberIds();
        Intent newintent = new Intent();
        newintent.putExtra("members", memberIds);
        getActivity().setResult(10, newintent);
        getActivity().finish();
    }


    @Override
    public void hideList(List<MenuItem> items) {
        refreshPage();
    }

    @Override
    public void onItemClicked(View parentView, int position, MenuItem itemClicked) {
        if (itemClicked != null) {
            String code = itemClicked.getCode();
            // Matches when the clicked code equals the current user's employee code and
            // self-deletion is turned off.
            if (code != null && code.equals(UserInfo.getUserInfo().getEmpCode()) && !canDeleteSelf) {
                return;
            }
        }
    }
}
