/*
 * Table-style row with a title, a content text and a small icon, inflated from
 * view_title_content_item_view into this ConstraintLayout. Each setter writes straight to one
 * child view and returns this, so calls can be chained.
 */
package com.talnodex.widget.setting;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

/**
 * Description : 标题副标题条目，适于以表格的方式展示的条目
 *  - 1. 标题
 *  - 2. 内容
 *  - 3. icon（右侧的小勾号等） 
 */
public class TitleContentItemView extends ConstraintLayout {
    
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;
    
    public TitleContentItemView(Context context) {
        this(context, null);
    }

    public TitleContentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this with attachToRoot true adds the inflated children directly under this view,
        // and the lookups below depend on that.
        LayoutInflater.from(context).inflate(R.layout.view_title_content_item_view, this, true);
        
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        iconView = findViewById(R.id.iv_icon);
    }

    public TitleContentItemView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public TitleContentItemView setTitleResId(int titleResId) {
        // Takes a string resource id, not text, and so resolves through the current resources.
        titleView.setText(titleResId);
        return this;
    }

    public TitleContentItemView setContent(String content) {
        contentView.setText(content);
        return this;
    }

    /**
     * 设置icon
     */
    public TitleContentItemView setIconResource(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    /**
     * Expects the View visibility constants VISIBLE, INVISIBLE or GONE.
     */
    public TitleContentItemView setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
        return this;
    }
}
