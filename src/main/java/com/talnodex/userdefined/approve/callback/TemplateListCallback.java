/*
 * Callback contract for loaded template pages, load failures and the refresh spinner; isRefresh
 * tells a full reload from an appended page.
 */
package com.talnodex.userdefined.approve.callback;

import com.talnodex.plugin.template.event.TemplateItem;

import java.util.List;

public interface TemplateListCallback {

    void onTemplatesLoaded(List<TemplateItem> templates, boolean isRefresh);

    void onLoadFailed(String message);

    void setRefreshing(boolean refreshing);

}
