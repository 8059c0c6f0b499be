/*
 * Keeps a per-user local copy of commodity models in a repository and looks them up by barcode.
 * sync asks CompositeGoodsDataSource for changes since the stored last update time. It then
 * serializes spec and unit lists to JSON, writes the entities with insertOrReplaceAll and records
 * the returned timestamp. findByBarcode reads entities back, decodes the JSON into lists and
 * converts each with GoodsModelConverter.toModel. The singleton is rebuilt when the logged-in user
 * id changes, and the preferences name includes the user id, so each user keeps separate sync
 * state.
 */
package com.talnodex.purchase_sale_stock.goods.data.cache;

import android.content.SharedPreferences;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityUnit;
import cn.talnodex.commodity.model.ModelSpec;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.CommodityModelEntityDao;
import com.talnodex.db.entity.CommodityModelEntity;
import com.talnodex.db.repository.CommodityModelRepository;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.CommodityModelSyncResult;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.util.CollectionUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CommodityModelCache {
    private static volatile CommodityModelCache instance = null;
    /**
     * Captured at construction; isCurrentUser compares it with the live user id to decide when
     * getInstance must build a new cache.
     */
    private String userId = UserInfo.getUserInfo().getUid();
    private final ReentrantReadWriteLock lock;
    private final SharedPreferences prefs;
    private final CommodityModelRepository dbHelper;
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";

    /**
     * Double-checked creation: the volatile field lets the unlocked first check see a fully built
     * instance. The check is repeated under the class lock, so concurrent callers after a user
     * switch create only one new cache.
     */
    public static CommodityModelCache getInstance() {
        if (instance == null || !instance.isCurrentUser()) {
            synchronized (CommodityModelCache.class) {
                if (instance == null || !instance.isCurrentUser()) {
                    instance = new CommodityModelCache();
                }
            }
        }
        return instance;
    }

    private boolean isCurrentUser() {
        return UserInfo.getUserInfo().getUid().equals(userId);
    }

    private CommodityModelCache() {
        lock = new ReentrantReadWriteLock();
        prefs = PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(),
                "commodity_model_cache_meta_data_" + userId);
        dbHelper = new CommodityModelRepository();
    }

    public void sync(SimpleCallback callback) {
        // The write lock covers starting the request; whether the callbacks also run under it
        // depends on whether getGoodsItem calls back before returning.
        lock.writeLock().lock();
        try {
            // -1 is used when no timestamp is stored, for example on first use or after clear.
            long lastUpdateTime = prefs.getLong(KEY_LAST_UPDATE_TIME, -1L);
            CompositeGoodsDataSource.create().getGoodsItem(lastUpdateTime, new DataCallback<CommodityModelSyncResult>() {
                @Override
                public void onSuccess(CommodityModelSyncResult value) {
                    List<CommodityModelEntity> models = value.getCommodityModelEntities();
                    // The JSON fields must be filled before insertion, because decodeJsonFields
                    // rebuilds the lists from them on read.
                    encodeJsonFields(models);

                    long updateTimestamp = value.getTimeStamp();
                    // The timestamp is saved before the entities are written, even when the result
                    // has no models, so the next sync asks only for changes after it.
                    prefs.edit().putLong(KEY_LAST_UPDATE_TIME, updateTimestamp).apply();

                    if (!CollectionUtils.isEmpty(models)) {
                        dbHelper.insertOrReplaceAll(models);
                    }

                    if (callback != null) {
                        callback.onDone();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
        } finally {
            lock.writeLock().unlock();
        }
    }

    public List<CommodityModel> findByBarcode(String barcode) {
        lock.readLock().lock();
        try {
            // 转义单引号，避免条码内容改变查询条件
            String escapedBarcode = barcode == null ? null : barcode.replace("'", "''");
            // Only rows with status 0 match. The condition is a raw string, so the escaped barcode
            // is embedded between single quotes.
            List<CommodityModelEntity> entities = dbHelper.findByCondition("barcode='" + escapedBarcode + "' and status=0");
            decodeJsonFields(entities);
            return CollectionUtils.convertList(entities, new CollectionUtils.Converter<CommodityModelEntity, CommodityModel>() {
                @Override
                public CommodityModel convert(int index, CommodityModelEntity data) {
                    return GoodsModelConverter.toModel(data);
                }
            });
        } finally {
            lock.readLock().unlock();
        }
    }

    private void encodeJsonFields(List<CommodityModelEntity> models) {
        if (CollectionUtils.isEmpty(models)) return;

        Gson gson = new Gson();
        for (CommodityModelEntity model : models) {
            if (model == null) continue;

            model.setSpecListJson(gson.toJson(model.getSpecList()));
            model.setUnitListJson(gson.toJson(model.getUnitList()));
        }
    }

    /**
     * An exception while decoding one entity is printed and stops decoding for that entity only;
     * the remaining entities are still decoded.
     */
    private void decodeJsonFields(List<CommodityModelEntity> models) {
        if (CollectionUtils.isEmpty(models)) return;
        Gson gson = new Gson();

        for (CommodityModelEntity model : models) {
            if (model != null) {
                try {
                    model.setSpecList((List) gson.fromJson(model.getSpecListJson(),
                            new TypeToken<List<ModelSpec>>() {
                            }.getType()));
                    model.setUnitList((List) gson.fromJson(model.getUnitListJson(),
                            new TypeToken<List<CommodityUnit>>() {
                            }.getType()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs without the lock. Removing the timestamp makes the next sync start again from the
     * default -1.
     */
    public void clear() {
        prefs.edit().remove(KEY_LAST_UPDATE_TIME).apply();
        CommodityModelEntityDao dao = (CommodityModelEntityDao) dbHelper.getDao();
        dao.deleteAll();
    }
}
