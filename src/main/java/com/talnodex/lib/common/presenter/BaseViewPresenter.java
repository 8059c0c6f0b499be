package com.talnodex.lib.common.presenter;

/**
 * A {@link WeakViewPresenter} that is attached to its view when it is built.
 */
public abstract class BaseViewPresenter<VIEW> extends WeakViewPresenter<VIEW> {

    public BaseViewPresenter(VIEW view) {
        attachView(view);
    }

    /**
     * Runs the task on the main thread while the view is active.
     */
    protected void runOnUiThread(Runnable runnable) {
        postToMainThread(runnable);
    }
}
