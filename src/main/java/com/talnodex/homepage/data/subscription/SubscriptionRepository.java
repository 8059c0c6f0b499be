/*
 * Holds the current user's subscription settings split into reports, modules and cards, each as a
 * visible and a hidden list sorted by index. The lists are filled lazily from the local source on
 * the first getter call, or directly by applyConfig. getInstance builds a fresh, unloaded
 * repository whenever the logged-in uid differs from the captured one. One read-write lock guards
 * all six lists: loading and applying hold the write lock, and getters hold the read lock.
 */
package com.talnodex.homepage.data.subscription;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.homepage.data.repository.LocalHomePageDataSource;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 管理订阅设置
 *
 * 1. 提供快速获取设置的方法
 * 2. 刷新设置
 *
 */
public class SubscriptionRepository {

    // 订阅设置的数据是否加载过
    private volatile boolean loaded;

    private final LocalHomePageDataSource localDataSource;
    private final ReentrantReadWriteLock lock;

    /**
     * Each pair holds the items whose isValid is true and false respectively, both in index order.
     */
    private final List<SubscriptionItem> reports;
    private final List<SubscriptionItem> reportsHidden;
    private final List<SubscriptionItem> modules;
    private final List<SubscriptionItem> modulesHidden;
    private final List<SubscriptionItem> cards;
    private final List<SubscriptionItem> cardsHidden;

    /**
     * Null items sort first, and the rest sort ascending by index, e.g. indices 3 and 1 give 2, so
     * index 1 comes first.
     */
    private Comparator<SubscriptionItem> comparator = new Comparator<SubscriptionItem>() {
        @Override
        public int compare(SubscriptionItem item1, SubscriptionItem item2) {
            return item1 == null ? item2 == null ? 0 : -1 :
                    item2 == null ? 1 : (item1.getIndex() - item2.getIndex());
        }
    };

    /**
     * Captured at construction and compared on each getInstance call.
     */
    private String uid;

    private static volatile SubscriptionRepository instance;

    public static SubscriptionRepository getInstance() {
        // Double-checked with the volatile field, so the common path skips synchronization and
        // only one thread replaces a stale instance.
        if (instance == null || !instance.isSameUser()) {
            synchronized (SubscriptionRepository.class) {
                if (instance == null || !instance.isSameUser()) {
                    instance = new SubscriptionRepository();
                }
            }
        }
        return instance;
    }

    private SubscriptionRepository() {
        uid = UserInfo.getUserInfo().getUid();
        lock = new ReentrantReadWriteLock();
        localDataSource = new LocalHomePageDataSource(SOSApplication.getAppContext());
        loaded = false;
        reports = new ArrayList<>();
        reportsHidden = new ArrayList<>();
        modules = new ArrayList<>();
        modulesHidden = new ArrayList<>();
        cards = new ArrayList<>();
        cardsHidden = new ArrayList<>();
    }

    private boolean isSameUser() {
        return UserInfo.getUserInfo().getUid().equals(uid);
    }

    // check flag and fetch subscription settings
    private void ensureLoaded() {
        // Checked outside the lock so a loaded repository skips locking, and rechecked inside
        // because another thread may have loaded in the meantime.
        if (!loaded) {
            lock.writeLock().lock();
            try {
                if (!loaded) {
                    loadLocalData();
                    // Set even when the local read failed, so an empty store is not retried on
                    // every getter. Only applyConfig can fill the lists afterwards.
                    loaded = true;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    private void loadLocalData() {
        // The local source invokes the callback before returning, so splitByType runs while
        // ensureLoaded holds the write lock.
        localDataSource.fetchSettings(new DataCallback<SubscriptionSetting>() {
            @Override
            public void onSuccess(SubscriptionSetting data) {
                if (data != null) {
                    splitByType(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // ignored
            }
        });
    }

    /**
     * A null config is ignored, leaving the current lists and the loaded flag untouched.
     */
    public void applyConfig(SubscriptionSetting config) {
        if (config != null) {
            lock.writeLock().lock();
            try {
                splitByType(config);
                // Marks the data as loaded so that a later getter does not replace these settings
                // with the stored local copy.
                loaded = true;
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    private void splitByType(SubscriptionSetting config) {
        // 报表订阅
        partition(config.getReports(), reports, reportsHidden);
        // 模块订阅
        partition(config.getModules(), modules, modulesHidden);
        // 卡片订阅
        partition(config.getCards(), cards, cardsHidden);
    }

    /**
     * Both target lists are cleared first, so a null or empty source empties that category. The
     * config's own list is sorted in place.
     */
    private void partition(List<SubscriptionItem> list, final List<SubscriptionItem> validList,
                           final List<SubscriptionItem> invalidList) {
        validList.clear();
        invalidList.clear();
        if (!CollectionUtils.isEmpty(list)) {
            // sort by index
            Collections.sort(list, comparator);
            // classify
            CollectionUtils.forEach(list, new CollectionUtils.ItemOperator<SubscriptionItem>() {
                @Override
                public void operate(SubscriptionItem item, int position) {
                    // E.g. items with indices 2 (valid), 0 (valid) and 1 (invalid) give visible
                    // [0, 2] and hidden [1].
                    if (item.isValid()) {
                        validList.add(item);
                    } else {
                        invalidList.add(item);
                    }
                }
            });
        }
    }

    /**
     * Loads on first use, then returns what SubscriptionItem.getCloneList produces from the
     * internal list, built under the read lock so applyConfig cannot change the list meanwhile.
     */
    public List<SubscriptionItem> getReports() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return SubscriptionItem.getCloneList(reports);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * This getter and the four below follow the same load-then-read-lock pattern as getReports.
     */
    public List<SubscriptionItem> getReportsHidden() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return SubscriptionItem.getCloneList(reportsHidden);
        } finally {
            lock.readLock().unlock();
        }
    }

    public List<SubscriptionItem> getModules() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return SubscriptionItem.getCloneList(modules);
        } finally {
            lock.readLock().unlock();
        }
    }

    public List<SubscriptionItem> getModulesHidden() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return SubscriptionItem.getCloneList(modulesHidden);
        } finally {
            lock.readLock().unlock();
        }
    }

    public List<SubscriptionItem> getCards() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return SubscriptionItem.getCloneList(cards);
        } finally {
            lock.readLock().unlock();
        }
    }

    public List<SubscriptionItem> getCardsHidden() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return SubscriptionItem.getCloneList(cardsHidden);
        } finally {
            lock.readLock().unlock();
        }
    }
}
