/*
 * Backs the chat input bar's target search: a DraftModel for the chat reads and writes the saved
 * draft and resolves target keys, and the results go to a GroupSearchView. Every model call runs
 * on the cached thread pool. Results reach the view from inside that task, but release and
 * saveItems call the view straight from the caller, so those view updates do not wait for the
 * background work.
 */
package com.talnodex.im.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.model.DraftModel;
import com.talnodex.im.model.entity.ChatKey;
import com.talnodex.im.view.GroupSearchView;
import com.talnodex.im.view.widget.VoiceInputView;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 输入栏里对应的 presenter
 */

public class ChatInputPresenter implements VoiceInputView.VoiceResultListener{
    /**
     * May be null; every use checks it before calling.
     */
    private GroupSearchView view;

    private String chatId;

    private boolean isGroup;

    private Context context;

    private DraftModel model;

    public ChatInputPresenter(Context context, GroupSearchView view, String chatId, boolean isGroup){
        this.context = context;
        this.view = view;
        this.chatId = chatId;
        this.isGroup = isGroup;

        initModel();
    }

    private void initModel() {
        model = new DraftModel(context, chatId);
    }

    public void loadHistory(){
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String draft = model.getDraftContent();

                // The current chat is added when the parsed draft targets do not already contain
                // it by ChatKey.equals, so the shown list includes it.
                ArrayList<ChatKey> temp = model.parseDraftTargets();
                ChatKey selfTarget = model.findTarget(chatId, isGroup);
                if(!temp.contains(selfTarget)){
                    temp.add(selfTarget);
                }
                if(view != null){
                    view.showGroups(temp);
                    // An empty or missing draft resets the keyword to "" instead of leaving older
                    // text in place.
                    if(!TextUtils.isEmpty(draft)) {
                        view.setKeyword(draft);
                    } else {
                        view.setKeyword("");
                    }
                }
            }
        });
    }

    public void release(){
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (model != null) {
                    model.deleteDraft();
                }
            }
        });

        // Cleared at once, while the draft delete may still be pending on the pool.
        if (view != null) {
            view.clearList();
        }
    }

    public void saveDraft(final String msg, final String targetIds, final String unames){
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (model != null) {
                    model.saveDraft(msg, targetIds, unames);
                }
            }
        });
    }

    public void saveItems (final String msg, final List<ChatKey> items) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (model != null) {
                    // Sending and deleting share one task, so the draft is removed only after
                    // sendMessageToTargets returns.
                    model.sendMessageToTargets(msg, items);
                    model.deleteDraft();
                }
            }
        });

        if (view != null) {
            view.refreshView();
        }
    }


    public void searchMessages(final String groupIds, final String userIds) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<ChatKey> temp = new ArrayList<>();
                // Groups are parsed with true and users with false, groups first; a missing id
                // string skips its part, so when both are empty an empty list is shown.
                if(!TextUtils.isEmpty(groupIds) && model != null){
                    ArrayList<ChatKey> groups = model.parseTargets(groupIds, true);
                    if(!CollectionUtils.isEmpty(groups)){
                        temp.addAll(groups);
                    }
                }
                if(!TextUtils.isEmpty(userIds) && model != null){
                    ArrayList<ChatKey> employees = model.parseTargets(userIds, false);
                    if(!CollectionUtils.isEmpty(employees)){
                        temp.addAll(employees);
                    }
                }
                if(view != null){
                    view.showGroups(temp);
                }
            }
        });
    }

    @Override
    public void onVoiceResult(String result) {
        // Blank voice results leave the title unchanged.
        if (view != null && !TextUtils.isEmpty(result)) {
            view.setTitle(result);
        }
    }
}
