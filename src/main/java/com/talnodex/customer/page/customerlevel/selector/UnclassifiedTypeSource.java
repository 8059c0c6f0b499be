/*
 * Selector source with a default type, code "0" and named from a string resource, so every lookup
 * calls repository.getTypes with true.
 */
package com.talnodex.customer.page.customerlevel.selector;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.mgm.jdy.R;

/**
 * 未分级
 */
public class UnclassifiedTypeSource extends CustomerTypeSelectSource {

    public UnclassifiedTypeSource() {
        this.defaultType = new CustomerType();
        defaultType.setCode("0");
        defaultType.setName(ResourceHelper.getString(R.string.weifenlei));
    }
}
