/*
 * Loads pages of inventory from StockApi on an IO thread and hands the results to the list view,
 * and to the fragment's summary, on the main thread. The three load paths share currentPage, items
 * and hasMore. refresh2 and refresh restart from the first page, loadMore fetches the page after
 * the last one loaded, and appendItems advances the page and grows the list after each success.
 * Every request reads the query, sort order and status filter, so these must be set before
 * loading. setFragment must also be called before any response arrives.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.CommodityInventorySort;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockFilter;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockPage;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.datasource.StockApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.datasource.StockApiImpl;
import com.talnodex.util.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 包名: com.talnodex.purchase_sale_stock.warehouse_manage.commodity
 */

public class CommodityInventoryPresenter extends BasePresenter<DataListContract.DataListView> implements DataListContract.ListPresenter {
    /**
     * Receives showSummary for every loaded page, so it must be set through setFragment first.
     */
    private CommodityInventoryFragment fragment;
    /**
     * Next page number to request; it starts at offset and increases by one for each successful
     * load.
     */
    private int currentPage;
    private final List<DataItem> items;
    /**
     * True when the last page came back full, meaning more rows may follow.
     */
    private boolean hasMore;
    private StockFilter query;
    /**
     * Only whether this equals 0 matters, because that boolean is what gets passed to
     * queryInventory.
     */
    private int statusFilter;
    private CommodityInventorySort sortOrder;
    private int pageSize;
    /**
     * Page number of the first page. With the default constructor it is 0, so loads request page
     * 0, then 1, 2 and so on.
     */
    private int offset;
    private StockApi dataSource = new StockApiImpl();

    public CommodityInventoryPresenter(int offset, int pageSize) {
        this.offset = offset;
        this.pageSize = pageSize;
        this.items = new ArrayList<>();
        resetPaging();
    }

    public CommodityInventoryPresenter() {
        // Defaults to first page 0 and 30 rows per page.
        this(0, 30);
    }

    @Override
    public void attachView(DataListContract.DataListView view) {
        super.attachView(view);
    }

    public void setFragment(CommodityInventoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Restarts paging, so the next appendItems moves currentPage from offset to offset + 1.
     */
    private void resetPaging() {
        currentPage = offset;
        items.clear();
    }

    /**
     * Full reload with a loading indicator. The list is cleared before the request, so it stays
     * empty if the request fails. An empty result shows the empty state instead of the list.
     */
    public void refresh2() {
        resetPaging();
        getView().showLoading();
        Observable.fromCallable(new Callable<StockPage>() {
            @Override
            public StockPage call() throws Exception {
                // Always requests the first page (offset), regardless of how many pages have been
                // loaded.
                return dataSource.queryInventory(offset, pageSize, statusFilter==0, query, sortOrder);
            }
        })
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<StockPage>() {
            @Override
            public void accept(StockPage page) throws Exception {
                List<DataItem> data = CollectionUtils.convert(page.getResult(), new CollectionUtils.Converter<StockItem, DataItem>() {
                    @Override
                    public DataItem convert(int index, StockItem remote) {
                        return toDataItem(index, remote);
                    }
                    private DataItem toDataItem(int index, StockItem p) {
                        return new DataItem(null, null, p);
                    }
                });
                appendItems(data);
                fragment.showSummary(page);
                getView().hideLoading();
                getView().setLoadMoreEnabled(!hasMore);
                if (CollectionUtils.isEmpty(items)) {
                    getView().showEmpty();
                } else {
                    getView().showData(items);
                }
            }
        }, createErrorHandler());
    }

    /**
     * Shared by all three loads. It ends the loading and refresh indicators and reports the error
     * message both as a load error with code 505 and as a toast.
     */
    private Consumer<? super Throwable> createErrorHandler() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                getView().hideLoading();
                getView().stopRefresh();
                getView().showLoading2();
                getView().showLoadError(505, e.getMessage());
                getView().showToast(e.getMessage());
            }
        };
    }

    /**
     * Pull-to-refresh variant. Unlike refresh2, it clears the old items only after a successful
     * response, so they stay on screen if the request fails.
     */
    @Override
    public void refresh() {
        Observable.fromCallable(new Callable<StockPage>() {
            @Override
            public StockPage call() throws Exception {
                return dataSource.queryInventory(offset, pageSize, statusFilter==0, query, sortOrder);
            }
        })
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<StockPage>() {
            @Override
            public void accept(StockPage page) throws Exception {
                List<DataItem> data = CollectionUtils.convert(page.getResult(), new CollectionUtils.Converter<StockItem, DataItem>() {
                    @Override
                    public DataItem convert(int index, StockItem remote) {
                        return toDataItem(index, remote);
                    }
                    private DataItem toDataItem(int index, StockItem p) {
                        return new DataItem(null, null, p);
                    }
                });
                // Must come before appendItems so the new first page replaces the list instead of
                // being appended to it.
                resetPaging();
                appendItems(data);
                fragment.showSummary(page);
                getView().stopRefresh();
                getView().setRefreshing(hasMore);
                getView().showData(items);
            }
        }, createErrorHandler());
    }

    /**
     * Requests currentPage, which is 1 after a refresh from offset 0; each success moves it on by
     * one.
     */
    @Override
    public void loadMore() {
        Observable.fromCallable(new Callable<StockPage>() {
            @Override
            public StockPage call() throws Exception {
                return dataSource.queryInventory(currentPage, pageSize, statusFilter==0, query, sortOrder);
            }
        })
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<StockPage>() {
            @Override
            public void accept(StockPage page) throws Exception {
                List<DataItem> data = CollectionUtils.convert(page.getResult(), new CollectionUtils.Converter<StockItem, DataItem>() {
                    @Override
                    public DataItem convert(int index, StockItem remote) {
                        return toDataItem(index, remote);
                    }
                    private DataItem toDataItem(int index, StockItem p) {
                        return new DataItem(null, null, p);
                    }
                });
                appendItems(data);
                fragment.showSummary(page);
                getView().stopRefresh();
                getView().showLoading2();
                getView().setRefreshing(hasMore);
                getView().showData(items);
            }
        }, createErrorHandler());
    }

    /**
     * Increments currentPage even when data is null, and stamps the sort column on each StockItem
     * when a sort order is set.
     */
    private void appendItems(List<DataItem> data) {
        this.currentPage++;
        if (data != null) {
            if (sortOrder != null) {
                for (DataItem item : data) {
                    StockItem p = (StockItem) item.getRaw();
                    p.setOrderColmn(sortOrder.getColumn());
                }
            }
            this.items.addAll(data);
        }
        // pageSize is the threshold: with 30, a page of 30 rows gives true and a page of 12 rows
        // gives false.
        this.hasMore = CollectionUtils.size(data) >= pageSize;
    }

    /**
     * Takes effect on the next load; items already shown are not re-filtered.
     */
    public void setQuery(StockFilter query) {
        this.query = query;
    }

    public void setSortOrder(CommodityInventorySort sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatusFilter(int statusFilter) {
        this.statusFilter = statusFilter;
    }
}
