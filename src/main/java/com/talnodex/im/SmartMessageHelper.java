/*
 * Serializes schedule entities into IM card JSON and routes a tapped IM card to the matching
 * detail screen. openMessageDetail checks the card's type predicates in a fixed order, and only
 * the first matching branch runs. Most branches pass the content's detailId to an activity or
 * navigator.
 */
package com.talnodex.im;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.log.Logs;
import com.talnodex.plugin.PluginManager;
import com.talnodex.purchase_sale_stock.promotion.PromotionDetailsActivtiy;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.userdefined.daily.DailyDetailActivity;
import com.talnodex.userdefined.notice.NoticeDetailActivity;
import com.talnodex.util.StringUtils;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

public class SmartMessageHelper {

    /**
     * The timestamp is the current time with milliseconds zeroed. Any failure is logged and yields
     * an empty string.
     */
    public static String buildScheduleCardJson(ScheduleEntity entity) {
        String content = "";
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.set(Calendar.MILLISECOND, 0);
            content = ImCard.toJson(entity.toNewCardJson(calendar.getTimeInMillis()));
        } catch (Exception e) {
            Logs.error("card", Log.getStackTraceString(e));
        }

        return content;
    }

    public static String buildScheduleCardContent(ScheduleEntity entity) {
        String content = "";
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.set(Calendar.MILLISECOND, 0);
            content = ImCard.toJson(entity.toNewCardJson(calendar.getTimeInMillis(), true));
            // If the card JSON has no "content" key, the exception leaves `content` holding the
            // full card JSON rather than an empty string.
            content = new JSONObject(content).getString("content");
        } catch (Exception e) {
            Logs.error("card", Log.getStackTraceString(e));
        }

        return content;
    }

    public static void openMessageDetail(Activity context, ImCard imCard) {
        if (imCard.isSchedule()) {
            String detailId = null;
            JSONObject json = new JSONObject();
            Map<String, Object> ext = null;
            if (imCard.getContent() != null) {
                if (imCard.getContent().getExt() != null) {
                    ext = imCard.getContent().getExt();
                }
            }
            if (ext != null) {
                try {
                    // An "exeScheduleId" in ext takes priority and opens with type 1. Otherwise
                    // the content's detailId is used with type 0.
                    if (ext.get("exeScheduleId") != null) {
                        detailId = ext.get("exeScheduleId").toString();
                    }
                    // endTime is read only when startTime exists. If endTime is null, the caught
                    // exception leaves startTime in the JSON without endTime.
                    if (ext.get("startTime") != null) {
                        json.putOpt("startTime", ext.get("startTime").toString());
                        json.putOpt("endTime", ext.get("endTime").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int type = 1;
            // With neither an ext id nor any content, nothing is opened. With no times, the
            // navigator receives "{}".
            if (TextUtils.isEmpty(detailId)) {
                if (imCard.getContent() == null) {
                    return;
                }
                type = 0;
                detailId = imCard.getContent().getDetailId();
            }
            ScheduleNavigator.startDetail(context, detailId, type, json.toString());
        } else if (imCard.isNotice()) {
            // This branch and those below assume getContent() is non-null.
            Intent intent = new Intent(context, NoticeDetailActivity.class);
            intent.putExtra("detailId", imCard.getContent().getDetailId());
            context.startActivity(intent);
        } else if (imCard.isLog() || imCard.isExamine()) {
            if (imCard.isLog()) {
                // Log cards open the daily detail with previous/next navigation turned off and the
                // card head as title.
                Intent logDetailIntent = new Intent();
                logDetailIntent.setClass(context, DailyDetailActivity.class);
                logDetailIntent.putExtra("logType", "logDetail");
                logDetailIntent.putExtra("detailId", imCard.getContent().getDetailId());
                logDetailIntent.putExtra("title", imCard.getContent().getHead());
                logDetailIntent.putExtra("isShowNextOrPre", false);
                context.startActivity(logDetailIntent);
            } else if (imCard.isExamine()) {
                Intent examineDetailIntent = new Intent();
                examineDetailIntent.setClass(context, ApprovesDetailActivity.class);
                examineDetailIntent.putExtra("detailId", imCard.getContent().getDetailId());
                context.startActivity(examineDetailIntent);
            }
        } else if (imCard.isFollowRecord()) {
            // Only the body title and text are passed; the other two arguments are empty strings.
            CustomerFollowDetailActivity.start(
                    context,
                    "",
                    imCard.getContent().getBody().getTitle(),
                    imCard.getContent().getBody().getContent(),
                    ""
            );
        } else if (imCard.isTemplateShare()) {
            // message_url is appended directly to the plugin host, so it must already start with
            // any separator it needs.
            String str = imCard.getContent().getMessage_url();
            PluginManager.openUrl(context, ApiUrls.getPluginHost() + str);
        } else if (imCard.isPsiCommodity()) {
            CommodityDetailNavigator.start(context, imCard.getContent().getDetailId(), null);
        } else if (imCard.isPsiPromotion()) {
            Object o;
            // -1 marks a missing or non-numeric detailId.
            long detailID = -1;
            if (!TextUtils.isEmpty(imCard.getContent().getDetailId())) {
                try {
                    detailID = Long.parseLong(imCard.getContent().getDetailId());
                } catch (NumberFormatException e) {
                    detailID = -1;
                }
            }
            Map<String, Object> promoteExt = imCard.getContent().getExt();
            o = promoteExt != null ? promoteExt.get("promoteType") : null;
            // A missing promoteType falls back to the string "-1".
            int promoteType = StringUtils.parseInt(o != null ? o.toString() : "-1");
            // Both values must be valid to open the promotion screen. For example, detailId "42"
            // and promoteType "3" open start(context, -1, 42, 3), while anything else does
            // nothing.
            if (detailID != -1 && promoteType >= 0) {
                PromotionDetailsActivtiy.start(context, -1, detailID, promoteType);
            }
        } else if (imCard.isPsiOrder()) {
            OrderDetailActivity.start(context, imCard.getContent().getDetailId(), 0);
        } else if (imCard.isPsiRefund()) {
            ReturnOrderDetailActivity.start(context, imCard.getContent().getDetailId());
        } else if (imCard.isPsiOverDue()) {
            // Same commodity screen as above, but with 2 as the third argument instead of null.
            CommodityDetailNavigator.start(context, imCard.getContent().getDetailId(), 2);
        }
    }
}
