/*
 * Adapts the view to an RxJava Consumer: each received value is cast to String and passed to
 * showWatermarkError. startClock uses it for its per-second time strings.
 */
package com.talnodex.attendance.presenter;

import io.reactivex.functions.Consumer;

final class AttendanceWatermarkErrorConsumer implements Consumer<Object> {

    private final AttendanceLocationPresenter.AttendanceLocationView view;

    private AttendanceWatermarkErrorConsumer(AttendanceLocationPresenter.AttendanceLocationView view) {
        this.view = view;
    }

    static Consumer<Object> create(AttendanceLocationPresenter.AttendanceLocationView view) {
        return new AttendanceWatermarkErrorConsumer(view);
    }

    @Override
    public void accept(Object t) {
        view.showWatermarkError((String) t);
    }
}
