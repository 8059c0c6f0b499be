/*
 * Pages inventory search results for the list fragment. Three entry points share the items list,
 * currentPage and hasMore. refresh3 clears the list first and shows loading, then the empty state
 * or data. refresh fetches the first page and replaces the list only when results arrive, and
 * loadMore fetches currentPage and appends. Each request runs on an I/O thread, wraps every
 * StockItem in a DataItem and updates the view on the main thread through appendItems, which
 * advances the page and recomputes hasMore. Failures go to one shared error handler.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.search;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.datasource.StockApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.datasource.StockApiImpl;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockPage;
import com.talnodex.util.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CommodityInventorySearchPresenter extends BasePresenter<DataListContract.DataListView>
        implements DataListContract.ListPresenter {

    /**
     * First page number, and the page that refresh and refresh3 request.
     */
    private int pageIndex;

    private int pageSize;

    /**
     * Rows accumulated across pages. The same list instance is cleared, refilled and handed to
     * showData.
     */
    private final List<DataItem> items;

    /**
     * Null until setKeyword is called, and passed to the search unchanged.
     */
    private String keyword;

    /**
     * The page number the next loadMore will request.
     */
    private int currentPage;
    private boolean hasMore;

    private StockApi repository = new StockApiImpl();

    private final boolean isEach;

    public CommodityInventorySearchPresenter(int pageIndex, int pageSize, boolean isEach) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        items = new ArrayList<>();

        this.isEach = isEach;

        // Starts with currentPage on the first page and an empty list, before any request.
        resetPaging();
    }

    private void resetPaging() {
        currentPage = pageIndex;
        items.clear();
    }

    public void refresh3() {
        // Rows are cleared before the request, so an empty first page ends in showEmpty.
        resetPaging();
        getView().showLoading();
        Observable.fromCallable(new Callable<StockPage>() {
            @Override
            public StockPage call() throws Exception {
                return loadPage();
            }

            public StockPage loadPage() throws Exception {
                return repository.searchInventory(keyword, isEach, pageIndex, pageSize);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StockPage>() {
                    @Override
                    public void accept(StockPage page) throws Exception {
                        List<DataItem> itemList = CollectionUtils.transform(page.getResult(), new CollectionUtils.Converter<StockItem, DataItem>() {
                            @Override
                            public DataItem convert(int index, StockItem obj) {
                                return new DataItem(null, null, obj);
                            }
                        });

                        appendItems(itemList);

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
     * Shared by all three loads. It ends the loading and refresh indicators and reports the
     * message both as a load error and as a toast. items and currentPage are left unchanged.
     */
    private Consumer<? super Throwable> createErrorHandler() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                CommodityInventorySearchPresenter.this.getView().hideLoading();
                CommodityInventorySearchPresenter.this.getView().stopRefresh();
                CommodityInventorySearchPresenter.this.getView().showLoading2();
                CommodityInventorySearchPresenter.this.getView().showLoadError(505, throwable.getMessage());
                CommodityInventorySearchPresenter.this.getView().showToast(throwable.getMessage());
            }
        };
    }

    @Override
    public void refresh() {
        Observable.fromCallable(new Callable<StockPage>() {
            @Override
            public StockPage call() throws Exception {
                return loadPage();
            }

            public StockPage loadPage() throws Exception {
                return repository.searchInventory(keyword, isEach, pageIndex, pageSize);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StockPage>() {
                    @Override
                    public void accept(StockPage page) throws Exception {
                        List<DataItem> itemList = CollectionUtils.transform(page.getResult(), new CollectionUtils.Converter<StockItem, DataItem>() {
                            @Override
                            public DataItem convert(int index, StockItem obj) {
                                return new DataItem(null, null, obj);
                            }
                        });

                        // The reset happens only after the response arrives. The old rows stay on
                        // screen during the refresh, and a failed refresh keeps them.
                        resetPaging();

                        appendItems(itemList);

                        getView().stopRefresh();
                        getView().setRefreshing(hasMore);
                        getView().showData(items);
                    }
                }, createErrorHandler());
    }

    @Override
    public void loadMore() {
        Observable.fromCallable(new Callable<StockPage>() {
            @Override
            public StockPage call() throws Exception {
                return loadPage();
            }

            public StockPage loadPage() throws Exception {
                // This uses currentPage, not pageIndex. After the first page has loaded,
                // currentPage is 2, so this asks for page 2 and then moves on to 3.
                return repository.searchInventory(keyword, isEach, currentPage, pageSize);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StockPage>() {
                    @Override
                    public void accept(StockPage page) throws Exception {
                        List<DataItem> itemList = CollectionUtils.transform(page.getResult(), new CollectionUtils.Converter<StockItem, DataItem>() {
                            @Override
                            public DataItem convert(int index, StockItem obj) {
                                return new DataItem(null, null, obj);
                            }
                        });

                        appendItems(itemList);

                        getView().stopRefresh();
                        getView().showLoading2();
                        getView().setRefreshing(hasMore);
                        getView().showData(items);
                    }
                }, createErrorHandler());
    }

    private void appendItems(List<DataItem> itemList) {
        // The page counter advances even for an empty page. With pageSize 30, a page of 30 rows
        // sets hasMore to true and a page of 12 sets it to false.
        currentPage = currentPage + 1;
        // A null list adds nothing.
        if (itemList != null)
            items.addAll(itemList);
        hasMore = CollectionUtils.size(itemList) >= pageSize;
    }

    /**
     * The keyword only takes effect on the next load. The activity calls refresh3 right after
     * setting it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
