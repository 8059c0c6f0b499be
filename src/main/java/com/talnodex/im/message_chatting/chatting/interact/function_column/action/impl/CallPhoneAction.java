/*
 * Action that places a phone call. run requests the call permission through the host's fragment
 * manager under the tag phone_tag. On grant it dials the String set through setData as a tel: URI,
 * started through the host; on denial it shows a failure toast.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;

import java.util.List;

/**
 * 语音通话-拨打电话
 */
public class CallPhoneAction extends ChatInteractAction<String> {
    public CallPhoneAction(ChatUser user, ChatHost container) {
        super(user, container);
    }

    @Override
    public void run() {
        PermissionHelper.requestPermissionsInFragment(getContainer().getFragmentManager(), PermissionConstants.CALL_PHONE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                // The number is read when permission is granted, not when run starts, so a setData
                // call in between changes the number dialled; a null number produces the URI
                // tel:null.
                String phoneNumber = getData();
                // ACTION_CALL dials at once rather than opening the dialer, which is why the grant
                // has to come first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                getContainer().startActivity(intent);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                showPermissionDenied();
            }

            private void showPermissionDenied() {
                ToastUtil.showToast(getContainer().getContext(), ResourceHelper.getString2(R.string.huoququanxianshibai));
            }
        }, "phone_tag");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
