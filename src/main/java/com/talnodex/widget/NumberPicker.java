package com.talnodex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.math.BigDecimal;

/**
 * Quantity picker: a minus button, the quantity and a plus button. Values keep at most maxScale
 * decimals and, when checked, stay between the min and max values; a value pushed past a limit
 * stops at it and the limit listener is told. Each change of the value is reported to the change
 * listener. With a value of 0 the picker collapses to its plus button.
 */
public class NumberPicker extends FrameLayout {

    public interface OnChangeListener {
        void onChange(BigDecimal value);
    }

    public interface OnLimitListener {
        void onMaxLimit();

        void onMinLimit();
    }

    protected View contentView;
    protected ImageView plusButton;
    protected ImageView minusButton;
    protected EditText valueText;
    /** Covers the minus button and the value while collapsed; only some layouts have one. */
    protected View filler;
    protected ValueAnimator animator;
    protected boolean animating;
    protected boolean pendingExpanded;
    protected boolean expanded = true;
    protected boolean canExpand = true;
    protected int iconRes;
    protected int contentHeight;
    protected int totalWidth;

    private BigDecimal value = BigDecimal.ZERO;
    private BigDecimal minValue = BigDecimal.ZERO;
    private BigDecimal maxValue;
    private int maxScale;
    private OnChangeListener changeListener;
    private OnLimitListener limitListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getContentLayoutRes(), this, true);
        contentView = findViewById(R.id.np_content);
        plusButton = (ImageView) findViewById(R.id.np_plus);
        minusButton = (ImageView) findViewById(R.id.np_minus);
        valueText = (EditText) findViewById(R.id.np_value);
        filler = findViewById(R.id.np_filler);
        valueText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        valueText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value.add(BigDecimal.ONE), true);
            }
        });
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value.subtract(BigDecimal.ONE).max(BigDecimal.ZERO), true);
            }
        });
        valueText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                commitText();
                return false;
            }
        });
        valueText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    commitText();
                }
            }
        });
        initAnimator();
        showValue();
        setExpanded(value.signum() > 0);
    }

    protected int getContentLayoutRes() {
        return R.layout.number_picker;
    }

    /** Builds the collapse animation, if the picker has one. */
    protected void initAnimator() {
    }

    protected void setExpanded(boolean e) {
        expanded = e && canExpand;
        minusButton.setVisibility(expanded ? VISIBLE : INVISIBLE);
        valueText.setVisibility(expanded ? VISIBLE : INVISIBLE);
        animating = false;
        pendingExpanded = false;
    }

    /** Sizes the parts once the picker's own size is known. */
    protected void updateLayoutParams() {
    }

    /** fraction 1 shows the whole picker, 0 only the plus button. */
    protected void applyAnimationFraction(float fraction) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && (w != totalWidth || h != contentHeight)) {
            totalWidth = w;
            contentHeight = h;
            post(new Runnable() {
                @Override
                public void run() {
                    updateLayoutParams();
                    setExpanded(value.signum() > 0);
                }
            });
        }
    }

    private void commitText() {
        String text = valueText.getText().toString().trim();
        BigDecimal typed;
        try {
            typed = TextUtils.isEmpty(text) ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            typed = value;
        }
        setValue(typed, true);
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal newValue) {
        setValue(newValue, true);
    }

    /**
     * Sets the value, cut to maxScale decimals; with checkLimit it is kept between the min and
     * max values. The change listener is told when the value differs from the old one.
     */
    public void setValue(BigDecimal newValue, boolean checkLimit) {
        BigDecimal v = newValue == null ? BigDecimal.ZERO : newValue.setScale(maxScale, BigDecimal.ROUND_DOWN);
        if (checkLimit) {
            if (maxValue != null && v.compareTo(maxValue) > 0) {
                v = maxValue;
                if (limitListener != null) {
                    limitListener.onMaxLimit();
                }
            } else if (v.signum() > 0 && v.compareTo(minValue) < 0) {
                v = minValue;
                if (limitListener != null) {
                    limitListener.onMinLimit();
                }
            }
        }
        boolean changed = v.compareTo(value) != 0;
        boolean wasPositive = value.signum() > 0;
        value = v;
        showValue();
        if (wasPositive != (v.signum() > 0)) {
            changeExpanded(v.signum() > 0);
        }
        if (changed && changeListener != null) {
            changeListener.onChange(value);
        }
    }

    private void changeExpanded(boolean expand) {
        if (animator == null || !canExpand || totalWidth == 0) {
            setExpanded(expand);
            return;
        }
        animator.cancel();
        pendingExpanded = expand;
        if (expand) {
            animator.reverse();
        } else {
            animator.start();
        }
    }

    private void showValue() {
        String text = value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
        if (!text.equals(valueText.getText().toString())) {
            valueText.setText(text);
        }
    }

    /** Values smaller than this, other than 0, are raised to it; applyNow checks the current value at once. */
    public void setMinValue(BigDecimal min, boolean applyNow) {
        minValue = min == null ? BigDecimal.ZERO : min;
        if (applyNow && value.signum() > 0 && value.compareTo(minValue) < 0) {
            setValue(minValue, false);
        }
    }

    /** null: no upper limit. */
    public void setMaxValue(BigDecimal max) {
        maxValue = max;
    }

    /** Number of decimals a value may have. */
    public void setMaxScale(int maxScale) {
        this.maxScale = Math.max(0, maxScale);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public void setOnLimitListener(OnLimitListener listener) {
        limitListener = listener;
    }

    /** The plus button's icon while the picker is expanded. */
    public void setCollapsedIconRes(int resId) {
        iconRes = resId;
        setExpanded(expanded);
    }

    /** A click on the value calls the listener (to edit it elsewhere) instead of typing in place. */
    public void setEditTextClickListener(View.OnClickListener listener) {
        valueText.setFocusable(false);
        valueText.setFocusableInTouchMode(false);
        valueText.setOnClickListener(listener);
    }

    /** Whether the picker may expand beyond its plus button at all, and take input. */
    public void setWholeEnabled(boolean enabled) {
        canExpand = enabled;
        setEnabled(enabled);
        setExpanded(value.signum() > 0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        valueText.setEnabled(enabled);
    }
}
