/*
 * Runs a screen for writing one long text message to a chosen set of member and group receivers,
 * with keyboard, emoji and voice input. initData reads the launch extras and builds the
 * ChatInputPresenter, handing it this activity as its GroupSearchView. initLayout binds the views
 * and needs that presenter to exist already, and initListeners then asks it to load history. The
 * presenter can fill the editor and receiver list back through setKeyword and showGroups. Leaving
 * returns RESULT_OK with "intent_key_response" set to 1 (refreshView), 2 (clearList or empty text)
 * or 3 (draft saved), while the unread badge listens only between onResume and onPause.
 */
package com.talnodex.im.view.impl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.emoji.ui.EmojiWithNavigationView;
import com.talnodex.im.helper.unread.ResultCallback;
import com.talnodex.im.helper.unread.UnreadInfo;
import com.talnodex.im.helper.unread.UnreadNotifier;
import com.talnodex.im.model.entity.ChatKey;
import com.talnodex.im.presenter.ChatInputPresenter;
import com.talnodex.im.utils.KeyboardUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.GroupSearchView;
import com.talnodex.im.view.SendReceiverActivity;
import com.talnodex.im.view.widget.ChatReceiverEditView;
import com.talnodex.im.view.widget.LongTextMessageTitlebarView;
import com.talnodex.im.view.widget.VoiceInputView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.AppUtils;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handling compares the clicked view by identity against the stored view fields, so each
 * listener-bearing view must be kept in its field.
 */
public class LongTextMessageActivity extends BaseActivity implements View.OnClickListener, GroupSearchView {

    private LongTextMessageTitlebarView titleBar;
    private ChatReceiverEditView receiverEditView;
    private String userId;
    private EditText messageEdit;
    private ChatInputPresenter presenter;
    private View messageContentMark;

    private boolean receiverEditing; //是否正在输入接受者名字
    private View contentContainer;
    private View voiceInputContainer;
    private VoiceInputView voiceInputView;
    private boolean chatType;
    private View voicePopupContainer;
    private View deleteButton;
    private UnreadNotifier unreadCountManager;
    private View inputContainer;
    private View expressionContainer;
    private EmojiWithNavigationView emojiView;
    /**
     * Whether the emoji panel is shown; toggled by the expression button and reset to false
     * whenever the editor is touched.
     */
    private boolean expressionVisible;
    /**
     * When false, every result intent this activity sets also carries
     * "intent_key_response_clear_content" = true; when true, that extra is left out.
     */
    boolean hasLongText;

    /**
     * With no launch intent the activity finishes and presenter stays null, which is why later
     * callers test presenter for null. chatType and userId are passed to the presenter unchanged.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            expressionVisible = false;
            userId = intent.getStringExtra("intent_key_userid");
            hasLongText = intent.getBooleanExtra("intent_key_has_long_text", false);
            chatType = intent.getBooleanExtra("intent_key_chat_type", false);
            presenter = new ChatInputPresenter(getApplicationContext(), this, userId, chatType);
            unreadCountManager = new UnreadNotifier();
        }
    }

    /**
     * The presenter from initData is handed to the voice view as its listener here, so initData
     * has to have run first. The tap overlay and voice panel start hidden, and the keyboard is
     * opened for the editor straight away.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_longtext_message);
        contentContainer = findViewById(R.id.container);
        titleBar = (LongTextMessageTitlebarView) findViewById(R.id.title_bar);
        receiverEditView = (ChatReceiverEditView) findViewById(R.id.receiver_edit_container);
        voicePopupContainer = findViewById(R.id.voice_input_popup_container);
        voiceInputContainer = findViewById(R.id.voice_input_container);
        voiceInputView = (VoiceInputView) findViewById(R.id.voice_input);
        expressionContainer = findViewById(R.id.expression_input_container);
        inputContainer = findViewById(R.id.input_edit_container);
        messageContentMark = findViewById(R.id.message_content_mark);
        messageContentMark.setOnClickListener(this);
        voicePopupContainer.setOnClickListener(this);
        expressionContainer.setOnClickListener(this);
        messageContentMark.setVisibility(View.GONE);
        voiceInputContainer.setVisibility(View.GONE);
        voiceInputView.setParentView(contentContainer);
        voiceInputView.setVoiceInputListener(presenter);
        messageEdit = (EditText) findViewById(R.id.message_content);
        titleBar.setTitleBarClickListener(titleBarListener);
        receiverEditView.setAddReceiverClickListener(receiverListener);
        messageEdit.addTextChangedListener(textWatcher);
        deleteButton = findViewById(R.id.delete_message);
        deleteButton.setOnClickListener(this);
        KeyboardUtil.showKeyboard(getApplicationContext(), messageEdit);
        emojiView = (EmojiWithNavigationView) findViewById(R.id.emoji_container);
        // The emoji view writes picked emoji into messageEdit, so it is bound after the editor is
        // found.
        emojiView.setInputEditView(messageEdit);
        emojiView.reload();
        setupTouchListener();
    }

    /**
     * Touching the editor hides the emoji panel and reopens the keyboard. Returning false leaves
     * the event unconsumed, so the EditText still places its cursor normally.
     */
    private void setupTouchListener() {
        messageEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.showKeyboard(getApplicationContext(), messageEdit);
                emojiView.setVisibility(View.GONE);
                expressionVisible = false;
                return false;
            }
        });
    }

    private ChatReceiverEditView.AddReceiverListener receiverListener = new ChatReceiverEditView.AddReceiverListener() {
        @Override
        public void onAddReceiverClick() {
            // 选择接受者界面
            String groupIds = getReceiverIds(true);
            // The current receivers are sent to the picker as two comma-joined id lists, one for
            // members and one for groups, so it can show them as already selected.
            String memberIds = getReceiverIds(false);
            Intent i = new Intent();
            i.setClass(LongTextMessageActivity.this, SendReceiverActivity.class);
            i.putExtra("intent_selected_members", memberIds);
            i.putExtra("intent_selected_groups", groupIds);
            // Request code 1001 is the one onActivityResult checks before reading the picked
            // receivers.
            startActivityForResult(i, 1001);
        }

        @Override
        public void onEmptyChanged(boolean isEmpty) {
            // The flag holds whether the receiver list is empty; while it is true updateSendButton
            // keeps Send disabled.
            receiverEditing = isEmpty;
            updateSendButton();
        }
    };

    private LongTextMessageTitlebarView.TitleBarClickListener titleBarListener = new LongTextMessageTitlebarView
                                                                                         .TitleBarClickListener() {
        @Override
        public void onSendClick() {
            if (presenter != null && receiverEditView != null && messageEdit != null) {
                List<ChatKey> datas = receiverEditView.getDatas();
                String text = messageEdit.getText().toString();
                // Sends the editor text together with the chat keys currently shown in the
                // receiver view.
                presenter.saveItems(text, datas);
            }
        }

        @Override
        public void onBackClick() {
            // The title bar back button uses the same save-or-discard path as the system back key.
            saveAndFinish();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed after every edit so that Send follows whether the text is empty.
            updateSendButton();
        }
    };

    /**
     * The result may arrive off the main thread, so the badge update is posted to the UI thread
     * through the application instance.
     */
    ResultCallback<UnreadInfo> unreadListener = new ResultCallback<UnreadInfo>() {
        @Override
        public void onResult(final UnreadInfo info) {
            SOSApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int chatMessageCount = info.getChatMessageCount();
                    if (chatMessageCount > 0) {
                        // A count of 150, for example, shows "99+", and a count of 0 or less hides
                        // the badge.
                        titleBar.setUnReadCountViewText(formatUnreadCount(chatMessageCount));
                        titleBar.setUnReadCountViewVisiable(true);
                    } else {
                        titleBar.setUnReadCountViewVisiable(false);
                    }
                }
            });

        }
    };


    /**
     * Send is enabled only when the editor holds at least one character and the receiver-empty
     * flag is false. Whitespace-only text still counts as non-empty here.
     */
    private void updateSendButton() {
        String text = "";
        if (messageEdit != null) {
            text = messageEdit.getText().toString();
        }
        if (TextUtils.isEmpty(text) || receiverEditing) {
            titleBar.setSendViewEnable(false);
        } else {
            titleBar.setSendViewEnable(true);
        }
    }

    //传入true，返回群ids
    private String getReceiverIds(boolean group) {
        // Builds a comma-joined id list from the receiver view's keys, keeping only groups when
        // group is true and only members when it is false. Returns "" when the view is null, has
        // no keys, or has none of the asked kind.
        String appended = "";
        if (receiverEditView != null) {
            List<ChatKey> datas = receiverEditView.getDatas();
            if (datas == null || datas.size() == 0) {
                return appended;
            }
            StringBuilder sb = new StringBuilder();
            for (ChatKey k : datas) {
                if (group == k.isGroup) {
                    sb.append(k.chatId);
                    sb.append(",");
                }
            }
            String str = sb.toString();
            if (!TextUtils.isEmpty(str)) {
                // Drops the trailing comma. For keys g1 (group), u1 (member) and g2 (group) with
                // group=true, "g1,g2," becomes "g1,g2".
                appended = str.substring(0, str.length() - 1);
            }
        }
        return appended;
    }

    @Override
    public void onClick(View v) {
        if (v == expressionContainer) {
            // Showing emoji hides the keyboard, and hiding emoji brings the keyboard back, so the
            // two never share the bottom of the screen.
            expressionVisible = !expressionVisible;
            if (expressionVisible) {
                emojiView.setVisibility(View.VISIBLE);
                KeyboardUtil.hideKeyboard(getApplicationContext(), messageEdit);
            } else {
                emojiView.setVisibility(View.GONE);
                KeyboardUtil.showKeyboard(getApplicationContext(), messageEdit);
            }
        } else if (v == deleteButton) {
            showDeleteDialog();
        } else if (v == voicePopupContainer) {
            // The permission request runs asynchronously, so the emoji panel and keyboard are
            // hidden at once, whether or not permission is later granted.
            checkVoicePermission();
            emojiView.setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(getApplicationContext(), messageEdit);
        } else if (v == messageContentMark) {
            toggleVoicePanel();
        }
    }

    @Override
    public void initListeners() {
        if (presenter != null) {
            // Starts the presenter loading earlier content; its results come back through
            // setKeyword and showGroups.
            presenter.loadHistory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Dropping the reference makes the null checks in later callbacks skip presenter calls
            // once the activity is destroyed.
            presenter = null;
        }
    }

    @Override
    public void clearList() {
        // Reports response code 2 to the caller and closes the screen.
        Intent intent = new Intent();
        intent.putExtra("intent_key_response", 2);
        if (!hasLongText){
            intent.putExtra("intent_key_response_clear_content", true);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void refreshView() {
        // Same as clearList but reports response code 1.
        Intent intent = new Intent();
        intent.putExtra("intent_key_response", 1);
        if (!hasLongText){
            intent.putExtra("intent_key_response_clear_content", true);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setKeyword(final String keyword) {
        // Posted to the UI thread so the presenter may call it from any thread. An empty keyword
        // clears the editor, otherwise the text is set as a spannable with emoji spans and the
        // cursor goes to the keyword's length.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageEdit != null) {
                    if (TextUtils.isEmpty(keyword)) {
                        messageEdit.setText("");
                    } else {
                        Spannable spannable = EmojiUtils.getSmiledText(getApplicationContext(), keyword);
                        messageEdit.setText(spannable, TextView.BufferType.SPANNABLE);
                        // 光标移动到文字末尾
                        messageEdit.setSelection(keyword.length());
                    }
                    messageEdit.requestFocus();
                }
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // Inserts the given string at the cursor start rather than replacing the editor text.
        messageEdit.getText().insert(messageEdit.getSelectionStart(), title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the receiver picker started with 1001 is handled. Any missing extra stays null and
        // is passed on as null.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                // 成员uids
                String members = null;
                if (data.hasExtra("response_selected_members")) {
                    members = data.getStringExtra("response_selected_members");
                }
                String groups = null;
                if (data.hasExtra("response_selected_groups")) {
                    groups = data.getStringExtra("response_selected_groups");
                }
                if (presenter != null) {
                    // Arguments go in the order groups, then members.
                    presenter.searchMessages(groups, members);
                }
            }
        }
    }

    /**
     * Runs on the UI thread, replaces the receiver list with the given keys and then recomputes
     * the Send state.
     */
    @Override
    public void showGroups(final ArrayList<ChatKey> chatKeys) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (receiverEditView != null) {
                    receiverEditView.setDatas(chatKeys);
                }
                updateSendButton();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // saveAndFinish sets the result and finishes before the default back handling runs.
        saveAndFinish();
        super.onBackPressed();
    }

    /**
     * Text that is empty or only whitespace releases the presenter and reports 2. Other text is
     * saved as a draft with the current receiver ids and reports 3. If the editor or presenter is
     * null no result is set, but the activity still finishes.
     */
    private void saveAndFinish() {
        if (messageEdit != null && presenter != null) {
            String text = messageEdit.getText().toString();
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                presenter.release();
                Intent intent = new Intent();
                intent.putExtra("intent_key_response", 2);
                if (!hasLongText){
                    intent.putExtra("intent_key_response_clear_content", true);
                }
                setResult(RESULT_OK, intent);
            } else {
                final String groupIds = getReceiverIds(true);
                final String memberIds = getReceiverIds(false);
                // Group ids come before member ids, each as produced by getReceiverIds.
                presenter.saveDraft(text, groupIds, memberIds);
                Intent intent = new Intent();
                intent.putExtra("intent_key_response", 3);
                if (!hasLongText){
                    intent.putExtra("intent_key_response_clear_content", true);
                }
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    /**
     * Shows a two-button confirmation dialog. Cancel only dismisses it, and OK dismisses it and
     * releases the presenter without finishing the activity here.
     */
    private void showDeleteDialog() {
        String message = ResourceHelper.getString2(R.string.quedingshanchuma);
        final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
        dialog.setContentView(R.layout.single_messsage_with_two_button);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.group_settings_message);
        messageTextView.setText(message);

        dialog.getWindow().findViewById(R.id.group_setting_dialog_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.getWindow().findViewById(R.id.group_setting_dialog_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (presenter != null) {
                            presenter.release();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * 检查录音权限
     */
    private void checkVoicePermission() {
        // Asks for the voice permissions through a fragment under the tag "voice". A grant opens
        // the voice panel on the main thread, and a denial shows a toast.
        PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.PERMISSIONS_FOR_VOICE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                // 授权后隐藏键盘并显示语音面板
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.hideKeyboard(LongTextMessageActivity.this);
                        showVoicePanel();
                    }
                });
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                showToast(ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyongluyinquanxian));
            }

        }, "voice");
    }

    private void showToast(String toast) {
        ToastUtil.showToast(this, toast);
    }

    /**
     * 显示语音输入面板
     */
    private void showVoicePanel() {
        // The text input is hidden and the panel shown at once, so the slide-in can run; its tap
        // overlay becomes visible only when the slide-in animation ends.
        inputContainer.setVisibility(View.GONE);
        // The keyboard is also hidden, so it does not cover the panel that is sliding in.
        KeyboardUtil.hideKeyboard(getApplicationContext(), messageEdit);
        Animation inFromBottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_bottom_in);
        voiceInputContainer.setVisibility(View.VISIBLE);
        inFromBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay is made visible only once the panel has finished sliding in. Tapping
                // it then calls toggleVoicePanel to close the panel.
                messageContentMark.setVisibility(View.VISIBLE);
                voiceInputContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        voiceInputContainer.startAnimation(inFromBottomAnimation);
    }

    /**
     * 隐藏底部语音面板，恢复输入框
     */
    private void toggleVoicePanel() {
        // 已经显示了，再次点击隐藏
        if(voiceInputContainer.getVisibility() == View.VISIBLE){
            // While sliding out, the panel and overlay stay visible. They are hidden and the text
            // input is restored only when the animation ends.
            Animation outToBottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_bottom_out);
            outToBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    messageContentMark.setVisibility(View.GONE);
                    voiceInputContainer.setVisibility(View.GONE);
                    inputContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            voiceInputContainer.startAnimation(outToBottomAnimation);
        } else {
            // 语音面板未显示时直接恢复输入框
            messageContentMark.setVisibility(View.GONE);
            inputContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The unread listener is registered on every resume and removed in onPause, so the badge only
     * updates while the screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (unreadCountManager != null) {
            unreadCountManager.register(unreadListener);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (unreadCountManager != null) {
            unreadCountManager.unregister();
        }
    }


    /**
     * Caps the badge text at three characters, so 99 gives "99" and 100 gives "99+".
     */
    private String formatUnreadCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

}
