/*
 * Draws the schedule list widget and reacts to its broadcasts. onUpdate and the 1003 branch of
 * onReceive build the same RemoteViews: a title opening the main activity on the visit tab, an add
 * button, a refresh button that sends a 1002 CHANGE broadcast back here, a list fed by
 * ListViewService with tv_empty as its empty view, and a row-click template routed through
 * WidgetShadowActivity. Both push the views by ComponentName. A system update or a 1002 CHANGE
 * asks DesktopWidgetUpdater to refresh schedule data. Only the 1003 branch shows loading text,
 * while ScheduleWidgetLoader is in state 2001.
 */
package com.talnodex.desktop_widget.schedule;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.data.AppInfo;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.desktop_widget.WidgetShadowActivity;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;
import com.talnodex.splash.SplashActivity;
import com.talnodex.util.IdUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.activity.VisitDetailActivityNew;

import java.util.HashMap;
import java.util.Map;

public class SchedulesWidgetProvider extends AppWidgetProvider {
    private final String tag = getClass().getSimpleName();

    /**
     * These instance fields only carry values within one callback, since Android creates a new
     * receiver object for each broadcast.
     */
    private RemoteViews views ;

    private String emptyText;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        views = new RemoteViews(context.getPackageName(),R.layout.widget_list_style);

        //标题
        String title = ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.jinridaibanricheng) ;
        views.setTextViewText(R.id.tv_title,title);

        // 启动
        Map<String,String> param = new HashMap<>();
        param.put("fragmentTag", "VisitFragment");
        // One param map serves both the logo and the title, so both open MainFragmentActivity with
        // fragmentTag VisitFragment.
        DesktopWidgetUpdater.bindClickIntent(views,R.id.iv_logo,context, MainFragmentActivity.class, param);
        DesktopWidgetUpdater.bindClickIntent(views,R.id.tv_title,context, MainFragmentActivity.class,param);


        ViewUtils.setRemoteVisibility(views, R.id.iv_add, View.VISIBLE);

        DesktopWidgetUpdater.bindClickIntent(views, R.id.iv_add, context, ScheduleQuickOperationActivity.class, null);


        // Refresh button target: an explicit broadcast to this provider whose action and 1002
        // extra select the manual-refresh branch of onReceive.
        Bundle b = new Bundle();
        b.putInt("initent_data",1002);
        Intent intent = new Intent();
        intent.setClass(context, SchedulesWidgetProvider.class);
        intent.setAction("com.talnodex.desktop_widget.schedule.CHANGE");
        intent.putExtras(b);
        // PendingIntents with an equal request code and an equal intent are shared, and
        // FLAG_UPDATE_CURRENT then replaces their extras. The request code comes from
        // IdUtil.nextId().
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, IdUtil.nextId(),intent , PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.iv_refresh, pendingIntent);

        // Set up the intent that starts the ListViewService, which will
        // provide the views for this collection.
        Intent listViewIntent = new Intent(context, ListViewService.class);
        // Add the app widget ID to the intent extras.
        listViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, IdUtil.nextId());

        // Serializing the intent into its data URI puts the extras into what Intent.filterEquals
        // compares, so each fresh nextId() value makes this list intent distinct from earlier
        // ones; the id comes from IdUtil.nextId(), not from appWidgetIds.
        listViewIntent.setData(Uri.parse(listViewIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.lv_list, listViewIntent);

        // tv_empty shows whenever the adapter reports zero rows, which ListViewService does unless
        // a logged-in user's loader state is 2002.
        views.setEmptyView(R.id.lv_list, R.id.tv_empty);

        // Logged in, the empty text says there are no schedules; logged out, it asks the user to
        // log in, and tapping it opens SplashActivity. onUpdate never shows the loading text.
        if(AppInfo.getInstance().isLoginAvailable()){
            emptyText = ResourceHelper.getString2(R.string.zanwurichengjihua);
            //empty view
            DesktopWidgetUpdater.bindClickIntent(views, R.id.tv_empty, context,null, null);

        }else {
            emptyText = ResourceHelper.getString2(R.string.qingdengluchakanrichengyaoqiu);
            //empty view
            DesktopWidgetUpdater.bindClickIntent(views, R.id.tv_empty, context, SplashActivity.class, null);
        }
        views.setTextViewText(R.id.tv_empty,emptyText);

        // Bind a click listener template for the contents of the list view
        Intent clickIntentTemplate = new Intent();
        clickIntentTemplate.setClass(context, WidgetShadowActivity.class);
        clickIntentTemplate.putExtra("param_real_target_class", VisitDetailActivityNew.class.getName());
        // Each row's fill-in intent from ListViewService merges into this template, adding
        // fragmentTag and the JSON entity to the WidgetShadowActivity launch that names
        // VisitDetailActivityNew as the real target.
        PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, IdUtil.nextId(),
                clickIntentTemplate,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.lv_list, clickPendingIntentTemplate);


        widgetName = new ComponentName(context, SchedulesWidgetProvider.class);

        // Updating by ComponentName applies these views to every instance of this provider; the
        // individual appWidgetIds are not used.
        appWidgetManager.updateAppWidget(widgetName, views);
    }
    private ComponentName widgetName;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches ACTION_APPWIDGET_UPDATE to onUpdate, so the views are already
        // rebuilt before the check below also requests new schedule data.
        super.onReceive(context, intent);

        if(TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE,intent.getAction())){
            Logs.debug(tag,"日程30min刷新");
            Logs.flush();
            DesktopWidgetUpdater.refresh(WidgetType.SCHEDULE);
        }

        if(TextUtils.equals("com.talnodex.desktop_widget.schedule.CHANGE",intent.getAction())){
            // getExtras() must be non-null, because a CHANGE broadcast without extras throws here;
            // a missing initent_data key reads as 0, and values other than 1002 and 1003 are
            // ignored.
            int type = intent.getExtras().getInt("initent_data");
                if(type == 1002){
                    Logs.debug(tag,"日程手动刷新");
                    // This branch only requests new data and leaves the current views untouched.
                    DesktopWidgetUpdater.refresh(WidgetType.SCHEDULE);
                }else if(type == 1003){
                    // The whole view set is rebuilt because updateAppWidget replaces the widget's
                    // previous RemoteViews; changing only the empty text would drop the adapter
                    // and click bindings.
                    views = new RemoteViews(context.getPackageName(),R.layout.widget_list_style);

                    //标题
                    String title = ResourceHelper.getString2(R.string.hongquantong) + "-" + ResourceHelper.getString2(R.string.jinridaibanricheng) ;
                    views.setTextViewText(R.id.tv_title,title);

                    // 启动
                    Map<String,String> param = new HashMap<>();
                    param.put("fragmentTag", "VisitFragment");
                    DesktopWidgetUpdater.bindClickIntent(views,R.id.iv_logo,context, MainFragmentActivity.class, param);
                    DesktopWidgetUpdater.bindClickIntent(views,R.id.tv_title,context, MainFragmentActivity.class,param);


                    ViewUtils.setRemoteVisibility(views, R.id.iv_add, View.VISIBLE);

                    DesktopWidgetUpdater.bindClickIntent(views, R.id.iv_add, context, ScheduleQuickOperationActivity.class, null);


                    Bundle b = new Bundle();
                    b.putInt("initent_data",1002);
                    Intent it = new Intent();
                    it.setClass(context, SchedulesWidgetProvider.class);
                    it.setAction("com.talnodex.desktop_widget.schedule.CHANGE");
                    it.putExtras(b);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, IdUtil.nextId(),it , PendingIntent.FLAG_UPDATE_CURRENT);
                    views.setOnClickPendingIntent(R.id.iv_refresh, pendingIntent);

                    // Set up the intent that starts the ListViewService, which will
                    // provide the views for this collection.
                    Intent listViewIntent = new Intent(context, ListViewService.class);
                    // Add the app widget ID to the intent extras.
                    listViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, IdUtil.nextId());

                    // A new nextId() gives a list intent unequal to the one set by onUpdate or by
                    // an earlier 1003 broadcast.
                    listViewIntent.setData(Uri.parse(listViewIntent.toUri(Intent.URI_INTENT_SCHEME)));
                    views.setRemoteAdapter(R.id.lv_list, listViewIntent);

                    views.setEmptyView(R.id.lv_list, R.id.tv_empty);

                    if(AppInfo.getInstance().isLoginAvailable()){
                        // 2001：正在加载
                        if(ScheduleWidgetLoader.getInstance().getState() == 2001){
                            emptyText = ResourceHelper.getString2(R.string.zhengzaijiazai);
                        }else{
                            // Any state other than 2001 shows the no-schedules text; the empty
                            // view itself appears only when the list has no rows.
                            emptyText = ResourceHelper.getString2(R.string.zanwurichengjihua);
                        }
                        //empty view
                        DesktopWidgetUpdater.bindClickIntent(views, R.id.tv_empty, context,null, null);

                    }else {
                        emptyText = ResourceHelper.getString2(R.string.qingdengluchakanrichengyaoqiu);
                        //empty view
                        DesktopWidgetUpdater.bindClickIntent(views, R.id.tv_empty, context, SplashActivity.class, null);
                    }
                    views.setTextViewText(R.id.tv_empty,emptyText);

                    // Bind a click listener template for the contents of the list view
                    Intent clickIntentTemplate = new Intent();
                    clickIntentTemplate.setClass(context, WidgetShadowActivity.class);
                    clickIntentTemplate.putExtra("param_real_target_class", VisitDetailActivityNew.class.getName());
                    PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, IdUtil.nextId(),
                            clickIntentTemplate,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    views.setPendingIntentTemplate(R.id.lv_list, clickPendingIntentTemplate);


                    widgetName = new ComponentName(context, SchedulesWidgetProvider.class);
                    AppWidgetManager.getInstance(context);

                    // Pushed to every instance of this provider by ComponentName, as in onUpdate.
                    AppWidgetManager.getInstance(context).updateAppWidget(widgetName, views);
                }

        }


    }
}
