/*
 * Drives the home-screen daily-record list widget. onUpdate and the 1003 branch of onReceive both
 * build a RemoteViews tree. It holds a title bar that opens DailyActivity, a refresh button that
 * broadcasts CHANGE/1002 back to this provider, a list backed by ListViewService, and an
 * empty-view text chosen by login state. onReceive turns the periodic update and a 1002 tap into
 * DesktopWidgetUpdater.refresh(DAILY_RECORD). Extra 1003 rebuilds the views and can show a loading
 * text while DailyRecordLoader reports state 2001.
 */
package com.talnodex.desktop_widget.daily_record;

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
import com.talnodex.userdefined.daily.DailyActivity;
import com.talnodex.userdefined.daily.DailyDetailActivity;
import com.talnodex.util.IdUtil;

/**
 * Implementation of App Widget functionality.
 */
public class DailyRecordWidgetProvider extends AppWidgetProvider {

    /**
     * These fields live only for one callback: the system usually creates a fresh receiver object
     * per broadcast, so each method rebuilds them before use.
     */
    private RemoteViews views;
    private ComponentName widgetComponent;
    private String emptyText;
    private final String logTag = getClass().getSimpleName();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        views = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);
        String title = ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.rizhi);
        views.setTextViewText(R.id.tv_title, title);
        DesktopWidgetUpdater.bindClickIntent(views, R.id.iv_logo, context, DailyActivity.class, null);
        DesktopWidgetUpdater.bindClickIntent(views, R.id.tv_title, context, DailyActivity.class, null);
        Bundle bundle = new Bundle();
        bundle.putInt("initent_data", 1002);
        Intent intent = new Intent();
        intent.setClass(context, DailyRecordWidgetProvider.class);
        intent.setAction("com.talnodex.desktop_widget.daily_record.CHANGE");
        intent.putExtras(bundle);
        // Equal intents with equal request codes map to one PendingIntent, and FLAG_UPDATE_CURRENT
        // replaces its extras. The request code comes from IdUtil.nextId().
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, IdUtil.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);   // 注册点击事件
        views.setOnClickPendingIntent(R.id.iv_refresh, refreshPendingIntent);
        Intent serviceIntent = new Intent(context, ListViewService.class);
        // Add the app widget id to the intent extras.
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[0] + IdUtil.nextId());
        // Intent equality ignores extras, so writing the intent, with its changing widget-id
        // extra, into its data URI makes each adapter intent distinct. RemoteViewsService then
        // creates a new factory instead of reusing a cached one.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.lv_list, serviceIntent);
        // The empty view shows whenever the adapter's getCount() is 0, which ListViewService
        // returns when logged out or not yet loaded.
        views.setEmptyView(R.id.lv_list, R.id.tv_empty);

        // Logged in, the empty text is the no-records message; logged out, it is the login prompt,
        // and tapping it opens SplashActivity.
        if (AppInfo.getInstance().isLoginAvailable()) {
            emptyText = ResourceHelper.getString2(R.string.zanwurizhi);
            DesktopWidgetUpdater.bindClickIntent(views, R.id.tv_empty, context, null, null);
        } else {
            emptyText = ResourceHelper.getString2(R.string.qingdengluchakanrizhi);
            DesktopWidgetUpdater.bindClickIntent(views, R.id.tv_empty, context, SplashActivity.class, null);
        }
        views.setTextViewText(R.id.tv_empty, emptyText);

        // Click template for list rows: each row's fill-in intent from ListViewService is merged
        // into this one, so every row tap goes to WidgetShadowActivity, with DailyDetailActivity's
        // name as the real target.
        Intent clickIntentTemplate = new Intent();
        clickIntentTemplate.setClass(context, WidgetShadowActivity.class);
        clickIntentTemplate.putExtra("param_real_target_class", DailyDetailActivity.class.getName());
        PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, IdUtil.nextId(), clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.lv_list, clickPendingIntentTemplate);

        widgetComponent = new ComponentName(context, DailyRecordWidgetProvider.class);
        // Updating by ComponentName applies the same views to every placed instance of this
        // provider, not just the given ids.
        appWidgetManager.updateAppWidget(widgetComponent, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For ACTION_APPWIDGET_UPDATE, the base class calls onUpdate first, so the views are
        // rebuilt before the refresh below is requested.
        super.onReceive(context, intent);
        if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction())) {
            Logs.debug(logTag, "日志30min刷新");
            Logs.flush();
            DesktopWidgetUpdater.refresh(WidgetType.DAILY_RECORD);
        }
        // CHANGE carries 1002 from the refresh button, or 1003 when a loader asks for a redraw.
        if (TextUtils.equals("com.talnodex.desktop_widget.daily_record.CHANGE", intent.getAction())) {
            Bundle bundle = intent.getExtras();
            int changeType = bundle.getInt("initent_data");
            if (changeType == 1002) {
                //点击刷新
                Logs.debug(logTag, "日志手动刷新");
                DesktopWidgetUpdater.refresh(WidgetType.DAILY_RECORD);
            } else if (changeType == 1003) {
                // Mirrors onUpdate, with two differences: the widget-id extra is only a fresh
                // IdUtil value, and the empty text can show a loading message.
                views = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);
                String title = ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.rizhi);
                views.setTextViewText(R.id.tv_title, title);
                DesktopWidgetUpdater.bindClickIntent(views, R.id.iv_logo, context, DailyActivity.class, null);
                DesktopWidgetUpdater.bindClickIntent(views, R.id.tv_title, context, DailyActivity.class, null);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("initent_data", 1002);
                Intent intent1 = new Intent();
                intent1.setClass(context, DailyRecordWidgetProvider.class);
                intent1.setAction("com.talnodex.desktop_widget.daily_record.CHANGE");
                intent1.putExtras(bundle1);
                PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, IdUtil.nextId(), intent1, PendingIntent.FLAG_UPDATE_CURRENT);   // 注册点击事件
                views.setOnClickPendingIntent(R.id.iv_refresh, refreshPendingIntent);
                Intent serviceIntent = new Intent(context, ListViewService.class);
                // Add the app widget id to the intent extras.
                serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, IdUtil.nextId());
                serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                views.setRemoteAdapter(R.id.lv_list, serviceIntent);
                views.setEmptyView(R.id.lv_list, R.id.tv_empty);

                if (AppInfo.getInstance().isLoginAvailable()) {
                    // While DailyRecordLoader reports 2001, the list is emptied by
                    // ListViewService, so the empty view shows R.string.zhengzaijiazai rather than
                    // R.string.zanwurizhi.
                    if (DailyRecordLoader.getInstance().getState() == 2001) {
                        emptyText = ResourceHelper.getString2(R.string.zhengzaijiazai);
                    } else {
                        emptyText = ResourceHelper.getString2(R.string.zanwurizhi);
                    }
                    DesktopWidgetUpdater.bindClickIntent(views, R.id.tv_empty, context, null, null);
                } else {
                    emptyText = ResourceHelper.getString2(R.string.qingdengluchakanrizhi);
                    DesktopWidgetUpdater.bindClickIntent(views, R.id.tv_empty, context, SplashActivity.class, null);
                }
                views.setTextViewText(R.id.tv_empty, emptyText);

                Intent clickIntentTemplate = new Intent();
                clickIntentTemplate.setClass(context, WidgetShadowActivity.class);
                clickIntentTemplate.putExtra("param_real_target_class", DailyDetailActivity.class.getName());
                PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, IdUtil.nextId(), clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setPendingIntentTemplate(R.id.lv_list, clickPendingIntentTemplate);
                widgetComponent = new ComponentName(context, DailyRecordWidgetProvider.class);
                // onReceive gets no manager argument, so it is fetched here.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.updateAppWidget(widgetComponent, views);
            }
        }
    }
}
