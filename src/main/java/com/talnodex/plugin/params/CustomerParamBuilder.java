/*
 * Builds a URL query string with the current customer and, if one is set, a map point. It uses
 * static fields that other code sets before calling getParam. Every value is URL-encoded as UTF-8,
 * and every pair ends with "&", so the result always ends in "&".
 */
package com.talnodex.plugin.params;

import android.text.TextUtils;

import com.talnodex.dao.PointInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CustomerParamBuilder {
    /**
     * 客户code
     */
    public static String CUSTOMER_CODE = "";

    /**
     * 客户名称
     */
    public static String CUSTOMER_NAME = "";
    /**
     * 点位
     */
    private static PointInfo pointInfo;

    /**
     * The point is kept until it is replaced, so getParam keeps adding location keys until null is
     * set here.
     */
    public static void setPointInfo(PointInfo pointInfo) {
        CustomerParamBuilder.pointInfo = pointInfo;
    }

    /**
     * Returns "key=encodedValue&". For example, ("customerName", "A B") gives "customerName=A+B&".
     * An empty or null value, or an encoding failure, gives "key=&".
     */
    private static String getString(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return key + "=" + URLEncoder.encode(new String(value.getBytes(), "UTF-8"), "UTF-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return key + "=&";
    }

    /**
     * customerCode and customerName are always present, even when empty. Longitude, latitude and
     * address are added only when a point is set, in that order.
     */
    public static String getParam() {
        StringBuilder param = new StringBuilder();
        param.append(getString("customerCode", CUSTOMER_CODE));
        param.append(getString("customerName", CUSTOMER_NAME));
        if (pointInfo != null) {
            // Numbers are turned into text by string concatenation before they are encoded.
            param.append(getString("longitude", pointInfo.getLongitude() + ""));
            param.append(getString("latitude", pointInfo.getLatitude() + ""));
            param.append(getString("address", pointInfo.getAddress()));
        }
        return param.toString();
    }


}
