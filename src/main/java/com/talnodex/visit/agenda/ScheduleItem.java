package com.talnodex.visit.agenda;

import com.talnodex.visit.entity.ScheduleEntity;

/**
 * A schedule shown on the detail screen: its status/operation text, the operations it allows and
 * the sections it shows. getStatusText sets what isFinished and getStatusCode return.
 */
public interface ScheduleItem {

    void bind(int type, String title, int mode, ScheduleEntity schedule);

    String getDetailTitle();

    String getStatusText();

    boolean isFinished();

    int getStatusCode();

    boolean isStartable();

    boolean isEditable();

    boolean isReportable();

    boolean isRevocable();

    boolean getAddressVisible();

    boolean showEmp();

    boolean showProject();

    boolean showCustomer();
}
