/*
 * Repository for commodity models that only wires CommodityModelEntityDao from DaoManager into the
 * base, so every operation comes from the inherited generic methods.
 */
package com.talnodex.db.repository;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.CommodityModelEntityDao;

import de.greenrobot.dao.AbstractDao;

/**
 * <p/>
 * 商品型号操作<br>
 */
public class CommodityModelRepository extends BaseRepository {

    @Override
    protected AbstractDao provideDao() {
        return getCommodityModelDao();
    }

    protected CommodityModelEntityDao getCommodityModelDao() {
        return DaoManager.getInstance().getCommodityModelEntityDao();
    }
}
