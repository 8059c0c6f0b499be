/*
 * Loads one report result for the current key and caches it by that key, so revisiting a key shows
 * data at once. refresh first checks the cache and, on a hit, hands the value straight to the
 * view. On a miss, it subscribes to createSource on the io scheduler, stores the result in the
 * cache, and delivers it on the main thread between a loading indicator and its dismissal. setKey
 * must be called before refresh, and a subclass must override createSource, or refresh does
 * nothing.
 */
package com.talnodex.report.presenter;

import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.report.ReportResultView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/******************需要数据缓存的空间使用这个，快速获得数据并显示
 * **********************
 */
public class BaseReportPresenter<T, V extends ReportResultView<T>>  extends DisposablePresenter<V> {


    private String key;
    private String filter;

    /**
     * Synchronized because results are written from the io thread while refresh reads on its
     * caller's thread.
     */
    private Map<String, T> cache = Collections.synchronizedMap(new HashMap<String, T>());

    public BaseReportPresenter(V view) {
        super(view);
    }


    public T getCached(String key) {
        return cache.get(key);
    }

    public void refresh() {
        // No key means nothing to look up or cache, so refresh is a no-op.
        if(key == null){
            return;
        }
        T t = getCached(key);
        if(t != null) {
            getView().onDataLoaded(t);
            return;
        }

        //缓存没有数据 加载更新
        Observable<T> source = createSource();
        if(source == null){
            return;
        }
        final String requestKey = key;
        // doOnNext sits upstream of observeOn, so the cache is filled on the io thread before the
        // view receives the value.
        Disposable disposable = source
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        // Stores the result under the key that was set when this request
                        // started.
                        cache.put(requestKey, t);
                    }
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            // This runs on the thread that calls refresh, before work moves to io,
                            // so the loading indicator appears right away.
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                getView().showLoading3();
                            }
                        })
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        getView().onDataLoaded(t);
                        getView().hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are not cached; the view hides loading, shows the message and
                        // resets its report data, and a later refresh retries.
                        V view = getView();
                        view.hideLoading();
                        view.showMessage(throwable.getMessage());
                        view.initReportData();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Returning null makes refresh stop after the cache miss.
     */
    protected Observable<T> createSource() {
        return null;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getKey() {
        return key;
    }
}
