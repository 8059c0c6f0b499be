/*
 * Lists the goods-list filter states, each pairing a short code with a display name, and maps a
 * code back to its constant.
 */
package com.talnodex.purchase_sale_stock.goods.data.status;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public enum GoodsListStatus {

	/**
	 * Names are looked up once, when the enum class initializes, and keep that value afterwards.
	 */
	ALL("", ResourceHelper.getString(R.string.quanbuzhuangtai)),
	ON_SALE("y", ResourceHelper.getString(R.string.shangjia)),
	OFF_SALE("n", ResourceHelper.getString(R.string.xiajia));

	private final String code;
	private final String name;

	GoodsListStatus(String code, String name) {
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
		// Appending super.toString() adds the constant name, so ON_SALE prints as
		// GoodsListStatus{code='y', name='…'} ON_SALE.
		return "GoodsListStatus{" +
				"code='" + code + '\'' +
				", name='" + name + '\'' +
				"} " + super.toString();
	}

	public static GoodsListStatus fromCode(String code) {
		for (GoodsListStatus listStatus : GoodsListStatus.values()) {
			// Calling equals on the constant's code means a null argument simply fails to match.
			// So "" gives ALL, "y" gives ON_SALE, and an unknown code falls through to null.
			if (listStatus.code.equals(code)) {
				return listStatus;
			}
		}

		return null;
	}
}
