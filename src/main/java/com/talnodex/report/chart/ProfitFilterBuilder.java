/*
 * Builds the four filters of a profit statistics screen and turns the user's choices back into a
 * SaleProfitStatisticsFilter. buildFilterList gives the filters the indexes 0 to 3: customer,
 * category, brand and time range. buildProfitFilter reads the selection map with those same
 * integer keys, so an index changed on one side must also change on the other. Brand items are
 * filled from PurchaseSaleCache, and only when the cached commodity config has brands enabled.
 */
package com.talnodex.report.chart;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.GoodsCategoryFilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.MultiChooseFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterView;
import com.talnodex.commonfilters.entity.TimeFilterItem;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.report.entity.SaleProfitStatisticsFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfitFilterBuilder {

    /**
     * The filters are created with indexes 0 to 3 in this order, and buildProfitFilter reads the
     * choices back by the same numbers, so these two methods must change together.
     */
    public List<FilterData> buildFilterList() {
        List<FilterData> filterList = new ArrayList<>();

        filterList.add(buildCustomerFilter(0));//客户
        filterList.add(buildCommodityTypeFilter(1));//商品分类
        filterList.add(buildBrandFilter(2));//商品品牌
        filterList.add(buildTimeRangeFilter(3));

        return filterList;
    }

    /**
     * Static, unlike the other builders, because it reads no instance state. The filter opens
     * CustomerSelectFromNetActivity with an empty parameter map and shows R.string.quanbu until a
     * customer is picked. buildProfitFilter reads its result at index 0 as a list of ItemModel.
     */
    private static FilterData buildCustomerFilter(int index) {
        ActivityFilterData activityFilterData = new ActivityFilterData();
        activityFilterData.setName(ResourceHelper.getString(R.string.kehu));
        activityFilterData.setValue(ResourceHelper.getString(R.string.quanbu));
        activityFilterData.setIndex(index);
        activityFilterData.setParams(new HashMap<>());
        activityFilterData.setClazz(CustomerSelectFromNetActivity.class);
        return activityFilterData;
    }

    /**
     * The chosen categories come back as GoodsCategory items, which getCategoryIds turns into ids.
     */
    private FilterData buildCommodityTypeFilter(int index) {
        GoodsCategoryFilterData goodsCategoryFilterData = new GoodsCategoryFilterData(index);
        goodsCategoryFilterData.setSelectTitle(ResourceHelper.getString(R.string.shangpinfenlei));
        goodsCategoryFilterData.setDefaultSelectText(ResourceHelper.getString(R.string.qingxuanze));
        return goodsCategoryFilterData;
    }

    /**
     * Multi-select brand list. When the commodity config has brands turned off, the filter is
     * still added at index 2 but has no items.
     */
    private FilterData buildBrandFilter(int index) {
        MultiChooseFilterData brandFilterData = new MultiChooseFilterData();
        brandFilterData.setMultiable(true);
        brandFilterData.setIndex(index);
        brandFilterData.setTitle(ResourceHelper.getString(R.string.shangpinpinpai));

        List<ListFilterData.FilterItem> brandList = new ArrayList<>();

        if (PurchaseSaleCache.getCommodityConfig().isEnableCommodityBrand()) {
            List<CommodityBrand> commodityBrands = PurchaseSaleCache.getCommodityBrands();
            for (CommodityBrand commodityBrand : commodityBrands) {
                ListFilterData.FilterItem item = new ListFilterData.FilterItem();
                // The brand id is stored as the item code, and getBrandIds parses it back to a
                // Long.
                item.code = commodityBrand.getId();
                item.name = commodityBrand.getName();
                brandList.add(item);
            }
        }

        brandFilterData.setItems(brandList);
        return brandFilterData;
    }

    private FilterData buildTimeRangeFilter(int index) {
        TimeFilterItem timeFilterData = new TimeFilterItem();
        //默认近30天
        timeFilterData.setStartTimeStamp(CommonUtils.getTodayEnd() - 30L * CommonUtils.getDayMillis());
        timeFilterData.setEndTimeStamp(CommonUtils.getTodayEnd());
        timeFilterData.setCheckedIndex(-1);
        timeFilterData.setIndex(index);
        return timeFilterData;
    }

    /**
     * data is keyed by the Integer indexes set in buildFilterList. Each entry must have the type
     * its filter produces, because the getters cast without checking. getCategoryIds iterates
     * entry 1 directly, so a missing entry there throws NullPointerException.
     */
    public SaleProfitStatisticsFilter buildProfitFilter(Map data) {
        SaleProfitStatisticsFilter profitFilter = new SaleProfitStatisticsFilter();
        profitFilter.setCustomerCode(joinItemCodes(data, 0));
        profitFilter.setCommodityTypeIds(getCategoryIds(data, 1));
        profitFilter.setBrandIds(getBrandIds(data, 2));
        // Parsing the time range at index 3 is left to TimeChooseFilterView.
        profitFilter.setTimeRange(TimeChooseFilterView.parseFilterResultWithLongTime(data, 3));
        return profitFilter;
    }

    private List<Long> getCategoryIds(Map data, int index) {
        List<GoodsCategory> goodsCategories = (List<GoodsCategory>) data.get(index);
        List<Long> categoryIdList = new ArrayList<>();
        for (GoodsCategory goodsCategory : goodsCategories) {
            //跳过code为-1的分类
            if ("-1".equals(goodsCategory.getCode())) {
                continue;
            }
            // Codes other than -1 are parsed to long ids with StringUtils.parseLong. A selection
            // holding only the -1 entry yields an empty list.
            long id = StringUtils.parseLong(goodsCategory.getCode());
            categoryIdList.add(id);
        }
        return categoryIdList;
    }

    private List<Long> getBrandIds(Map data, int index) {
        // Each selected item's code is the brand id set in buildBrandFilter, and it is parsed back
        // to a Long.
        return CollectionUtils.convertList((List<ListFilterData.FilterItem>) data.get(index), new CollectionUtils.Converter<ListFilterData.FilterItem, Long>() {
            @Override
            public Long convert(int index, ListFilterData.FilterItem element) {
                return StringUtils.parseLong(element.code);
            }
        });
    }

    /**
     * Joins the codes with commas and no trailing comma: codes 12, 15 and 20 give "12,15,20". A
     * missing entry or an empty list gives "".
     */
    public String joinItemCodes(Map data, int index) {
        ArrayList<ItemModel> itemModels = (ArrayList<ItemModel>) data.get(index);
        String code = "";
        if (itemModels != null) {
            for (int i = 0; i < itemModels.size(); i++) {
                // Only the last code is appended without a following comma.
                if (i == itemModels.size() - 1) {
                    code += itemModels.get(i).getCode();
                } else {
                    code += (itemModels.get(i).getCode() + ",");
                }
            }
        }

        return code;
    }
}
