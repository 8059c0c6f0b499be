/*
 * Lists the promotion filter states, each with a short code and a display name, and finds a
 * constant by its code.
 */
package com.talnodex.purchase_sale_stock.goods.data.status;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public enum GoodsSalesStatus {
	/**
	 * Display names are resolved once, at enum initialization.
	 */
	ALL("", ResourceHelper.getString(R.string.quanbuzhuangtai)),
	SALES_PROMOTION("y", ResourceHelper.getString(R.string.cuxiaozhong)),
	NORMAL("n", ResourceHelper.getString(R.string.zhengchang));

	private final String code;
	private final String name;

	GoodsSalesStatus(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// Unlike GoodsListStatus, the constant name is not appended here.
		return "GoodsSalesStatus{" +
				"code='" + code + '\'' +
				", name='" + name + '\'' +
				'}';
	}

	public static GoodsSalesStatus fromCode(String code) {
		for (GoodsSalesStatus listStatus : GoodsSalesStatus.values()) {
			// A null or unmatched code returns null, while "" maps to ALL.
			if (listStatus.code.equals(code)) {
				return listStatus;
			}
		}

		return null;
	}
}
