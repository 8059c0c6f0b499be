/*
 * Holds one spec value string for a commodity, linked to it by specId and commodityId, under the
 * @Table name T_H_COMMODITY_SPEC_VAL; its three fields have plain getters and setters.
 */
package cn.talnodex.commodity.model;

import cn.talnodex.sales.data.commodity.model.base.BaseEntity;
import cn.talnodex.collie.hqt.core.dao.annotation.Table;

@Table("T_H_COMMODITY_SPEC_VAL")
public class CommoditySpecVal extends BaseEntity {
	private long specId;
	private String val;
	private long commodityId;

	public long getSpecId() {
		return specId;
	}

	public void setSpecId(long specId) {
		this.specId = specId;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public long getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(long commodityId) {
		this.commodityId = commodityId;
	}
}
