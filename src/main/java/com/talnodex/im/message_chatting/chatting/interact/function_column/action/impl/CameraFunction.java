/*
 * Lets the user take a photo with the system camera and send it as an image message in the current
 * chat. run asks for the camera permission, picks a directory, builds a timestamped JPEG path in
 * photoFile and launches the capture intent with that path as output under request code 9.
 * onActivityResult later reads the same photoFile, so that field is the only state carrying the
 * target path between the two calls. If the capture succeeded and the file exists, the file may be
 * added to the media index and is then handed to sendPhoto.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.PhotoLocationChecker;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.InteractionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.CommonUtils;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.List;

public class CameraFunction extends ChatInteractAction<Object> {
    /**
     * Target file for the pending capture. It is null until permission is first granted and is
     * replaced on each run, so only the latest prepared path is checked when a result arrives.
     */
    private File photoFile;
    public CameraFunction(ChatUser user, ChatHost container) {
        super(user,container);
    }

    @Override
    public void run() {
        PermissionHelper.requestPermissionsInFragment(getContainer().getFragmentManager(), PermissionConstants.CAMERA,
                new PermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                showPermissionDenied();
            }

            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                // Without mounted external storage there is nowhere to write the photo, so the
                // flow stops with a short toast and photoFile keeps whatever value it had before.
                if(!ImMessageUtil.isExternalStorageMounted()){
                    Toast.makeText(getContainer().getContext(), R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
                    return;
                }
                // PhotoLocationChecker decides between the app's own chatPic directory and the
                // PathUtil image path, and the same check decides later whether the media scan
                // runs.
                File dir = PhotoLocationChecker.canUsePhotoLocation()?ApiUrls.getOrCreateDir("chatPic"):PathUtil.getInstance().getImagePath();
                // The millisecond timestamp in the name keeps successive captures from overwriting
                // each other.
                photoFile = new File(dir, "talnodex_" + System.currentTimeMillis() + ".jpg");
                photoFile.getParentFile().mkdirs();
                // The camera writes the full image to EXTRA_OUTPUT instead of returning it in the
                // result intent, which is why onActivityResult ignores data and looks at
                // photoFile. Request code 9 must match the check there.
                getContainer().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(photoFile)), 9);
            }
        }, "camera_tag");
    }

    private void showPermissionDenied() {
        ToastUtil.showToast(getContainer().getContext(), ResourceHelper.getString2(R.string.huoququanxianshibai));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both a success result and request code 9 are required; results for other codes belong to
        // other launches and are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            // Skips sending when no path was ever prepared or nothing was written to it.
            if (photoFile != null && photoFile.exists()) {
                if (PhotoLocationChecker.canUsePhotoLocation()) {
                    //update local image gallery
                    CommonUtils.scanMediaFile(photoFile.getAbsolutePath());
                }
                sendPhoto(photoFile.getAbsolutePath());
            }
        }
    }
    /**
     * Sends the file as an image message with 0 as the second argument, then refreshes the
     * conversation and posts a CAMERA send event.
     */
    private void sendPhoto(String filePath) {
        MessageSendHelper.INSTANCE.getMessageSender().sendImageMessage(filePath, 0, getUser().getChatId(), getUser().getChatType().isGroup());
        MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
        MessageSendHelper.INSTANCE.postSendEvent(getType());
    }

    public InteractionType getType() {
        return InteractionType.CAMERA;
    }
}
