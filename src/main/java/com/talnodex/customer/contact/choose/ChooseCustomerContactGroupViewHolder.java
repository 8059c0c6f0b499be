/*
 * Draws one group header row. The holder looks up its tag text view in initItem, and bindData
 * writes the group's tag text into that view.
 */
package com.talnodex.customer.contact.choose;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.debugsetting.base.BaseViewHolder;
import com.talnodex.deprecated._customer.model.entity.ChooseCustomerContactGroup;
import com.talnodex.mgm.jdy.R;

public class ChooseCustomerContactGroupViewHolder extends BaseViewHolder {

    private TextView groupTagView;

    @Override
    protected void initItem(Object item) {
        findViews((ChooseCustomerContactGroup) item);
    }

    ChooseCustomerContactGroupViewHolder(Context context, ViewGroup parent, ChooseCustomerContactGroup item) {
        super(context, parent, item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_listview_item_choose_customer_contact_group;
    }

    protected void findViews(ChooseCustomerContactGroup item) {
        // groupTagView is only assigned here, so showGroupTag depends on initItem having run
        // first.
        groupTagView = (TextView) findView(R.id.tv_group_tag);
    }

    @Override
    public void bindData(Object item) {
        showGroupTag((ChooseCustomerContactGroup) item);
    }

    public void showGroupTag(ChooseCustomerContactGroup group) {
        groupTagView.setText(group.getGroupTag());
    }
}
