/*
 * Defines the two sides of the function list screen. The view shows the services, redraws one
 * changed row and closes with a result; the presenter loads the services, toggles one service by
 * position and confirms.
 */
package com.talnodex.ent_plugin.page.function_list;

import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginService;

import java.util.List;

public interface PluginEntranceFunctionListContract {

    interface View {
        void showServices(List<PluginService> services);
        void onServiceChanged(int position);
        void finishWithResult(PluginEntrance entrance);
    }

    interface Presenter {
        void loadServices();
        void toggleService(int position, PluginService service);
        void confirm();
    }

}
