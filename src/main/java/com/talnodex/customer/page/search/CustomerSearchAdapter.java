/*
 * List adapter for both the history and the result lists. Each holder it creates is given the
 * adapter's keyword, so names are drawn with that keyword highlighted.
 */
package com.talnodex.customer.page.search;

import android.content.Context;

import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.debugsetting.base.BaseListAdapter;

import java.util.List;

class CustomerSearchAdapter extends BaseListAdapter {

    private String keyword;

    /**
     * 构造器
     */
    CustomerSearchAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected BaseHolder createHolder(Context context) {
        CustomerRecordHolder holder = new CustomerRecordHolder(context);
        holder.setKeyword(keyword);
        return holder;
    }

    /**
     * Affects only holders created after this call, not ones that already exist.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
