/*
 * Collects member uids for a new group chat and passes them to GroupOperationHandler.createGroup
 * off the main thread. refreshPage does the work, and hideList simply delegates to it. The
 * EventBus subscription made here is answered and released by the inherited onEventMainThread
 * handler, which closes the progress dialog.
 */
package com.talnodex.treesift.datapicker.action;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

import de.greenrobot.event.EventBus;
import io.reactivex.schedulers.Schedulers;

public class AddGroupMemberAction extends MemberPickerAction {

    @Override
    public String getPageName() {
        return ResourceHelper.getString2(R.string.tianjiachengyuan);
    }

    @Override
    public boolean isListEmpty() {
        return false;
    }

    @Override
    public void refreshPage() {
        // With an empty selection nothing happens, so no progress dialog or EventBus subscription
        // is left behind.
        final List<MenuItem> selectedItems = presenter.getSelectedItems();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            // Registration comes before the request starts so that the group-creation message
            // cannot arrive while nobody is listening.
            EventBus.getDefault().register(this);
            DialogManager.getInstance(getActivity())
                    .showProgress(getActivity().getString(R.string.common_please_later), ResourceHelper.getString2(R.string.zhengzaichuangjianqunzu___));
            // 网络操作
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // Visible items are appended first and selected items second. No
                    // de-duplication is done, so a uid present in both lists appears twice.
                    List<MenuItem> checkedItems = presenter.getVisibleItems();
                    StringBuilder builder = new StringBuilder();
                    if (!CollectionUtils.isEmpty(checkedItems)) {
                        for (MenuItem item : checkedItems) {
                            builder.append(",").append(item.getUid());
                        }
                    }
                    for (MenuItem item : selectedItems) {
                        builder.append(",").append(item.getUid());
                    }
                    String memberIds = builder.toString();
                    // Every uid is written with a leading comma, so one leading comma is dropped.
                    // For example, visible [u1] and selected [u2, u3] give ",u1,u2,u3", which
                    // becomes "u1,u2,u3".
                    if (memberIds.startsWith(",")) {
                        memberIds = memberIds.substring(1, memberIds.length());
                    }
                    if (!TextUtils.isEmpty(memberIds)) {
                        Logs.info("IM", "creating group");
                        GroupOperationHandler.createGroup(getActivity(), memberIds);
                    }
                }
            });
        }
    }

    @Override
    public void hideList(List<MenuItem> items) {
        refreshPage();
    }
}
