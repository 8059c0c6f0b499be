/*
 * Action for creating schedules from a chat. run reuses or creates a ScheduleSelectDialogFragment,
 * whose arguments come from the chat and the optional message set through setData. It shows the
 * fragment and posts a send event tagged EXECUTE_SHEDULE. For group chats the arguments carry a
 * project group's code and a comma-joined list of member employee codes; a text message supplies
 * the note and the items AtChatManager extracts. When onActivityResult receives request code 10
 * with data, each returned ScheduleEntity is sent as a card message and the conversation is
 * refreshed.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.im.SmartMessageHelper;
import com.talnodex.im.group.data.GroupRepository;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.InteractionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.message_chatting.chatting.interact.widget.ScheduleSelectDialogFragment;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.MemberInfo;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.view.mention.AtChatManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.ScheduleEntity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程
 */
public class ScheduleAction extends ChatInteractAction<EMMessage> {

    ScheduleSelectDialogFragment dialogFragment;

    public ScheduleAction(ChatUser user, ChatHost container) {
        super(user, container);
    }

    @Override
    public void run() {
        dialogFragment = (ScheduleSelectDialogFragment) getContainer().getFragmentManager().findFragmentByTag("tag_schedule_fragment");
        // A fragment found by tag is reused with its earlier arguments, so a message set since
        // then does not reach it while that fragment still exists.
        if (dialogFragment == null) {
            dialogFragment = (ScheduleSelectDialogFragment) ScheduleSelectDialogFragment.createFragment(ScheduleSelectDialogFragment.class, buildScheduleArguments(getData()));
        }

        FragmentManager fragmentManager = getContainer().getFragmentManager();
        // Shown under the same tag that the lookup above uses.
        dialogFragment.show(fragmentManager, "tag_schedule_fragment");
        MessageSendHelper.INSTANCE.postSendEvent( getType());
    }

    /**
     * 构建日程选择Fragment的Bundle
     */
    private Bundle buildScheduleArguments(EMMessage msg) {
        String projectCode;
        String projectEmployeeList;
        ScheduleSelectDialogFragment.ScheduleSelectArgsBuilder argsBuilder = new ScheduleSelectDialogFragment.ScheduleSelectArgsBuilder();
        if (getUser().getChatType().isGroup()) {//适配项目群项目信息
            IMGroup group = SOSApplication.getInstance().getGroupMap().get(getUser().getChatId());
            // Null unless the group is known, flagged as a project group, and has a non-empty
            // code.
            projectCode = group != null && group.isProjectGroup() && !TextUtils.isEmpty(group.getCode()) ? group.getCode() : null;
            projectEmployeeList = buildApproverCodes(getUser().getChatId());
            argsBuilder.setProjectCode(projectCode);
            argsBuilder.setProjectEmployeeList(projectEmployeeList);
        }
        argsBuilder.setExternalTitle(getContainer().getContext().getResources().getString(R.string.qunchengyuan));
        if (msg != null && MessageTypeResolver.getInstance().matchesMessageType(msg, "0")) {
            String textMessage = ((EMTextMessageBody) msg.getBody()).getMessage();
            argsBuilder.setExecs(AtChatManager.getInstance().getAtMenuItems(msg));
            argsBuilder.setNote(textMessage);
        }

        // Matches the request code 10 that onActivityResult checks; changing one without the other
        // means schedule results are no longer handled.
        argsBuilder.setRequestCode(10);
        return argsBuilder.toBundle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is passed on but never checked, so any result whose data carries a non-empty
        // entity list gets sent.
        if (requestCode == 10) {
            if (data != null) {
                handleScheduleResult(data, resultCode);
            }
        }
    }

    public void handleScheduleResult(Intent data, int resultCode) {
        ArrayList<ScheduleEntity> arrayList = (ArrayList<ScheduleEntity>) data.getSerializableExtra("entity");

        if (arrayList == null || arrayList.size() == 0) {
            return;
        }

        // One card message is sent per entity, in list order, and a single conversation update
        // follows the loop.
        for (int k = 0, len = arrayList.size(); k < len; k++) {
            ScheduleEntity schedule = arrayList.get(k);
            String mMsgContent = SmartMessageHelper.buildScheduleCardContent(schedule);
            MessageSendHelper.INSTANCE.getMessageSender().sendCardMessage(mMsgContent, schedule.getDescribe(), getUser().getChatId(), getUser().getChatType().isGroup());
        }

        MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
    }

    private String buildApproverCodes(String chatId) {
        GroupRepository repository = new GroupRepository();
        List<MemberInfo> list = repository.getMemberList(chatId);
        EmployeeRepository employeeRepository = DepartmentProviderFactory.createEmployeeRepository();

        StringBuilder builder = new StringBuilder();
        // Commas are added by member index, not by matched employee, so a member with no match
        // leaves an empty slot. For example, members A (code E1), B (no match) and C (E3) give
        // E1,,E3.
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Each group member's user id is looked up as a mobile number in the employee
                // repository.
                Employee employee = employeeRepository.findByMobile(list.get(i).getUserId());
                if (employee != null) {
                    builder.append(employee.getCode());
                }
                if (i != size - 1) {
                    builder.append(",");
                }
            }

        }
        return builder.toString();
    }

    public InteractionType getType() {
        return InteractionType.EXECUTE_SHEDULE;
    }
}
