/*
 * Drives a plugin's scope settings screen. It loads the plugin's scopes, lets the user select
 * scopes in batch mode, applies one scope's values to every selected scope, and saves or resets
 * them through CompositePluginApi. The scopes list is the shared state: each action changes it and
 * then hands it to the view with showList. Each network call is submitted to the cached executor,
 * and its callbacks post to the main thread before they touch the list or the view. resetScope
 * ends by calling load, so a successful reset always shows freshly fetched scopes.
 */
package com.talnodex.ent_plugin.page.scope_setting;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.data.entity.PluginScopeSetting;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ScopeSettingPresenterImpl extends BasePresenter<PluginScopeSettingContract.View2> implements
        PluginScopeSettingContract.Presenter {

    /**
     * The list shown by the view. It is assigned only in the constructor and is cleared and
     * refilled in place, so the reference passed to showList stays the live list.
     */
    private List<PluginScope> scopes;
    private final String pluginId;
    private final CompositePluginApi dataSource;

    /**
     * The view is attached first and the list starts empty, so a showList call made before load
     * finishes passes an empty list rather than null.
     */
    public ScopeSettingPresenterImpl(PluginScopeSettingContract.View2 view, String pluginId) {
        attachView(view);
        dataSource = new CompositePluginApi(SOSApplication.getAppContext());
        this.pluginId = pluginId;

        scopes = new ArrayList<>();
    }

    @Override
    public void load() {
        // The old scopes are dropped before the request starts, so batch actions made while
        // loading see an empty list.
        scopes.clear();
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.fetchSettings(pluginId, new DataCallback<PluginScopeSetting>() {
                    @Override
                    public void onSuccess(PluginScopeSetting data) {
                        // This local shadows the field, which is why the posted task names the
                        // field through ScopeSettingPresenterImpl.this.
                        final List<PluginScope> scopes = data.getScopes();

                        // List and view updates are posted to the main thread because this code
                        // runs inside a task on the cached executor.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ScopeSettingPresenterImpl.this.scopes.clear();
                                // A response whose scopes are null leaves the list empty instead
                                // of failing.
                                if (scopes != null) {
                                    ScopeSettingPresenterImpl.this.scopes.addAll(scopes);
                                }
                                getView().hideLoading();
                                getView().showList(ScopeSettingPresenterImpl.this.scopes);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(msg);
                                getView().showErrorState();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void cancelBatch() {
        // Leaving batch mode clears every selection flag, so a later batchSet finds nothing
        // selected until startBatch runs again.
        getView().setBatchMode(false);
        clearSelection();

        getView().showList(scopes);
    }

    private void clearSelection() {
        for (PluginScope scope : scopes) {
            scope.setSelected(false);
        }
    }

    @Override
    public void startBatch() {
        getView().setBatchMode(true);
        // Entering batch mode marks every scope selected. With three scopes, batchSet would pass
        // its check and saveScope would change all three.
        CollectionUtils.forEachItem(scopes, new CollectionUtils.ItemOperator<PluginScope>() {
            @Override
            public void operate(PluginScope scope, int index) {
                scope.setSelected(true);
            }
        });
        getView().showList(scopes);
    }

    @Override
    public void resetScope() {
        // Disables the plugin on the server. On success, batch mode ends and load runs again on
        // the main thread. On failure, only a toast is shown and the list is left as it was.
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.disablePlugin(pluginId, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().setBatchMode(false);
                                load();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(msg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void batchSet() {
        // At least one scope must be selected. With none selected, the method shows a toast and
        // returns without calling the view's selectWholeEnt.
        List<String> selectedServiceIds = getSelectedServiceIds();
        if (CollectionUtils.isEmpty(selectedServiceIds)) {
            getView().showToast(ResourceHelper.getString2(R.string.qingxuanzeyaojinxingshezhidegongneng));
            return;
        }

        getView().selectWholeEnt();
    }

    @Override
    public void saveScope(PluginScope setScope) {
        // Each selected scope takes the whole-enterprise flag, departments and employees of
        // setScope. Unselected scopes are left as they were, and nothing is sent to the server
        // until save.
        for (PluginScope scope : scopes) {
            if (scope.isSelected()) {
                scope.setWholeEnt(setScope.isWholeEnt());
                scope.setDepartments(setScope.getDepartments());
                scope.setEmployees(setScope.getEmployees());
            }
        }

        getView().showList(scopes);
    }

    /**
     * Collects the service ids of selected scopes in list order. Within this class, batchSet uses
     * the result only as a non-empty check.
     */
    private List<String> getSelectedServiceIds() {
        List<String> ids = new ArrayList<>();
        for (PluginScope scope : scopes) {
            if (scope.isSelected()) {
                ids.add(scope.getServiceId());
            }
        }
        return ids;
    }

    @Override
    public void save() {
        // Sends the whole scopes list, selected or not, for this plugin. On success the page is
        // closed. On failure the message is shown and the page stays open with its edits.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.saveEmployees(pluginId, scopes, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().finishPage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(msg);
                            }
                        });
                    }
                });
            }
        });
    }
}
