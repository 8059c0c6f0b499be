/*
 * Runs a two-state attribution choice on a PerformanceAttributionView. loadBelongTo fetches a
 * BelongConfig and marks either the first-contact or the personal option, and setBelongToNone and
 * setBelongToOthers switch between those two states. The fetched config is kept in orderBelongTo
 * and shared by all three methods, so a switch does nothing until a load has succeeded. Service
 * calls run on the cached thread pool, and every view or toast update is posted to the main
 * thread. Each switch updates the view and the local config first, then sends the request, and
 * puts back the old belong value and selection if the request fails.
 */
package com.talnodex.commodity.presenter;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.base.ThreadPools;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.BelongConfig;
import com.talnodex.commodity.util.PermissionUtil;
import com.talnodex.commodity.view.PerformanceAttributionView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.ResUtil;
import com.talnodex.mgm.jdy.R;

public class CommodityBelongToPresenter
        extends BasePresenter<PerformanceAttributionView>
        implements PerformanceAttributionView.PerformanceAttributionPresenter {
    /**
     * Created once in the constructor as a CommerceApiProxy, and used by every method for the
     * getGroup and removeGroup requests.
     */
    private CommerceApi belongToService;
    /**
     * Null until getGroup succeeds in loadBelongTo. The switch methods read this same object,
     * change its belong value and pass it to removeGroup.
     */
    private BelongConfig orderBelongTo;

    /**
     * The view is attached before the service is created, so getView is usable by any method
     * called after construction.
     */
    public CommodityBelongToPresenter(PerformanceAttributionView view) {
        attachView(view);
        belongToService = new CommerceApiProxy();
    }

    @Override
    public void loadBelongTo() {
        // The loading indicator is posted before the background work starts, and both callback
        // paths hide it again.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                belongToService.getGroup(new DataCallback<BelongConfig>() {
                    @Override
                    public void onSuccess(final BelongConfig belongConfig) {
                        // Stored before the UI post, so a switch made right after this callback
                        // already sees the config. A failed load leaves any config stored earlier
                        // in place.
                        orderBelongTo = belongConfig;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // A config in the no-attribution state maps to the first-contact
                                // option, and any other state maps to the personal option.
                                if (belongConfig.isBelongToNone()) {
                                    getView().showFirstContactSelected();
                                } else {
                                    getView().showPersonalSelected();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // On failure only the message is shown; the current selection is
                                // left as it was.
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setBelongToNone() {
        // The permission is checked before the state, so a user without permission gets the toast
        // even when nothing would change.
        if (!PermissionUtil.hasPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResUtil.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }

        // Not loaded yet or already in the requested state: no request is sent and no loading
        // indicator appears.
        if (orderBelongTo == null || orderBelongTo.isBelongToNone()) {
            return;
        }

        // The first-contact option is shown as selected, with the loading indicator, before the
        // server replies.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
                getView().showFirstContactSelected();
            }
        });
        // "1" = no attribution, "2" = attributed; reverted on failure
        orderBelongTo.setBelong("1");
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The request carries the whole shared config, which already holds belong "1" at
                // this point.
                belongToService.removeGroup(orderBelongTo, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showFirstContactSelected();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        // Puts "2" back on the shared config, then reselects the personal option,
                        // so the local state and the view both match what they were before the
                        // switch.
                        orderBelongTo.setBelong("2");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showPersonalSelected();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setBelongToOthers() {
        if (!PermissionUtil.hasPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResUtil.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }

        // Runs only when the config is loaded and is in the no-attribution state. Otherwise it
        // returns without posting anything.
        if (orderBelongTo == null || !orderBelongTo.isBelongToNone()) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
                getView().showPersonalSelected();
            }
        });
        // Set to "2" before the request, the reverse of setBelongToNone. A failure sets it back to
        // "1".
        orderBelongTo.setBelong("2");
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The request carries the shared config, which now holds belong "2".
                belongToService.removeGroup(orderBelongTo, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showPersonalSelected();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        // Restores the no-attribution state locally before the UI post. The post
                        // then reselects the first-contact option, so the view matches the
                        // reverted config.
                        orderBelongTo.setBelong("1");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showFirstContactSelected();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }
}
