/*
 * Returns the picked member ids to the calling screen, with a delete flag. onRestoreState sets the
 * three flags, and refreshPage then decides whether the result is sent. That decision compares how
 * many items the presenter holds with how many comma-separated codes the "delMembers" text has. In
 * delete mode, when those counts match, only a project picker returns its result. A non-project
 * picker shows an alert and stays open, and every other case returns at once.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.ResourceHelper;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.Arrays;
import java.util.List;

public class MemberPickerActivity extends MemberPickerAction {

    /**
     * Delete mode; it is also sent back to the caller under the "delete" extra.
     */
    private boolean isDelete;
    private boolean isDeleteCommon;
    private boolean isProject;

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Each flag falls back to false when its key is missing from the bundle.
        isDelete = savedInstanceState.getBoolean("delete", false);
        isDeleteCommon = savedInstanceState.getBoolean("deleteCommon",false);
        isProject= savedInstanceState.getBoolean("mIsProject",false);
    }


    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void refreshPage() {

        // Only the sizes of the two lists are compared, not their codes. For example, 3 held items
        // and a delMembers text of "a,b,c" set removeAll, even if the codes differ.
        List<MenuItem> selectedList = presenter.getAllItems();
        // the delete list shows the members given in delMembers
        List<String> rawList = Arrays.asList(getLocalizedText("delMembers").split(","));
        boolean removeAll = false;
        if(!CollectionUtils.isEmpty(selectedList)
                &&!CollectionUtils.isEmpty(rawList)
                &&selectedList.size()==rawList.size()){
            removeAll = true;
        }

        if(isDelete && removeAll){
            // In project mode the result is returned even when every listed member would be
            // removed.
            if(isProject){
                Intent intent = new Intent();

                String ids = getSelectedMemberIds();
                intent.putExtra("members", ids);
                intent.putExtra("delete",isDelete);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }else {
                // The activity is not finished here, so the user stays in the picker and can
                // change the selection.
                DialogManager.getInstance(getActivity()).showSimpleAlert(ResourceHelper.getString2(R.string.wenxintishi),
                        ResourceHelper.getString2(R.string.zuishaoxuyaoyigegenjinren));
            }

        }else{
            // The result carries the ids from getSelectedMemberIds under "members" and the delete
            // flag under "delete".
            Intent intent = new Intent();
            String ids = getSelectedMemberIds();
            intent.putExtra("members", ids);
            intent.putExtra("delete",isDelete);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    }
}
