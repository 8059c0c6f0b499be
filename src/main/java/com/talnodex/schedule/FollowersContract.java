package com.talnodex.schedule;

import com.talnodex.schedule.entity.Employee;

import java.util.List;

/**
 * The followers' schedule screen as FollowersSchedulePresenter drives it.
 */
public interface FollowersContract {

    interface View2 {

        /**
         * The follower whose schedule is shown, or null.
         */
        Employee getMapType2();

        void onEmployeesLoaded(List<Employee> employees);

        void showEmpty();

        void hideLoading();

        void showEmptyView();

        void showListView();

        void selectFirstEmployee();

        void setFooterVisible(boolean visible);
    }
}
