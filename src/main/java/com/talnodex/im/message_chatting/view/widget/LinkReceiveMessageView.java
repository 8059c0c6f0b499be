/*
 * Shows a received link message: refresh parses the message's "link" attribute into a LinkBean and
 * places a card built by LinkMessageHelper inside contentContainer. A tap on the card opens the
 * link through the helper. A long press hands the card, tagged with the message, to the callback.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talnodex.dao.LinkBean;
import com.talnodex.im.LinkMessageHelper;
import com.talnodex.mgm.jdy.R;

public class LinkReceiveMessageView extends AbsReceiveMessageView {

    @BindView(R.id.content_container)
    LinearLayout contentContainer;

    public LinkReceiveMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public LinkReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_link;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Cleared first so that a repeated refresh replaces the card instead of stacking a second
        // one beside it.
        contentContainer.removeAllViews();

        final LinkBean link = LinkBean.createFromJson(getData().getStringAttribute("link", ""));
        // When createFromJson yields null, refresh stops here and the container stays empty, since
        // it was already cleared above.
        if (link == null) {
            return;
        }

        View linkView = LinkMessageHelper.createLinkView(getContext(), link);
        linkView.setBackgroundResource(R.drawable.chat_message_received_bg);
        contentContainer.addView(linkView);

        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view to live in an Activity context; any other Context
                // type makes it throw ClassCastException.
                LinkMessageHelper.openLink((Activity) getContext(), link);
            }
        });

        linkView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The callback receives only the view, so the message travels with it as the
                // R.id.data tag.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });
    }
}
