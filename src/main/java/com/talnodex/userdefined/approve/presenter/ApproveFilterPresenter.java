/*
 * Builds the four filters of an approval list, turns the user's choices into query parameters and
 * loads pages of TemplateItem records on a pool thread. buildFilters gives each filter an index
 * from 0 to 3, and applyFilter reads the chosen values back from the map under those same keys.
 * The shared FilterParams holds both the criteria and the next page number. A refresh resets the
 * page and bumps loadGeneration, so successful replies to older loads are dropped. Records and
 * errors are delivered to the TemplateListCallback view.
 */
package com.talnodex.userdefined.approve.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.IntentFilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.SelectTemplateFilterTypeActivity;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.approve.callback.TemplateListCallback;
import com.talnodex.userdefined.approve.template.TemplateRequest;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApproveFilterPresenter extends BasePresenter<TemplateListCallback> {

    private TemplateRequest service;
    private FilterParams params;
    /**
     * Counts refreshes; a successful reply is applied only if no refresh has started since its
     * request.
     */
    private int loadGeneration;

    /**
     * The indexes 0 to 3 set here must match the keys that applyFilter reads, so changing one
     * means changing the other.
     */
    public ArrayList<FilterData> buildFilters() {
        ArrayList<FilterData> filterList = new ArrayList<>();

        ActivityFilterData filterData3 = new ActivityFilterData();
        filterData3.setName(ResourceHelper.getString2(R.string.shenpileixing));
        filterData3.setValue(ResourceHelper.getString2(R.string.quanbu));
        filterData3.setIndex(0);
        Map<String, Object> intentParams3 = new HashMap<>();
        intentParams3.put("title", ResourceHelper.getString2(R.string.shenpileixing));
        intentParams3.put("filterType", 1);
        intentParams3.put("templateType", "examine");
        intentParams3.put("templateId", params.templateId);
        filterData3.setParams(intentParams3);
        filterData3.setClazz(SelectTemplateFilterTypeActivity.class);
        filterList.add(filterData3);

        ListFilterData listFilterData = new ListFilterData();
        listFilterData.setIndex(1);
        listFilterData.setMultipleSelected(true);
        listFilterData.setTitle(ResourceHelper.getString2(R.string.shenpizhuangtai));
        List<ListFilterData.FilterItem> filterItems = new ArrayList<>();
        ListFilterData.FilterItem item4 = new ListFilterData.FilterItem();
        item4.code = "1";
        item4.name = ResourceHelper.getString2(R.string.yitongguo);
        item4.isChecked = false;
        filterItems.add(item4);

        item4 = new ListFilterData.FilterItem();
        item4.code = "2";
        item4.name = ResourceHelper.getString2(R.string.yijujue);
        item4.isChecked = false;
        filterItems.add(item4);

        item4 = new ListFilterData.FilterItem();
        item4.code = "0";
        item4.name = ResourceHelper.getString2(R.string.daishenpi);
        item4.isChecked = false;
        filterItems.add(item4);

        item4 = new ListFilterData.FilterItem();
        item4.code = "-1";
        item4.name = ResourceHelper.getString2(R.string.yichexiao);
        item4.isChecked = false;
        filterItems.add(item4);
        listFilterData.setItems(filterItems);
        filterList.add(listFilterData);

        DateRangeFilter filter6 = new DateRangeFilter();
        filter6.setTitle(ResourceHelper.getString2(R.string.shenpifaqishijian));
        // Zero timestamps mean no range, and applyFilter turns a zero back into -1.
        filter6.setStartTimeStamp(0L);
        filter6.setEndTimeStamp(0L);
        filter6.setIndex(2);
        filterList.add(filter6);

        IntentFilterData filter5 = new IntentFilterData();
        filter5.setName(ResourceHelper.getString2(R.string.faqirenyuan));
        filter5.setValue(ResourceHelper.getString2(R.string.quanbu));
        filter5.setIndex(3);
        filterList.add(filter5);

        return filterList;
    }


    public static class FilterParams {
        String templateType;
        String templateId;
        /**
         * The next page to request; loadList moves it forward only after a successful reply that
         * is still current.
         */
        int page = 1;
        String status; //审批状态列表，可多选，用逗号分割 1 审批通过 2 审批不通过 0 待审批 -1 已撤销
        /**
         * -1 means no bound, and isFilterEmpty checks for this value.
         */
        long startTime = -1;
        long endTime = -1;
        List<String> menuCodes;
    }

    public ApproveFilterPresenter(TemplateListCallback view, String templateType) {
        attachView(view);
        service = new TemplateRequest();
        params = new FilterParams();
        params.templateType = templateType;
    }

    public void loadList(final boolean isRefresh) {
        final int requestPage;
        final int generation;
        // Page and generation are read together under the lock, so a refresh and a finishing
        // worker cannot mix their values.
        synchronized (this) {
            if (isRefresh) {
                params.page = 1;
                loadGeneration++;
            }
            requestPage = params.page;
            generation = loadGeneration;
        }
        // The criteria are copied before the task is queued, so the request uses this call's
        // values even if applyFilter changes params in the meantime.
        final String templateType = params.templateType;
        final String templateId = params.templateId;
        final String status = params.status;
        final long startTime = params.startTime;
        final long endTime = params.endTime;
        final List<String> menuCodes = params.menuCodes;
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A blocking call with a page size of 20, made on the pool thread; the view
                // callbacks below run on this same thread.
                HttpResult<TemplateChangeMessage> result = service.queryTemplates(templateType, templateId,
                        status, startTime, endTime, menuCodes, 20, requestPage);
                if (result != null && result.isSuccess()) {
                    ApiResponse response = result.data;
                    if (response == null) {
                        getView().onLoadFailed(ResourceHelper.getString2(R.string.fuwuqilianjieshibai));
                    } else if (response.isSuccess()) {
                        TemplateChangeMessage changeMessage = (TemplateChangeMessage) response.getConvertedData();
                        if (changeMessage == null) {
                            getView().onLoadFailed(ResourceHelper.getString2(R.string.fuwuqilianjieshibai));
                        } else {
                            synchronized (ApproveFilterPresenter.this) {
                                // Drops a stale reply. For example, a load of page 3 under
                                // generation 1 returns after a refresh set generation 2, so the
                                // reply is ignored and the page stays as the refresh left it.
                                if (generation != loadGeneration) {
                                    return;
                                }
                                // Moves on from the page that was actually requested, so after
                                // page 1 succeeds the next loadList asks for page 2.
                                params.page = requestPage + 1;
                            }
                            List<TemplateItem> list = changeMessage.getAsList(TemplateItem.class);
                            // A missing list is sent as an empty one, so the view never receives
                            // null.
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            getView().onTemplatesLoaded(list, isRefresh);
                        }
                    } else {
                        // The server's own desc is shown when there is one, and a generic message
                        // otherwise.
                        getView().onLoadFailed(TextUtils.isEmpty(response.desc) ? ResourceHelper.getString2(R.string.fuwuqilianjieshibai) : response.desc);
                    }
                } else {
                    getView().onLoadFailed(ResourceHelper.getString2(R.string.fuwuqilianjieshibai));
                }
            }
        });
    }

    /**
     * 接收筛选项的数据。有些view是用的固定的值类型，有些是用的{@link FilterData}
     * 所以这边用的{@code Object}，取出值之后，自己转类型
     *
     * @param data 参数列表
     */
    public void applyFilter(Map data) {
        // A criterion that is not set stays at -1 for the times, an empty list for menu codes and
        // null for the template id.
        long startTime = -1;
        long endTime = -1;
        List<String> menuCodes = new ArrayList<>();
        String statusStr = null;

        // The keys are the Integer indexes from buildFilters; a value of an unexpected type leaves
        // that criterion unset.
        Object ob3 = data.get(0);
        String templateId = null;
        if (ob3 instanceof TemplateEntity) {
            templateId = ((TemplateEntity) ob3).getTemplateId();
        }

        String status = null;
        StringBuilder sb = new StringBuilder();
        Object ob5 = data.get(1);
        if (ob5 instanceof List) {
            for (int i = 0; i < ((List) ob5).size(); i++) {
                Object obj = ((List) ob5).get(i);
                if (obj instanceof ListFilterData.FilterItem) {
                    sb.append(((ListFilterData.FilterItem) obj).code + ",");
                }
            }
        }
        statusStr = sb.toString();
        // The codes are joined with commas and the trailing comma is cut, so checked items 1 and 0
        // give "1,0". With nothing checked the status is the empty string, which counts as no
        // status filter.
        status = statusStr.endsWith(",") ? statusStr.substring(0, statusStr.length() - 1) : statusStr;

        Object ob6 = data.get(2);
        if (ob6 instanceof HashMap) {
            Object st = ((HashMap) ob6).get("startTimestamp");
            // A zero or missing timestamp means no bound and becomes -1.
            if (st instanceof Long && 0 != (Long) st) {
                startTime = (Long) st;
            } else {
                startTime = -1;
            }

            Object et = ((HashMap) ob6).get("endTimestamp");
            if (et instanceof Long && 0 != (Long) et) {
                endTime = (Long) et;
            } else {
                endTime = -1;
            }
        }

        Object ob7 = data.get(3);
        if (ob7 instanceof ArrayList) {
            for (Object menuItem : (ArrayList) ob7) {
                if (menuItem instanceof MenuItem) {
                    menuCodes.add(((MenuItem) menuItem).getCode());
                }
            }
        }

        params.templateId = templateId;
        params.status = status;
        params.startTime = startTime;
        params.endTime = endTime;
        params.menuCodes = menuCodes;
        // The view gets true when any criterion is set, and the list then reloads from page 1.
        getView().setRefreshing(!isFilterEmpty());
        loadList(true);
    }

    /**
     * For the template id and the status, null and the empty string both count as unset.
     */
    private boolean isFilterEmpty() {
        return TextUtils.isEmpty(params.templateId) &&
                TextUtils.isEmpty(params.status) &&
                params.startTime == -1 &&
                params.endTime == -1 &&
                CollectionUtils.isEmpty(params.menuCodes);
    }

}
