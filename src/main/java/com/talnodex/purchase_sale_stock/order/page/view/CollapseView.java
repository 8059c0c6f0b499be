/*
 * Single-line label that switches between a summary text and the full tag list joined one per
 * line, with an arrow image that flips the state. Taps on the arrow change the state and notify
 * the listener, while setData sets the content and resets the state without notifying.
 */
package com.talnodex.purchase_sale_stock.order.page.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持折叠的标签
 */
public class CollapseView extends LinearLayout {
    private ImageView arrowImage;
    private TextView titleView;

    /**
     * True shows summaryText; false shows the tags.
     */
    private boolean expanded = true;

    private String summaryText = "";

    private List<String> tags = new ArrayList<>();
    private ExpandListener expandListener;

    public void setCollapseListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public CollapseView(Context context) {
        super(context);
        initView(context);
    }

    public CollapseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        View rootView = LayoutInflater.from(context).inflate(R.layout.promotion_collapse_view, this, true);
        arrowImage = (ImageView) rootView.findViewById(R.id.collapse_more);
        titleView = (TextView) rootView.findViewById(R.id.promotion_condition_title);
        arrowImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user taps pass true, so only they reach the listener.
                setExpanded(!expanded, true);
            }
        });
        // Sets the first arrow image and the empty title without firing the listener, which cannot
        // be set yet at this point anyway.
        setExpanded(expanded, false);
    }

    private void setExpanded(boolean expand, boolean callback) {
        expanded = expand;
        arrowImage.setImageResource(expanded ? R.drawable.figures_customer_down : R.drawable.figures_customer_up);
        // The activated state mirrors expanded, alongside the image.
        arrowImage.setActivated(expanded);
        if (expand) {
            titleView.setText(summaryText);
        } else {
            // A null or empty tag list clears the title rather than falling back to the summary.
            if (tags != null && tags.size() != 0) {
                titleView.setText(StringUtils.join(tags, "\n"));
            } else {
                titleView.setText("");
            }
        }
        if (callback && expandListener != null) {
            expandListener.onExpandChanged(this.expanded);
        }
    }

    /**
     * Every call returns to the summary state without notifying the listener.
     */
    public void setData(String summaryText, List<String> tags) {
        this.summaryText = summaryText;
        this.tags = tags;
        // Below two tags the arrow is hidden, so the view stays on the summary; one tag, for
        // example, leaves nothing to toggle.
        if (tags == null || tags.size() < 2) {
            arrowImage.setVisibility(GONE);
        } else {
            arrowImage.setVisibility(VISIBLE);
        }
        // 默认折叠
        setExpanded(true, false);
    }

    public interface ExpandListener {
        void onExpandChanged(boolean expand);
    }
}
