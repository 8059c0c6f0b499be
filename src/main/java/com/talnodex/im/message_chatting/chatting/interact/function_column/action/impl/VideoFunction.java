/*
 * Lets the user pick a video in VideoListActivity and send it as a video message. run asks for
 * storage and camera permissions in one combined request and starts the list with request code 1.
 * onActivityResult hands the result intent to sendVideo, which reads the path extra and drops it
 * if the file is missing. Otherwise it sends the video, refreshes the conversation and posts a
 * VIDEO send event.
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
import com.talnodex.im.video_list.VideoListActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoFunction extends ChatInteractAction<Object> {
    public VideoFunction(ChatUser user, ChatHost container) {
        super(user,container);
    }

    @Override
    public void run() {
        List<String> permissions = new ArrayList<>();
        // Storage entries come first, then camera, and both go into one array, so a single
        // callback reports the combined outcome.
        permissions.addAll(Arrays.asList(PermissionConstants.STORAGE));
        permissions.addAll(Arrays.asList(PermissionConstants.CAMERA));
        PermissionHelper.requestPermissionsInFragment(getContainer().getFragmentManager(), permissions
                .toArray(new String[0]), new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                Intent intent = new Intent(getContainer().getContext(), VideoListActivity.class);
                getContainer().startActivityForResult(intent, 1);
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
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            sendVideo(data);
        }
    }

    private void sendVideo(Intent data) {
        if (data != null) {
            int duration = data.getIntExtra("dur", 0);
            String videoPath = data.getStringExtra("path");
            // A path whose file no longer exists ends the send silently, with no toast.
            if (!new File(videoPath).exists()) {
                return;
            }
            // Only the path is supplied; the next two arguments are null, and group status comes
            // from comparing with ChatType.GROUP.
            MessageSendHelper.INSTANCE.getMessageSender().sendVideoMessage(videoPath, null, null, getUser().getChatId(),
                    getUser().getChatType() == ChatType.GROUP);
            MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
            MessageSendHelper.INSTANCE.postSendEvent(getType());
        }
    }

    public InteractionType getType() {
        return InteractionType.VIDEO;
    }
}
