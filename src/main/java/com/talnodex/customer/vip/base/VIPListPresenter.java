/*
 * Loads the VIP customer list in pages of 10 for VipListView, using the current sort id and page
 * number. reload, loadNextPage, refresh and changeSort adjust page or sort and then call
 * requestPage. requestPage fetches on the io scheduler and delivers on the main thread. Results
 * either replace or extend the list, and empty pages or errors step page back.
 */
package com.talnodex.customer.vip.base;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.fromcrm.data.DelegatingCrmCustomerApi;
import com.talnodex.customer.fromcrm.data.sort.CrmSortModes;
import com.talnodex.fromcrm.factory.SourceFactory;
import com.talnodex.fromcrm.sort.SortItem;
import com.talnodex.homepage.data.entity.CrmCustomer;
import com.talnodex.customer.vip.view.VipListView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VIPListPresenter extends DisposablePresenter<VipListView> {
    private DelegatingCrmCustomerApi repository;
    /**
     * Starts at 1. An empty later page or a failed later page moves it back, so the next load-more
     * asks for the same number again.
     */
    private int page = 1;//当前页码
    /**
     * Initial sort id, replaced only by changeSort.
     */
    private int sortId = 3;

    public VIPListPresenter(VipListView view) {
        super(view);
        repository = SourceFactory.create();
    }

    public void reload() {
        requestPage(false);
    }

    public void loadNextPage() {
        // Increments before requesting; e.g. page 2 becomes 3, and if page 3 comes back empty it
        // drops back to 2.
        page++;
        requestPage(false);
    }

    public void refresh() {
        // Passing true makes the subscribe step call setLoading(true).
        page = 1;
        requestPage(true);
    }

    public void changeSort(SortItem item) {
        int id = item.getSortId();
        // A repeated sort choice does nothing; a new one resets to page 1 so the result replaces
        // the list.
        if (sortId != id) {
            sortId = id;
            page = 1;
            reload();
        }
    }

    public List<SortItem> getSortItems() {
        return CrmSortModes.buildSortModes();
    }

    private void requestPage(boolean isRefresh) {
        // Requests page number page of sortId with 10 items. The subscription is not passed to
        // addDisposable.
        repository.fetchCustomersByOrder(sortId, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(createLoadingConsumer(isRefresh))
                .subscribe(new Consumer<List<CrmCustomer>>() {
                    @Override
                    public void accept(List<CrmCustomer> data) throws Exception {
                        VipListView vipListView = getView();
                        if (vipListView != null) {
                            resetLoadingState();
                            if (data != null) {
                                // Reads the page field when the result arrives, not when the
                                // request was made. Page 1 replaces the list, any other page
                                // appends.
                                if (page == 1) {
                                    vipListView.setItems(data);
                                } else {
                                    vipListView.addItems(data);
                                }
                                // Empty later page: the empty list has already been appended, then
                                // page steps back and a no-more-data toast appears. A null list is
                                // ignored and leaves page unchanged.
                                if (CollectionUtils.isEmpty(data) && page > 1) {
                                    page--;
                                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.meiyougengduoshuju));
                                }
                            }
                        }
                    }
                }, createErrorConsumer());
    }

    private Consumer<Disposable> createLoadingConsumer(final boolean isRefresh) {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                VipListView vipListView = getView();
                if (vipListView != null) {
                    // Only refreshes show the loading state at subscribe time; reload and
                    // load-more do not.
                    if (isRefresh) {
                        vipListView.setLoading(true);
                    }
                }
            }
        };
    }

    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                VipListView vipListView = getView();
                if (vipListView != null) {
                    resetLoadingState();
                    vipListView.showMessage(throwable.getMessage());
                    // A failed page 1 stays at 1; a failed later page steps back so it is asked
                    // for again.
                    if (page > 1) {
                        page--;
                    }
                }
            }
        };
    }

    /**
     * Called on both success and error so that every loading indicator ends, whatever started it.
     */
    private void resetLoadingState() {
        VipListView vipListView = getView();
        if (vipListView != null) {
            vipListView.hideLoading();
            vipListView.setLoading(false);
            vipListView.setRefreshing(false);
            vipListView.finishRefresh();
        }
    }

}
