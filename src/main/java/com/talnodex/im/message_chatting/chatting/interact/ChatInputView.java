/*
 * Chat input bar that switches between typed and voice entry, swaps a "more" button for a send
 * button while text is present, and shows a long-text banner for long messages. The host sets the
 * anchor view, emotion panel, listeners and chat user through the chained setters before calling
 * setupInput. setupInput hands the anchor and panel to an EmotionKeyboardSwitcher and attaches the
 * text watcher. State changes from the switcher pass through internalModeListener, which notifies
 * the outside listener and then applies visibility in applyInputMode. Each text edit goes to the
 * @-mention handler, then to the action listener, then to the send/more swap animation.
 */
package com.talnodex.im.message_chatting.chatting.interact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.voice.VoiceButtonView;
import com.talnodex.im.message_chatting.chatting.interact.keyboard.EmotionKeyboardSwitcher;
import com.talnodex.im.message_chatting.draft.DraftManager;
import com.talnodex.im.view.mention.AtTextWatcher;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds references to its own child views and to host-supplied views, and keeps two animation
 * guard flags so that send/more swaps do not overlap.
 */
public class ChatInputView extends FrameLayout {

    /**
     * The bound views below are filled in by ButterKnife.bind in init. They are cleared again by
     * the binding's unbind.
     */
    @BindView(R.id.text_input_mode)
    View textInputModeView;

    @BindView(R.id.voice_input_mode)
    View voiceInputModeView;

    @BindView(R.id.voice_input)
    TextView voiceInputView;

    @BindView(R.id.text_input)
    PasteEditText textInputView;

    @BindView(R.id.emoji_input_mode)
    View emojiInputView;

    @BindView(R.id.more_input_mode)
    View moreInputView;

    @BindView(R.id.btn_send)
    View sendActionView;

    @BindView(R.id.long_text_container)
    View mLongTextStyleView;

    // 运行时赋值
    private View emotionPanelView;
    /**
     * emotionPanelView and anchorView are read only inside setupInput. Setting them after the
     * switcher is built does not reach it.
     */
    View anchorView;
    /**
     * Outside listener that receives every state event forwarded by internalModeListener. It may
     * be null.
     */
    private EmotionKeyboardSwitcher.InputModeListener modeListener;
    private EmotionKeyboardSwitcher modeController ;
    private InputActionListener actionListener;
    /**
     * Needed by updateLongTextView. While it is null, the long-text banner is never shown.
     */
    private ChatUser chatUser;


    /**
     * Records the last state passed to applyInputMode. It starts as TEXT.
     */
    private EmotionKeyboardSwitcher.KeyboardState currentMode = EmotionKeyboardSwitcher.KeyboardState.TEXT;
    /**
     * Passes each callback to the @-mention watcher first, so mention detection sees every edit
     * before the host and the buttons react.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Mention watcher bound to textInputView that always accepts @. A detected @ is reported
        // through actionListener.onAtTyped.
        AtTextWatcher atTextWatcher = new AtTextWatcher() {
            @Override
            protected void onAtTriggered() {
                actionListener.onAtTyped();
            }

            @Override
            protected EditText getEditText() {
                return textInputView;
            }
            @Override
            protected boolean canHandleAt() {
                return true;
            }
        };

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            atTextWatcher.onTextChanged(charSequence, i, i1, i2);
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            atTextWatcher.beforeTextChanged(charSequence, i, i1, i2);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            atTextWatcher.afterTextChanged(editable);
            if (actionListener != null) {
                actionListener.onInputTextChanged(editable.toString());
            }
            // Non-empty text shows send and re-checks the line count; empty text shows more. For
            // example, typing "a" into an empty field swaps more for send, and deleting it swaps
            // them back.
            if (!TextUtils.isEmpty(editable.toString())) {
                showSendButton();
                updateLongTextView();
            } else {
                showMoreButton();
            }
        }
    };

    /**
     * The shorter constructors chain to the three-argument one, so init runs exactly once for each
     * instance.
     */
    public ChatInputView(@NonNull Context context) {
        this(context, null);
    }

    public ChatInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_chat_interact_input, this);
        ButterKnife.bind(this);
        // Send starts hidden so that the first non-empty edit passes showSendButton's visibility
        // check and animates it in.
        sendActionView.setVisibility(GONE);
    }

    /**
     * Requires the view's context to be a FragmentActivity, because the cast throws otherwise.
     * voiceView and voiceInputView drive the recorder, and each finished recording's file path and
     * duration go to actionListener.
     */
    public void setupInput(View voiceView) {
        modeController = new EmotionKeyboardSwitcher((FragmentActivity) getContext());
        // Registers the panel, anchor, edit text and the four mode buttons with the switcher. Its
        // state events come back through internalModeListener.
        modeController.attachContentView(emotionPanelView).attachLayoutView(anchorView).attachEditText(textInputView).bindMoreButton(moreInputView).bindEmotionButton(emojiInputView).bindTextButton(textInputModeView).bindVoiceButton(voiceInputModeView).setListener(internalModeListener);
        VoiceButtonView voiceButtonView = new VoiceButtonView(voiceView, voiceInputView);
        voiceButtonView.setVoiceListener(new VoiceButtonView.VoiceViewListener() {
            @Override
            public void onFinish(String path, long duration) {
                if (actionListener != null) {
                    actionListener.onVoiceRecorded(path, duration);
                }
            }
        });


        // The watcher is attached here rather than in init, so text set before setupInput triggers
        // no callbacks. Text set afterwards, such as a draft, does.
        textInputView.addTextChangedListener(textWatcher);
    }

    public EditText getTextEditView () {
        return textInputView;
    }

    /**
     * A non-empty draft is appended with emoji spans and the cursor is moved. A null or empty
     * draft clears the field and requests focus instead.
     */
    public void setDraft(String draft) {
        if (!TextUtils.isEmpty(draft)) {
            textInputView.append(EmojiUtils.getSmiledText(getContext(), draft));
            textInputView.setSelection(draft.length());
            // 绘制前判断是否显示长文本样式
            textInputView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The line count is only valid after layout, so the long-text check waits
                    // until just before the next draw. The listener removes itself so the check
                    // runs once.
                    textInputView.getViewTreeObserver().removeOnPreDrawListener(this);
                    updateLongTextView();
                    return true;
                }
            });
        } else {
            textInputView.setText("");
            requestEditFocus(textInputView);
        }
    }

    /**
     * VOICE hides the edit text and shows the voice label and the text-mode toggle. EMOTION, MORE,
     * NONE and TEXT all show the edit text and the voice toggle. Any other state changes no
     * visibility but is still recorded.
     */
    private void applyInputMode(EmotionKeyboardSwitcher.KeyboardState state) {
        if (state == EmotionKeyboardSwitcher.KeyboardState.VOICE) {
            textInputModeView.setVisibility(VISIBLE);
            voiceInputView.setVisibility(VISIBLE);
            voiceInputModeView.setVisibility(GONE);
            textInputView.setVisibility(GONE);
            // Hidden text cannot be sent from voice mode, so the send button is swapped back to
            // more.
            showMoreButton();
        } else if (state == EmotionKeyboardSwitcher.KeyboardState.EMOTION || state == EmotionKeyboardSwitcher.KeyboardState.MORE) {
            textInputModeView.setVisibility(GONE);
            textInputView.setVisibility(VISIBLE);
            voiceInputModeView.setVisibility(VISIBLE);
            voiceInputView.setVisibility(GONE);
        } else if (state == EmotionKeyboardSwitcher.KeyboardState.NONE) {
            textInputModeView.setVisibility(GONE);
            textInputView.setVisibility(VISIBLE);
            voiceInputModeView.setVisibility(VISIBLE);
            voiceInputView.setVisibility(GONE);
        } else if (state == EmotionKeyboardSwitcher.KeyboardState.TEXT) {
            textInputModeView.setVisibility(GONE);
            textInputView.setVisibility(VISIBLE);
            voiceInputModeView.setVisibility(VISIBLE);
            voiceInputView.setVisibility(GONE);
            // Only TEXT re-checks the banner, because the voice label has just been hidden and
            // updateLongTextView requires it to be hidden.
            updateLongTextView();
        }
        currentMode = state;
    }

    /**
     * Each setter returns this so the host can chain configuration before setupInput.
     */
    public ChatInputView setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public ChatInputView setEmotionPanelView(View emotionPanelView) {
        this.emotionPanelView = emotionPanelView;
        return this;
    }

    public ChatInputView setModeListener(EmotionKeyboardSwitcher.InputModeListener modeListener) {
        this.modeListener = modeListener;
        return this;
    }

    public ChatInputView setActionListener(InputActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public ChatInputView setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
        return this;
    }

    /**
     * Returns the switcher's handleBackPressed result. Returns false when setupInput has not
     * built the switcher.
     */
    public  boolean isInputModeActive() {
        if (modeController != null) {
            return modeController.handleBackPressed();
        }
        return false;
    }


    /**
     * Clearing the field fires afterTextChanged with empty text, which swaps send back to more.
     */
    @OnClick(R.id.btn_send)
    public void sendText(View view) {
        if (actionListener != null) {
            actionListener.onSendText(textInputView.getText());
        }
        textInputView.setText("");
    }

    /**
     * Hides the banner after notifying. The next text change shows it again if the text still has
     * more than 6 lines.
     */
    @OnClick(R.id.long_text_container)
    void clickLongTextView(){
        if(actionListener != null) {
            actionListener.onLongTextClick();
        }
        mLongTextStyleView.setVisibility(GONE);
    }

    /**
     * Set when the send swap starts and cleared when it ends, so repeated keystrokes during the
     * 200 ms swap start no second set.
     */
    private boolean sendAnimating = false;

    /**
     * Runs in sequence: more fades out over 100 ms and goes GONE, then send becomes VISIBLE and
     * fades in over 100 ms.
     */
    private void showSendButton() {
        // Send stays VISIBLE after the swap, so later keystrokes skip the animation entirely.
        if (!sendAnimating && sendActionView.getVisibility() != VISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(fadeOut(moreInputView));
            animatorList.add(fadeIn(sendActionView));
            animatorSet.playSequentially(animatorList);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    sendAnimating = true;
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    sendAnimating = false;
                }
            });
            animatorSet.start();
        }
    }

    private boolean moreAnimating = false;

    /**
     * Mirror of showSendButton, with its own guard flag. Send fades out first, then more fades in.
     */
    private void showMoreButton() {
        if (!moreAnimating && moreInputView.getVisibility() != VISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(fadeOut(sendActionView));
            animatorList.add(fadeIn(moreInputView));
            animatorSet.playSequentially(animatorList);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    moreAnimating = true;
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    moreAnimating = false;
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Fades alpha from 1 to 0 over 100 ms, then sets GONE so the view gives up its layout space.
     */
    private Animator fadeOut(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(GONE);
            }
        });
        animator.setDuration(100);
        return animator;
    }

    /**
     * Sets VISIBLE when the animation starts, so the 0-to-1 alpha ramp over 100 ms can be seen.
     */
    private Animator fadeIn(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(VISIBLE);
            }
        });
        animator.setDuration(100);
        return animator;
    }

    /**
     * All four conditions must hold: voice label not visible, more than 6 lines, chat user set,
     * and no draft extra for the chat id. For example, 7 lines in text mode shows the banner,
     * while 6 lines hides it.
     */
    private void updateLongTextView() {
        if (voiceInputView.getVisibility() != VISIBLE && textInputView.getLineCount() > 6 && chatUser != null
                && !DraftManager.getInstance().hasDraftExtra(chatUser.getChatId())) {
            mLongTextStyleView.setVisibility(VISIBLE);
        } else if (mLongTextStyleView.getVisibility() != GONE) {
            mLongTextStyleView.setVisibility(GONE);
        }

    }

    /**
     * Makes the field focusable in both touch and non-touch modes before requestFocus, which does
     * not give focus to a view that cannot take it.
     */
    private void requestEditFocus(final EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
    }

    /**
     * The outside listener hears each state change before this view updates its own visibility.
     * Requested states are only forwarded.
     */
    EmotionKeyboardSwitcher.InputModeListener internalModeListener = new EmotionKeyboardSwitcher.InputModeListener() {
        @Override
        public void onStateChanged(EmotionKeyboardSwitcher.KeyboardState state) {
            if (modeListener != null) {
                modeListener.onStateChanged(state);
            }
            applyInputMode(state);
        }

        @Override
        public void onStateRequested(EmotionKeyboardSwitcher.KeyboardState mode) {
            if (modeListener != null) {
                modeListener.onStateRequested(mode);
            }
        }
    };


    /**
     * Callbacks the host implements: text edits, sends, finished recordings, @ typed and banner
     * taps.
     */
    public interface InputActionListener {
        void onInputTextChanged(String text);
        void onSendText(CharSequence text);
        void onVoiceRecorded(String path, long duration);
        void onAtTyped();
        void onLongTextClick();
    }

}
