/*
 * Location-reminder card: a click opens LocationAlertActivity with type 10006.
 * createLocationAlertCard builds a matching local card with a random code, the current user's uid
 * and the current time, then saves it through CardManager and returns it. toJsonString is what
 * produces the text handed to saveCardFromJson.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.location.page.LocationAlertActivity;
import com.talnodex.mgm.jdy.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明： 定位提醒的消息
 */

public class LocationAlertAction extends BaseCard {
    public LocationAlertAction(MessageEntity entity) {
        super(entity);

    }

    public LocationAlertAction(ImCard mImCard) {
        super(mImCard);

    }


    @Override
    public void onClick(Context context) {
        super.onClick(context);
        Intent i = new Intent();
        i.setClass(context, LocationAlertActivity.class);
        i.putExtra("type", 10006);
        context.startActivity(i);
    }

    public static ImCard createLocationAlertCard() {
        ImCard imCard = new ImCard();
        imCard.setCode(UUID.randomUUID().toString());
        imCard.setUid(UserInfo.getUserInfo().getUid());
        imCard.setMsgtype("oa");
        imCard.setCreateon(System.currentTimeMillis());
        imCard.setAction("10");
        imCard.getContent().setHead(ResourceHelper.getString2(R.string.dingweitixing));
        // Type 10006 is set on both the card and its content, and matches the type extra that
        // onClick sends.
        imCard.setType(10006);
        imCard.getContent().setType(10006);
        imCard.getContent().getBody().setTitle(ResourceHelper.getString2(R.string.qingbaochiwangluotongchang));
        imCard.getContent().getBody().setContent(ResourceHelper.getString2(R.string.nindewangluohuanjing));
        CardManager.saveCardFromJson(toJsonString(imCard));
        return imCard;

    }


    /**
     * 序列化卡片, content 字段以字符串形式保存
     */
    public static String toJsonString(ImCard imCard) {
        // Gson writes content as a nested object, which the steps below turn into a string.
        Gson gson = new Gson();
        String message = gson.toJson(imCard);

        JSONObject jsonObject = null;
        String jsonString = null;
        try {
            jsonObject = new JSONObject(message);
            JSONObject js_content = jsonObject.getJSONObject("content");
            jsonObject.remove("content");
            // content becomes its own string form, e.g. {"content":{"type":10006}} becomes
            // {"content":"{\"type\":10006}"}.
            jsonObject.put("content", js_content.toString());
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            // On a JSON failure the stack trace is printed and null is returned, so the caller's
            // saveCardFromJson receives null.
            e.printStackTrace();
        }
        return jsonString;

    }
}
