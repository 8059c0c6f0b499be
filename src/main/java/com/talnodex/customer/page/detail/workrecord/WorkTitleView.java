/*
 * A compound view that inflates view_work_titile into itself and holds four text views: title,
 * type badge, subtitle and time. The constructor inflates, finds the views, then applies
 * attributes from Styleable.work_title_view, in that order because the attribute appliers write
 * into the found views. The public setters replace null with "" before setting the text.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.StyleableAttrs.Styleable;
import com.talnodex.mgm.jdy.R;

public class WorkTitleView extends RelativeLayout {
    private TextView titleView;
    private TextView typeView;
    private TextView subtitleView;
    private TextView timeView;

    public WorkTitleView(Context context) {
        this(context, null);
    }

    public WorkTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WorkTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this makes the inflated children direct content of this RelativeLayout, so
        // findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_work_titile, this, true);
        findViews();
        applyAttributes(context, attrs);
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        typeView = (TextView) findViewById(R.id.tv_type);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        timeView = (TextView) findViewById(R.id.tv_time);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                Styleable.work_title_view
        );

        // The array is recycled only after all four appliers have read from it, and must not be
        // used afterwards.
        if (typedArray != null) {
            applyTitleAttrs(typedArray);
            applyTypeAttrs(typedArray);
            applySubtitleAttrs(typedArray);
            applyTimeAttrs(typedArray);

            typedArray.recycle();
        }
    }

    /**
     * The title reads text from index 0, color from 5 and size from 3.
     */
    private void applyTitleAttrs(TypedArray ta) {
        TextView view = titleView;
        if (ta.hasValue(0)) {
            String title = ta.getString(0);
            view.setText(nonNull(title));
        }
        // common title color
        if (ta.hasValue(5)) {
            int color = ta.getColor(5, 0XFF666666);
            view.setTextColor(color);
        }
        if (ta.hasValue(3)) {
            // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            float size = ta.getDimension(3, 16);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private void applyTypeAttrs(TypedArray ta) {
        TextView view = typeView;
        if (ta.hasValue(4)) {
            String type = ta.getString(4);
            view.setText(nonNull(type));
        }
        // Index 5 is also read for the title color, so one attribute colors both the title and the
        // type badge.
        if (ta.hasValue(5)) {
            int color = ta.getColor(5, 0xFFFFFFFF);
            view.setTextColor(color);
        }
        if (ta.hasValue(6)) {
            float size = ta.getDimension(6, 8);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        if (ta.hasValue(7)) {
            int color = ta.getColor(
                    7, 0xFF00FF00);
            view.setBackgroundColor(color);
        }
    }

    /**
     * The subtitle reads text from index 1, size from 9 and color from 8.
     */
    private void applySubtitleAttrs(TypedArray ta) {
        TextView view = subtitleView;
        if (ta.hasValue(1)) {
            String subtitle = ta.getString(1);
            view.setText(subtitle);
        }
        if (ta.hasValue(9)) {
            float size = ta.getDimension(9, 16);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        if (ta.hasValue(8)) {
            int color = ta.getColor(8, 0xFF999999);
            view.setTextColor(color);
        }
    }

    /**
     * The time reads text from index 10, size from 12 and color from 11.
     */
    private void applyTimeAttrs(TypedArray ta) {
        TextView view = timeView;
        if (ta.hasValue(10)) {
            String time = ta.getString(10);
            view.setText(nonNull(time));
        }
        if (ta.hasValue(12)) {
            float size = ta.getDimension(12, 12);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        if (ta.hasValue(11)) {
            int color = ta.getColor(11, 0xFF999999);
            view.setTextColor(color);
        }
    }

    /**
     * Maps null to "" so the views show blank text rather than the string "null".
     */
    private String nonNull(String text) {
        if (text == null) {
            return "";
        }
        return text;
    }

    public void setTitle(String title) {
        String text = nonNull(title);
        titleView.setText(text);
    }

    public void setSubtitle(String subtitle) {
        String text = nonNull(subtitle);
        subtitleView.setText(text);
    }

    public void setType(String type) {
        String text = nonNull(type);
        typeView.setText(text);
    }

    /**
     * Takes a drawable resource id, unlike XML index 7, which sets a plain background color.
     */
    public void setTypeBackground(int background) {
        typeView.setBackgroundResource(background);
    }

    public void setTime(String time) {
        String text = nonNull(time);
        timeView.setText(text);
    }
}
