/*
 * Decides, as text changes, whether the text is exactly one web URL, and tells the attached
 * PreviewView to show a preview card for it or hide the card. requestPreview pushes text into an
 * RxJava stream built by subscribePreview, whose create callback captures the emitter. The stream
 * waits for 200 ms of quiet, matches the trimmed text against UrlPatterns.WEB_URL, and delivers
 * the result on the Android main thread. onBack disposes the subscriptions.
 */
package com.talnodex.im.message_chatting.presenter;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.log.Logs;
import com.talnodex.util.UrlPatterns;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlPreviewPresenter extends BasePresenter<PreviewContract.PreviewView> {
    private final static String TAG = UrlPreviewPresenter.class.getSimpleName();
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Null until the first stream is subscribed; it is assigned inside the create callback, not
     * here.
     */
    private ObservableEmitter<String> emitter;

    public void requestPreview(String content) {
        // Builds a new stream when none exists yet or the old one was disposed.
        if (emitter == null || emitter.isDisposed()) {
            subscribePreview();
        }
        // The emitter is set inside the create callback; if it is disposed
        // here, the text is dropped.
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onNext(content);
        }
    }

    private void subscribePreview() {
        // 进行防抖处理，最高每秒请求5次
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                emitter = e;
            }
        }).debounce(200L, TimeUnit.MILLISECONDS)
                .map(new Function<String, PreviewResult>() {

                    // debounce emits on RxJava's computation scheduler, so this matching runs
                    // there; observeOn then moves the result to the main thread.
                    @Override
                    public PreviewResult apply(String s) throws Exception {
                        // Text that isEmpty accepts is reported as not a link, untrimmed.
                        if (ObjectUtils.isEmpty(s)) {
                            return PreviewResult.create(s, false);
                        }

                        String trim = s.trim();
                        Pattern patternUrl = UrlPatterns.WEB_URL; // Url Pattern Instance
                        // For example, text with words around a URL still finds a match, but the
                        // match differs from the whole trimmed text, so the result is not a link.
                        Matcher m = patternUrl.matcher(trim); // Matching urls
                        //精确校验 第一个匹配上而且是自身
                        return (m.find() && m.group().equals(trim)) ? PreviewResult.create(trim, true) : PreviewResult.create(trim, false);
                    }
                }).subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PreviewResult>() {
                    @Override
                    public void accept(PreviewResult s) throws Exception {
                        Logs.debug(TAG, "show preview url card:" + s.url);
                        // The view may have detached during the 200 ms wait; the result is then
                        // dropped.
                        if (isViewAttached()) {
                            if (s.isLink) {
                                getView().showPreview(s.url);
                            } else {
                                getView().hidePreview();
                            }
                        }
                    }
                }));

    }

    @Override
    public void onBack() {
        super.onBack();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Carries the trimmed text and whether that whole text is one URL.
     */
    static class PreviewResult {
        String url;
        boolean isLink;

        static PreviewResult create(String url, boolean isLink) {
            PreviewResult previewResult = new PreviewResult();
            previewResult.url = url;
            previewResult.isLink = isLink;
            return previewResult;
        }
    }
}
