/*
 * Builds the four filter panels of the send/receive summary (goods category, brand, date range,
 * warehouse) at fixed positions 0 to 3. It turns the selections, keyed by those same positions,
 * back into a SummaryFilter, and copies a SummaryFilter's warehouse and time choices back onto the
 * built panels. buildFilters records where the time and warehouse panels sit and caches the
 * authorized warehouses. applySelection and getWarehouses depend on that state, so buildFilters
 * has to run before either gives a useful result. parseFilter assumes the same 0 to 3 order that
 * buildFilters produces.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.GoodsCategoryFilterData;
import com.talnodex.commonfilters.entity.ListFilterData.FilterItem;
import com.talnodex.commonfilters.entity.MultiChooseFilterData;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery.SummaryFilter;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表格筛选相关
 */
public class SendReceiveFilterBuilder {

    private final CompositeGoodsDataSource goodsManager = CompositeGoodsDataSource.create();

    /**
     * Set by createWarehouseFilter from the warehouses authorized for "STORE_SUM_CHECK"; null
     * until buildFilters has run.
     */
    private List<Warehouse> warehouses;
    /**
     * Position of the warehouse panel in the list from buildFilters; applySelection uses it to
     * find that panel, and it stays 0 until the list is built.
     */
    private int warehouseIndex;
    /**
     * Position of the date range panel in the list from buildFilters; it is read by applySelection
     * the same way as warehouseIndex.
     */
    private int timeIndex;

    SendReceiveFilterBuilder() {
    }

    /**
     * The order of these adds fixes the keys that parseFilter reads back (0 category, 1 brand, 2
     * time, 3 warehouse), so reordering one side without the other mixes up the panels.
     */
    public ArrayList<FilterData> buildFilters() {
        ArrayList<FilterData> filterDatas = new ArrayList<>();
        filterDatas.add(createCategoryFilter(0));
        filterDatas.add(createBrandFilter(1));
        filterDatas.add(createTimeFilter(2));
        filterDatas.add(createWarehouseFilter(3));
        return filterDatas;
    }

    private FilterData createCategoryFilter(int index) {
        GoodsCategoryFilterData goodsCategoryFilter = new GoodsCategoryFilterData(index);
        goodsCategoryFilter.setSelectTitle(ResourceHelper.getString(R.string.shangpinfenlei));
        goodsCategoryFilter.setDefaultSelectText(ResourceHelper.getString(R.string.qingxuanze));
        return goodsCategoryFilter;
    }

    /**
     * Multi-select brand panel; it is added even when brands are off, so position 1 never shifts.
     */
    private FilterData createBrandFilter(int index) {
        MultiChooseFilterData filter = new MultiChooseFilterData();
        filter.setMultiable(true);
        filter.setIndex(index);
        filter.setTitle(ResourceHelper.getString(R.string.shangpinpinpai));
        List<FilterItem> filterItems = new ArrayList<>();
        // 是否有开启品牌功能
        if (PurchaseSaleCache.getCommodityConfig().isEnableCommodityBrand()) {
            List<CommodityBrand> commodityBrands = PurchaseSaleCache.getCommodityBrands();
            for (CommodityBrand brand : commodityBrands) {
                FilterItem filterItem = new FilterItem();
                // The code holds the brand id; parseBrandIds turns it back into a Long with
                // StringUtils.parseLong.
                filterItem.code = brand.getId();
                filterItem.name = brand.getName();
                filterItems.add(filterItem);
            }
        }
        filter.setItems(filterItems);
        return filter;
    }

    /**
     * Both timestamps start at 0, which parseTimeFilter reads as "no custom range" and so marks
     * the result as default.
     */
    private FilterData createTimeFilter(int index) {
        timeIndex = index;
        DateRangeFilter dateRangeFilter = new DateRangeFilter();
        dateRangeFilter.setStartTimeStamp(0);
        dateRangeFilter.setEndTimeStamp(0);
        dateRangeFilter.setIndex(index);
        dateRangeFilter.setTitle(ResourceHelper.getString(R.string.churukushijian));
        return dateRangeFilter;
    }

    private FilterData createWarehouseFilter(int index) {
        warehouseIndex = index;
        MultiChooseFilterData warehouseFilter = new MultiChooseFilterData();
        warehouseFilter.setMultiable(true);
        warehouseFilter.setIndex(index);
        warehouseFilter.setTitle(ResourceHelper.getString(R.string.suoshucangku));
        List<FilterItem> filterItems = new ArrayList<>();
        // Only warehouses authorized for this key are listed, and the same list is kept for the
        // presenter's dropdown.
        warehouses = WarehouseCache.getInstance().getAuthorized("STORE_SUM_CHECK");
        for (Warehouse warehouse : warehouses) {
            FilterItem filterItem = new FilterItem();
            // The id is stored as text, so applySelection matches by warehouseId.toString() and
            // parseWarehouseIds parses it back to a Long.
            filterItem.code = warehouse.getId() + "";
            filterItem.name = warehouse.getName();
            filterItems.add(filterItem);
        }
        warehouseFilter.setItems(filterItems);
        return warehouseFilter;
    }

    /**
     * The data map is keyed by panel position; each helper casts its own entry, so every position
     * must hold the type that helper expects.
     */
    public SummaryFilter parseFilter(Map data) {
        SummaryFilter filter = new SummaryFilter();
        filter.setCommodityTypeIds(parseCommodityTypeIds(data, 0));
        filter.setBrandIds(parseBrandIds(data, 1));
        filter.setTimeFilter(parseTimeFilter(data, 2));
        filter.setWarehouseIds(parseWarehouseIds(data, 3));
        return filter;
    }

    private SummaryFilter.TimeFilter parseTimeFilter(Map<Integer, Object> data, int index) {
        // The entry must be a HashMap with both "startTimestamp" and "endTimestamp"; a missing key
        // leaves a null Long, which the comparisons below cannot unbox.
        HashMap<String, Long> hashMap = (HashMap<String, Long>) data.get(index);
        Long endTime = hashMap.get("endTimestamp");
        Long startTime = hashMap.get("startTimestamp");
        SummaryFilter.TimeFilter timeFilter = new SummaryFilter.TimeFilter();
        // Default only when neither bound is positive: start 0, end 0 gives true; start 1000, end
        // 0 gives false.
        boolean isDefault = startTime > 0 || endTime > 0 ? false : true;
        timeFilter.setDefault(isDefault);
        timeFilter.setEndTime(endTime);
        timeFilter.setStartTime(startTime);
        timeFilter.setTimeFilterType("range");
        return timeFilter;
    }

    /**
     * Only the warehouse and time panels are synced, and category and brand are left as they are;
     * a null list, meaning the panels are not built yet, makes this a no-op.
     */
    public void applySelection(ArrayList<FilterData> filterDatas, SummaryFilter filter) {
        if (filterDatas != null) {
            MultiChooseFilterData warehouseFilter = (MultiChooseFilterData) filterDatas.get(warehouseIndex);
            List<Long> warehouseIds = filter.getWarehouseIds();
            List<FilterItem> warehouseFilterItems = warehouseFilter.getItems();
            // Everything is unchecked first, so warehouses dropped from the filter do not stay
            // ticked.
            for (FilterItem item : warehouseFilterItems) {
                item.isChecked = false;
            }
            // A null or empty id list leaves every warehouse unchecked.
            if (warehouseIds != null && !warehouseIds.isEmpty()) {
                for (Long warehouseId : warehouseIds) {
                    for (FilterItem item : warehouseFilter.getItems()) {
                        if (warehouseId.toString().equals(item.code)) {
                            item.isChecked = true;
                            break;
                        }
                    }
                }
            }

            SummaryFilter.TimeFilter timeFilter = filter.getTimeFilter();
            DateRangeFilter dateRangeFilter = (DateRangeFilter) filterDatas.get(timeIndex);
            // The panel is only updated when the filter's range differs from the custom range the
            // panel already holds.
            if (timeFilter != null && (timeFilter.getStartTime() != dateRangeFilter.getStartTimeStamp() || timeFilter.getEndTime() != dateRangeFilter.getEndTimeStamp())) {
                // Preset ranges must match the computed bounds exactly; they then become
                // checkedIndex 0 to 5 with the stored timestamps cleared, and any other pair falls
                // through to the custom branch.
                if (timeFilter.getStartTime() == CommonUtils.getTodayStart() && timeFilter.getEndTime() == CommonUtils.getTodayEnd()) {
                    dateRangeFilter.setCheckedIndex(0);
                    dateRangeFilter.setStartTimeStamp(0L);
                    dateRangeFilter.setEndTimeStamp(0L);
                    // 本周
                } else if (timeFilter.getStartTime() == CommonUtils.getWeekStart() && timeFilter.getEndTime() == CommonUtils.getWeekEnd()) {
                    dateRangeFilter.setCheckedIndex(1);
                    dateRangeFilter.setStartTimeStamp(0L);
                    dateRangeFilter.setEndTimeStamp(0L);
                    // 本月
                } else if (timeFilter.getStartTime() == CommonUtils.getMonthStart() && timeFilter.getEndTime() == CommonUtils.getMonthEnd()) {
                    dateRangeFilter.setCheckedIndex(2);
                    dateRangeFilter.setStartTimeStamp(0L);
                    dateRangeFilter.setEndTimeStamp(0L);
                    // 本年
                } else if (timeFilter.getStartTime() == DateUtils4.getYearStart(new Date()) && timeFilter.getEndTime() == DateUtils4.getYearEnd(new Date())) {
                    dateRangeFilter.setCheckedIndex(3);
                    dateRangeFilter.setStartTimeStamp(0L);
                    dateRangeFilter.setEndTimeStamp(0L);
                    // 上月
                } else if (timeFilter.getStartTime() == DateUtils4.getLastMonthStart(new Date()) && timeFilter.getEndTime() == DateUtils4.getLastMonthEnd(new Date())) {
                    dateRangeFilter.setCheckedIndex(4);
                    dateRangeFilter.setStartTimeStamp(0L);
                    dateRangeFilter.setEndTimeStamp(0L);
                    // 上周
                } else if (timeFilter.getStartTime() == DateUtils4.getLastWeekStart(new Date()) && timeFilter.getEndTime() == DateUtils4.getLastWeekEnd(new Date())) {
                    dateRangeFilter.setCheckedIndex(5);
                    dateRangeFilter.setStartTimeStamp(0L);
                    dateRangeFilter.setEndTimeStamp(0L);
                } else {
                    // -1 means that no preset is checked; the exact range is stored on the panel
                    // instead.
                    dateRangeFilter.setCheckedIndex(-1);
                    dateRangeFilter.setStartTimeStamp(timeFilter.getStartTime());
                    dateRangeFilter.setEndTimeStamp(timeFilter.getEndTime());
                }
            }
        }
    }

    /**
     * Categories whose code is "-1" are skipped and every other code is parsed as a Long; an empty
     * selection gives an empty list.
     */
    private List<Long> parseCommodityTypeIds(Map<Integer, Object> data, int index) {
        List<GoodsCategory> types = (List<GoodsCategory>) data.get(index);
        ArrayList<Long> ids = new ArrayList<>();
        for (GoodsCategory type : types) {
            if (!"-1".equals(type.getCode())) {
                ids.add(StringUtils.parseLong(type.getCode()));
            }
        }
        return ids;
    }

    /**
     * Each selected brand item's code is parsed into a Long id in order, and the converter's
     * position argument is ignored.
     */
    private List<Long> parseBrandIds(Map<Integer, Object> data, int index) {
        List<FilterItem> filterItems = (List<FilterItem>) data.get(index);
        return CollectionUtils.convertAll(filterItems, new CollectionUtils.Converter<FilterItem, Long>() {
            @Override
            public Long convert(int i, FilterItem filterItem) {
                return StringUtils.parseLong(filterItem.code);
            }
        });
    }

    /**
     * Selected warehouse codes become Long ids in the same way as brands, and applySelection later
     * matches them back against these codes.
     */
    private List<Long> parseWarehouseIds(Map<Integer, Object> data, int index) {
        List<FilterItem> filterItems = (List<FilterItem>) data.get(index);
        return CollectionUtils.convertAll(filterItems, new CollectionUtils.Converter<FilterItem, Long>() {
            @Override
            public Long convert(int i, FilterItem filterItem) {
                return StringUtils.parseLong(filterItem.code);
            }
        });
    }

    /**
     * Returns the list cached by buildFilters, or null if it has not run yet.
     */
    public List<Warehouse> getWarehouses() {
        return warehouses;
    }
}
