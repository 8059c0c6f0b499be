/*
 * Builds the stock list's filter panels and later turns the user's selections back into a
 * StockFilter query. buildFilters and buildQuery step through the same sequence of positions:
 * category, optional brand, goods status, optional tag, optional warehouse, then stock status.
 * Because of this shared order, each panel's index is also the map key its selection is read from.
 * The brand and tag switches come from PurchaseSaleCache when the factory is created, and the
 * warehouse switch comes from the constructor. Building the warehouse panel records its position
 * and the authorized warehouse list, which restoreWarehouseChecks and getWarehouses depend on, so
 * buildFilters must run before either.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commonfilters.entity.ChoiceFilterData;
import com.talnodex.commonfilters.entity.ChoiceFilterData.ChoiceFilterItem;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.GoodsCategoryFilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.ListFilterData.FilterItem;
import com.talnodex.commonfilters.entity.MultiChooseFilterData;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.data.status.GoodsListStatus;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CollectionUtils.Converter;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 包名: com.talnodex.purchase_sale_stock.warehouse_manage.commodity
 */
public class CommodityFilterFactory {
    /**
     * Authorized warehouses loaded by buildWarehouseFilter; this stays null until buildFilters has
     * run with warehouses enabled.
     */
    private List<Warehouse> warehouses;
    /**
     * Read once when the factory is created. buildFilters and buildQuery must see the same values
     * of both flags, or every later panel index is off by one between them.
     */
    boolean brandEnabled = PurchaseSaleCache.getCommodityConfig().isEnableCommodityBrand();
    boolean tagEnabled = PurchaseSaleCache.getCommodityConfig().isEnableCommodityTag();
    private final CompositeGoodsDataSource goodsRepository = CompositeGoodsDataSource.create();
    /**
     * Also decides whether the stock status panel offers the two items with codes "1" and "2".
     */
    private final boolean warehouseEnabled;

    public CommodityFilterFactory(boolean warehouseEnabled) {
        this.warehouseEnabled = warehouseEnabled;
    }

    /**
     * Position of the warehouse panel in the list from buildFilters, which restoreWarehouseChecks
     * uses to find that panel again; it is 0 until the warehouse panel is built.
     */
    private int warehouseIndex;

    /**
     * Each builder takes the next index. For example, with brands on, tags off and warehouses on,
     * the positions are category 0, brand 1, goods status 2, warehouse 3 and stock status 4.
     */
    public ArrayList<FilterData> buildFilters() {
        ArrayList<FilterData> filters = new ArrayList<>();
        int index = 0;

        filters.add(buildCategoryFilter(index++));
        if (brandEnabled) {
            FilterData filterData = buildBrandFilter(index++);
            filters.add(filterData);
        }
        filters.add(buildGoodsStatusFilter(index++));

        if (tagEnabled) {
            filters.add(buildTagFilter(index++));
        }

        if (warehouseEnabled) {
            filters.add(buildWarehouseFilter(index++));
        }
        filters.add(buildStatusFilter(index++));
        return filters;
    }

    /**
     * filters is keyed by panel index (the int is boxed to an Integer key) and must follow the
     * same order as buildFilters. Each parser casts the value at its index to the list type its
     * panel produces.
     */
    public StockFilter buildQuery(Map filters) {
        StockFilter query = new StockFilter();
        int index = 0;

        query.setCommodityTypeIds(parseCategoryIds(filters, index++));
        if (brandEnabled) {
            query.setBrandIds(parseBrandIds(filters, index++));
        }
        query.setShelved(parseShelvedFlag(filters, index++));

        if (tagEnabled) {
            query.setTagIds(parseTagIds(filters, index++));
        }

        if (warehouseEnabled) {
            query.setWarehouseIds(parseWarehouseIds(filters, index++));
        }
        applyStorageFilter(query, filters, index++);
        return query;
    }

    private FilterData buildStatusFilter(int index) {
        ChoiceFilterData.ChoiceFilterDataBuilder dateBuilder = ChoiceFilterData.ChoiceFilterDataBuilder.create();
        dateBuilder.setIndex(index);
        dateBuilder.setName(ResourceHelper.getString2(R.string.kucunzhuangtai));
        // The first two items exist only when warehouses are enabled, so item positions differ
        // between the two modes; applyStorageFilter reads codes, not positions, so the shift does
        // not affect it.
        if (warehouseEnabled) {
            dateBuilder.addItem(ResourceHelper.getString2(R.string.diyukucunxiaxian), "1");
            dateBuilder.addItem(ResourceHelper.getString2(R.string.gaoyukucunshangxian), "2");
        }
        dateBuilder.addItem(ResourceHelper.getString2(R.string.kucunweifu), "3");
        dateBuilder.addItem(ResourceHelper.getString2(R.string.lingkucun), "4");
        dateBuilder.addItem(ResourceHelper.getString2(R.string.youkucun), "6");
        // The custom entry is added last, and its code "5" is what applyStorageFilter looks for
        // when reading the min and max values.
        dateBuilder.addCustom(ResourceHelper.getString2(R.string.zidingyi), "5");

        // If the custom entry counts toward getItemsSize, then getItemsSize() - 1 is its position:
        // six items with warehouses enabled give 5, and four without give 3.
        dateBuilder.setMutexWithOthers(dateBuilder.getItemsSize() - 1);
        dateBuilder.setMuitiple(true);

        return dateBuilder.build();
    }

    /**
     * Only titles are set here; parseCategoryIds later reads this panel's selection as a list of
     * GoodsCategory.
     */
    private FilterData buildCategoryFilter(int index) {
        GoodsCategoryFilterData categoryFilterData = new GoodsCategoryFilterData(index);
        categoryFilterData.setSelectTitle(ResourceHelper.getString2(R.string.shangpinfenlei));
        categoryFilterData.setDefaultSelectText(ResourceHelper.getString2(R.string.qingxuanze));
        return categoryFilterData;
    }

    /**
     * Adds one multi-select item per cached brand, in cache order, with the brand id as the code
     * so parseBrandIds can turn it back into a Long.
     */
    private FilterData buildBrandFilter(int index) {
        MultiChooseFilterData multiChooseFilterData = new MultiChooseFilterData();
        multiChooseFilterData.setMultiable(true);
        multiChooseFilterData.setIndex(index);
        multiChooseFilterData.setTitle(ResourceHelper.getString2(R.string.shangpinpinpai));
        List<FilterItem> brands = new ArrayList<>();
        for (CommodityBrand brand : PurchaseSaleCache.getCommodityBrands()) {
            FilterItem filterItem = new FilterItem();
            filterItem.code = brand.getId();
            filterItem.name = brand.getName();
            brands.add(filterItem);
        }

        multiChooseFilterData.setItems(brands);
        return multiChooseFilterData;
    }

    /**
     * Mirrors the brand panel using cached tags; the codes are tag ids, which parseTagIds parses
     * back.
     */
    private FilterData buildTagFilter(int index) {
        MultiChooseFilterData multiChooseFilterData = new MultiChooseFilterData();
        multiChooseFilterData.setMultiable(true);
        multiChooseFilterData.setIndex(index);
        multiChooseFilterData.setTitle(ResourceHelper.getString2(R.string.shangpinbiaoqian));
        List<FilterItem> tags = new ArrayList<>();
        for (CommodityTag tag : PurchaseSaleCache.getCommodityTags()) {
            FilterItem filterItem = new FilterItem();
            filterItem.code = tag.getId();
            filterItem.name = tag.getName();
            tags.add(filterItem);
        }

        multiChooseFilterData.setItems(tags);

        return multiChooseFilterData;
    }

    private FilterData buildWarehouseFilter(int index) {
        // Stored before anything else so restoreWarehouseChecks can locate this panel by index.
        warehouseIndex = index;
        MultiChooseFilterData multiChooseFilterData = new MultiChooseFilterData();
        multiChooseFilterData.setMultiable(true);
        multiChooseFilterData.setIndex(index);
        multiChooseFilterData.setTitle(ResourceHelper.getString2(R.string.suoshucangku));
        List<FilterItem> brands = new ArrayList<>();
        // Offers only warehouses authorized for "MANAGE", and keeps the same list for
        // getWarehouses.
        warehouses = WarehouseCache.getInstance().getAuthorized("MANAGE");
        for (Warehouse warehouse : warehouses) {
            FilterItem filterItem = new FilterItem();
            // Codes are the id's decimal string, so id 12 becomes "12". restoreWarehouseChecks
            // compares against id.toString(), which produces the same form.
            filterItem.code = warehouse.getId() + "";
            filterItem.name = warehouse.getName();
            brands.add(filterItem);
        }

        multiChooseFilterData.setItems(brands);
        return multiChooseFilterData;
    }

    /**
     * Single-select list with one item per GoodsListStatus constant, in declaration order;
     * parseShelvedFlag maps the chosen code back through GoodsListStatus.fromCode.
     */
    private FilterData buildGoodsStatusFilter(int index) {
        ListFilterData filterData = new ListFilterData();
        filterData.setMultipleSelected(false);
        filterData.setIndex(index);
        filterData.setTitle(ResourceHelper.getString2(R.string.shangpingzhuangtai));
        List<FilterItem> statusItems = new ArrayList<>();
        for (GoodsListStatus status : getGoodsStatuses()) {
            FilterItem filterItem = new FilterItem();
            filterItem.code = status.getCode();
            filterItem.name = status.getName();
            statusItems.add(filterItem);
        }
        filterData.setItems(statusItems);
        return filterData;
    }

    private List<Long> parseCategoryIds(Map filters, int index) {
        // The map must hold a non-null list at this index, because the list is iterated directly.
        List<GoodsCategory> items = (List<GoodsCategory>) filters.get(index);
        ArrayList<Long> ids = new ArrayList<>();
        for (GoodsCategory category : items) {
            // Entries whose code is "-1" are skipped, so they add no category id to the query.
            if (!"-1".equals(category.getCode())) {
                ids.add(StringUtils.parseLong(category.getCode()));
            }
        }
        return ids;
    }

    private List<Long> parseBrandIds(Map filters, int index) {
        // Each selected item's code is parsed to a Long through CollectionUtils.convert;
        // parseTagIds and parseWarehouseIds work the same way.
        List<FilterItem> items = (List<FilterItem>) filters.get(index);
        List<Long> ids = CollectionUtils.convert(items, new Converter<FilterItem, Long>() {
            @Override
            public Long convert(int index, FilterItem remote) {
                return toLong(index, remote);
            }

            private Long toLong(int index, FilterItem f) {
                return StringUtils.parseLong(f.code);
            }
        });
        return ids;
    }

    /**
     * Returns "n" for OFF_SALE and "y" for ON_SALE. It returns null for any other status, or when
     * there is no first item.
     */
    private String parseShelvedFlag(Map filters, int index) {
        List<FilterItem> items = (List<FilterItem>) filters.get(index);
        // Only the first item is read because the goods status panel is single-select.
        FilterItem filterItem = CollectionUtils.get(items, 0);
        if (filterItem == null) {
            return null;
        }
        GoodsListStatus goodsListStatus = GoodsListStatus.fromCode(filterItem.code);
        if (goodsListStatus.equals(GoodsListStatus.OFF_SALE)) {
            return "n";
        } else if (goodsListStatus.equals(GoodsListStatus.ON_SALE)) {
            return "y";
        }

        return null;
    }

    private List<Long> parseTagIds(Map filters, int index) {
        List<FilterItem> items = (List<FilterItem>) filters.get(index);
        List<Long> ids = CollectionUtils.convert(items, new Converter<FilterItem, Long>() {
            @Override
            public Long convert(int index, FilterItem remote) {
                return toLong(index, remote);
            }

            private Long toLong(int index, FilterItem f) {
                return StringUtils.parseLong(f.code);
            }
        });
        return ids;
    }

    private List<Long> parseWarehouseIds(Map filters, int index) {
        List<FilterItem> items = (List<FilterItem>) filters.get(index);
        List<Long> ids = CollectionUtils.convert(items, new Converter<FilterItem, Long>() {
            @Override
            public Long convert(int index, FilterItem remote) {
                return toLong(index, remote);
            }

            private Long toLong(int index, FilterItem f) {
                return StringUtils.parseLong(f.code);
            }
        });
        return ids;
    }

    /**
     * Every selected stock status code becomes an Integer in the storage type list. The custom
     * entry also sets the range bounds.
     */
    private void applyStorageFilter(StockFilter query, Map filters, int index) {
        List<ChoiceFilterItem> chooseFilters = (List<ChoiceFilterItem>) filters.get(index);
        query.setStorageType(CollectionUtils.convert(chooseFilters, new CollectionUtils.Converter<ChoiceFilterItem, Integer>() {
            @Override
            public Integer convert(int index, ChoiceFilterItem remote) {
                return toInteger(index, remote);
            }

            public Integer toInteger(int index, ChoiceFilterItem p) {
                return StringUtils.parseInt(p.getCode());
            }
        }));
        // Both bounds start at 0 and change only when the custom entry "5" is among the
        // selections.
        query.setStorageLower(0);
        query.setStorageUpper(0);
        if (chooseFilters != null) {
            for (ChoiceFilterItem filter : chooseFilters) {
                //自定义
                if ("5".equals(filter.getCode())) {
                    // A blank minimum becomes 0 and a blank maximum becomes Integer.MAX_VALUE. For
                    // example, min "10" with an empty max gives the range 10 to Integer.MAX_VALUE.
                    if (!TextUtils.isEmpty(filter.getMinValue())) {
                        query.setStorageLower(StringUtils.parseInt(filter.getMinValue()));
                    } else {
                        query.setStorageLower(0);
                    }
                    if (!TextUtils.isEmpty(filter.getMaxValue())) {
                        query.setStorageUpper(StringUtils.parseInt(filter.getMaxValue()));
                    } else {
                        query.setStorageUpper(Integer.MAX_VALUE);
                    }
                }
            }
        }
    }

    /**
     * Sets the warehouse panel's checks to match the query's warehouse ids. buildFilters must have
     * run on this factory so that warehouseIndex points at the warehouse panel. Nothing happens
     * when filters is null or warehouses are disabled.
     */
    public void restoreWarehouseChecks(ArrayList<FilterData> filters, StockFilter query) {
        if (filters == null) {
            return;
        }
        if (warehouseEnabled) {
            MultiChooseFilterData multiChooseFilterData = (MultiChooseFilterData) filters.get(warehouseIndex);
            List<Long> warehouseIds = query.getWarehouseIds();
            // Every item is unchecked first, so warehouses no longer in the query do not stay
            // checked.
            for (FilterItem item : multiChooseFilterData.getItems()) {
                item.isChecked = false;
            }
            if (warehouseIds != null && !warehouseIds.isEmpty()) {
                // Each id checks the first item whose code equals its string form; ids with no
                // matching item are ignored.
                for (Long id : warehouseIds) {
                    for (FilterItem item : multiChooseFilterData.getItems()) {
                        if (id.toString().equals(item.code)) {
                            item.isChecked = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the list loaded by the last buildWarehouseFilter call, or null if that never ran.
     */
    public List<Warehouse> getWarehouses() {
        return warehouses;
    }

    /**
     * Returns a fresh ArrayList of all GoodsListStatus constants on each call.
     */
    private List<GoodsListStatus> getGoodsStatuses() {
        return new ArrayList<>(Arrays.asList(GoodsListStatus.values()));
    }
}
