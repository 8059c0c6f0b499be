/*
 * Backs a contact list view: each row shows a contact's name, department and round head image, a
 * letter group header above the first contact of each group, and a phone icon that opens the
 * dialer with the contact's number. The list comes in through setItems or refreshItems. getView
 * reuses inflated rows through a holder stored on the view's tag, and asks isCatalogStart whether
 * the row begins a new group by comparing its catalog with the previous row's. The ContactItem
 * value class carries the six displayed fields.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactMemberAdapter2 extends BaseAdapter {
    /**
     * Starts empty so getCount is zero before any list is supplied; getCount also reports zero if
     * the list is later set to null.
     */
    private List<ContactItem> items = new ArrayList<>();
    private Context context;

    public ContactMemberAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so an attached list view
     * keeps showing old rows until it is notified; refreshItems does both.
     */
    public void setItems(List<ContactItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItem item = (ContactItem) getItem(position);
        ContactViewHolder holder;

        // A new row is inflated only when there is no recycled view; its child views are found
        // once and kept in the holder on the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.contact_member_with_letter_item, parent, false);
            holder.nameView = ((TextView) convertView.findViewById(R.id.contact_name));
            holder.catalogView = ((TextView) convertView.findViewById(R.id.catalog));
            holder.departmentView = ((TextView) convertView
                    .findViewById(R.id.contact_department));
            holder.headImgView = ((ImageView) convertView.findViewById(R.id.contact_head_img));
            holder.dividerView = convertView.findViewById(R.id.top_divider);
            holder.phoneView = ((ImageView) convertView
                    .findViewById(R.id.contact_telephone_img));
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        // The header and the top divider are exclusive: a group's first row shows its letter with
        // no divider, and other rows hide the letter and show the divider. Both branches set
        // visibility because a recycled row may carry either state.
        if (isCatalogStart(position)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(item.getCatalog());
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.catalogView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        holder.nameView.setText(item.getName());
        holder.departmentView.setText(item.getDepartment());
        // While the image loads the placeholder chosen from the contact's gender is shown, and the
        // loaded image is cropped to a circle.
        ImageLoader.with(context).
                load(item.getHeadImgUrl()).circleCrop().
                placeholder(ConversationUtils.getChatHeadIcon(item.getGender()))
                .into(holder.headImgView);

        // The listener is set again on every bind and captures this row's phone, so a recycled row
        // dials its current contact rather than the one it first showed.
        final String phone = item.getPhone();
        holder.phoneView.setOnClickListener(new View.OnClickListener() {// 拨打电话
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse(new StringBuilder().append("tel:").append(phone)
                                .toString()));
                intent.setFlags(268435456);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Position 0 always starts a group. Any other position starts one only when both it and the
     * previous item have non-empty catalogs that differ; e.g. catalogs A, A, B give headers at
     * positions 0 and 2, and an item with an empty catalog gets no header. Negative positions
     * return false.
     */
    private boolean isCatalogStart(int position) {
        if (position >= 0) {
            if (position == 0) {
                return true;
            }
            ContactItem nextMember = (ContactItem) getItem(position);
            ContactItem preMember = (ContactItem) getItem(position - 1);

            if (nextMember == null || preMember == null) {
                return false;
            }

            String nextCatalog = nextMember.getCatalog();
            String preCatalog = preMember.getCatalog();
            if (!TextUtils.isEmpty(nextCatalog)
                    && !TextUtils.isEmpty(preCatalog)) {
                return !nextCatalog.equals(preCatalog);
            }

        }

        return false;
    }

    /**
     * Use this instead of setItems when the list is already on screen, since it also tells the
     * view to redraw.
     */
    public void refreshItems(List<ContactItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Child views of one inflated row, stored as that row's tag.
     */
    static final class ContactViewHolder {
        TextView departmentView;
        TextView catalogView;
        ImageView headImgView;
        TextView nameView;
        View dividerView;
        ImageView phoneView;
    }

    public final static class ContactItem {
        public String gender;
        public String name;
        public String department;
        public String headImgUrl;
        public String catalog;
        public String phone;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getCatalog() {
            return catalog;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
