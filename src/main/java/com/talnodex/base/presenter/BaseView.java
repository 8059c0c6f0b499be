package com.talnodex.base.presenter;

/**
 * A view that is handed its presenter.
 */
public interface BaseView<P> {

    void setPresenter(P presenter);
}
