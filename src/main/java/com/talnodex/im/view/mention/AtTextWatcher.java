/*
 * Watches an EditText for two events: a newly typed trigger character, which calls onAtTriggered,
 * and the deletion of a MentionSpan's last character, which removes the rest of that mention too.
 * beforeTextChanged records the span's range, and afterTextChanged deletes it once the edit is
 * done. Both do nothing unless canHandleAt returns true and getEditText returns an EditText.
 */
package com.talnodex.im.view.mention;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talnodex.im.view.widget.MentionSpan;

/**
 * 删除@关键字 监听并处理
 */
public abstract class AtTextWatcher implements TextWatcher {

    private int spanEnd;
    private int spanStart;
    /**
     * Set only by beforeTextChanged and consumed by the next afterTextChanged.
     */
    private boolean pendingRemoval;

    protected char getTriggerChar() {
        return '@';
    }

    private boolean isAtAvailable() {
        return canHandleAt() && getEditText() instanceof EditText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count == 1 limits this to a single inserted character, so pasting several characters
        // does not trigger even if one of them is @.
        if (isAtAvailable() && !TextUtils.isEmpty(s) && count == 1 && s.charAt(start) == getTriggerChar()) {
            onAtTriggered();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!isAtAvailable()) {
            return;
        }
        pendingRemoval = false;
        int selStart = getEditText().getSelectionStart();
        int selEnd = getEditText().getSelectionEnd();
        // Matches only a single-character deletion with no selection.
        if (s instanceof Spanned && count == 1 && after == 0 && selStart == selEnd) {
            Spannable spannable = (Spannable) s;
            MentionSpan[] spans = spannable.getSpans(start, start + count, MentionSpan.class);
            for (MentionSpan span : spans) {
                // Only deleting the span's final character counts: for "@Ann " spanning 0 to 5,
                // deleting index 4 records 0 to 4.
                if (spannable.getSpanEnd(span) - 1 == start) {
                    pendingRemoval = true;
                    spanStart = spannable.getSpanStart(span);
                    spanEnd = start;
                    break;
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!isAtAvailable()) {
            return;
        }
        if (pendingRemoval) {
            // The last character is already gone, so removing spanStart to spanEnd erases the
            // rest: "@Ann" becomes empty.
            s.replace(spanStart, spanEnd, "");
            pendingRemoval = false;
        }
    }

    protected abstract void onAtTriggered();

    protected abstract EditText getEditText();

    protected abstract boolean canHandleAt();
}
