/*
 * Builds the seven-filter panel for warehouse transfer orders and parses the panel's result map
 * into StorageFilterParams. buildFilters assigns indices 0 to 6 in this order: transfer number,
 * creator, source warehouse, target warehouse, status, out time and in time. parseFilter reads the
 * map with the same index sequence, so the two methods must change together. Warehouse and status
 * choices travel as string codes that parseFilter turns back into numbers.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.ListFilterView2;
import com.talnodex.commonfilters.entity.MultiChooseFilterData;
import com.talnodex.commonfilters.entity.ShowCheckedEmployeeFilterData;
import com.talnodex.commonfilters.entity.SingleTextFilter;
import com.talnodex.commonfilters.entity.TextFilter;
import com.talnodex.commonfilters.entity.TimeChooseFilterView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.StorageFilter;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.StorageTimeRange;
import com.talnodex.util.CollectionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferFilterFactory {

    /**
     * Offers only warehouses authorized for "MANAGE", each coded by its id as a string, which
     * parseFilter turns back into a Long.
     */
    private List<ListFilterData.FilterItem> buildWarehouseOptions() {
        return CollectionUtils.convertAll(WarehouseCache.getInstance().getAuthorized("MANAGE"), new CollectionUtils.Converter<Warehouse, ListFilterData.FilterItem>() {
            @Override
            public ListFilterData.FilterItem convert(int index, Warehouse obj) {
                return new ListFilterData.FilterItem(obj.getName(), "" + obj.getId());
            }
        });
    }

    /**
     * Status codes are 1-based positions in the warehouse_transfer_status array: the first entry
     * gets "1" and the third gets "3". parseFilter converts them to Integers.
     */
    private List<ListFilterData.FilterItem> buildStatusOptions() {
        return CollectionUtils.convertAll(SOSApplication.getAppContext().getResources().getStringArray(R.array.warehouse_transfer_status), new CollectionUtils.Converter<String, ListFilterData.FilterItem>() {
            @Override
            public ListFilterData.FilterItem convert(int index, String obj) {
                return new ListFilterData.FilterItem(obj, "" + (index + 1));
            }
        });
    }

    public ArrayList<FilterData> buildFilters() {
        ArrayList<FilterData> filters = new ArrayList<>();
        // mark gives each filter its key in the result map; the sequence here must match the
        // index++ sequence in parseFilter.
        int mark = 0;
        TextFilter warehouseTransferNumber = new TextFilter();
        warehouseTransferNumber.setIndex(mark++);
        warehouseTransferNumber.setTitle(ResourceHelper.getString2(R.string.diaobodanhao));
        filters.add(warehouseTransferNumber);

        // The creator filter's result is read later as a HashMap holding an empCodes list.
        ShowCheckedEmployeeFilterData marker = new ShowCheckedEmployeeFilterData(mark++);
        marker.setTitle(ResourceHelper.getString2(R.string.zhidanren));
        marker.setCheckBoxText(ResourceHelper.getString2(R.string.buxian));
        marker.setSelectText(ResourceHelper.getString2(R.string.xuanzerenyuan));
        marker.setDefaultSelectText(ResourceHelper.getString2(R.string.weixuanze));
        // The people offered come from the scopes the authority manager returns for "F_CUSTOMER".
        marker.setScopes(AuthorityManager.getInstance().getScopesWithContact("F_CUSTOMER"));
        filters.add(marker);

        // 来源仓库
        MultiChooseFilterData fromWarehouse = new MultiChooseFilterData();
        // Single choice, so parseFilter expects at most one selected code for this filter.
        fromWarehouse.setMultiable(false);
        fromWarehouse.setItems(buildWarehouseOptions());
        fromWarehouse.setTitle(ResourceHelper.getString2(R.string.warehouse_transfer_from));
        fromWarehouse.setIndex(mark++);
        fromWarehouse.setShowBottomLine(false);
        filters.add(fromWarehouse);

        // 目标仓库
        MultiChooseFilterData toWarehouse = new MultiChooseFilterData();
        toWarehouse.setMultiable(false);
        toWarehouse.setItems(buildWarehouseOptions());
        toWarehouse.setTitle(ResourceHelper.getString2(R.string.warehouse_transfer_to));
        toWarehouse.setIndex(mark++);
        toWarehouse.setShowBottomLine(false);
        filters.add(toWarehouse);

        // 单据状态
        ListFilterData transferStatus = new ListFilterData();
        // Unlike the two warehouse filters, status allows several choices at once.
        transferStatus.setMultipleSelected(true);
        transferStatus.setItems(buildStatusOptions());
        transferStatus.setTitle(ResourceHelper.getString2(R.string.warehouse_transfer));
        transferStatus.setIndex(mark++);
        transferStatus.setShowBottomLine(false);
        filters.add(transferStatus);

        // 调出时间
        DateRangeFilter outTimeFilter = buildTimeFilter(mark++, true);
        outTimeFilter.setShowBottomLine(false);
        filters.add(outTimeFilter);
        // 调入时间
        filters.add(buildTimeFilter(mark++, false));

        return filters;
    }

    private DateRangeFilter buildTimeFilter(int index, boolean showOutTimeFilter) {
        // Both bounds start at 0. Of the two titles set, the later one wins: true gives the
        // out-time title and false gives the in-time title.
        DateRangeFilter filter = new DateRangeFilter();
        filter.setTitle(ResourceHelper.getString2(R.string.xiadanshijian));
        filter.setStartTimeStamp(0l);
        filter.setEndTimeStamp(0l);
        filter.setIndex(index);
        filter.setTitle(showOutTimeFilter ? "调出时间" : "调入时间");
        return filter;
    }

    /**
     * Expects two yyyy-MM-dd dates separated by a comma and returns their millisecond times at
     * midnight in the default time zone. An empty string, a string with no comma, or a date that
     * fails to parse gives null. Any text after a second comma is ignored.
     */
    private StorageTimeRange parseTimeRange(String timeStr) {
        try {
            if (!TextUtils.isEmpty(timeStr) && timeStr.contains(",")) {
                StorageTimeRange range = new StorageTimeRange();
                String start = timeStr.split(",")[0];
                String end = timeStr.split(",")[1];
                range.setStartTime(new SimpleDateFormat("yyyy-MM-dd").parse(start).getTime());
                range.setEndTime(new SimpleDateFormat("yyyy-MM-dd").parse(end).getTime());
                return range;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads the result map with the same indices, 0 through 6, that buildFilters assigned, in the
     * same order.
     */
    public StorageFilter.StorageFilterParams parseFilter(Map filter) {
        StorageFilter.StorageFilterParams filterParams = new StorageFilter.StorageFilterParams();
        int index = 0;
        // 调拨单号
        filterParams.setSerialNum(SingleTextFilter.parse(filter, index++));
        // 制单人
        filterParams.setCreator((List<String>) ((HashMap) filter.get(index++)).get("empCodes"));

        // 来源仓库
        List<String> list = ListFilterView2.parseFilterResult(filter, index++);
        // Exactly one selected code becomes the source warehouse id; no selection, or any other
        // count, stores 0.
        if (null != list && list.size() == 1) {
            filterParams.setFromWarehouseId(Long.valueOf(list.get(0)));
        } else {
            filterParams.setFromWarehouseId(0L);
        }

        // 目标仓库
        List<String> list2 = ListFilterView2.parseFilterResult(filter, index++);
        // Same rule for the target warehouse: one selected code gives its id, and anything else
        // stores 0.
        if (null != list2 && list2.size() == 1) {
            filterParams.setToWarehouseId(Long.valueOf(list2.get(0)));
        } else {
            filterParams.setToWarehouseId(0L);
        }

        // 调拨单状态
        List<String> statusList = ListFilterView2.parseFilterResult(filter, index++);
        // State is set only when at least one status is chosen, for example ["1", "3"] becomes [1,
        // 3]; otherwise it keeps the params' default.
        if (null != statusList && statusList.size() > 0) {
            filterParams.setState(CollectionUtils.convertAll(statusList, new CollectionUtils.Converter<String, Integer>() {
                @Override
                public Integer convert(int index, String obj) {
                    return Integer.valueOf(obj);
                }
            }));
        }

        // 调出时间
        String outTimeStr = TimeChooseFilterView.parseFilterResult(filter, index++);
        // 调入时间
        String inTimeStr = TimeChooseFilterView.parseFilterResult(filter, index++);
        // 时间
        StorageFilter.StorageFilterParams.TimeParams timeParams = new StorageFilter.StorageFilterParams.TimeParams();
        // Each range is null when its time string is missing or malformed, so either direction may
        // reach the query without a range.
        timeParams.setInTime(parseTimeRange(inTimeStr));
        timeParams.setOutTime(parseTimeRange(outTimeStr));
        filterParams.setTimeFilter(timeParams);
        return filterParams;
    }
}
