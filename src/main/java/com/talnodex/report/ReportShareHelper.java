/*
 * Static helpers that start the share flow. Employee lists are reduced to their codes and passed
 * to DuangSendActivity, while the menu action shares a screenshot of the activity.
 */
package com.talnodex.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talnodex.duang.DuangSendActivity;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.ScreenshotHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 各报表的分享帮助类
 */
public class ReportShareHelper {

    public static void shareEmployees(Context context, List<ReportEmployee> employees) {
        ArrayList<String> list = new ArrayList<String>();
        // Null or empty input still opens the share screen, with an empty code list.
        if (employees != null && employees.size() > 0) {
            for (ReportEmployee e : employees) {
                list.add(e.getEmployeeCode());
            }
        }
        // The context is cast to Activity, so a context that is not an Activity throws
        // ClassCastException.
        DuangSendActivity.startWithCodes((Activity) context, list);
    }

    public static void shareEmployeeCodes(Context context, ArrayList<String> list) {
        DuangSendActivity.startWithCodes((Activity) context, list);
    }

    public static void showMenuHint(View v, Activity context, ReportFilter reportFilter) {
        ScreenshotHelper.share(context);
    }
}
