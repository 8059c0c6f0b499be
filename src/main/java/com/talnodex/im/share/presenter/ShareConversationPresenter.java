/*
 * Builds the list of conversations a user can share to and hands it to a ReceiverListView.
 * loadConversations reads synced conversations on a cached background executor and keeps groups
 * plus single chats whose id is a known employee. It then switches to the UI thread, marks entries
 * checked against the receivers list given to the constructor, and shows them. That list is held
 * by reference, so the caller's later changes are seen.
 */
package com.talnodex.im.share.presenter;

import android.content.Context;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.conversation.list.ChatListDataManager;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.ReceiverListView;
import com.talnodex.util.CollectionUtils;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

public class ShareConversationPresenter extends BasePresenter<ReceiverListView> {

    private Context context;
    /**
     * 会话模型，参考会话列表数据模型
     */
    private ChatListDataManager conversationModel;

    /**
     * 接收者列表：{{@link ReceiverConversationInfo}}
     */
    private final List<ReceiverConversationInfo> receivers;

    /**
     * The model is created eagerly here, so it already exists before any call to
     * loadConversations.
     */
    public ShareConversationPresenter(Context context, List<ReceiverConversationInfo> receivers) {
        this.context = context;
        this.receivers = receivers;
        initModel();
    }

    private void initModel() {
        conversationModel = new ChatListDataManager(context);
    }

    public void loadConversations() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<EMConversation> conversations = conversationModel.getSyncedConversations();
                final List<ReceiverConversationInfo> result = new ArrayList<>();
                for (EMConversation conversation:
                     conversations) {
                    //EMConversation 只能是群聊；或者如果是单聊，需要判断主动方是否是联系人
                    if (conversation.isGroup() || EmployeeManager.getInstance().hasEmployeeUid(conversation.conversationId())) {
                        result.add(ReceiverConversationInfo.create(conversation));
                    }
                }
                // Marking and display happen on the UI thread; the view may have been detached by
                // then, hence the null check.
                getActivity2().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            //regulate result
                            if (!CollectionUtils.isEmpty(receivers)) {
                                // contains uses ReceiverConversationInfo.equals on the id and
                                // group flag, so a preselected entry matches the freshly built one
                                // although it is a different object. When receivers is empty this
                                // loop is skipped and every entry keeps checked false from create.
                                for (ReceiverConversationInfo receiver : result) {
                                    if (receivers.contains(receiver)) {
                                        receiver.setChecked(true);
                                    } else {
                                        receiver.setChecked(false);
                                    }
                                }
                            }
                            getView().showReceivers(result);
                        }
                    }
                });
            }
        });
    }
}
