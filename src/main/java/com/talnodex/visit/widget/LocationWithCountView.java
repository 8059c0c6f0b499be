/*
 * A frame layout that inflates a fixed icon layout into itself and exposes only setText, which
 * writes to the tv_content text view inside it.
 */
package com.talnodex.visit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class LocationWithCountView extends FrameLayout {

    private TextView textView;

    public LocationWithCountView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LocationWithCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent, then added as this layout's only child.
        View inflate = View.inflate(context, R.layout.view_customer_distribution_icon, null);
        textView = (TextView) inflate.findViewById(R.id.tv_content);
        addView(inflate);
    }

    public void setText(String content) {
        textView.setText(content);
    }
}
