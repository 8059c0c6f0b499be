/*
 * Supplies an RxJava error consumer that writes the full stack trace of any Throwable to the log
 * under the RxUtils____ tag, for use as a subscribe error callback.
 */
package com.talnodex.fromcrm.utils;

import com.talnodex.log.Logs;

import java.io.PrintWriter;
import java.io.StringWriter;

import io.reactivex.functions.Consumer;

public class RxErrorHandler {

    /**
     * Accepts any Throwable. Every error is logged with its stack trace.
     */
    public static Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                StringWriter trace = new StringWriter();
                throwable.printStackTrace(new PrintWriter(trace));
                Logs.error("RxUtils____", trace.toString());
            }
        };
    }
}
