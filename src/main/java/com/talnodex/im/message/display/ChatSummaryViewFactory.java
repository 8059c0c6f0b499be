package com.talnodex.im.message.display;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MergeBean;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.util.ConversationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the views of a forwarded chat record in a message: its title, then a line "name: text"
 * for each of its first messages.
 */
public class ChatSummaryViewFactory {

    private static final int MAX_LINES = 4;

    private static final ChatSummaryViewFactory INSTANCE = new ChatSummaryViewFactory();

    public static ChatSummaryViewFactory getInstance() {
        return INSTANCE;
    }

    public TextView createTitleView(Context context) {
        TextView view = new TextView(context);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    public ArrayList<TextView> buildSummaryViews(Context context, MergeBean mergeBean) {
        ArrayList<TextView> views = new ArrayList<>();
        List<MessageInfo> content = mergeBean.getContent();
        if (content == null) {
            return views;
        }
        for (MessageInfo info : content.subList(0, Math.min(MAX_LINES, content.size()))) {
            TextView view = new TextView(context);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            String text = info.getType() == null ? "" : MessageInfoHelper.getDisplayText(context, info);
            view.setText(ConversationUtils.getEmployeeName(info.getFrom()) + ": " + text);
            views.add(view);
        }
        return views;
    }
}
