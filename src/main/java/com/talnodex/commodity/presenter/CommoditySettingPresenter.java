/*
 * Drives the commodity settings screen, keeping two settings objects: remoteSetting, the last
 * result of a successful load, and setting, the working copy that the toggles and decimal setters
 * change. loadSettings fetches on a ThreadPools cached executor and feeds the result into the
 * working copy through setSetting. The edit entry points flip or write values on the working copy
 * and then post a repaint. Nothing is sent until the more-settings confirm dialog calls
 * saveSettings, which submits the working copy. Every view call is wrapped in postToMainThread, so
 * the worker threads never touch the view directly.
 */
package com.talnodex.commodity.presenter;

import android.graphics.Color;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommoditySetting;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.commodity.entity.OperationResult2;
import com.talnodex.commodity.util.CommodityPermission;
import com.talnodex.commodity.view.CommoditySettingView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.dialog.MessageDialog;

public class CommoditySettingPresenter extends BasePresenter<CommoditySettingView> implements CommoditySettingView.CommoditySettingPresenterContract {

    /**
     * Backend access; getSettings and submit are only ever called from inside a cached-pool worker
     * runnable.
     */
    private CommodityApi model;
    /**
     * Working copy that the toggles and setters mutate and that saveSettings submits; it starts as
     * a new CommoditySettings, so edits made before the first load act on whatever a fresh
     * instance holds.
     */
    private CommoditySetting setting;
    /**
     * Null until the first successful load; it is read only for the picker defaults and the first
     * showSetting after a load.
     */
    private CommoditySetting remoteSetting;

    public CommoditySettingPresenter(CommoditySettingView view) {
        // Attached before anything else so that getView returns this view in every later method.
        attachView(view);
        this.model = new CommodityApiProxy();
        this.setting = new CommoditySettings();
    }

    @Override
    public void selectPriceDecimal() {
        // The pickers and the toggles all open with this guard: without edit permission a toast is
        // posted and the method returns before anything changes.
        if (!CommodityPermission.hasEditPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity(), ResourceHelper.getString(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Preselects the loaded server value, not the working copy; while remoteSetting is
                // null (no load has succeeded yet) the picker opens at 2.
                getView().showPriceDecimal(remoteSetting == null ? 2 : remoteSetting.getCommodityPriceDecimal());
            }
        });
    }

    @Override
    public void selectAmountDecimal() {
        if (!CommodityPermission.hasEditPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity(), ResourceHelper.getString(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Same rule as the price picker, but the fallback before any successful load is 0.
                getView().showAmountDecimal(remoteSetting == null ? 0 : remoteSetting.getCommodityAmountDecimal());
            }
        });
    }

    @Override
    public void loadSettings() {
        // The loading indicator is posted before the worker starts, and both callback branches
        // hide it again.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                model.getSettings(new DataCallback<CommoditySettings>() {
                    @Override
                    public void onSuccess(CommoditySettings commoditySettings) {
                        // Assigned before the runnable that reads it is posted, so showSetting
                        // receives the newly fetched object.
                        remoteSetting = commoditySettings;
                        // The fetched object is passed into the working copy here; later toggles
                        // and saveSettings act on setting, never on remoteSetting.
                        setting.setSetting(remoteSetting);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // Only this first paint uses remoteSetting; every later repaint in
                                // this class passes the working copy.
                                getView().showSetting(remoteSetting);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // The backend message is shown as is; remoteSetting keeps its
                                // previous value, which is null on a first load, so the pickers
                                // keep their fallbacks.
                                ToastUtils.showToast(getActivity(), s);
                            }
                        });
                    }
                });
                // Runs on the worker after getSettings has been called and outside both callbacks,
                // so showReadOnly is posted whether the load succeeds or fails.
                if (!CommodityPermission.hasEditPermission()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showReadOnly();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void toggleImages() {
        if (!CommodityPermission.hasEditPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity(), ResourceHelper.getString(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }
        // Only the working copy changes; the server sees it only after the more-settings dialog is
        // confirmed, because saveSettings is private and called from that dialog alone.
        setting.setEnableCommodityImages(!setting.isEnableCommodityImages());
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showSetting(setting);
            }
        });
    }

    @Override
    public void toggleMinOrderAmount() {
        if (!CommodityPermission.hasEditPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity(), ResourceHelper.getString(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }
        // Turning the limit off asks for confirmation first, while turning it on needs none. With
        // the flag true the dialog opens and the flag stays true until the right button reaches
        // onMinOrderClick. With it false, the else branch sets it true at once.
        if (setting.isEnableCommodityMinOrderAmount()) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            // The title comes from one shared template filled with the minimum-order label; the
            // maximum toggle fills the same template with its own label.
            dialog.setTitleText(String.format(ResourceHelper.getString(R.string.guanbishangpinshezhitixing_),
                    ResourceHelper.getString(R.string.qidingliang)))
                    .setContentText("")
                    .setLeftButtonText(R.string.cancel)
                    .setLeftButtonTextColor(ResourceHelper.getColorValue(R.color.common_content))
                    .setRightButtonText(R.string.shanchubingguanbi)
                    .setRightButtonTextColor(ResourceHelper.getColorValue(R.color.main_red))
                    .setOnRightClickListener(new MinOrderClickListener(this))
                    .show();
        } else {
            // The flag is false in this branch, so negating it always sets it to true.
            setting.setEnableCommodityMinOrderAmount(!setting.isEnableCommodityMinOrderAmount());
            postToMainThread(() -> getView().showSetting(setting));
        }
    }

    /**
     * Reached from the dialog's right button through MinOrderClickListener; it negates the current
     * value and repaints with the working copy.
     */
    final void onMinOrderClick(View view) {
        setting.setEnableCommodityMinOrderAmount(!setting.isEnableCommodityMinOrderAmount());
        postToMainThread(() -> getView().showSetting(setting));
    }

    @Override
    public void toggleMaxOrderAmount() {
        if (!CommodityPermission.hasEditPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity(), ResourceHelper.getString(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }
        // Same confirm-before-disable pattern as the minimum, but the right button is given a
        // SpecItemClickListener bound to this presenter.
        if (setting.isEnableCommodityMaxOrderAmount()) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setTitleText(String.format(ResourceHelper.getString(R.string.guanbishangpinshezhitixing_),
                    ResourceHelper.getString(R.string.xiandingliang)))
                    .setContentText("")
                    .setLeftButtonText(R.string.cancel)
                    .setLeftButtonTextColor(ResourceHelper.getColorValue(R.color.common_content))
                    .setRightButtonText(R.string.shanchubingguanbi)
                    .setRightButtonTextColor(ResourceHelper.getColorValue(R.color.main_red))
                    .setOnRightClickListener(new SpecItemClickListener(this))
                    .show();
        } else {
            // False in this branch, so this always sets the maximum flag to true.
            setting.setEnableCommodityMaxOrderAmount(!setting.isEnableCommodityMaxOrderAmount());
            postToMainThread(() -> getView().showSetting(setting));
        }
    }

    /**
     * Negates the maximum flag on the working copy and repaints, in the same way as
     * onMinOrderClick.
     */
    final void onMaxOrderClick(View view) {
        setting.setEnableCommodityMaxOrderAmount(!setting.isEnableCommodityMaxOrderAmount());
        postToMainThread(() -> getView().showSetting(setting));
    }

    @Override
    public void toggleBarcodeRepeat() {
        if (!CommodityPermission.hasEditPermission()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity(), ResourceHelper.getString(R.string.ninmeiyouquanxianxiugai));
                }
            });
            return;
        }
        // The current value is read through isCommodityBarcodeRepeatAllow and its negation is
        // written back through setEnableCommodityBarcodeRepeatAllow.
        setting.setEnableCommodityBarcodeRepeatAllow(!setting.isCommodityBarcodeRepeatAllow());
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showSetting(setting);
            }
        });
    }

    @Override
    public void setPriceDecimal(final int i) {
        // Writes the picked digits into the working copy and repaints; for example,
        // setPriceDecimal(3) changes nothing on the server until the more-settings dialog is
        // confirmed.
        setting.setCommodityPriceDecimal(i);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showSetting(setting);
            }
        });
    }

    @Override
    public void setAmountDecimal(final int i) {
        // Same as the price setter: only the working copy changes until saveSettings runs.
        setting.setCommodityAmountDecimal(i);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showSetting(setting);
            }
        });
    }

    @Override
    public void showMoreSettingDialog() {
        // Unlike the toggles, a missing permission returns here without posting any toast.
        if (!CommodityPermission.hasEditPermission()) {//无权限不显示
            return;
        }

        // The message is filled with the working copy's amount decimal and then its price decimal,
        // so it shows the values about to be submitted.
        new ConfirmDialog(getActivity())
                .setTitleText(R.string.alert_commodity_more_setting)
                .setTitleTextColor(Color.parseColor("#e15151"))
                .setContentText(ResourceHelper.getStringWithArgs(R.string.title_commodity_more_setting_alert,
                        new Object[]{setting.getCommodityAmountDecimal(),
                                setting.getCommodityPriceDecimal()}))
                .setContentTextColor(Color.parseColor("#000000"))
                .setLeftButtonText(R.string.quxiao)
                .setLeftButtonTextColor(Color.parseColor("#e15151"))
                .setRightButtonText(R.string.queding)
                .setRightButtonTextColor(Color.parseColor("#e15151"))
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The left button has no listener, so cancelling leaves the edits unsent
                        // but still held in setting.
                        saveSettings();
                    }
                })
                .show();
    }

    private void saveSettings() {
        // The loading indicator is posted first, then the submit runs on a cached-pool worker.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Submits the working copy, including every toggle and decimal choice made since
                // the last load.
                model.submit(setting, new DataCallback<OperationResult2>() {
                    @Override
                    public void onSuccess(OperationResult2 operationResult) {
                        // Either outcome hides the loading indicator first; a false isSucess
                        // result still arrives through onSuccess, separately from onFailure.
                        if (operationResult.isSucess()) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showMinOrderEnabled();
                                }
                            });
                        } else {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showMaxOrderEnabled();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // The message is toasted and setting keeps the edits, so confirming the
                        // dialog again resubmits them.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity(), s);
                            }
                        });
                    }
                });
                if (!CommodityPermission.hasEditPermission()) {

                }
            }
        });
    }
}
