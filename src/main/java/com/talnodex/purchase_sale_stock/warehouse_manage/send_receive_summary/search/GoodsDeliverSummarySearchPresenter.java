/*
 * Runs keyword searches for the summary search screen and pushes the outcome to the attached view.
 * search builds a single-page query from the keyword and the stored filter. It passes that query
 * with fromType to a repository that combines a remote and a local source, and the callbacks post
 * view updates back to the main thread. setFilter must be called before search, or the query
 * carries a null filter.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.search;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.SummaryRepository;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.SummaryRequestCallback;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.remote.SummaryRemoteSource;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.local.SummaryLocalSource;

import java.util.List;

public class GoodsDeliverSummarySearchPresenter extends BasePresenter<GoodsSearchContract.View> {

    private SummaryRepository repository;
    private SummaryQuery.SummaryFilter filter;
    private final int fromType;

    public GoodsDeliverSummarySearchPresenter(GoodsSearchContract.View view, int fromType) {
        attachView(view);
        this.fromType = fromType;
        repository = SummaryRepository.combine(new SummaryRemoteSource(), new SummaryLocalSource());
    }

    public void search(String keyword) {
        // Loading is shown on the calling thread; both callbacks hide it again on the main thread.
        getView().showLoading();
        repository.querySummary(buildSearchRequest(keyword), new SummaryRequestCallback.SummaryCallback() {
            @Override
            public void onSuccess(SummaryResponse response) {
                handleSearchResult(response);
            }

            @Override
            public void onError(int code, final String message) {
                // Errors are dropped when no view is attached, and an empty message is replaced by
                // a fixed string resource before showError.
                if (isViewAttached()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading();
                            getView().showError(TextUtils.isEmpty(message) ? ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo) : message);
                        }
                    });

                }
            }
        }, fromType);
    }

    private void handleSearchResult(final SummaryResponse response) {
        // Items are read on the callback's thread and only the view calls are posted to the main
        // thread; a null or empty result list goes to showEmpty.
        final List<SummaryResponse.SummaryItem> items = response.getPagination().getResult();
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().hideLoading();
                if (ObjectUtils.isNotEmpty(items)) {
                    getView().showResults(items);
                } else {
                    getView().showEmpty();
                }
            }
        });
    }

    private SummaryQuery buildSearchRequest(String keyword) {
        SummaryQuery query = new SummaryQuery();
        query.setSearchText(keyword);
        query.setFilters(filter);
        // Page 1 with Integer.MAX_VALUE as the page size asks for every match in one response, so
        // the screen does no paging.
        query.setPageSize(Integer.MAX_VALUE);
        query.setPageNum(1);
        return query;
    }

    public void setFilter(SummaryQuery.SummaryFilter filter) {
        this.filter = filter;
    }
}
