/*
 * Keeps the current user's customer type list, fetched from CustomerService and stored as a sorted
 * JSON array in a SharedPreferences file named with the uid. The read methods getAllTypes,
 * getTypes and addType return a copy parsed from that stored array. If no load has succeeded yet,
 * they first start a background fetch without waiting for it, so an early call can return an empty
 * list. loadTypes, saveTypes and refresh go to the remote source, and each successful response is
 * sorted by order number, persisted and marks the cache loaded. getInstance swaps in a new
 * instance when the logged-in uid changes.
 */
package com.talnodex.customer.data.cache;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CustomerTypeCache {
    private static volatile CustomerTypeCache instance;
    private final SharedPreferences prefs;
    private final ReentrantReadWriteLock lock;
    /**
     * Set true only by a successful remote callback and cleared by refresh; while it is false,
     * every read starts another fetch.
     */
    private AtomicBoolean loaded;
    private String uid;
    private final CustomerService remoteSource;
    /**
     * Code given to the synthetic uncategorized entry that getTypes appends, so callers can tell
     * it apart from server types.
     */
    public final String uncategorizedCode;


    private CustomerTypeCache() {
        this.uncategorizedCode = "-NaN-";
        this.uid = UserInfo.getUserInfo().getUid();
        this.loaded = new AtomicBoolean(false);
        this.lock = new ReentrantReadWriteLock();
        // Including the uid in the file name keeps each user's stored list separate.
        this.prefs = PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(), "customer_types_" + uid);
        this.remoteSource = CustomerRepository.newInstance();
    }


    public static CustomerTypeCache getInstance() {
        if (instance == null || !instance.isCurrentUser()) {
            synchronized (CustomerTypeCache.class) {
                if (instance == null || !instance.isCurrentUser()) {
                    instance = new CustomerTypeCache();
                }
            }
        }
        return instance;
    }


    private boolean isCurrentUser() {
        return UserInfo.getUserInfo().getUid().equals(uid);
    }


    /**
     * 获取所有分类.
     *
     * @param appendAllItem 是否在开头添加"全部"分类; "未分类"总是添加在末尾.
     */
    public List<CustomerType> getTypes(boolean appendAllItem) {
        // Example: with stored types A and B and appendAllItem true, the result is [All, A, B,
        // Uncategorized]. The All entry uses the localized string as both name and code with order
        // -1, and Uncategorized gets Integer.MAX_VALUE, so no real type's order number is higher.
        CustomerType allTypes = null;
        CustomerType unspecifiedType = null;

        if (appendAllItem) {
            allTypes = new CustomerType();
            allTypes.setName(ResourceHelper.getString2(R.string.quanbu));
            allTypes.setCode(ResourceHelper.getString2(R.string.quanbu));
            allTypes.setOrderNo(-1);
        }
        unspecifiedType = new CustomerType();
        unspecifiedType.setName(ResourceHelper.getString2(R.string.weifenlei));
        unspecifiedType.setCode(uncategorizedCode);
        unspecifiedType.setOrderNo(Integer.MAX_VALUE);

        // getAllTypes parses a fresh list on each call, so inserting the synthetic entries never
        // changes the stored data.
        List<CustomerType> result = getAllTypes();
        if (appendAllItem) {
            result.add(0, allTypes);
        }
        result.add(unspecifiedType);
        return result;
    }


    /**
     * 获取所有分类数据.
     */
    public List<CustomerType> getAllTypes() {
        // Does not wait for the fetch it may start; the returned list reflects whatever is stored
        // at this moment.
        ensureLoaded(true);
        try {
            lock.readLock().lock();
            return readCachedTypes();
        } finally {
            lock.readLock().unlock();
        }
    }


    /**
     * 增加分类.
     *
     * @param type 要添加的客户分类
     */
    public List<CustomerType> addType(CustomerType type) {
        ensureLoaded(true);

        try {
            lock.readLock().lock();
            // The new type is appended only to the returned copy; nothing is written to
            // preferences or sent to the remote source, and a null type is skipped.
            List<CustomerType> list = readCachedTypes();
            if (list == null) {
                list = new ArrayList<>();
            }
            if (type != null) {
                list.add(type);
            }
            return list;
        } finally {
            lock.readLock().unlock();
        }
    }


    public void refresh(SimpleCallback callback) {
        // Clearing the flag forces a load, which runs on the calling thread. loaded is checked as
        // soon as that call returns, so onDone fires only if the remote success callback ran
        // before loadCustomerTypes returned. Otherwise the caller gets onError with code 0 and an
        // empty message.
        loaded.set(false);
        ensureLoaded(false);
        if (loaded.get()) {
            if (callback != null) {
                callback.onDone();
            }
        } else {
            if (callback != null) {
                callback.onError(0, "");
            }
        }
    }


    /**
     * 加载分类.
     *
     * @param parentCode 父分类代码
     */
    public void loadTypes(String parentCode, final DataCallback<List<CustomerType>> callback) {
        try {
            // The write lock covers only issuing the request; if the callback arrives later,
            // sorting and persisting run outside the lock.
            lock.writeLock().lock();
            remoteSource.loadCustomerTypesByParent(parentCode, new DataCallback<List<CustomerType>>() {
                @Override
                public void onSuccess(List<CustomerType> types) {
                    // Sorts in place, so the caller's callback receives the same sorted list that
                    // was persisted.
                    sortTypes(types);
                    persistTypes(types);
                    loaded.set(true);
                    // The callback is dereferenced without a null check, so callers of loadTypes
                    // must pass one.
                    callback.onSuccess(types);
                }


                @Override
                public void onFailure(int errCode, String message) {
                    callback.onError(errCode, message);
                }
            });
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * 保存所有分类.
     *
     * @param types 要保存的客户分类
     */
    public void saveTypes(List<CustomerType> types, final DataCallback<List<CustomerType>> callback) {
        try {
            lock.writeLock().lock();
            // On success the stored list is replaced by the list the server returns, not by the
            // list passed in.
            remoteSource.saveCustomerTypes(types, new DataCallback<List<CustomerType>>() {
                @Override
                public void onSuccess(List<CustomerType> types) {
                    sortTypes(types);
                    persistTypes(types);
                    loaded.set(true);
                    callback.onSuccess(types);
                }


                @Override
                public void onFailure(int errCode, String message) {
                    callback.onError(errCode, message);
                }
            });
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * With asyncLoading true the fetch is submitted to a cached thread pool and the lock is
     * released at once; with false it runs on the caller's thread. Several calls made while loaded
     * is false each start their own fetch.
     */
    private void ensureLoaded(boolean asyncLoading) {
        if (!loaded.get()) {
            try {
                lock.writeLock().lock();
                if (asyncLoading) {
                    ThreadPools.getCachedExecutor().execute(() -> reloadFromRemote());
                } else {
                    reloadFromRemote();
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
    }


    private void reloadFromRemote() {
        remoteSource.loadCustomerTypes(new DataCallback<List<CustomerType>>() {
            @Override
            public void onSuccess(List<CustomerType> types) {
                sortTypes(types);
                persistTypes(types);
                loaded.set(true);
            }


            // Failures are ignored and loaded stays false, so the next read tries again.
            @Override
            public void onFailure(int errCode, String message) {
            }
        });
    }


    private void sortTypes(List<CustomerType> types) {
        if (!CollectionUtils.isEmpty(types)) {
            Collections.sort(types, new Comparator<CustomerType>() {
                @Override
                public int compare(CustomerType o1, CustomerType o2) {
                    // Null entries go to the end, so [null, X] becomes [X, null]; non-null entries
                    // are ordered by CollectionUtils.compare on their order numbers.
                    if (o1 == null) {
                        return o2 == null ? 0 : 1;
                    }
                    return o2 == null ? -1 : CollectionUtils.compare(o1.getOrderNo(), o2.getOrderNo());
                }
            });
        }
    }


    private void persistTypes(List<CustomerType> types) {
        // A null or empty list is stored as "[]", which readCachedTypes parses into an empty list.
        String json = "[]";
        if (!CollectionUtils.isEmpty(types)) {
            json = new Gson().toJson(types);
        }
        PreferenceHelper.putString(prefs, "customer_types", json);
    }


    private List<CustomerType> readCachedTypes() {
        // Never returns null: a missing or unparsable value yields an empty list, and parse errors
        // are only logged.
        List<CustomerType> list = new ArrayList<>();
        String json = PreferenceHelper.getString(prefs, "customer_types");
        try {
            List<CustomerType> types = new Gson().fromJson(json, new TypeToken<List<CustomerType>>() {
            }.getType());
            if (types != null) {
                list.addAll(types);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
