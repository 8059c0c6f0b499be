package com.talnodex.im.utils;

import android.app.Activity;

import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.visit.ScheduleNavigator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Opens the visit that a work card of a message points at: the executed visit of its
 * "exeScheduleId" extension (type 1), else the scheduled visit of its detail id (type 0).
 */
public class VisitLauncher {

    private final ImCard.OaCard card;

    private VisitLauncher(ImCard.OaCard card) {
        this.card = card;
    }

    public static VisitLauncher fromMessage(ImCard.OaCard card) {
        return new VisitLauncher(card);
    }

    public void launchVisit(Activity activity) {
        Map ext = card.getExt();
        Object executed = ext == null ? null : ext.get("exeScheduleId");
        JSONObject times = new JSONObject();
        if (ext != null && ext.get("startTime") != null) {
            try {
                times.put("startTime", String.valueOf(ext.get("startTime")));
                times.put("endTime", String.valueOf(ext.get("endTime")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (executed != null) {
            ScheduleNavigator.startDetail(activity, executed.toString(), 1, times.toString());
        } else {
            ScheduleNavigator.startDetail(activity, card.getDetailId(), 0, times.toString());
        }
    }
}
