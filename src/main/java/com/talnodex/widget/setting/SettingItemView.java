/*
 * Setting row laid out from view_setting_item: an icon, a title, a content line and an arrow. The
 * constructor inflates that layout into this RelativeLayout, looks up the four children, and then
 * fills them from XML attributes. Values that are not given fall back to the layout's own images
 * or to fixed text sizes and colors.
 */
package com.talnodex.widget.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

/**
 * 设置条目，图标+标题+副标题+箭头
 */
public class SettingItemView extends RelativeLayout {

    private ImageView iconView;
    private ImageView arrowView;
    private TextView titleView;
    private TextView contentView;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_setting_item, this);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);

        // Must run after the findViewById calls, since it writes into the found views.
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The attributes are then read by position, so the order of entries in this styleable
        // array has to match the indexes used below.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.SettingItemView);
        if (attributes == null) {
            return;
        }

        // 属性下标：0 图标，1 箭头，2-4 标题文字/字号/颜色，5-7 内容文字/字号/颜色
        Drawable iconSrc = attributes.getDrawable(0);
        // Without an icon attribute, the image from the inflated layout stays.
        if (iconSrc != null) {
            iconView.setImageDrawable(iconSrc);
        }

        Drawable arrowSrc = attributes.getDrawable(1);
        if (arrowSrc != null) {
            arrowView.setImageDrawable(arrowSrc);
        }

        titleView.setText(attributes.getString(2));
        // getDimension returns pixels, hence COMPLEX_UNIT_PX; the 15sp default is converted to
        // pixels with the screen's display metrics, so at a scaled density of 2 it becomes 30px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimension(3,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, getResources().getDisplayMetrics())));
        titleView.setTextColor(attributes.getColor(4, 0xff333333));

        contentView.setText(attributes.getString(5));
        // Same conversion as for the title, with a 13sp default.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimension(6,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, getResources().getDisplayMetrics())));
        contentView.setTextColor(attributes.getColor(7, 0xff999999));

        // Releases the TypedArray for reuse; it must not be read after this line.
        attributes.recycle();
    }

}
