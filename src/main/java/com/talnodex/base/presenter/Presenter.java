package com.talnodex.base.presenter;

/**
 * A presenter that works on one attached view.
 */
public interface Presenter<VIEW> {

    void attachView(VIEW view);
}
