/*
 * LinearLayout subclass that stores the context it was built with and a LayoutInflater obtained
 * from it, and adds no children or behavior of its own.
 */
package com.talnodex.widget.setting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 标题+内容列表容器
 */
public class TitleContentListLayout extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    /**
     * No one-argument constructor exists, so instances come from a layout file or need an explicit
     * AttributeSet, which may be null.
     */
    public TitleContentListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleContentListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


}
