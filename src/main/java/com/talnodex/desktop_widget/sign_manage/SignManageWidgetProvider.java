/*
 * App widget provider that draws the attendance list widget and turns its taps and broadcasts into
 * data refreshes. onUpdate() builds the whole widget: title and logo opening the attendance
 * activity, a refresh button that broadcasts CHANGE with extra 1002 back to this provider, a list
 * fed by ListViewService, an empty text chosen by login, and an item-click template through
 * WidgetShadowActivity. In onReceive(), the system update action and extra 1002 both call
 * DesktopWidgetUpdater.refresh(SIGN_MANAGE), which only requests data. Extra 1003 rebuilds the
 * same views and picks the empty text from SignManageDataManager's state. Each rebuild replaces
 * every instance of the widget through a ComponentName.
 */
package com.talnodex.desktop_widget.sign_manage;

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
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.splash.SplashActivity;
import com.talnodex.util.IdUtil;

/**
 * 考勤桌面小部件
 */

public class SignManageWidgetProvider extends AppWidgetProvider {
    private final String tag = getClass().getSimpleName();
    /**
     * Rebuilt from the layout on every onUpdate() and every CHANGE broadcast handled; never reused
     * between them.
     */
    private RemoteViews remoteViews;

    private String emptyText;
    private ComponentName componentName;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A fresh RemoteViews starts from layout defaults, so every view property the widget needs
        // is set again below.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);
        String title = ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.kaoqin);
        remoteViews.setTextViewText(R.id.tv_title, title);
        DesktopWidgetUpdater.bindClickIntent(remoteViews, R.id.iv_logo, context, NAttendanceManageActivity.class, null);
        DesktopWidgetUpdater.bindClickIntent(remoteViews, R.id.tv_title, context, NAttendanceManageActivity.class, null);
        Bundle bundle = new Bundle();
        bundle.putInt("initent_data", 1002);
        Intent intentBroadcast = new Intent();
        // The explicit class makes the refresh-button broadcast reach this provider.
        intentBroadcast.setClass(context, SignManageWidgetProvider.class);
        intentBroadcast.setAction("com.talnodex.desktop_widget.sign_manage.CHANGE");
        intentBroadcast.putExtras(bundle);
        // With FLAG_UPDATE_CURRENT, a PendingIntent with the same request code and an equal intent
        // is reused and gets its extras replaced. The request code here comes from
        // IdUtil.nextId().
        PendingIntent pendingIntentBroadcast = PendingIntent.getBroadcast(context, IdUtil.nextId(),
                intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh, pendingIntentBroadcast);

        //对ListView进行设置
        Intent adapterIntent= new Intent(context, ListViewService.class);
        // Reads appWidgetIds[0], so an empty array would throw ArrayIndexOutOfBoundsException.
        // Adding a fresh id makes the extra differ each time, and setData with the intent's own
        // URI carries that extra into the data. The adapter intent therefore never compares equal
        // to an earlier one, so the list service gets it as a new adapter.
        adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[0]+ IdUtil.nextId());
        adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.lv_list, adapterIntent);
        remoteViews.setEmptyView(R.id.lv_list, R.id.tv_empty);//list为空时将显示R.id.tv_empty的内容

        // When logged in, the empty view is bound with no target activity; when logged out,
        // tapping it opens SplashActivity.
        if (AppInfo.getInstance().isLoginAvailable()) {
            emptyText = ResourceHelper.getString2(R.string.wukaoqinyaoqiu);
            DesktopWidgetUpdater.bindClickIntent(remoteViews, R.id.tv_empty, context, null, null);
        } else {
            emptyText = ResourceHelper.getString2(R.string.qingdengluchakankaoqinyaoqiu);
            DesktopWidgetUpdater.bindClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
        }
        remoteViews.setTextViewText(R.id.tv_empty, emptyText);

        //设置ListView的点击监听
        Intent listViewClickIntent = new Intent(Intent.ACTION_VIEW);
        listViewClickIntent.setClass(context, WidgetShadowActivity.class);
        // The real target's class name travels as an extra to WidgetShadowActivity; the system
        // merges this template with each list item's fill-in intent on click.
        listViewClickIntent.putExtra("param_real_target_class", NAttendanceManageActivity.class.getName());
        PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, IdUtil.nextId(), listViewClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.lv_list, clickPendingIntentTemplate);

        componentName = new ComponentName(context, SignManageWidgetProvider.class);
        // Updating by ComponentName applies these views to every instance of this provider, not
        // only the ids passed in.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches ACTION_APPWIDGET_UPDATE to onUpdate(), so that action both
        // redraws the widget and, below, also triggers a data refresh.
        super.onReceive(context, intent);
        if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction())) {
            Logs.debug(tag, "考勤30min刷新");
            Logs.flush();
            DesktopWidgetUpdater.refresh(WidgetType.SIGN_MANAGE);
        }

        if (TextUtils.equals("com.talnodex.desktop_widget.sign_manage.CHANGE", intent.getAction())) {
            Intent intentReceive = intent;
            // 1002 comes from the refresh button's PendingIntent; 1003 comes from
            // SignManageDataManager after a state change.
            int info = intentReceive.getExtras().getInt("initent_data");
            // Built before the branch; in the 1002 branch it is never applied to the widget.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_list_style);
            if (info == 1002) {
                Logs.debug(tag, "考勤手动刷新");
                // Only asks for data; the redraw follows later through the 1003 broadcasts that
                // SignManageDataManager sends for states 2001 and 2002.
                DesktopWidgetUpdater.refresh(WidgetType.SIGN_MANAGE);
            }else if (info == 1003) {
                String title = ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.kaoqin);
                remoteViews.setTextViewText(R.id.tv_title, title);
                DesktopWidgetUpdater.bindClickIntent(remoteViews, R.id.iv_logo, context, NAttendanceManageActivity.class, null);
                DesktopWidgetUpdater.bindClickIntent(remoteViews, R.id.tv_title, context, NAttendanceManageActivity.class, null);
                Bundle bundle = new Bundle();
                bundle.putInt("initent_data", 1002);
                Intent intentBroadcast = new Intent();
                intentBroadcast.setClass(context, SignManageWidgetProvider.class);
                intentBroadcast.setAction("com.talnodex.desktop_widget.sign_manage.CHANGE");
                intentBroadcast.putExtras(bundle);
                PendingIntent pendingIntentBroadcast = PendingIntent.getBroadcast(context, IdUtil.nextId(),
                        intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);

                remoteViews.setOnClickPendingIntent(R.id.iv_refresh, pendingIntentBroadcast);

                //对ListView进行设置
                Intent adapterIntent = new Intent(context, ListViewService.class);
                // No widget id is available here, so the fresh id alone keeps the adapter intent
                // unique, as in onUpdate().
                adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, IdUtil.nextId());
                adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
                remoteViews.setRemoteAdapter(R.id.lv_list, adapterIntent);
                remoteViews.setEmptyView(R.id.lv_list, R.id.tv_empty);//list为空时将显示R.id.tv_empty的内容

                if (AppInfo.getInstance().isLoginAvailable()) {
                    // 2001: 正在加载
                    emptyText = (SignManageDataManager.getInstance().getState() == 2001) ? ResourceHelper.getString2(R.string.zhengzaijiazai) : SignManageDataManager.getInstance().isAttendanceFetchedToday() ? ResourceHelper.getString2(R.string.wukaoqinyaoqiu) : ResourceHelper.getString2(R.string.qingshuaxinchakanjinrikaoqinyaoqiu);
                    DesktopWidgetUpdater.bindClickIntent(remoteViews, R.id.tv_empty, context, null, null);
                } else {
                    emptyText = ResourceHelper.getString2(R.string.qingdengluchakankaoqinyaoqiu);
                    DesktopWidgetUpdater.bindClickIntent(remoteViews, R.id.tv_empty, context, SplashActivity.class, null);
                }
                remoteViews.setTextViewText(R.id.tv_empty, emptyText);

                //设置ListView的点击监听
                Intent listViewClickIntent = new Intent(Intent.ACTION_VIEW);
                listViewClickIntent.setClass(context, WidgetShadowActivity.class);
                listViewClickIntent.putExtra("param_real_target_class", NAttendanceManageActivity.class.getName());
                PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, IdUtil.nextId(), listViewClickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setPendingIntentTemplate(R.id.lv_list, clickPendingIntentTemplate);

                componentName = new ComponentName(context, SignManageWidgetProvider.class);
                // onReceive() is given no AppWidgetManager, so it is obtained here; as in
                // onUpdate(), all instances are replaced.
                AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
            }
        }
    }

}
