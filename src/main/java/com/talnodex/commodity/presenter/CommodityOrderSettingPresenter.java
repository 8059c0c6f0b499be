/*
 * Runs an order-settings screen whose state is held in one OrderSetting object. loadSettings
 * issues six service calls on a background thread, and their callbacks fill four boolean flags,
 * the minimum amount and the attribution config into that object before it is posted to the view.
 * Each toggle first checks the permission, then flips a field, sends the new value and restores
 * the old value on failure. setMinimumAmountLimit does the same for the amount, but with no
 * permission check. The navigation methods only post view calls to the main thread.
 * minimumAmountSetting links loadSettings to toggleMinimumAmountLimitEnable, which uses it to ask
 * for an amount once.
 */
package com.talnodex.commodity.presenter;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.base.ThreadPools;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.BelongConfig;
import com.talnodex.commodity.entity.MinAmountSettings;
import com.talnodex.commodity.entity.OrderSetting;
import com.talnodex.commodity.entity.OrderSettingConfig;
import com.talnodex.commodity.util.PermissionUtil;
import com.talnodex.commodity.view.OrderSettingManagementView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.ResUtil;
import com.talnodex.mgm.jdy.R;

public class CommodityOrderSettingPresenter
        extends BasePresenter<OrderSettingManagementView>
        implements OrderSettingManagementView.Presenter {
    /**
     * Created once in the constructor as a CommerceApiProxy. Every load, toggle and amount change
     * goes through it.
     */
    private CommerceApi orderSettingService;
    /**
     * Created empty in the constructor and filled field by field by the loadSettings callbacks.
     * Every toggle reads the current value of its field from here to work out the new one.
     */
    private OrderSetting orderSetting;
    /**
     * Set only by a successful getFilter in loadSettings, and null until then.
     * toggleMinimumAmountLimitEnable reads its noValue flag, so that toggle only prompts for an
     * amount once the load has completed.
     */
    private MinAmountSettings minimumAmountSetting;

    public CommodityOrderSettingPresenter(OrderSettingManagementView view) {
        attachView(view);
        orderSettingService = new CommerceApiProxy();
        orderSetting = new OrderSettingConfig();
    }

    @Override
    public void loadSettings() {
        // The loading indicator is shown before any request is made. It is hidden by the single
        // post at the end of the background task, not by the individual callbacks.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The canEdit result is stored as the special-order flag, the same flag
                // toggleSpecialOrderEnable later flips. On failure only a toast appears and the
                // field keeps whatever value it had.
                orderSettingService.canEdit(new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean hasPermission) {
                        orderSetting.setSpecialOrderEnable(hasPermission);
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });

                // The canDelete result becomes the order-approval flag, which
                // toggleOrderApprovalEnable flips.
                orderSettingService.canDelete(new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean has) {
                        orderSetting.setOrderApprovalEnable(has);
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });

                // The canExport result becomes the required-delivery-date flag, which
                // toggleRequiredDeliveryDateEnable flips.
                orderSettingService.canExport(new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean show) {
                        orderSetting.setRequiredDeliveryDateEnable(show);
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });

                // The canImport result becomes the customer-return flag, which
                // toggleOrderPermitCustomerReturn flips.
                orderSettingService.canImport(new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean permit) {
                        orderSetting.setOrderPermitCustomerReturn(permit);
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });

                // The getFilter result supplies both the enable flag and the amount of the
                // minimum-amount limit, and it is the only place minimumAmountSetting is set.
                orderSettingService.getFilter(new DataCallback<MinAmountSettings>() {
                    @Override
                    public void onSuccess(MinAmountSettings minAmount) {
                        // The whole object is kept so that toggleMinimumAmountLimitEnable can
                        // later read and clear its noValue flag.
                        minimumAmountSetting = minAmount;
                        orderSetting.setMinimumAmountLimitEnable(minAmount.isMinAmountOpen());
                        // The value from getMinAmount is passed through Float.valueOf and stored
                        // as the limit. showMinOrderMoneyInput and setMinOrderMoneyText later show
                        // that limit.
                        orderSetting.setMinimumAmountLimit(Float.valueOf(minAmount.getMinAmount()));
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });

                // The getGroup result is stored as the attribution config. refreshOrderBelongTo
                // later replaces it with a fresh fetch.
                orderSettingService.getGroup(new DataCallback<BelongConfig>() {
                    @Override
                    public void onSuccess(BelongConfig belongConfig) {
                        orderSetting.setOrderBelongTo(belongConfig);
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });

                // Posted after all six service calls have been made, with no check of their
                // results. The view receives orderSetting holding whatever fields those callbacks
                // have set by then.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        getView().showOrderSettingConfig(orderSetting);
                    }
                });

                // The switches are dimmed after the config is shown. Each toggle still checks the
                // permission again when it is called, and refuses with a toast.
                if (!PermissionUtil.hasPermission()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().dimSwitches();
                        }
                    });
                }
            }
        });
    }

    /**
     * Every toggle follows the same pattern. Without permission, it refuses. Otherwise it flips
     * the local flag, sends the new value, and on failure restores the value it replaced.
     */
    @Override
    public void toggleSpecialOrderEnable() {
        if (!PermissionUtil.hasPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResUtil.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }

        // Example: if the flag is false, specialOrderEnable becomes true, is stored now and is the
        // value sent. On failure, !specialOrderEnable, which is false, is written back.
        final boolean specialOrderEnable = !orderSetting.isSpecialOrderEnable();
        orderSetting.setSpecialOrderEnable(specialOrderEnable);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The request carries the captured new value, not a fresh read of orderSetting.
                orderSettingService.setAllowNegativeStock(specialOrderEnable, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // The checked state is read from orderSetting when the reply
                                // arrives, rather than from the captured value.
                                getView().setSpecialOrderChecked(orderSetting.isSpecialOrderEnable());
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        // Undone by restoring the value this toggle replaced. The revert happens
                        // before the UI post, so the flag is already back when the toast appears.
                        orderSetting.setSpecialOrderEnable(!specialOrderEnable);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void toggleOrderApprovalEnable() {
        if (!PermissionUtil.hasPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResUtil.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }

        // Same flip-store-send pattern as toggleSpecialOrderEnable, applied to the order-approval
        // flag.
        final boolean orderApprovalEnable = !orderSetting.isOrderApprovalEnable();
        orderSetting.setOrderApprovalEnable(orderApprovalEnable);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The captured new order-approval value is what setAllowZeroPrice sends.
                orderSettingService.setAllowZeroPrice(orderApprovalEnable, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // The checkbox is set from the stored field, which holds the new
                                // value at this point unless another call has changed it.
                                getView().setOrderApprovalChecked(orderSetting.isOrderApprovalEnable());
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        // Restores the value this toggle replaced, before the UI post hides the
                        // indicator and shows the message.
                        orderSetting.setOrderApprovalEnable(!orderApprovalEnable);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void toggleRequiredDeliveryDateEnable() {
        if (!PermissionUtil.hasPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResUtil.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }

        // Same pattern, applied to the required-delivery-date flag.
        final boolean requiredDeliveryDateEnable = !orderSetting.isRequiredDeliveryDateEnable();
        orderSetting.setRequiredDeliveryDateEnable(requiredDeliveryDateEnable);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The captured new delivery-date value is what setShowImages sends.
                orderSettingService.setShowImages(requiredDeliveryDateEnable, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // Reads the flag back from orderSetting to set the delivery-date
                                // checkbox.
                                getView().setDeliveryDateChecked(orderSetting.isRequiredDeliveryDateEnable());
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        // Restores the replaced delivery-date value before the toast is posted.
                        orderSetting.setRequiredDeliveryDateEnable(!requiredDeliveryDateEnable);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void toggleMinimumAmountLimitEnable() {
        if (!PermissionUtil.hasPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResUtil.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }

        // The minimum-amount enable flag is flipped and stored before the request is built.
        final boolean minimumAmountLimitEnable = !orderSetting.isMinimumAmountLimitEnable();
        orderSetting.setMinimumAmountLimitEnable(minimumAmountLimitEnable);
        // Captured on the calling thread after the flip. The background task sends this same
        // object.
        final MinAmountSettings minAmountSettings = orderSetting.getCommodityOrderMinAmountSetting();
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                orderSettingService.removeFilter(minAmountSettings,
                        new SimpleCallback() {
                    // Reads minimumAmountSetting, so the prompt relies on getFilter having
                    // succeeded in loadSettings.
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().setMinAmountChecked(orderSetting.isMinimumAmountLimitEnable());
                            }
                        });

                        // First time the limit is enabled without a value: ask for one
                        if (orderSetting.isMinimumAmountLimitEnable() && minimumAmountSetting != null
                                && minimumAmountSetting.isNoValue()) {
                            // Cleared before prompting, so the amount input is offered at most
                            // once for each loaded MinAmountSettings. Later enables skip the
                            // prompt until loadSettings stores a new object.
                            minimumAmountSetting.setNoValue(false);
                            // showMinimumAmountLimit checks the permission and posts the input
                            // dialog to the main thread itself, so this callback needs no post of
                            // its own.
                            showMinimumAmountLimit();
                        }
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        // Undone by restoring the value this toggle replaced, as the other toggles do.
                        orderSetting.setMinimumAmountLimitEnable(!minimumAmountLimitEnable);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setMinimumAmountLimit(float amount) {
        // The prior amount is kept so the failure path can write back exactly what was stored
        // before.
        final Float previousAmount = orderSetting.getMinimumAmountLimit();
        // The new amount is stored before the request, so the settings object built in the
        // background task carries it.
        orderSetting.setMinimumAmountLimit(amount);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the toggle, the settings object is built inside the background task,
                // after the new amount is stored. No permission check is made in this method;
                // showMinimumAmountLimit makes one before offering the input.
                orderSettingService.removeFilter(
                        orderSetting.getCommodityOrderMinAmountSetting(),
                        new SimpleCallback() {
                            @Override
                            public void onDone() {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                        // The text is set from the stored limit, which holds the
                                        // new amount unless another call has changed it since.
                                        getView().setMinOrderMoneyText(orderSetting.getMinimumAmountLimit());
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, final String message) {
                                // Restores the amount that was stored before this call. The view
                                // text is not touched on this path.
                                orderSetting.setMinimumAmountLimit(previousAmount);
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                        ToastUtils.showToast(getActivity2(), message);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Like the other navigation methods that follow, this only posts a view call to the main
     * thread, with no service request and no change to orderSetting.
     */
    @Override
    public void showBelongToNone() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openOrderProcessSetting();
            }
        });
    }

    @Override
    public void showBelongToSelf() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openChargebackSetting();
            }
        });
    }

    /**
     * selectSettingTab0 through selectSettingTab4 each pass their own index to openNoteManagement,
     * so selectSettingTab2 opens index 2.
     */
    @Override
    public void selectSettingTab0() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openNoteManagement(0);
            }
        });
    }

    @Override
    public void selectSettingTab1() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openNoteManagement(1);
            }
        });
    }

    @Override
    public void selectSettingTab2() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openNoteManagement(2);
            }
        });
    }

    @Override
    public void selectSettingTab3() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openNoteManagement(3);
            }
        });
    }

    @Override
    public void selectSettingTab4() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openNoteManagement(4);
            }
        });
    }

    /**
     * showSettingTabOne, Two and Three each open a separate screen rather than an index of a
     * shared one.
     */
    @Override
    public void showSettingTabOne() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openLogisticsTracking();
            }
        });
    }

    @Override
    public void showSettingTabTwo() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openInvoice();
            }
        });
    }

    @Override
    public void showSettingTabThree() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openFreightSetting();
            }
        });
    }

    @Override
    public void toggleOrderPermitCustomerReturn() {
        if (!PermissionUtil.hasPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResUtil.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }

        // Flips the customer-return flag, which loadSettings fills from canImport.
        final boolean orderPermitCustomerReturn = !orderSetting.isOrderPermitCustomrReturn();
        orderSetting.setOrderPermitCustomerReturn(orderPermitCustomerReturn);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The captured new customer-return value is what setAllowRepeatBarcode sends.
                orderSettingService.setAllowRepeatBarcode(orderPermitCustomerReturn, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // The refund checkbox is set from the stored flag once the request
                                // succeeds.
                                getView().setRefundAllowedChecked(orderSetting.isOrderPermitCustomrReturn());
                            }
                        });
                    }
                    @Override
                    public void onFailure(int code, final String message) {
                        // Undone by restoring the value this toggle replaced, as the other toggles do.
                        orderSetting.setOrderPermitCustomerReturn(!orderPermitCustomerReturn);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Called both directly and from the minimum-amount toggle callback. The permission is checked
     * on each call.
     */
    @Override
    public void showMinimumAmountLimit() {
        if (!PermissionUtil.hasPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResUtil.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The input is pre-filled with the stored limit: the value loaded by getFilter,
                // the last amount set by setMinimumAmountLimit, or the amount it restored after a
                // failure.
                getView().showMinOrderMoneyInput(orderSetting.getMinimumAmountLimit());
            }
        });
    }

    @Override
    public void showBelongToPage() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Opens the attribution page. refreshOrderBelongTo reloads the attribution state
                // separately, and this call does not trigger it.
                getView().openPerformanceAttribution();
            }
        });
    }

    /**
     * Reloads only the attribution config and leaves every other field of orderSetting as it is.
     */
    @Override
    public void refreshOrderBelongTo() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                orderSettingService.getGroup(new DataCallback<BelongConfig>() {
                    @Override
                    public void onSuccess(BelongConfig belongConfig) {
                        // The config is replaced before the UI post, so the text below reads the
                        // newly fetched state.
                        orderSetting.setOrderBelongTo(belongConfig);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // One of two fixed strings is chosen by isBelongToNone, matching
                                // the two states that CommodityBelongToPresenter switches between.
                                getView().setBelongToText(orderSetting.getOrderBelongTo().isBelongToNone() ?
                                        ResUtil.getString2(R.string.busuoweigerenyeji) :
                                        ResUtil.getString2(R.string.suoweikehudiyigenjinrenyeji));
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // On failure the previous config and its text stay as they were,
                                // and only the message is shown.
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }
}
