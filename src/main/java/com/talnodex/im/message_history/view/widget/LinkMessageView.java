/*
 * Shows a link message. refresh decodes the "link" extension into a LinkBean with Gson, builds a
 * view for it through LinkMessageHelper, and sets a click on that view that opens the link. When
 * decoding yields null, nothing is added. Exceptions are only logged, and the container stays
 * empty when the failure comes before the view is added.
 */
package com.talnodex.im.message_history.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.talnodex.dao.LinkBean;
import com.talnodex.im.LinkMessageHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

public class LinkMessageView extends BaseMessageView {

    private static final String TAG = LinkMessageView.class.getSimpleName();
    @BindView(R.id.content_container)
    LinearLayout contentContainer;

    public LinkMessageView(@NonNull Context context) {
        this(context, null);
    }

    public LinkMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_link;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Removes the previous link view, so a reused row never shows two.
        contentContainer.removeAllViews();

        try {
            final LinkBean linkBean = new Gson().fromJson(getData().getExtention().get("link"), LinkBean.class);
            // A null result from Gson adds nothing and leaves the container empty.
            if (linkBean != null) {
                View linkView = LinkMessageHelper.createLinkView(getContext(), linkBean);
                linkView.setBackgroundResource(R.drawable.chat_message_bg);
                contentContainer.addView(linkView);
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires this view to have an Activity context.
                        LinkMessageHelper.openLink((Activity) getContext(), linkBean);
                    }
                });
            }
        } catch (Exception e) {
            Logs.error(TAG, e.getMessage());
        }
    }
}
