package com.talnodex.desktop_widget.schedule;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.page.nearby_customer.NearbyCustomerActivity;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.mgm.jdy.R;

/**
 * One-tap shortcut widget that opens NearbyCustomerActivity.
 */
public class TempVisitWidgetProvider  extends AppWidgetProvider {

    /**
     * Builds fresh views for one widget id from the shared shortcut layout. Only the icon, label
     * and click target differ from NewVisitWidgetProvider.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.common_widget_shortcuts);


        views.setImageViewResource(R.id.icon, R.drawable.temp_visit_widget);
        views.setTextViewText(R.id.tv_lable, ResourceHelper.getString2(R.string.linshibaifang));

        DesktopWidgetUpdater.bindClickIntent(views,R.id.rl_root,context, NearbyCustomerActivity.class, null);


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
