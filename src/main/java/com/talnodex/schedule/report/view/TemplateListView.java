package com.talnodex.schedule.report.view;

import com.talnodex.visit.entity.ReportFactorEntity;

import java.util.List;

/**
 * A schedule page that shows templates along with a recently used list.
 */
public interface TemplateListView extends ScheduleFragmentView{

    void showTemplates(String type, List<ReportFactorEntity> data, List<ReportFactorEntity> recentUsedData, boolean force, boolean refresh);

    void showMessage4(String message);
}
