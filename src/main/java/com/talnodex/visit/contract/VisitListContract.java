/*
 * Declares a view that shows one day's schedules and accepts a page size, plus a one-method
 * generic result callback that hands the view a ListNavigation offering back and start.
 */
package com.talnodex.visit.contract;

import com.talnodex.visit.entity.DaySchedulesResult;

public interface VisitListContract {

    interface ListResultCallback<T> {

        void onResult(T result);
    }

    interface VisitListView extends ListResultCallback<ListNavigation> {

        void showVisit(DaySchedulesResult result);

        void setPageSize(int pageSize);
    }

    interface ListNavigation {

        void back();

        void start();
    }
}
