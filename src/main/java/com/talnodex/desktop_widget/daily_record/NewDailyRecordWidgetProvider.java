/*
 * Draws a one-tap shortcut widget for each placed instance: an icon and the R.string.faqirizhi
 * label. Tapping anywhere on the root opens SelectTemplateActivity with templateType set to log.
 * onUpdate simply redraws every id it is given; enable and disable do nothing.
 */
package com.talnodex.desktop_widget.daily_record;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.talnodex.ResourceHelper;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.SelectTemplateActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of App Widget functionality.
 */
public class NewDailyRecordWidgetProvider extends AppWidgetProvider {


    /**
     * Each call builds a fresh RemoteViews for a single widget id; the views hold no per-instance
     * data, so every instance looks the same.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.common_widget_shortcuts);
        views.setImageViewResource(R.id.icon, R.drawable.new_daily_record_widget);
        views.setTextViewText(R.id.tv_lable, ResourceHelper.getString2(R.string.faqirizhi));
        Map<String, String> params = new HashMap<>();
        params.put("templateType", "log");
        DesktopWidgetUpdater.bindClickIntent(views, R.id.rl_root, context, SelectTemplateActivity.class, params);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is updated on its own, so an empty array updates nothing.
        for(int appWidgetId: appWidgetIds) {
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
