/*
 * On each broadcast, posts a LocationChangedEvent to the default EventBus, then checks whether the
 * network location provider is disabled. If so, an alert needs four more conditions: the user is
 * logged in, GPS is enabled, the employee-location permission is granted, and the last known
 * location is valid. The alert builds a location-failure card, rewrites its content object as a
 * JSON string, and saves it through CardManager, at most once per second per process. Any
 * exception on this path is caught and only printed.
 */
package com.talnodex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.LocationUtil;
import com.ixnofen.location.filter.LocationFilter;
import com.ixnofen.soslocation.LocationProvider;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationChangedReceiver extends BroadcastReceiver {
    private static long lastAlertTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isNetWorkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            LocationChangedEvent event = new LocationChangedEvent();
            // Posted before the provider check, so subscribers hear of every broadcast whether or
            // not an alert follows.
            EventBus.getDefault().post(event);


            if (!isNetWorkEnable) {
                Logs.error("LocationChangedReceiver", "~~~~provider failed");
                boolean isAllow = AuthorityManager.getInstance().isAllowed("M_EMPLOYEE_LOCATION");

                if (ApiUrls.isLoggedIn() && LocationUtil.isGpsEnabled() && isAllow) {
                    Logs.error("LocationChangedReceiver", lastAlertTime + "");
                    if (LocationFilter.isValidLocation(LocationProvider.getLastLocation(context))) {
                        long now = System.currentTimeMillis();
                        // Only a one-second gap, against five minutes in BatteryChangeReceiver;
                        // each class keeps its own static timestamp.
                        if (now - lastAlertTime >= 1000) {
                            lastAlertTime = now;
                            buildAlert();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * #build card
     */
    private ImCard buildAlert() {
        // Type 10003 is set on both the card and its content, with location-failure texts;
        // otherwise the card matches the battery card.
        ImCard card = new ImCard();
        card.setCode(UUID.randomUUID().toString());
        card.setUid(UserInfo.getUserInfo().getUid());
        card.setMsgtype("oa");
        card.setCreateon(System.currentTimeMillis());
        card.setAction("10");
        card.getContent().setHead(ResourceHelper.getString2(R.string.dingweitixing));
        card.setType(10003);
        card.getContent().setType(10003);
        card.getContent().getBody().setTitle(ResourceHelper.getString2(R.string.dingweishibai));
        card.getContent().getBody().setContent(ResourceHelper.getString2(R.string.nindegpsyiguanbi_));
        CardManager.saveCardFromJson(toJsonWithContent(card));
        return card;
    }

    private String toJsonWithContent(ImCard card) {
        Gson gson = new Gson();
        ImCard card_temp = card;
        String src = gson.toJson(card_temp);
        String target = null;
        try {
            JSONObject jsonObj = new JSONObject(src);
            String temp = jsonObj.getJSONObject("content").toString();
            jsonObj.remove("content");
            // content becomes a string field, e.g. {"content":{...}} to {"content":"{...}"}; a
            // JSONException leaves null for saveCardFromJson.
            jsonObj.put("content", temp);
            target = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return target;
    }
}
