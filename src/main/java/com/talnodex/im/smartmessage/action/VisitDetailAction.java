/*
 * Opens the visit or field-work schedule detail when a card is tapped. It passes a JSON string
 * holding the card code and, when present, the time window from the card's extension map.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.visit.ScheduleNavigator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitDetailAction extends BaseCard {

    public VisitDetailAction(MessageEntity messageEntity) {
        super(messageEntity);
    }

    public VisitDetailAction(ImCard messageEntity) {
        super(messageEntity);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // Cards of type 9 get only the base click handling and open nothing.
        if (9 != card.getType()) {
            String exeScheduleId = null;
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("cardCode", card.getCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //外勤id或拜访id
            if (card.getContent().getExt() != null) {
                try {
                    Map ext = card.getContent().getExt();
                    exeScheduleId = (String) ext.get("exeScheduleId");
                    // putOpt skips null values, so a missing endTime is simply left out. A
                    // non-String exeScheduleId throws ClassCastException before this point; it is
                    // caught, the time window is dropped and the visit detail opens.
                    if (ext.get("startTime") != null) {
                        jsonObject.putOpt("startTime", ext.get("startTime"));
                        jsonObject.putOpt("endTime", ext.get("endTime"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty exeScheduleId opens the detail by the content's detailId as type 0;
            // otherwise exeScheduleId is opened as type 1.
            if (TextUtils.isEmpty(exeScheduleId)) {
                //拜访详情
                ScheduleNavigator.startDetail(context, card.getContent().getDetailId(), 0, jsonObject.toString());
            } else {
                //外勤详情
                ScheduleNavigator.startDetail(context, exeScheduleId, 1, jsonObject.toString());
            }
        }

    }
}
