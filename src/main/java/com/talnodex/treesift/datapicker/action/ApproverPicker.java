/*
 * Returns the selected members' ids to the calling activity and closes the picker, titling the
 * page with the restored "actionName" value when one is present. refreshPage and hideList both end
 * the same way.
 */
package com.talnodex.treesift.datapicker.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class ApproverPicker extends MemberPickerAction {
    private String actionName = "";

    @Override
    public void onRestoreState(Bundle data) {
        super.onRestoreState(data);
        // getString returns null when the key is absent; getPageName treats null and "" alike and
        // falls back to the resource string.
        actionName = data.getString("actionName");
    }

    @Override
    public String getPageName() {
        return TextUtils.isEmpty(actionName) ? ResourceHelper.getString2(R.string.shenpiren) : actionName;
    }

    @Override
    public boolean isChecked() {
        getActivity().finish();
        return true;
    }

    @Override
    public void refreshPage() {
        String memberIds = getSelectedMemberIds();
        Intent data = new Intent();
        data.putExtra("members", memberIds);
        // Result code 10 with the ids under "members"; hideList routes here too, so the list
        // handed to hideList is never sent.
        getActivity().setResult(10, data);
        getActivity().finish();
    }

    @Override
    public void hideList(List<MenuItem> items) {
        refreshPage();
    }
}
