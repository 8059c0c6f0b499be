/*
 * Shows customer contacts in a RecyclerView, one name per row, and reports which contact was
 * tapped. Binding stores each row's contact as the row view's tag. The one click handler shared by
 * all rows reads that tag back and passes the contact to the registered listener.
 */
package com.talnodex.deprecated._customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.customer.contact.choose.ChooseCustomerContactActivity;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class ChooseContactAdapter extends RecyclerView.Adapter<ChooseCustomerContactActivity.ContactHolder> implements View.OnClickListener {

    private final Context context;
    /**
     * The caller's list is kept as is, not copied, so changes the caller makes to it appear once
     * the adapter is notified.
     */
    private final List<CustomerContactItem> contacts;
    /**
     * Optional: while it is null, row taps are ignored. It can be set or replaced at any time
     * because onClick reads it on every tap.
     */
    private OnContactClickListener listener;

    public ChooseContactAdapter(Context context, List<CustomerContactItem> data) {
        this.context = context;
        this.contacts = data;
    }

    public void setListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    public interface OnContactClickListener{
        void onContactClick(CustomerContactItem item);
    }

    @Override
    public ChooseCustomerContactActivity.ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent. The adapter itself is set as the click handler of every row it
        // creates.
        View view = View.inflate(context, R.layout.layout_recyclerview_item_selected_item, null);
        view.setOnClickListener(this);

        return new ChooseCustomerContactActivity.ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(ChooseCustomerContactActivity.ContactHolder holder, int position) {
        // A position outside the list leaves the holder untouched, so a recycled row keeps its
        // earlier tag and name.
        if (CollectionUtils.isValidIndex(contacts, position)) {
            CustomerContactItem item = contacts.get(position);
            holder.itemView.setTag(item);
            holder.getNameView().setText(item.getContactName());
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever CollectionUtils.isEmpty says the list is empty, and its size
        // otherwise.
        return CollectionUtils.isEmpty(contacts) ? 0 : contacts.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            Object tag = v.getTag();
            // Only a row already bound to a contact carries a CustomerContactItem tag. Any other
            // tap is dropped.
            if (tag != null && tag instanceof CustomerContactItem) {
                listener.onContactClick((CustomerContactItem)tag);
            }
        }
    }
}
