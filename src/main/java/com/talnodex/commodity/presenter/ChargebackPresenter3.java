/*
 * Loads a chargeback process configuration, sorts its nodes into a ProcessNodeConfig, and lets a
 * user with edit permission flip three confirmation flags and save. Loading and saving both post a
 * loading indicator, call the CommerceApi on a cached pool thread, then post the outcome back to
 * the main thread. The load and toggle methods share the settings object. chargebackInfo holds the
 * loaded response that saveChargeback passes to removeUnit, and it stays null until a load
 * succeeds. Every method that edits or saves checks PermissionUtil.hasEditPermission first.
 */
package com.talnodex.commodity.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.ProcessNode;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.entity.ReceiptConfirmationSetting;
import com.talnodex.commodity.util.PermissionUtil;
import com.talnodex.commodity.view.PriceView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class ChargebackPresenter3 extends BasePresenter<PriceView> implements PriceView.PricePresenter {
    private CommerceApi model;
    /**
     * Declared as the interface but always built as a ProcessNodeConfig, which the load step
     * depends on when it casts.
     */
    private ReceiptConfirmationSetting settings;
    /**
     * Response from the last successful load; null before that, and passed unchanged to removeUnit
     * on save.
     */
    private PurchaseChargebackList chargebackInfo;

    /**
     * Attaches the view and creates the API proxy and an empty node configuration, which the load
     * then fills in place.
     */
    public ChargebackPresenter3(PriceView chargebackView) {
        this.attachView(chargebackView);
        this.model = new CommerceApiProxy();
        this.settings = new ProcessNodeConfig();
    }

    /**
     * Fetches data through getUnit, stores it, hands each process node to the settings setter for
     * its code, then shows the settings. Nodes are set on the callback's thread before the view
     * update is posted.
     */
    @Override
    public void loadChargebackData() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                model.getUnit(new DataCallback<PurchaseChargebackList>() {
                    @Override
                    public void onSuccess(PurchaseChargebackList data) {
                        chargebackInfo = data;
                        // Map each chargeback process node to its setting by node code
                        for (ProcessNode processNode : data.getChargeback()) {
                            // Nodes whose code matches none of the six listed here are ignored.
                            if ("TH_CREATE".equals(processNode.getNodeCode())) {
                                ((ProcessNodeConfig) settings).setNODE_CODE_TH_CREATE(processNode);
                            } else if ("TH_ORDER_EXAMINE".equals(processNode.getNodeCode())) {
                                ((ProcessNodeConfig) settings).setNODE_CODE_TH_ORDER_EXAMINE(processNode);
                            } else if ("TH_RECEIVE_CONFIRM".equals(processNode.getNodeCode())) {
                                ((ProcessNodeConfig) settings).setNODE_CODE_TH_RECEIVE_CONFIRM(processNode);
                            } else if ("TH_REFUND_CONFIRM".equals(processNode.getNodeCode())) {
                                ((ProcessNodeConfig) settings).setNODE_CODE_TH_REFUND_CONFIRM(processNode);
                            } else if ("TH_RECEIPT_CONFIRM".equals(processNode.getNodeCode())) {
                                ((ProcessNodeConfig) settings).setNODE_CODE_TH_RECEIPT_CONFIRM(processNode);
                            } else if ("TH_FINISHED".equals(processNode.getNodeCode())) {
                                ((ProcessNodeConfig) settings).setNODE_CODE_TH_FINISHED(processNode);
                            }
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showSettings(settings);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), s);
                            }
                        });
                    }
                });
                // This check does not depend on the load result. hideSaveButton is posted even
                // when getUnit fails.
                if (!PermissionUtil.hasEditPermission()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideSaveButton();
                        }
                    });
                }
            }
        });
    }

    /**
     * Without edit permission it returns silently, with no toast. Otherwise it sends
     * chargebackInfo through removeUnit and closes the page on success, or keeps it open and shows
     * a toast on failure.
     */
    @Override
    public void saveChargeback() {
        if (PermissionUtil.hasEditPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showLoading3();
                }
            });
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    model.removeUnit(chargebackInfo, new SimpleCallback() {
                        @Override
                        public void onDone() {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().closePage();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int i, final String s) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    ToastUtils.showToast(getActivity2(), s);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Flips the receipt flag in settings and pushes the new value to the view; no server call is
     * made here. Without permission a toast is shown and the flag stays as it was.
     */
    @Override
    public void toggleReceiptConfirmation() {
        if (!PermissionUtil.hasEditPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
        } else {
            // Reads and writes settings on the calling thread; only the view update is posted.
            settings.setReceiptConfirmationEnable(!settings.isReceiptConfirmationEnable());
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().setReceiptConfirmation(settings.isReceiptConfirmationEnable());
                }
            });
        }
    }

    /**
     * Same permission check and local flip as toggleReceiptConfirmation, applied to the refunds
     * flag.
     */
    @Override
    public void toggleRefundsConfirmation() {
        if (!PermissionUtil.hasEditPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
        } else {
            settings.setRefundsConfirmationEnable(!settings.isRefundsConfirmationEnable());
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().setRefundsConfirmation(settings.isRefundsConfirmationEnable());
                }
            });
        }
    }

    /**
     * Same pattern again, applied to the customer receipt flag.
     */
    @Override
    public void toggleCustomerReceiptConfirmation() {
        if (!PermissionUtil.hasEditPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
        } else {
            settings.setCustomerReceiptConfirmationEnable(!settings.isCustomerReceiptConfirmationEnable());
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().setCustomerReceiptConfirmation(settings.isCustomerReceiptConfirmationEnable());
                }
            });
        }
    }
}
