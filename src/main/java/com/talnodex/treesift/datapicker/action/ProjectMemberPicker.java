/*
 * Returns the selected member ids under "members" with result code 10 and closes the page when it
 * is asked to refresh.
 */
package com.talnodex.treesift.datapicker.action;

import android.content.Intent;
import android.os.Bundle;

public class ProjectMemberPicker  extends MemberPickerAction {
    private String projectMembers;

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        projectMembers = savedInstanceState.getString("project_members");
    }

    @Override
    public void refreshPage() {
        String members = getSelectedMemberIds();
        Intent intent = new Intent();
        intent.putExtra("members", members);
        getActivity().setResult(10, intent);
        getActivity().finish();
    }
}
