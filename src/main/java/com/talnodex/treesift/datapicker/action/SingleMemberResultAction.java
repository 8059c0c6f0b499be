/*
 * A tap on any row ends the picker, returning that item's code as "resultMember" with result code
 * 60066.
 */
package com.talnodex.treesift.datapicker.action;

import android.content.Intent;
import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

public class SingleMemberResultAction extends MemberPickerAction {

    @Override
    public void onItemClicked(View parentView, int position, MenuItem itemClicked) {
        // Requires a non-null itemClicked, since its code is read without a check.
        Intent data = new Intent();
        data.putExtra("resultMember",itemClicked.getCode());
        getActivity().setResult(60066, data);
        getActivity().finish();
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }
}
