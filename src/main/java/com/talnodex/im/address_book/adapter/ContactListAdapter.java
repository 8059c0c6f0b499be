/*
 * Binds a list of ContactItem to address-book rows and acts as a SectionIndexer where the section
 * key is a character code, not an index into getSections. getSectionForPosition returns an item's
 * first char, and getPositionForSection scans for the first item matching a char. getView combines
 * the two to show a letter heading only on the first row of each letter group. The row also shows
 * an avatar, a dial button for type 0 items and a stopped or not-active label.
 */
package com.talnodex.im.address_book.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.config.AppConstants;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.List;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;

    /**
     * Held by reference, not copied; the owner changes it and then calls notifyDataSetChanged.
     */
    private List<ContactItem> contacts = null;

    public ContactListAdapter(Context context, List<ContactItem> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index, which callers use to look items up in the same list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContactItem item = contacts.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_member_with_catalog_for_address_book, parent, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.topDivider = convertView.findViewById(R.id.top_divider);
            viewHolder.callPhone = (ImageView) convertView.findViewById(R.id.call_phone);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int curSection = getSectionForPosition(position);
        int positionForSection = getPositionForSection(curSection);

        // A row is the first of its group when the first position with its char equals its own.
        // For example, with Ann, Amy, Bob, Amy is at 1 but 'A' first occurs at 0, so it shows the
        // divider instead of a heading. An empty sortLetter falls back to AppConstants.qunliaoName
        // as heading text.
        if (position == positionForSection) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            String sortLetter = item.getSortLetter();
            if (TextUtils.isEmpty(sortLetter)) {
                sortLetter = AppConstants.qunliaoName;
            }
            viewHolder.catalog.setText(sortLetter);
            viewHolder.topDivider.setVisibility(View.GONE);
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
            viewHolder.topDivider.setVisibility(View.VISIBLE);
        }

        viewHolder.name.setText(contacts.get(position).getName());

        viewHolder.desc.setText(contacts.get(position).getDesc());


        ImageLoader.with(context)
                .load(item.getIcon())
                .circleCrop()
                .dontAnimate().placeholder(ConversationUtils.getChatHeadIcon(item.getId())).into(viewHolder.avatar);

        //设置电话号码
        if (item.getType() == 0) {
            viewHolder.callPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK is
                    // needed when the context is not an Activity.
                    Intent intent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + item.getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.callPhone.setOnClickListener(null);
        }

        //设置电话号码是否隐藏
        if (item.isHidePhoneNumber()) {
            //隐藏
            viewHolder.callPhone.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.callPhone.setVisibility(View.VISIBLE);
        }

        // Stopped takes priority over the active flag; a contact that is neither stopped nor
        // active is labelled not active.
        if (item.isAlreadyStop()) {
            String stop = context.getResources().getString(R.string.tingyong);
            viewHolder.state.setText(stop);
            viewHolder.state.setVisibility(View.VISIBLE);
        } else if (item.isAlreadyActive()) {
            viewHolder.state.setVisibility(View.GONE);
        } else {
            String stop = context.getResources().getString(R.string.not_active);
            viewHolder.state.setText(stop);
            viewHolder.state.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static final class ViewHolder {
        TextView name;
        TextView desc;
        TextView catalog;
        View topDivider;
        ImageView callPhone;
        ImageView avatar;
        TextView state;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan, called once for each bound row. An item matches by its first char or by the
        // first char of its sort letter, and the first match wins; -1 when none matches.
        for (int i = 0; i < getCount(); i++) {
            ContactItem contactsItem = contacts.get(i);
            char firstChar = contactsItem.getFirstChar();
            if ((firstChar == sectionIndex || (!TextUtils.isEmpty(contactsItem.getSortLetter())
                    && sectionIndex == contactsItem.getSortLetter().charAt(0)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        char firstChar = 0;
        try {
            firstChar = contacts.get(position).getFirstChar();
        } catch (Exception ex) {
            // On a failed lookup, such as an index outside the list, the error is logged and 0 is
            // returned, which matches no letter.
            Logs.error("imcontact_adapter", Log.getStackTraceString(ex));
        }
        return firstChar;
    }
}
