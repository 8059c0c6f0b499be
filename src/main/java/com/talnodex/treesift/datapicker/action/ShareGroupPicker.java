/*
 * Returns a share target to the caller with result code 1, either as "userId" for a single picked
 * member or as "groupId" for a group. Several picked members start group creation, and the new id
 * arrives later through onEventMainThread. The showProgress override opens GroupListActivity with
 * request code 1, and a group chosen there returns its "chatId" through onActivityResultHandled.
 * Every success path sets the result and finishes.
 */
package com.talnodex.treesift.datapicker.action;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.group.view.impl.GroupListActivity;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.log.Logs;
import com.talnodex.messages.CreateGroupMessage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ShareGroupPicker extends MemberPickerAction {

    /**
     * Log tag used only by onEventMainThread.
     */
    private static final String TAG2 = ShareGroupPicker.class.getSimpleName();

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public void showProgress() {
        Intent intent = new Intent(getActivity(), GroupListActivity.class);
        // hideOtherCompanyGroup is inherited and passed through unchanged.
        intent.putExtra("shareactivity_hide_othercompany_group", hideOtherCompanyGroup);
        intent.putExtra("action", "share");
        getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public void onEventMainThread(CreateGroupMessage createGroupMessage) {
        Logs.debug(TAG2, "createGroupMessage:" + createGroupMessage.getStatus());
        // The progress dialog is dismissed for every status, before the status is checked.
        DialogManager.getInstance(getActivity()).dismissProgressDialog();
        // Status 1 returns the group id and finishes; status 2 shows a toast and leaves the picker
        // open; any other status leaves this object registered.
        switch (createGroupMessage.getStatus()) {
            case 1:
                Logs.info(TAG2, "create group success!");
                EventBus.getDefault().unregister(this);
                Intent intent = new Intent();
                intent.putExtra("groupId", createGroupMessage.getGroupId());
                getActivity().setResult(1, intent);
                getActivity().finish();
                break;
            case 2:
                Logs.info(TAG2, "create group fail!");
                EventBus.getDefault().unregister(this);
                Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.chuangjianqunzushibai_qingjiancha), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void refreshPage() {
        List<MenuItem> allItems = presenter.getAllItems();
        if (!CollectionUtils.isEmpty(allItems)) {
            if (allItems.size() == 1) {
                Intent intent = new Intent();
                intent.putExtra("userId", allItems.get(0).getUid());
                getActivity().setResult(1, intent);
                getActivity().finish();
            } else {
                String memberIds = getSelectedMemberIds();
                if (!TextUtils.isEmpty(memberIds)) {
                    Logs.info("IM", "creating group");
                    // Registration comes before createGroup, so the outcome can reach
                    // onEventMainThread; the picker stays open until then.
                    EventBus.getDefault().register(this);
                    DialogManager.getInstance(getActivity())
                            .showProgress(getActivity().getString(R.string.common_please_later),
                                    ResourceHelper.getString2(R.string.zhengzaichuangjianqunzu___));
                    GroupOperationHandler.createGroup(getActivity(), memberIds);
                }
            }
        }
    }


    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        // Calling super first lets BasePicker handle request 1001.
        super.onActivityResultHandled(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // A null Intent does nothing, and the result code itself is not checked.
                if (data != null) {
                    String chatId = data.getStringExtra("chatId");
                    if (!TextUtils.isEmpty(chatId)) {
                        Intent intent = new Intent();
                        intent.putExtra("groupId", chatId);
                        getActivity().setResult(1, intent);
                        getActivity().finish();
                    } else {
                        // An empty chatId shows a toast and keeps the picker open.
                        ToastUtil.showLongToast(getActivity(), ResourceHelper.getString2(R.string.xuanzedequnidbucunzai));
                    }
                }
                break;
        }
    }
}
