/*
 * Collects the goods list filter choices, four lists of selectable items plus three status enums,
 * and turns them into a JSON request body. hasFilter tells whether any choice is active.
 * toRequestParam writes only the parts that narrow the result, parsing each item's code into a
 * long id. Lists are set directly or grown one category at a time through addCategory. Nothing is
 * copied, so the filter shares list instances with its callers.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import android.text.TextUtils;

import com.talnodex.purchase_sale_stock.goods.data.status.GoodsListStatus;
import com.talnodex.purchase_sale_stock.goods.data.status.GoodsSalesStatus;
import com.talnodex.purchase_sale_stock.goods.data.status.GoodsSource;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFilter {

    private List<GoodsCategory> categories;
    private List<GoodsBrand> brands;
    private List<GoodsTag> tags;
    private List<GoodsWarehouse> warehouses;
    private GoodsSalesStatus salesStatus;
    private GoodsListStatus listStatus;
    private GoodsSource source;

    public List<GoodsCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<GoodsCategory> categories) {
        this.categories = categories;
    }

    public List<GoodsBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<GoodsBrand> brands) {
        this.brands = brands;
    }

    public List<GoodsTag> getTags() {
        return tags;
    }

    public void setTags(List<GoodsTag> tags) {
        this.tags = tags;
    }

    public List<GoodsWarehouse> getWarehouses() {
        return warehouses;
    }

    public void setWarehouses(List<GoodsWarehouse> warehouses) {
        this.warehouses = warehouses;
    }

    public GoodsSalesStatus getSalesStatus() {
        return salesStatus;
    }

    public void setSalesStatus(GoodsSalesStatus salesStatus) {
        this.salesStatus = salesStatus;
    }

    public GoodsListStatus getListStatus() {
        return listStatus;
    }

    public void setListStatus(GoodsListStatus listStatus) {
        this.listStatus = listStatus;
    }

    public GoodsSource getSource() {
        return source;
    }

    public void setSource(GoodsSource source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "GoodsFilter{" +
                "categories=" + categories +
                ", brands=" + brands +
                ", tags=" + tags +
                ", warehouses=" + warehouses +
                ", salesStatus=" + salesStatus +
                ", listStatus=" + listStatus +
                ", source=" + source +
                '}';
    }

    /**
     * Returns true as soon as one list is non-empty, or one status is present with a non-null,
     * non-empty code. A status whose code is empty counts as no filter. This test looks at codes,
     * whereas toRequestParam skips a status by comparing it with ALL.
     */
    public boolean hasFilter() {
        return !CollectionUtils.isEmpty(categories) ||
                !CollectionUtils.isEmpty(brands) ||
                !CollectionUtils.isEmpty(tags) ||
                !CollectionUtils.isEmpty(warehouses) ||
                (null != salesStatus && !TextUtils.isEmpty(salesStatus.getCode())) ||
                (null != listStatus && !TextUtils.isEmpty(listStatus.getCode())) ||
                (null != source && !TextUtils.isEmpty(source.getCode()));
    }

    /**
     * Creates the list on first use. A category already present is added again, since no duplicate
     * check is made.
     */
    public void addCategory(GoodsCategory category) {
        if (null == categories) {
            categories = new ArrayList<>();
        }

        categories.add(category);
    }

    /**
     * Each key is put only when its input is set, so a filter with nothing chosen yields {}. For
     * example, categories with codes "12" and "34" give {"typeId":[12,34]}. A JSONException is
     * only printed, and the object built up to that point is returned.
     */
    public JSONObject toRequestParam() {
        JSONObject ret = new JSONObject();
        try {
            // 商品分类
            if (!CollectionUtils.isEmpty(categories)) {
                // Item codes are converted with StringUtils.parseLong. The same pattern repeats
                // for brands, tags and warehouses under their own keys.
                List<Long> typeIds = CollectionUtils.map(categories, new CollectionUtils.Converter<GoodsCategory, Long>() {
                    @Override
                    public Long convert(int position, GoodsCategory item) {
                        return StringUtils.parseLong(item.getCode());
                    }
                });

                ret.put("typeId", new JSONArray(typeIds));
            }

            // 商品品牌
            if (!CollectionUtils.isEmpty(brands)) {
                List<Long> brandIds = CollectionUtils.map(brands, new CollectionUtils.Converter<GoodsBrand, Long>() {
                    @Override
                    public Long convert(int position, GoodsBrand item) {
                        return StringUtils.parseLong(item.getCode());
                    }
                });

                ret.put("brandId", new JSONArray(brandIds));
            }

            // 商品标签
            if (!CollectionUtils.isEmpty(tags)) {
                List<Long> tagIds = CollectionUtils.map(tags, new CollectionUtils.Converter<GoodsTag, Long>() {
                    @Override
                    public Long convert(int position, GoodsTag item) {
                        return StringUtils.parseLong(item.getCode());
                    }
                });

                ret.put("tagId", new JSONArray(tagIds));
            }

            // 所在仓库
            if (!CollectionUtils.isEmpty(warehouses)) {
                List<Long> warehouseIds = CollectionUtils.map(warehouses, new CollectionUtils.Converter<GoodsWarehouse, Long>() {
                    @Override
                    public Long convert(int position, GoodsWarehouse item) {
                        return StringUtils.parseLong(item.getCode());
                    }
                });

                ret.put("warehouseId", new JSONArray(warehouseIds));
            }

            // 促销状态
            if (null != salesStatus && GoodsSalesStatus.ALL != salesStatus) {
                // ALL leaves the key out. Any other promotion status is sent as its code string,
                // not parsed to a number.
                ret.put("promotion", salesStatus.getCode());
            }

            // 上架状态
            if (null != listStatus && GoodsListStatus.ALL != listStatus) {
                // Same rule as the promotion key: ALL is omitted, and other shelf states send
                // their code string.
                ret.put("shelve", listStatus.getCode());
            }

            // 商品来源
            if (null != source && GoodsSource.ALL != source) {
                // Unlike the other two statuses, the source is sent as a one-element array holding
                // its code parsed to a long, the same shape as the id lists.
                JSONArray jsSource = new JSONArray();
                jsSource.put(StringUtils.parseLong(source.getCode()));
                ret.put("source", jsSource);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
