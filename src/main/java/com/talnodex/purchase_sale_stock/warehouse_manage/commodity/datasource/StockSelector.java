/*
 * Presents the warehouses that the cache authorizes for "MANAGE" as a flat, searchable list of
 * DataItems for the selection, search and tree pickers. ensureLoaded fills the warehouses list and
 * the parallel items list together, and every method except getParent calls it first, so any entry
 * point can be the first call. Each item's code is the warehouse id as a decimal string, its name
 * is the warehouse name, and the warehouse itself is attached. findItem, loadItems(Set) and
 * isSameSelection all rely on that code. Results go to the callback directly on the calling
 * thread.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.datasource;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.bar.DataSource;
import com.talnodex.common.page.data.select.search.DataSearchLoader;
import com.talnodex.common.page.data.select.tree.DataTreeDataSource;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;

import java.util.List;
import java.util.Set;

public class StockSelector implements DataSource, DataSearchLoader, DataTreeDataSource {

    protected WarehouseCache warehouseCache;

    /**
     * Both lists are filled lazily by ensureLoaded, and items holds one DataItem per warehouse in
     * the same order.
     */
    private List<Warehouse> warehouses;
    private List<DataItem> items;

    public StockSelector() {
        warehouseCache = WarehouseCache.getInstance();
    }


    @Override
    public void loadChildren(String parentCode, DataCallback<List<DataItem>> dataCallback) {
        ensureLoaded();
        dataCallback.onSuccess(this.items);
    }

    @Override
    public void loadItems(final String s, DataCallback<List<DataItem>> dataCallback) {
        ensureLoaded();
        dataCallback.onSuccess(CollectionUtils.filter(this.items, new CollectionUtils.CollectionFilter<DataItem>() {
            @Override
            public boolean isFit(int index, DataItem v) {
                // Keeps items whose name contains s as written, or whose name
                // PinyinUtils.containsKeyword matches against s.
                String name = v.getName();
                return name.contains(s) || PinyinUtils.getInstance().containsKeyword(name, s);
            }
        }));
    }

    @Override
    public void loadItems(final Set<String> set, DataCallback<List<DataItem>> dataCallback) {
        ensureLoaded();
        dataCallback.onSuccess(CollectionUtils.filter(this.items, new CollectionUtils.CollectionFilter<DataItem>() {
            @Override
            public boolean isFit(int index, DataItem v) {
                // Codes are warehouse id strings, so the set must hold ids such as "42", not
                // names.
                return set.contains(v.getCode());
            }
        }));
    }

    @Override
    public DataItem findItem(String s) {
        ensureLoaded();
        for (Warehouse warehouse : warehouses) {
            if (Long.toString(warehouse.getId()).equals(s)) {
                return new DataItem(Long.toString(warehouse.getId()), warehouse.getName(), warehouse);
            }
        }
        return null;
    }


    @Override
    public DataItem getParent(DataItem dataItem) {
        return null;
    }

    private void ensureLoaded() {
        // The reload runs whenever the list is empty, so an empty authorization result is fetched
        // again on every call instead of being kept.
        if (CollectionUtils.isEmpty(warehouses)) {
            warehouses = warehouseCache.getAuthorized("MANAGE");
            this.items = CollectionUtils.map(warehouses, new CollectionUtils.Converter<Warehouse, DataItem>() {
                @Override
                public DataItem convert(int index, Warehouse v) {
                    return new DataItem(Long.toString(v.getId()), v.getName(), v);
                }
            });
        }
    }

    public boolean isSameSelection(List<DataItem> dataItems) {
        ensureLoaded();
        boolean selector;
        // Compares the lists as sets using DataItem equality. Two empty lists count as equal and
        // one null side counts as different; otherwise each list must contain all of the other, so
        // order and repeats are ignored. For example, [A, B] against the loaded [B, A, A] gives
        // true.
        if (CollectionUtils.isEmpty(dataItems) && CollectionUtils.isEmpty(this.items)) {
            selector = true;
        } else if (dataItems == null || this.items == null) {
            selector = false;
        } else {
            selector = dataItems.containsAll(this.items) && this.items.containsAll(dataItems);
        }
        return selector;
    }

    /**
     * Runs a linear scan over the loaded warehouses and returns null when no id matches.
     */
    public Warehouse findWarehouseById(Long warehouseId) {
        ensureLoaded();
        for (Warehouse warehouse : warehouses) {
            if (warehouse.getId() == warehouseId) {
                return warehouse;
            }
        }
        return null;
    }
}
