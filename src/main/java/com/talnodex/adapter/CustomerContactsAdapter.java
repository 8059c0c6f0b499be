/*
 * Shows customer contacts as list rows grouped under letter headers, with a dial button for
 * contacts that have a phone number. For each row, getView asks getPositionForSection for the
 * first index of that row's letter group. It shows the header only on that first row and a divider
 * on the others. If one letter's contacts are not contiguous, only the first occurrence gets a
 * header. Items come from BaseListAdapter through getItem and getItems.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.config.AppConstants;
import com.talnodex.db.entity.CustomerContact2;
import com.talnodex.mgm.jdy.R;

import java.util.List;

/**
 * @Description: 客户联系人列表适配器，按首字母分组显示
 */
public class CustomerContactsAdapter extends BaseListAdapter<CustomerContact2> {

    public CustomerContactsAdapter(Context context, List<CustomerContact2> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the item layout's root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_member_with_letter_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CustomerContact2 contact = getItem(position);
        if (contact != null) {
            //显示首字母
            int firstCharAt = getFirstCharAt(position);
            // Example: contacts whose first chars are A, A, B give header A at position 0, a
            // divider at position 1 and header B at position 2.
            if (position == getPositionForSection(firstCharAt)) {
                holder.catalog.setVisibility(View.VISIBLE);
                //防止有sortLetter 为空的情况，增加防护代码
                String sortletter = TextUtils.isEmpty(contact.getSortLetter()) ? AppConstants.qunliaoName : contact.getSortLetter();
                holder.catalog.setText(sortletter);
                holder.topDivider.setVisibility(View.GONE);
            } else {
                holder.catalog.setVisibility(View.GONE);
                holder.topDivider.setVisibility(View.VISIBLE);
            }
            holder.contactName.setText(contact.getName());
            holder.contactDepartment.setText(contact.getCustomerName());
            //拨号
            if (!TextUtils.isEmpty(contact.getTelephone())) {
                // The listener is replaced on each bind, so a recycled row dials its current
                // contact. Rows without a number hide the button instead.
                holder.contactTelephoneImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in.
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not
                        // an activity.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + contact.getTelephone()));
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(phoneIntent);
                    }
                });
                holder.contactTelephoneImg.setVisibility(View.VISIBLE);
            } else {
                holder.contactTelephoneImg.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Returns the char widened to int so it can be compared as a section value.
     */
    public int getFirstCharAt(int position) {
        return getItems().get(position).getFirstChar();
    }

    /**
     * Scans from the top, so each call is one pass over the list, and getView repeats it for every
     * row. A contact matches on its first char, or on the first char of a non-empty sort letter. A
     * result of -1 means no contact matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            CustomerContact2 contact = getItems().get(i);
            char firstChar = contact.getFirstChar();
            String sortLetter = contact.getSortLetter();
            if (firstChar == section || (!TextUtils.isEmpty(sortLetter) && section == sortLetter.charAt(0)))
                return i;
        }
        return -1;
    }

    static class ViewHolder {
        @BindView(R.id.catalog)
        TextView catalog;
        @BindView(R.id.top_divider)
        View topDivider;
        @BindView(R.id.contact_head_img)
        ImageView contactHeadImg;
        @BindView(R.id.contact_name)
        TextView contactName;
        @BindView(R.id.contact_department)
        TextView contactDepartment;
        @BindView(R.id.contact_telephone_img)
        ImageView contactTelephoneImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            //隐藏本页面的头像
            contactHeadImg.setVisibility(View.GONE);
        }
    }
}
