/*
 * A DailyRecordSource whose fetch returns at once without using its arguments, so a caller gets
 * neither onSuccess nor onFailure from it.
 */
package com.talnodex.desktop_widget.daily_record.datasource;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.plugin.template.event.TemplateItem;

import java.util.List;
import java.util.Map;

public class StubDailyRecordSource implements DailyRecordSource {

    private final Context context;

    public StubDailyRecordSource(Context context) {
        this.context = context;
    }

    @Override
    public void fetch(Map<String, ?> params, DataCallback<List<TemplateItem>> callback) {
    }
}
