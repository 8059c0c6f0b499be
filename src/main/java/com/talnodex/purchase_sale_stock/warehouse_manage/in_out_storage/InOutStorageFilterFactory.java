/*
 * Builds the filter panel definitions for the in/out-storage record list and turns the panel's
 * result map back into a StorageQuery. Each filter's index is its key in the result map, so
 * buildFilters and buildQuery must walk the filters in the same order. The category, brand and tag
 * filters appear only when inOutType is -1. The warehouse filter is skipped when inOutType is 0.
 * The record-type and time filters always come last. The brand and tag switches are read once per
 * instance, so both methods see the same layout.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.GoodsCategoryFilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.MultiChooseFilterData;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.StorageQuery;
import com.talnodex.util.CollectionUtils;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InOutStorageFilterFactory {
    /**
     * Read once when the factory is created, so a later config change does not shift the indices
     * this instance uses in buildFilters and buildQuery.
     */
    boolean brandEnabled = PurchaseSaleCache.getCommodityConfig().isEnableCommodityBrand();
    boolean tagEnabled = PurchaseSaleCache.getCommodityConfig().isEnableCommodityTag();

    /**
     * Selects which filters exist: -1 adds the category, brand and tag filters, 0 drops the
     * warehouse filter, and any other value keeps only the warehouse filter before the fixed ones.
     */
    private final int inOutType;

    public InOutStorageFilterFactory(int inOutType) {
        this.inOutType = inOutType;
    }

    /**
     * Maps each cached commodity brand to an option labelled by its name, with the brand id as its
     * code; buildQuery later parses that code with Long.parseLong.
     */
    private List<ListFilterData.FilterItem> buildBrandOptions() {
        return CollectionUtils.convertAll(PurchaseSaleCache.getCommodityBrands(), new CollectionUtils.Converter<CommodityBrand, ListFilterData.FilterItem>() {
            @Override
            public ListFilterData.FilterItem convert(int index, CommodityBrand obj) {
                return new ListFilterData.FilterItem(obj.getName(), obj.getId());
            }
        });
    }

    /**
     * Same mapping as the brand options, over the cached commodity tags; the codes are again
     * parsed back into longs by buildQuery.
     */
    private List<ListFilterData.FilterItem> buildTagOptions() {
        return CollectionUtils.convertAll(PurchaseSaleCache.getCommodityTags(), new CollectionUtils.Converter<CommodityTag, ListFilterData.FilterItem>() {
            @Override
            public ListFilterData.FilterItem convert(int index, CommodityTag obj) {
                return new ListFilterData.FilterItem(obj.getName(), obj.getId());
            }
        });
    }

    /**
     * Offers only warehouses authorized for "MANAGE"; the numeric id becomes a string code so
     * buildQuery can parse it back into the same Long.
     */
    private List<ListFilterData.FilterItem> buildWarehouseOptions() {
        return CollectionUtils.convertAll(WarehouseCache.getInstance().getAuthorized("MANAGE"), new CollectionUtils.Converter<Warehouse, ListFilterData.FilterItem>() {
            @Override
            public ListFilterData.FilterItem convert(int index, Warehouse obj) {
                return new ListFilterData.FilterItem(obj.getName(), String.valueOf(obj.getId()));
            }
        });
    }

    /**
     * Ten fixed options. Five are labelled with the ruku suffix and carry codes 11 to 15, and five
     * are labelled with the chuku suffix and carry codes 21 to 25. buildQuery passes the chosen
     * codes on unchanged as strings.
     */
    private List<ListFilterData.FilterItem> buildRecordTypeOptions() {
        ArrayList<ListFilterData.FilterItem> items = new ArrayList<>();
        String ruKu = ResourceHelper.getString2(R.string.ruku);
        items.add(new ListFilterData.FilterItem(
                ResourceHelper.getString2(R.string.caigou) + ruKu,
                "11"));
        items.add(new ListFilterData.FilterItem(
                ResourceHelper.getString2(R.string.xiaoshoutuihuo) + ruKu,
                "12"));
        items.add(new ListFilterData.FilterItem(
                ResourceHelper.getString2(R.string.tiaobo) + ruKu,
                "13"));
        items.add(new ListFilterData.FilterItem(
                ResourceHelper.getString2(R.string.panying) + ruKu,
                "14"));
        items.add(new ListFilterData.FilterItem(
                ResourceHelper.getString2(R.string.qita) + ruKu,
                "15"));

        String chuKu = ResourceHelper.getString2(R.string.chuku);
        items.add(new ListFilterData.FilterItem(
                ResourceHelper.getString2(R.string.caigoutuihuo) + chuKu,
                "21"));
        items.add(new ListFilterData.FilterItem(
                ResourceHelper.getString2(R.string.xiaoshou) + chuKu,
                "22"));
        items.add(new ListFilterData.FilterItem(
                ResourceHelper.getString2(R.string.tiaobo) + chuKu,
                "23"));
        items.add(new ListFilterData.FilterItem(
                ResourceHelper.getString2(R.string.pankui) + chuKu,
                "24"));
        items.add(new ListFilterData.FilterItem(
                ResourceHelper.getString2(R.string.qita) + chuKu,
                "25"));

        return items;
    }


    /**
     * Creates the date range filter at the given index; of the two titles set, the later one,
     * churukushijian, is the one the filter keeps.
     */
    private FilterData buildTimeFilter(int index, boolean showBottomLine) {
        DateRangeFilter filter = new DateRangeFilter();
        filter.setTitle(ResourceHelper.getString2(R.string.xiadanshijian));
        filter.setIndex(index);
        filter.setTitle(ResourceHelper.getString2(R.string.churukushijian));
        return filter;
    }

    public ArrayList<FilterData> buildFilters() {
        ArrayList<FilterData> filters = new ArrayList<>();

        // 出入库 不包含【商品分类】, 品牌, 标签
        int mark = -1 == this.inOutType ? 1 : 0;
        if (-1 == this.inOutType) {
            GoodsCategoryFilterData commodityFilter = new GoodsCategoryFilterData(0);
            commodityFilter.setSelectTitle(ResourceHelper.getString2(R.string.shangpinfenlei));
            commodityFilter.setDefaultSelectText(ResourceHelper.getString2(R.string.qingxuanze));
            // Starts with no category chosen; buildQuery reads the chosen categories back from key
            // 0.
            commodityFilter.setSelectedCategories(null);
            filters.add(commodityFilter);
            if (brandEnabled) {
                MultiChooseFilterData brandFilter = new MultiChooseFilterData();
                brandFilter.setMultiable(true);
                brandFilter.setItems(buildBrandOptions());
                brandFilter.setTitle(ResourceHelper.getString2(R.string.shangpinpinpai));
                // mark is bumped only when a filter is actually added, so indices stay contiguous
                // for every combination of brand and tag switches.
                brandFilter.setIndex(mark);
                brandFilter.setShowBottomLine(false);
                filters.add(brandFilter);
                mark++;
            }
            if (tagEnabled) {
                MultiChooseFilterData tagFilter = new MultiChooseFilterData();
                tagFilter.setMultiable(true);
                tagFilter.setItems(buildTagOptions());
                tagFilter.setTitle(ResourceHelper.getString2(R.string.shangpinbiaoqian));
                tagFilter.setIndex(mark);
                tagFilter.setShowBottomLine(false);
                filters.add(tagFilter);
                mark++;
            }
        }
        // Example: inOutType 1 puts the warehouse filter at 0, record type at 1 and time at 2;
        // inOutType 0 skips this block, giving record type 0 and time 1.
        if (0 != inOutType) {
            // 过滤出入库
            MultiChooseFilterData warehouseFilter = new MultiChooseFilterData();
            warehouseFilter.setMultiable(true);
            warehouseFilter.setItems(buildWarehouseOptions());
            warehouseFilter.setTitle(ResourceHelper.getString2(R.string.suoshucangku));
            warehouseFilter.setIndex(mark);
            warehouseFilter.setShowBottomLine(false);
            filters.add(warehouseFilter);
            mark++;
        }

        ListFilterData recordTypeOptions = new ListFilterData();
        recordTypeOptions.setMultipleSelected(true);
        recordTypeOptions.setItems(buildRecordTypeOptions());
        recordTypeOptions.setTitle(ResourceHelper.getString2(R.string.churukuleixing));
        recordTypeOptions.setIndex(mark);
        recordTypeOptions.setShowBottomLine(false);
        filters.add(recordTypeOptions);
        mark++;

        // Time is always the last filter; with inOutType -1 and both brand and tag enabled it sits
        // at index 5, after category 0, brand 1, tag 2, warehouse 3 and record type 4.
        filters.add(buildTimeFilter(mark++, true));

        return filters;
    }

    /**
     * Reads the panel result by the same indices buildFilters assigned, consuming them in the same
     * order with mark++, so a change to the order in one method must be mirrored in the other.
     * Each entry is cast to the list or map type its filter produces.
     */
    public StorageQuery buildQuery(Map result) {
        StorageQuery query = new StorageQuery();

        // 出入库 不包含【商品分类】, 品牌, 标签
        int mark = 0;
        if (-1 == this.inOutType) {
            // 商品分类类型添加
            query.setCommodityTypeIds(CollectionUtils.convertAll((List<GoodsCategory>) result.get(mark++),
                    new CollectionUtils.Converter<GoodsCategory, Long>() {
                        @Override
                        public Long convert(int index, GoodsCategory obj) {
                            return Long.parseLong(obj.getCode());
                        }
                    }));

            if (brandEnabled) {
                // 品牌填充
                query.setBrandIds(CollectionUtils.convertAll((List<ListFilterData.FilterItem>) result.get(mark++),
                        new CollectionUtils.Converter<ListFilterData.FilterItem, Long>() {
                            @Override
                            public Long convert(int index, ListFilterData.FilterItem obj) {
                                return Long.parseLong(obj.code);
                            }
                        }));
            }

            if (tagEnabled) {
                // 标签填充
                query.setTagIds(CollectionUtils.convertAll((List<ListFilterData.FilterItem>) result.get(mark++),
                        new CollectionUtils.Converter<ListFilterData.FilterItem, Long>() {
                            @Override
                            public Long convert(int index, ListFilterData.FilterItem obj) {
                                return Long.parseLong(obj.code);
                            }
                        }));
            }
        }

        if (0 != inOutType) {
            // 出入库过滤
            query.setWarehouseIds(CollectionUtils.convertAll((List<ListFilterData.FilterItem>) result.get(mark++),
                    new CollectionUtils.Converter<ListFilterData.FilterItem, Long>() {
                        @Override
                        public Long convert(int index, ListFilterData.FilterItem obj) {
                            return Long.parseLong(obj.code);
                        }
                    }));
        }

        // 出入库类型
        query.setRecordType(CollectionUtils.convertAll((List<ListFilterData.FilterItem>) result.get(mark++),
                        new CollectionUtils.Converter<ListFilterData.FilterItem, String>() {
                            @Override
                            public String convert(int index, ListFilterData.FilterItem obj) {
                                return obj.code;
                            }
                        }));

        // 出入库时间
        HashMap map = (HashMap) result.get(mark++);
        Long startTimeStamp = (Long) map.get("startTimestamp");
        // An unset start falls back to the start of the current month; a set start is kept as
        // read.
        if (startTimeStamp == 0) {
            startTimeStamp = DateUtils.getCurrentMonthStartAndEndTime().getStartTime();
        } else {
            startTimeStamp = (Long)map.get("startTimestamp");
        }

        Long endTimeStamp = (Long) map.get("endTimestamp");
        // An unset end becomes the end of the current month, so a panel with no dates chosen
        // queries the whole current month.
        if (endTimeStamp == 0) {
            endTimeStamp = DateUtils.getCurrentMonthStartAndEndTime().getEndTime();
        } else {
           endTimeStamp = (Long)map.get("endTimestamp");
        }

        // The third argument is true when either bound was 0, that is, when at least one
        // current-month default replaced the user's input.
        query.setTimeFilter(new StorageQuery.TimeFilter2(
                startTimeStamp,
                endTimeStamp,
                ((Long) map.get("startTimestamp")) == 0 || ((Long) map.get("endTimestamp")) == 0));
        return query;
    }
}
