/*
 * A vertical, horizontally centred LinearLayout placeholder for empty content: an icon on top, a
 * 15dp message below it, then a 13dp hint. The constructor reads text, icon and top padding from
 * XML before building the three children, because initViews uses the values readAttributes stored.
 * The message and hint views are GONE whenever their text is empty, at creation and through the
 * setters. The icon view stays in the layout even without a drawable.
 */
package com.talnodex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.lib.common.utils.DensityUtils;

/**
 * 空数据占位视图：图标、提示信息和补充说明
 */

public class EmptyView extends LinearLayout {

    /**
     * Current message, mirrored into msgView by setMsg.
     */
    private String msg;

    private String hint;

    private Drawable icon;

    private TextView msgView;

    private TextView hintView;

    private ImageView iconView;

    /**
     * Stored before readAttributes because dpToPx and initViews both need it.
     */
    private Context context;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Order matters: initViews reads msg, hint and icon set by readAttributes.
        readAttributes(attrs, defStyleAttr);
        initViews();
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Indices read: 0 message, 1 hint, 2 icon, 3 top padding; defStyleAttr lets a theme supply
        // defaults.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.Styleable
                .EmptyView, defStyleAttr, 0);
        msg = typedArray.getString(0);
        hint = typedArray.getString(1);

        if (typedArray.hasValue(2)) {
            icon = typedArray.getDrawable(2);
            if (icon != null) {
                // Registering this view as callback lets the drawable request redraws of it.
                icon.setCallback(this);
            }
        }

        // Top padding defaults to 160dp. Bottom padding is fixed at 20dp, and left and right keep
        // any existing padding.
        int paddingTop = dpToPx(160);
        if (typedArray.hasValue(3)) {
            paddingTop = typedArray.getDimensionPixelOffset(3, dpToPx(160));
        }
        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), dpToPx(20));

        // A fixed id is assigned only when none was set, so an id given in XML or code wins.
        if (getId() == View.NO_ID) {
            setId(R.id.empty_view);
        }
    }

    private void initViews() {
        iconView = new ImageView(context);
        // The icon is a 70dp square even when icon is null.
        int iconPx = dpToPx(70);
        iconView.setImageDrawable(icon);
        addView(iconView, iconPx, iconPx);

        msgView = new TextView(context);
        msgView.setTextColor(ContextCompat.getColor(context, R.color.grey));
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LayoutParams msgParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 15dp gap separates the message from the icon.
        msgParams.setMargins(0, dpToPx(15), 0, 0);

        msgView.setText(msg);
        // An empty message is GONE, so its margin adds no gap either.
        if (StringUtils.isEmpty(msg)) {
            msgView.setVisibility(GONE);
        }
        addView(msgView, msgParams);

        hintView = new TextView(context);
        hintView.setTextColor(ContextCompat.getColor(context, R.color.grey));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 10dp gap separates the hint from the message.
        hintParams.setMargins(0, dpToPx(10), 0, 0);

        hintView.setText(hint);
        if (StringUtils.isEmpty(hint)) {
            hintView.setVisibility(GONE);
        }
        addView(hintView, hintParams);
    }

    private int dpToPx(float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /**
     * Unlike creation, visibility is set both ways, so a later non-empty message shows again.
     */
    public void setMsg(String msg) {
        this.msg = msg;
        msgView.setText(msg);
        msgView.setVisibility(StringUtils.isEmpty(msg) ? GONE : VISIBLE);
    }

    public void setHint(String hint) {
        this.hint = hint;
        hintView.setText(hint);
        hintView.setVisibility(StringUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        iconView.setImageDrawable(icon);
    }

    /**
     * Resource-id overloads resolve the string or drawable and delegate to the value setters.
     */
    public void setMsg(int msgId) {
        setMsg(context.getString(msgId));
    }

    public void setHint(int hintId) {
        setHint(context.getString(hintId));
    }

    public void setIcon(int iconId) {
        setIcon(ContextCompat.getDrawable(context, iconId));
    }

}
