/*
 * Holds the entrance and a working list of its services, and drives the view through the contract.
 * loadServices refills that list from the entrance and hands it to the view. toggleService flips
 * the flag on the service object itself and asks the view to redraw that position. confirm passes
 * the entrance back to the view.
 */
package com.talnodex.ent_plugin.page.function_list;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginService;

import java.util.ArrayList;
import java.util.List;

public class PluginEntranceFunctionListPresenter extends BasePresenter<PluginEntranceFunctionListContract.View> implements PluginEntranceFunctionListContract.Presenter {

    private final PluginEntrance entrance;
    private final List<PluginService> services;

    PluginEntranceFunctionListPresenter(PluginEntranceFunctionListContract.View view, PluginEntrance entrance) {
        // The view is attached first, because every method reaches it through getView.
        this.attachView(view);
        this.entrance = entrance;
        this.services = new ArrayList<>();
    }

    @Override
    public void loadServices() {
        services.clear();
        // A null services list from the entrance leaves the working list empty, which the view
        // shows as its empty layer.
        List<PluginService> entranceServices = entrance.getServices();
        if (entranceServices != null) {
            services.addAll(entranceServices);
        }

        getView().showServices(services);
    }

    @Override
    public void toggleService(int position, PluginService service) {
        service.setChecked(!service.isChecked());
        getView().onServiceChanged(position);
    }

    @Override
    public void confirm() {
        getView().finishWithResult(entrance);
    }

}
