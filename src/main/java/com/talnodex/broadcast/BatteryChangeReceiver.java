/*
 * On any received broadcast, creates a low-battery reminder card if four conditions hold: the user
 * is logged in, GPS is enabled, the employee-location permission is granted, and the last known
 * location passes the location filter. The card is serialized with Gson, its content object is
 * rewritten as a JSON string field, and the result is saved through CardManager. A static
 * timestamp allows at most one card every five minutes per process.
 */
package com.talnodex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.LocationUtil;
import com.ixnofen.location.filter.LocationFilter;
import com.ixnofen.soslocation.LocationProvider;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryChangeReceiver extends BroadcastReceiver {
    /**
     * Static, so the five-minute limit is shared by all instances in the process; starting at 0
     * lets the first qualifying broadcast alert.
     */
    private static long lastAlertTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isAllow = AuthorityManager.getInstance().isAllowed("M_EMPLOYEE_LOCATION");
        if (ApiUrls.isLoggedIn() && LocationUtil.isGpsEnabled() && isAllow) {
            if (LocationFilter.isValidLocation(LocationProvider.getLastLocation(context))) {
                long now = System.currentTimeMillis();
                if (now - lastAlertTime >= 300000) { //300s==5mins
                    lastAlertTime = now;
                    // The returned card is ignored; the save already happens inside
                    // buildBatteryAlert.
                    buildBatteryAlert();
                }
            }
        }
    }

    /**
     * #build card
     */
    private ImCard buildBatteryAlert() {
        ImCard card = new ImCard();
        card.setCode(UUID.randomUUID().toString());
        card.setUid(UserInfo.getUserInfo().getUid());
        card.setMsgtype("oa");
        card.setCreateon(System.currentTimeMillis());
        card.setAction("10");
        card.getContent().setHead(ResourceHelper.getString2(R.string.dingweitixing));
        card.setType(10004);
        card.getContent().setType(10004);
        card.getContent().getBody().setTitle(ResourceHelper.getString2(R.string.shoujidianliangguodi));
        card.getContent().getBody().setContent(ResourceHelper.getString2(R.string.qingbaochijishichongdian));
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
            // content is stored as a string rather than a nested object, e.g. {"content":{...}}
            // becomes {"content":"{...}"}.
            jsonObj.put("content", temp);
            target = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null if the JSON step fails, and that null is what saveCardFromJson then receives.
        return target;
    }
}
