/*
 * Describes one selling unit of a commodity and how many minimum units it holds, under the @Table
 * name T_H_REF_COMMODITY_UNIT. The "y" string flags are read as booleans. The exchange rate drives
 * the toString text, the UnitComparator ordering and UnitCount's totals.
 */
package cn.talnodex.commodity.model;

import android.text.TextUtils;

import cn.talnodex.sales.data.commodity.model.base.BaseEntity;
import cn.talnodex.collie.hqt.core.dao.annotation.Table;
import cn.talnodex.collie.hqt.core.dao.annotation.Transient;

import java.math.BigDecimal;
import java.util.Comparator;

@Table("T_H_REF_COMMODITY_UNIT")
public class CommodityUnit extends BaseEntity {
	private long commodityId;
	private long unitId;
	@Transient
	private String unitName;
	private String unitAlias;
	private String isMinUnit;
	private String isPermitOrder;
	private String minUnitName;
	/**
	 * Defaults to 1, so a new unit counts as one minimum unit.
	 */
	private BigDecimal exchangeRate = new BigDecimal(1);

	public long getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(long commodityId) {
		this.commodityId = commodityId;
	}

	public long getUnitId() {
		return unitId;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

	public String getUnitAlias() {
		return unitAlias;
	}

	public void setUnitAlias(String unitAlias) {
		this.unitAlias = unitAlias;
	}

	public String getIsMinUnit() {
		return isMinUnit;
	}

	/**
	 * True only for the exact lowercase string "y"; "Y" or a null flag gives false.
	 */
	public boolean isMinUnit(){
		return TextUtils.equals(isMinUnit,"y");
	}

	public void setIsMinUnit(String isMinUnit) {
		this.isMinUnit = isMinUnit;
	}

	public String getIsPermitOrder() {
		return isPermitOrder;
	}

	public boolean isPermitOrder(){
		return TextUtils.equals(isPermitOrder,"y");
	}

	public void setIsPermitOrder(String isPermitOrder) {
		this.isPermitOrder = isPermitOrder;
	}

	public BigDecimal getExchangeRate() {
		// A zero rate in any scale, such as 0.00, is replaced by 1 and stored back, so later
		// reads, toString and the comparator all see 1.
		if(exchangeRate.compareTo(new BigDecimal(0)) == 0){
			exchangeRate = new BigDecimal(1);
		}
		return exchangeRate;
	}

	public void setExchangeRate(BigDecimal exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getMinUnitName() {
		return minUnitName;
	}

	public void setMinUnitName(String minUnitName) {
		this.minUnitName = minUnitName;
	}

	@Override
	public String toString() {
		// A minimum unit shows its name alone; other units add the rate and the minimum-unit name,
		// e.g. name "box", rate 12 and minUnitName "pcs" give "box(12pcs)".
		if(isMinUnit()){
			return getUnitName();
		}
		return getUnitName()+"("+getExchangeRate()+minUnitName+")";
	}

	/**
	 * Sorts units by ascending exchange rate read through getExchangeRate, so a zero rate sorts as
	 * 1; rates 1 and 1.00 compare equal.
	 */
	public static class UnitComparator implements Comparator<CommodityUnit> {

		@Override
		public int compare(CommodityUnit lhs, CommodityUnit rhs) {
			BigDecimal lExchangeRate = lhs.getExchangeRate();
			BigDecimal rExchangeRate = rhs.getExchangeRate();
			return lExchangeRate.compareTo(rExchangeRate);
		}
	}
}
