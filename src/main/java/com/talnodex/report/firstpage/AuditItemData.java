/*
 * Supplies the header, subtitle, six text slots and status tip that FirstPageAuditItem binds. The
 * click listener it returns is attached to four of those slots, and getChartStyle doubles as the
 * card's layout id.
 */
package com.talnodex.report.firstpage;

import android.app.Activity;
import android.view.View;

public interface AuditItemData extends MaintenanceAware {
    View.OnClickListener getClickListener(Activity activity);

    CharSequence getLeftText1();

    CharSequence getRightText1();

    CharSequence getLeftText2();


    CharSequence getRightText2();

    CharSequence getLeftText3();

    CharSequence getRightText3();

    int getChartStyle();

    String getWaitingTip();

    int getBackgroundRes();

    CharSequence getTitle();

    CharSequence getSubTitle();
}
