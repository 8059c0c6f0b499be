/*
 * Hosts the chat input bar and the panel area below it, switching that panel between an emoji
 * keyboard fragment and a function-column fragment as the input state changes. readArguments reads
 * the chat user and draft and registers on EventBus. initView configures ChatInputView. State
 * changes come back through modeListener to onModeChanged, which adds, shows or hides tagged child
 * fragments in ll_emotion_layout. Requested states are posted as RecordEvent, a non-update
 * RefreshEvent hides the panel, and back presses are passed to the input view.
 */
package com.talnodex.im.message_chatting.chatting.interact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.talnodex.im.emoji.ui.EmojiKeyboardCallbacks;
import com.talnodex.im.message_chatting.chatting.BaseChattingFragment;
import com.talnodex.im.message_chatting.chatting.ChatBundleBuilder;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.FunctionColumnFragment;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteraction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractionFactory;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.EmojiData;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.FragmentHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.event.RecordEvent;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.event.RefreshEvent;
import com.talnodex.im.message_chatting.chatting.interact.keyboard.EmotionKeyboardSwitcher;
import com.talnodex.mgm.jdy.R;

import de.greenrobot.event.EventBus;

public class ChatInteractFragment extends BaseChattingFragment {

    private ChatInputView inputView;
    private View emotionLayoutView;
    private View anchorView;
    private String draft;

    private ChatUser chatUser;
    // 键盘切换器使用的锚点view
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_interact;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        Bundle arguments = getArguments();
        chatUser = arguments.getParcelable("key_chat_user");
        draft = arguments.getString("key_chat_draft");
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The order matters. Panel, anchor, listeners and chat user are set before setupInput, which
     * reads them, and setupInput runs before setDraft so the draft's text reaches the watcher.
     */
    @Override
    protected void initView(View rootView) {
        inputView = (ChatInputView) rootView.findViewById(R.id.input_edit_container);
        emotionLayoutView = rootView.findViewById(R.id.ll_emotion_layout);
        inputView.setModeListener(modeListener)
                .setEmotionPanelView(emotionLayoutView)
                .setAnchorView(anchorView).setActionListener(getChattingView().getChatInputView())
                .setChatUser(chatUser).setActionListener(getChattingView().getChatInputView());
        // The chatting view's content view is used as the voice recording view.
        inputView.setupInput(getChattingView().getContentView());
        inputView.setDraft(draft);
    }

    @Override
    protected void initListeners() {

    }

    public EditText getInputEditText() {
        return inputView.getTextEditView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the panel only for events whose isUpdate is false, and only when the panel is not
     * already GONE.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (!event.isUpdate() && emotionLayoutView != null && emotionLayoutView.getVisibility() != View.GONE) {
            emotionLayoutView.setVisibility(View.GONE);
        }
    }

    EmotionKeyboardSwitcher.InputModeListener modeListener = new EmotionKeyboardSwitcher.InputModeListener() {
        @Override
        public void onStateChanged(EmotionKeyboardSwitcher.KeyboardState state) {
            onModeChanged(state);
        }

        @Override
        public void onStateRequested(EmotionKeyboardSwitcher.KeyboardState mode) {
            // Requested states are posted to EventBus as a RecordEvent; no panel changes here.
            EventBus.getDefault().post(RecordEvent.create(mode));
        }
    };

    @Override
    public boolean onBackPressed() {
        // Returns false when initView has not yet created the input view.
        return inputView != null ? inputView.isInputModeActive() : false;
    }

    /**
     * EMOTION and MORE each hide the other panel before showing their own. Every other state hides
     * both.
     */
    private void onModeChanged(EmotionKeyboardSwitcher.KeyboardState mode) {
        if (mode == EmotionKeyboardSwitcher.KeyboardState.EMOTION) {
            hideMoreFragment();
            showEmotionFragment();
        } else if (mode == EmotionKeyboardSwitcher.KeyboardState.MORE) {
            hideEmotionFragment();
            showMoreFragment();
        } else {
            hideAllPanels();
        }
    }

    private void hideAllPanels() {
        hideEmotionFragment();
        hideMoreFragment();
    }

    /**
     * Tags let each panel be found again in the child fragment manager, so it is created once and
     * then shown or hidden.
     */
    private final String emotionFragmentTag = "emotion_fragment";
    private final String moreFragmentTag = "moreinput_fragment";

    private void hideMoreFragment() {
        FunctionColumnFragment fragment = (FunctionColumnFragment) getChildFragmentManager().findFragmentByTag(moreFragmentTag);
        if (fragment != null && !fragment.isHidden()) {
            // commitAllowingStateLoss does not throw if the parent state is already saved, but the
            // change can be lost on restore.
            getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    @Nullable
    private void hideEmotionFragment() {
        EmotionFragment emotionFragment = (EmotionFragment) getChildFragmentManager().findFragmentByTag(emotionFragmentTag);
        if (emotionFragment != null && !emotionFragment.isHidden()) {
            getChildFragmentManager().beginTransaction().hide(emotionFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The edit text and click listener are set on every show, before showFragment. A newly created
     * fragment reads them when its view is built.
     */
    private void showEmotionFragment() {
        EmotionFragment emotionFragment = (EmotionFragment) getChildFragmentManager().findFragmentByTag(emotionFragmentTag);
        if (emotionFragment == null) {
            emotionFragment = EmotionFragment.newInstance(EmotionFragment.class);
        }
        emotionFragment.setInputEditText(getInputEditText());
        emotionFragment.setItemClickListener(new EmojiKeyboardCallbacks.EmojiItemClickListener() {
            @Override
            public void onEmojiItemClick(View view, String key, int resourceId) {
                // Each emoji tap builds a template action for this chat, with the emoji key and
                // its resource id as a string, and runs it.
                ChatInteraction<EmojiData> delegate = ChatInteractionFactory.INSTANCE.createTemplateAction(chatUser, new FragmentHost(ChatInteractFragment.this));
                EmojiData emojiData = EmojiData.create(key, String.valueOf(resourceId));
                delegate.setData(emojiData);
                delegate.run();
            }
        });
        showFragment(emotionFragment, emotionFragmentTag);
    }

    private void showMoreFragment() {
        FunctionColumnFragment fragment = (FunctionColumnFragment) getChildFragmentManager().findFragmentByTag(moreFragmentTag);
        // The chat-user bundle is used only when no fragment with this tag exists yet.
        Bundle arguments = new ChatBundleBuilder().setChatUser(chatUser).toBundle();
        if (fragment == null) {
            fragment = FunctionColumnFragment.newInstance(FunctionColumnFragment.class, arguments);
        }
        showFragment(fragment, moreFragmentTag);
    }

    /**
     * A fragment that is not yet added is added under the tag, a hidden one is shown, and a
     * visible one is left alone.
     */
    private void showFragment(Fragment fragment, String tag) {
        if (!fragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_emotion_layout, fragment, tag).commitAllowingStateLoss();
        } else if (fragment.isHidden()) {
            getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }
}
