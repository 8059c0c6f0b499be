/*
 * Backs the route detail screen. onLoad shows the loading state and fetches the route for
 * routeCode and ownerCode on the cached executor. It gives each customer the route's visit order
 * way off the main thread, then replaces customers and shows the detail on the main thread. Most
 * menu callbacks pass the codes or the loaded routeDetail to view navigation methods, and the ones
 * that need routeDetail do nothing until a load has succeeded. delete removes the route in the
 * background, posts an EventBus event, then shows a toast and closes the screen.
 */
package com.talnodex.visit.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CollectionUtils.ItemOperator;
import com.talnodex.visit.contract.RouteContract;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.schedule.VisitDataRepository;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线详情操作
 */
public class VisitRouteDetailPresenter extends BasePresenter<RouteContract.RouteView> implements RouteContract.RoutePresenterView {

    private final VisitDataRepository visitManager;
    private String routeCode;
    private final String ownerCode;
    /**
     * Assigned on the executor thread in onSuccess and null until a load succeeds. onShowDetail
     * and onShowMap check it for null.
     */
    private VisitRouteDetail routeDetail;
    /**
     * Cleared when a load starts and refilled on the main thread when the load succeeds.
     * onCustomerClick reads positions from it.
     */
    private List<VisitRouteDetail.Customer> customers;
    private boolean pendingReload;

    public VisitRouteDetailPresenter(RouteContract.RouteView view, String routeCode, String userCode) {
        attachView(view);
        this.visitManager = new VisitDataRepository();
        this.routeCode = routeCode;
        this.ownerCode = userCode;

        this.customers = new ArrayList<>();
        this.pendingReload = false;
    }

    @Override
    public void onLoad() {
        loadRouteDetail(routeCode, ownerCode);
    }

    @Override
    public void onShowLoading() {
        getView().closeActivity();
    }

    @Override
    public void onShowContent() {
        getView().showMoreMenu();
    }

    /**
     * 编辑路线
     */
    @Override
    public void onEdit() {
        getView().saveRoute(routeCode, ownerCode);
    }

    @Override
    public void onShowDetail() {
        if (routeDetail != null) {
            getView().editSchedule(routeDetail);
        }
    }

    /**
     * 添加客户
     */
    @Override
    public void onAdd() {
        getView().updateRoute(routeCode, ownerCode);
    }

    @Override
    public void onShowMap() {
        if (routeDetail != null) {
            getView().newVisit(routeDetail);
        }
    }

    @Override
    public void onDetailRefresh() {
        getView().confirmDelete();
    }

    /**
     * 客户点击事件
     *
     * @param position
     */
    @Override
    public void onCustomerClick(int position) {
        // An out-of-range position or an empty code opens nothing.
        VisitRouteDetail.Customer customer = CollectionUtils.getItem(customers, position);
        if (customer != null) {
            String customerCode = customer.getCode();
            if (!TextUtils.isEmpty(customerCode)) {
                getView().openCustomerDetail(customerCode);
            }
        }
    }

    /**
     * 删除路线
     */
    @Override
    public void delete() {
        // The loading state is shown before the background delete. A failure shows a fixed string
        // resource rather than the server message.
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitManager.deleteRoute(routeCode, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // The event is posted from the callback's thread, before the switch to the
                        // main thread.
                        EventBusObject eventBusObject = new EventBusObject();
                        eventBusObject.setType(1015);
                        EventBus.getDefault().post(eventBusObject);

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(ResourceHelper.getString2(R.string.shanchuchenggong));
                                // After a successful delete the page closes, as in
                                // handleEvent.
                                getView().closeActivity();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(ResourceHelper.getString2(R.string.shanchushibai));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 响应事件
     *
     * @param ev
     */
    @Override
    public void handleEvent(EventBusObject ev) {
        if (ev == null) {
            return;
        }

        // Any non-null event closes the page, whatever its type.
        getView().closeActivity();
    }

    private void loadRouteDetail(final String routeCode, final String ownerCode) {
        getView().showLoading();

        // Cleared at once so that clicks during the load find no customers.
        customers.clear();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitManager.loadRouteDetail(routeCode, ownerCode, new DataCallback<VisitRouteDetail>() {
                    @Override
                    public void onSuccess(final VisitRouteDetail data) {
                        // Set before the loop below, which reads the visit order way from this
                        // field.
                        routeDetail = data;

                        // Filled off the main thread in a separate list, so customers changes only
                        // on the main thread.
                        final List<VisitRouteDetail.Customer> loaded = new ArrayList<>();
                        loaded.addAll(data.getCustomerArray());

                        CollectionUtils.operateAll(loaded, new ItemOperator<VisitRouteDetail.Customer>() {
                            @Override
                            public void operate(VisitRouteDetail.Customer item, int index) {
                                item.setVisitOrderWay(routeDetail.getVisitOrderWay());
                            }
                        });

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared again before addAll so that overlapping loads do not add
                                // the same customers twice.
                                customers.clear();
                                customers.addAll(loaded);
                                getView().hideLoading();
                                getView().showRouteDetail(data);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // A failed load hides the loading state, then shows the message
                                // through showErrorAndExit.
                                getView().showErrorAndExit(message);
                            }
                        });
                    }
                });
            }
        });
    }
}
