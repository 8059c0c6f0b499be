/*
 * Lets the user choose a place on CustomerMapActivity and sends it as a location message. run
 * requests location permission and starts the map screen with request code 8. onActivityResult
 * passes the result intent to sendLocation, which reads the result_poi Parcelable and converts its
 * coordinates from GCJ-02 to WGS-84. It sends them with the place name, then refreshes the
 * conversation and posts a LOCATION send event.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.InteractionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.CoordinateUtil;

import java.util.List;

public class LocationFunction extends ChatInteractAction<Object> {
    public LocationFunction(ChatUser user, ChatHost container) {
        super(user,container);
    }

    @Override
    public void run() {
        PermissionHelper.requestPermissionsInFragment(getContainer().getFragmentManager(), PermissionConstants.LOCATION,
                new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                Intent intent = new Intent(getContainer().getContext(), CustomerMapActivity.class);
                getContainer().startActivityForResult(intent, 8);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                showPermissionDenied();
            }
        }, "location_tag");
    }

    private void showPermissionDenied() {
        ToastUtil.showToast(getContainer().getContext(), ResourceHelper.getString2(R.string.huoququanxianshibai));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 8) {
            // data may be null here; sendLocation checks it before reading the extra.
            sendLocation(data);
        }
    }

    private void sendLocation(Intent data) {
        if (data != null) {
            Poi poi = data.getParcelableExtra("result_poi");
            // The picked point is treated as GCJ-02 and converted to WGS-84 before sending, so the
            // message carries WGS-84 latitude and longitude. Sending the raw values would place
            // the point off by the offset between the two systems.
            MapPoint mapPoint = CoordinateUtil.gcj02ToWgs84(poi.getLatitude(), poi.getLongitude());
            double latitude = mapPoint.getLatitude();
            double longitude = mapPoint.getLongitude();
            // The place name is what goes out as the address text.
            String locationAddress = poi.getName();
            MessageSendHelper.INSTANCE.getMessageSender().sendLocationMessage(latitude, longitude, locationAddress, getUser().getChatId(), getUser().getChatType().isGroup());
            MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
            MessageSendHelper.INSTANCE.postSendEvent(getType());
        }
    }

    public InteractionType getType() {
        return InteractionType.LOCATION;
    }
}
