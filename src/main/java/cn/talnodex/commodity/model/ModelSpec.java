package cn.talnodex.commodity.model;

import cn.talnodex.sales.data.commodity.model.base.BaseModel;
import cn.talnodex.collie.hqt.core.dao.annotation.Table;
import cn.talnodex.collie.hqt.core.dao.annotation.Transient;

@Table("T_H_REF_MODEL_SPEC")
public class ModelSpec extends BaseModel {
	@Transient
	private String specName;
	@Transient
	private String specVal;
	private long specId;
	private long specValId;
	private long commodityId;
	private long modelId;

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getSpecVal() {
		return specVal;
	}

	public void setSpecVal(String specVal) {
		this.specVal = specVal;
	}


	public long getSpecId() {
		return specId;
	}

	public void setSpecId(long specId) {
		this.specId = specId;
	}

	public long getSpecValId() {
		return specValId;
	}

	public void setSpecValId(long specValId) {
		this.specValId = specValId;
	}

	public long getCommodityId() {
		return commodityId;
	}

	public long getModelId() {
		return modelId;
	}
}
