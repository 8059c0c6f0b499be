/*
 * Read-only queries over the warehouse list that WarehouseSyncTask stores as JSON in preferences.
 * Every query goes through getAll, which reads and parses the stored text again on each call, so
 * results follow the latest stored sync and no list is held in memory. filterEnabled keeps
 * warehouses whose state is 0, and filterByAuthority keeps those whose department passes the
 * inventory permission check for the given action. The public methods combine these two filters,
 * and the searches also require a name substring match.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/*
仓库缓存, 提供按启用状态和权限过滤后的仓库查询.
 */
public class WarehouseCache {

    /*
    获取缓存实例.
     */
    public static WarehouseCache getInstance() {

        // The holder class is initialised on the first call, so the one instance is created
        // lazily, and the JVM's class initialisation makes that happen once.
        return InstanceHolder.INSTANCE;
    }

    private WarehouseCache() {}

    /*
    获取所有仓库缓存.
     */
    public List<Warehouse> getAll() {

        String warehouseList = PreferenceHelper.getWarehouseList();
        // Null or empty stored text gives an empty list instead of being parsed.
        return TextUtils.isEmpty(warehouseList) ? new ArrayList<Warehouse>() : JsonUtils.fromJsonList(warehouseList, Warehouse.class);
    }

    /*
    获取所有已启用的仓库的缓存.
     */
    public List<Warehouse> getEnabled() {

        return filterEnabled(getAll());
    }

    /*
    过滤出已启用(state为0)的仓库.
     */
    private List<Warehouse> filterEnabled(final List<Warehouse> warehouseCacheList) {

        List<Warehouse> result = new ArrayList<>();
        for (Warehouse warehouse : warehouseCacheList) {
            if (warehouse.getState() == 0) {
                result.add(warehouse);
            }
        }
        return result;
    }

    /*
    获取所有已授权仓库列表.
     */
    public List<Warehouse> getAuthorized(final String action) {

        // Unlike getEnabledAuthorized, this keeps disabled warehouses too.
        return filterByAuthority(action);
    }

    /*
    获取所有管理仓库.
     */
    public List<Warehouse> getManaged() {

        // Enabled warehouses on which the user may perform the MANAGE action.
        return this.getEnabledAuthorized("MANAGE");
    }

    /*
    按权限过滤仓库.
     */
    private List<Warehouse> filterByAuthority(final String action) {

        // 按仓库所属部门过滤权限
        List<Warehouse> result = new ArrayList<>();
        List<Warehouse> warehouseCacheList = this.getAll();
        for (Warehouse warehouse: warehouseCacheList) {
            if (AuthorityManager.getInstance().isAllowedForOwner("F_PSI_INVENTORY", action, warehouse.getDeptCode())) {
                result.add(warehouse);
            }
        }
        return result;
    }

    /*
    获取已启用的且经过授权的仓库缓存.
     */
    public List<Warehouse> getEnabledAuthorized(final String action) {

        return filterEnabled(this.getAuthorized(action));
    }

    /*
    查询有无权限.
     */
    public boolean isAuthorized(final long warehouseId, final String action) {
        Warehouse theWarehouse = null;
        List<Warehouse> warehouseCacheList = this.getAll();
        for (Warehouse warehouse : warehouseCacheList) {
            if (warehouse.getId() == warehouseId) {
                theWarehouse = warehouse;
                break;
            }
        }
        // An id that is not in the cache gives false without asking AuthorityManager.
        return theWarehouse != null && AuthorityManager.getInstance().isAllowedForOwner("F_PSI_INVENTORY", action, theWarehouse.getDeptCode());
    }

    /*
    根据仓库id获取仓库对应的实体缓存.
     */
    public Warehouse getById(@NonNull final long warehouseId) {

        List<Warehouse> cache = this.getAll();
        for (Warehouse warehouse : cache) {
            if (warehouseId == warehouse.getId()) {
                return warehouse;
            }
        }
        // Returns null when no cached warehouse has this id.
        return null;
    }

    /*
    根据仓库name查询--模糊查询,针对已启用的仓库.
     */
    public List<Warehouse> searchEnabled (@NonNull final String nameKeyword) {

        List<Warehouse> result = new ArrayList<>();
        // 本地数据获取.
        List<Warehouse> warehouseCacheList = this.getAll();
        for (Warehouse wh : warehouseCacheList) {
            // Case-sensitive substring match, and an empty keyword matches every enabled
            // warehouse; for example, the keyword "A" matches "A1" but not "a1".
            if (wh.getName().contains(nameKeyword) && wh.getState() == 0) {
                result.add(wh);
            }
        }
        return result;
    }

    public List<Warehouse> searchAuthorized (@NonNull final String nameKeyword, final String action) {

        List<Warehouse> result = new ArrayList<>();
        // 本地数据获取.
        List<Warehouse> warehouseCacheList = this.getAll();
        for (Warehouse wh : warehouseCacheList) {
            if (wh.getName().contains(nameKeyword) && wh.getState() == 0 // 仅过滤已启用的仓库.
                    && AuthorityManager.getInstance().isAllowedForOwner("F_PSI_INVENTORY", action, wh.getDeptCode())) {
                result.add(wh);
            }
        }
        return result;
    }

    /*
    单例模式的实现.
     */
    private static class InstanceHolder {

        static WarehouseCache INSTANCE = new WarehouseCache();
    }
}
