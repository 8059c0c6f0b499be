/*
 * A single-line field whose trimmed text is the keyword. A search runs through one of two paths:
 * the keyboard action or search() dispatches at once, and each real change of the keyword, with
 * auto search on, posts a delayed message to a main-thread handler. Posting a new message first
 * removes the pending one, so only the last change within the delay leads to a search. An empty
 * keyword calls the clear listener instead of searching. Each message records whether the field
 * lacked focus when the change happened, and dispatch drops such messages when programmatic
 * triggering is off.
 */
package com.talnodex.widget.searchbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keyword field of the search bars. The search key of the keyboard, or search(), searches at
 * once; with auto search on, a search also follows each change of the keyword after a delay.
 * Changes made from code (while the field has no focus) start one only when programmatic
 * triggering is on.
 */
public class SearchEditText extends EditText {

    private static final int MSG_SEARCH = 1;

    private OnSearchListener searchListener;
    private ClearListener clearListener;
    private OnKeywordChangedListener keywordChangedListener;
    private boolean autoSearchEnable;
    private boolean programmaticallyTriggerEnable = true;
    /**
     * The delay is in milliseconds; a negative value is treated as 0 when the message is posted.
     */
    private int searchDelayMills = 500;
    /**
     * This holds the last trimmed keyword seen, so edits that leave the trimmed text unchanged,
     * such as adding a trailing space, fire nothing.
     */
    private String lastKeyword = "";

    /**
     * The handler is bound to the main looper, so delayed searches reach the listener on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEARCH) {
                dispatch((SearchMessage) msg.obj);
            }
        }
    };

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search and done actions, and a hardware Enter key press on its down event,
                // all search at once and consume the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onKeywordEdited(s.toString().trim());
            }
        });
    }

    private void onKeywordEdited(String keyword) {
        // Starts at "", so clearing an already empty field does not call the clear listener.
        if (keyword.equals(lastKeyword)) {
            return;
        }
        lastKeyword = keyword;
        if (keywordChangedListener != null) {
            keywordChangedListener.onKeywordChanged(keyword);
        }
        // Any pending auto search is cancelled first, so a pause shorter than the delay restarts
        // the wait and an emptied field drops it.
        handler.removeMessages(MSG_SEARCH);
        if (keyword.isEmpty()) {
            if (clearListener != null) {
                clearListener.onClear();
            }
            return;
        }
        if (autoSearchEnable) {
            // The listener and the lack of focus are captured now, so dispatch uses the listener
            // set at change time and focus as it was then.
            SearchMessage message = new SearchMessage(searchListener, keyword, !hasFocus(), true);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SEARCH, message), Math.max(0, searchDelayMills));
        }
    }

    private void dispatch(SearchMessage message) {
        OnSearchListener listener = message.getListener();
        // A missing listener drops the search. A change made without focus is dropped only while
        // programmatic triggering is off when the message is handled.
        if (listener == null || (message.isProgrammatically() && !programmaticallyTriggerEnable)) {
            return;
        }
        listener.onSearch(TextUtils.isEmpty(message.getKeyword()), message.isAuto(), message.getKeyword());
    }

    /** Searches the current keyword now. */
    public void search() {
        // A pending auto search is cancelled so the same keyword is not reported twice; a direct
        // search is never marked automatic or programmatic.
        handler.removeMessages(MSG_SEARCH);
        dispatch(new SearchMessage(searchListener, getKeyword(), false, false));
    }

    public String getKeyword() {
        return getText().toString().trim();
    }

    /** Takes the focus, puts the cursor at the end and shows the keyboard. */
    public void focus() {
        requestFocus();
        setSelection(getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public void setOnClearListener(ClearListener listener) {
        clearListener = listener;
    }

    public void setOnKeywordChangedListener(OnKeywordChangedListener listener) {
        keywordChangedListener = listener;
    }

    public void setAutoSearchEnable(boolean autoSearchEnable) {
        this.autoSearchEnable = autoSearchEnable;
    }

    public void setSearchDelayMills(int searchDelayMills) {
        this.searchDelayMills = searchDelayMills;
    }

    public void setProgrammaticallyTriggerEnable(boolean enable) {
        programmaticallyTriggerEnable = enable;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending searches are cancelled when the view leaves the window, so none reaches the
        // listener afterwards.
        handler.removeMessages(MSG_SEARCH);
        super.onDetachedFromWindow();
    }
}
