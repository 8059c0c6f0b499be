package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.location.page.LocationAlertActivity;

/**
 * 类说明：开始 坐标上传的 消息
 */

public class LocationNoTraceAction extends BaseCard {
    public LocationNoTraceAction(MessageEntity entity) {
        super(entity);

    }

    public LocationNoTraceAction(ImCard mImCard) {
        super(mImCard);

    }


    @Override
    public void onClick(Context context) {
        super.onClick(context);

        Intent i = new Intent();
        i.setClass(context, LocationAlertActivity.class);
        i.putExtra("type", 10007);
        // key_no_trace_time is read from ext as a String and sent as an Integer extra. When ext is
        // null or has no such entry, the extra is left out.
        if (card.getContent().getExt() != null && card.getContent().getExt().get("key_no_trace_time") != null)
            i.putExtra("key_no_trace_time", Integer.valueOf((String) card.getContent().getExt().get("key_no_trace_time")));
        context.startActivity(i);
    }

}
