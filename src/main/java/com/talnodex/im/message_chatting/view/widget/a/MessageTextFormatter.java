/*
 * Turns message text into a spannable with emoji, tappable phone numbers, email addresses and web
 * links, then applies the optional SpanLinkHandler and smiley replacement. The steps run in a
 * fixed order, each reading the spannable text left by the previous one.
 */
package com.talnodex.im.message_chatting.view.widget.a;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.widget.TextView;

import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.message_chatting.SpanLinkHandler;
import com.talnodex.im.utils.PhonePatternProvider;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.UrlPatterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description :文本格式化
 */
public class MessageTextFormatter {

    private SpanLinkHandler spanProcessor;

    public void setSpanProcessor(SpanLinkHandler spanProcessor) {
        this.spanProcessor = spanProcessor;
    }

    public void renderText(final Context context, TextView tv_content, String text) {
        // SPANNABLE buffer type is required so that the later casts of getText() to Spannable
        // succeed.
        tv_content.setText(EmojiUtils.getSpannableByText(text), TextView.BufferType.SPANNABLE);
        tv_content.setLinkTextColor(context.getResources().getColor(R.color.text_link_color));
        Pattern phonePattern = Pattern.compile(PhonePatternProvider.phonePattern());
        Linkify.addLinks(tv_content, phonePattern, "tel:");
        Linkify.addLinks(tv_content, UrlPatterns.emailPattern, "mailto:");
        Linkify.addLinks(tv_content, UrlPatterns.WEB_URL, null, null, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                Uri uri = Uri.parse(url);
                if (TextUtils.isEmpty(uri.getScheme())) {
                    url = "http://" + url;
                }
                return url;
            }
        });
        // The handler is optional; when it is null, only the built-in link patterns apply.
        if (spanProcessor != null) {
            tv_content.setText(spanProcessor.linkify((Spannable) tv_content.getText()));
        }
        // Smiley replacement runs last, over text that already carries every link span.
        tv_content.setText(EmojiUtils.getSmiledText(context, (Spannable) tv_content.getText()));
    }

}
