/*
 * Entry point for refreshing the home-screen widgets. refresh either asks one or all of the four
 * loader singletons to reload, or, when login is unavailable or no type is given, sends a CHANGE
 * broadcast for each widget kind with "initent_data" set to 1003, which
 * WaitMeApproveWidgetProvider handles by redrawing its views. bindClickIntent sends widget taps
 * through WidgetShadowActivity, passing the real target's class name as an extra. refreshByCard
 * maps IM card types to a widget type, and refreshAll sets a flag on each loader before a full
 * refresh.
 */
package com.talnodex.desktop_widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.AppInfo;
import com.talnodex.desktop_widget.approval.ApprovalWidgetLoader;
import com.talnodex.desktop_widget.daily_record.DailyRecordLoader;
import com.talnodex.desktop_widget.schedule.ScheduleWidgetLoader;
import com.talnodex.desktop_widget.sign_manage.SignManageDataManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.IdUtil;

import java.util.Map;

/**
 * 小部件刷新入口
 */
public class DesktopWidgetUpdater {


    /**
     * Each kind gets its own broadcast, in the order daily record, schedule, approval, sign
     * manage.
     */
    private static void broadcastAllChanges() {
        broadcastDailyRecordChange();
        broadcastScheduleChange();
        broadcastApprovalChange();
        broadcastSignManageChange();
    }

    private static void broadcastSignManageChange() {
        Bundle extras = new Bundle();
        // 1003 is the flag that WaitMeApproveWidgetProvider.onReceive answers by rebuilding its
        // views; its refresh icon sends 1002 instead.
        extras.putInt("initent_data", 1003);
        Intent intent = new Intent();
        // No component is set, so this is an implicit broadcast that reaches only receivers whose
        // filter matches the action.
        intent.setAction("com.talnodex.desktop_widget.sign_manage.CHANGE");
        intent.putExtras(extras);
        SOSApplication.getAppContext().sendBroadcast(intent);
    }

    private static void broadcastApprovalChange() {
        Bundle extras = new Bundle();
        extras.putInt("initent_data", 1003);
        Intent intent = new Intent();
        intent.setAction("com.talnodex.desktop_widget.approval.CHANGE");
        intent.putExtras(extras);
        SOSApplication.getAppContext().sendBroadcast(intent);
    }

    private static void broadcastScheduleChange() {
        Bundle extras = new Bundle();
        extras.putInt("initent_data", 1003);
        Intent intent = new Intent();
        intent.setAction("com.talnodex.desktop_widget.schedule.CHANGE");
        intent.putExtras(extras);
        SOSApplication.getAppContext().sendBroadcast(intent);
    }

    private static void broadcastDailyRecordChange() {
        Bundle extras = new Bundle();
        extras.putInt("initent_data", 1003);
        Intent intent = new Intent();
        intent.setAction("com.talnodex.desktop_widget.daily_record.CHANGE");
        intent.putExtras(extras);
        SOSApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Trace: logged out with APPROVAL, every kind is only broadcast to and nothing reloads; logged
     * in with null, the same; logged in with SCHEDULE, only ScheduleWidgetLoader.refresh runs.
     */
    public static void refresh(@Nullable WidgetType which) {
        boolean canRefresh = AppInfo.getInstance().isLoginAvailable();
        if (!canRefresh || which == null) {
            broadcastAllChanges();
        } else {
            // The cases cover all five WidgetType constants.
            switch (which) {
                case ALL:
                    refreshEveryType();
                    break;
                case DAILY_RECORD:
                    refreshDailyRecord();
                    break;
                case SCHEDULE:
                    refreshSchedule();
                    break;
                case APPROVAL:
                    refreshApproval();
                    break;
                case SIGN_MANAGE:
                    refreshSignManage();
                    break;
            }
        }
    }

    /**
     * Same order as broadcastAllChanges.
     */
    private static void refreshEveryType() {
        refreshDailyRecord();
        refreshSchedule();
        refreshApproval();
        refreshSignManage();
    }


    /**
     * 刷新工作记录
     */
    private static void refreshDailyRecord() {
        DailyRecordLoader.getInstance().refresh();
    }


    /**
     * 刷新日程
     */
    private static void refreshSchedule() {
        ScheduleWidgetLoader.getInstance().refresh();
    }

    /**
     * 刷新审批
     */
    private static void refreshApproval() {
        ApprovalWidgetLoader.getInstance().refresh();
    }


    /**
     * 刷新签到管理小部件
     */
    private static void refreshSignManage() {
        SignManageDataManager.getInstance().refresh();
    }

    /**
     * 绑定点击事件，通过WidgetShadowActivity中转打开目标页面；目标为空时清除点击事件
     */
    public static void bindClickIntent(@NonNull RemoteViews widget, @NonNull int viewId, @NonNull Context context, @Nullable Class<?> realTarget, @Nullable Map<String, String> params) {
        // A null target removes the tap action, as the approval widget does for its empty view
        // when logged in.
        if (null == realTarget) {
            widget.setOnClickPendingIntent(viewId, null);
        } else {
            Intent target = new Intent(context, WidgetShadowActivity.class);
            // WidgetShadowActivity loads this name with Class.forName, so it must name a loadable
            // activity class.
            target.putExtra("param_real_target_class", realTarget.getName());
            target.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
            // The params are added after the two fixed extras, so a param using one of those keys
            // overwrites it.
            if (!CollectionUtils.isEmpty(params)) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    target.putExtra(entry.getKey(), entry.getValue());
                }
            }
            // A new request code on each call stops this PendingIntent from matching an earlier
            // one that has equal intent fields but other extras; with flags 0, a match would keep
            // the old extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, IdUtil.nextId(), target, 0);
            widget.setOnClickPendingIntent(viewId, pendingIntent);
        }
    }

    public static void refreshByCard(ImCard card) {
        // Card type 13 maps to APPROVAL and 6 to DAILY_RECORD; any other type does nothing.
        if (13 == card.getContent().getType()) { //审批
            refresh(WidgetType.APPROVAL);
        } else if (6 == card.getContent().getType()) {
            refresh(WidgetType.DAILY_RECORD);
        }
    }

    /**
     * The four flags are set before refresh(ALL); when login is unavailable, refresh only
     * broadcasts, but the flags stay set.
     */
    public static void refreshAll() {
        ApprovalWidgetLoader.getInstance().setPendingRefresh(true);//桌面审批
        DailyRecordLoader.getInstance().setNeedsRefresh(true);//日报
        ScheduleWidgetLoader.getInstance().setRefreshing(true);//日程
        SignManageDataManager.getInstance().setRefreshing(true);//签到
        refresh(WidgetType.ALL);
    }
}
