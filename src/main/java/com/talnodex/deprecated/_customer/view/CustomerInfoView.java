package com.talnodex.deprecated._customer.view;

import com.talnodex.customer.data.settings.CustomerSettings;

/**
 * 客户详情
 */
public interface CustomerInfoView {

    void showCustomerInfo(CustomerSettings customInfo);

    /**
     * The parameter is a boxed Boolean, so unboxing it directly throws if a caller passes null.
     */
    void showSaveResult(final Boolean success);

    /**
     * 设置按钮状态
     * @param saveValid 是否可编辑，或用于创建时是否可保存
     * @param updateValid 是否可更新，编辑状态是否可保存
     * @param deleteValid 删除按钮是否可用
     */
    void setButtonsState(boolean saveValid, boolean updateValid, boolean deleteValid);
}
