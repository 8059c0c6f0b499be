/*
 * Draws one contact row showing the contact name, customer name, phone number and a check icon.
 * The selectable flag given at construction decides whether the row view is enabled and which of
 * three icons it shows.
 */
package com.talnodex.customer.contact.choose;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.debugsetting.base.BaseViewHolder;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.mgm.jdy.R;

public class ChooseCustomerContactItemViewHolder extends BaseViewHolder {

    private ImageView selectedIcon;
    private TextView contactNameView;
    private TextView customerNameView;
    private TextView phoneNumberView;
    /**
     * Comes from the adapter's disabled-id check and stays fixed for the life of this holder.
     */
    private boolean selectable;

    @Override
    protected void initItem(Object item) {
        findViews((CustomerContactItem) item);
    }

    ChooseCustomerContactItemViewHolder(Context context, ViewGroup parent, CustomerContactItem item, boolean selectable) {
        super(context, parent, item);
        this.selectable = selectable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_listview_item_choose_customer_contact_item;
    }

    protected void findViews(CustomerContactItem item) {
        selectedIcon = (ImageView) findView(R.id.iv_selected_icon);
        contactNameView = (TextView) findView(R.id.tv_contact_name);
        customerNameView = (TextView) findView(R.id.tv_customer_name);
        phoneNumberView = (TextView) findView(R.id.tv_phone_number);
    }

    @Override
    public void bindData(Object item) {
        bindItem((CustomerContactItem) item);
    }

    public void bindItem(CustomerContactItem ci) {
        contactNameView.setText(ci.getContactName());
        customerNameView.setText(ci.getCustomerName());
        phoneNumberView.setText(ci.getPhoneNumber());
        // Disabling the whole row view keeps the disabled look in step with the adapter's
        // isEnabled result.
        getView().setEnabled(selectable);
        // Three icon states: selectable and selected shows checkbox_org, selectable but unselected
        // shows checkbox__org_hl, and not selectable shows check_disable whatever the selected
        // flag says.
        if (selectable) {
            if (ci.isSelected()) {
                selectedIcon.setImageResource(R.drawable.checkbox_org);
            } else {
                selectedIcon.setImageResource(R.drawable.checkbox__org_hl);
            }
        }else {
            selectedIcon.setImageResource(R.drawable.check_disable);
        }
    }
}
