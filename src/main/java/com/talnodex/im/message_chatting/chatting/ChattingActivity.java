/*
 * Chat screen for one peer or group. initData builds the ChatUser from the intent extras
 * "key_chat_id" and "key_chat_type", loads the saved draft and registers on EventBus; initLayout
 * then adds the message-list fragment and the input fragment, and the input fragment receives the
 * draft. Input events become ChatInteraction objects that run with this activity as host. Typed
 * text feeds the URL preview presenter, and the results from the mention picker (request 3) and
 * the long-text editor (request 4) are applied to the input box. Leaving the screen saves the
 * input text as the draft for this chat id.
 */
package com.talnodex.im.message_chatting.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.LinkBean;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.group.view.ChatGroupSettingActivity;
import com.talnodex.im.message_chatting.chatting.interact.ChatInputView;
import com.talnodex.im.message_chatting.chatting.interact.ChatInteractFragment;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteraction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractionFactory;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.TextData;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.VoiceData;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.FragmentActivityHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.message_chatting.chatting.list.ChatListMessageFragment;
import com.talnodex.im.message_chatting.chatting.widget.ChatGroupNoticeView;
import com.talnodex.im.message_chatting.draft.DraftManager;
import com.talnodex.im.message_chatting.presenter.PreviewContract;
import com.talnodex.im.message_chatting.presenter.UrlPreviewPresenter;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.activity.ChatSingleSettingActivity;
import com.talnodex.im.view.activity.GroupAtSelectActivity;
import com.talnodex.im.view.impl.LongTextMessageActivity;
import com.talnodex.im.view.mention.AtSpanInserter;
import com.talnodex.im.view.widget.PreviewUrlCardView;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.log.Logs;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 聊天页面
 */
@Page("com.talnodex.im.message_chatting.chatting.ChattingActivity")
@AuthorityRule("M_CHAT_CONTACT")
public class ChattingActivity extends BaseActivity implements ChattingView, PreviewContract.PreviewView {

    @BindView(R.id.root_layout)
    View rootLayoutView;
    @BindView(R.id.title_bar)
    ChattingTitleBarView titleBarView;
    @BindView(R.id.message_container)
    View messageContainerView;

    @BindView(R.id.preview_url_card_container)
    FrameLayout previeUrlCardContainer;
    /**
     * Presenter behind the link preview card: input changes go to it and it calls back showPreview
     * or hidePreview.
     */
    private UrlPreviewPresenter sendPresenter;
    private ChatListMessageFragment messageFragment;
    private ChatInteractFragment interactFragment;
    /**
     * Told when the screen becomes visible and when it stops being visible, in onResume and
     * onPause.
     */
    private ChattingPresenter lifecycle;

    /**
     * Loaded in initData and passed to the input fragment in its arguments.
     */
    private String draftText;
    private ChatUser chatUser;

    /**
     * Shortcut back to the long-text editor; visible when the stored draft has extend_field_2 set
     * or when the editor returns response 3.
     */
    @BindView(R.id.back_long_text_container)
    View mBackToLongTextViewContainer;

    /**
     * After a toast, closes the screen when the group being viewed is reported with status 1;
     * events for other groups are ignored.
     */
    public void onEventMainThread(DestroyGroupMessage msg) {
        if (chatUser.getChatId().equals(msg.getGroupId()) && msg.getStatus() == 1) {
            ToastUtil.showToast(this, R.string.gaiqunyijingshanchu);
            finish();
        }
    }

    /**
     * Ignores the event while finishing; otherwise it wraps the template change in the interaction
     * the factory builds for this chat and runs it.
     */
    public void onEvent(TemplateChangeMessage msg) {
        if (this.isFinishing()) {
            if (this.isFinishing()) {
                Logs.info("ChattingActivity", "ChattingActivity is destoryed just ignore");
            }
            return;
        }
        ChatInteraction<TemplateChangeMessage> action = ChatInteractionFactory.INSTANCE.createFileAction(chatUser, new FragmentActivityHost(this));
        action.setData(msg);
        action.run();
    }
///////////////////////////////////////////////////////////////////////////
// 生命周期函数
///////////////////////////////////////////////////////////////////////////


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing chat type defaults to SINGLE.
        chatUser = ChatUser.create(
                getIntent().getStringExtra("key_chat_id"),
                ChatType.fromValue(
                        getIntent().getIntExtra("key_chat_type", ChatType.SINGLE.getValue())));
        lifecycle = new ChattingPresenter(this, chatUser);
        // Must be read before initInteractFragment runs, because that method puts draftText into
        // the fragment's arguments.
        draftText = DraftManager.getInstance().getDraftContent(chatUser.getChatId());
        sendPresenter = new UrlPreviewPresenter();
        sendPresenter.attachView(this);
        // Balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean checkIntent(Bundle savedInstanceState) {
        // Accepts the intent only when the id is a known employee UID for a single chat, or a key
        // in the application's group map for a group chat.
        String chatId = getIntent().getStringExtra("key_chat_id");
        ChatType chatType = ChatType.fromValue(
                getIntent().getIntExtra("key_chat_type", ChatType.SINGLE.getValue()));
        return chatType.isSingle() ? EmployeeManager.getInstance().hasEmployee(EmployeeField.UID, chatId)
                : SOSApplication.getInstance().getGroupMap().containsKey(chatId);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chat_ui);
        // Binding must come before every use of the injected views below, including
        // groupNoticeContainer at the end.
        ButterKnife.bind(this);
        setupBackground();
        initMessageFragment();
        initInteractFragment();

        titleBarView.setChatUser(chatUser);
        titleBarView.setChattingTitleBarClickListener(new ChattingTitleBarClickListener());
        if (DraftManager.getInstance().hasDraftExtra(chatUser.getChatId())) {
            mBackToLongTextViewContainer.setVisibility(View.VISIBLE);
        } else {
            mBackToLongTextViewContainer.setVisibility(View.GONE);
        }
        groupNoticeContainer.setData(chatUser);
    }

    private void setupBackground() {
        // The watermark is applied only when the preference is on; otherwise the layout's own
        // background stays.
        if (PreferenceHelper.isWaterMarkEnabled()) {
            WatermarkDrawable drawable=new WatermarkDrawable();
            drawable.setTextColor(0xFFE0E0E0);
            drawable.setBackgroundColor(0xFFEBEBEB);
            rootLayoutView.setBackgroundDrawable(drawable);
        }
    }

    private void initMessageFragment() {
        Bundle bundle = new ChatBundleBuilder()
                .setChatUser(chatUser)
                .toBundle();
        // Reuses a fragment already registered under the tag, so a recreated activity does not add
        // a second copy; the bundle is used only when a new fragment is made, so a reused one
        // keeps its earlier arguments.
        messageFragment = (ChatListMessageFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_message");
        if (messageFragment == null) {
            messageFragment = ChatListMessageFragment.newInstance(ChatListMessageFragment.class, bundle);
        }
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that this change may not be restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.message_list_view, messageFragment, "tag_fragment_message")
                .commitAllowingStateLoss();
    }

    private void initInteractFragment() {
        Bundle bundle = new ChatBundleBuilder()
                .setChatUser(chatUser)
                .setDraft(draftText)
                .toBundle();
        interactFragment = (ChatInteractFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_interact");
        if (interactFragment == null) {
            interactFragment = ChatInteractFragment.newInstance(ChatInteractFragment.class, bundle);
        }
        // The anchor is set on both new and reused instances, since a reused fragment does not
        // carry it over.
        interactFragment.setAnchorView(messageContainerView);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.interact_container, interactFragment, "tag_fragment_interact")
                .commitAllowingStateLoss();
    }

    @Override
    public ChatInputView.InputActionListener getChatInputView() {
        return inputListener;
    }

    @OnClick(R.id.back_long_text_container)
    void clickBackLongTextView(View view) {
        openLongText();

    }


    /**
     * Saves the current input as the draft first, so the long-text editor works on up-to-date
     * text, then starts the editor for request code 4; "intent_key_chat_type" is sent as a boolean
     * that is true for group chats.
     */
    private void openLongText() {

        String userId = chatUser.getChatId();
        DraftManager.getInstance().saveDraft(getInputEditText().getText().toString(), userId);
        final boolean hasLongText = DraftManager.getInstance().hasDraftExtra(userId);

        Intent intent = new Intent();
        intent.setClass(this, LongTextMessageActivity.class);
        intent.putExtra("intent_key_userid", userId);
        intent.putExtra("intent_key_has_long_text", hasLongText);
        intent.putExtra("intent_key_chat_type", chatUser.getChatType().isGroup());
        startActivityForResult(intent, 4);
    }

    @Override
    public View getContentView() {
        return rootLayoutView;
    }

    @Override
    public EditText getInputEditText() {
        // Null until initInteractFragment has run.
        return interactFragment != null ? interactFragment.getInputEditText() : null;
    }

    @Override
    public void hideMultiChooseBar() {
        // The input area is hidden while the multi-select bar is shown and restored when it goes
        // away.
        findViewById(R.id.interact_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void showMultiChooseBar() {
        findViewById(R.id.interact_container).setVisibility(View.GONE);
    }

    @Override
    public void hideInputPanels() {
        // Only a visible input fragment is asked to close its panels.
        if (interactFragment != null && interactFragment.isVisible()) {
            interactFragment.onBackPressed();
        }
    }

    @Override
    public void showPreview(String url) {
        // Each call replaces any earlier card. Tapping the card sends the LinkBean stored in its
        // R.id.data tag as a JSON link message, posts a conversation update, clears the input and
        // hides the container.
        previeUrlCardContainer.setVisibility(View.VISIBLE);
        PreviewUrlCardView cardView = new PreviewUrlCardView(this);
        cardView.setOnPreviewCardListener(new PreviewUrlCardView.OnPreviewCardListener() {
            @Override
            public void onClick(View view) {
                LinkBean bean = (LinkBean) view.getTag(R.id.data);
                MessageSendHelper.INSTANCE.getMessageSender().sendLinkMessage(new Gson().toJson(bean), chatUser.getChatId(), chatUser.getChatType().isGroup());
                MessageSendHelper.INSTANCE.postConversationUpdate(chatUser);
                getInputEditText().setText("");
                previeUrlCardContainer.setVisibility(View.GONE);
            }
        });
        previeUrlCardContainer.removeAllViews();
        previeUrlCardContainer.addView(cardView);
        cardView.setUrl(url);
    }

    @Override
    public void hidePreview() {
        previeUrlCardContainer.removeAllViews();
        previeUrlCardContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPositionChanged(int pos) {
        // Forwards the position change and load-more request to the message fragment when it
        // exists.
        if (messageFragment != null) {
            messageFragment.onPositionChanged(pos);
        }
    }

    @Override
    public void onLoadMore() {
        if (messageFragment != null) {
            messageFragment.onLoadMore();
        }
    }

///////////////////////////////////////////////////////////////////////////
// 生命周期函数
///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.onOpen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycle.onClose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (sendPresenter != null) {
            sendPresenter.onBack();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithCheck(false);
    }

    private void finishWithCheck(boolean pressTop) {
        // The title-bar back (pressTop true) always saves and finishes. The system back first lets
        // the message fragment and then the input fragment consume it, and finishes only if
        // neither does, so both fragments must exist on that path.
        if (pressTop) {
            finishAndSaveDraft();
        } else if (!messageFragment.onBackPressed() && !interactFragment.onBackPressed()) {
            finishAndSaveDraft();
        }
    }

    private void finishAndSaveDraft() {
        // Skipped when there is no input box, in which case the stored draft is left as it was.
        if (getInputEditText() != null) {
            DraftManager.getInstance().saveDraft(getInputEditText().getText().toString(), chatUser.getChatId());
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 comes from the group member picker; request 4 comes from the long-text editor;
        // any other code goes to the message fragment.
        if (requestCode == 3) {
            insertMentions(data, getInputEditText());
        } else if (requestCode == 4) {
            if (data != null) {
                if (data.hasExtra("intent_key_response")) {
                    int response = data.getIntExtra("intent_key_response", 3);
                    // The response sets the shortcut's visibility in applyLongTextResponse.
                    applyLongTextResponse(response);
                }
                if (data.hasExtra("intent_key_response_clear_content") && data.getBooleanExtra("intent_key_response_clear_content",
                        false)) {
                    // The editor can ask for the input box to be cleared, for example after it has
                    // sent the text itself.
                    getInputEditText().setText("");
                }
            }
        } else {
            if (messageFragment != null) {
                messageFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

///////////////////////////////////////////////////////////////////////////
// 内部帮助函数
///////////////////////////////////////////////////////////////////////////


    private class ChattingTitleBarClickListener implements ChattingTitleBarView.ChattingTitleBarListener {
        @Override
        public void onBackClick(View view) {
            finishWithCheck(true);
        }

        @Override
        public void onSettingClick(View view) {
            // Opens group settings or single-chat settings depending on the chat type.
            if (chatUser.getChatType().isGroup()){
                ChatGroupSettingActivity.start(ChattingActivity.this,chatUser.getChatId());
            }else {
                ChatSingleSettingActivity.start(ChattingActivity.this,chatUser.getChatId());
            }

        }

        @Override
        public void onInfoClick(View view) {
            IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatUser.getChatId());
            // Opens project details only for a project group with a non-empty code; Long.valueOf
            // throws NumberFormatException if the code is not numeric.
            if (group != null && group.isProjectGroup() && !TextUtils.isEmpty(group.getCode())){
                ProjectInfoDetailActivity.start(ChattingActivity.this,Long.valueOf(group.getCode()));
            }
        }
    }

    /**
     * Turns input events into actions. Text and voice each go into a ChatInteraction that the
     * factory builds for this chat, and the interaction runs with this activity as host.
     */
    ChatInputView.InputActionListener inputListener = new ChatInputView.InputActionListener() {

        @Override
        public void onSendText(CharSequence content) {
            ChatInteraction<TextData> action = ChatInteractionFactory.INSTANCE.createNoticeAction(chatUser, new FragmentActivityHost(ChattingActivity.this));
            action.setData(TextData.create(content));
            action.run();
        }

        @Override
        public void onVoiceRecorded(String path, long length) {
            ChatInteraction<VoiceData> action = ChatInteractionFactory.INSTANCE.createCollectAction(chatUser, new FragmentActivityHost(ChattingActivity.this));
            // The recorded length is narrowed to int.
            action.setData(VoiceData.create(path, (int) length));
            action.run();
        }

        @Override
        public void onAtTyped() {
            // Mentions are offered only in group chats; the picker's result comes back as request
            // 3.
            if (chatUser.getChatType().isGroup()) {
                Intent intent = new Intent(ChattingActivity.this, GroupAtSelectActivity.class);
                //跳转到群成员列表选择 需要的groupID
                intent.putExtra("group_id", chatUser.getChatId());
                startActivityForResult(intent, 3);
            }
        }

        @Override
        public void onLongTextClick() {
            // The text is cleared only after openLongText has saved it as the draft.
            openLongText();
            if (getInputEditText() != null) {
                getInputEditText().setText("");
            }
        }

        @Override
        public void onInputTextChanged(String content) {
            //更新链接预览
            sendPresenter.requestPreview(content);
        }
    };

    @BindView(R.id.group_notice_container)
    ChatGroupNoticeView groupNoticeContainer;

    private void insertMentions(Intent data, EditText textView) {
        // Expects the parallel extras "idList" and "nameList"; does nothing when there is no data
        // or no input box.
        if (data != null && textView != null) {
            ArrayList<String> idList = data.getStringArrayListExtra("idList");
            ArrayList<String> nameList = data.getStringArrayListExtra("nameList");
            AtSpanInserter.insertAtSpans(textView, idList, nameList);
        }
    }

    private void applyLongTextResponse(int response) {
        // Responses 1 and 2 hide the long-text shortcut, 3 shows it, and any other value leaves it
        // as it is.
        switch (response) {
            case 1:
                mBackToLongTextViewContainer.setVisibility(View.GONE);
                break;
            case 2:
                mBackToLongTextViewContainer.setVisibility(View.GONE);
                break;
            case 3:
                mBackToLongTextViewContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
