/*
 * Stores and reads the customer list through VisitDataRepository, turning its callback API into
 * deferred Observable and Completable results. Both methods call VisitDataRepository inside
 * fromCallable or fromAction, so the work runs on the subscriber's scheduler. Anything thrown
 * there becomes an error for the subscriber, including a throw from a callback that runs on that
 * thread.
 */
package com.talnodex.account.repository;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.lib.common.sync.ResultHolder;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.schedule.VisitDataRepository;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

public class LocalCustomerDataSource implements CustomerDataSource {
    private final VisitDataRepository visitDataRepository = new VisitDataRepository();

    @Override
    public Observable<List<VisitCustomerItem2>> getCustomers() {
        return Observable.fromCallable(new Callable<List<VisitCustomerItem2>>() {
            @Override
            public List<VisitCustomerItem2> call() throws Exception {
                // The loaded list reaches the caller only through holder: the callback stores it,
                // and holder.get() is read after loadRouteList returns. If get() yields null,
                // fromCallable signals a NullPointerException instead of emitting.
                final ResultHolder<List<VisitCustomerItem2>> holder = new ResultHolder<>();
                visitDataRepository.loadRouteList(new DataCallback<List<VisitCustomerItem2>>() {
                    @Override
                    public void onSuccess(List<VisitCustomerItem2> data) {
                        holder.set(data);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        throw new RuntimeException(errMsg);
                    }
                });

                return holder.get();
            }
        });
    }

    @Override
    public Completable saveCustomers(final List<VisitCustomerItem2> customers) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // Completion is signalled when saveRoutes returns, not from onDone, which does
                // nothing.
                visitDataRepository.saveRoutes(customers, new SimpleCallback() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        throw new RuntimeException(errMsg);
                    }
                });
            }
        });
    }
}
