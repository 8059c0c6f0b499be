package com.talnodex.quickoperation.presenter;

import com.talnodex.quickoperation.model.QuickOperationItem;

import java.util.List;

/**
 * Fills a quick operation panel: init once, refresh whenever the panel shows again.
 */
public interface IQuickOperationPresenter {

    void init();

    List<QuickOperationItem> getItems();

    void refresh();

    void destroy();
}
