/*
 * Converts commodity data between storage, cart and display forms and binds tag views. toModel
 * copies a database entity into a CommodityModel. toSingleUnitWrapper collapses per-unit counts
 * into one count and unit index. normalizeUnitIndex first drops units that do not permit ordering
 * and then resets an out-of-range index. The tag binders reuse a parent's existing child TextViews
 * by position, inflate new ones only when needed and hide leftover children, so the same parent
 * can be rebound as lists change.
 */
package com.talnodex.purchase_sale_stock.goods.convert;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityUnit;
import cn.talnodex.commodity.model.ModelSpec;
import cn.talnodex.commodity.model.PromoTag;

import com.talnodex.db.entity.CommodityModelEntity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberUtils;
import com.talnodex.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsModelConverter {
    /**
     * Joins specs as name:value pairs separated by commas, e.g. color:red,size:L; an empty list
     * gives an empty string.
     */
    public static String joinSpecNames(List<ModelSpec> specList) {
        if (CollectionUtils.isEmpty(specList)) {
            return "";
        }

        return StringUtils.join(specList, ",", new StringUtils.Converter() {
            @Override
            public String convert(Object object) {
                ModelSpec spec = (ModelSpec) object;
                return spec.getSpecName() + ":" + spec.getSpecVal();
            }
        });
    }

    /**
     * Null numeric fields become zero through NumberUtils, and weight passes through intOrZero, so
     * it is taken as an integer. Any exception while copying is printed and the partly filled
     * model is still returned, so the result is never null.
     */
    public static CommodityModel toModel(CommodityModelEntity entity) {
        CommodityModel model = new CommodityModel();
        try {
            model.setId(NumberUtils.longOrZero(entity.getId()));
            model.setStatus(entity.getStatus());
            model.setBarcode(entity.getBarcode());
            model.setBrandId(NumberUtils.longOrZero(entity.getBrandId()));
            model.setCommodityId(NumberUtils.longOrZero(entity.getCommodityId()));
            model.setCommodityName(entity.getCommodityName());
            model.setMainPicture(entity.getMainPicture());
            model.setMoneyCode(entity.getMoneyCode());
            model.setShelve(entity.getShelve());
            model.setWeight(new BigDecimal(NumberUtils.intOrZero(entity.getWeight())));
            model.setSpecList(entity.getSpecList());
            model.setUnitList(entity.getUnitList());
            model.setSortNum(NumberUtils.intOrZero(entity.getSortNum()));
            model.setCode(entity.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 转换成单单位的model
     */

    public static List<ModelSingleUnitWrapper> toSingleUnitWrappers(List<ModelMultiUnitWrapper> list) {
        return CollectionUtils.convertList(list, new CollectionUtils.Converter() {
            @Override
            public ModelSingleUnitWrapper convert(int index, Object data) {
                ModelMultiUnitWrapper input = (ModelMultiUnitWrapper) data;
                return toSingleUnitWrapper(input);
            }
        });
    }


    /**
     * The result starts with the same model. If at most one count is positive, that count and its
     * index are used as is. Otherwise all nonzero counts are converted to a base total and
     * re-expressed in a unit found by scanning the sorted unit list from its end.
     */
    public static ModelSingleUnitWrapper toSingleUnitWrapper(ModelMultiUnitWrapper multi) {
        ModelSingleUnitWrapper singleWrapper = new ModelSingleUnitWrapper(multi.getModel());
        BigDecimal total = new BigDecimal(0);
        List<BigDecimal> counts = multi.getCounts();
        List<CommodityUnit> unitList = multi.getModel().getUnitList();

        /**单单位的处理*/
        int countWithNotZero = 0;

        for (BigDecimal item : counts)
            if (item != null && item.compareTo(BigDecimal.ZERO) > 0) {
                countWithNotZero++;
            }

        // With exactly one positive count, say 3 at index 1, the result is count 3 at unit index 1
        // with no conversion. When no count is positive the loop finds nothing and falls through
        // to the multi-unit path.
        if (countWithNotZero <= 1) {
            //单单位，取第一个大于零的数量；都为零时按多单位处理
            for (int i = 0; i < counts.size(); i++) {
                BigDecimal item = counts.get(i);
                if (item != null && item.compareTo(BigDecimal.ZERO) > 0) {
                    singleWrapper.setCount(item);
                    singleWrapper.setUnitIndex(i);
                    return singleWrapper;
                }
            }
        }

        /**多单位的处理*/
        for (int i = 0; i < counts.size(); i++) {
            // Counts and units are paired by position, so counts is expected to be no longer than
            // the model's unit list.
            CommodityUnit unit = unitList.get(i);
            BigDecimal count = counts.get(i);

            // Nonzero includes negative counts, which are added to the total even though the
            // single-unit path only considers positive ones.
            if (count != null && count.compareTo(BigDecimal.ZERO) != 0) {
                BigDecimal exchangeRate = unit.getExchangeRate();

                // A zero rate is set to one on the shared unit object, so the model keeps the
                // corrected rate, and that count is added unconverted. Example: counts 2 and 5
                // with rates 12 and 1 give a total of 2*12+5 = 29.
                if (exchangeRate.compareTo(BigDecimal.ZERO) == 0) {
                    unit.setExchangeRate(BigDecimal.ONE);
                    Log.e("GoodsCodeScanActivity", multi.getModel().getCommodityName() + "含有单位转换的脏数据");
                    total = total.add(count);
                } else {
                    total = total.add(count.multiply(exchangeRate));
                }
            }
        }

        //对单位列表排序，从后往前找换算率为1或能整除总数的单位
        List<CommodityUnit> unitListSort = new ArrayList<>(unitList);
        // Sorting a copy leaves the model's unit order intact, so indexOf below yields the
        // position in the original list.
        Collections.sort(unitListSort, new CommodityUnit.UnitComparator());

        // With a single unit nothing is set here, and the wrapper keeps the count and index it had
        // after construction.
        if (unitListSort.size() > 1) {
            for (int i = unitListSort.size() - 1; i >= 0; i--) {
                CommodityUnit unit = unitListSort.get(i);
                // The first unit from the end with rate one, or with a rate that divides the total
                // exactly, wins. For a total of 29 with rates 12 and 1, 29/12 leaves 5, so if the
                // rate-1 unit is reached it gives count 29. A total of 24 reached at the rate-12
                // unit becomes 2 of that unit.
                if (unit.getExchangeRate().compareTo(BigDecimal.ONE) == 0) {
                    singleWrapper.setCount(total);
                    singleWrapper.setUnitIndex(unitList.indexOf(unit));
                    break;
                } else {
                    BigDecimal[] result = total.divideAndRemainder(unit.getExchangeRate());
                    if (result[1].compareTo(BigDecimal.ZERO) == 0) {
                        singleWrapper.setCount(result[0]);
                        singleWrapper.setUnitIndex(unitList.indexOf(unit));
                        break;
                    }
                }
            }
        }

        // If no unit matched, this method leaves count and index as they were.
        return singleWrapper;

    }

    /**
     * 过滤允许订货的商品单位
     */

    public static void filterPermitOrderUnits(CommodityModel model) {
        // Replaces the model's unit list with a new list of only those units whose permit-order
        // flag equals "y" exactly. Unit positions can shift as a result, which is why indexes are
        // checked afterwards.
        if (model == null) return;
        List<CommodityUnit> orderUnitList = CollectionUtils.filter(model.getUnitList(), new CollectionUtils.CollectionFilter<CommodityUnit>() {
            @Override
            public boolean isFit(int index, CommodityUnit commodityUnit) {
                return isPermitOrderUnit(index, commodityUnit);
            }

            private boolean isPermitOrderUnit(int position, CommodityUnit unit) {
                return "y".equals(unit.getIsPermitOrder());
            }
        });

        model.setUnitList(orderUnitList);
    }

    /**
     * 过滤出允许订货的单位，单位下标越界时重置为0
     */

    public static void normalizeUnitIndex(ModelSingleUnitWrapper wrapper) {
        // Filtering in place can shrink the unit list, so an index computed against the full list
        // may point past its end or at a different unit. Only the out-of-range case is reset to 0,
        // and an empty list also yields 0.
        CommodityModel model = wrapper.getModel();
        filterPermitOrderUnits(model);
        int unitIndex = wrapper.getUnitIndex();

        int size = model.getUnitList().size();

        if (unitIndex < 0 || unitIndex >= size) {
            wrapper.setUnitIndex(0);
        }

    }

    /**
     * 获取标签的背景资源
     */
    public static int getTagBackground(PromoTag tag) {
        return OrderDisplayUtils.backgroundResource(tag.getCode());
    }

    //====================商品标签相关的view===========================

    /**
     * 添加标签view
     *
     * @param parent 父布局
     * @return 返回添加的标签view
     */
    private static TextView createTagView(ViewGroup parent, boolean isPromotionTag) {
        // Inflating with attachToRoot false applies the parent's layout params without attaching;
        // the view is then added explicitly as the last child.
        int layoutId = isPromotionTag ? R.layout.commodity_promotion_tag : R.layout.commodity_tag;
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        parent.addView(view);
        return view;
    }

    /**
     * 绑定标签数据
     *
     * @param data  标签文本
     * @param index 当前标签的位置
     */

    private static void bindTagText(ViewGroup parent, int index, String data) {
        TextView prev;
        // Children at existing positions are reused. Indexes are visited in order from 0, so a
        // missing position is always the next child to append.
        if (index < parent.getChildCount()) {
            prev = (TextView) parent.getChildAt(index);
        } else {
            prev = createTagView(parent, false);
        }
        prev.setText(data);
        prev.setVisibility(View.VISIBLE);
    }

    public static void bindTags(ViewGroup parent, List<String> tags) {

        // An empty tag list returns early and leaves existing tag views as they were.
        if (CollectionUtils.isEmpty(tags))
            return;

        for (int i = 0; i < tags.size(); i++) {
            bindTagText(parent, i, tags.get(i));
        }

        // Children beyond the tag count are hidden rather than removed, so later binds can reuse
        // them.
        for (int i = tags.size(); i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same reuse rule as bindTagText, but new views use the promotion layout and the
     * background comes from the tag's code. A reused child keeps the layout it was first inflated
     * with.
     */
    private static void bindPromotionTag(ViewGroup parent, int index, PromoTag promoTag) {
        TextView prev;
        if (index < parent.getChildCount()) {
            prev = (TextView) parent.getChildAt(index);
        } else {
            prev = createTagView(parent, true);
        }
        prev.setText(promoTag.getText());
        prev.setBackgroundResource(GoodsModelConverter.getTagBackground(promoTag));
        prev.setVisibility(View.VISIBLE);
    }

    /**
     * An empty promoTags list returns before the visibility check, so the parent keeps its current
     * visibility. When canPromote is false, the whole parent is hidden without touching its
     * children.
     */
    public static void bindPromotionTags(boolean canPromote, ViewGroup parent, List<PromoTag> promoTags) {
        if (CollectionUtils.isEmpty(promoTags))
            return;
        if (!canPromote) {
            parent.setVisibility(View.GONE);
            return;
        }
        parent.setVisibility(View.VISIBLE);

        for (int i = 0; i < promoTags.size(); i++) {
            bindPromotionTag(parent, i, promoTags.get(i));
        }

        for (int i = promoTags.size(); i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setVisibility(View.GONE);
        }
    }
}
