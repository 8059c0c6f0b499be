/*
 * Inflates a layout holding left, title and right TextViews into this RelativeLayout, then styles
 * each one from the TitleTwoButtonTitleBar styleable attributes, falling back to fixed sizes and
 * colors when an attribute is absent; click listeners for the two side views are set through
 * setters that return this bar so calls can be chained.
 */
package com.talnodex.widget.title_bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

public class TitleTwoButtonTitleBar extends RelativeLayout {

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;

    public TitleTwoButtonTitleBar(Context context) {
        this(context, null);
    }

    public TitleTwoButtonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTwoButtonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the findViewById calls, and applyAttributes needs all three
        // views, so this order is fixed.
        View.inflate(context, R.layout.view_title_two_button_title_bar, this);
        leftView = (TextView) findViewById(R.id.tv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs){
        // Attributes are read by position in the styleable array: 0-2 are left text, color and
        // size; 3-5 are title text, color and size; 6-8 are right text, color and size.
        final TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.TitleTwoButtonTitleBar);
        if (array != null) {
            titleView.setText(array.getString(3));
            // getDimension already yields pixels, so the size is set in COMPLEX_UNIT_PX, and the
            // 16sp default is converted through spToPx for the same reason.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(5, spToPx(16)));
            titleView.setTextColor(array.getColor(4, 0xff333333));

            leftView.setText(array.getString(0));
            leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(2, spToPx(14)));
            leftView.setTextColor(array.getColor(1, 0xff999999));

            rightView.setText(array.getString(6));
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(8, spToPx(14)));
            rightView.setTextColor(array.getColor(7, 0xff999999));

            // Recycling comes only after every read, since the array cannot be used once it is
            // returned.
            array.recycle();
        }
    }

    /**
     * Scales by the display's scaled density, e.g. 14sp at a scale of 3 gives 42px.
     */
    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public TitleTwoButtonTitleBar setLeftOnClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
        return this;
    }

    public TitleTwoButtonTitleBar setRightOnClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
        return this;
    }

}
