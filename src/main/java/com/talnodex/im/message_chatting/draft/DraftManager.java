/*
 * Keeps one draft per chat id in the application's draft map and copies it to the Draft table.
 * Reads look only at the in-memory map. Writes update the map at once and hand the database
 * insert, update or delete to a cached thread pool, so the stored copy can briefly lag behind. The
 * instance is a lazily built process-wide singleton on the application context.
 */
package com.talnodex.im.message_chatting.draft;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.im.model.dao.Draft;

public class DraftManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DraftManager instance;
    private android.content.Context mContext;

    public DraftManager(Context context) {
        mContext = context;
    }

    public static DraftManager getInstance() {
        if (instance == null) {
            synchronized (DraftManager.class) {
                if (instance == null) {
                    instance = new DraftManager(SOSApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only for an empty userId and true otherwise. The draft is removed, and only if
     * it was in memory, when both the text and extend_field_1 are empty; in every other case it is
     * stored with a fresh time, so empty text with extend_field_1 set keeps the draft with content
     * "".
     */
    public boolean saveDraft(String content, final String userId) {
        boolean success = true;
        boolean hasDraftOnRam = false;
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        final Draft draftObj;
        if (SOSApplication.getInstance().getDraftMap().containsKey(userId)) {
            //存在内存中的草稿
            draftObj = SOSApplication.getInstance().getDraftMap().get(userId);
            hasDraftOnRam = true;
        } else {
            draftObj = new Draft();
            hasDraftOnRam = false;
        }

        //编辑文本与 extend_field_1 都为空 则删除 草稿
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(draftObj.getExtend_field_1())) {
            if (hasDraftOnRam) {
                SOSApplication.getInstance().getDraftMap().remove(userId);
                // The delete runs off the calling thread, and its outcome does not affect the
                // return value.
                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        //删除 草稿
                        new Draft.DraftDao(mContext).deleteDraftById(userId);
                    }
                });
            }
        } else {
            //存储 草稿
            draftObj.setDraftId(userId);
            // Null content is stored as an empty string.
            content = (content == null) ? "" : content;

            draftObj.setContent(content);
            draftObj.setTime(System.currentTimeMillis());//草稿创建时间

            SOSApplication.getInstance().getDraftMap().put(userId, draftObj);

            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    new Draft.DraftDao(mContext).saveOrUpdateDraft(draftObj);
                }
            });
        }
        return success;
    }

    /**
     * 查找 extend_filed_2
     *
     * @param userId 当前聊天对象id
     * @return 是否存在 extend_field_2
     */
    public boolean hasDraftExtra(String userId) {
        // Only the in-memory map is checked; a draft that exists only in the database counts as
        // absent.
        if (SOSApplication.getInstance().getDraftMap().containsKey(userId)) {
            Draft draft = SOSApplication.getInstance().getDraftMap().get(userId);
            return (draft != null && !TextUtils.isEmpty(draft.getExtend_field_2()));
        } else {
            return false;
        }
    }

    /**
     * 查找草稿内容
     *
     * @param userId 当前聊天对象
     * @return 草稿内容，没有时为空字符串
     */
    public String getDraftContent(String userId) {
        if (SOSApplication.getInstance().getDraftMap().containsKey(userId)) {
            Draft draft = SOSApplication.getInstance().getDraftMap().get(userId);
            if (draft != null && !TextUtils.isEmpty(draft.getContent())) {
                return draft.getContent();
            }
        }
        return "";
    }
}
