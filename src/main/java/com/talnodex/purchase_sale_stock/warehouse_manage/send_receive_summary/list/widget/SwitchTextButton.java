/*
 * A two-option toggle with a description plus an on text view and an off text view, exactly one of
 * which is selected at a time. The layout is inflated and bound in initView, called from
 * onFinishInflate, which applies the optional texts and the initial on flag. setValueStatus later
 * flips the selection.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

/**
 * 两个 {@link android.widget.TextView} 表示 on/off 状态, 始终选中其中一个
 */
public class SwitchTextButton extends FrameLayout {
    @BindView(R.id.off_value)
    TextView offValue;
    @BindView(R.id.on_value)
    TextView onValue;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.desc)
    TextView desc;

    /**
     * A null text keeps the layout's own text, because initView only overrides non-null values.
     */
    protected String onText;
    protected String offText;
    protected String descText;

    /**
     * Defaults to false, so the off text starts out selected.
     */
    protected boolean on;

    public SwitchTextButton(@NonNull Context context) {
        this(context, null);
    }

    public SwitchTextButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchTextButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.SwtichTextButton);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Runs after every constructor has finished, so fields that a subclass constructor assigns are
     * already set when this method reads them.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_switch_text_button, this, true);
        ButterKnife.bind(this);
        if (descText != null) {
            desc.setText(descText);
        }
        if (offText != null) {
            offValue.setText(offText);
        }
        if (onText != null) {
            onValue.setText(onText);
        }
        // Selection is always set on both views together, so exactly one of them is selected.
        if (on) { // on 显示
            onValue.setSelected(true);
            offValue.setSelected(false);
        } else {
            onValue.setSelected(false);
            offValue.setSelected(true);
        }
    }

    /**
     * Requires initView to have run, because it sets the selected state on the bound views.
     * Calling it again with the current value leaves the state unchanged.
     */
    public void setValueStatus(boolean on) {
        this.on = on;
        if (this.on) { // on 显示
            onValue.setSelected(true);
            offValue.setSelected(false);
        } else {
            onValue.setSelected(false);
            offValue.setSelected(true);
        }
    }
}
