/*
 * Builds an in-memory tree of goods categories from PurchaseSaleCache's commodity types and
 * answers lookups on it. Loading is lazy: every public query first calls ensureLoaded, which fills
 * categoryMap under the write lock, and then reads under the read lock. Categories are keyed by
 * their id as a string and linked to their parents through child code lists, with an extra
 * category of code "-1" added beside them. The singleton is replaced when the current user id
 * changes, and invalidate empties the map so the next query reloads it.
 */
package com.talnodex.purchase_sale_stock.goods.data.cache;

import cn.talnodex.commodity.model.CommodityType;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GoodsCategoryCache {
    private static volatile GoodsCategoryCache instance;
    /**
     * Read once at construction and compared by isCurrentUser in getInstance.
     */
    private String userId = UserInfo.getUserInfo().getUid();
    private final ReentrantReadWriteLock lock;
    /**
     * Set only after loadCategories finishes, and cleared by invalidate.
     */
    private final AtomicBoolean loaded;
    private Map<String, GoodsCategory> categoryMap;

    public static GoodsCategoryCache getInstance() {
        if (instance == null || !instance.isCurrentUser()) {
            synchronized (GoodsCategoryCache.class) {
                if (instance == null || !instance.isCurrentUser()) {
                    instance = new GoodsCategoryCache();
                }
            }
        }
        return instance;
    }

    private GoodsCategoryCache() {
        lock = new ReentrantReadWriteLock();
        loaded = new AtomicBoolean(false);
        categoryMap = new HashMap<>();
    }

    private boolean isCurrentUser() {
        return UserInfo.getUserInfo().getUid().equals(userId);
    }

    private void ensureLoaded() {
        // The flag is read before taking the lock; once it is true, queries go straight to the
        // read lock.
        if (!loaded.get()) {
            lock.writeLock().lock();
            try {
                loadCategories();
                loaded.set(true);
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    private void loadCategories() {
        final List<CommodityType> list = PurchaseSaleCache.getCommodityTypes();
        // This entry is added before the types are converted, so a type whose parent id is -1
        // becomes its child in the linking loop below.
        GoodsCategory all = new GoodsCategory("-1", ResourceHelper.getString2(R.string.quanbufenlei));
        categoryMap.put(all.getCode(), all);

        List<GoodsCategory> categories = CollectionUtils.convertList(list, new CollectionUtils.Converter<CommodityType, GoodsCategory>() {
            @Override
            public GoodsCategory convert(int index, CommodityType data) {
                return toCategory(index, data);
            }

            public GoodsCategory toCategory(int index, CommodityType data) {
                // Ids and parent ids are stored as strings so they share the key space of the "-1"
                // entry. Each category enters the map during conversion, before any parent link is
                // made.
                GoodsCategory category = new GoodsCategory(String.valueOf(data.getId()), data.getName(), String.valueOf(data.getParentId()), false);
                category.setSortNum(data.getSortNum());
                categoryMap.put(category.getCode(), category);
                return category;
            }
        });

        // Linking runs after every category is in the map, so a child converted before its parent
        // still finds it. A category whose parent code is not in the map stays in the map without
        // a parent link.
        for (GoodsCategory category : categories) {
            String parentCode = category.getParentCode();
            GoodsCategory parentCategory = categoryMap.get(parentCode);

            if (parentCategory != null) {
                parentCategory.addChildCode(category.getCode());
            }
        }
    }

    public List<GoodsCategory> getChildCategories(String parentCode) {
        ensureLoaded();
        lock.readLock().lock();
        try {
            // Code "-100" is answered with a one-element list holding the "-1" category.
            if ("-100".equals(parentCode)) {
                List<GoodsCategory> children = new ArrayList<>();
                children.add(categoryMap.get("-1"));
                return children;
            }

            GoodsCategory category = categoryMap.get(parentCode);
            if (category == null) {
                // An unknown code returns null, not an empty list.
                return null;
            }

            // Child codes are resolved through the map; a code that is not found gives a null
            // entry, which the sort below places last.
            List<GoodsCategory> children = CollectionUtils.convertList(category.getChildrenCodes(), new CollectionUtils.Converter<String, GoodsCategory>() {
                @Override
                public GoodsCategory convert(int index, String data) {
                    return lookup(index, data);
                }

                public GoodsCategory lookup(int index, String code) {
                    return categoryMap.get(code);
                }
            });

            //编码为-2的分类和空分类始终放在最后，其余按排序号排序
            Collections.sort(children, new Comparator<GoodsCategory>() {
                @Override
                public int compare(GoodsCategory o1, GoodsCategory o2) {
                    return compareCategories(o1, o2);
                }

                public int compareCategories(GoodsCategory o1, GoodsCategory o2) {
                    // Nulls sort after everything, then "-2", then the rest by sortNum. For
                    // example, codes 5 (sort 2), -2 (sort 0) and 7 (sort 1) come out as 7, 5, -2.
                    return o1 == null
                            ? (o2 == null ? 0 : 1)
                            : (o2 == null ? -1
                            : "-2".equals(o1.getCode()) ? 1
                            : "-2".equals(o2.getCode()) ? -1
                            : CollectionUtils.compare(o1.getSortNum(), o2.getSortNum()));
                }
            });

            return children;
        } finally {
            lock.readLock().unlock();
        }
    }

    public List<GoodsCategory> getCategoriesByCodes(final Set<String> codes) {
        ensureLoaded();
        lock.readLock().lock();
        try {
            List<GoodsCategory> result = new ArrayList<>();
            // Empty input gives a new empty list. Otherwise the result has one entry per code in
            // the set's iteration order, with null for unknown codes.
            if (CollectionUtils.isEmpty(codes)) {
                return result;
            }

            for (String code : codes) {
                result.add(categoryMap.get(code));
            }

            return result;
        } finally {
            lock.readLock().unlock();
        }
    }

    public List<GoodsCategory> getLeafCategories() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            List<GoodsCategory> leafCategories = new ArrayList<>();
            // Leaves are categories with no child codes, and include "-1" when no type links to
            // it. The order follows HashMap iteration, which is unspecified.
            for (Map.Entry<String, GoodsCategory> entry : categoryMap.entrySet()) {
                if (!entry.getValue().hasChildren()) {
                    leafCategories.add(entry.getValue());
                }
            }
            return leafCategories;
        } finally {
            lock.readLock().unlock();
        }
    }

    public GoodsCategory getCategory(String categoryCode) {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return categoryMap.get(categoryCode);
        } finally {
            lock.readLock().unlock();
        }
    }

    public GoodsCategory getParentCategory(String categoryCode) {
        ensureLoaded();
        lock.readLock().lock();
        try {
            GoodsCategory category = categoryMap.get(categoryCode);
            if (category == null) {
                return null;
            }

            String parentCode = category.getParentCode();
            // Returns null for an unknown code or when the parent code is not in the map.
            return categoryMap.get(parentCode);
        } finally {
            lock.readLock().unlock();
        }
    }

    public List<GoodsCategory> getCategoryPath(String categoryCode) {
        ensureLoaded();
        lock.readLock().lock();
        try {
            GoodsCategory currentCategory = categoryMap.get(categoryCode);
            List<GoodsCategory> pathCategories = new ArrayList<>();

            // Walks parent links upward and inserts each ancestor at the front. The result runs
            // from the topmost known ancestor down to the direct parent and excludes the category
            // itself; an unknown code gives an empty list.
            while (currentCategory != null) {
                currentCategory = categoryMap.get(currentCategory.getParentCode());
                if (currentCategory != null) {
                    pathCategories.add(0, currentCategory);
                }
            }

            return pathCategories;
        } finally {
            lock.readLock().unlock();
        }
    }

    public List<GoodsCategory> searchCategories(final String keyword) {
        ensureLoaded();
        lock.readLock().lock();
        try {
            Collection<GoodsCategory> collection = categoryMap.values();
            return CollectionUtils.filter(collection, new CollectionUtils.CollectionFilter<GoodsCategory>() {
                @Override
                public boolean isFit(int index, GoodsCategory goodsCategory) {
                    return matches(index, goodsCategory);
                }

                private boolean matches(int index, GoodsCategory goodsCategory) {
                    String categoryName = goodsCategory.getName();
                    // The "-1" entry is excluded from the plain substring match but can still
                    // match through PinyinUtils.containsKeyword.
                    boolean keywordMatched = !"-1".equals(goodsCategory.getCode()) && categoryName.contains(keyword);
                    return keywordMatched || PinyinUtils.getInstance().containsKeyword(categoryName, keyword);
                }
            });
        } finally {
            lock.readLock().unlock();
        }
    }

    public void invalidate(boolean load) {
        // Runs without the write lock. With load true it starts
        // PurchaseSaleCache.startCommodityTypeSync, but the map itself is rebuilt only on the next
        // query.
        loaded.set(false);
        categoryMap.clear();
        if (load) {
            PurchaseSaleCache.startCommodityTypeSync();
        }
    }
}
