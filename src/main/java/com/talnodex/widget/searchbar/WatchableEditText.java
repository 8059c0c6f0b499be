/*
 * Installs a single TextWatcher on itself that forwards each of the three text callbacks to every
 * registered listener, adding a flag that is true when the field has no focus at that moment. The
 * flag is read afresh in each callback. Listeners are called in the order they were added, and the
 * list is copied before each round.
 */
package com.talnodex.widget.searchbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that tells its listeners, with each text change, whether the change was made from
 * code (the field had no focus) rather than typed, so fields that fill each other can skip the
 * changes they caused.
 */
public class WatchableEditText extends EditText {

    /**
     * Mirrors TextWatcher, with one extra argument: whether the field lacked focus when the change
     * happened.
     */
    public interface OnTextChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after, boolean programmatic);

        void onTextChanged(CharSequence s, int start, int before, int count, boolean programmatic);

        void afterTextChanged(Editable s, boolean programmatic);
    }

    private final List<OnTextChangedListener> listeners = new ArrayList<>();

    public WatchableEditText(Context context) {
        super(context);
        init();
    }

    public WatchableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatchableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A copy is iterated so that a listener which adds another listener during the
                // callback does not disturb the loop; the new listener first hears the next
                // callback.
                for (OnTextChangedListener listener : new ArrayList<>(listeners)) {
                    listener.beforeTextChanged(s, start, count, after, !hasFocus());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (OnTextChangedListener listener : new ArrayList<>(listeners)) {
                    listener.onTextChanged(s, start, before, count, !hasFocus());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (OnTextChangedListener listener : new ArrayList<>(listeners)) {
                    listener.afterTextChanged(s, !hasFocus());
                }
            }
        });
    }

    public void addOnTextChangedListener(OnTextChangedListener listener) {
        // Null is ignored, and a listener already present by equals is not added twice, so each
        // one hears a change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
