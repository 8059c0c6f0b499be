/*
 * Adapts a ReportView to an RxJava Consumer that hands each emitted value to showModules.
 */
package com.talnodex.datareport.presenter;

import com.talnodex.datareport.template.ReportItem;
import com.talnodex.datareport.view.ReportView;

import java.util.List;

final class ModulesConsumer implements io.reactivex.functions.Consumer {
    private final ReportView view;

    private ModulesConsumer(ReportView view) {
        this.view = view;
    }

    static io.reactivex.functions.Consumer create(ReportView view) {
        return new ModulesConsumer(view);
    }

    @Override
    public void accept(Object modules) {
        // The raw Consumer receives Object, so this cast is unchecked, and a value that is not a
        // List throws ClassCastException here.
        view.showModules((List<ReportItem>) modules);
    }
}
