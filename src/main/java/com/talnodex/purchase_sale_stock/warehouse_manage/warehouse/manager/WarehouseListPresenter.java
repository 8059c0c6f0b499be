/*
 * Drives the warehouse list screen. The presenter loads every warehouse in one request and keeps
 * the rows in a copy-on-write list. It also handles setting the default warehouse, enabling or
 * disabling a warehouse, deleting one, and opening one for editing. Each action shows the loading
 * indicator on the calling thread, calls the composite repository with a callback, and posts each
 * view update to the main thread through postToMainThread. The set-default and delete actions edit
 * a clone of the list and then swap the field reference. The list object handed earlier to the
 * view is therefore left unchanged by those two actions.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.manager;

import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.CompositeWarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.WarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseInfoResult;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.local.EmptyWarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.remote.HttpWarehouseApi;
import com.talnodex.util.CollectionUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class WarehouseListPresenter extends BasePresenter<WarehouseManagerContract.WarehouseManagerView> {

    /**
     * Volatile because a callback writes the reference, while the runnables that read it run on
     * the main thread.
     */
    private volatile CopyOnWriteArrayList<WarehouseInfoResult.WareHouseInfo> warehouses;
    /**
     * Set from the server's total page count; for example, totalPages 3 gives true and totalPages
     * 1 gives false.
     */
    private volatile boolean hasMorePages;
    /**
     * Built from a local empty source and the HTTP source, in that order, through
     * CompositeWarehouseApi.of.
     */
    private CompositeWarehouseApi warehouseRepository;

    public WarehouseListPresenter() {
        warehouseRepository = CompositeWarehouseApi.of(new EmptyWarehouseApi(), new HttpWarehouseApi());
        warehouses = new CopyOnWriteArrayList<>();
    }

    /**
     * Asks for page 1 with a page size of Integer.MAX_VALUE, so the whole list comes back in one
     * response. Both success and failure hide the loading indicator, but failure shows nothing
     * else.
     */
    public void loadWarehouses() {
        getView().showLoading3();
        warehouseRepository.listWarehouses(1, Integer.MAX_VALUE, new WarehouseApi.ListCallback() {
            @Override
            public void onSuccess(final WarehouseInfoResult warehouseInfoResult) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                    }
                });
                // A null result empties the cached list and switches the view to its empty state
                // instead of showing rows.
                if (warehouseInfoResult != null) {
                    hasMorePages = warehouseInfoResult.getTotalPages() > 1;
                    // The contents are replaced in place, so the same list object is both the
                    // cache and the one given to showWarehouses.
                    warehouses.clear();
                    warehouses.addAll(warehouseInfoResult.getResult());
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showWarehouses(warehouses);
                            // The toast is shown only when ApiUrls.isNotSysAdmin() returns false;
                            // the list is still shown in that case.
                            if (!ApiUrls.isNotSysAdmin()) {
                                ToastUtils.showToast(getActivity2(),
                                        ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugaibenyeshezhi));
                            }
                        }
                    });
                } else {
                    warehouses.clear();
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().onDataEmpty();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, final String message) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                    }
                });
            }
        });
    }

    /**
     * Asks the server to make this warehouse the default. On success it rebuilds the list so that
     * exactly this row is marked default. The position argument must be this warehouse's index in
     * the cached list, because it is written there without a check.
     */
    public void setDefaultWarehouse(final WarehouseInfoResult.WareHouseInfo warehouse, boolean isDefault, final int position) {
        getView().showLoading3();
        warehouseRepository.toggleWarehouse(warehouse.getId(), new WarehouseApi.ActionCallback() {
            @Override
            public void onSuccess() {
                final CopyOnWriteArrayList<WarehouseInfoResult.WareHouseInfo> list =
                        (CopyOnWriteArrayList<WarehouseInfoResult.WareHouseInfo>) warehouses.clone();
                // findIndex returns -1 when no row is flagged as default, and that case is skipped
                // below.
                int defaultIndex = CollectionUtils.findIndex(list,
                        new CollectionUtils.Predicate<WarehouseInfoResult.WareHouseInfo>() {
                            @Override
                            public boolean test(int index, WarehouseInfoResult.WareHouseInfo wareHouseInfo) {
                                return wareHouseInfo.isDefaultWarehouse();
                            }
                        });
                if (defaultIndex != -1) {
                    // The old default row is cloned before being changed, so the object held by
                    // the previous list keeps its flag. For example, with [A(default), B, C] and
                    // position 2, the result is [A(0), B, C(1)].
                    WarehouseInfoResult.WareHouseInfo tmp1 = (WarehouseInfoResult.WareHouseInfo) list.get(defaultIndex).clone();
                    tmp1.setIsDefault(0);
                    list.set(defaultIndex, tmp1);
                }
                // If position is the old default's index, this set replaces the row just cleared,
                // and the row ends up marked as default.
                WarehouseInfoResult.WareHouseInfo tmp2 = (WarehouseInfoResult.WareHouseInfo) warehouse.clone();
                tmp2.setIsDefault(1);
                list.set(position, tmp2);
                // The field now points at the edited copy, and later actions clone from it.
                warehouses = list;
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        getView().showWarehouses(list);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                    }
                });
            }
        });
    }

    /**
     * Makes no repository call; it only posts the edit request to the main thread.
     */
    public void showWarehouse(final WarehouseInfoResult.WareHouseInfo warehouse) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openEditWarehouse(warehouse);
            }
        });
    }

    /**
     * Sends 1 for enabled and 0 for disabled, along with the caller's operation time. On success
     * the passed warehouse object is changed in place rather than cloned.
     */
    public void updateWarehouseState(final WarehouseInfoResult.WareHouseInfo warehouse, final boolean enabled, long operationTime) {
        getView().showLoading3();
        warehouseRepository.updateState(warehouse.getId(), enabled ? 1 : 0, operationTime, new WarehouseApi.StateCallback() {
            @Override
            public void onSuccess() {
                warehouse.setState(enabled ? 1 : 0);
                // The row is matched by id, not by reference. If no row matches, the index is -1,
                // and that value goes unchanged to refreshWarehouseState.
                final int warehouseIndex = CollectionUtils.findIndex(warehouses,
                        new CollectionUtils.Predicate<WarehouseInfoResult.WareHouseInfo>() {
                            @Override
                            public boolean test(int index, WarehouseInfoResult.WareHouseInfo wareHouseInfo) {
                                return warehouse.getId() == wareHouseInfo.getId();
                            }
                        });

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        getView().refreshWarehouseState(warehouse, warehouseIndex);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        getView().showOperationError();
                    }
                });
            }
        });
    }

    /**
     * The row to drop is found by id in the cached list; the position argument plays no part.
     */
    public void deleteWarehouse(final WarehouseInfoResult.WareHouseInfo warehouse, final int position) {
        getView().showLoading3();
        warehouseRepository.deleteWarehouse(warehouse.getId(), new WarehouseApi.DeleteCallback() {
            @Override
            public void onSuccess() {
                final CopyOnWriteArrayList<WarehouseInfoResult.WareHouseInfo> list =
                        (CopyOnWriteArrayList<WarehouseInfoResult.WareHouseInfo>) warehouses.clone();
                // The search runs on the live list, while the removal happens on the clone. Both
                // hold the same rows at this moment, so the index applies to the clone.
                final int warehouseIndex = CollectionUtils.findIndex(warehouses,
                        new CollectionUtils.Predicate<WarehouseInfoResult.WareHouseInfo>() {
                            @Override
                            public boolean test(int index, WarehouseInfoResult.WareHouseInfo wareHouseInfo) {
                                return warehouse.getId() == wareHouseInfo.getId();
                            }
                        });
                // If no row matches, the copy keeps every row but is still swapped in and
                // refreshed.
                if (warehouseIndex != -1) {
                    list.remove(warehouseIndex);
                }
                warehouses = list;

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        getView().refreshWarehouses(list);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        getView().showError(message);
                    }
                });
            }
        });
    }

}
