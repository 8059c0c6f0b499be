/*
 * Supplies a grouped contact list in which group header rows and contact rows share one flat
 * sequence of positions, and builds the matching view holder for each row kind. A list of disabled
 * ids decides which contact rows are drawn as disabled and refuse clicks. Header rows are never
 * enabled. findGroupPosition turns a group tag into its flat row position, or -1 when no header
 * matches.
 */
package com.talnodex.customer.contact.choose;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talnodex.debugsetting.base.BaseViewHolder;
import com.talnodex.debugsetting.base.GroupedAdapter;
import com.talnodex.deprecated._customer.model.entity.ChooseCustomerContactGroup;
import com.talnodex.deprecated._customer.model.entity.CustomerContactGroupSection;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class ChooseCustomerContactAdapter extends GroupedAdapter<
        ChooseCustomerContactGroup,
        CustomerContactItem,
        CustomerContactGroupSection> {

    /**
     * Ids of contacts that cannot be chosen. A null or empty list makes every contact selectable.
     */
    private List<String> disabledIds;

    ChooseCustomerContactAdapter(List<CustomerContactGroupSection> groupedContacts, Context context, List<String> disabledIds){
        super(groupedContacts, context);
        this.disabledIds = disabledIds;
    }

    @Override
    protected BaseViewHolder createHolder(Context context, ViewGroup parent, Object item) {
        BaseViewHolder holder = null;
        if (item instanceof ChooseCustomerContactGroup) {
            holder = new ChooseCustomerContactGroupViewHolder(context, parent, (ChooseCustomerContactGroup) item);
        } else if (item instanceof CustomerContactItem) {
            // Selectability is worked out once, when the holder is created, and handed to its
            // constructor.
            holder = new ChooseCustomerContactItemViewHolder(context, parent, (CustomerContactItem) item,isSelectable(item));
        }
        return holder;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Headers get type 0 and every other row gets type 1, which matches the two types reported
        // by getViewTypeCount.
        return item instanceof ChooseCustomerContactGroup ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        Object item = getItem(position);
        // Only a contact row whose id is not disabled can be clicked, so header rows always return
        // false here.
        return item instanceof CustomerContactItem && isSelectable(item);
    }

    /**
     * Returns true for anything that is not a contact. For example, with disabledIds ["7"], a
     * contact with id "7" gives false and one with id "8" gives true.
     */
    private boolean isSelectable(Object item){
        if (CollectionUtils.isEmpty(disabledIds) || !(item instanceof CustomerContactItem)){
            return true;
        } else {
            CustomerContactItem i = (CustomerContactItem) item;
            if (disabledIds.contains(i.getId())){
                return false;
            } else {
                return true;
            }
        }
    }

    int findGroupPosition(String tagName){
        // A null or empty tag returns -1 at once, without scanning the rows.
        if (TextUtils.isEmpty(tagName)){
            return -1;
        }
        // Linear scan over every row. The first header whose tag equals tagName wins.
        for (int i = 0; i < getCount(); i++){
            Object item = getItem(i);
            if (item instanceof ChooseCustomerContactGroup && ((ChooseCustomerContactGroup) item).getGroupTag().equals(tagName)){
                return i;
            }
        }
        return -1;
    }
}
