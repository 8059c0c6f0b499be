/*
 * Fragment that holds the emoji keyboard. The host passes the target edit text and a click
 * listener before the view exists, and initView binds the keyboard, hands it both values and
 * populates it.
 */
package com.talnodex.im.message_chatting.chatting.interact;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.emoji.ui.EmojiKeyboardCallbacks;
import com.talnodex.im.emoji.ui.EmojiKeyboardView;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.jdy.R;

public class EmotionFragment extends BaseFragment {

    @BindView(R.id.emoji_keyboard)
    EmojiKeyboardView emojiKeyboardView;

    private EditText inputEditText;
    private EmojiKeyboardCallbacks.EmojiItemClickListener itemClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emotion;
    }

    @Override
    protected void readArguments(Bundle arguments) {

    }


    /**
     * Values set here reach the keyboard only in initView. Setting them after the view exists does
     * not update the keyboard.
     */
    public void setInputEditText(EditText editText) {
        this.inputEditText = editText;
    }

    public void setItemClickListener(EmojiKeyboardCallbacks.EmojiItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    protected void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        emojiKeyboardView.setInputEditView(inputEditText);
        emojiKeyboardView.setEmojiItemClickListener(itemClickListener);
        emojiKeyboardView.populate();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }
}
