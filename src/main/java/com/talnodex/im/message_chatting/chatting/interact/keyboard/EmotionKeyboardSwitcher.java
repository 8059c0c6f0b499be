/*
 * Adds a five-state mode machine on top of EmotionKeyboard: voice, text, emotion, more and none.
 * Bound buttons and taps on the edit text call switchTo. switchTo tells the listener about the
 * request, opens or closes the keyboard and panel as the current state requires, then records and
 * reports the new state. Emotion and more share the one panel. The overridden setters route
 * through the attach methods, so calls made through the base type also install the edit-text touch
 * handling.
 */
package com.talnodex.im.message_chatting.chatting.interact.keyboard;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * <p>
 * 1、提供键盘、语音、表情与更多的切换。
 * </p>
 * <p>
 * 2、界面根布局必须为LinearLayout, 并且属性为android:orientation="vertical"
 * </p>
 */
public class EmotionKeyboardSwitcher extends EmotionKeyboard {

    private InputModeListener listener;
    private KeyboardState state = KeyboardState.NONE;

    @Override
    public EmotionKeyboard reset() {
        return resetState();
    }

    @Override
    public EmotionKeyboard setEditText(EditText editText) {
        return attachEditText(editText);
    }

    @Override
    public EmotionKeyboard setContentView(View contentView) {
        return attachContentView(contentView);
    }

    @Override
    public EmotionKeyboard setLayoutView(View layoutView) {
        return attachLayoutView(layoutView);
    }

    public EmotionKeyboardSwitcher(Activity activity) {
        super(activity);
    }

    public EmotionKeyboardSwitcher setListener(InputModeListener listener) {
        this.listener = listener;
        return this;
    }

    public EmotionKeyboardSwitcher attachLayoutView(View view) {
        super.setLayoutView(view);
        return this;
    }

    public EmotionKeyboardSwitcher attachContentView(View view) {
        super.setContentView(view);
        return this;
    }

    /**
     * 绑定语音切换按钮。
     */
    public EmotionKeyboardSwitcher bindVoiceButton(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(KeyboardState.VOICE);
            }
        });
        return this;
    }

    /**
     * 绑定输入法切换按钮。
     */
    public EmotionKeyboardSwitcher bindTextButton(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(KeyboardState.TEXT);
            }
        });
        return this;
    }

    /**
     * 绑定表情切换按钮。
     */
    public EmotionKeyboardSwitcher bindEmotionButton(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(KeyboardState.EMOTION);
            }
        });
        return this;
    }

    /**
     * 绑定更多按钮。
     */
    public EmotionKeyboardSwitcher bindMoreButton(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo(KeyboardState.MORE);
            }
        });
        return this;
    }

    /**
     * 绑定输入框。
     */
    public EmotionKeyboardSwitcher attachEditText(EditText editText) {
        super.setEditText(editText);
        editText.requestFocus();
        // Focus is taken at once. The listener returns false so the EditText still handles the
        // touch itself, and only ACTION_UP, the end of a tap, requests TEXT.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    switchTo(KeyboardState.TEXT);
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboardSwitcher resetState() {
        // super.reset() hides the keyboard but leaves the panel as it is; switchTo(NONE) then only
        // notifies the listener and records NONE.
        super.reset();
        state = KeyboardState.NONE;
        switchTo(state);
        return this;
    }

    // ====================================
    // Core
    // ====================================

    private void switchTo(KeyboardState nextState) {
        // onStateRequested fires first every time, even when the state does not change;
        // onStateChanged fires inside applyState just before state is updated.
        if (listener != null) {
            listener.onStateRequested(nextState);
        }

        if (nextState == KeyboardState.VOICE) {
            // VOICE closes whichever of the panel and keyboard is open; the panel is hidden
            // without reopening the keyboard.
            if (contentView.isShown()) {
                hideContentView(false);
            }
            if (isSoftInputShown()) {
                hideSoftInput();
            }
            applyState(nextState);
        } else if (nextState == KeyboardState.TEXT) {
            // 从表情/更多切换到文字输入时，先锁定高度再隐藏面板。
            if (contentView.isShown() && (state == KeyboardState.MORE || state == KeyboardState.EMOTION)) {
                applyState(KeyboardState.TEXT);
                lockContentHeight();//显示软键盘时，锁定内容高度，防止跳闪。
                hideContentView(true);//隐藏内容界面，并显示键盘。
                restoreLayoutWeight();//软键盘消失后，恢复布局的高度比例。
            } else {
                // In every other case, such as coming from VOICE or NONE, or with the panel
                // already closed, the keyboard is simply opened.
                applyState(KeyboardState.TEXT);
                showSoftInput();//显示软键盘。
            }
        } else if (nextState == KeyboardState.EMOTION || nextState == KeyboardState.MORE) {
            // 第一次切换到「表情」或「更多」
            if (!isSoftInputShown() && !contentView.isShown()) {//键盘未显示，内容布局隐藏
                // With nothing open, the panel appears at the stored or default keyboard height.
                showContentView();//显示内容界面
                applyState(nextState);
            } else {
                // Tapping the active mode's button again, for example EMOTION while state is
                // EMOTION, returns to text input with the keyboard.
                if (isSameMode(nextState)) {
                    applyState(KeyboardState.TEXT);
                    lockContentHeight();//显示软键盘时，锁定内容高度，防止跳闪。
                    hideContentView(true);//隐藏内容界面，并显示键盘。
                    restoreLayoutWeight();//软键盘消失后，恢复布局的高度比例。
                } else {
                    // Here the keyboard is open, or the panel is open in a different mode. The
                    // height is pinned, the panel replaces the keyboard, and the new mode is
                    // recorded.
                    lockContentHeight();
                    showContentView();//显示内容界面
                    restoreLayoutWeight();
                    applyState(nextState);
                }
            }
        } else {
            // NONE lands here and only updates state and notifies the listener.
            applyState(nextState);
        }
    }

    private boolean isSameMode(KeyboardState nextState) {
        // Same as state == nextState except that NONE never matches; switchTo calls it only with
        // EMOTION or MORE.
        boolean sameText = (state == KeyboardState.TEXT && nextState == KeyboardState.TEXT);
        boolean sameMore = (state == KeyboardState.MORE && nextState == KeyboardState.MORE);
        boolean sameVoice = (state == KeyboardState.VOICE && nextState == KeyboardState.VOICE);
        boolean sameEmotion = (state == KeyboardState.EMOTION && nextState == KeyboardState.EMOTION);

        return sameText || sameMore || sameVoice || sameEmotion;
    }

    private void applyState(KeyboardState nextState) {
        if (listener != null) {
            listener.onStateChanged(nextState);
        }
        state = nextState;
    }

    // ====================================
    // Interface
    // ====================================

    public enum KeyboardState {
        TEXT, VOICE, EMOTION, MORE, NONE
    }

    public interface InputModeListener {

        /**
         * 状态改变请求。
         *
         * @param nextState 即将更改到的状态。
         */
        void onStateRequested(KeyboardState nextState);

        /**
         * 状态切换完毕。
         *
         * @param nextState 新的状态。
         */
        void onStateChanged(KeyboardState nextState);
    }
}
