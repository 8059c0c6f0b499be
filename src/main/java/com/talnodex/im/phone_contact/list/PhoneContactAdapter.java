package com.talnodex.im.phone_contact.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.List;

class PhoneContactAdapter extends BaseListAdapter<InviteContact> {
    private Context context;
    private boolean isCustomer;
    private ViewHolder holder;


    PhoneContactAdapter(Context context, List<InviteContact> datas, int resId, boolean isCustomer) {
        super(context, datas, resId);
        this.context = context;
        this.isCustomer = isCustomer;
    }

    @Override
    public void convert(ViewHolder holder, final InviteContact contact) {
        this.holder = holder;
        // On a group's first row the catalog letter is shown and the top divider hidden; every
        // other row shows the divider instead.
        if (isFirstOfGroup()) {
            holder.setVisible(R.id.catalog, true).setText2(R.id.catalog, String.valueOf(contact.getFirstChar()));
            holder.setVisible(R.id.top_divider, false);
        } else {
            holder.setVisible(R.id.catalog, false);
            holder.setVisible(R.id.top_divider, true);
        }
        // The colleague label is visible only for colleague contacts, but its text, color and
        // background are set on every row either way.
        holder.setVisible(R.id.state, contact.isCollege());
        holder.setText2(R.id.state, context.getString(R.string.tongshi));
        holder.setTextColor(R.id.state, ResourceHelper.getColorValue(R.color.contact_member_state_colleague));
        holder.setBackgroundResource(R.id.state, R.drawable.bg_contact_member_state_colleague);
        holder.setText2(R.id.name, contact.getContactName())
                .setText2(R.id.desc, contact.getPhoneNumber());

        ImageView avatar = holder.findView(R.id.avatar);
        // The avatar loads from the contact's photo URI and shows a placeholder icon derived from
        // the name until it loads.
        ImageLoader.with(context)
                .load(contact.getPhotoUri())
                .placeholder(ConversationUtils.getChatHeadIcon(contact.getContactName()))
                .circleCrop()
                .into(avatar);
        
        holder.setOnClickListener2(R.id.call_phone, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhoneNumber()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PhoneContactAdapter.this.context.startActivity(intent);
            }
        });

        // 如果是在我是客户页面调用的电话本，则不显示打电话按钮
        if (isCustomer) {
            holder.setVisible(R.id.call_phone, false);
        }
    }

    private boolean isFirstOfGroup() {
        // Compares the row at the inherited position with the row before it. For example, first
        // chars A, A, B give true at 0, false at 1 and true at 2.
        return position == 0 ? true : getItem(position - 1).getFirstChar() != getItem(position).getFirstChar();
    }


    /**
     * A linear scan that returns the first row whose first char equals the given code. It returns
     * -1 when no row matches or the list is empty. The side bar passes a letter's char, which
     * widens to int.
     */
    public int findPositionByChar(int firstChar) {
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getFirstChar() == firstChar) {
                return i;
            }
        }
        return -1;
    }
}
