/*
 * Drives the entrance settings screen for one plugin code. It fetches the plugin's entrances into
 * one list that the view shows, changes that list in place on toggles and on results from the
 * function list screen, and writes the whole list back on save. Repository calls run on a cached
 * thread pool, and each callback posts to the main thread before it touches the view. Loading is
 * shown before each fetch or save and hidden on both the success and the failure path.
 */
package com.talnodex.ent_plugin.page.entrance;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.api.PluginDataSource;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginService;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EntrancePresenter extends BasePresenter<EntranceContract.EntranceContractView> implements EntranceContract.EntranceContractPresenter {

    private final PluginDataSource repository;
    private final String pluginCode;
    /**
     * The working list is shared with the view: the same entrance objects go to showEntrances, so
     * edits made here appear after a refreshItem.
     */
    private List<PluginEntrance> entrances;

    EntrancePresenter(EntranceContract.EntranceContractView view, String pluginCode) {
        attachView(view);
        this.pluginCode = pluginCode;
        // Built from the application context, not from the view.
        this.repository = new CompositePluginApi(SOSApplication.getAppContext());
        this.entrances = new ArrayList<>();
    }

    @Override
    public void loadEntrances() {
        // Cleared before fetching, so a repeated load replaces the previous entrances instead of
        // adding to them.
        entrances.clear();
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.fetchEntrances(pluginCode, new DataCallback<List<PluginEntrance>>() {
                    @Override
                    public void onSuccess(List<PluginEntrance> object) {
                        // A null result leaves the list empty, and the view then shows an empty
                        // list rather than an error.
                        if (object != null) {
                            entrances.addAll(object);
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showEntrances(entrances);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        // On failure the list stays empty after the earlier clear. The view shows
                        // the message and switches to its empty state.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errMsg);
                                getView().showEmpty();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void saveEntrances() {
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Sends the whole list, including checked flags flipped by toggleChecked and
                // services replaced by updateEntrance.
                repository.savePluginEntrances(pluginCode, entrances, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().closePage();
                            }
                        });
                    }

                    // A failed save leaves the page open with the edits kept, so confirm can be
                    // pressed again.
                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void toggleChecked(int position, final PluginEntrance entrance) {
        // The new state is the inverse of the entrance's current state. It is written to the
        // entrance and to every service of the entrance.
        final boolean checked = !entrance.isChecked();
        entrance.setChecked(checked);
        CollectionUtils.forEach(entrance.getServices(), new CollectionUtils.ItemOperator<PluginService>() {
            @Override
            public void operate(PluginService pluginService, int serviceIndex) {
                pluginService.setChecked(checked);
            }
        });
        // Only this row is rebound. The adapter holds the same object, so the row redraws with the
        // flipped checkbox image.
        getView().refreshItem(position);
    }

    @Override
    public void openSettings(int position, PluginEntrance entrance) {
        getView().openFunctionList(entrance);
    }

    @Override
    public void previewEntrance(int position, PluginEntrance entrance) {
        String imgUrl = entrance.getImgUrl();
        // A null or empty image URL shows a notice instead of opening the preview.
        if (TextUtils.isEmpty(imgUrl)) {
            getView().showToast(ResourceHelper.getString2(R.string.meiyouyulantupian));
        } else {
            getView().showImagePreview(imgUrl);
        }
    }

    @Override
    public void updateEntrance(PluginEntrance resultEntrance) {
        if (CollectionUtils.isEmpty(entrances)) { // 列表为空，不处理
            return;
        }
        if (resultEntrance == null) { // 结果为空，不处理
            return;
        }
        // 更新列表
        int size = entrances.size();
        // Entries are matched by id with equals, so every listed entry needs a non-null id. Only
        // the services are copied from the result; the checked flag keeps its value. The loop has
        // no break, so every entry with that id is updated and refreshed.
        for (int i = 0; i < size; i++) {
            PluginEntrance entrance = entrances.get(i);
            if (entrance.getId().equals(resultEntrance.getId())) {
                entrance.setServices(resultEntrance.getServices());
                getView().refreshItem(i);
            }
        }
    }
}
