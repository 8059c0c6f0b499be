/*
 * Builds spannable text whose links come from Linkify plus any URLSpans already in the text,
 * optionally swapping them for non-underlined spans, and handles taps on them itself. onTouchEvent
 * claims a gesture only when ACTION_DOWN lands on a ClickableSpan. findSpan maps the touch to a
 * character offset through the text layout, and the span fires on ACTION_UP only if the finger is
 * still over it. Gestures that start elsewhere go to the normal TextView handling.
 */
package com.talnodex.widget.linkstextview;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose web addresses, mail addresses and phone numbers (by Linkify mask) open when
 * tapped. A tap outside a link is handled as a normal click of the view, so the view still works
 * inside list rows.
 */
public class ClickableLinksTextView extends TextView {

    /**
     * Span under the finger at the last ACTION_DOWN, or null when that touch began outside any
     * link.
     */
    private ClickableSpan pressedSpan;

    public ClickableLinksTextView(Context context) {
        super(context);
    }

    public ClickableLinksTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableLinksTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text with links found by linkMask (Linkify.WEB_URLS, ...). Links already in a
     * Spanned text are kept. underline chooses whether links are drawn underlined.
     */
    public void setLinkText(CharSequence text, int linkMask, boolean underline) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // Linkify.addLinks removes URLSpans already in the text, so the given spans and their
        // ranges are saved first and set again afterwards.
        URLSpan[] given = spannable.getSpans(0, spannable.length(), URLSpan.class);
        int[][] ranges = new int[given.length][];
        for (int i = 0; i < given.length; i++) {
            ranges[i] = new int[]{spannable.getSpanStart(given[i]), spannable.getSpanEnd(given[i])};
        }
        Linkify.addLinks(spannable, linkMask);
        for (int i = 0; i < given.length; i++) {
            spannable.setSpan(given[i], ranges[i][0], ranges[i][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!underline) {
            // Each link, whether found by Linkify or given, is swapped for a PlainURLSpan with the
            // same address and range.
            for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                spannable.setSpan(new PlainURLSpan(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
    }

    /** Like setLinkText, for HTML text; its own anchors stay links. */
    public void setHtmlText(String html, int linkMask, boolean underline) {
        // Html.fromHtml turns anchors into URLSpans, which setLinkText then keeps.
        setLinkText(html == null ? "" : Html.fromHtml(html), linkMask, underline);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(event);
            if (pressedSpan != null) {
                // Returning true without calling super keeps the rest of the gesture here, so the
                // TextView never sees it as a press or a click.
                return true;
            }
        } else if (pressedSpan != null) {
            if (action == MotionEvent.ACTION_UP) {
                ClickableSpan span = pressedSpan;
                pressedSpan = null;
                // The link fires only if the finger is lifted over the same span; moves in between
                // are swallowed.
                if (span == findSpan(event)) {
                    span.onClick(this);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                pressedSpan = null;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan findSpan(MotionEvent event) {
        Layout layout = getLayout();
        if (!(getText() instanceof Spanned) || layout == null) {
            return null;
        }
        // Touch point in layout coordinates: minus the padding, plus the scroll offset.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // A tap left or right of a line's text would otherwise map to its nearest character, for
        // example blank space after a line that ends in a link.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    private static class PlainURLSpan extends URLSpan {
        PlainURLSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the link colour set by URLSpan and only drops the underline.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
