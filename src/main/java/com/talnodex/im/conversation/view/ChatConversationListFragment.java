/*
 * Shows the user's chat conversations in a RecyclerView below a header view, with a login-state
 * view that can retry the IM login. Handler message 1001, sent from initData and whenever
 * ConversationRefresher fires, starts presenter.loadRecentConversations on a pooled thread. The
 * presenter answers through the ConversationView methods, and showConversations refills the one
 * conversations list the adapter was built with, on the UI thread. Taps open a screen chosen by
 * the conversation's type, and long presses open a menu whose actions go back to the presenter.
 */
package com.talnodex.im.conversation.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ApplyNoticeActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.ui.handler.HandlerMessage;
import com.talnodex.enterprisemanager.activity.InviteColleagueActivity;
import com.talnodex.im.conversation.presenter.ConversationPresenter;
import com.talnodex.im.conversation.refresh.ConversationRefreshListener;
import com.talnodex.im.conversation.refresh.ConversationRefresher;
import com.talnodex.im.conversation.view.list.ConversationListAdapter;
import com.talnodex.im.conversation.view.list.ConversationViewHelper;
import com.talnodex.im.customer.view.IMCustomerConversationActivity;
import com.talnodex.im.helper.ListScrollHelper;
import com.talnodex.im.message_receive.ImManager;
import com.talnodex.im.model.TopSortDataManager;
import com.talnodex.im.model.dao.ApplyConversation;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.Draft;
import com.talnodex.im.model.dao.InviteConversation;
import com.talnodex.im.presenter.ContactInfoPresenter;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.im.state.ImSessionState;
import com.talnodex.im.state.ImStateManager;
import com.talnodex.im.state.ImStatusHelper;
import com.talnodex.im.state.LoadState;
import com.talnodex.im.state.StatusCallback;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.im.utils.StopWatch;
import com.talnodex.im.view.ReloadView;
import com.talnodex.im.view.advancedrecyclerview.dragwithsection.TopSortConversationActivity;
import com.talnodex.im.view.dialog.ConversationMenuDialog;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.im.view.widget.LoginStateView;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.decoration.DividerDecoration;
import com.talnodex.widget.recyclerView.HeaderAdapter;
import com.hyphenate.chat.EMConversation;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :消息菜单列表页面
 *
 */
public class ChatConversationListFragment extends BaseFragment implements ConversationView, ReloadView {

    /**
     * Package-private because the generated view binding assigns this field and loginStateView
     * directly.
     */
    @BindView(R.id.im_fragment_listview)
    RecyclerView recyclerView;

    @BindView(R.id.login_state)
    LoginStateView loginStateView;

    private ConversationPresenter presenter;
    private ContactInfoPresenter conversationLoader;
    private ConversationRefresher messageReceiver;
    /**
     * Inner adapter; it is wrapped by wrapperAdapter, which puts the header in front of its rows.
     */
    private ConversationListAdapter adapter;
    private HeaderAdapter wrapperAdapter;
    private ListScrollHelper scrollHelper;
    ChatConversationHeaderView header;

    /**
     * Passed to the adapter in initView and refilled in place by showConversations;
     * openConversation and showConversationMenu index into it by position.
     */
    private List<EMConversation> conversations = new ArrayList<EMConversation>();
    private boolean chatContactAllowed;
    /**
     * Set when a re-login starts and cleared on the UI thread when the login callback reports
     * success or failure, so repeated taps start only one login.
     */
    private boolean isLoggingIn;
    /**
     * Last state applied to loginStateView. It starts null, so the first refreshLoginState applies
     * whatever state it fetches.
     */
    private LoadState loginState;

    /**
     * Does not load on the refresher's thread; it only queues message 1001, so the reload goes
     * through handleMessage.
     */
    private ConversationRefreshListener refreshListener = new ConversationRefreshListener() {
        @Override
        public void onRefresh() {
            sendRefreshMessage();
        }
    };

    /**
     * EventBus delivers LoadState events to this method on the main thread. Updates are skipped
     * while the fragment is not resumed, and onResume calls refreshAll to catch up.
     */
    public void onEventMainThread(LoadState loadState) {
        if (isResumed()) {
            refreshLoginState();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // 1001 is the only code handled here; initData and sendRefreshMessage both send it.
        switch (msg.what) {
            case 1001:
                loadDataInBackground();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_chat_fragment_layout;
    }

    @Override
    public void initData(Bundle arguments) {
        // Queued before presenter is assigned; loadDataInBackground null-checks presenter on its
        // worker thread before using it.
        handler.sendHandlerMessage(new HandlerMessage(1001));

        presenter = new ConversationPresenter(getContext());
        presenter.setView(this);

        conversationLoader = new ContactInfoPresenter(getContext());
        messageReceiver = new ConversationRefresher();
        // The result of the "M_CHAT_CONTACT" check is only passed to the presenter as its
        // use-local-list flag.
        chatContactAllowed = AuthorityManager.getInstance().isAllowed("M_CHAT_CONTACT");
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        messageReceiver.register(refreshListener);
        presenter.setUseLocalList(chatContactAllowed);
    }

    @Override
    protected void initView(View rootView) {
        // Must run first, since the steps below use recyclerView.
        ButterKnife.bind(this, rootView);

        header = createHeaderView();

        adapter = new ConversationListAdapter(conversations);
        wrapperAdapter = new HeaderAdapter(adapter);

        adapter.setOnItemClickListener(itemClickListener);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        // A 15dp margin, converted to pixels, is applied to both ends of each divider.
        int dividerMargin = ViewUtils.dpToPx(getContext(), 15.0F);
        recyclerView.addItemDecoration(new DividerDecoration.Builder(getContext()).vertical().margin(dividerMargin, dividerMargin).color(ResourceHelper.getColorValue(R.color.divider_line)).build());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(wrapperAdapter);

        // The header takes the first wrapper position, so wrapper positions are inner positions
        // plus getHeaderCount(); scrollToPosition adds that offset.
        wrapperAdapter.addHeaderView(header);

        scrollHelper = new ListScrollHelper(recyclerView);
    }

    private ChatConversationHeaderView createHeaderView() {
        ChatConversationHeaderView view = new ChatConversationHeaderView(context);
        return view;
    }

    ClickableAdapter.OnItemClickListener itemClickListener = new ClickableAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            openConversation(pos);
        }

        @Override
        public void onItemLongClick(View view, int pos) {
            showConversationMenu(pos);
        }
    };

    /**
     * 打开指定会话
     *
     * @param position 会话位置
     */
    public void openConversation(int position) {
        // An out-of-range position throws here; the null check below only covers a null entry. The
        // session value "con" plus the conversation id is reset to 0 before the screen opens.
        EMConversation conversation = conversations.get(position);
        if (conversation != null) {
            PreferenceHelper.setSessionInt("con" + conversation.conversationId(), 0);
            // Customer, invite and apply conversations are checked first; anything else opens as a
            // plain chat, group or one-to-one, depending on isGroup().
            if (conversation instanceof CustomerConversation) {
                CustomerConversation customerConversation = (CustomerConversation) conversation;
                Intent intent = new Intent(context,
                        IMCustomerConversationActivity.class);
                intent.putExtra("customerCode", customerConversation.getCustomerCode());
                intent.putExtra("customerName", customerConversation.getCustomerName());
                // A saved draft for this customer code goes to the activity as the "draft" extra.
                // It is then removed from the in-memory map and the database, so it is passed on
                // only once.
                if (SOSApplication.getInstance().getDraftMap() != null
                        && SOSApplication.getInstance().getDraftMap()
                        .containsKey(customerConversation.getCustomerCode())) {
                    intent.putExtra("draft", SOSApplication.getInstance().getDraftMap()
                            .get(customerConversation.getCustomerCode()).getContent());
                    SOSApplication.getInstance().getDraftMap().remove(customerConversation.getCustomerCode());

                    // 草稿删除
                    Draft.DraftDao draftDao = new Draft.DraftDao(context);
                    draftDao.deleteDraftById(customerConversation.getCustomerCode());
                }
                startActivity(intent);
            } else if (conversation instanceof InviteConversation) {
                startActivity(new Intent(context, InviteColleagueActivity.class));
            } else if (conversation instanceof ApplyConversation) {
                startActivity(new Intent(context, ApplyNoticeActivity.class));
            } else {
                String conversationId = conversation.conversationId();
                if (conversation.isGroup()) {
                    ChatNavigator.startGroupChat(context, conversationId);
                } else {
                    ChatNavigator.startChat(context, conversationId);
                }
            }
        }
    }

    /**
     * 显示会话菜单
     *
     * @param position 会话位置
     */
    private boolean showConversationMenu(int position) {
        // Each menu action is forwarded to the presenter, except sort-by-top, which opens
        // TopSortConversationActivity. The method returns true in every case.
        final EMConversation conversation = conversations
                .get(position);

        ConversationMenuDialog dialog = new ConversationMenuDialog();
        dialog.showMenu(getFragmentManager(), conversation, new ConversationMenuDialog.ConversationMenuListener() {
            @Override
            public void onMarkRead(EMConversation conversation, boolean read) {
                presenter.setConversationRead(conversation, read);
            }

            @Override
            public void onPin(EMConversation conversation) {
                presenter.setConversationTop(conversation);
            }

            @Override
            public void onDelete(EMConversation conversation) {
                presenter.deleteConversation(conversation);
            }

            @Override
            public void onSortByTop() {
                ActivityNavigator.startActivity(context, TopSortConversationActivity.class);
            }

            @Override
            public void onMarkAllRead() {
                presenter.markAllConversationsRead();
            }
        });
        return true;
    }

    @Override
    public void loadData() {
        // On a pooled thread: fetch user info, register the connection listener, then load
        // top-sort data. Recent conversations are requested only inside the loadAll callback,
        // after that load reports. The StopWatch mark times the top-sort load for the log.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                conversationLoader.fetchUserInfoInTx();
                presenter.registerConnectionListener();
                StopWatch.markStart();
                TopSortDataManager.getInstance().loadAll(new TopSortDataManager.ResultCallback() {
                    @Override
                    public void onResult(int count) {
                        Logs.info("chat_conversation", "loadTopSortConversationList user time:" + StopWatch.elapsedSinceMark());
                        presenter.loadRecentConversations();
                    }
                });
            }
        });
        // Runs at once on the calling thread, without waiting for the background work above.
        refreshAll();
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    private void refreshAll() {
        refreshLoginState();
        // Null-checked because refreshAll can also run from onResume and onVisible.
        if (header != null) {
            header.updateUnreadState();
        }
    }

    private void refreshLoginState() {
        LoadState state = fetchLoginState();
        // Only a change of state touches the view. LOADING disables it so it cannot be tapped;
        // SUCCESS and FAILURE enable it with codes 1 and -1. For example, SUCCESS followed by
        // SUCCESS does nothing, while SUCCESS followed by FAILURE enables the view with -1. Any
        // other state is still recorded in loginState but leaves the view unchanged.
        if (loginState != state) {
            switch (state) {
                case LOADING:
                    loginStateView.setEnabled(false);
                    loginStateView.setState(0);
                    break;
                case SUCCESS:
                    loginStateView.setEnabled(true);
                    loginStateView.setState(1);
                    break;
                case FAILURE:
                    loginStateView.setEnabled(true);
                    loginStateView.setState(-1);
                    break;
                default:
                    break;
            }
            loginState = state;
        }
    }

    private LoadState fetchLoginState() {
        LoadState state = ImSessionState.getInstance().getLoadState();
        Logs.error("IMChatFragment", "refreshLoginStateView:" + state);
        // Whatever the session state, this returns SUCCESS whenever ImStatusHelper.isLoginReady()
        // is false.
        if (!ImStatusHelper.isLoginReady()) {
            // 登录未就绪时按成功状态显示
            return LoadState.SUCCESS;
        }
        return state;
    }

    @Override
    public void showConversations(final List<EMConversation> newConversations) {
        if (recyclerView != null) {
            // Posted so the list is cleared, refilled and the adapter notified together on the UI
            // thread, whatever thread the presenter calls from. The whole list is replaced on each
            // call.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        conversations.clear();
                        conversations.addAll(newConversations);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void scrollToPosition(final int position) {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the post runs, against the list as it is then. For example,
                    // position 3 with one header scrolls to wrapper position 4.
                    if (position >= 0 && position < conversations.size()) {
                        scrollHelper.scrollToPositionFromBottom(position + wrapperAdapter.getHeaderCount());
                    }
                }
            });
        }
    }

    @OnClick(R.id.login_state)
    public void clickLoginStateView(View view) {
        tryReLogin();
    }

    private void tryReLogin() {
        // Ignored while a login is in progress. The reconnect flag and session state are reset
        // before the load starts.
        if (!isLoggingIn) {
            isLoggingIn = true;
            ImManager.needReconnect = false;
            ImSessionState.getInstance().reset();
            performLogin();
        }
    }

    private void performLogin() {
        ImStateManager.getInstance().load(new StatusCallback() {
            @Override
            public void onSuccess() {
                // Both callbacks move to the UI thread before clearing isLoggingIn, so the flag is
                // only written there; failure also shows a toast.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLoggingIn = false;
                    }
                });
            }

            @Override
            public void onFail() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLoggingIn = false;
                        showToast(ResourceHelper.getString2(R.string.huanxindenglushibai));
                    }
                });
            }
        });
    }

    private void loadDataInBackground() {
        // The presenter may still be null if the 1001 message is handled before initData assigns
        // it, so it is checked here.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logs.info("IMChatFragment", "loadDataBackground");
                if (presenter != null) {
                    presenter.loadRecentConversations();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.info("IMChatFragment", "------fragment onResume to refresh------");
        refreshAll();
    }

    @Override
    public void onVisible() {
        Logs.info("IMChatFragment", "------fragment onVisible to refresh------");
        refreshAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresher is null if initData never ran, so it is checked before unregistering.
        EventBus.getDefault().unregister(this);
        if (messageReceiver != null) {
            messageReceiver.unregister();
        }
    }

    private void sendRefreshMessage() {
        // Uses the standard Handler message path, so handleMessage receives code 1001.
        handler.obtainMessage(1001).sendToTarget();
    }

    @Override
    public void updateApplyHeader(final ApplyConversation applyConversation) {
        // Posted to the handler so the header's TextViews are only touched there; it binds the
        // name, unread count, time and message fields.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ConversationViewHelper.INSTANCE.bindApplyConversation(applyConversation, (TextView) header.findViewById(R.id.team_apply_name)
                        , (TextView) header.findViewById(R.id.team_apply_unread_msg_number)
                        , (TextView) header.findViewById(R.id.team_apply_time)
                        , (TextView) header.findViewById(R.id.team_apply_message));

            }
        });
    }

    public void reloadConversations() {
        if (presenter != null) {
            // Despite its name, this asks the presenter to move to the next unread conversation.
            presenter.seekToNextUnreadConversation();
        }
    }

    @Override
    public void reload() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Wrapper position 0 is the header row.
                    scrollHelper.scrollToPositionFromBottom(0);
                }
            });
        }
    }
}
