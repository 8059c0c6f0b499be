/*
 * Serializable carrier for one commodity's identity, unit, spec, picture, price, stock and weight
 * values; PromotionInfo keeps a list of these for combination promotions. Only modelId, code,
 * name, spec and picture have getters here, and no field has a setter. The fixed serialVersionUID
 * keeps the serialized class identity stable as fields change.
 */
package cn.talnodex.promotion;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class CommodityInfo implements Serializable {

    private static final long serialVersionUID = 4597098814842727758L;
    private String commodityId;
    private String modelId;     //商品指定的型号id

    private String spec;        //商品的规格
    private String commodityPicture;
    private String unitId;
    private String commodityUnitName;
    private Map<String,String> parameter;
    private String commodityCode;
    private String commodityName;
    private BigDecimal marketPrice;
    private BigDecimal preBuyCount;
    private BigDecimal inventory;
    private BigDecimal weight;
    private BigDecimal costPrice;

    public String getModelId() {
        return modelId;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getSpec() {
        return spec;
    }

    public String getCommodityPicture() {
        return commodityPicture;
    }
}
