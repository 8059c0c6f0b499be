/*
 * Builds the six refund filter panel entries at fixed positions 0 to 5, turns the panel's raw
 * result map back into a RefundFilter, and marks the refund status choices to match a status list.
 * All three methods depend on the same position order. parseFilter reads the map by those
 * positions, and syncCheckedStatus expects the multi-select status grid at position 4, so any
 * reordering in buildFilterItems must be repeated in both. Choice entries carry enum codes as
 * their values, and parsing maps those codes back to enums.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_list;

import com.talnodex.ResourceHelper;
import com.talnodex.commonfilters.entity.BaseFilterView;
import com.talnodex.commonfilters.entity.ChoiceGridFilter;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.SingleTextFilter;
import com.talnodex.commonfilters.entity.TextFilter;
import com.talnodex.commonfilters.entity.TimeChooseFilterView;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.RefundFilter;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundPaymentStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundStatus;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 退货列表筛选条件构建器
 * 职责：构建筛选面板的选项数据、解析筛选结果、同步状态显示
 */
public class RefundListFilterBuilder {

    /**
     * Fetched once from the shared instance when the builder is created.
     */
    private final CustomerTypeCache customerTypeCache;

    /**
     * Package-private, so only classes in this page package create builders.
     */
    RefundListFilterBuilder() {
        this.customerTypeCache = CustomerTypeCache.getInstance();
    }

    /**
     * 构建筛选面板选项
     */
    public ArrayList<FilterData> buildFilterItems() {
        // Each factory call gets the index that parseFilter later uses to read that entry's
        // result; the list position and the index are the same number.
        ArrayList<FilterData> filterDatas = new ArrayList<>();

        // 退货单号
        filterDatas.add(createRefundNumberItem(0));

        // 下单时间
        filterDatas.add(createOrderTimeItem(1));

        // 客户名称
        filterDatas.add(createCustomerItem(2));

        // 商品信息
        filterDatas.add(createCommodityItem(3));

        // 退单状态 (多选)
        filterDatas.add(createRefundStatusItem(4));

        // 退款状态 (单选)
        filterDatas.add(createRefundPayStatusItem(5));

        return filterDatas;
    }

    private FilterData createRefundNumberItem(int index) {
        TextFilter item = new TextFilter();
        item.setIndex(index);
        item.setTitle(ResourceHelper.getString(R.string.tuidanhao));
        item.setHint(ResourceHelper.getString(R.string.qingshurudanhao));
        return item;
    }

    /**
     * The range starts with both timestamps at 0L; parseFilter reads this entry back through
     * TimeChooseFilterView at index 1.
     */
    private FilterData createOrderTimeItem(int index) {
        DateRangeFilter item = new DateRangeFilter();
        item.setTitle(ResourceHelper.getString(R.string.xiadanshijian));
        item.setStartTimeStamp(0L);
        item.setEndTimeStamp(0L);
        item.setIndex(index);
        return item;
    }

    private FilterData createCustomerItem(int index) {
        TextFilter item = new TextFilter();
        item.setIndex(index);
        item.setTitle(ResourceHelper.getString(R.string.kehumingchen));
        item.setHint(ResourceHelper.getString(R.string.qingshurukehumingcheng));
        return item;
    }

    private FilterData createCommodityItem(int index) {
        TextFilter item = new TextFilter();
        item.setIndex(index);
        item.setTitle(ResourceHelper.getString(R.string.shangpinxinxi));
        item.setHint(ResourceHelper.getString(R.string.qingshurushangpinmingcheng__));
        return item;
    }

    /**
     * Multi-select grid built from RefundStatus.availableStatuses(), with each choice labelled by
     * name and valued by code. The constructor's first argument becomes the reverse choice, which
     * syncCheckedStatus checks when no status is selected.
     */
    private FilterData createRefundStatusItem(int index) {
        ChoiceGridFilter item = new ChoiceGridFilter(ResourceHelper.getString(R.string.quanbu), null);
        item.setIndex(index);
        item.setMultipleSelected(true);
        item.setTitle(ResourceHelper.getString(R.string.tuidanzhuangtai));
        item.setItems(CollectionUtils.convertList(RefundStatus.availableStatuses(),
                new CollectionUtils.Converter<RefundStatus, ChoiceGridFilter.ChoiceItem>() {
                    @Override
                    public ChoiceGridFilter.ChoiceItem convert(int index, RefundStatus status) {
                        return new ChoiceGridFilter.ChoiceItem(status.getName(), status.getCode());
                    }
                }));
        return item;
    }

    /**
     * Single-select counterpart for payment status, listing every RefundPaymentStatus constant
     * rather than a filtered subset.
     */
    private FilterData createRefundPayStatusItem(int index) {
        ChoiceGridFilter item = new ChoiceGridFilter(ResourceHelper.getString(R.string.quanbu), null);
        item.setMultipleSelected(false);
        item.setIndex(index);
        item.setTitle(ResourceHelper.getString(R.string.tuikuanzhuangtai));
        item.setItems(CollectionUtils.convertList(RefundPaymentStatus.values(),
                new CollectionUtils.Converter<RefundPaymentStatus, ChoiceGridFilter.ChoiceItem>() {
                    @Override
                    public ChoiceGridFilter.ChoiceItem convert(int index, RefundPaymentStatus status) {
                        return new ChoiceGridFilter.ChoiceItem(status.getName(), status.getCode());
                    }
                }));
        return item;
    }

    /**
     * 解析筛选面板的原始结果为 RefundFilter 对象
     */
    public RefundFilter parseFilter(Map filterInput) {
        // Every field is read from the map by the index its entry was built with; for example,
        // index 3 gives the commodity text.
        RefundFilter filter = new RefundFilter();

        filter.setRefundNumber(SingleTextFilter.parse(filterInput, 0));
        filter.setRefundTime(TimeChooseFilterView.parseFilterResult(filterInput, 1));
        filter.setCustomerName(SingleTextFilter.parse(filterInput, 2));
        filter.setCommodityInfo(SingleTextFilter.parse(filterInput, 3));

        // Status codes at position 4 become RefundStatus values via findByCode, and null codes are
        // dropped; several codes can arrive because that grid allows multiple selection.
        filter.setRefundStatusList(CollectionUtils.convertAndFilter(
                BaseFilterView.parseFilterResult(filterInput, 4),
                (index, code) -> RefundStatus.findByCode(code),
                (CollectionUtils.CollectionFilter<String>) (index, code) -> code != null));

        // Same conversion for the single-select payment grid at position 5, using
        // RefundPaymentStatus.fromCode.
        filter.setRefundPayStatusList(CollectionUtils.convertAndFilter(
                BaseFilterView.parseFilterResult(filterInput, 5),
                (index, code) -> RefundPaymentStatus.fromCode(code),
                (CollectionUtils.CollectionFilter<String>) (index, code) -> code != null));

        return filter;
    }

    /**
     * 根据当前 filter 的状态同步已选中项到筛选面板的 UI
     */
    public void syncCheckedStatus(ArrayList<FilterData> items, RefundFilter filter) {
        // Assumes items came from buildFilterItems, so position 4 holds the refund status
        // ChoiceGridFilter; a list with a different layout fails on this cast or lookup.
        ChoiceGridFilter statusItem = (ChoiceGridFilter) items.get(4);
        // Reduces the selected statuses to a set of codes, which are the same values the choice
        // items carry.
        final Set<String> checkedStatuses = CollectionUtils.toKeySet(
                filter.getRefundStatusList(), new CollectionUtils.KeyExtractor<Object, String>() {
                    @Override
                    public String getKey(Object obj) {
                        RefundStatus status = (RefundStatus) obj;
                        return status.getCode();
                    }
                });
        CollectionUtils.forEachIndexed(statusItem.getItems(), new CollectionUtils.ItemOperator<ChoiceGridFilter.ChoiceItem>() {
            @Override
            public void operate(ChoiceGridFilter.ChoiceItem item, int index) {
                // Each choice is set explicitly, so checks left from an earlier selection are
                // cleared; for example, chosen codes {a} leave only the choice with code a
                // checked.
                item.isChecked = checkedStatuses.contains(item.code);
            }
        });
        // With no status chosen, the reverse choice passed to the grid's constructor is checked
        // instead.
        if (CollectionUtils.isEmpty(checkedStatuses)) {
            statusItem.getReverseItem().isChecked = true;
        }
    }
}
