package com.talnodex.attendance.presenter;

import io.reactivex.d.e_2;

/**
 * Each emitted value is cast to String and shown through showWatermarkError. A value that is not a
 * String throws ClassCastException.
 */
final class AttendanceWatermarkErrorConsumer implements e_2<Object> {

    private final AttendanceLocationPresenter.AttendanceLocationView view;

    private AttendanceWatermarkErrorConsumer(AttendanceLocationPresenter.AttendanceLocationView view) {
        this.view = view;
    }

    static e_2<Object> create(AttendanceLocationPresenter.AttendanceLocationView view) {
        return new AttendanceWatermarkErrorConsumer(view);
    }

    @Override
    public void a(Object t) {
        view.showWatermarkError((String) t);
    }
}
