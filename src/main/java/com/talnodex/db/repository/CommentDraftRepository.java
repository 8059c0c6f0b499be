/*
 * Stores comment drafts keyed by a type and a parent id, reusing an existing commentId when a
 * draft for the pair already exists. findLatestDraft and saveDraft both query by type and parentId
 * and take the last row returned. deleteDraft removes every row for the pair with a bulk delete.
 */
package com.talnodex.db.repository;

import android.text.TextUtils;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.CommentDraftDao;
import com.talnodex.db.entity.CommentDraft;
import com.talnodex.util.CollectionUtils;

import de.greenrobot.dao.AbstractDao;

import java.util.List;
import java.util.UUID;

/**
 * 评论草稿
 */
public class CommentDraftRepository extends BaseRepository {

    @Override
    protected AbstractDao provideDao() {
        return getCommentDraftDao();
    }

    protected CommentDraftDao getCommentDraftDao() {
        return DaoManager.getInstance().getCommentDraftDao();
    }

    /**
     * 通过类型和ID查找最新的草稿
     *
     * @param pareatId
     * @param type
     * @return
     */
    public CommentDraft findLatestDraft(int type, String pareatId) {
        // No ordering is set, so "latest" is the last row in whatever order the database returns
        // the matches.
        List<CommentDraft> commentDrafts = getDao().queryBuilder()
                .where(CommentDraftDao.Properties.type.eq(type)
                        , CommentDraftDao.Properties.parentId.eq(pareatId))
                .list();
        // Returns null when no draft matches the pair.
        return !CollectionUtils.isEmpty(commentDrafts) ? commentDrafts.get(commentDrafts.size() - 1) : null;
    }

    /**
     * 保存草稿
     *
     * @param draft
     */
    public void saveDraft(CommentDraft draft) {
        // Drafts missing a parent id or type are ignored, because they could not be looked up
        // again by these keys.
        if (draft == null
                || TextUtils.isEmpty(draft.getParentId())
                || draft.getType() == null) {
            return;
        }
        List<CommentDraft> commentDrafts = getDao().queryBuilder()
                .where(CommentDraftDao.Properties.type.eq(draft.getType())
                        , CommentDraftDao.Properties.parentId.eq(draft.getParentId()))
                .list();
        if (!CollectionUtils.isEmpty(commentDrafts)) {
            // Reusing the matched draft's commentId ties the saved draft to the existing one,
            // while a new pair gets a random UUID string as its commentId.
            draft.setCommentId(commentDrafts.get(commentDrafts.size() - 1).getCommentId());
        } else {
            draft.setCommentId(UUID.randomUUID().toString());
        }
        getDao().insertOrReplace(draft);
    }

    /**
     * 通过类型和ID删除草稿
     *
     * @param type
     * @param parentId
     */
    public void deleteDraft(Integer type, String parentId) {
        // An empty parent id or null type deletes nothing.
        if (TextUtils.isEmpty(parentId) || type == null) {
            return;
        }
        // Deletes in SQL without detaching cached entities from the DAO session.
        getDao().queryBuilder()
                .where(CommentDraftDao.Properties.type.eq(type)
                        , CommentDraftDao.Properties.parentId.eq(parentId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
