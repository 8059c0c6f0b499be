/*
 * Backs a settings screen for an order approval workflow. loadSettings fetches a
 * PurchaseChargebackList on a cached executor, keeps it, and sorts its purchase nodes by node code
 * into a ProcessNodeConfig that the view then renders. Four toggle methods each run a
 * PermissionUtil check; on success they flip one boolean on that same config and echo the new
 * value to the view, and on failure they show a toast. saveSettings sends the kept workflow back
 * through CommerceApi and closes the page on success. Every view update is posted through
 * postToMainThread while network calls run on the executor, and saveSettings does nothing until a
 * load has succeeded.
 */
package com.talnodex.commodity.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.ProcessNode;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.util.PermissionUtil;
import com.talnodex.commodity.view.OrderAuditView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class OrderAuditPresenter extends BasePresenter<OrderAuditView> implements OrderAuditView.Presenter {

    /**
     * Created once in the constructor; every load and save goes through this proxy.
     */
    private CommerceApi orderService;
    /**
     * Shared state for the whole screen: the toggles flip its flags and loadSettings fills its
     * node slots, so the view always reads from this one instance.
     */
    private ProcessNodeConfig auditSettings;
    /**
     * Null until loadSettings succeeds; saveSettings checks it and returns without any call while
     * it is still null, so a save before the first load is silently ignored.
     */
    private PurchaseChargebackList orderWorkflow;

    public OrderAuditPresenter(OrderAuditView view) {
        // The view is attached first so later getView calls from posted runnables have a target.
        attachView(view);

        orderService = new CommerceApiProxy();
        auditSettings = new ProcessNodeConfig();
    }

    @Override
    public void toggleFinancialAudit() {
        // The permission is rechecked on every toggle rather than once at load time, so a denied
        // user gets a toast and the flag stays unchanged.
        if (!PermissionUtil.hasModifyPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
        } else {
            // Flip, then read back: if the flag was true it becomes false and the view is told
            // false; the read happens inside the runnable, so a second quick toggle before it runs
            // makes the view show the latest value.
            auditSettings.setEnableFinancialAudit(!auditSettings.isEnableFinancialAudit());
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().setFinancialAuditChecked(auditSettings.isEnableFinancialAudit());
                }
            });
        }
    }

    @Override
    public void toggleTreasuryAudit() {
        if (!PermissionUtil.hasModifyPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
        } else {
            // Same flip-and-echo pattern as the financial toggle, applied to the treasury flag and
            // its checkbox.
            auditSettings.setEnableTreasuryAudit(!auditSettings.isEnableTreasuryAudit());
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().setTreasuryAuditChecked(auditSettings.isEnableTreasuryAudit());
                }
            });
        }
    }

    @Override
    public void toggleConsignmentConfirmation() {
        if (!PermissionUtil.hasModifyPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
        } else {
            // Same pattern for the consignment confirmation flag.
            auditSettings.setEnableConsignmentConfirmation(!auditSettings.isEnableConsignmentConfirmation());
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().setConsignmentConfirmChecked(auditSettings.isEnableConsignmentConfirmation());
                }
            });
        }
    }

    @Override
    public void toggleCustomerAcceptanceConfirmation() {
        if (!PermissionUtil.hasModifyPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugai));
                }
            });
        } else {
            // Same pattern for the customer acceptance confirmation flag.
            auditSettings.setEnableCustomerAcceptanceConfirmation(!auditSettings.isEnableCustomerAcceptanceConfirmation());
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().setCustomerAcceptanceChecked(auditSettings.isEnableCustomerAcceptanceConfirmation());
                }
            });
        }
    }

    @Override
    public void loadSettings() {
        // Loading is shown before the request is queued, and both the success and failure paths
        // below hide it again.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Both callback paths post their view work through postToMainThread instead of
                // touching the view directly.
                orderService.getUnit(new DataCallback<PurchaseChargebackList>() {
                    @Override
                    public void onSuccess(PurchaseChargebackList workflow) {
                        // Kept so saveSettings can send this same object back later.
                        orderWorkflow = workflow;

                        List<ProcessNode> procNodes = workflow.getPurchase();
                        // Each node is matched against seven fixed codes and stored in the
                        // matching slot; a node with an unknown or null code is skipped, and if
                        // two nodes share a code the later one overwrites the earlier. For
                        // example, a node with code "DH_FINISHED" lands only in the DH_FINISHED
                        // slot.
                        for (ProcessNode node : procNodes) {
                            // The constant sits on the left of equals so a null node code compares
                            // false instead of throwing.
                            if ("DH_CREATE".equals(node.getNodeCode())) {
                                auditSettings.setNODE_CODE_DH_CREATE(node);
                            } else if ("DH_DELIVER_CONFIRM".equals(node.getNodeCode())) {
                                auditSettings.setNODE_CODE_DH_DELIVER_CONFIRM(node);
                            } else if ("DH_FINANCE_EXAMINE".equals(node.getNodeCode())) {
                                auditSettings.setNODE_CODE_DH_FINANCE_EXAMINE(node);
                            } else if ("DH_FINISHED".equals(node.getNodeCode())) {
                                auditSettings.setNODE_CODE_DH_FINISHED(node);
                            } else if ("DH_ORDER_EXAMINE".equals(node.getNodeCode())) {
                                auditSettings.setNODE_CODE_DH_ORDER_EXAMINE(node);
                            } else if ("DH_RECEIVE_CONFIRM".equals(node.getNodeCode())) {
                                auditSettings.setNODE_CODE_DH_RECEIVE_CONFIRM(node);
                            } else if ("DH_WAREHOUSE_OUT_EXAMINE".equals(node.getNodeCode())) {
                                auditSettings.setNODE_CODE_DH_WAREHOUSE_OUT_EXAMINE(node);
                            }
                        }

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showProcessConfig(auditSettings);
                                // The config is shown to everyone, but users without modify
                                // permission lose the save button, matching the toggles that
                                // refuse their changes.
                                if (!PermissionUtil.hasModifyPermission()) {
                                    getView().hideSaveButton();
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
                                // The server message is shown as is; orderWorkflow keeps its
                                // previous value, so an earlier successful load still allows
                                // saving.
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    public void saveSettings() {
        // Without a loaded workflow there is nothing to send, and no loading indicator is shown
        // either.
        if (orderWorkflow != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showLoading3();
                }
            });

            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The kept workflow object is passed to removeUnit from the executor thread.
                    orderService.removeUnit(orderWorkflow, new SimpleCallback() {
                        @Override
                        public void onDone() {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    // The page closes only after the call reports done; on failure
                                    // it stays open with the message shown.
                                    getView().closePage();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, final String message) {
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
    }
}
