/*
 * Replaces the URLSpans in a text with click spans that send each tap to a LinkActionListener,
 * chosen by the URL's scheme: phone, web or email. linkify builds the new text, and on a tap each
 * LinkClickSpan calls dispatchLink, which picks the listener method.
 */
package com.talnodex.im.message_chatting;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

public class SpanLinkHandler {
    private LinkActionListener actionListener;

    public SpanLinkHandler(LinkActionListener linkActionListener) {
        actionListener = linkActionListener;
    }



    /**
     * Copies the text, clears every span on the copy, and adds one LinkClickSpan over each
     * URLSpan's range. Positions are read from linkText because the copy no longer holds any
     * spans, and any non-URL styling in the input is lost.
     */
    public SpannableStringBuilder linkify(Spannable linkText) {
        URLSpan[] urlSpans = linkText.getSpans(0, linkText.length(), URLSpan.class);
        SpannableStringBuilder ssb = new SpannableStringBuilder(linkText);
        ssb.clearSpans();
        for (URLSpan span : urlSpans) {
            LinkClickSpan myURLSpan = new LinkClickSpan(span.getURL());
            // EXCLUSIVE_INCLUSIVE means text inserted at the link's end joins the span, while text
            // inserted at its start does not.
            ssb.setSpan(myURLSpan, linkText.getSpanStart(span), linkText.getSpanEnd(span), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /**
     * The Linkify constants serve only as a tag here; any other value is ignored.
     */
    private void dispatchLink(String content, int type) {
        switch (type) {
            case Linkify.PHONE_NUMBERS:
                actionListener.dial(content);
                break;
            case Linkify.EMAIL_ADDRESSES:
                actionListener.sendEmail(content);
                break;
            case Linkify.WEB_URLS:
                actionListener.openUrl(content);
                break;
        }
    }

    private class LinkClickSpan extends ClickableSpan {

        private String url;

        public LinkClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Prefixes are matched case-sensitively apart from the capitalized web forms listed.
            // tel: and mailto: are stripped (tel:123 dials 123), while web URLs keep their scheme.
            // Any other scheme does nothing.
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("tel:")) {
                    String number = url.substring("tel:".length());
                    dispatchLink(number, Linkify.PHONE_NUMBERS);
                } else if (url.startsWith("http:") || url.startsWith("Http:") ||
                        url.startsWith("rtsp:") || url.startsWith("Rtsp:") ||
                        url.startsWith("https:") || url.startsWith("Https:")) {
                    dispatchLink(url, Linkify.WEB_URLS);
                } else if (url.startsWith("mailto:")) {
                    String email = url.substring("mailto:".length());
                    dispatchLink(email, Linkify.EMAIL_ADDRESSES);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Draws links in the paint's link color and without an underline.
            textPaint.setColor(textPaint.linkColor);
            textPaint.setUnderlineText(false);
        }
    }
}
