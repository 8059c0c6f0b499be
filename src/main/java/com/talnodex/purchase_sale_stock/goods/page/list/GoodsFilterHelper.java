/*
 * Builds the entries of the goods filter panel and translates between that panel and a
 * GoodsFilter. buildFilterItems creates the entries in a fixed order: category, then brand (only
 * when brands are enabled), tag, promotion status, listing status and source. It records where the
 * category, promotion and listing-status entries sit. applySelection reuses those recorded
 * positions to tick entries that match a GoodsFilter, so it needs the same helper instance and a
 * list laid out by buildFilterItems. collectFilter reads the user's choices back from a map keyed
 * by the same positions, so any change to the order must be made in both methods.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.GoodsCategoryFilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.MultiChooseFilterData;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsBrand;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsTag;
import com.talnodex.purchase_sale_stock.goods.data.status.GoodsListStatus;
import com.talnodex.purchase_sale_stock.goods.data.status.GoodsSalesStatus;
import com.talnodex.purchase_sale_stock.goods.data.status.GoodsSource;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GoodsFilterHelper {

    /**
     * Positions recorded while buildFilterItems runs and read by applySelection; they stay 0 until
     * buildFilterItems has been called on this instance.
     */
    private int listStatusIndex;
    private int promotionIndex;
    private int categoryIndex;
    /**
     * Read once when the helper is created, and both buildFilterItems and collectFilter branch on
     * it, so the entry layout and the map keys stay aligned even if the cached config changes
     * later; with brands on the tag entry is at 2 and source at 5, with brands off tag is at 1 and
     * source at 4.
     */
    boolean brandEnabled = PurchaseSaleCache.getCommodityConfig().isEnableCommodityBrand();

    /**
     * Supplies the brand and tag options fetched while the entries are built.
     */
    private final CompositeGoodsDataSource goodsRepository = CompositeGoodsDataSource.create();

    /**
     * Returns a new list on each call; each entry's own index equals its position in the list
     * because index is incremented right after every add, which is what collectFilter's map keys
     * and applySelection's get calls rely on.
     */
    public ArrayList<FilterData> buildFilterItems() {
        ArrayList<FilterData> items = new ArrayList<>();
        int index = 0;
        // The category entry is always first, at position 0, matching the key collectFilter reads
        // categories from.
        items.add(createCategoryItem(index));
        index++;
        if (brandEnabled) {
            MultiChooseFilterData brandItem = createBrandItem(index);
            brandItem.setShowBottomLine(false);
            items.add(brandItem);
            index++;
        }
        // The tag entry is always present; its options stay empty when tags are disabled in the
        // commodity config.
        MultiChooseFilterData tagItem = createTagItem(index);
        tagItem.setShowBottomLine(false);
        items.add(tagItem);
        index++;
        ListFilterData proItem = createPromotionItem(index);
        proItem.setShowBottomLine(false);
        items.add(proItem);
        index++;
        ListFilterData listStatus = createListStatusItem(index);
        listStatus.setShowBottomLine(false);
        items.add(listStatus);
        index++;
        // Source is always last; its position is not stored because applySelection never updates
        // it.
        ListFilterData goodssources = createSourceItem(index);
        goodssources.setShowBottomLine(false);
        items.add(goodssources);
        return items;
    }

    /**
     * Records the position so applySelection can cast the entry found there to
     * GoodsCategoryFilterData.
     */
    private FilterData createCategoryItem(int index) {
        categoryIndex = index;
        GoodsCategoryFilterData categoryFilter = new GoodsCategoryFilterData(index);
        categoryFilter.setSelectTitle(ResourceHelper.getString(R.string.shangpinfenlei));
        categoryFilter.setDefaultSelectText(ResourceHelper.getString(R.string.qingxuanze));
        return categoryFilter;
    }

    /**
     * Multi-select brand entry whose options copy code and name from each loaded brand; fillBrands
     * later rebuilds GoodsBrand objects from the same two fields, so a chosen option round-trips
     * to an equivalent brand. The config flag is checked again here, so the options are empty if
     * brands are off at call time.
     */
    private MultiChooseFilterData createBrandItem(int index) {
        MultiChooseFilterData filterData = new MultiChooseFilterData();
        filterData.setMultiable(true);
        filterData.setIndex(index);
        filterData.setTitle(ResourceHelper.getString(R.string.shangpinpinpai));
        List<ListFilterData.FilterItem> items = new ArrayList<>();
        boolean enableCommodityBrand = PurchaseSaleCache.getCommodityConfig().isEnableCommodityBrand();
        if (enableCommodityBrand){
            List<GoodsBrand> allBrands = loadBrands();
            for (GoodsBrand brand : allBrands) {
                ListFilterData.FilterItem item = new ListFilterData.FilterItem();
                item.code = brand.getCode();
                item.name = brand.getName();
                items.add(item);
            }
        }
        filterData.setItems(items);
        return filterData;
    }

    /**
     * Multi-select tag entry built like the brand entry; its options come from loadTags only when
     * tags are enabled, otherwise the entry is shown with no options.
     */
    private MultiChooseFilterData createTagItem(int index) {
        MultiChooseFilterData filterData = new MultiChooseFilterData();
        filterData.setMultiable(true);
        filterData.setIndex(index);
        filterData.setTitle(ResourceHelper.getString(R.string.shangpinbiaoqian));
        List<ListFilterData.FilterItem> items = new ArrayList<>();
        boolean enableCommodityTag = PurchaseSaleCache.getCommodityConfig().isEnableCommodityTag();
        if (enableCommodityTag) {
            List<GoodsTag> allTags = loadTags();
            for (GoodsTag tag : allTags) {
                ListFilterData.FilterItem item = new ListFilterData.FilterItem();
                item.code = tag.getCode();
                item.name = tag.getName();
                items.add(item);
            }
        }
        filterData.setItems(items);
        return filterData;
    }

    /**
     * Single-select entry offering every GoodsSalesStatus value in declaration order;
     * applySelection later ticks the option whose code equals the filter's sales status.
     */
    private ListFilterData createPromotionItem(int index) {
        promotionIndex = index;
        ListFilterData pro = new ListFilterData();
        pro.setMultipleSelected(false);
        pro.setIndex(index);
        pro.setTitle(ResourceHelper.getString(R.string.cuxiaozhuangtai));
        List<ListFilterData.FilterItem> items = new ArrayList<>();
        List<GoodsSalesStatus> statuses = salesStatusOptions();
        for (GoodsSalesStatus status : statuses) {
            ListFilterData.FilterItem item = new ListFilterData.FilterItem();
            item.code = status.getCode();
            item.name = status.getName();
            items.add(item);
        }
        pro.setItems(items);
        return pro;
    }

    /**
     * Single-select entry offering every GoodsListStatus value in declaration order, ticked by
     * applySelection from the filter's listing status.
     */
    private ListFilterData createListStatusItem(int index) {
        listStatusIndex = index;
        ListFilterData filterData = new ListFilterData();
        filterData.setMultipleSelected(false);
        filterData.setIndex(index);
        filterData.setTitle(ResourceHelper.getString(R.string.shangpingzhuangtai));
        List<ListFilterData.FilterItem> items = new ArrayList<>();
        List<GoodsListStatus> statuses = listStatusOptions();
        for (GoodsListStatus status : statuses) {
            ListFilterData.FilterItem item = new ListFilterData.FilterItem();
            item.code = status.getCode();
            item.name = status.getName();
            items.add(item);
        }
        filterData.setItems(items);
        return filterData;
    }

    /**
     * Single-select entry offering every GoodsSource value, built like the status entries except
     * that one option starts checked.
     */
    private ListFilterData createSourceItem(int index) {
        ListFilterData filterData = new ListFilterData();
        filterData.setMultipleSelected(false);
        filterData.setIndex(index);
        filterData.setTitle(ResourceHelper.getString(R.string.shangpinlaiyuan));
        List<ListFilterData.FilterItem> items = new ArrayList<>();
        List<GoodsSource> statuses = sourceOptions();
        for (GoodsSource status : statuses) {
            ListFilterData.FilterItem item = new ListFilterData.FilterItem();
            item.code = status.getCode();
            item.name = status.getName();
            // The option whose code matches GoodsSource.ALL starts checked, so a fresh panel shows
            // all sources selected; the comparison needs a non-null code on every source.
            if(item.code.equals(GoodsSource.ALL.getCode())){
                item.isChecked = true;
            }
            items.add(item);
        }
        filterData.setItems(items);
        return filterData;
    }

    /**
     * Turns the selections map, keyed by entry position, into a new GoodsFilter. index becomes 1
     * only when brands are enabled, shifting every later key by one so it matches
     * buildFilterItems. With brands on, the keys are brands 1, tags 2, sales status 3, list status
     * 4 and source 5; with brands off, tags move to 1 and source to 4.
     */
    public GoodsFilter collectFilter(Map goodsFilters) {
        GoodsFilter filter = new GoodsFilter();
        filter.setCategories(categoriesAt(goodsFilters, 0));
        int index = 0;
        if (brandEnabled) {
            fillBrands(filter, goodsFilters, 1);
            index++;
        }
        fillTags(filter, goodsFilters, 1 + index);
        fillSalesStatus(filter, goodsFilters, 2 + index);
        fillListStatus(filter, goodsFilters, 3 + index);
        fillSource(filter, goodsFilters, 4 + index);
        return filter;
    }

    /**
     * Unchecked cast: the value stored under key 0 is taken to be a list of GoodsCategory; the int
     * argument is boxed, so the map must be keyed by Integer.
     */
    private List<GoodsCategory> categoriesAt(Map goodsFilters, int i) {
        return (List<GoodsCategory>) goodsFilters.get(i);
    }

    /**
     * Each selected FilterItem becomes a GoodsBrand built from its code and name.
     */
    private void fillBrands(GoodsFilter filter, Map goodsFilters, final int i) {
        filter.setBrands(
                CollectionUtils.convert(
                        (List<ListFilterData.FilterItem>) goodsFilters.get(i),
                        new CollectionUtils.Converter() {
                            @Override
                            public Object convert(int index, Object item) {
                                ListFilterData.FilterItem filterItem = (ListFilterData.FilterItem) item;
                                return new GoodsBrand(filterItem.code, filterItem.name);
                            }
                        }
                )
        );
    }

    /**
     * Each selected FilterItem becomes a GoodsTag built from its code and name.
     */
    private void fillTags(GoodsFilter filter, Map goodsFilters, final int i) {
        filter.setTags(
                CollectionUtils.convert(
                        (List<ListFilterData.FilterItem>) goodsFilters.get(i),
                        new CollectionUtils.Converter() {
                            @Override
                            public Object convert(int index, Object item) {
                                ListFilterData.FilterItem filterItem = (ListFilterData.FilterItem) item;
                                return new GoodsTag(filterItem.code, filterItem.name);
                            }
                        }
                )
        );
    }

    /**
     * Only the first selected item counts because the entry is single-select; when getItem yields
     * null the sales status falls back to ALL, otherwise it is looked up by the item's code.
     */
    private void fillSalesStatus(GoodsFilter filter, Map goodsFilters, int i) {
        ListFilterData.FilterItem proItem = (ListFilterData.FilterItem)
                CollectionUtils.getItem((List<ListFilterData.FilterItem>) goodsFilters.get(i), 0);
        filter.setSalesStatus(proItem == null ? GoodsSalesStatus.ALL : GoodsSalesStatus.fromCode(proItem.code));
    }

    /**
     * Same rule as the sales status: first selected item's code, or ALL when getItem yields null.
     */
    private void fillListStatus(GoodsFilter filter, Map goodsFilters, int i) {
        ListFilterData.FilterItem listStatusItem = (ListFilterData.FilterItem)
                CollectionUtils.getItem((List<ListFilterData.FilterItem>) goodsFilters.get(i), 0);
        filter.setListStatus(listStatusItem == null ? GoodsListStatus.ALL : GoodsListStatus.fromCode(listStatusItem.code));
    }

    /**
     * Same rule for source: first selected item's code, or GoodsSource.ALL when getItem yields
     * null.
     */
    private void fillSource(GoodsFilter filter, Map goodsFilters, int i) {
        ListFilterData.FilterItem sourceItem = (ListFilterData.FilterItem)
                CollectionUtils.getItem((List<ListFilterData.FilterItem>) goodsFilters.get(i), 0);
        filter.setSource(sourceItem == null ? GoodsSource.ALL : GoodsSource.fromCode(sourceItem.code));
    }

    /**
     * Gathers brands through the callback into a local list and returns that list; it holds
     * whatever onSuccess has added by the time it is read, and it stays empty on failure or a null
     * result.
     */
    private List<GoodsBrand> loadBrands() {
        final List<GoodsBrand> brands = new ArrayList<>();
        goodsRepository.getGoodsBrands(new DataCallback<List<GoodsBrand>>() {
            @Override
            public void onSuccess(List<GoodsBrand> goodsBrands) {
                if (goodsBrands != null) {
                    brands.addAll(goodsBrands);
                }
            }

            // Failures are ignored, which leaves the brand entry with no options.
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Do nothing
            }
        });
        return brands;
    }

    /**
     * Gathers tags the same way as loadBrands; a failure or a null result leaves the list empty.
     */
    private List<GoodsTag> loadTags() {
        final List<GoodsTag> tags = new ArrayList<>();
        goodsRepository.getGoodsTags(new DataCallback<List<GoodsTag>>() {
            @Override
            public void onSuccess(List<GoodsTag> result) {
                if (result != null) {
                    tags.addAll(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Do nothing
            }
        });
        return tags;
    }

    /**
     * Returns a fresh mutable copy of every enum value; the declaration order becomes the option
     * order in the panel.
     */
    private List<GoodsSalesStatus> salesStatusOptions() {
        return new ArrayList<>(Arrays.asList(GoodsSalesStatus.values()));
    }

    private List<GoodsListStatus> listStatusOptions() {
        return new ArrayList<>(Arrays.asList(GoodsListStatus.values()));
    }

    private List<GoodsSource> sourceOptions(){
        return new ArrayList<>(Arrays.asList(GoodsSource.values()));
    }

    /**
     * Ticks panel entries to match filter: it passes the category selection to the category entry,
     * then, for the listing-status and promotion entries, checks exactly the options whose code
     * equals the filter's current status code. Brand, tag and source entries are left as they are.
     * For example, with list status ON_SALE, only the option carrying ON_SALE's code ends up
     * checked. filterItems must come from this instance's buildFilterItems, and both statuses must
     * be non-null.
     */
    public void applySelection(ArrayList<FilterData> filterItems, final GoodsFilter filter) {
        GoodsCategoryFilterData categoryItem = (GoodsCategoryFilterData) filterItems.get(categoryIndex);
        categoryItem.setSelectedCategories(filter.getCategories());
        List<ListFilterData.FilterItem> children = ((ListFilterData) filterItems.get(listStatusIndex)).getItems();
        CollectionUtils.forEach(children, new CollectionUtils.ItemOperator() {
            @Override
            public void operate(Object item, int index) {
                ListFilterData.FilterItem filterItem = (ListFilterData.FilterItem) item;
                // Assigns the comparison result rather than only setting true, so an option
                // checked earlier is cleared.
                filterItem.isChecked = filterItem.code.equals(filter.getListStatus().getCode());
            }
        });
        children = ((ListFilterData) filterItems.get(promotionIndex)).getItems();
        CollectionUtils.forEach(children, new CollectionUtils.ItemOperator() {
            @Override
            public void operate(Object item, int index) {
                ListFilterData.FilterItem filterItem = (ListFilterData.FilterItem) item;
                filterItem.isChecked = filterItem.code.equals(filter.getSalesStatus().getCode());
            }
        });
    }
}
