/*
 * Opens the in-app ImageSelectorActivity once storage permission is granted and sends each path it
 * returns as a separate image message. The picker is launched with request code 6.
 * onActivityResult reads the string array extra all_path, and sendImages sends the paths in array
 * order, then refreshes the conversation and posts one IMAGE send event for the whole batch.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.InteractionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.picselect.ImageSelectorActivity;

import java.util.List;

public class ImageFunction extends ChatInteractAction<Object> {
    public ImageFunction(ChatUser user, ChatHost container) {
        super(user,container);
    }

    @Override
    public void run() {
        PermissionHelper.requestPermissionsInFragment(getContainer().getFragmentManager(), PermissionConstants.STORAGE,
                new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                Intent intent = new Intent(getContainer().getContext(), ImageSelectorActivity.class);
                getContainer().startActivityForResult(intent, 6);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                showPermissionDenied();
            }
        }, "storage_tag");
    }

    private void showPermissionDenied() {
        ToastUtil.showToast(getContainer().getContext(), ResourceHelper.getString2(R.string.huoququanxianshibai));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 6 is handled; the selected paths come from the
        // all_path extra of the returned intent.
        if(resultCode == Activity.RESULT_OK && requestCode == 6) {
            sendImages(data.getStringArrayExtra("all_path"));
        }
    }

    private void sendImages(String[] paths) {
        // When ObjectUtils.isEmpty reports the array empty, nothing is sent and no event is
        // posted.
        if (!ObjectUtils.isEmpty(paths)) {
            for (int k = 0; k < paths.length; k++) {
                String path = paths[k];
                // Group status comes from comparing the chat type with ChatType.GROUP, and 0 is
                // passed as the second argument for every image.
                MessageSendHelper.INSTANCE.getMessageSender().sendImageMessage(path, 0, getUser().getChatId(), getUser().getChatType() == ChatType.GROUP);
            }
            // The conversation update and the send event run once after the loop, so three
            // selected images give three messages but one event.
            MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
            MessageSendHelper.INSTANCE.postSendEvent(getType());
        }
    }

    public InteractionType getType() {
        return InteractionType.IMAGE;
    }
}
