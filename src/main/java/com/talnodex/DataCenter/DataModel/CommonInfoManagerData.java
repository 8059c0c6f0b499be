/*
 * Reduces a form element to summary figures and formats them as card lines.
 * analyzeInfoManagerElement reads a JSON config from the element's value attribute and walks its
 * child field elements. From them it sums quantity fields, counts distinct searched products and
 * computes a grouped total, writing each as a string into the caller's map under
 * KEY_PRODUCT_CATEGORY_NUM, KEY_NUM and KEY_TOTAL. getCommonCardData turns whichever of those
 * three keys are present in the map from getCommonCardMap into display lines, in a fixed order.
 * The class has no fields, so the private helpers keep no state between calls.
 */
package com.talnodex.DataCenter.DataModel;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.lidroid.xutils.util.IOUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class CommonInfoManagerData {

    /**
     * Attribute on each child element that names the data column the field is bound to; both
     * quantity detection and the total's key and value lookup match against it.
     */
    private static final String METADATA_COLUMN_CODE = "metadata_column_code";
    private static final String SOURCE_METADATA_COLUMN_CODE = "source_metadata_column_code";

    private static final String KEY_PRODUCT = "KEY_PRODUCT"; // 产品
    public static final String KEY_PRODUCT_CATEGORY_NUM = "KEY_PRODUCT_NAME"; // 产品种类数量
    public static final String KEY_NUM = "KEY_NUM"; // 数量
    public static final String KEY_TOTAL = "KEY_TOTAL"; // 金额
    public static final String KEY_CUSTOMER_NAME = "KEY_CUSTOMER_NAME"; // 客户名称

    /**
     * Value of a child's type attribute that marks a product-search field; only such children
     * count towards distinct product kinds.
     */
    private static final String TS_EDITTEXT_SEARCH = "tsEditTextSearch"; // 输入框查找形式

    private static final String TYPE = "type";
    private static final String INFO_VALUE = "infoValue";
    private static final String VALUE = "value";

    /* 获取卡片信息 */
    public List<String> getCommonCardData(Context mContext, String xml) {
        // Each line is added only when its key is present in the map, so a map holding only
        // {KEY_NUM:"3"} yields a single quantity line.
        Map<String, String> map = getCommonCardMap(mContext, xml);
        List<String> infoList = new ArrayList<String>();
        if (map.get(KEY_PRODUCT_CATEGORY_NUM) != null) {
            infoList.add(ResourceHelper.getString2(R.string.chanpin__) + map.get(KEY_PRODUCT_CATEGORY_NUM) + ResourceHelper.getString2(R.string.xiang));
        }
        if (map.get(KEY_NUM) != null) {
            infoList.add(ResourceHelper.getString2(R.string.shuliang__) + map.get(KEY_NUM));
        }
        if (map.get(KEY_TOTAL) != null) {
            // The total is appended as stored, so a double such as 10.0 shows as "10.0 元".
            infoList.add(map.get(KEY_TOTAL) + " 元");
        }
        return infoList;
    }

    public Map<String, String> getCommonCardMap(Context mContext, String xml) {
        Map<String, String> map = new HashMap<String, String>();
        return map;
    }

    /*
     * 解析InfoManager类型控件
     */
    private void analyzeInfoManagerElement(Element element, Map<String, String> map) {
        // The value attribute is a JSON object: text, quantify, var1 (key field), var2 (value
        // field) and operator (add, sub, mul or div) configure the total, and absent keys leave
        // these locals null.
        String metadata_table_code = element.attributeValue("value");
        String key_field = null;
        String value_field = null;
        String sub_metadata_table_code = null;
        String metadata_column_code = null;
        String aggregate_field = null;

        try {
            JsonObject2 jo = new JsonObject2(
                    metadata_table_code);
            if (!jo.isNull("text")) {
                sub_metadata_table_code = jo.getString("text");
            }
            if (!jo.isNull("quantify")) {
                metadata_column_code = jo.getString("quantify");
            }
            if (!jo.isNull("var1")) {
                key_field = jo.getString("var1");
            }
            if (!jo.isNull("var2")) {
                value_field = jo.getString("var2");
            }
            if (!jo.isNull("operator")) {
                aggregate_field = jo.getString("operator");
            }
            if (!jo.isNull("display")) {
                jo.getString("display");
            }
            // Children are kept in eleforms so getTotalNum can make its own grouped pass after the
            // quantity and product sums done here.
            Iterator eleform = element.elementIterator();
            List<Element> eleforms = new ArrayList<Element>();
            List<Map<String, String>> product_list = new ArrayList<Map<String, String>>();
            double productNum = 0;
            while (eleform.hasNext()) {
                Element ele = (Element) eleform.next();
                eleforms.add(ele);
                productNum = productNum + getInfoManagerItemData(ele, map);
                Map<String, String> singleproduct = getNumOfProductCategory(ele);
                if (singleproduct != null) {
                    product_list.add(singleproduct);
                }
            }
            // Kinds are the distinct infoValue strings among product-search children, not the
            // number of such children.
            map.put(KEY_PRODUCT_CATEGORY_NUM, String.valueOf(getAllProductCategoryNum(product_list)));
            // The quantity sum is truncated, not rounded: 2.5 + 1 = 3.5 is stored as "3".
            map.put(KEY_NUM, String.valueOf((int) productNum));
            getTotalNum(eleforms, key_field, value_field, aggregate_field,
                    sub_metadata_table_code, metadata_column_code, map);
        } catch (JsonException e) {
            // All JSON reads happen before any put, so on a JsonException the map receives none of
            // the three keys.
            e.printStackTrace();
        }

    }

    /*
     * 按flag对元素分组，每组取key_field、value_field对应字段的值，
     * 用aggregate_field给的操作计算后累加，结果存入map，对应KEY为KEY_TOTAL
     */
    private void getTotalNum(List<Element> eleforms, String key_field, String value_field,
            String aggregate_field, String sub_metadata_table_code, String metadata_column_code,
            Map<String, String> map) {
        // Collects the distinct flag values; the scan stops at the first child without a flag, so
        // flagged children after it add no groups.
        Map<String, String> acctionGroup_map = new HashMap<String, String>();
        for (int i = 0; i < eleforms.size(); i++) {
            String action = eleforms.get(i).attributeValue("flag");
            if (action != null) {
                acctionGroup_map.put(action, "flag");
            } else
                break;
        }
        double totalprice = 0;
        // Groups are looked up by the flags "0", "1", … up to the group count minus one, so flags
        // must be consecutive integers from 0; with flags {"0","2"} there are two groups, but "1"
        // matches nothing and group "2" is never visited.
        for (int j = 0; j < acctionGroup_map.size(); j++) {
            String key = "0";
            String value = "0";
            for (int i = 0; i < eleforms.size(); i++) {
                Element element = eleforms.get(i);
                String datafield_name = element.attributeValue(METADATA_COLUMN_CODE);

                // Within a group, the child whose column matches key_field supplies key and the
                // one matching value_field supplies value; if several match the last wins, and a
                // missing one stays "0".
                if (String.valueOf(j).equals(element.attributeValue("flag"))) {
                    if (!TextUtils.isEmpty(key_field) && key_field.equals(datafield_name)) {
                        key = element.attributeValue(VALUE);
                    }
                    if (!TextUtils.isEmpty(value_field) && value_field.equals(datafield_name)) {
                        value = element.attributeValue(VALUE);
                    }
                }
            }
            // Worked example with operator mul: group 0 has 2 and 3 giving 6, group 1 has 4 and 1
            // giving 4, so KEY_TOTAL becomes "10.0".
            totalprice += calc(key, value, aggregate_field);
        }

        map.put(KEY_TOTAL, String.valueOf(totalprice));
    }

    /* 两个数值应用（key, value）给的操作（operate）,计算后返回其结果 */
    private Double calc(String key, String value, String operate) {
        // A null operator throws inside the try and, like an unparseable number, yields 0.0; an
        // unknown operator also falls through to 0.0.
        try {
            if (operate.equals("add")) {
                return Double.parseDouble(key) + Double.parseDouble(value);
            } else if (operate.equals("sub")) {
                return Double.parseDouble(key) - Double.parseDouble(value);
            } else if (operate.equals("mul")) {
                return Double.parseDouble(key) * Double.parseDouble(value);
            } else if (operate.equals("div")) {
                // Double division does not throw: a zero divisor gives Infinity, or NaN for 0/0,
                // and that value is added into the total.
                return Double.parseDouble(key) / Double.parseDouble(value);
            }
        } catch (Exception e) {
            return 0.0;
        }
        return 0.0;
    }

    /* 计算InfoManager中数量 */
    private double getInfoManagerItemData(Element eleform, Map<String, String> map) {
        // Only fields whose column code ends in .count, .goods_count or .gift_count contribute,
        // with their value attribute parsed as a double.
        double productNum = 0;
        String datafield_name = eleform.attributeValue(METADATA_COLUMN_CODE);
        if (datafield_name != null && (datafield_name.endsWith(".count") || datafield_name.endsWith(".goods_count")
                || datafield_name.endsWith(".gift_count"))) {
            String datafiledname_value = eleform.attributeValue(VALUE);
            try {
                productNum = Double.parseDouble(datafiledname_value);
                return productNum;
            } catch (Exception e) {
                return productNum;
            }
        } else {
            return productNum;
        }
    }

    /* 获取某个产品的数量 */
    private Map<String, String> getNumOfProductCategory(Element eleform) {
        // Returns a one-entry map keyed by KEY_PRODUCT holding the child's infoValue, or null for
        // any other field type so the caller skips it.
        String type_info = eleform.attributeValue(TYPE);
        if (TS_EDITTEXT_SEARCH.equals(type_info)) {
            Map<String, String> single_product = new HashMap<String, String>();
            single_product.put(KEY_PRODUCT, eleform.attributeValue(INFO_VALUE));
            return single_product;
        }
        return null;
    }

    private int getAllProductCategoryNum(List<Map<String, String>> list) {
        // Uses a HashMap as a set of product names: infoValues A, B, A give 2, and children
        // without an infoValue count once, as a null key.
        Map<String, String> product_category_num = new HashMap<String, String>();
        for (Map<String, String> category_map : list) {
            product_category_num.put(category_map.get(KEY_PRODUCT), "1");
        }
        return product_category_num.size();
    }

    /*********************** test ******************************/

    public void testXml(Context mContext) {
        // Reads a sample XML file from external storage and prints the card lines built from it.
        String xmlPath = Environment.getExternalStorageDirectory().getPath()
                + "/haha/test2.xml";

        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(xmlPath), "UTF-8"));
            // Lines are appended without separators, so the file's line breaks are dropped from
            // the XML text.
            while (reader.ready()) {
                sb.append(reader.readLine());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(reader);
        }

        List<String> list = getCommonCardData(mContext, sb.toString());
        System.out.println("Test CommonInfoManagerData :" + list.toString());
    }
}
