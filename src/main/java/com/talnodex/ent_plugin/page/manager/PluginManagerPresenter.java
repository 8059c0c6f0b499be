/*
 * Drives the plugin settings screen for one plugin code. Each action either navigates the view
 * directly or submits a CompositePluginApi call on the cached thread pool, and that call's
 * callback updates the view through postToMainThread. The PluginConfig fetched by loadPlugins or
 * reload is kept in a field. The synchronous handlers read it later, so they depend on a fetch
 * having succeeded first. Successful name, remove and enable calls also post a PluginPushAction on
 * the default EventBus before updating the view.
 */
package com.talnodex.ent_plugin.page.manager;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.data.PluginPushAction;
import com.talnodex.ent_plugin.data.entity.PluginConfig;
import com.talnodex.mgm.jdy.R;

import de.greenrobot.event.EventBus;

/**
 * 插件设置的Presenter
 *
 */

public class PluginManagerPresenter extends BasePresenter<PluginManagerContract.View2> implements
        PluginManagerContract.Presenter {
    /**
     * Fixed for the presenter's lifetime and passed to every CompositePluginApi call made here.
     */
    private final String pluginCode;
    private final CompositePluginApi dataManager;

    /**
     * Null until the first successful fetch. It is written from the fetch callback and read by
     * loadMore, applyIntroduction, openCustomSetting, openEnable and disablePlugin's success
     * branch, so those need a completed fetch before they run, or they throw NullPointerException.
     */
    private PluginConfig plugin;

    /**
     * The view is attached first so getView() works from the first call; the API is built on the
     * application context, not on the view.
     */
    public PluginManagerPresenter(PluginManagerContract.View2 view, String pluginCode) {
        attachView(view);
        this.pluginCode = pluginCode;
        this.dataManager = new CompositePluginApi(SOSApplication.getAppContext());
    }

    @Override
    public void loadPlugins() {
        // The indicator is shown on the calling thread before the work is queued, and both
        // callback branches hide it again.
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Neither callback branch touches the view directly; each posts a runnable through
                // postToMainThread.
                dataManager.fetchConfig(pluginCode, new DataCallback<PluginConfig>() {
                    @Override
                    public void onSuccess(final PluginConfig plugins) {
                        // Stored before posting, so the posted runnable and every later handler
                        // read the new config from the field.
                        PluginManagerPresenter.this.plugin = plugins;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showPluginInfo(plugin);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(s);
                                // On failure any previously held config is kept; only the view
                                // switches to its error state.
                                PluginManagerPresenter.this.getView().showErrorState();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void renamePlugin(final String name) {
        // Null or empty names are rejected with a toast, with no loading state and no API call.
        // Whitespace-only names are not trimmed here and go through.
        if (TextUtils.isEmpty(name)) {
            getView().showToast(ResourceHelper.getString2(R.string.mingchengbunengweikong));
            return;
        }

        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // On success the EventBus event is posted from the callback first, then the view
                // shows the new name. The cached config is not updated with it.
                dataManager.updateName(pluginCode, name, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        //更新别名
                        EventBus.getDefault().post(PluginPushAction.UPDATE_ALIAS_NAME);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showCustomName(name);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadMore() {
        // Hands the cached instruction text to the view; applyIntroduction writes an edited text
        // back into the same config field.
        getView().navigateToIntroduction(pluginCode, plugin.getInstruction());
    }

    @Override
    public void applyIntroduction(String introduction) {
        // Changes only the cached config in memory; nothing is sent to the API.
        plugin.setInstruction(introduction);
    }

    @Override
    public void refreshPlugins() {
        // Performs no fetch; it only asks the view to navigate to the entrance page for this
        // plugin code.
        getView().navigateToEntrance(pluginCode);
    }

    @Override
    public void openScope() {
        getView().navigateToScope(pluginCode);
    }

    @Override
    public void openCustomSetting() {
        // Passes the cached config's setting page URL to the view's navigateToHistory.
        getView().navigateToHistory(plugin.getSettingPageUrl());
    }

    @Override
    public void openHistory() {
        // Makes no API call; it only reports the plugin code to the view's onPluginRemoved.
        getView().onPluginRemoved(pluginCode);
    }

    @Override
    public void openEnable() {
        // Branches on the cached enable flag. An enabled plugin asks the view for a disable
        // confirmation; a disabled one navigates to the enable page.
        if (plugin.isEnable()) {
            getView().confirmDisable();
        } else {
            getView().navigateToEnable();
        }
    }

    @Override
    public void disablePlugin() {
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Uses the API's removeItem. On success the DISABLE event is posted and the cached
                // config is marked disabled before the view is told, so a later openEnable takes
                // the navigateToEnable branch.
                dataManager.removeItem(pluginCode, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        //停用插件
                        EventBus.getDefault().post(PluginPushAction.DISABLE);
                        plugin.setEnable(false);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().setEnableState(false);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(s);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void uninstall() {
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Uses the API's enablePlugin. On success the UNINSTALL event is posted and the
                // page finishes; on failure the page stays open with a toast.
                dataManager.enablePlugin(pluginCode, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        //插件卸载成功
                        EventBus.getDefault().post(PluginPushAction.UNINSTALL);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().finishPage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(s);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void reload() {
        // Same fetch as loadPlugins but without showing the loading indicator, so success only
        // refreshes the displayed info. The failure branch still calls hideLoading and shows the
        // error state.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataManager.fetchConfig(pluginCode, new DataCallback<PluginConfig>() {
                    @Override
                    public void onSuccess(final PluginConfig plugins) {
                        PluginManagerPresenter.this.plugin = plugins;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showPluginInfo(plugin);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(s);
                                PluginManagerPresenter.this.getView().showErrorState();
                            }
                        });
                    }
                });
            }
        });
    }

}
