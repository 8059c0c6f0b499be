/*
 * Drives the list widget for approvals awaiting the user. onUpdate and the 1003 branch of
 * onReceive build the same layout: the title, taps that open ApproveActivity, a refresh icon, a
 * list bound to ListViewService, an empty view whose text and tap depend on login, and a template
 * that opens ApprovesDetailActivity through WidgetShadowActivity. The refresh icon sends this
 * provider a CHANGE broadcast with flag 1002, which, like the system update action, asks
 * DesktopWidgetUpdater to refresh approval data. Flag 1003 comes from DesktopWidgetUpdater's
 * broadcasts and rebuilds the views so the list reads the loader again. The fields are written and
 * read within a single call.
 */
package com.talnodex.desktop_widget.approval;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.talnodex.ResourceHelper;
import com.talnodex.data.AppInfo;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.desktop_widget.WidgetShadowActivity;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.splash.SplashActivity;
import com.talnodex.userdefined.approve.ApproveActivity;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.IdUtil;

/**
 * 待我审批
 */
public class WaitMeApproveWidgetProvider extends AppWidgetProvider {

    /**
     * Used as the log tag for the periodic refresh.
     */
    private final String tag = this.getClass().getSimpleName();
    private RemoteViews rv;
    private String emptyMessage;
    private ComponentName componentName;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        Logs.error("Widget", "WaitMeApproveWidgetProvider onUpdate(---)");
        // A new RemoteViews holds the full view state that updateAppWidget pushes below.
        rv = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);
        String lable = ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.dengdaiwoshenpi);
        rv.setTextViewText(R.id.tv_title, lable);
        //注册点击 进入
        DesktopWidgetUpdater.bindClickIntent(rv, R.id.iv_logo, context, ApproveActivity.class, null);
        DesktopWidgetUpdater.bindClickIntent(rv, R.id.tv_title, context, ApproveActivity.class, null);
        // 注册刷新图标点击事件
        Bundle bundle = new Bundle();
        // 1002 marks a manual refresh tap in onReceive.
        bundle.putInt("initent_data", 1002);
        Intent intent = new Intent();
        // The explicit class makes the broadcast reach only this provider.
        intent.setClass(context, WaitMeApproveWidgetProvider.class);
        intent.setAction("com.talnodex.desktop_widget.approval.CHANGE");
        intent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT together with a new request code each time.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, IdUtil.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.iv_refresh, pIntent);
        Intent listViewIntent = new Intent(context, ListViewService.class);
        // Reads appWidgetIds[0], so at least one id is needed; adding nextId changes the extra on
        // each build.
        listViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[0] + IdUtil.nextId());
        // 使每个Intent唯一
        listViewIntent.setData(Uri.parse(listViewIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // The view is later pushed to every instance through the ComponentName, not only to this
        // id.
        rv.setRemoteAdapter(appWidgetIds[0], R.id.lv_list, listViewIntent);
        // The empty view shows whenever the factory has zero rows: logged out, loader state not
        // 2002, or no items.
        rv.setEmptyView(R.id.lv_list, R.id.tv_empty);
        boolean loginAvailable = AppInfo.getInstance().isLoginAvailable();
        // Logged in: plain empty text with its tap removed; logged out: a login prompt whose tap
        // opens SplashActivity.
        if (loginAvailable) {
            emptyMessage = ResourceHelper.getString2(R.string.zanwushenpi);
            DesktopWidgetUpdater.bindClickIntent(rv, R.id.tv_empty, context, null, null);
        } else {
            emptyMessage = ResourceHelper.getString2(R.string.qingdengluchakanshenpi);
            DesktopWidgetUpdater.bindClickIntent(rv, R.id.tv_empty, context, SplashActivity.class, null);
        }
        rv.setTextViewText(R.id.tv_empty, emptyMessage);
        // Each row's fill-in intent adds detailId and the other extras to this template before
        // WidgetShadowActivity starts the detail page.
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, WidgetShadowActivity.class);
        clickIntent.putExtra("param_real_target_class", ApprovesDetailActivity.class.getName());
        PendingIntent clickPI = PendingIntent.getActivity(context, IdUtil.nextId(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setPendingIntentTemplate(R.id.lv_list, clickPI);
        //Provider中组件名
        componentName = new ComponentName(context, WaitMeApproveWidgetProvider.class);
        // 更新Widget
        appWidgetManager.updateAppWidget(componentName, rv);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super turns the standard update action into a call to onUpdate, so that action both
        // rebuilds the views and reaches the data refresh below.
        super.onReceive(context, intent);
        if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction())) {
            Logs.debug(tag, "审批30min刷新");
            Logs.flush();
            DesktopWidgetUpdater.refresh(WidgetType.APPROVAL);
        }
        if (TextUtils.equals("com.talnodex.desktop_widget.approval.CHANGE", intent.getAction())) {
            // The refresh icon and DesktopWidgetUpdater both attach this extra; values other than
            // 1002 and 1003 are ignored.
            int flag = intent.getExtras().getInt("initent_data");
            if (flag == 1002) {
                Logs.debug("Widget", "审批手动刷新");
                // When logged out, refresh(APPROVAL) only broadcasts 1003 to every widget, which
                // brings this provider back into the branch below.
                DesktopWidgetUpdater.refresh(WidgetType.APPROVAL);
            } else if (flag == 1003) {
                Logs.error("Widget", "审批FLAG_NOTIFY");
                // Same build as onUpdate, with two differences: the empty text depends on the
                // loader state, and the adapter is set without a widget id.
                rv = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);
                String lable = ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.dengdaiwoshenpi);
                rv.setTextViewText(R.id.tv_title, lable);
                //注册点击 进入
                DesktopWidgetUpdater.bindClickIntent(rv, R.id.iv_logo, context, ApproveActivity.class, null);
                DesktopWidgetUpdater.bindClickIntent(rv, R.id.tv_title, context, ApproveActivity.class, null);
                // 注册刷新图标点击事件
                Bundle bundle = new Bundle();
                bundle.putInt("initent_data", 1002);
                Intent intent2 = new Intent();
                intent2.setClass(context, WaitMeApproveWidgetProvider.class);
                intent2.setAction("com.talnodex.desktop_widget.approval.CHANGE");
                intent2.putExtras(bundle);
                PendingIntent pIntent = PendingIntent.getBroadcast(context, IdUtil.nextId(), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setOnClickPendingIntent(R.id.iv_refresh, pIntent);
                Intent listViewIntent = new Intent(context, ListViewService.class);
                // Only nextId is used here, as onReceive receives no widget ids.
                listViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, IdUtil.nextId());
                // 使每个Intent唯一
                listViewIntent.setData(Uri.parse(listViewIntent.toUri(Intent.URI_INTENT_SCHEME)));
                rv.setRemoteAdapter(R.id.lv_list, listViewIntent);

                rv.setEmptyView(R.id.lv_list, R.id.tv_empty);
                boolean loginAvailable = AppInfo.getInstance().isLoginAvailable();
                if (loginAvailable) {
                    // State 2001 shows the loading text; any other state shows the no-approvals
                    // text.
                    emptyMessage = ApprovalWidgetLoader.getInstance().getState() == 2001 ? ResourceHelper.getString2(R.string.zhengzaijiazai) : ResourceHelper.getString2(R.string.zanwushenpi);
                    DesktopWidgetUpdater.bindClickIntent(rv, R.id.tv_empty, context, null, null);
                } else {
                    emptyMessage = ResourceHelper.getString2(R.string.qingdengluchakanshenpi);
                    DesktopWidgetUpdater.bindClickIntent(rv, R.id.tv_empty, context, SplashActivity.class, null);
                }
                rv.setTextViewText(R.id.tv_empty, emptyMessage);
                Intent clickIntent = new Intent();
                clickIntent.setClass(context, WidgetShadowActivity.class);
                clickIntent.putExtra("param_real_target_class", ApprovesDetailActivity.class.getName());
                PendingIntent clickPI = PendingIntent.getActivity(context, IdUtil.nextId(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setPendingIntentTemplate(R.id.lv_list, clickPI);
                //Provider中组件名
                componentName = new ComponentName(context, WaitMeApproveWidgetProvider.class);
                // onReceive is given no AppWidgetManager, so one is fetched from the context; the
                // update applies to every instance of this provider.
                AppWidgetManager.getInstance(context).updateAppWidget(componentName, rv);//更新Widget
            }
        }
    }
}
