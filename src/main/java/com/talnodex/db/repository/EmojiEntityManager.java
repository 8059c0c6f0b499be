/*
 * Stores and reads emoji images as EmojiEntity rows, converting between the stored entity and the
 * EmojiImage model so callers see only EmojiImage. Rows are grouped by uid: reads and deletes
 * select on uid, and saves write whole lists in one transaction.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.EmojiEntityDao;
import com.talnodex.db.entity.EmojiEntity;
import com.talnodex.im.emoji.model.EmojiImage;
import com.talnodex.util.CollectionUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class EmojiEntityManager extends BaseRepository {
    @Override
    protected AbstractDao provideDao() {
        return getEmojiEntityDao();
    }

    protected EmojiEntityDao getEmojiEntityDao() {
        return DaoManager.getInstance().getEmojiEntityDao();
    }

    public List<EmojiImage> findImagesByUid(String uid) {
        QueryBuilder<EmojiEntity> builder = createQueryBuilder();
        // Matches uid exactly; a uid with no rows yields an empty list.
        builder.where(EmojiEntityDao.Properties.uid.eq(uid));
        Query<EmojiEntity> query = builder.build().forCurrentThread();
        List<EmojiEntity> emojiEntityList = query.list();
        List<EmojiImage> emojiImageList = new ArrayList<>();
        for (EmojiEntity emojiEntity : emojiEntityList) {
            emojiImageList.add(toModel(emojiEntity));
        }
        return emojiImageList;
    }

    public void deleteByGroup(String uid) {
        QueryBuilder<EmojiEntity> builder = createQueryBuilder();
        builder.where(EmojiEntityDao.Properties.uid.eq(uid));
        Query<EmojiEntity> query = builder.build().forCurrentThread();
        // The matching rows are loaded first and then removed together in one transaction by
        // deleteInTx.
        List<EmojiEntity> emojiEntityList = query.list();
        ((EmojiEntityDao) getDao()).deleteInTx(emojiEntityList);
    }

    public void saveAll(List<EmojiImage> images) {
        // A null or empty list writes nothing.
        if (!CollectionUtils.isEmpty(images)) {
            List<EmojiEntity> entityList = new ArrayList<>();
            for (EmojiImage image : images) {
                // insertOrReplaceInTx writes all converted rows in one transaction, replacing any
                // row whose key already exists.
                entityList.add(toEntity(image));
            }
            ((EmojiEntityDao) getDao()).insertOrReplaceInTx(entityList);
        }
    }

    private EmojiImage toModel(EmojiEntity entity) {
        // uid, name, path and language go through the constructor; fileName and priority are set
        // afterwards.
        EmojiImage emojiImage = new EmojiImage(entity.getUid(), entity.getName(), entity.getPath(), entity.getLanguage());
        emojiImage.setFileName(entity.getFileName());
        emojiImage.setPriority(entity.getPriority());
        return emojiImage;
    }

    private EmojiEntity toEntity(EmojiImage model) {
        // Copies the same six fields that toModel reads, so a save followed by a read keeps them.
        EmojiEntity entity = new EmojiEntity();
        entity.setUid(model.getUid());
        entity.setName(model.getName());
        entity.setPath(model.getPath());
        entity.setFileName(model.getFileName());
        entity.setPriority(model.getPriority());
        entity.setLanguage(model.getLanguage());
        return entity;
    }
}
