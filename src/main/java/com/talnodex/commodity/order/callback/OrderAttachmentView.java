/*
 * Callbacks a screen implements to receive attachment names, one express configuration or a list
 * of logistics companies, plus empty, error and loading states.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.ExpressConfig;
import com.talnodex.commodity.entity.LogisticsCompany;

import java.util.List;

public interface OrderAttachmentView {

    void showAttachments(List<String> list);

    void showAttachment(ExpressConfig expressConfig);

    void showGroups(List<LogisticsCompany> list);

    void showEmpty();

    void showError();

    void showLoading3();
}
