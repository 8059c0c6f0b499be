package com.talnodex.fromcrm.utils;

import com.talnodex.log.Logs;

import io.reactivex.functions.Consumer;

public class RxErrorHandler {

    /**
     * Accepts any Throwable. Every error writes the same fixed log line.
     */
    public static Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logs.error("RxUtils____", "empty error throwable");
            }
        };
    }
}
