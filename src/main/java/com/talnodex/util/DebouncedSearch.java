/*
 * Runs a query only after 500 ms pass with no new key: each key goes to Source.query, and results
 * are delivered to Source.accept on the main thread. switchMap drops the result of an older query
 * once a newer key gets through the debounce. clear disposes the chain.
 */
package com.talnodex.util;

import com.talnodex.fromcrm.utils.RxErrorHandler;

import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * 防抖动搜索，比如在输入框输入的时候，加入500毫秒的时间防抖动，防止用户录入时每输入一个字就会进行一次搜索的问题。
 */
public class DebouncedSearch<T> implements SearchContract {
    private SearchContract.Source<T> callback;
    private PublishSubject<CharSequence> subject;
    private Disposable disposable;
    /**
     * Set on the first search and reset when the chain ends with an error; clear() does not reset it.
     */
    private boolean started;

    public DebouncedSearch(SearchContract.Source<T> callback) {
        this.callback = callback;
    }

    @Override
    public void search(CharSequence key) {
        // The subject and its chain are built lazily, on the first search and again after the chain fails.
        subscribe();
        subject.onNext(key);
    }

    @Override
    public void clear() {
        if (disposable != null && !disposable.isDisposed()) {
            // Disposal drops keys waiting in the debounce and any query still running.
            disposable.dispose();
        }
    }

    private void subscribe() {
        if (!started) {
            started = true;
            subject = PublishSubject.create();
            // debounce emits on RxJava's computation scheduler, so query is called from that
            // thread unless the source switches threads itself.
            disposable = subject.debounce(500L, TimeUnit.MILLISECONDS)
                    .switchMap(new Function<CharSequence, ObservableSource<T>>() {
                        @Override
                        public ObservableSource<T> apply(CharSequence charSequence) throws Exception {
                            return callback.query(charSequence);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Resetting the flag makes the next search build a new subject and
                            // chain; the error itself ends this subscription through
                            // RxErrorHandler.
                            started = false;
                        }
                    })
                    .subscribe(new Consumer<T>() {
                        @Override
                        public void accept(T t) throws Exception {
                            callback.accept(t);
                        }
                    }, RxErrorHandler.errorConsumer());
        }
    }
}
