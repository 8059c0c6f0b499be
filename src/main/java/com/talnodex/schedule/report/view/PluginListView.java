/*
 * Adds plugin list display, with a force flag, and error messages to the callbacks every schedule
 * page receives.
 */
package com.talnodex.schedule.report.view;

import com.talnodex.ent_plugin.data.entity.EmployeePlugin;

import java.util.List;

public interface PluginListView extends ScheduleFragmentView {

    void showPlugins(List<EmployeePlugin> data, boolean force);

    void showError(String message);
}
