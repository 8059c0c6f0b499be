/*
 * Presenter base that attaches the view on construction and gathers RxJava subscriptions in a
 * CompositeDisposable, disposing them when onBack is called.
 */
package com.talnodex.customer.vip.base;

import com.talnodex.base.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class DisposablePresenter<VIEW> extends BasePresenter<VIEW> {
    private io.reactivex.disposables.CompositeDisposable disposables;

    public DisposablePresenter(VIEW view) {
        attachView(view);
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onBack() {
        super.onBack();
        // clear disposes the added subscriptions but keeps the container usable, so later
        // addDisposable calls still work.
        disposables.clear();
    }
}
