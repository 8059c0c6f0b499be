/*
 * Builds warehouse load and save requests for the edit screen, sends them, and relays their
 * outcomes to the attached view. Requests go through a CompositeWarehouseApi built from an
 * EmptyWarehouseApi and an HttpWarehouseApi. loadWarehouse records the id that a later
 * saveWarehouse stamps onto the outgoing record, so a save with no prior load sends -1. Every
 * result is wrapped in postToMainThread before the view is touched.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.edit;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.dao.PointInfo;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.CompositeWarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.WarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.local.EmptyWarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.remote.HttpWarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseDetailInfo;

public class WarehouseEditPresenter extends BasePresenter<WarehouseEditContract.WarehouseEditView> {
    private CompositeWarehouseApi repository;
    /**
     * Stays -1 until loadWarehouse runs; saveWarehouse copies it into each request.
     */
    private long warehouseId;

    public WarehouseEditPresenter() {
        warehouseId = -1;
        repository = CompositeWarehouseApi.of(new EmptyWarehouseApi(), new HttpWarehouseApi());
    }


    public void saveWarehouse(String name, String code, String address, PointInfo selectedPoint) {
        // A fresh record is built from the arguments on each save rather than reusing the loaded
        // detail.
        WarehouseDetailInfo warehouseDetailInfo = new WarehouseDetailInfo();
        warehouseDetailInfo.setAddress(address);
        warehouseDetailInfo.setCode(code);
        warehouseDetailInfo.setName(name);
        warehouseDetailInfo.setId(warehouseId);
        // Without a picked point, no PoiInfo2 is attached. With one, the double coordinates become
        // strings, e.g. 30.5 becomes "30.5", and the point's address becomes the POI description.
        if (selectedPoint != null) {
            WarehouseDetailInfo.PoiInfo2 poiInfo2 = new WarehouseDetailInfo.PoiInfo2();
            poiInfo2.setLatitude(String.valueOf(selectedPoint.getLatitude()));
            poiInfo2.setLongitude(String.valueOf(selectedPoint.getLongitude()));
            poiInfo2.setPoiDesc(selectedPoint.getAddress());
            poiInfo2.setPoiName(selectedPoint.getPoiName());
            warehouseDetailInfo.setPoiInfo(poiInfo2);
        }
        repository.saveWarehouse(warehouseDetailInfo, new WarehouseApi.SaveCallback() {
            @Override
            public void onSuccess() {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().onSaveSuccess();
                    }
                });
            }

            @Override
            public void onFailure(final int errorCode, final String message) {
                // -1000: duplicate name, -1001: duplicate code
                if (errorCode == -1000) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showNameDuplicated();
                        }
                    });
                } else if (errorCode == -1001) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showCodeDuplicated();
                        }
                    });
                } else {
                    // Any other code passes the message text unchanged to showMessage.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showMessage(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载已存在的仓库
     *
     * @param id 仓库ID
     */
    public void loadWarehouse(long id) {
        // The id is stored before the request starts, so a later save targets it whatever the load
        // outcome.
        warehouseId = id;
        repository.getDetail(id, new WarehouseApi.DetailCallback() {
            @Override
            public void onSuccess(final WarehouseDetailInfo info) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showWarehouseDetail(info);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String message) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error code is dropped; only the message reaches the view.
                        getView().showLoadError(message);
                    }
                });
            }
        });
    }
}
