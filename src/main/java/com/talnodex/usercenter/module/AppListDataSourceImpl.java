/*
 * Adapts the composite repository to the data source contract. The stream fetches the remote list,
 * which the repository also caches locally, passes it through a filter and emits it as an
 * Observable on the IO scheduler.
 */
package com.talnodex.usercenter.module;

import com.talnodex.usercenter.module.convert.WorkItemConverter;
import com.talnodex.usercenter.module.entity.AppListInfo;
import com.talnodex.usercenter.module.repository.CompositeAppListRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

/**
 * 用户中心/工作台
 * <p>
 * 工作台远程数据接口实现
 */
class AppListDataSourceImpl implements AppListDataSource {

    private CompositeAppListRepository repository;

    AppListDataSourceImpl(CompositeAppListRepository repository) {
        this.repository = repository;
    }


    @Override
    public int getSourceType() {
        return 4;
    }

    @Override
    public Observable<AppListInfo> observeAppList() {
        // defer postpones the repository call until subscription, so each subscriber triggers its
        // own fetch. subscribeOn then moves that work onto an IO thread.
        return Observable.defer(new Callable<ObservableSource<AppListInfo>>() {
            @Override
            public ObservableSource<AppListInfo> call() throws Exception {
                return repository.loadAppList()
                        .map(WorkItemConverter.psiAppInfoFilter())
                        .toObservable();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

}
