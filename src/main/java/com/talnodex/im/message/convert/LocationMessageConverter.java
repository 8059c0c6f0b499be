/*
 * Builds a type "5" record from a location body: longitude, latitude and address are copied into a
 * LocationEntity, which is stored as a JSON tree under "location" in the extension map.
 */
package com.talnodex.im.message.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.im.send.data.entity.LocationEntity;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

class LocationMessageConverter extends BaseMessageConverter {
    private static final String TAG = CustomMessageConverter.class.getSimpleName();

    @Override
    MessageInfo createMessageInfo(EMMessage emMessage) {
        MessageInfo info = new MessageInfo();
        info.setType("5");
        EMLocationMessageBody body = (EMLocationMessageBody) emMessage.getBody();
        LocationEntity entity = new LocationEntity();
        entity.setLongitude(body.getLongitude());
        entity.setLatitude(body.getLatitude());
        entity.setAddress(body.getAddress());
        Map<String, JsonElement> extension = new HashMap<>();
        try {
            // The extension map holds JsonElement values, so the entity goes through Gson twice:
            // first to a JSON string, then back into a tree; any failure is printed and leaves the
            // key out.
            String locationStr = new Gson().toJson(entity);
            extension.put("location", new Gson().fromJson(locationStr, JsonElement.class));
        } catch (Exception e){
            e.printStackTrace();
        }
        info.setExtention(extension);
        return info;
    }

}
