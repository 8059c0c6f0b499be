/*
 * A ConstraintLayout button with an icon and a label. It is set up from XML attributes at
 * construction and can be changed later through setText and setImageDrawable.
 */
package com.talnodex.widget.menu_window.menu_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

public class ImageMenuButton extends ConstraintLayout {
    
    private ImageView iconView;
    private TextView textView;
    
    private int highlightTextColor, normalTextColor;
    
    public ImageMenuButton(Context context) {
        this(context, null);
    }

    public ImageMenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        final View itemView = LayoutInflater.from(context).inflate(R.layout.view_image_menu_button, this, true);
        iconView = itemView.findViewById(R.id.iv_filter);
        textView = itemView.findViewById(R.id.tv_filter);

        highlightTextColor = ResourceHelper.getColorValue(R.color.common_red);
        normalTextColor = ResourceHelper.getColorValue(R.color.common_content);
        
        // Indexes 0, 1 and 2 of this attribute array are read as the drawable, the text and the
        // text colour.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.ImageMenuButton, defStyleAttr, 0);
        Drawable drawable = typedArray.getDrawable(0);
        // With no drawable attribute, the icon keeps whatever the inflated layout gives it.
        if (drawable != null) {
            setImageDrawable(drawable);
        }
        // Falls back to the normal grey when the colour attribute is absent.
        int textColor = typedArray.getColor(2, normalTextColor);
        CharSequence text = typedArray.getText(1);
        textView.setTextColor(textColor);
        textView.setText(text);
        // The TypedArray is recycled once all three values are read; nothing reads from it
        // afterwards.
        typedArray.recycle();
    }

    public void setText(CharSequence text) {
        // Null becomes empty text.
        if (text == null) {
            text = "";
        }
        textView.setText(text);
    }

    public void setImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }
}
