/*
 * Receives loaded template items, with a refresh flag, and changes of the searched organization
 * code.
 */
package com.talnodex.userdefined.daily;

import com.talnodex.plugin.template.event.TemplateItem;

import java.util.List;

public interface DailyListCallback {
    void onItemsLoaded(List<TemplateItem> tabModels, boolean isRefresh);

    void onSearchOrgChanged(String code);
}
