/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text. Tapping that icon empties the field. init picks the icon and registers the view as its own
 * focus listener and text watcher. onFocusChange and onTextChanged toggle the icon through
 * setClearIconVisible. onTouchEvent checks for a release inside the icon's horizontal strip,
 * clears the text and notifies the optional OnClearListener.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talnodex.mgm.jdy.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Optional; notified only after a tap on the icon clears the text.
     */
    private OnClearListener clearListener;

    private String nickName = "qc";

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Default style attribute editTextStyle gives the standard EditText appearance.
        this(context, attrs, android.R.attr.editTextStyle);

    }

    private Drawable clearDrawable;

    private void init() {
        // A right drawable given in XML becomes the clear icon; otherwise the bundled one is used.
        // Bounds are set because setCompoundDrawables draws with the bounds as given.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // Hidden until the field is focused and non-empty.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable exists only while the icon is shown, so releases are ignored while it
        // is hidden.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Only x is tested. Example: width 400, paddingRight 20 and a 40 px icon give a hit
            // range of 340 < x < 380 at any height.
            boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearDrawable
                    .getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                // Clearing fires onTextChanged, which hides the icon while the field is focused.
                this.setText("");
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
        }
        // The event is still passed on so normal cursor and focus handling runs.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable rightDrawable;
        if (visible) {
            rightDrawable = clearDrawable;

        } else {
            rightDrawable = null;
        }
        // Left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While unfocused, text changes leave the icon as onFocusChange last set it.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnClearListener {
        void onClear();
    }

    public OnClearListener getClearListener() {
        return clearListener;
    }

    public void setClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }
}
