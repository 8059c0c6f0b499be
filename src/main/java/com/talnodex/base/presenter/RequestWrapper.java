package com.talnodex.base.presenter;

import io.reactivex.Observable;

/**
 * What a presenter puts around a request before it schedules it (BasePresenter.getRequestWrapper).
 * The one caller, CustomerOrderDetailPresenter, schedules, maps and handles errors itself, so the
 * wrapper hands the request on as it is.
 */
public class RequestWrapper {

    public <T> Observable<T> wrap(Observable<T> request) {
        return request;
    }
}
