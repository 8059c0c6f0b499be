/*
 * Holds one cart line for an order: a commodity model with its unit list, the chosen unit and its
 * quantity, minimum-unit and per-unit prices, order limits, promotions and available stock. The
 * populating constructors copy fields from commodity or model objects and, when prices are wanted,
 * read the order limits and the order price from the first entry of the price list before calling
 * initUnitRelated to pick the minimum unit and a default orderable unit. A unit's price is derived
 * as the minimum-unit price times that unit's exchange rate, so the resetPrice setters and
 * getMinUnitCount need unitList and unitId in place first. The item can be turned back into a
 * CommodityModel or a single-unit wrapper, and clone copies it field by field through the setters,
 * sharing the same list and promotion objects.
 */
package com.talnodex.purchase_sale_stock.order.cart.calculate.entity;

import android.text.TextUtils;
import android.util.Log;

import cn.talnodex.commodity.model.ModelSpec;
import cn.talnodex.commodity.model.UnitCount;
import cn.talnodex.promotion.PromotionInfo;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityUnit;
import cn.talnodex.commodity.model.CommodityPrice;
import cn.talnodex.commodity.model.Commodity;
import cn.talnodex.promotion.PromotionItem;

import com.google.gson.annotations.SerializedName;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.util.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.List;

/**
 * 当前被选中的商品
 *
 */
@SuppressWarnings("all")
public class CartItem implements Comparable<CartItem> {

    /**
     * Selection flag behind isSelected and setSelected; package-private, unlike the other fields,
     * and clone does not copy it, so a copy starts unselected.
     */
    boolean isSelected;
    /**
     * 购物项编辑状态
     * <p/>
     * true 拥有编辑权限
     * false 没有编辑权限
     **/
    private boolean editable = true;


    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * 获取允许订货的单位数量
     */
    public int getPermitUnitCount(CartRequest cartRequest) {
        // A count of 0 means not yet computed, so an item with no orderable unit is recounted on
        // every call. Refund requests always get the unit list size, other calls return a cached
        // count. initUnitRelated also adds to this counter.
        if (permitOrderUnitCount != 0 && !cartRequest.isRefund()) {
            //已计算过直接返回
            return permitOrderUnitCount;
        }
        if (cartRequest.isRefund()) {
            //如果是退货 不需要看是否允许订货 直接取unitList的大小
            return unitList.size();
        } else {
            //如果不是退货 统计允许订货的单位数
            for (CommodityUnit priceUnit : unitList) {
                if (priceUnit.isPermitOrder()) {
                    permitOrderUnitCount++;
                }
            }
            return permitOrderUnitCount;
        }

    }

    /**
     * 根据单位id获取单位，找不到时返回第一个单位
     */
    public CommodityUnit getUnitByID(long id) {
        // Matches by exact unit id and returns the first unit with that id.
        for (CommodityUnit unit : unitList) {
            if (id == unit.getUnitId()) {
                return unit;
            }
        }
        Log.e("cartitem", "错误：com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem.getUnitByID()");
        // This fallback returns the first unit; on an empty unitList the get throws
        // IndexOutOfBoundsException instead.
        return unitList.get(0);
    }

    /**
     * A null list and an empty list both count as having no specs.
     */
    public boolean hasSpec() {
        return specList != null && specList.size() > 0;
    }

    /**
     * Source-only retention means the annotation marks erroState for readers and tools but is gone
     * at run time; the int constants below are the values it stands for.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorState {
    }

    @ErrorState
    private int erroState;
    /**
     * STATE_NO_ERRO is -1 because 0 is the default of an unset int field, so a new item reads as
     * STATE_UNKNOW until setErroState is called.
     */
    public static final int STATE_NO_ERRO = -1;
    public static final int STATE_UNKNOW = 0;
    public static final int STATE_STORAGE_NOT_ENOUGH = 1;
    public static final int STATE_OVERSTEP_MIN_LIMIT = 2;
    public static final int STATE_OVERSTEP_MAX_LIMIT = 3;
    public static final int STATE_NO_PRICEINFO = 4;

    /**
     * 可用库存
     */
    @SerializedName("availableStorageNum")
    private BigDecimal modelAvailableInventoryQuantity;
    /**
     * 条形码
     */
    private String barcode;

    /**
     * Among the constructors, only CartItem(CommodityModel, boolean) fills the barcode; clone
     * copies it.
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    //————————————————————基本属性—————————————————————————

    /**
     * 商品id
     */
    private long commodityId;
    /**
     * 商品名
     */
    private String commodityName;
    /**
     * 组件id
     */
    private long modelId;
    /**
     * 组件Code
     */
    private String modelCode;
    /**
     * 图片url地址
     */
    private String commodityPicUrl;

    /**
     * 单位列表
     */
    private List<CommodityUnit> unitList;
    /**
     * 使用促销的id列表
     */
    private List<Long> promoIdList;
    /**
     * 促销活动对象
     */
    private List<PromotionInfo> promoList;
    /**
     * 规格列表
     */
    private List<ModelSpec> specList;
    /**
     * 订货单位本身的最小起订量
     */
    private BigDecimal minOrderQuantity;
    /**
     * 订货单位订单限购量
     */
    private BigDecimal maxOrderQuantity;


    //——————————————————清单信息——————————————————————————

    /**
     * 当前单位数量 根据当前被选中的单位 跟 支持该单位时的数量相关
     */
    private BigDecimal num = BigDecimal.ZERO;

    /**
     * Gson reads and writes this field under the JSON name subWeight; the constructors fill it
     * from the model's weight.
     */
    @SerializedName("subWeight")
    private BigDecimal weight;

    /**
     * 重量单位
     */
    private String weightUnit;
    /**
     * Id of the currently chosen unit; 0 means none chosen yet, and initUnitRelated relies on that
     * to pick the first orderable unit.
     */
    private long unitId;
    private String unitName;
    /**
     * 当前单位的价格
     */
    private BigDecimal unitPrice;
    /**
     * 当前单位的原价
     */
    private BigDecimal originalPrice;
    /**
     * 最小单位id
     */
    private long minUnitId;
    /**
     * 最小单位名称
     */
    private String minUnitName;
    /**
     * 最小单位数量
     */
    private BigDecimal minUnitNum;
    /**
     * 最小单位价格
     */
    private BigDecimal minUnitPrice;
    /**
     * 最小单位原价
     */
    private BigDecimal minOriginalPrice;
    /**
     * 商品备注信息涉及到订单事使用
     */
    private String comment;
    /**
     * 该条清单信息合计总金额 根据单位价格跟 单位数量相关
     */
    private BigDecimal subtotal;
    /**
     * 当前使用的促销
     */
    private PromotionItem promotion;

    /**
     * Stays zero after construction when a multi-unit list has no unit that permits ordering.
     */
    private int permitOrderUnitCount = 0;


    /**
     * The CommodityModel-and-UnitCount constructor does not set this, so it stays null there
     * unless set later.
     */
    public BigDecimal getModelAvailableInventoryQuantity() {
        return modelAvailableInventoryQuantity;
    }

    public void setModelAvailableInventoryQuantity(BigDecimal availableStockCount) {
        this.modelAvailableInventoryQuantity = availableStockCount;
    }

    /**
     * 最小起订量为null时返回0
     */
    public BigDecimal getMinOrderQuantity() {
        // Null maps to a fresh zero so callers can compare without a null check;
        // getMaxOrderQuantity has no such default and can return null.
        return minOrderQuantity == null ? new BigDecimal(0) : minOrderQuantity;
    }

    public void setMinOrderQuantity(BigDecimal minOrderQuantity) {
        this.minOrderQuantity = minOrderQuantity;
    }

    public BigDecimal getMaxOrderQuantity() {
        return maxOrderQuantity;
    }

    public void setMaxOrderQuantity(BigDecimal maxOrderQuantity) {
        this.maxOrderQuantity = maxOrderQuantity;
    }

    public List<ModelSpec> getSpecList() {
        return specList;
    }

    public void setSpecList(List<ModelSpec> specList) {
        this.specList = specList;
    }

    /**
     * Null on items built with the no-argument constructor until set; getMinUnitCount, getUnitByID
     * and the resetPrice setters iterate it and need it non-null.
     */
    public List<CommodityUnit> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<CommodityUnit> unitList) {
        this.unitList = unitList;
    }

    /**
     * 使用促销的id列表
     */
    public List<Long> getPromoIdList() {
        return promoIdList;
    }

    public void setPromoIdList(List<Long> promoIdList) {
        this.promoIdList = promoIdList;
    }

    /**
     * 组件促销对象s
     */
    public List<PromotionInfo> getPromoList() {
        return promoList;
    }

    public void setPromoList(List<PromotionInfo> promoList) {
        this.promoList = promoList;
    }


    /**
     * 购物项备注
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityPicUrl() {
        return commodityPicUrl;
    }

    public void setCommodityPicUrl(String commodityPicUrl) {
        this.commodityPicUrl = commodityPicUrl;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modeId) {
        this.modelId = modeId;
    }


    /**
     * Looks up the first unit flagged isMinUnit only while minUnitId is 0, filling minUnitName at
     * the same time; when no unit is flagged it stays 0 and the scan repeats on the next call.
     */
    public long getMinUnitId() {
        if (minUnitId == 0) {
            for (CommodityUnit commodityUnit : unitList) {
                if (commodityUnit.isMinUnit()) {
                    minUnitName = commodityUnit.getUnitName();
                    minUnitId = commodityUnit.getUnitId();
                    break;
                }
            }
        }
        return minUnitId;
    }

    public void setMinUnitId(long unitminid) {
        this.minUnitId = unitminid;
    }

    public String getMinUnitName() {
        return minUnitName;
    }

    public void setMinUnitName(String unitminValue) {
        this.minUnitName = unitminValue;
    }

    public BigDecimal getMinUnitNum() {
        return minUnitNum;
    }

    public void setMinUnitNum(BigDecimal minUnitNum) {
        this.minUnitNum = minUnitNum;
    }

    public BigDecimal getMinUnitPrice() {
        return minUnitPrice;
    }

    public void setMinUnitPrice(BigDecimal unitminPrice) {
        this.minUnitPrice = unitminPrice;
    }

    /**
     * Sets minUnitPrice and, when resetPrice is true, recomputes unitPrice for the current unitId
     * as price times that unit's exchange rate, for example 2.50 with rate 12 gives 30.00; if no
     * unit matches unitId, unitPrice keeps its old value.
     */
    public void setMinUnitPrice(BigDecimal price, boolean resetPrice) {
        setMinUnitPrice(price);
        if (resetPrice) {
            for (CommodityUnit unit : unitList) {
                if (unitId == unit.getUnitId()) {
                    unitPrice = price.multiply(unit.getExchangeRate());
                    break;
                }
            }
        }

    }

    public BigDecimal getNum() {
        return num;
    }

    /**
     * num counts in the currently chosen unit; getMinUnitCount converts it to minimum units.
     */
    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitValue) {
        this.unitName = unitValue;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public BigDecimal getMinOriginalPrice() {
        return minOriginalPrice;
    }

    public void setMinOriginalPrice(BigDecimal minOriginalPrice) {
        this.minOriginalPrice = minOriginalPrice;
    }

    /**
     * Same rule as the two-argument setMinUnitPrice, applied to originalPrice: with resetPrice
     * true it becomes price times the current unit's exchange rate.
     */
    public void setMinOriginalPrice(BigDecimal price, boolean resetPrice) {
        setMinOriginalPrice(price);
        if (resetPrice) {
            for (CommodityUnit unit : unitList) {
                if (unitId == unit.getUnitId()) {
                    originalPrice = price.multiply(unit.getExchangeRate());
                    break;
                }
            }
        }
    }

    /**
     * 该商品耗费的总重量
     */
    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weightTotal) {
        this.weight = weightTotal;
    }

    /**
     * 重量单位
     */
    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightunit) {
        this.weightUnit = weightunit;
    }

    /**
     * 当前商品消费总额
     */
    public BigDecimal getSubtotal() {
        // Nothing in this class computes the subtotal; it holds whatever setSubtotal or clone
        // stored.
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public PromotionItem getPromotion() {
        return promotion;
    }

    public void setPromotion(PromotionItem promotion) {
        this.promotion = promotion;
    }

    /**
     * Leaves every list null, num at zero and unitId at 0; clone starts from here and fills fields
     * through setters.
     */
    public CartItem() {

    }

    /**
     * 根据组件和单位数量构造，同时设置价格
     *
     * @param commodityModel
     * @param unitCount
     */
    public CartItem(CommodityModel commodityModel, UnitCount unitCount) {
        // Delegates with prices enabled, so the model's price list must not be empty or the call
        // throws IllegalArgumentException.
        this(commodityModel, unitCount, true);
    }

    /**
     * 根据组件和单位数量构造
     *
     * @param commodityModel
     * @param unitCount      售卖单位 及数量
     * @param with           是否设置价格
     */
    public CartItem(CommodityModel commodityModel, UnitCount unitCount, boolean with) {
        this();
        promoList = commodityModel.getPromotionVOList();
        Commodity commodity = commodityModel.getCommodity();
        // 有商品时使用商品的单位列表，否则使用组件的单位列表
        unitList = commodity == null ? commodityModel.getUnitList() : commodity.getUnitList();
        commodityId = commodityModel.getCommodityId();
        commodityName = commodityModel.getCommodityName();
        modelCode = commodityModel.getCode();
        commodityPicUrl = commodityModel.getMainPicture();
        modelId = commodityModel.getId();
        specList = commodityModel.getSpecList();
        weight = commodityModel.getWeight();
        // With this flag false, no prices, order limits or default unit are set; setGoodsUnitCount
        // at the end still fixes unit and quantity.
        if (with) {
            minOriginalPrice = commodityModel.getMarketPrice();
            originalPrice = commodityModel.getMarketPrice();
            List<CommodityPrice> prices = commodityModel.getPriceList();
            if (CollectionUtils.isEmpty(prices)) {
                throw new IllegalArgumentException(commodityModel.getCommodityName() + "priceList 没有数据，无法获取起订量限购量信息！");
            }
            // Only the first price entry is read; order limits and the minimum-unit price all come
            // from it.
            CommodityPrice commodityPrice = prices.get(0);
            minOrderQuantity = commodityPrice.getMinOrderQuantity();
            maxOrderQuantity = commodityPrice.getMaxOrderQuantity();
            minUnitPrice = commodityPrice.getOrderPrice();
            // initUnitRelated may already choose a default unit and price it; the next line
            // overwrites unitPrice for the requested unit, for example exchange rate 6 and minimum
            // price 1.5 give 9.0.
            initUnitRelated();
            unitPrice = unitCount.getUnit().getExchangeRate().multiply(minUnitPrice);
            // Market price may be null; then originalPrice keeps the raw market price assigned
            // above.
            if (minOriginalPrice != null) {
                originalPrice = unitCount.getUnit().getExchangeRate().multiply(minOriginalPrice);
            }
        }
        // Runs in both branches, so unitCount and its unit must be non-null; it replaces the unit
        // id and name that initUnitRelated chose.
        setGoodsUnitCount(unitCount);

    }

    /**
     * 根据商品及其组件构造
     *
     * @param item
     */
    public CartItem(Commodity item, CommodityModel model) {
        this();
        promoIdList = model.getPromoIdList();
        modelAvailableInventoryQuantity = model.getModelAvailableInventoryQuantity();//可用库存
        promoList = model.getPromotionVOList();
        commodityId = model.getCommodityId();
        // Falls back to the commodity's own name when the model's name is null or empty.
        commodityName = TextUtils.isEmpty(model.getCommodityName()) ? item.getName() : model.getCommodityName();
        modelCode = model.getCode();
        commodityPicUrl = model.getMainPicture();
        modelId = model.getId();
        unitList = item.getUnitList();
        specList = model.getSpecList();
        weight = model.getWeight();

        minOriginalPrice = model.getMarketPrice();
        originalPrice = model.getMarketPrice();

        //获取起订量和限购量
        List<CommodityPrice> prices = model.getPriceList();
        if (CollectionUtils.isEmpty(prices)) {
            throw new IllegalArgumentException(model.getCommodityName() + "priceList 没有数据，无法获取起订量限购量信息！");
        }
        CommodityPrice commodityPrice = prices.get(0);
        minOrderQuantity = commodityPrice.getMinOrderQuantity();
        maxOrderQuantity = commodityPrice.getMaxOrderQuantity();
        minUnitPrice = commodityPrice.getOrderPrice();
        unitPrice = commodityPrice.getOrderPrice();
        // These overwrite the market prices read above, so in this constructor both original
        // prices start equal to the order price.
        minOriginalPrice = commodityPrice.getOrderPrice();// 最小单位原价
        originalPrice = commodityPrice.getOrderPrice();
        // Runs last because it multiplies the minimum-unit prices set just above by the chosen
        // unit's exchange rate.
        initUnitRelated();
    }

    /**
     * 单位集合
     * 订货单位
     * 最小单位
     * 最小单位价格
     */
    private void initUnitRelated() {
        // A null or empty unit list is rejected with IllegalArgumentException, so every populating
        // path that reaches here needs at least one unit.
        if (unitList == null || unitList.size() == 0) {
            throw new IllegalArgumentException(commodityName + "__没有可用的单位（unitList）");
        } else if (unitList.size() == 1) {
            CommodityUnit unit = unitList.get(0);
            unitName = unit.getUnitName();
            unitId = unit.getUnitId();
            minUnitName = unit.getUnitName();
            minUnitId = unit.getUnitId();
            permitOrderUnitCount++;
        } else {
            // With several units, the last unit flagged isMinUnit becomes the minimum unit; if no
            // unit permits ordering, unitId stays 0 and unitPrice keeps the constructor's value.
            for (CommodityUnit unit : unitList) {
                if (unit.isMinUnit()) {
                    minUnitName = unit.getUnitName();
                    minUnitId = unit.getUnitId();
                }
                if (unit.isPermitOrder()) {
                    permitOrderUnitCount++;
                    // unitId is 0 only until the first orderable unit is taken, so later orderable
                    // units only add to the count; for units box and bag that both permit
                    // ordering, box is chosen and the count is 2.
                    if (unitId == 0) {
                        unitName = unit.getUnitName();
                        unitId = unit.getUnitId();
                        //单价            = 最小单位的单价                                  * 单位与最小单位之间的汇率
                        unitPrice = minUnitPrice.multiply(unit.getExchangeRate());
                        //单价            = 最小单位的原价                                  * 单位与最小单位之间的汇率
                        if (minOriginalPrice != null) {// 原价是可以是空的
                            originalPrice = minOriginalPrice.multiply(unit.getExchangeRate());
                        }

                    }

                }
            }
        }
    }

    /**
     * 根据商品构造，商品须只有一个model
     */
    public CartItem(Commodity item) {
        this();
        CommodityModel model = item.getModel();
        // A null model is rejected with IllegalArgumentException before any field is read.
        if (model == null) {
            throw new IllegalArgumentException("调用CartItem(Commodity commodity) 参数错误：" + item.getName() + "商品有多个model");
        }
        promoIdList = model.getPromoIdList();

        promoList = model.getPromotionVOList();
        commodityId = model.getCommodityId();
        commodityName = model.getCommodityName();
        modelCode = model.getCode();
        commodityPicUrl = model.getMainPicture();
        modelId = model.getId();
        unitList = item.getUnitList();
        specList = model.getSpecList();
        weight = model.getWeight();
        modelAvailableInventoryQuantity = model.getModelAvailableInventoryQuantity();
        // originalPrice takes the market price while minOriginalPrice below takes the order price;
        // for a multi-unit list initUnitRelated then recomputes originalPrice from
        // minOriginalPrice.
        originalPrice = model.getMarketPrice();
        //获取起订量和限购量
        List<CommodityPrice> prices = model.getPriceList();
        if (CollectionUtils.isEmpty(prices)) {
            throw new IllegalArgumentException(model.getCommodityName() + "priceList 没有数据，无法获取起订量限购量信息！");
        }
        CommodityPrice commodityPrice = prices.get(0);
        minOrderQuantity = commodityPrice.getMinOrderQuantity();
        maxOrderQuantity = commodityPrice.getMaxOrderQuantity();
        minUnitPrice = commodityPrice.getOrderPrice();
        minOriginalPrice = commodityPrice.getOrderPrice();// 最小单位原价
        unitPrice = commodityPrice.getOrderPrice();
        initUnitRelated();
    }

    /**
     * 使用搜索结果的{@link CommodityModel}构造{@link CartItem}，withPrice 必须为 true
     */
    public CartItem(CommodityModel model, boolean withPrice) {
        this();
        // Only withPrice true is accepted; false throws IllegalStateException before any field is
        // set.
        if (!withPrice) {
            throw new IllegalStateException("public CartItem(CommodityModel model,boolean fromSearch) 使用不当,重新检查");
        }
        barcode = model.getBarcode();
        promoIdList = model.getPromoIdList();
        promoList = model.getPromotionVOList();
        commodityId = model.getCommodityId();
        commodityName = model.getCommodityName();
        modelCode = model.getCode();
        commodityPicUrl = model.getMainPicture();
        modelId = model.getId();
        // Unlike the two Commodity-based constructors, the units here come from the model itself.
        unitList = model.getUnitList();
        specList = model.getSpecList();
        weight = model.getWeight();

        // 可用库存 = 库存 - 预购量
        modelAvailableInventoryQuantity = (model.getModelInventoryQuantity() != null && model.getModelPrepurchaseQuantity() != null) ? model.getModelInventoryQuantity().subtract(model.getModelPrepurchaseQuantity()) : null;


        // minOriginalPrice keeps the market price here, while the two Commodity-based constructors
        // replace it with the order price.
        minOriginalPrice = model.getMarketPrice();
        originalPrice = model.getMarketPrice();
        //获取起订量和限购量
        List<CommodityPrice> prices = model.getPriceList();
        if (CollectionUtils.isEmpty(prices)) {
            throw new IllegalArgumentException(model.getCommodityName() + "priceList 没有数据，无法获取起订量限购量信息！");
        }
        CommodityPrice commodityPrice = prices.get(0);
        minOrderQuantity = commodityPrice.getMinOrderQuantity();
        maxOrderQuantity = commodityPrice.getMaxOrderQuantity();
        minUnitPrice = commodityPrice.getOrderPrice();
        unitPrice = commodityPrice.getOrderPrice();
        initUnitRelated();
    }

    /**
     * 获取当前单位及其数量。
     * 找不到当前单位时返回最小单位，数量为0
     */
    public UnitCount getGoodsUnitCount() {
        UnitCount goodscount;
        if (unitList == null || unitList.size() == 0) {
            throw new IllegalArgumentException(commodityName + "*******该商品没有单位!");
        } else if (unitList.size() == 1) {
            goodscount =
                    new UnitCount(unitList.get(0), num);
        } else {
            CommodityUnit minUnit = null;
            // Returns on the first unit whose id equals unitId; minUnit is recorded only while
            // scanning, so with no match it is the last flagged minimum unit, or null when none is
            // flagged, paired with a zero count.
            for (CommodityUnit unit : unitList) {
                if (unit.isMinUnit()) {
                    minUnit = unit;
                }
                if (unit.getUnitId() == unitId) {
                    goodscount = new UnitCount(unit, num);
                    return goodscount;
                }
            }
            goodscount = new UnitCount(minUnit, BigDecimal.ZERO);
        }
        return goodscount;
    }

    /**
     * 设置当前单位与数量
     *
     * @param goodscount
     */
    public void setGoodsUnitCount(UnitCount goodscount) {
        // Takes count and unit straight from goodscount without checking that the unit is in
        // unitList, and leaves prices untouched, so unitPrice must be updated separately when the
        // unit changes.
        num = goodscount.getCount();
        unitId = goodscount.getUnit().getUnitId();
        unitName = goodscount.getUnit().getUnitName();
    }

    /**
     * 获取最小单位的数量
     */
    public BigDecimal getMinUnitCount() {
        BigDecimal minUnitcount = BigDecimal.ZERO;
        // compareTo treats 0.00 as zero too; for a nonzero num, 3 of a unit with rate 12 gives 36
        // minimum units, and if unitId matches no unit num is returned unchanged.
        if (num.compareTo(BigDecimal.ZERO) != 0) {
            minUnitcount = num;
            for (CommodityUnit unit : unitList) {
                if (unit.getUnitId() == unitId) {
                    minUnitcount = unit.getExchangeRate().multiply(num);
                    break;
                }
            }
        } else {
            minUnitcount = BigDecimal.ZERO;
        }
        return minUnitcount;
    }

    /**
     * 始终返回0
     */
    @Override
    public int compareTo(CartItem another) {
        // Every pair compares equal, so a stable sort such as Collections.sort leaves the cart
        // order as it was.
        return 0;
    }

    /**
     * 同为CartItem时按组件id比较
     */
    @Override
    public boolean equals(Object obj) {
        // Model-id equality applies only when both objects are exactly CartItem, not subclasses;
        // otherwise Object identity decides.
        if (getClass() == CartItem.class && obj.getClass() == CartItem.class) {
            CartItem cartItem = (CartItem) obj;
            return getModelId() == cartItem.getModelId();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: exact CartItem instances fold the model id's high and low 32 bits the
        // way Long.hashCode does, so items equal by model id hash alike.
        if (getClass() == CartItem.class) {
            long id = getModelId();
            return (int) (id ^ (id >>> 32));
        }
        return super.hashCode();
    }

    /**
     * 获取商品的最小单位
     *
     * @param item
     */
    public static CommodityUnit getMinUnit(Commodity item) {
        // A null or empty list gives null; units are matched by the string flag "y" from
        // getIsMinUnit rather than isMinUnit, and without a match the first unit is returned.
        if (item.getUnitList() == null || item.getUnitList().size() == 0) {
            return null;
        }
        for (CommodityUnit unit : item.getUnitList()) {
            if ("y".equals(unit.getIsMinUnit())) {
                return unit;
            }
        }
        return item.getUnitList().get(0);
    }

    /**
     * 已废弃
     */
    @Deprecated
    public BigDecimal getTotalCount() {
        return new BigDecimal(10);
    }


    /**
     * 转换为单单位包装对象
     */
    public ModelSingleUnitWrapper toSingeUnitWrapper() {
        // The wrapper gets a model from convertToCommodityModel plus the current num; unitIndex is
        // the position of the unit whose id equals unitId, the last one if ids repeat, and 0 when
        // unitList is null or nothing matches.
        ModelSingleUnitWrapper w = new ModelSingleUnitWrapper(convertToCommodityModel());
        w.setCount(num);
        int unitIndex = 0;
        if (unitList != null) {
            for (int i = 0; i < unitList.size(); i++) {
                if (unitList.get(i).getUnitId() == unitId) {
                    unitIndex = i;
                }
            }
        }
        w.setUnitIndex(unitIndex);
        return w;
    }

    /**
     * 当前购物项封装成 {@link CommodityModel}
     */

    public CommodityModel convertToCommodityModel() {
        // Carries over ids, name, code, picture, units, specs and promotions only; prices, weight,
        // stock, barcode and promoIdList are not set on the model, and the item's own list objects
        // are passed to the setters.
        CommodityModel model = new CommodityModel();
        model.setCommodityId(commodityId);
        model.setCommodityName(commodityName);
        model.setId(modelId);
        model.setCode(modelCode);
        model.setMainPicture(commodityPicUrl);
        model.setUnitList(unitList);
        model.setSpecList(specList);
        model.setPromotionVOList(promoList);

        return model;
    }
    /**
     * 手动进行浅克隆
     */
    @Override
    public CartItem clone() {
        // Uses setters that assign directly, so lists and the promotion object are shared with the
        // original; isSelected, editable, erroState and permitOrderUnitCount are not copied, so
        // the copy starts unselected, editable, with error state 0 and an uncounted unit total.
        CartItem cartItem = new CartItem();
        cartItem.setPromoIdList(this.promoIdList);//使用的促销活动id
        cartItem.setCommodityId(this.commodityId);//商品id
        cartItem.setCommodityName(this.commodityName);//商品名称
        cartItem.setCommodityPicUrl(this.commodityPicUrl);//商品的图片地址
        cartItem.setModelCode(this.modelCode);//组件Code
        cartItem.setModelId(this.modelId);//商品对应组件id
        cartItem.setMinUnitId(this.minUnitId);
        cartItem.setMinUnitName(this.minUnitName);
        cartItem.setMinUnitNum(this.minUnitNum);//最小单位数量
        cartItem.setMinUnitPrice(this.minUnitPrice);//最小单位的价格
        cartItem.setNum(this.num);//当前数量
        cartItem.setUnitId(this.unitId);//当前单位id
        cartItem.setUnitName(this.unitName);//当前单位名称
        cartItem.setUnitPrice(this.unitPrice);//当前单位的价格
        cartItem.setOriginalPrice(this.originalPrice);//当前单位的原价格
        cartItem.setMinOriginalPrice(this.minOriginalPrice);//最小单位的原价格
        cartItem.setComment(this.comment);
        cartItem.setWeight(this.weight);//当前商品已使用的重量
        cartItem.setWeightUnit(this.weightUnit);//当前商品已使用重量的单位
        cartItem.setSubtotal(this.subtotal);//当前商品应付金额
        cartItem.setPromotion(this.promotion);//该笔金额使用的促销活动
        cartItem.setUnitList(this.unitList);//该商品组件对应的单位
        cartItem.setSpecList(this.specList);//该商品组件对应的规格
        cartItem.setMinOrderQuantity(this.minOrderQuantity);
        cartItem.setMaxOrderQuantity(this.maxOrderQuantity);
        cartItem.setPromoList(this.promoList);//当前商品组件对应的促销活动
        cartItem.setModelAvailableInventoryQuantity(this.modelAvailableInventoryQuantity);
        cartItem.setBarcode(this.barcode);
        return cartItem;
    }

    /**
     * Accepts any int; only the STATE_ constants above carry meaning for erroState.
     */
    public void setErroState(int erroState) {
        this.erroState = erroState;
    }

    public int getErroState() {
        return this.erroState;
    }


    /**
     * Joins spec values with a dash inside 【】, for example red and L give 【red-L】; a null or empty
     * spec list gives an empty string.
     */
    public String getSpecDesc() {
        String retStr = "";
        if (CollectionUtils.isEmpty(specList))
            return retStr;
        StringBuilder sb = new StringBuilder("【");
        for (ModelSpec spec : specList) {
            sb.append(spec.getSpecVal()).append("-");
        }
        // Removes only the dash appended after the last spec value before closing the bracket.
        sb.delete(sb.lastIndexOf("-"), sb.lastIndexOf("-") + "-".length()).append("】");
        retStr = sb.toString();

        return retStr;
    }

    @Deprecated
    public BigDecimal getCurrentUnitPrice() {
        // Kept for older callers; returns the same value as getUnitPrice.
        return getUnitPrice();
    }


}
