/*
 * Reports the running product by comparing the application's product type with ProductType
 * constants. Each check reads SOSApplication.getInstance().getProduct() again on every call.
 */
package com.talnodex.util;

import com.talnodex.application.SOSApplication;
import com.talnodex.ent_plugin.product.ProductType;

/**
 * 产品工具类
 */
public class ProductUtils {

	/**
	 * 判断是否为HQWQ产品
	 */
	public static boolean isWqProduct() {
		return SOSApplication.getInstance().getProduct().getProduct() == ProductType.HQWQ;
	}

	/**
	 * 判断是否为HQCRM产品
	 */
	public static boolean isCrmProduct() {
		return SOSApplication.getInstance().getProduct().getProduct() == ProductType.HQCRM;
	}

	/**
	 * 判断是否为HQT产品--包括HQT与HQT_SALES
	 */
	public static boolean isHqtProduct(){
		// True for either of two types, HQT or HQT_SALES.
		return SOSApplication.getInstance().getProduct().getProduct() == ProductType.HQT ||
				SOSApplication.getInstance().getProduct().getProduct() == ProductType.HQT_SALES;
	}

	/**
	 * True only for HQYX6.
	 */
	public static boolean isYx6Product(){
	    return SOSApplication.getInstance().getProduct().getProduct() == ProductType.HQYX6;
    }
}
