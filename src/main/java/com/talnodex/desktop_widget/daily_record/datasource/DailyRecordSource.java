/*
 * Contract for a daily-record provider: fetch takes optional parameters and reports a list of
 * TemplateItem, or a failure, through the callback.
 */
package com.talnodex.desktop_widget.daily_record.datasource;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.plugin.template.event.TemplateItem;

import java.util.List;
import java.util.Map;

public interface DailyRecordSource {

    void fetch(Map<String, ?> params, DataCallback<List<TemplateItem>> callback);
}
