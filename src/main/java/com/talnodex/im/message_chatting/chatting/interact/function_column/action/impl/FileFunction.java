/*
 * Lets the user pick any openable file through the system content picker and send it as a file
 * message. run requests storage permission, then launches ACTION_GET_CONTENT with request code 7.
 * onActivityResult takes the returned Uri, and sendFile resolves it to a local path only to
 * validate it; the message itself is sent from the Uri. No state is kept between the two calls.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.InteractionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.utils.UriPathUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;

import java.io.File;
import java.util.List;

public class FileFunction extends ChatInteractAction<Object> {
    public FileFunction(ChatUser user, ChatHost container ) {
        super(user,container);
    }

    @Override
    public void run() {
        PermissionHelper.requestPermissionsInFragment(getContainer().getFragmentManager(), PermissionConstants.STORAGE,
                new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Code 7 ties the result back to the check in onActivityResult.
                getContainer().startActivityForResult(intent, 7);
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
        if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            // A null intent or a null Uri means nothing was picked, so nothing is sent and no
            // message is shown.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    sendFile(uri);
                }
            }
        }
    }

    private void sendFile(Uri uri) {
        // A null path ends the method silently, with no toast and no send.
        String filePath = UriPathUtil.getPath(getContainer().getContext(), uri);
        if (filePath != null) {
            File file = new File(filePath);
            // Missing and zero-length files are rejected with separate toasts; only a file with at
            // least one byte reaches the send.
            if (!file.exists()) {
                Toast.makeText(getContainer().getContext(), getContainer().getContext().getResources().getString(R.string.File_does_not_exist), Toast.LENGTH_SHORT).show();
                return;
            } else if (file.length() == 0){
                Toast.makeText(getContainer().getContext(), getContainer().getContext().getResources().getString(R.string.The_file_cannot_by_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            // The original Uri, not filePath, is passed to the sender, so the path serves only for
            // the checks above.
            MessageSendHelper.INSTANCE.getMessageSender().sendFileMessage(getContainer().getContext(), uri, getUser().getChatId(), getUser().getChatType().isGroup());
            MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
            MessageSendHelper.INSTANCE.postSendEvent(getType());
        }
    }

    public InteractionType getType() {
        return InteractionType.FILE;
    }
}
