/*
 * Holds the activation state for one plugin and moves it between the repository and the screen.
 * Loading and saving run on a cached thread pool, and the results go back through postToMainThread
 * before the view is touched. refresh fetches the plugin info silently and caches it for the info
 * dialog. It also fetches the scope settings, which fill the common-scope flag, the common scope
 * and the per-item scopes. The toggles change only local fields; nothing is stored until enable
 * saves everything and posts an enable event.
 */
package com.talnodex.ent_plugin.page.enable;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.api.PluginDataSource;
import com.talnodex.ent_plugin.data.data.PluginPushAction;
import com.talnodex.ent_plugin.data.entity.CodeName;
import com.talnodex.ent_plugin.data.entity.PluginInfo;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.data.entity.PluginScopeSetting;

import java.util.List;

import de.greenrobot.event.EventBus;

public class PluginEnablePresenterImpl extends BasePresenter<PluginEnableContract.PluginEnableView> implements PluginEnableContract.PluginEnablePresenter {

    private final PluginDataSource repository;
    private final String pluginId;
    private final boolean showDialog;
    /**
     * Starts true, is flipped only by toggleNotify and is sent as-is by enable.
     */
    private boolean notifyEnabled;
    private boolean useCommonScope;
    /**
     * commonScope, scopes and useCommonScope are filled only by a successful loadScopes; until
     * then they are null or false, and enable would save those values.
     */
    private PluginScope commonScope;
    private List<PluginScope> scopes;

    /**
     * Cached by loadInfo so showInfo can open the dialog without another fetch.
     */
    private PluginInfo info;

    PluginEnablePresenterImpl(PluginEnableContract.PluginEnableView view, String pluginId, boolean showDialog) {
        // Attaching first means getView() returns this view from the very first call.
        attachView(view);
        this.repository = new CompositePluginApi(SOSApplication.getAppContext());
        this.pluginId = pluginId;
        this.showDialog = showDialog;
        this.notifyEnabled = true;//默认true
    }

    @Override
    public void refresh() {
        // Passing false only caches the info; a failure in this background fetch is not shown to
        // the user.
        loadInfo(false);
        loadScopes();
    }

    private void loadInfo(final boolean notifyView) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.fetchSummary(pluginId, new DataCallback<PluginInfo>() {
                    @Override
                    public void onSuccess(PluginInfo data) {
                        info = data;
                        // The admin name shown in the dialog is replaced by the current user's
                        // name, whatever the fetch returned.
                        info.setAdminName(UserInfo.getUserInfo().getName());
                        if (notifyView) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showInfoDialog(info);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        if (notifyView) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showToast(errorMsg);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void loadScopes() {
        // Called on the caller's thread before the work is submitted; both outcomes below call
        // hideLoading on the main thread.
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.fetchSettings(pluginId, new DataCallback<PluginScopeSetting>() {
                    @Override
                    public void onSuccess(PluginScopeSetting data) {
                        scopes = data.getScopes();
                        commonScope = data.getCommonScope();
                        useCommonScope = data.isUseCommonSetting();
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // One flag sets all three views: true checks the switch, shows the
                                // range row and hides the list, and false does the reverse.
                                getView().setCommonScopeChecked(useCommonScope);
                                getView().setRangeVisible(useCommonScope);
                                getView().setListVisible(!useCommonScope);
                                getView().showScopes(scopes);
                                getView().showScopeSummary(commonScope);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        postToMainThread(new Runnable() {

                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errorMsg);
                                // Besides the toast, the status frame switches to its error layer.
                                getView().showStatusError();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void showInfo() {
        // Example: a tap before the background fetch has finished finds info null and starts
        // loadInfo(true), which shows the dialog on success or the error message as a toast on
        // failure.
        if (info != null) {
            getView().showInfoDialog(info);
        } else {
            loadInfo(true);
        }
    }

    @Override
    public void toggleNotify() {
        notifyEnabled = !notifyEnabled;
        getView().setNotifyChecked(notifyEnabled);
    }

    @Override
    public void toggleCommonScope() {
        // Only local state and the view change here; the choice is saved later by enable.
        useCommonScope = !useCommonScope;
        getView().setCommonScopeChecked(useCommonScope);
        getView().setRangeVisible(useCommonScope);
        getView().setListVisible(!useCommonScope);
    }

    @Override
    public void enable() {
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread before saving, so that with the common scope on, every
                // per-item scope is sent with the common scope's values.
                applyCommonScope();
                repository.saveScope(pluginId, notifyEnabled, useCommonScope, commonScope, scopes, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // Posted before switching to the main thread, so subscribers hear of the
                        // activation whether the page then closes or shows the dialog.
                        EventBus.getDefault().post(PluginPushAction.ENABLE);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // showDialog is the launch flag: true shows the success dialog,
                                // false closes the page directly.
                                if (showDialog)
                                    getView().showEnableSuccess();
                                else
                                    getView().closePage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    // 使用通用范围时，把通用范围复制到每一项
    private void applyCommonScope() {
        // Returns early when the common scope is off or when the common scope or the list is not
        // loaded. Example: with the common scope on and three loaded scopes, all three get its
        // type, departments and employees.
        if (!useCommonScope || commonScope == null || scopes == null)
            return;
        String scopeType = commonScope.getScopeType();
        List<CodeName> departments = commonScope.getDepartments();
        List<CodeName> employees = commonScope.getEmployees();
        for (PluginScope scope : scopes) {
            scope.setScopeType(scopeType);
            scope.setDepartments(departments);
            scope.setEmployees(employees);
        }
    }


    @Override
    public void openScopeSetting() {
        // Passes the current common scope, which stays null until loadScopes succeeds.
        getView().confirmScopeChange(commonScope);
    }
}
