package com.talnodex.fromcrm.utils;

import com.talnodex.log.Logs;

import io.reactivex.d.e_2;

public class RxErrorHandler {

    /**
     * Accepts any Throwable. Every error writes the same fixed log line.
     */
    public static e_2<Throwable> errorConsumer() {
        return new e_2<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                Logs.error("RxUtils____", "empty error throwable");
            }
        };
    }
}
