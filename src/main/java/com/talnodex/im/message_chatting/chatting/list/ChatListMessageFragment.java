/*
 * Hosts the message list of one conversation and acts as the view for ChatListPresenter. initData
 * reads the chat user, creates the presenter and subscribes to EventBus. initViews then builds the
 * RecyclerView over the shared messages list, and loadData asks the presenter for the first page.
 * Bus events for this conversation trigger presenter loads. The presenter answers through
 * showMessages, appendMessages, prependMessages and similar callbacks, which edit messages in
 * place and notify the adapter. The fragment also runs a forward dialog and a multi-select mode
 * whose picks collect in selectedMessages.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.message.model.helper.ImageMessageModel;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_chatting.chatting.BaseChattingFragment;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.keyboard.EmotionKeyboardSwitcher;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.FragmentActivityHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.event.RecordEvent;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.event.TextEvent;
import com.talnodex.im.message_chatting.chatting.list.action.MessageListView;
import com.talnodex.im.message_chatting.chatting.list.action.MessageMenuPresenter;
import com.talnodex.im.message_chatting.chatting.list.scroll.ScrollLoadListener;
import com.talnodex.im.model.event.ConversationEvent;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.view.dialog.ItemsInfoDialog;
import com.talnodex.im.view.widget.ChatMessageComingView;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.utils.ScreenUtils;
import com.talnodex.log.Logs;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.layoutmanager.MatchParentLayoutManager;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.hyphenate.chat.EMMessage;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 消息列表界面
 */
public class ChatListMessageFragment extends BaseChattingFragment implements ChatListContract.ChatListView<ChatMessageItem>, MessageListView, ChatListListener {
    private static final String TAG = ChatListMessageFragment.class.getSimpleName();
    /**
     * The adapter is built in initViews over the same messages instance, so every change to
     * messages must be paired with an adapter notification.
     */
    private ChatListMessageAdapter messageAdapter;

    @BindView(R.id.pull_to_refresh_container)
    PtrClassicDefaultFrameLayout pullToRefreshView;

    @BindView(R.id.message_list)
    RecyclerView messageListView;

    @BindView(R.id.quick_skip_message)
    TextView mQuickSkipMessageView;

    @BindView(R.id.quick_skip_message_container)
    View mQuickSkipMessageContainerView;

    @BindView(R.id.message_coming_container)
    ChatMessageComingView messageComingContainerView;

    @BindView(R.id.mult_choose_operate_container)
    View multChooseOperateContainerView;

    /**
     * Row index of the first unread message for the quick-skip banner. It stays -1 until
     * showUnreadTips computes it, and the banner hides itself once this row scrolls into view.
     */
    private int quickSkipPosition = -1;

    private MessageMenuPresenter listPresenter;
    /**
     * A new dialog is built on every showForwardDialog call; the field exists so its own click
     * listeners can hide it.
     */
    private BottomSlideDialog forwardDialog;

    private ChatListPresenter messagePresenter;
    /**
     * The one backing list shared with the adapter. It is cleared and refilled in place and never
     * replaced, so the adapter keeps reading the same object.
     */
    private List<ChatMessageItem> messages;

    private ChatUser chatUser;

    // selected messages, ordered by timestamp
    private Set<MessageInfo> selectedMessages = new TreeSet<>(new Comparator() {
        @Override
        public int compare(Object o, Object t1) {
            return compareMessageInfo((MessageInfo) o, (MessageInfo) t1);
        }

        public int compareMessageInfo(MessageInfo m1, MessageInfo m2) {
            int result = Long.valueOf(m1.getTimeStamp()).compareTo(m2.getTimeStamp());
            // When timestamps tie, the message ids are compared as strings. For example, two
            // messages both at time 100 with ids "a" and "b" sort as a then b. A TreeSet treats a
            // compare result of 0 as a duplicate, so removal and membership go by timestamp and
            // id, not by equals.
            return result != 0 ? result : String.valueOf(m1.getMsgId()).compareTo(String.valueOf(m2.getMsgId()));
        }
    });

    /**
     * Set to a RecyclerScroller in initViews and cleared in onDestroy; the delayed task in the
     * RecordEvent handler checks it for null before it scrolls.
     */
    private ChatListListener scrollController;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_message_list;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The chat user comes from the fragment arguments; every event handler below compares
        // incoming ids against its chat id.
        chatUser = getArguments().getParcelable("key_chat_user");
        messages = new ArrayList<>();
        messagePresenter = new ChatListPresenter();
        // The view is attached before any load call, so the presenter has a target when its
        // results arrive.
        messagePresenter.attachView(this);
        // subscribe to the event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unsubscribe from the event bus
        EventBus.getDefault().unregister(this);
        // The bus is left first, so no later event can call into the presenter after its onBack.
        if(messagePresenter != null){
            messagePresenter.onBack();
        }
        scrollController = null;
    }

    @Override
    protected void initViews(View rootView) {
        // The views must be bound before anything below touches the @BindView fields, which are
        // null until then.
        ButterKnife.bind(this, rootView);
        listPresenter = new MessageMenuPresenter(new FragmentActivityHost(context), this);
        messageAdapter = new ChatListMessageAdapter(messages, listPresenter);

        LinearLayoutManager layoutManager = new MatchParentLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps a short list pinned to the bottom, next to the input area.
        layoutManager.setStackFromEnd(true);
        messageListView.addItemDecoration(spaceDecoration);
        messageListView.setLayoutManager(layoutManager);
        messageListView.setAdapter(messageAdapter);
        // All scrolling requests (onLoadMore, onPositionChanged, scrollToPosition) are delegated
        // to this object.
        scrollController = new RecyclerScroller(messageListView);
        pullToRefreshView.setOnRefreshListener(refreshListener);
        messageListView.addOnScrollListener(scrollListener);

        visibilityHelper.setAutoLoadTop(true);
        // The bottom offset is a fifth of the screen height, for example 384 px on a 1920 px tall
        // screen.
        visibilityHelper.setBottomOffset(ScreenUtils.getScreenHeight(context) / 5);
        messageComingContainerView.setMessageComingClickListener(new ChatMessageComingView.MessageComingClickListener() {

            @Override
            public void onUserHeaderClick(View view) {
            }

            @Override
            public void onDownwardClick(View view) {
                // Tapping the arrow on the new-message banner hides the banner and lets the
                // scroller move the list through onLoadMore.
                messageComingContainerView.setVisibility(View.GONE);
                onLoadMore();
            }
        });

        messageListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (messageComingContainerView.getVisibility() != View.GONE) {
                    messageComingContainerView.setVisibility(View.GONE);
                }
                getChattingView().hideInputPanels();
                // Any touch on the list hides the banner and the input panels. Returning false
                // leaves the touch to the RecyclerView so scrolling still works.
                return false;
            }
        });

        mQuickSkipMessageContainerView.setVisibility(View.GONE);
    }

    @Override
    public EditText getInputField() {
        return getChattingView().getInputEditText();
    }

    private ChatMessageItem getFirstMessage() {
        // Returns the top row, or null when the list is empty; pull-to-refresh uses it as its
        // anchor.
        return ObjectUtils.isNotEmpty(messages) ? messages.get(0) : null;
    }


    private PtrFrameLayout.OnRefreshListener refreshListener = new PtrFrameLayout.OnRefreshListener() {

        @Override
        public void onRefresh(PtrFrameLayout view) {
            ChatMessageItem message = getFirstMessage();
            // With no top row there is nothing to load around, so the refresh spinner is stopped
            // at once.
            if (message != null) {
                String messageId = message.getMsgId();
                // Loads messages around the top row's id and time; the result comes back through
                // one of the view callbacks.
                messagePresenter.loadMessagesAround(chatUser, messageId, message.getMsgTime());
            } else {
                view.refreshComplete();
            }
        }
    };

    RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds a 10 dp gap below every row, including the last one.
            outRect.bottom = (int) DensityUtils.dpToPx(10.0F);
        }
    };

    ScrollLoadListener.ScrollCallback visibilityListener = new ScrollLoadListener.EmptyScrollCallback() {

        @Override
        public void onBottomReached() {
            // Once the bottom is reached the newest messages are in view, so the new-message
            // banner is no longer needed.
            if (messageComingContainerView.getVisibility() != View.GONE) {
                messageComingContainerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onVisibleRangeChanged(int firstVisible, int lastVisible) {
            // The banner hides when quickSkipPosition falls inside the visible range. For example,
            // position 12 with rows 10 to 18 visible hides it.
            if (mQuickSkipMessageContainerView.getVisibility() == View.VISIBLE && quickSkipPosition >= firstVisible && quickSkipPosition <= lastVisible) {
                mQuickSkipMessageContainerView.setVisibility(View.GONE);
            }
            Logs.debug(TAG, "firstVisible:" + firstVisible + "lastVisible:" + lastVisible);
        }
    };

    /**
     * This helper must be declared after visibilityListener: field initializers run top to bottom,
     * so an earlier declaration would hand it null.
     */
    ScrollLoadListener visibilityHelper = new ScrollLoadListener(visibilityListener);

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scroll events reach visibilityHelper only through this forwarding, which triggers
            // its bottom-reached and visible-range callbacks.
            visibilityHelper.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            visibilityHelper.onScrollStateChanged(recyclerView, newState);
        }
    };

    @Override
    protected void loadData() {
        messagePresenter.loadMessages(chatUser);
    }

    @OnClick(R.id.multi_forward)
    public void multForwardClick(View view) {
        // The ids are copied now, in the timestamp order of selectedMessages, because
        // toggleMultiChoose at the end of this method clears the set before the user picks an
        // option.
        final ArrayList<String> messageIds = new ArrayList<>();
        for (MessageInfo m : selectedMessages) {
            messageIds.add(m.getMsgId());
        }
        List<String> items = new ArrayList<>();
        items.add(ResourceHelper.getString(R.string.zhutiaozhuanfa_title));
        items.add(ResourceHelper.getString(R.string.hebingzhuanfa_title));
        ItemsInfoDialog dialog = ItemsInfoDialog.newInstance(items);
        dialog.setOnItemClickListener(new ItemsInfoDialog.ItemClickListener() {
            @Override
            public void onItemClick(int i, String item, View view) {
                // The chosen item is matched by its displayed text against the same localized
                // strings used to build the list. Both options send the same ids and differ only
                // in start_mode.
                if (TextUtils.equals(item, ResourceHelper.getString(R.string.hebingzhuanfa_title))) {
                    Intent intent = new Intent(context, ShareActivity.class);
                    intent.putExtra("start_mode", "start_mode_combine_forward");
                    intent.putExtra("extra_key_large_image_mode", true);
                    intent.putStringArrayListExtra("message_ids", messageIds);
                    startActivity(intent);
                } else if (TextUtils.equals(item, ResourceHelper.getString(R.string.zhutiaozhuanfa_title))) {
                    Intent intent = new Intent(context, ShareActivity.class);
                    intent.putExtra("start_mode", "start_mode_one_by_one_forward");
                    intent.putExtra("extra_key_large_image_mode", true);
                    intent.putStringArrayListExtra("message_ids", messageIds);
                    startActivity(intent);
                }
            }
        });
        FragmentManager fragmentManager = getChildFragmentManager();
        dialog.show(fragmentManager, "long");
        // Multi-select is left as soon as the dialog opens; the copied id list is unaffected by
        // the clearing.
        toggleMultiChoose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 2: image editor started from the forward dialog
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            shareEditedImage(data);
            return;
        }
        // Other results are forwarded to the menu presenter's current action, if one is active.
        if (listPresenter != null && listPresenter.getCurrentAction() != null) {
            listPresenter.getCurrentAction().onActivityResult(requestCode, resultCode, data);
        }
    }

    private void shareEditedImage(Intent data) {
        String imagePath = data.getStringExtra("extra_output");
        boolean isImagePathEdited = data.getBooleanExtra("image_is_edit", false);
        String shareImagePath = imagePath;
        // When the editor reports the image as unchanged, the original file_path extra is shared
        // instead of extra_output.
        if (!isImagePathEdited) {
            imagePath = data.getStringExtra("file_path");
            shareImagePath = imagePath;
        }
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("start_mode", "start_mode_share");
        intent.putExtra("file_path", shareImagePath);
        startActivity(intent);
    }

    @Override
    public void scrollToMessage(EMMessage message) {
        // Despite its name, this opens the forward dialog for the message and does not scroll.
        showForwardDialog(message);
    }

    private void showForwardDialog(final EMMessage message) {
        forwardDialog = new BottomSlideDialog(context, R.layout.dialog_forward_choose, true);
        forwardDialog.findContentView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forwardDialog.hide();
            }
        });
        forwardDialog.findContentView(R.id.forward).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forwardDialog.hide();

                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("start_mode", "start_mode_forward");
                intent.putExtra("message_id", message.getMsgId());
                intent.putExtra("extra_key_large_image_mode", true);
                context.startActivity(intent);
            }
        });
        forwardDialog.findContentView(R.id.mult_forward_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forwardDialog.hide();
                // The mode is entered first because toggleMultiChoose clears selectedMessages; the
                // pressed message then becomes the first selection.
                toggleMultiChoose();
                selectMessage(message, true);
            }
        });
        forwardDialog.findContentView(R.id.edit_image_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forwardDialog.hide();
                String imagePath = ImageMessageModel.getInstance().getLocalPath(message);
                String outputFile = ImageMessageModel.getInstance().buildEditedImagePath();
                // Request code 2 matches the check in onActivityResult, which routes the edited
                // image to shareEditedImage.
                EditImageActivity.start(ChatListMessageFragment.this, imagePath, outputFile, 2);
            }
        });
        // The edit-image option is visible only for messages that match type "2".
        if (MessageTypeResolver.getInstance().matchesMessageType(message, "2")) {
            forwardDialog.findContentView(R.id.edit_image_container).setVisibility(View.VISIBLE);
        } else {
            forwardDialog.findContentView(R.id.edit_image_container).setVisibility(View.GONE);
        }

        forwardDialog.show();
    }

    private void toggleMultiChoose() {
        // The selection is cleared both when entering and when leaving the mode.
        selectedMessages.clear();
        // The visibility of the operate bar is the only record of whether multi-select is on.
        if (multChooseOperateContainerView.getVisibility() == View.GONE) {
            //进入多选状态
            getChattingView().showMultiChooseBar();
            multChooseOperateContainerView.setVisibility(View.VISIBLE);
            messageAdapter.setEditable(true);
        } else {
            //退出多选状态
            getChattingView().hideMultiChooseBar();
            multChooseOperateContainerView.setVisibility(View.GONE);
            messageAdapter.setEditable(false);
            if (messages != null && messages.size() > 0) {
                for (ChatMessageItem item : messages) {
                    // On exit, every row's selected flag is reset so no row stays marked the next
                    // time the mode is entered.
                    item.setSelected(false);
                }
            }
        }
    }

    private void selectMessage(EMMessage message, boolean selected) {
        // The raw message is wrapped in a new ChatMessageItem. That works because both the set and
        // the list lookup below match by timestamp and id, not by object identity.
        ChatMessageItem item = new ChatMessageItem(message);
        setMessageSelected(item, selected);
    }

    @Override
    public void setMessageSelected(ChatMessageItem item, boolean selected) {
        if (selected) {
            selectedMessages.add(new MessageInfo(item));
        } else {
            selectedMessages.remove(new MessageInfo(item));
        }

        if (messages != null && messages.size() > 0) {
            for (ChatMessageItem localItem : messages) {
                // Only the first row with the same id is flagged; the loop stops there.
                if (TextUtils.equals(localItem.getMsgId(), item.getMsgId())) {
                    localItem.setSelected(selected);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(EMMessage message) {
        // A message belongs here when either its peer id or its recipient equals this chat's id.
        if (MessageUtils.getPeerId(message).equals(chatUser.getChatId()) || (message.getTo().equals(chatUser.getChatId()))) {
            boolean isGoToBottom = isAtBottom(messageListView);
            // The banner previewing the message is shown only when the user has scrolled up; the
            // presenter load runs in both cases.
            if (!isGoToBottom) {
                messageComingContainerView.setVisibility(View.VISIBLE);
                messageComingContainerView.setData(message);
            }
            messagePresenter.loadOlderMessages(chatUser);
        }
    }

    public void onEventMainThread(ConversationEvent event) {
        switch (event.getType()) {
            // Types 1, 2 and 3 trigger a load for this conversation; other types are ignored.
            case 1:
            case 2:
            case 3:
                if (chatUser != null && TextUtils.equals(event.getConversationId(), chatUser.getChatId())) {
                    messagePresenter.loadOlderMessages(chatUser);
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(RecordEvent event) {
        boolean isGoToBottom = isAtBottom(messageListView);
        // This acts only when the list is already at the bottom and the keyboard state is TEXT.
        // After 200 ms it calls onLoadMore, unless onDestroy has cleared scrollController in the
        // meantime.
        if (isGoToBottom && event.getRecord() == EmotionKeyboardSwitcher.KeyboardState.TEXT) {
            SOSApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (scrollController != null) {
                        onLoadMore();
                    }
                }
            }, 200);
        }
    }

    public void onEventMainThread(TextEvent event) {
        // The event text is compared with the chat id, so only events naming this conversation
        // cause a load.
        if (TextUtils.equals(event.getText(), chatUser.getChatId())) {
            messagePresenter.loadOlderMessages(chatUser);
        }
    }

    /**
     * Unlike the onEventMainThread handlers, an onEvent handler in this EventBus runs on the
     * thread that posted the event. Actions 1 and 4 load, action 2 scrolls to a message id, and
     * action 5 calls loadNewMessages.
     */
    public void onEvent(MessageEvent event) {
        if (TextUtils.equals(event.getConverstaionId(), chatUser.getChatId())) {
            switch (event.getAction()) {
                case 1:
                case 4:
                    messagePresenter.loadOlderMessages(chatUser);
                    break;
                case 2:
                    messagePresenter.scrollToMessage(event.getMsgId());
                    break;
                case 5:
                    messagePresenter.loadNewMessages(chatUser);
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isAtBottom(RecyclerView mRecyclerView) {
        // The list counts as at the bottom when it cannot scroll further down, which is also true
        // when all rows fit on screen.
        return !mRecyclerView.canScrollVertically(1);
    }

    @Override
    public void highlightPosition(int position) {
        // Positions outside the list are ignored; valid ones are rebound through
        // notifyItemChanged.
        if (position >= 0 && position < messages.size()) {
            // notify the adapter about this position
            messageAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showUnreadTips(String mention, String unreadMsgId, int unreadMessageCount) {
        String messageId;
        // The banner shows when there is a mention or more than 5 unread messages, and a mention
        // takes priority. For example, 6 unread with no mention shows the count and targets
        // unreadMsgId, while exactly 5 unread with no mention hides the banner.
        if (ObjectUtils.isNotEmpty(mention) || unreadMessageCount > 5) {
            mQuickSkipMessageContainerView.setVisibility(View.VISIBLE);
            if (ObjectUtils.isNotEmpty(mention)) {
                messageId = mention;
                mQuickSkipMessageView.setText(getString(R.string.at_me));
            } else {
                messageId = unreadMsgId;
                mQuickSkipMessageView.setText(unreadMessageCount + getString(R.string.unread_msg_count));
            }
            // The id is copied into a final local so the click listener can capture it.
            final String targetMessageId = messageId;
            mQuickSkipMessageContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mQuickSkipMessageContainerView.setVisibility(View.GONE);
                    messagePresenter.highlightMessage(targetMessageId);
                }
            });
            if (ObjectUtils.isNotEmpty(messages) && unreadMessageCount <= messages.size()) {
                // The unread rows are taken to be the last ones in the list. For example, 40 rows
                // with 6 unread gives position 34. When the count exceeds the loaded rows, the
                // previous position is kept.
                int i = messages.size() - unreadMessageCount;
                quickSkipPosition = i;
            }
        } else {
            mQuickSkipMessageContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessages(List<ChatMessageItem> datas) {
        updateMessagesWithDiff(datas);
    }

    @Override
    public void addNewMessages(List<ChatMessageItem> datas) {
        // This updates the same way as showMessages, then asks the scroller to follow the list to
        // its end.
        updateMessagesWithDiff(datas);
        this.onLoadMore();
    }

    private void updateMessagesWithDiff(List<ChatMessageItem> datas) {
        // The diff must be computed while messages still holds the old rows, because the callback
        // reads it as the old list. detectMoves is true, and since areContentsTheSame returns
        // false, every matched row is also rebound.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MessageDiffCallback(messages, datas), true);
        result.dispatchUpdatesTo(messageAdapter);
        // The backing list is refilled only after the updates are dispatched, so that the adapter
        // and the list agree again.
        messages.clear();
        messages.addAll(datas);
    }

    @Override
    public void prependMessages(List<ChatMessageItem> datas) {
        if (ObjectUtils.isNotEmpty(datas)) {
            // Rows are inserted at the top and only that range is notified. For example, 20 older
            // messages become rows 0 to 19, and the existing rows shift down by 20.
            messages.addAll(0, datas);
            // notify the adapter about the range at the top
            messageAdapter.notifyItemRangeInserted(0, datas.size());
        }
    }

    @Override
    public void appendMessages(List<ChatMessageItem> datas) {
        // At the bottom, new rows are diffed in and followed to the end. Otherwise they are diffed
        // in without scrolling, so the reader's place is kept.
        if (isAtBottom(messageListView)) {
            addNewMessages(datas);
        } else {
            showMessages(datas);
        }
    }

    @Override
    public void clearMessages() {
        if (pullToRefreshView != null) {
            // This only ends the pull-to-refresh animation; messages is left as it is.
            pullToRefreshView.refreshComplete();
        }
    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void onPositionChanged(int position) {
        scrollController.onPositionChanged(position);
    }

    @Override
    public void onLoadMore() {
        scrollController.onLoadMore();
    }

    @Override
    public void scrollToPosition(int position) {
        // This routes to the same scroller call as onPositionChanged.
        scrollController.onPositionChanged(position);
    }

    @Override
    public boolean onBackPressed() {
        // While multi-select is on, Back leaves that mode and consumes the press. Otherwise it
        // returns false so the caller handles Back.
        if (multChooseOperateContainerView.getVisibility() == View.VISIBLE) {
            toggleMultiChoose();
            return true;
        }
        return false;
    }

    class MessageDiffCallback extends DiffUtil.Callback {
        /**
         * oldList is the live messages list, which is why updateMessagesWithDiff must not change
         * it before calculateDiff returns.
         */
        private List<ChatMessageItem> oldList, newList;

        public MessageDiffCallback(List<ChatMessageItem> oldList, List<ChatMessageItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        // size of the old list
        @Override
        public int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        // size of the new list
        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        // items match when their message ids are equal
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows are matched by message id alone; matching is what lets DiffUtil report moves
            // and changes instead of removing and reinserting rows.
            return TextUtils.equals(oldList.get(oldItemPosition).getMsgId(), newList.get(newItemPosition).getMsgId());
        }

        // contents are always treated as changed
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return false;
        }
    }

}
