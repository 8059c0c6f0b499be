/*
 * Shows a text message's description with emoji and clickable links. refresh passes the message's
 * desc to setMessageText, which sets emoji-spanned text, turns phone numbers into tel: links and
 * web addresses into links, runs the result through a SpanLinkHandler built from the view's
 * callback, and finally through EmojiUtils.getSmiledText. The steps share the TextView's own text
 * buffer: each one reads the spannable left by the step before it.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.message_chatting.SpanLinkHandler;
import com.talnodex.im.utils.PhonePatternProvider;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.UrlPatterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMessageView extends BaseMessageView {
    @BindView(R.id.content_text)
    TextView contentTextView;

    public TextMessageView(@NonNull Context context) {
        this(context, null);
    }

    public TextMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_text;
    }

    /**
     * Only delegates to the base class; no extra setup is done here.
     */
    @Override
    protected void inflateLayout() {
        super.inflateLayout();
    }

    @Override
    public void refresh() {
        super.refresh();
        setMessageText(getContext(), contentTextView, getData().getDesc());
    }

    private void setMessageText(Context context, TextView contentTextView, String text) {
        final SpanLinkHandler handler = new SpanLinkHandler(getCallback());
        // BufferType.SPANNABLE makes getText return a Spannable, which Linkify and the later casts
        // to Spannable depend on.
        contentTextView.setText(EmojiUtils.getSpannableByText(text), TextView.BufferType.SPANNABLE);
        contentTextView.setLinkTextColor(context.getResources().getColor(R.color.text_link_color));

        // Matches of the phone pattern get URL spans prefixed with "tel:", so tapping one targets
        // the dialer scheme.
        Linkify.addLinks(contentTextView, Pattern.compile(PhonePatternProvider.phonePattern()), "tel:");
        Linkify.addLinks(contentTextView, UrlPatterns.WEB_URL, null, null, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                Uri uri = Uri.parse(url);
                if (TextUtils.isEmpty(uri.getScheme())) {
                    return "http://" + url;
                } else {
                    return url;
                }
            }
        });
        // Each setText replaces the buffer with the returned spannable, so the emoji pass below
        // works on text that already holds the link spans.
        contentTextView.setText(handler.linkify((Spannable) contentTextView.getText()));
        contentTextView.setText(EmojiUtils.getSmiledText(context, (Spannable) contentTextView.getText()));
    }
}
