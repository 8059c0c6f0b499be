/*
 * Loads and saves the warehouse rule settings through the composite repository using RxJava. The
 * repository call runs on the io scheduler, and the result is delivered on the Android main
 * thread. Both operations show the loading indicator first. They share one error handler that
 * toasts the exception message and hides the indicator. A successful save closes the screen.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.setting;

import android.support.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.CompositeWarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.local.EmptyWarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.remote.HttpWarehouseApi;

public class WarehouseSettingPresenter extends BasePresenter<WarehouseSettingView> {
  private CompositeWarehouseApi warehouseRepository;

  public WarehouseSettingPresenter() {
    warehouseRepository = CompositeWarehouseApi
        .of(new EmptyWarehouseApi(), new HttpWarehouseApi());
  }

  /**
   * Completable.fromAction sends any exception thrown by saveSettings to the error consumer.
   * Completion hides the loading indicator and then finishes the view.
   */
  public void saveSetting(final WarehouseRuleConfig setting) {
    getView().showLoading3();
    Completable
        .fromAction(new Action() {
          @Override
          public void run() throws Exception {
            warehouseRepository.saveSettings(setting);
          }
        })
        .subscribeOn(Schedulers.io())   //指定 subscribe() 发生在 IO 线程
        .observeOn(AndroidSchedulers.mainThread())    //指定 Subscriber 的回调发生在主线程
        .subscribe(new Action() {
          @Override
          public void run() throws Exception {
            getView().hideLoading();
            getView().finish();
          }
        }, createErrorConsumer());
  }

  @NonNull
  private Consumer<Throwable> createErrorConsumer() {
    return new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        getView().showToast3(throwable.getMessage());
        getView().hideLoading();
      }
    };
  }

  /**
   * Observable.fromCallable emits the fetched config as a single item. A null return from
   * fetchSettings reaches the error consumer instead of showSetting, because RxJava 2 does not
   * emit null items.
   */
  public void loadSetting() {
    getView().showLoading3();
    Observable.fromCallable(new Callable<WarehouseRuleConfig>() {
      @Override
      public WarehouseRuleConfig call() throws Exception {
        return warehouseRepository.fetchSettings();
      }
    })
        .subscribeOn(Schedulers.io())   //指定 subscribe() 发生在 IO 线程
        .observeOn(AndroidSchedulers.mainThread())    //指定 Subscriber 的回调发生在主线程
        .subscribe(new Consumer<WarehouseRuleConfig>() {
          @Override
          public void accept(WarehouseRuleConfig warehouseRuleConfig) throws Exception {
            getView().hideLoading();
            getView().showSetting(warehouseRuleConfig);
          }
        }, createErrorConsumer());
  }
}
