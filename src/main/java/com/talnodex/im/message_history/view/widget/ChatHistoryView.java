/*
 * Shows a merged chat-history message. refresh decodes the "merge" extension with Gson into a
 * MergeBean. It adds a title view holding its title, followed by the summary lines that the shared
 * ChatSummaryViewFactory builds, and makes the container open ChatHistoryActivity for this
 * message. Any exception is logged and replaces the content with a single "unsupported" title and
 * no click action.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.talnodex.im.message.display.ChatSummaryViewFactory;
import com.talnodex.im.message_history.view.ChatHistoryActivity;
import com.talnodex.im.send.data.entity.MergeBean;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

public class ChatHistoryView extends BaseMessageView {

    private static final String TAG = ChatHistoryView.class.getSimpleName();

    @BindView(R.id.content_container)
    LinearLayout contentContaierView;

    public ChatHistoryView(@NonNull Context context) {
        this(context, null);
    }

    public ChatHistoryView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatHistoryView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_chat_history;
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Clears views left from the previous message this reused row showed.
        contentContaierView.removeAllViews();
        try {
            MergeBean mergeBean = new Gson().fromJson(getData().getExtention().get("merge"), MergeBean.class);
            TextView titleView = ChatSummaryViewFactory.getInstance().createTitleView(context);
            titleView.setText(mergeBean.getTitle());
            contentContaierView.addView(titleView);
            for (TextView summaryView : ChatSummaryViewFactory.getInstance().buildSummaryViews(context, mergeBean)) {
                contentContaierView.addView(summaryView);
            }

            contentContaierView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads getData at click time, so it opens whatever message the row holds when
                    // tapped.
                    ChatHistoryActivity.start(context, getData());
                }
            });

        } catch (Exception e) {
            Logs.error(TAG, e.getMessage());
            // A failure can occur after the title or some summaries were already added, so the
            // container is emptied again before the fallback title goes in.
            contentContaierView.removeAllViews();
            contentContaierView.setOnClickListener(null);
            TextView titleView = ChatSummaryViewFactory.getInstance().createTitleView(context);
            titleView.setText(getResources().getString(R.string.un_support_message));
            contentContaierView.addView(titleView);
        }
    }

}
