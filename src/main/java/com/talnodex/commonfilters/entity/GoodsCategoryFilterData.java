/*
 * Holds the goods categories picked in a category selector, along with a title and placeholder
 * text, and counts as empty when nothing is picked. The selection list is created in the
 * constructor and refilled in place by setSelectedCategories. getSelectedCodes and
 * getSelectedNames read it in pick order, returning the codes as a new ArrayList and the names
 * joined with commas.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品类别选择器<br>
 */
public class GoodsCategoryFilterData implements FilterData, Serializable {

    /**
     * tag标识
     */
    private final int mIndex;
    /**
     * 标题
     */
    private String selectTitle;
    /**
     * 已选择商品类别
     */
    private List<GoodsCategory> selectedCategories;
    /**
     * 默认选择器选项文字
     */
    private String defaultSelectText;

    public GoodsCategoryFilterData(int index) {
        mIndex = index;
        selectedCategories = new ArrayList<>();
    }

    public String getSelectTitle() {
        return selectTitle;
    }

    public void setSelectTitle(String selectTitle) {
        this.selectTitle = selectTitle;
    }

    public String getDefaultSelectText() {
        return defaultSelectText;
    }

    public void setDefaultSelectText(String defaultSelectText) {
        this.defaultSelectText = defaultSelectText;
    }

    public List<GoodsCategory> getSelectedCategories() {
        return selectedCategories;
    }

    public void setSelectedCategories(List<GoodsCategory> selectedCategories) {
        this.selectedCategories.clear();
        // A null argument leaves the selection empty instead of failing.
        if (selectedCategories != null)
            this.selectedCategories.addAll(selectedCategories);
    }

    @Override
    public boolean isEmpty() {
        return selectedCategories.isEmpty();
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    public ArrayList<String> getSelectedCodes() {
        List<String> codes = CollectionUtils.map(selectedCategories, new CollectionUtils.Converter<GoodsCategory, String>() {
            @Override
            public String convert(int position, GoodsCategory category) {
                return category.getCode();
            }
        });

        // Copies into an ArrayList to match the declared return type, since CollectionUtils.map is
        // only typed to return a List.
        return new ArrayList<>(codes);
    }

    public String getSelectedNames() {
        return StringUtils.join(selectedCategories, ",", new StringUtils.Converter<GoodsCategory>() {
            @Override
            public String convert(GoodsCategory category) {
                return category.getName();
            }
        });
    }

    public void reset() {
        selectedCategories.clear();
    }

    /**
     * Appends without checking for duplicates, so adding the same category twice lists it twice in
     * codes and names.
     */
    public void addSelectedCategory(GoodsCategory category) {
        if (selectedCategories == null) {
            selectedCategories = new ArrayList<>();
        }
        selectedCategories.add(category);
    }

}
