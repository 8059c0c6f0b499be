/*
 * Checks and saves the inventory limits entered on the edit screen for one warehouse and model.
 * loadDecimalLimit reads the configured commodity amount decimal digits and pushes them to the
 * view straight away, so attachView must come first. saveLimits turns empty inputs into null and
 * rejects an upper limit below the lower one. Otherwise it runs the update on an I/O thread and
 * drives the view's loading, result, finish and error callbacks on the main thread.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.edit;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.datasource.StockApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.datasource.StockApiImpl;
import com.talnodex.util.StringUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CommodityInventoryEditPresenter extends BasePresenter<CommodityInventoryEditView> {

    StockApi repository = new StockApiImpl();

    private final long warehouseId;
    private final long modelId;

    /**
     * The ids come from the activity's intent and are sent unchanged with every update.
     */
    public CommodityInventoryEditPresenter(long warehouseId, long modelId) {
        this.warehouseId = warehouseId;
        this.modelId = modelId;
    }

    public void loadDecimalLimit() {
        // 商品个数小数位 限制
        int decimalDigits = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        getView().applyDecimalLimit(decimalDigits);
    }

    public void saveLimits(String up, String down) {

        final String upperLimit;
        final String lowerLimit;
        Double doubleUpper;
        Double doubleLower;

        // An empty field is sent to the repository as null and skips the order check below.
        if (!TextUtils.isEmpty(up)) {
            doubleUpper = StringUtils.parseDouble(up.toString());
            upperLimit = up;
        } else {
            upperLimit = null;
            doubleUpper = null;
        }

        if (!TextUtils.isEmpty(down)) {
            doubleLower = StringUtils.parseDouble(down.toString());
            lowerLimit = down;
        } else {
            lowerLimit = null;
            doubleLower = null;
        }

        // Order is checked only when both sides are present and parsed. For example, upper "5"
        // with lower "10" gives 5 < 10, shows the error and saves nothing. Equal values pass.
        if (doubleUpper != null && doubleLower != null && doubleUpper < doubleLower) {
            getView().showError(ResourceHelper.getString2(R.string.kucunshangxiandiyukucunxiaxian));
        } else {

            // Results are observed on the main thread because every callback below touches views.
            // The loading indicator appears on subscription, before the update starts.
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    repository.updateLimit(warehouseId, modelId, upperLimit, lowerLimit);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            // This runs after success, error or disposal, so the loading indicator
                            // shown in doOnSubscribe is removed in each case.
                            CommodityInventoryEditPresenter.this.getView().hideLoading2();
                        }
                    })
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            CommodityInventoryEditPresenter.this.getView().showLoading3();
                        }
                    })
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            // The result must be set before finish so the caller sees RESULT_OK
                            // with the entered texts.
                            CommodityInventoryEditPresenter.this.getView().finishWithResult();
                            CommodityInventoryEditPresenter.this.getView().finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An update error is shown with its message and the screen stays open
                            // for another try.
                            CommodityInventoryEditPresenter.this.getView().showError(throwable.getMessage());
                        }
                    });
        }
    }
}
