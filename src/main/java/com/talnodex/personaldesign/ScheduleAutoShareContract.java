/*
 * Declares the callbacks a screen implements to show save progress and its outcome.
 */
package com.talnodex.personaldesign;

public interface ScheduleAutoShareContract {
    interface View2 {
        void showLoading3();
        void hideLoading3();
        void onSuccess();
        void onError(String errorMsg);
    }
}
