/*
 * Looks up who owns a phone number off the main thread and hands the result to a callback on the
 * main thread. The synced recognition table is queried first and the employee directory second.
 * Because a Maybe delivers at most one success, a match in the recognition table is the one
 * reported. When neither lookup finds a row, nothing is emitted and the callback is never called.
 */
package com.talnodex.phonerecognize;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.PhoneRecognize;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.phonerecognize.store.PhoneRecognizeStore;
import com.talnodex.util.CollectionUtils;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeObserver;

import java.util.List;

/**
 * 手机识别器
 */
public class PhoneRecognizer {


    /**
     * 识别手机号
     *
     * @param phoneNumber 待识别号码
     * @param callback 结果回调
     */
    public static void recognize(final String phoneNumber, final DataCallback<PhoneRecognizeEntity> callback) {

        // The body runs on an io scheduler thread because both lookups read the local database.
        // Only the first row of each result list is used.
        Maybe.create((MaybeOnSubscribe<Object>) emitter -> {
                //优先查询号码识别的内容
                PhoneRecognizeStore phoneRecognizeStore = new PhoneRecognizeStore();
                List<PhoneRecognize> phoneRecognizeList = phoneRecognizeStore.queryByPhone(phoneNumber);
                if (!CollectionUtils.isEmpty(phoneRecognizeList)){
                    PhoneRecognize phoneRecognize = phoneRecognizeList.get(0);
                    PhoneRecognizeEntity phoneRecognizeEntity = PhoneRecognizeEntity.fromRecord(phoneRecognize);
                    emitter.onSuccess(phoneRecognizeEntity);
                    emitter.onComplete();
                }

                //根据员工电话查询
                List<Employee> employeeList = DepartmentProviderFactory.createEmployeeRepository().getEmployeesByPhone(phoneNumber);
                if (!CollectionUtils.isEmpty(employeeList)){
                    Employee employee = employeeList.get(0);
                    PhoneRecognizeEntity phoneRecognizeEntity = PhoneRecognizeEntity.fromEmployee(employee);
                    emitter.onSuccess(phoneRecognizeEntity);
                    emitter.onComplete();
                }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver() {
                    // Kept from onSubscribe so the subscription can be disposed once a result has
                    // been delivered or the source completes.
                    io.reactivex.disposables.Disposable disposable;

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        deliver((PhoneRecognizeEntity) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Invokes the caller's callback before disposing, so the callback runs on the
                    // main thread chosen by observeOn.
                    void deliver(PhoneRecognizeEntity entity){
                        callback.onSuccess(entity);
                        if (!disposable.isDisposed()){
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!disposable.isDisposed()){
                            disposable.dispose();
                        }
                    }
                });
    }

}
