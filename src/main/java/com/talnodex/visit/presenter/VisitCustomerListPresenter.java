/*
 * Presents the customers of one route whose isMark() is true as a paged list plus map markers, and
 * keeps one of them focused. onLoad fetches the route detail on the cached executor. It keeps only
 * the marked customers, gives each the route's visit order way and focuses the first, then posts
 * the list, the page position, the markers and the number of unmarked customers to the view on the
 * main thread. Later focus changes come from the pager (selectIndex) or the map (onMarkerClick),
 * and both go through setFocusIndex. Pager positions are absolute: the list size is the page
 * width, so a position splits into a page number and an offset into customers.
 */
package com.talnodex.visit.presenter;

import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CollectionUtils.CollectionFilter;
import com.talnodex.util.CollectionUtils.ItemOperator;
import com.talnodex.visit.contract.RouteCustomerContract;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.schedule.VisitDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线详情页面显示的客户列表界面
 */
public class VisitCustomerListPresenter extends BasePresenter<RouteCustomerContract.RouteCustomerView> implements RouteCustomerContract.RouteCustomerMapView {

    private final String routeId;
    private final String ownerCode;
    private final VisitDataRepository visitManager;
    /**
     * Filled by addAll on the executor thread inside onSuccess and read on the main thread by
     * every other method.
     */
    private List<VisitRouteDetail.Customer> customers;
    /**
     * Position in customers of the focused item, or -1 when nothing is focused.
     */
    private int focusIndex;
    /**
     * Passed as the page argument of toAbsoluteIndex. It starts at 1000, so with 5 customers and
     * focus 0 the first selectPage gets 5 * 1000 + 0 = 5000; selectIndex later overwrites it with
     * the page of the position the user chose.
     */
    private int pageSize;

    public VisitCustomerListPresenter(RouteCustomerContract.RouteCustomerView view, String routeId, String ownerCode) {
        attachView(view);
        this.routeId = routeId;
        this.ownerCode = ownerCode;
        visitManager = new VisitDataRepository();
        this.customers = new ArrayList<>();
        this.focusIndex = -1;
        pageSize = 1000;
    }

    @Override
    public void onLoad() {
        loadCustomers();
    }

    private void loadCustomers() {
        // Emptied before the background task starts, so the addAll in onSuccess never appends to a
        // previous load.
        customers.clear();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                /*
                * 读取路线详情数据
                */
                visitManager.loadRouteDetail(routeId, ownerCode, new DataCallback<VisitRouteDetail>() {
                    @Override
                    public void onSuccess(final VisitRouteDetail routeDetail) {
                        /*
                        * 过滤列表中的已拜访客户
                        */
                        customers.addAll((CollectionUtils.filter(routeDetail.getCustomerArray(), new CollectionFilter<VisitRouteDetail.Customer>() {

                            @Override
                            public boolean isFit(int index, VisitRouteDetail.Customer item) {
                                // Only marked customers go into customers; the unmarked ones are
                                // only counted, further down.
                                return item.isMark();
                            }
                        })));

                        // Focus starts on the first customer whenever there is one.
                        if (CollectionUtils.size(customers) > 0) {
                            focusIndex = 0;
                        } else {
                            focusIndex = -1;
                        }

                        /*
                        * 设置每个客户的拜访排序方式
                        */
                        CollectionUtils.operateAll(customers, new ItemOperator<VisitRouteDetail.Customer>() {
                            @Override
                            public void operate(VisitRouteDetail.Customer item, int index) {
                                // Every kept customer gets the same order way, taken from the
                                // route itself.
                                item.setVisitOrderWay(routeDetail.getVisitOrderWay());
                            }
                        });

                        // Built from the full customer array rather than from customers, so its
                        // size is the number of customers with isMark() false; that number goes to
                        // showNoLocationCount.
                        List<VisitRouteDetail.Customer> unmarkedList = CollectionUtils.filter(routeDetail.getCustomerArray(), new CollectionFilter<VisitRouteDetail.Customer>() {
                            @Override
                            public boolean isFit(int index, VisitRouteDetail.Customer item) {
                                return !item.isMark();
                            }
                        });

                        /*
                        * 设置第一个客户为焦点显示项
                        */
                        VisitRouteDetail.Customer focusCustomer = CollectionUtils.getItem(customers, focusIndex);
                        // The flag is set before the list is posted, so the first render already
                        // has the first customer focused.
                        if (focusCustomer != null) {
                            focusCustomer.setFocus(true);
                        }

                        // Copied into a final local so the posted Runnable can read it.
                        final int count = CollectionUtils.size(unmarkedList);

                        /*
                        * 在界面上显示数据
                        */
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setCustomers(customers);
                                // Converts the focus offset into the absolute pager position,
                                // using the page held in pageSize.
                                getView().selectPage(toAbsoluteIndex(focusIndex, pageSize));

                                getView().showMarkers(customers);

                                getView().showNoLocationCount(count);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showMessage(message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only closes the page and does not reload.
        getView().close();
    }

    /**
     * 获得焦点可见的客户
     */
    @Override
    public void onFocusedCustomer() {
        // Opens the detail only when a customer is focused and its code is not empty; otherwise
        // nothing happens.
        VisitRouteDetail.Customer focusedCustomer = CollectionUtils.getItem(customers, focusIndex);

        if (focusedCustomer != null) {
            String code = focusedCustomer.getCode();
            if (!TextUtils.isEmpty(code)) {
                getView().startDetail(code);
            }
        }
    }

    /**
     * 地图状态变化
     *
     * @param point
     * @param zoom
     */
    @Override
    public void onMapStatusChanged(MapPoint2<VisitRouteDetail.Customer> point, float zoom) {

    }

    /**
     * 标记点点击
     *
     * @param mapPoint
     */
    @Override
    public void onMarkerClick(MapPoint2 mapPoint) {
        // Only markers whose tag is a route Customer are handled; any other tag is ignored.
        if (mapPoint == null) {
            return;
        }

        Object tag = mapPoint.getTag();
        if (tag == null || !(tag instanceof VisitRouteDetail.Customer)) {
            return;
        }

        final VisitRouteDetail.Customer customer = (VisitRouteDetail.Customer) tag;
        if (!CollectionUtils.isEmpty(customers)) {
            // indexOf matches by equals and gives -1 for a customer not in the list, which
            // setFocusIndex turns into no focus.
            final int index = customers.indexOf(customer);

            // Posted to the main thread because setFocusIndex calls view methods.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    /*
                    * 设置焦点客户的位置,并显示焦点位置
                    */
                    setFocusIndex(index);
                    getView().selectPage(toAbsoluteIndex(focusIndex, pageSize));
                }
            });
        }
    }

    /**
     * Moves the focus flag. The old item loses it and is redrawn first, then the new item gets it
     * and is redrawn, and focusIndex changes only once the new item is found.
     */
    private void setFocusIndex(int position) {
        // Choosing the item that already has focus redraws nothing.
        if (focusIndex == position) {
            return;
        }

        /*
        * 取消前一焦点客户的焦点
        */
        if (focusIndex >= 0) {
            VisitRouteDetail.Customer lastFocus = CollectionUtils.getItem(customers, focusIndex);

            if (lastFocus != null) {
                lastFocus.setFocus(false);
                getView().showCustomer(lastFocus);
            }
        }

        /*
        * 设置新的焦点客户
        */
        VisitRouteDetail.Customer newFocus = CollectionUtils.getItem(customers, position);

        if (newFocus != null) {
            newFocus.setFocus(true);
            getView().showCustomer(newFocus);
            // A position with no item, for example 7 when there are 5 customers, leaves focusIndex
            // at -1 once the old focus has been cleared.
            focusIndex = position;
        } else {
            focusIndex = -1;
        }
    }

    /**
     * 人为的点击了某个条目，显示某个条目在屏幕中
     *
     * @param absIndex
     */
    @Override
    public void selectIndex(int absIndex) {
        // Splits the absolute position with the list size. With 5 customers, 5003 gives page 1000
        // and offset 3, and the page is kept for later toAbsoluteIndex calls.
        pageSize = pageOf(absIndex);
        int relIndex = pageOffset(absIndex);

        if (focusIndex == relIndex) {
            return;
        }

        setFocusIndex(relIndex);
    }

    /**
     * 计算某个页码的相对位置
     *
     * @param absIndex 绝对位置
     * @return
     */
    private int pageOffset(int absIndex) {
        // The list must not be empty: with size 0 the integer % throws ArithmeticException, and
        // the / in pageOf does the same.
        return absIndex % CollectionUtils.size(customers);
    }

    /**
     * 计算绝对位置对应的页码
     *
     * @param absIndex
     * @return
     */
    private int pageOf(int absIndex) {
        return absIndex / CollectionUtils.size(customers);
    }

    private int toAbsoluteIndex(int offset, int page) {
        // Inverse of pageOf and pageOffset: with 5 customers, page 1000 and offset 3 give 5003.
        return CollectionUtils.size(customers) * page + offset;
    }

    /**
     * 界面中设置数据为空时，通知presenter操作
     */
    @Override
    public void onEmpty() {
        // The view reports an empty data set, and the presenter only asks it to refresh the map.
        getView().refreshMap();
    }
}
