/*
 * Declares a day-schedule view that shows a DaySchedulesResult and takes a page index, plus a
 * generic result callback that hands the view a Back object offering back and start.
 */
package com.talnodex.visit.contract;

import com.talnodex.visit.entity.DaySchedulesResult;

public interface VisitViewContract {

    interface ResultCallback<T> {

        void onResult(T result);
    }

    interface VisitDetailView extends ResultCallback<Back> {
        void showDaySchedules(DaySchedulesResult result);

        void setPageIndex(int pageIndex);
    }

    interface Back {

        void back();

        void start();
    }
}
