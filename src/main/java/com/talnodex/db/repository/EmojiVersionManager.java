/*
 * A single shared instance saves and reads emoji package versions, converting between the stored
 * EmojiVersion entity and the EmojiPackageInfo model in both directions. Saving replaces an
 * existing row with the same key. Reads return models built from the entity's seven copied fields.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.EmojiVersionDao;
import com.talnodex.db.entity.EmojiVersion;
import com.talnodex.im.emoji.model.EmojiPackageInfo;
import com.talnodex.util.CollectionUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class EmojiVersionManager extends BaseRepository {
    /**
     * volatile makes a thread that reads a non-null instance also see its constructed state, which
     * the double-checked locking in getInstance depends on.
     */
    private static volatile EmojiVersionManager instance;

    @Override
    protected AbstractDao provideDao() {
        return getEmojiVersionDao();
    }

    /**
     * Private so that getInstance is the only way to obtain a manager.
     */
    private EmojiVersionManager() {
    }

    public static EmojiVersionManager getInstance() {
        // The first check avoids locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (EmojiVersionManager.class) {
                if (instance == null) {
                    instance = new EmojiVersionManager();
                }
            }
        }
        return instance;
    }

    protected EmojiVersionDao getEmojiVersionDao() {
        return DaoManager.getInstance().getEmojiVersionDao();
    }

    public void save(EmojiPackageInfo packageInfo) {
        EmojiVersion emojiVersion = toEntity(packageInfo);
        EmojiVersionDao dao = (EmojiVersionDao) getDao();
        // insertOrReplace overwrites the row with the same key instead of failing on a duplicate.
        dao.insertOrReplace(emojiVersion);
    }

    public List<EmojiPackageInfo> findAll3() {
        QueryBuilder<EmojiVersion> builder = createQueryBuilder();
        Query<EmojiVersion> query = builder.build().forCurrentThread();
        List<EmojiVersion> emojiVersions = query.list();
        List<EmojiPackageInfo> emojiPackageInfoList = new ArrayList<>();
        // An empty table yields an empty list rather than null.
        if (!CollectionUtils.isEmpty(emojiVersions)) {
            for (EmojiVersion emojiVersion : emojiVersions) {
                emojiPackageInfoList.add(toModel(emojiVersion));
            }
        }
        return emojiPackageInfoList;
    }

    public EmojiPackageInfo findByUid(String uid) {
        QueryBuilder<EmojiVersion> builder = createQueryBuilder();
        // limit(1) fetches at most one row; no ordering is set, so which row wins when several
        // share a uid is up to the database.
        builder.where(EmojiVersionDao.Properties.uid.eq(uid)).limit(1);
        Query<EmojiVersion> query = builder.build().forCurrentThread();
        List<EmojiPackageInfo> list = new ArrayList<>();
        List<EmojiVersion> emojiVersions = query.list();
        if (!CollectionUtils.isEmpty(emojiVersions)) {
            for (EmojiVersion emojiVersion : emojiVersions) {
                list.add(toModel(emojiVersion));
            }
        }
        // Returns null when no row has that uid.
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    private EmojiPackageInfo toModel(EmojiVersion entity) {
        EmojiPackageInfo packageInfo = new EmojiPackageInfo();
        packageInfo.uid = entity.getUid();
        packageInfo.version = entity.getVersion();
        packageInfo.name = entity.getName();
        packageInfo.imageUrl = entity.getImageUrl();
        packageInfo.fileUrl = entity.getFileUrl();
        packageInfo.priority = entity.getPriority();
        packageInfo.state = entity.getState();
        return packageInfo;
    }

    private EmojiVersion toEntity(EmojiPackageInfo model) {
        EmojiVersion emojiVersion = new EmojiVersion();
        emojiVersion.setUid(model.uid);
        emojiVersion.setVersion(model.version);
        emojiVersion.setName(model.name);
        emojiVersion.setImageUrl(model.imageUrl);
        emojiVersion.setFileUrl(model.fileUrl);
        emojiVersion.setPriority(model.priority);
        emojiVersion.setState(model.state);
        return emojiVersion;
    }
}
