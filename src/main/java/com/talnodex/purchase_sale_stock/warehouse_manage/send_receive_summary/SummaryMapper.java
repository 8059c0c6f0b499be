/*
 * Maps a warehouse send/receive summary response to display models. buildCostInfos wraps a summary
 * in a provider whose four getters each build cost item info from one cost figure. Each figure can
 * be shown in units of ten thousand and has its own label and color. toSummaryRows flattens the
 * paged result into one table row per goods item, copying identity fields and costs and attaching
 * a spec description. buildSpecText and buildSpecLabel format spec lists as text in two other
 * styles.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary;

import android.graphics.Color;
import android.support.annotation.NonNull;

import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.GoodsRow;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SpecEntry;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.GoodsCostItemView;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.GoodsDeliverSummaryTableView;
import com.talnodex.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SummaryMapper {

    public interface CostInfoProvider {
        GoodsCostItemView.Info getBeginningCostInfo();

        GoodsCostItemView.Info getInStorageCostInfo();

        GoodsCostItemView.Info getOutStorageCostInfo();

        GoodsCostItemView.Info getFinalCostInfo();
    }

    /**
     * The returned provider keeps a reference to summary and reads it on each getter call instead
     * of copying the amounts up front. Each cost getter needs a non-null amount, because
     * formatAmount calls methods on it.
     */
    public static CostInfoProvider buildCostInfos(final SummaryResponse.Summary summary, final boolean showInWan) {
        return new CostInfoProvider() {
            @Override
            public GoodsCostItemView.Info getBeginningCostInfo() {
                // When showInWan is set, the unit text is the wan resource string and formatAmount
                // scales the amount to match; otherwise the unit text is empty.
                return GoodsCostItemView.Info.create(formatAmount(summary.getBeginningCost()), showInWan ? ResourceHelper.getString2(R.string.wan) : "", ResourceHelper.getString2(R.string.qichuchengbenwuyuan), Color.parseColor("#ff726b"));
            }

            @Override
            public GoodsCostItemView.Info getInStorageCostInfo() {
                return GoodsCostItemView.Info.create(formatAmount(summary.getInStorageCost()), showInWan ? ResourceHelper.getString2(R.string.wan) : "", ResourceHelper.getString2(R.string.rukuchengbenwuyuan), Color.parseColor("#4acdff"));
            }

            @Override
            public GoodsCostItemView.Info getOutStorageCostInfo() {
                return GoodsCostItemView.Info.create(formatAmount(summary.getOutStorageCost()), showInWan ? ResourceHelper.getString2(R.string.wan) : "", ResourceHelper.getString2(R.string.chukuchengbenwuyuan), Color.parseColor("#ffcd00"));
            }

            @Override
            public GoodsCostItemView.Info getFinalCostInfo() {
                return GoodsCostItemView.Info.create(formatAmount(summary.getFinalCost()), showInWan ? ResourceHelper.getString2(R.string.wan) : "", ResourceHelper.getString2(R.string.qimochengbenwuyuan), Color.parseColor("#00e9dc"));
            }

            private String formatAmount(BigDecimal value) {
                if (showInWan) {
                    // Dividing by 10000 always gives a terminating decimal, so this exact divide
                    // cannot throw. The result is then rounded half up to two places: 123456.789
                    // becomes 12.3456789 and then 12.35, or 123456.79 without scaling.
                    return value.divide(new BigDecimal(10000)).setScale(2, RoundingMode.HALF_UP).toString();
                } else {
                    return value.setScale(2, RoundingMode.HALF_UP).toString();
                }
            }
        };
    }

    public static List<GoodsDeliverSummaryTableView.SummaryRow> toSummaryRows(SummaryResponse response) {
        List<GoodsDeliverSummaryTableView.SummaryRow> dataSource = new ArrayList<>();

        // An empty result list yields an empty row list; otherwise rows follow the order of the
        // result items.
        List<SummaryResponse.SummaryItem> list = response.getPagination().getResult();
        if (ObjectUtils.isNotEmpty(list)) {
            for (SummaryResponse.SummaryItem item : list) {
                dataSource.addAll(toRowsForGoods(item));
            }
        }

        return dataSource;
    }

    /**
     * Always returns exactly one row, the head built from the goods item, with a spec description
     * added when specs exist.
     */
    public static List<GoodsDeliverSummaryTableView.SummaryRow> toRowsForGoods(SummaryResponse.SummaryItem goods) {
        List<GoodsDeliverSummaryTableView.SummaryRow> rows = new ArrayList<>();
        GoodsDeliverSummaryTableView.SummaryRow head = buildRow(goods);

        if (ObjectUtils.isNotEmpty(goods.getSpec())) {
            StringBuilder builder = new StringBuilder();
            for (SpecEntry entry : goods.getSpec()) {
                builder.append(entry.getSpecName())
                        .append("：")
                        .append(entry.getSpecVal().getVal())
                        .append('，');
            }
            // Drops the trailing full-width comma, so Color/Red and Size/L give
            // "Color：Red，Size：L".
            if (!goods.getSpec().isEmpty()) {
                builder.deleteCharAt(builder.length() - 1);
            }
            head.setSpecDesc(builder.toString());
        }
        rows.add(head);
        return rows;
    }

    @NonNull
    private static GoodsDeliverSummaryTableView.SummaryRow buildRow(SummaryResponse.SummaryItem goods) {
        final GoodsDeliverSummaryTableView.SummaryRow head = new GoodsDeliverSummaryTableView.SummaryRow();
        head.setModelCode(goods.getModelCode());
        head.setCommodityName(goods.getCommodityName());
        head.setWarehouseName(goods.getWarehouseName());
        head.setWarehouseId(goods.getWarehouseId());
        head.setModelId(goods.getModelId());
        head.setUnitName(goods.getUnitName());
        SummaryResponse.SummaryItem.Costs costs = goods.getCosts();
        // Without a costs object, the row's begin, end, in and out fields keep whatever defaults
        // SummaryRow gives them.
        if (costs != null) {
            head.setBegin(costs.getBegin());
            head.setEnd(costs.getEnd());
            head.setInStorage(costs.getInStorage());
            head.setOutStorage(costs.getOutStorage());
        }
        return head;
    }

    public static String buildSpecText(SummaryResponse.SummaryItem goodsItem) {
        List<SpecEntry> specs = goodsItem.getSpec();

        StringBuilder builder = new StringBuilder();

        if (ObjectUtils.isNotEmpty(specs)) {
            final int size = specs.size();
            // Entries are separated by two spaces with none after the last, e.g. "Color：Red
            // Size：L". No specs gives an empty string.
            for (int i = 0; i < specs.size(); i++) {
                final SpecEntry spec = specs.get(i);
                builder.append(spec.getSpecName())
                        .append("：")
                        .append(spec.getSpecVal().getVal());
                if (i != size - 1) {
                    builder.append("  ");
                }
            }
        }

        return builder.toString();
    }

    public static String buildSpecLabel(GoodsRow.Detail item) {
        List<SpecEntry> spec = item.getSpec();
        // Returns an empty string when the spec list is empty. Otherwise each spec's value is
        // passed to StringUtils.join with "-" and wrapped in 【】, with no spec names, unlike
        // buildSpecText.
        if (!ObjectUtils.isNotEmpty(spec)) {
            return "";
        }
        CharSequence specTag = StringUtils.join(spec, "-", new StringUtils.Converter() {
            @Override
            public String convert(Object value) {
                return formatSpec((SpecEntry) value);
            }

            public String formatSpec(SpecEntry entity) {
                String value = entity.getSpecVal().getVal();
                return value;
            }
        });
        return "【" + specTag + "】";
    }
}
