/*
 * Loads one home-page report by key and hands the result to the attached view on the main thread.
 * Calling setReportType before loadReport chooses whether the repository's plugin lookup or its
 * built-in statistics lookup is used. Every callback re-reads the view inside the posted Runnable,
 * so a view that is gone by then is skipped. Each path that reaches a view ends with
 * onRequestFinished, so the view can stop its loading state.
 */
package com.talnodex.report.homepage;

import android.text.TextUtils;

import com.talnodex.entity.StatisticsReport;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.report.plugin.entity.PluginReport;
import com.talnodex.report.plugin.entity.PluginReportItem;
import com.talnodex.report.homepage.source.ReportCallback;
import com.talnodex.report.homepage.source.ReportRepository;
import com.talnodex.work.entity.WorkItem;

public class HomePageReportPresenter extends WeakViewPresenter<HomePageReportContract.View2> {
    /**
     * Created once in the constructor and shared by both load paths.
     */
    private ReportRepository repository;
    /**
     * Defaults to the common type, so without setReportType every load takes the built-in path.
     */
    private String reportType = WorkItem.TYPE_COMMON;

    public HomePageReportPresenter(HomePageReportContract.View2 view) {
        attachView(view);
        repository = ReportRepository.create();
    }

    public void loadReport(final String reportKey) {
        // Only an exact match with the plugin type goes to the plugin path; any other value, null
        // included, falls through to the built-in one.
        if (TextUtils.equals(WorkItem.TYPE_PLUGIN, reportType)) {
            loadPluginReport(reportKey);
        } else {
            loadBuiltinReport(reportKey);
        }
    }


    private void loadPluginReport(final String reportKey) {
        repository.loadReportItem(reportKey, new ReportCallback<PluginReport>() {
            @Override
            public void onLoaded(final PluginReport report) {
                HomePageReportContract.View2 view = getView();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fetched again here because the view may have been detached between the
                        // callback and this Runnable running.
                        HomePageReportContract.View2 current = getView();
                        if (current != null) {
                            // Data is shown before onRequestFinished so the view already has its
                            // content when it ends loading.
                            current.showData(report);
                            current.onRequestFinished();
                        }
                    }
                });
            }

            @Override
            public void onEmpty() {
                // An empty plugin result only ends the request; the view keeps whatever it already
                // showed.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        HomePageReportContract.View2 view = getView();
                        if (view != null) {
                            view.onRequestFinished();
                        }
                    }
                });
            }
        });
    }

    private void loadBuiltinReport(final String reportKey) {
        repository.loadReportData(reportKey, new ReportCallback<StatisticsReport>() {
            @Override
            public void onLoaded(final StatisticsReport data) {
                HomePageReportContract.View2 view = getView();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        HomePageReportContract.View2 current = getView();
                        if (current != null) {
                            current.showData(data);
                            current.onRequestFinished();
                        }
                    }
                });
            }

            @Override
            public void onEmpty() {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        HomePageReportContract.View2 view = getView();
                        if (view != null) {
                            // For this key an empty result is replaced by a fixed sale-profit
                            // report with three number fields; for example, field1's value 1465000
                            // is shown by ReportValueFormatter as 146.5万. Any other key just ends
                            // the request.
                            if (reportKey.equals("F_PSI_SALE_PROFIT_STATIS")) {
                                StatisticsReport psiSaleProfitReport = new StatisticsReport();
                                psiSaleProfitReport.setReportName("销售毛利统计");
                                psiSaleProfitReport.setReportType("psiSaleProfitReport");
                                psiSaleProfitReport.setScopeOfStatistics("全企业数据");
                                PluginReportItem field1 = new PluginReportItem();
                                field1.setName("销售收入");
                                field1.setValue("1465000");
                                field1.setValueType("number");
                                PluginReportItem field2 = new PluginReportItem();
                                field2.setName("毛利[100%]");
                                field2.setValue("14650000");
                                field2.setValueType("number");
                                PluginReportItem field3 = new PluginReportItem();
                                field3.setName("销售成本");
                                field3.setValue("146500000");
                                field3.setValueType("number");
                                psiSaleProfitReport.setField1(field1);
                                psiSaleProfitReport.setField2(field2);
                                psiSaleProfitReport.setField3(field3);
                                getView().showData(psiSaleProfitReport);
                            }
                            view.onRequestFinished();
                        }
                    }
                });
            }
        });
    }

    /**
     * Takes effect only for later loadReport calls; a load already started keeps the path it
     * chose.
     */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

}
