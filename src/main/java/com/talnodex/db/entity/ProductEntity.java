/*
 * Carries one product record as plain strings, among them the code, the parent code, the level,
 * flags, the supply price and a raw JSON config. There is one getter and one setter per field, and
 * none of them converts, trims or checks its value. Accessor names keep the underscores of the
 * fields, for example getName_py for name_py, so any code that looks them up by name must use
 * these exact spellings.
 */
package com.talnodex.db.entity;

/**
 * 产品实体类
 */
public class ProductEntity {

	/**
	 * 服务端主键
	 */
	private String id;
	
	/**
	 * 编号
	 */
	private String code;
	
	/**
	 * 名称
	 */
	private String name; 
	
	/**
	 * 名称拼音
	 */
	private String name_py;
	
	/**
	 * 客户编号
	 */
	private String customer_code;
	
	/**
	 * 是否是商品
	 */
	private String is_product;
	
	/**
	 * 层级
	 */
	private String levels;
	
	/**
	 * 供货价
	 */
	private String supply_price;
	
	/**
	 * 父级编号
	 */
	private String parent_code;
	
	/**
	 * 是否在售
	 */
	private String is_sale;
	
	/**
	 * 操作类型
	 */
	private String actionType;
	
	/**
	 * 配置 json
	 */
	private String config_json;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName_py() {
		return name_py;
	}

	public void setName_py(String name_py) {
		this.name_py = name_py;
	}

	public String getCustomer_code() {
		return customer_code;
	}

	public void setCustomer_code(String customer_code) {
		this.customer_code = customer_code;
	}

	/**
	 * The product flag comes back as stored text, not a boolean, so callers compare the string
	 * themselves; null means it was never set.
	 */
	public String getIs_product() {
		return is_product;
	}

	public void setIs_product(String is_product) {
		this.is_product = is_product;
	}

	public String getLevels() {
		return levels;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	/**
	 * The price is kept as text, so a value such as "12.50" has to be parsed by the caller before
	 * any arithmetic.
	 */
	public String getSupply_price() {
		return supply_price;
	}

	public void setSupply_price(String supply_price) {
		this.supply_price = supply_price;
	}

	/**
	 * Returned as stored; nothing here checks that it matches the code of another ProductEntity.
	 */
	public String getParent_code() {
		return parent_code;
	}

	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}

	/**
	 * Like is_product, the sale flag is a string, and null is a third possible value beside
	 * whatever texts mean yes and no.
	 */
	public String getIs_sale() {
		return is_sale;
	}

	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	/**
	 * The configuration stays unparsed JSON text; nothing here checks that it is well formed.
	 */
	public String getConfig_json() {
		return config_json;
	}

	public void setConfig_json(String config_json) {
		this.config_json = config_json;
	}

}
