/*
 * Returns the selected members' uids, comma-joined, under "members" with result code 10 and then
 * finishes. hideList takes the same path through refreshPage.
 */
package com.talnodex.treesift.datapicker.action;

import android.content.Intent;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class DeptMembersResultAction extends MemberPickerAction {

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
}
