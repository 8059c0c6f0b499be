/*
 * Binds sorted invite contacts to list rows grouped under index letters. Each row is reset to a
 * blank state, gets a letter header when its letter differs from the previous row's, loads a
 * circular photo with a name-based placeholder, and shows the status view matching its invite
 * state. Clicks on the invite button go to the listener, and getPositionForLetter lets an index
 * bar jump to a letter's first row.
 */
package com.talnodex.im.phone_contact.invite;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.List;

class PhoneContactAdapter extends BaseListAdapter<InviteContact> {

    private Context loaderContext;
    private OnInviteClickListener listener;

    public PhoneContactAdapter(Context context, List<InviteContact> dataSource, int itemLayoutId) {
        super(context, dataSource, itemLayoutId);
        this.loaderContext = context;
    }

    public void setOnInviteClickListener(OnInviteClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set at the start of each convert so the private show and hide helpers act on the row being
     * bound; they must not be called outside convert.
     */
    private ViewHolder holder;

    @Override
    public void convert(ViewHolder holder, final InviteContact contact) {
        this.holder = holder;
        // Rows are reused, so every optional view is hidden first; a state other than "able",
        // "ing" or "ed" leaves all status views hidden.
        hideAllStatusViews();

        if (isFirstInSection()) {
            showSectionHeader(contact.getFirstChar());
        } else {
            holder.setVisible(R.id.top_divider, false);
        }

        ImageView imageView = (ImageView) holder.findView(R.id.iv_icon);
        ImageLoader.with(loaderContext).load(contact.getPhotoUri())
                .placeholder(ConversationUtils.getChatHeadIcon(contact.getContactName()))
                .circleCrop()
                .into(imageView);

        holder.setText(R.id.name, contact.getContactName())
                .setText(R.id.tel, contact.getPhoneNumber());

        switch (contact.getInviteState()) {
            case "able":
                showInviteButton();
                break;
            case "ing":
                showInviteProgress();
                break;
            case "ed":
                showInvitedLabel();
                break;
        }

        holder.setTag(R.id.tv_invite, holder.getPosition());
        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The contact captured when this row was bound is passed, not the tag
                    // position, so the listener receives the entry itself.
                    listener.onInviteClick(contact);
                }
            }
        });
    }

    /**
     * Linear scan returning the first index whose letter equals the argument, or -1; with a list
     * sorted by letter that is the start of the section, so 'B' at rows 3 to 5 returns 3.
     */
    public int getPositionForLetter(int firstChar) {
        for (int i = 0; i < getCount(); i++) {
            InviteContact contact = items.get(i);
            if (contact.getFirstChar() == firstChar) {
                return i;
            }
        }
        return -1;
    }

    private boolean isFirstInSection() {
        // Compares the inherited current position with the row before it; row 0 always starts a
        // section.
        if (position == 0) return true;
        return getItem(position - 1).getFirstChar() != getItem(position).getFirstChar();
    }

    private void hideAllStatusViews() {
        holder.setVisible(R.id.tv_invite, false);
        holder.setVisible(R.id.tv_already_invited, false);
        holder.setVisible(R.id.pb_invite, false);
        holder.setVisible(R.id.catalog, false);
        holder.setVisible(R.id.top_divider, false);
    }

    private void showInviteButton() {
        holder.setVisible(R.id.tv_invite, true);
    }

    private void showInvitedLabel() {
        holder.setVisible(R.id.tv_already_invited, true);
    }

    private void showInviteProgress() {
        holder.setVisible(R.id.pb_invite, true);
    }

    private void showSectionHeader(char firstChar) {
        holder.setVisible(R.id.catalog, true);
        holder.setVisible(R.id.top_divider, true);
        holder.setText(R.id.catalog, String.valueOf(firstChar));
    }

    public interface OnInviteClickListener {
        void onInviteClick(InviteContact contact);
    }
}
