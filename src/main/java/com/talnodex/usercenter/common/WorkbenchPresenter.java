/*
 * Builds the workbench screen from an observed app list and a stream of data-report templates. The
 * app-list stream is converted into a map of the main app tiles, the PSI tiles, the PSI init flag
 * and the PSI refresh URL, and the subscriber unpacks that map into the view. If the stream
 * errors, built-in product-specific items and the locally cached app list are shown instead.
 * loadWorkbench also starts loadDataReport without waiting for the app list.
 */
package com.talnodex.usercenter.common;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.datareport.ReportManager;
import com.talnodex.datareport.template.DataReportItem;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.usercenter.module.AppListDataSource;
import com.talnodex.usercenter.module.convert.WorkItemConverter;
import com.talnodex.usercenter.module.entity.AppInfo;
import com.talnodex.usercenter.module.entity.AppListInfo;
import com.talnodex.usercenter.module.entity.ShowMoreWorkItem;
import com.talnodex.usercenter.module.repository.CompositeAppListRepository;
import com.talnodex.usercenter.view.WorkItemListView;
import com.talnodex.util.ProductUtils;
import com.talnodex.work.entity.WorkItem;
import com.talnodex.work.items.WorkItemProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkbenchPresenter extends WeakViewPresenter<WorkItemListView> {
    /**
     * Package-private and reassigned only in the constructor; the success consumer also reads its
     * source type.
     */
    AppListDataSource model;

    public WorkbenchPresenter(AppListDataSource model) {
        this.model = model;
    }

    public void loadWorkbench() {
        // observeOn comes before map, so the conversion also runs on the main thread. An exception
        // thrown inside map goes to the error consumer and its fallback.
        model.observeAppList().observeOn(AndroidSchedulers.mainThread())
                .map(appListInfo -> {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    List<AppInfo> appInfos = appListInfo.getAppInfo();
                    // At most 11 apps are converted. With 14 apps, hasMore is true and indexes 0
                    // to 10 are used; with exactly 11, hasMore is false and all are used. Null
                    // conversions are skipped and not replaced from later indexes, so the list can
                    // hold fewer than 11.
                    boolean hasMore = appInfos.size() > 11;//是否拥有查看更多这个App
                    int maxCount = hasMore ? 11 : appInfos.size();
                    List<WorkItem> workItems = new ArrayList<>(maxCount);
                    for (int i = 0; i < maxCount; i++) {
                        WorkItem workItem = WorkItemConverter.toWorkItem(appInfos.get(i));
                        if (workItem == null) {
                            continue;
                        }
                        workItems.add(workItem);
                    }

                    // The show-more tile is added only when the plugin switch is on. Its argument
                    // is 2 when apps were cut off and 1 otherwise.
                    if (PluginSwitch.isEnabled()) {
                        workItems.add(new ShowMoreWorkItem(hasMore ? 2 : 1));
                    }

                    // These four keys are what the success consumer reads back.
                    hashMap.put("appList", workItems);

                    // PSI apps are not capped; every convertible one is kept.
                    List<AppInfo> psiAppInfos = appListInfo.getPsiInfo();
                    List<WorkItem> psiWorks = new ArrayList<>(psiAppInfos.size());
                    int psiMaxCount = psiAppInfos.size();
                    for (int i = 0; i < psiMaxCount; i++) {
                        WorkItem workItem = WorkItemConverter.toWorkItem(psiAppInfos.get(i));
                        if (workItem == null) {
                            continue;
                        }
                        psiWorks.add(workItem);
                    }
                    hashMap.put("psiList", psiWorks);
                    hashMap.put("psiInit", appListInfo.isPSIInit());
                    hashMap.put("psiFreshUrl", appListInfo.getPsiFreshUrl());

                    return hashMap;
                })
                .subscribe(new Consumer<HashMap<String, Object>>() {
                    @Override
                    public void accept(HashMap<String, Object> appListInfo) throws Exception {
                        // Each instanceof check falls back to an empty list. String.valueOf turns
                        // a null URL into the text "null", not an empty string.
                        getView().showWorkItems((appListInfo.get("appList") instanceof List ? (List<WorkItem>) appListInfo.get("appList") : new ArrayList<WorkItem>()),
                                model.getSourceType());
                        getView().showUserCenterItems(
                                AuthorityManager.getInstance().isAllowed("M_PSI"),
                                (appListInfo.get("psiInit") instanceof Boolean) ? (boolean) appListInfo.get("psiInit") : false,
                                String.valueOf(appListInfo.get("psiFreshUrl")),
                                (appListInfo.get("psiList") instanceof List ? (List<WorkItem>) appListInfo.get("psiList") : new ArrayList<WorkItem>()),
                                4
                        );
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Fallback: picks built-in items by product, with source type 5 for CRM
                        // and 4 otherwise. PSI state comes from the locally stored app list and
                        // defaults to false and "" when none is stored.
                        List<WorkItem> workItems;
                        int sourceType;
                        if (ProductUtils.isWqProduct()) {
                            workItems = WorkItemProvider.getInstance().getCustomerItems();
                            sourceType = 4;
                        } else if (ProductUtils.isCrmProduct()) {
                            workItems = WorkItemProvider.getInstance().getMeItems();
                            sourceType = 5;
                        } else {
                            workItems = WorkItemProvider.getInstance().getMainItems();
                            sourceType = 4;
                        }
                        getView().showWorkItems(workItems, sourceType);

                        AppListInfo appListInfo = CompositeAppListRepository.getInstance().readLocalAppList();
                        getView().showUserCenterItems(
                                AuthorityManager.getInstance().isAllowed("M_PSI"),
                                appListInfo == null ? false : appListInfo.isPSIInit(),
                                appListInfo == null ? "" : appListInfo.getPsiFreshUrl(),
                                WorkItemProvider.getInstance().getPsiItems(),
                                4
                        );
                    }
                });

        loadDataReport();
    }

    /**
     * Shows report templates on the main thread; errors are only printed and leave the view as it
     * was.
     */
    public void loadDataReport() {
        ReportManager.getInstance().observeTemplates()
                .observeOn(AndroidSchedulers.mainThread()).subscribe((List<DataReportItem> items) -> getView().showDataReportItems(items, 4),
                Throwable::printStackTrace);
    }
}
