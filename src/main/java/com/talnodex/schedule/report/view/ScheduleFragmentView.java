/*
 * Callbacks the selection activity pushes to its pages: schedule or template chosen, loading
 * shown, template reset, and execution schedule changed.
 */
package com.talnodex.schedule.report.view;

import com.talnodex.visit.entity.ScheduleEntity;

public interface ScheduleFragmentView {
    void onScheduleSelected(ScheduleEntity scheduleEntity);

    void onTemplateSelected(String templateId, boolean saveDraft);

    void showLoading2();

    void resetTemplate();

    void onExeScheduleChanged(String exeScheduleId);
}
