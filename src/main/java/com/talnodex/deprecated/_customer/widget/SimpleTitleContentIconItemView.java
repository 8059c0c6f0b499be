/*
 * Shows one item row, inflated from a layout into this frame, with a title, a link-aware content
 * text and an icon. Callers fill it through setters that return the view, so setTitle, setContent
 * and setIconVisible can be chained in one expression.
 */
package com.talnodex.deprecated._customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

public class SimpleTitleContentIconItemView extends FrameLayout {
    private TextView titleView;
    private ClickableLinksTextView contentView;
    private ImageView iconView;

    /**
     * Both shorter constructors delegate to the three-argument one, so the layout is inflated and
     * the child views are looked up once per instance.
     */
    public SimpleTitleContentIconItemView(Context context) {
        this(context, null);
    }

    public SimpleTitleContentIconItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SimpleTitleContentIconItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_simple_title_content_icon_item, this);
        // With this as root, View.inflate returns this view, so the item itself fills the
        // parent's width and wraps its height.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // view is this frame itself, so the lookups search the children just inflated into it.
        titleView = ((TextView) view.findViewById(R.id.tv_title));
        contentView = ((ClickableLinksTextView) view.findViewById(R.id.tv_content));
        iconView = ((ImageView) view.findViewById(R.id.iv_icon));
    }

    public SimpleTitleContentIconItemView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public SimpleTitleContentIconItemView setContent(String content) {
        contentView.setLinkText(content, 15, true);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon also gives up its space in the row.
     */
    public SimpleTitleContentIconItemView setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
