/*
 * Searches the text messages of one chat and shows matches in a list, with a message-list overlay
 * for jumping to a chosen match. checkIntent rejects chats without a conversation or a known peer,
 * then initData builds the presenter and initListeners asks it for messages up to the current
 * time. Messages arriving through showMessages or appendMessages fill dataList, which each
 * keystroke filters into searchResults via searchMessages. Tapping a result finds that message's
 * index in dataList and scrolls the SearchShowFragment overlay to it. Long-pressing opens a
 * copy/forward menu whose entries carry the pressed result.
 */
package com.talnodex.im.message_chatting.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.presenter.ChatMessagePresenter;
import com.talnodex.im.message_chatting.view.widget.MessageMenuPopup;
import com.talnodex.im.model.SearchDialogModel;
import com.talnodex.im.model.entity.ChatSummary;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.adapter.SearchAdapter;
import com.talnodex.im.view.dialog.ActionPopupMenu;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class SearchChatMessageActivity extends BaseActivity implements SearchCallback {

    private String chatId;
    private ChatType chatType;
    private ChatMessagePresenter searchPresenter;
    /**
     * Set by requestSearch and cleared by onSearchDone, either when the presenter reports or when
     * the delayed 1001 message arrives.
     */
    private boolean loading;
    private SearchShowFragment searchFragment;

    @BindView(R.id.msgrecord_result)
    ListView mSearchResultListView;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Rows of the result list; rebuilt from dataList on every text change and shared with _adapter
     * by reference.
     */
    private List<ChatSummary> searchResults;
    private SearchAdapter _adapter;

    @Override
    public void handleMessage(Message msg) {
        // Skips the delayed 1001 message if it arrives after the activity has started finishing.
        if(!isFinishing()) {
            switch (msg.what) {
                case 1001:
                    onSearchDone();
                    break;
            }
        }

    }

    /**
     * Copy and forward menu entries, created in onCreate and reused for every long-press.
     */
    private final List<SearchDialogModel> mModels = new ArrayList<>();
    private ActionPopupMenu<SearchDialogModel> menuDialog;
    private boolean isGroupChat = true;
    /**
     * All loaded messages of the chat; the same list instance is handed to the fragment and
     * searched by searchMessages.
     */
    private List<ChatMessageItem> dataList;

    @Override
    public boolean checkIntent(Bundle bundle) {
        Intent intent = getIntent();
        int typeValue = intent.getIntExtra("chat_type", ChatType.SINGLE.getValue());
        String chatId = intent.getStringExtra("chat_id");
        boolean isSingleChat = ChatType.fromValue(typeValue).isSingle();

        boolean success = EMClient.getInstance().chatManager().getConversation(chatId,
                isSingleChat ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat, true) != null;
        if (success) {
            if (isSingleChat) {
                success = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, chatId) != null;
            } else {
                success = SOSApplication.getInstance().getGroupMap().get(chatId) != null;
            }
            return success;
        } else {
            return false;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        chatId = intent.getStringExtra("chat_id");
        chatType = ChatType.fromValue(intent.getIntExtra("chat_type", ChatType.SINGLE.getValue()));
        isGroupChat = chatType.isGroup();
        searchResults = new ArrayList<>();
        dataList = new ArrayList<>();
        // The presenter gets this activity, the chat id and whether it is a group chat.
        searchPresenter = new ChatMessagePresenter(getApplicationContext(), this, chatId, isGroupChat);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search_chat_message_record);
        ButterKnife.bind(this);

        // Reuses a fragment already in the container, for example after recreation, so a second
        // overlay is not stacked on top.
        searchFragment = (SearchShowFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (searchFragment == null) {
            searchFragment = new SearchShowFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_container, searchFragment);
            // commitNow attaches the fragment immediately instead of on a later turn of the main
            // loop.
            transaction.commitNow();
        }

        menuDialog = new MessageMenuPopup(this, new ActionPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The tag is the SearchDialogModel whose search data was filled by the long-press
                // listener below.
                SearchDialogModel model = (SearchDialogModel) v.getTag();
                ChatSummary imMessage = model.getSearchData();

                // Identify values 4 and 5 must match the ones given to the models in onCreate.
                if (model.getIdentify() == 4) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    if (cmb == null) {
                        return;
                    }
                    // 将ClipData内容放到系统剪贴板里。
                    cmb.setPrimaryClip(ClipData.newPlainText(null, imMessage.getMessage()));
                } else if (model.getIdentify() == 5) {
                    // Forwards the matched message by id through ShareActivity in forward mode.
                    Intent shareIntent = new Intent(SearchChatMessageActivity.this, ShareActivity.class);
                    shareIntent.putExtra("start_mode", "start_mode_forward");
                    shareIntent.putExtra("message_id", imMessage.getMsgId());
                    shareIntent.putExtra("extra_key_large_image_mode", true);
                    startActivity(shareIntent);
                }
            }
        });
        _adapter = new SearchAdapter(this, searchResults, menuDialog);
        mSearchResultListView.setAdapter(_adapter);
        mSearchResultListView.setOnItemClickListener(itemClickListener);
        mSearchResultListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ChatSummary data = _adapter.getItemAt(position);

                // Every menu model gets the pressed row's summary, so whichever entry is chosen
                // acts on that row.
                for (SearchDialogModel model : mModels) {
                    model.setSearchData(data);
                }

                SearchAdapter.ViewHolder holder = (SearchAdapter.ViewHolder) view.getTag();
                // The menu is anchored on the pressed row's summary view.
                menuDialog.show(holder.summaryView, mModels);
                return true;
            }
        });
        mSearchResultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any movement, touch scroll or fling, hides the soft keyboard.
                if (scrollState != SCROLL_STATE_IDLE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(flContainer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Milliseconds before requestSearch's 1001 message fires, here 3 seconds.
     */
    private final int searchDelay = 3000;
    /**
     * Field initializers run at construction, so this listener already exists when initLayout
     * attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(flContainer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Position indexes searchResults, which backs the list adapter.
            ChatSummary summary = searchResults.get(position);
            String msgId = summary.getMsgId();

            flContainer.setVisibility(View.VISIBLE);

            // Looks up the result's message in dataList by id; if result 0 matches dataList[7],
            // the overlay scrolls to 7. No match leaves -1.
            int itemPos = -1;
            for (int i = 0; i < dataList.size(); i++) {
                ChatMessageItem item = dataList.get(i);
                if (TextUtils.equals(msgId, item.getMsgId())) {
                    itemPos = i;
                    break;
                }
            }
            searchFragment.scrollToPosition(itemPos);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Depends on searchFragment having been assigned in initLayout.
        searchFragment.setChatUser(ChatUser.create(chatId, chatType));
    }

    @Override
    public void initListeners() {
        // First load: messages up to now, boundary inclusive, with no keyword.
        requestSearch(System.currentTimeMillis(), true, null);
    }

    @OnClick(R.id.btn_cancel_search)
    public void cancelClick(View v) {
        finish();
    }

    @OnTextChanged(value = R.id.et_keyword, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0) {
            mSearchResultListView.setVisibility(View.VISIBLE);
        } else {
            mSearchResultListView.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(value = R.id.et_keyword, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        String searchText = s.toString();
        // Each change rescans dataList from scratch rather than narrowing the previous results.
        searchMessages(searchText);

        // Hidden when nothing matched or the field is empty. An empty query would match every text
        // message, but the list stays hidden.
        if (searchResults.size() == 0) {
            mSearchResultListView.setVisibility(View.GONE);
        } else if (s.length() == 0) {
            mSearchResultListView.setVisibility(View.GONE);
        } else {
            mSearchResultListView.setVisibility(View.VISIBLE);
        }
        _adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessages(List<ChatMessageItem> messages) {
        // Replaces the contents in place and hands the list to the fragment, which builds a new
        // adapter over it.
        dataList.clear();
        dataList.addAll(messages);
        searchFragment.setMessages(dataList);
    }

    @Override
    public void appendMessages(List<ChatMessageItem> messages) {
        // Replaces dataList's contents without calling searchFragment.setMessages.
        dataList.clear();
        dataList.addAll(messages);
    }

    @Override
    public void onSearchDone() {
        loading = false;
    }

    private void searchMessages(String message) {
        searchResults.clear();
        // Matching is a case-sensitive substring test on text bodies only; image, voice and other
        // bodies never match.
        for (ChatMessageItem item : dataList) {
            EMMessageBody body = item.getBody();
            boolean includeText = body instanceof EMTextMessageBody &&
                    ((EMTextMessageBody) body).getMessage().contains(message);
            if (includeText) {
                Employee user = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, item.getFrom());
                // Messages whose sender has no employee record under this login id are left out of
                // the results.
                if (user != null) {
                    user = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, item.getFrom());
                    ChatSummary summary = new ChatSummary();
                    summary.setHeadUrl(user.getImage());
                    summary.setDelete(user.isDeleted());
                    summary.setUserName(user.getName());
                    summary.setMessage(((EMTextMessageBody) item.getBody()).getMessage());
                    summary.setMsgId(item.getMsgId());
                    // The summary's login id is taken from the employee's uid, not from the
                    // message sender string.
                    summary.setLoginId(user.getUid());
                    summary.setMsgTime(item.getMsgTime());
                    searchResults.add(summary);
                }
            }
        }
    }

    /**
     * When the presenter is null no fetch happens, but the 1001 message is still queued, so
     * loading is reset to false either way.
     */
    private void requestSearch(long currentTimeMillis, boolean inclusive, String keyword) {
        loading = true;
        if (searchPresenter != null) {
            searchPresenter.fetchMessages(keyword, inclusive, currentTimeMillis);
        }

        //3秒后关闭刷新
        uiHandler.sendEmptyMessageDelayed(1001, searchDelay);
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides an open overlay; a second one leaves the activity.
        if (flContainer.getVisibility() == View.VISIBLE) {
            flContainer.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // type 4: copy, type 5: forward
        SearchDialogModel copyModel = new SearchDialogModel();
        SearchDialogModel forwardModel = new SearchDialogModel();
        copyModel.setDesc(ResourceHelper.getString2(R.string.fuzhi));
        copyModel.setIdentify(4);
        forwardModel.setDesc(ResourceHelper.getString2(R.string.zhuanfa));
        forwardModel.setIdentify(5);
        // Added in menu order, so copy appears before forward.
        mModels.add(copyModel);
        mModels.add(forwardModel);
    }

}
