/*
 * Lists goods origin filters as string codes with display names and maps a code back to its
 * constant.
 */
package com.talnodex.purchase_sale_stock.goods.data.status;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public enum GoodsSource {
	/**
	 * Display names are read once, when the enum class initializes.
	 */
	ALL("", ResourceHelper.getString(R.string.quanbu)),
	MANUALLY_ADD("1", ResourceHelper.getString(R.string.shoudongxinzeng)),
	BULK_IMPORT("2", ResourceHelper.getString(R.string.piliangdaoru));

	private final String code;
	private final String name;

	GoodsSource(String code, String name) {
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
		return "GoodsSource{" +
				"code='" + code + '\'' +
				", name='" + name + '\'' +
				'}';
	}

	public static GoodsSource fromCode(String code) {
		for (GoodsSource source : GoodsSource.values()) {
			// Codes are compared as strings, so "1" gives MANUALLY_ADD but "01" and null give
			// null.
			if (source.code.equals(code)) {
				return source;
			}
		}

		return null;
	}
}
