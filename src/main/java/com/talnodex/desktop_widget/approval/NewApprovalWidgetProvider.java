/*
 * Shortcut widget for starting a new approval. For each widget id, updateWidget builds the shared
 * shortcut layout with an icon and a label. It binds the root tap through
 * DesktopWidgetUpdater.bindClickIntent, so the tap passes through WidgetShadowActivity to
 * SelectTemplateActivity with templateType "examine". onEnabled and onDisabled do nothing.
 */
package com.talnodex.desktop_widget.approval;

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

public class NewApprovalWidgetProvider extends AppWidgetProvider {
    /**
     * Each call builds a new RemoteViews and replaces that widget's whole view.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.common_widget_shortcuts);
        remoteView.setImageViewResource(R.id.icon, R.drawable.new_approval_widget);
        remoteView.setTextViewText(R.id.tv_lable, ResourceHelper.getString2(R.string.faqishenpi));
        Map<String, String> params = new HashMap<>();
        // Arrives as a string extra on the intent that SelectTemplateActivity is started with.
        params.put("templateType", "examine");
        DesktopWidgetUpdater.bindClickIntent(remoteView, R.id.rl_root, context, SelectTemplateActivity.class, params);
        appWidgetManager.updateAppWidget(appWidgetId, remoteView);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Each id is redrawn on its own; an empty array does nothing.
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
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
