/*
 * Presenter that drives the workbench screen through an AppListView. loadAppList fetches the list
 * through the composite repository, which caches it locally. It narrows the list with a filter,
 * converts each AppInfo to a WorkItem and shows the result on the main thread. On any error it
 * shows a built-in default list picked by product type. saveAppList goes the other way: it
 * converts WorkItems back to AppInfo, wraps them in an AppListInfo, saves it remotely and then
 * locally, and reports completion or the error message to the view. Both flows show a loading
 * dialog when subscribed and dismiss it on success or error.
 */
package com.talnodex.usercenter.module;

import android.support.annotation.NonNull;

import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.usercenter.module.convert.WorkItemConverter;
import com.talnodex.usercenter.module.entity.AppInfo;
import com.talnodex.usercenter.module.entity.AppListInfo;
import com.talnodex.usercenter.module.repository.CompositeAppListRepository;
import com.talnodex.util.ProductUtils;
import com.talnodex.work.entity.WorkItem;
import com.talnodex.work.items.WorkItemProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 用户中心/工作台
 * <p>
 * Presenter加载工作台数据
 */
class AppListPresenter extends WeakViewPresenter<AppListView> {

    private CompositeAppListRepository repository;

    AppListPresenter(CompositeAppListRepository repository) {
        this.repository = repository;
    }

    public void loadAppList() {
        // The chain has no subscribeOn, so subscription, and with it the remote request, begins on
        // the calling thread. observeOn only moves delivery of results to the main thread.
        repository.loadAppList().map(new Function<AppListInfo, List<AppInfo>>() {
            @Override
            public List<AppInfo> apply(AppListInfo appListInfo) throws Exception {
                return appListInfo.getAppInfo();
            }
        }).map(WorkItemConverter.commonItemFilter())
                .map(new Function<List<AppInfo>, List<WorkItem>>() {
                    // Each AppInfo maps to exactly one WorkItem in the same order. An empty
                    // filtered list therefore reaches the success path and renders an empty
                    // screen; the default list is used only on error.
                    @Override
                    public List<WorkItem> apply(@NonNull List<AppInfo> appInfoList) throws Exception {
                        List<WorkItem> workItemList = new ArrayList<>(appInfoList.size());
                        for (AppInfo appInfo : appInfoList) {
                            workItemList.add(WorkItemConverter.toWorkItem(appInfo));
                        }
                        return workItemList;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // doOnSubscribe sits after observeOn but runs at subscription time on the
                    // subscribing thread, so the dialog appears before the request is posted.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoadingDialog();
                    }
                })
                .subscribe(new Consumer<List<WorkItem>>() {
                    @Override
                    public void accept(List<WorkItem> list) throws Exception {
                        getView().dismissLoadingDialog();
                        getView().showAppList(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 加载失败时按产品类型使用默认工作台
                        List<WorkItem> workItemList;
                        // Any error on the chain lands here: an onFailure from the HTTP client, a
                        // response whose success flag is false, a failed local cache write, or an
                        // exception from the filter or conversion. When isWqProduct holds,
                        // customer items are used; when isCrmProduct holds, the "me" items are
                        // used; otherwise the main items are used.
                        if (ProductUtils.isWqProduct()) {
                            workItemList = WorkItemProvider.getInstance().getCustomerItems();
                        } else if (ProductUtils.isCrmProduct()) {
                            workItemList = WorkItemProvider.getInstance().getMeItems();
                        } else {
                            workItemList = WorkItemProvider.getInstance().getMainItems();
                        }
                        getView().showAppList(workItemList);
                        getView().dismissLoadingDialog();
                    }
                });
    }

    /**
     * fromCallable runs the conversion lazily on the IO thread chosen by subscribeOn.
     * flatMapCompletable then hands the wrapped list to the repository, which saves it remotely
     * first and locally only after the remote save completes.
     */
    void saveAppList(final List<WorkItem> workItems) {
        Maybe.fromCallable(new Callable<List<AppInfo>>() {
            @Override
            public List<AppInfo> call() throws Exception {
                return toAppInfoList(workItems);
            }
        }).flatMapCompletable(new Function<List<AppInfo>, io.reactivex.CompletableSource>() {
            @Override
            public io.reactivex.CompletableSource apply(@NonNull List<AppInfo> appInfoList) throws Exception {
                AppListInfo appListInfo = new AppListInfo();
                appListInfo.setAppInfo(appInfoList);
                return repository.save(appListInfo);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoadingDialog();
                    }
                })
                .subscribe(new io.reactivex.functions.Action() {
                    // Reached only when both the remote and the local saves have completed. A
                    // remote failure skips the local save entirely.
                    @Override
                    public void run() throws Exception {
                        getView().dismissLoadingDialog();
                        getView().onSaved();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Conversion, remote and local failures all end here and are shown only as
                        // a toast of the throwable's message.
                        getView().dismissLoadingDialog();
                        getView().showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * One AppInfo is built per WorkItem, in the same order. An empty input yields an empty list,
     * and that empty list is still sent to the repository and saved.
     */
    private List<AppInfo> toAppInfoList(List<WorkItem> workItemList) {
        final int len = workItemList.size();
        List<AppInfo> appInfoList = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            appInfoList.add(WorkItemConverter.toFunctionItem(workItemList.get(i)));
        }
        return appInfoList;
    }

}
