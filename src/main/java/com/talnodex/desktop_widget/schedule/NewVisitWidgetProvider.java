package com.talnodex.desktop_widget.schedule;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.talnodex.ResourceHelper;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;

/**
 * One-tap shortcut widget that opens ScheduleQuickOperationActivity.
 */
public class NewVisitWidgetProvider  extends AppWidgetProvider {

    /**
     * Builds fresh views for one widget id from the shared shortcut layout. Only the icon, label
     * and click target differ from the other shortcut widgets.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.common_widget_shortcuts);

        views.setImageViewResource(R.id.icon, R.drawable.new_visit_widget);
        views.setTextViewText(R.id.tv_lable, ResourceHelper.getString2(R.string.xinjianricheng));

        DesktopWidgetUpdater.bindClickIntent(views,R.id.rl_root,context, ScheduleQuickOperationActivity.class, null);


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Every id receives identical views, since nothing here depends on appWidgetId.
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
