/*
 * Shows a sent link message: like the received view, it rebuilds a link card from the "link" JSON
 * attribute inside contentContainer. It also reflects the message's send status through a progress
 * bar and a status view. Tapping the status view asks the callback to resend, passing the view
 * tagged with the message. Tapping the card opens the link, and a long press reports the message
 * to the callback.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.talnodex.dao.LinkBean;
import com.talnodex.im.LinkMessageHelper;
import com.talnodex.mgm.jdy.R;

public class LinkSendMessageView extends AbsSendMessageView {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.msg_status)
    View statusView;
    @BindView(R.id.content_container)
    LinearLayout contentContainer;

    public LinkSendMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public LinkSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_link;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Wired before the link is parsed, so the resend action stays available even when the
        // attribute cannot be turned into a LinkBean.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onResendClick(v);
                }
            }
        });
        // Cleared on every refresh so a reused view never shows the card of an earlier message
        // next to the current one.
        contentContainer.removeAllViews();

        final LinkBean link = LinkBean.createFromJson(getData().getStringAttribute("link", ""));
        // A null bean only skips building the card; unlike the received view, refresh goes on to
        // update the status indicators.
        if (link != null) {
            View linkView = LinkMessageHelper.createLinkView(getContext(), link);
            linkView.setBackgroundResource(R.drawable.chat_message_send_card_bg);
            contentContainer.addView(linkView);

            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs an Activity context; any other Context type makes this cast throw
                    // ClassCastException.
                    LinkMessageHelper.openLink((Activity) getContext(), link);
                }
            });

            linkView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.setTag(R.id.data, getData());
                    if (getCallback() != null) {
                        getCallback().onMessageLongClick(v);
                    }
                    return true;
                }
            });
        }

        // Only SUCCESS, FAIL and INPROGRESS change the indicators; any other status leaves both
        // with whatever visibility they had before this refresh.
        switch (getData().status()) {
            case SUCCESS:
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
            case FAIL:
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
