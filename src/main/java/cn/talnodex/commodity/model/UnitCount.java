/*
 * Pairs a commodity unit with a quantity and caches that quantity expressed in minimum units. The
 * constructor and both setters call updateMinUnitTotalCount, so the cached total follows the
 * unit's rate times the count as of the last change. The static helpers pick a commodity's minimum
 * unit to build a default count.
 */
package cn.talnodex.commodity.model;

import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;

import java.io.Serializable;
import java.math.BigDecimal;

public class UnitCount implements Serializable {
    private CommodityUnit unit;
    private BigDecimal count;
    private BigDecimal minUnitTotalCount;
    public UnitCount(CommodityUnit unit, BigDecimal count) {
        this.unit = unit;
        // A null count becomes 0 so the total below can multiply it.
        this.count = count==null?new BigDecimal(0):count;
        updateMinUnitTotalCount();
    }
    public CommodityUnit getUnit() {
        return unit;
    }

    public void setUnit(CommodityUnit unit) {
        this.unit = unit;
        updateMinUnitTotalCount();
    }

    public BigDecimal getCount() {
        return count;
    }

    public void setCount(BigDecimal count) {
        this.count = count;
        updateMinUnitTotalCount();
    }

    private void updateMinUnitTotalCount(){
        if(unit!=null){
            BigDecimal weight = unit.getExchangeRate();
            // Guards against a null or non-positive rate by falling back to 1; e.g. rate 12 with
            // count 3 gives 36, and rate -2 with count 3 gives 3.
            if(weight==null || weight.compareTo(new BigDecimal(0)) <=0){
                weight = new BigDecimal(1);
            }
            this.minUnitTotalCount = weight.multiply(count);
        }else{
            // Without a unit the total is 0 whatever the count.
            this.minUnitTotalCount = new BigDecimal(0);
        }
    }

    public BigDecimal getMinUnitTotalCount() {
        return minUnitTotalCount;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o instanceof UnitCount) {
            UnitCount p = (UnitCount) o;
            // Counts compare by value, so 2 and 2.00 match; the cached total is not compared
            // because it follows from unit and count.
            if ((count == null ? p.count == null : p.count != null && count.compareTo(p.count) == 0)
                    && (unit == null ? p.unit == null : unit.equals(p.unit))) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public UnitCount clone() {
        // The copy shares the same unit object and count and recomputes its own total.
        return new UnitCount(unit,count);
    }

    public static UnitCount getDefaultUnitCount(Commodity commodity){
        return getDefaultUnitCount(commodity,new BigDecimal(0));
    }
    public static UnitCount getDefaultUnitCount(Commodity commodity,BigDecimal count){
        if(commodity==null){
            return null;
        }else{
            return new UnitCount(getMinUnit(commodity),count);
        }
    }
    /**
     * Returns the first unit whose flag is "y", else the first in the list, or null for a null or
     * empty list; getDefaultUnitCount then yields a count whose total is 0.
     */
    public static CommodityUnit getMinUnit(Commodity commodity){

        if(commodity.getUnitList()==null||commodity.getUnitList().size()==0){
            return null;
        }
        for(CommodityUnit unit:commodity.getUnitList()){
            if("y".equals(unit.getIsMinUnit())){
                return unit;
            }
        }
        return commodity.getUnitList().get(0);
    }
    public static CommodityUnit getMinUnit(CartItem commodity){

        if(commodity.getUnitList()==null||commodity.getUnitList().size()==0){
            return null;
        }
        for(CommodityUnit unit:commodity.getUnitList()){
            if("y".equals(unit.getIsMinUnit())){
                return unit;
            }
        }
        return commodity.getUnitList().get(0);
    }
    public static String getMinUnitName(Commodity commodity){
        // Expects at least one unit, because the result is dereferenced without a null check.
        CommodityUnit unit = getMinUnit(commodity);
        return unit.getUnitName();
    }

    @Override
    public String toString() {
        return "{unit:"+(unit==null?null:unit.getUnitName())+", count:"+count+"}";
    }
}
