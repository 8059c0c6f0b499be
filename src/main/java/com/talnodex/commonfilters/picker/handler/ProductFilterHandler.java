/*
 * Applies products returned in the Intent's params extra as a JSON string. The raw string is
 * stored in the result map under the filter's index. It is then parsed as an array when it begins
 * with [ or as one object otherwise, and the productName fields become the label on filterData and
 * the view. fromIntent returns the raw string unchanged, and reset clears the result map and shows
 * the quanbu text.
 */
package com.talnodex.commonfilters.picker.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.picker.FilterHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

public class ProductFilterHandler implements FilterHandler<String, ActivityFilterData> {

    @Override
    public String fromIntent(Intent data, ActivityFilterData filterData, TextView itemValueView) {
        String selectedItemsJson = data.getStringExtra("params");
        // A null or empty extra skips everything below, leaving result, value and view as they
        // were, and returns that null or empty string.
        if (!TextUtils.isEmpty(selectedItemsJson)) {
            // Stored before parsing, so the result map keeps the raw string whichever branch
            // follows.
            filterData.getResult().put(filterData.getIndex(), selectedItemsJson);
            // Only the first character decides the shape: a string starting with [ is read as an
            // array, and anything else as a single object.
            if (selectedItemsJson.startsWith("[")) {
                try {
                    JsonArray2 jsonArr = new JsonArray2(selectedItemsJson);
                    int len = jsonArr.length();
                    StringBuilder names = new StringBuilder();
                    // Example: four products P,Q,R,S give P,Q,R等, and an empty array gives an
                    // empty label.
                    if (len > 3) {
                        for (int i = 0; i < 3; i++) {
                            JsonObject2 object = jsonArr.getJsonObject(i);
                            String name = object.getString("productName");
                            if (i == 2) {
                                names.append(name).append("等");
                            } else {
                                names.append(name).append(",");
                            }
                        }
                    } else {
                        for (int i = 0; i < len; i++) {
                            JsonObject2 object = jsonArr.getJsonObject(i);
                            String name = object.getString("productName");
                            if (i == len - 1) {
                                names.append(name);
                            } else {
                                names.append(name).append(",");
                            }
                        }
                    }
                    filterData.setValue(names.toString());
                    itemValueView.setText(names.toString());
                } catch (JsonException e) {
                    // Any JsonException raised while parsing or reading names blanks both the view
                    // and the value.
                    e.printStackTrace();
                    itemValueView.setText("");
                    filterData.setValue("");
                }
            } else {
                try {
                    JsonObject2 object = new JsonObject2(selectedItemsJson);
                    String name = object.getString("productName");
                    filterData.setValue(name);
                    itemValueView.setText(name);
                } catch (JsonException e) {
                    e.printStackTrace();
                    itemValueView.setText("");
                    filterData.setValue("");
                }
            }
        }
        return selectedItemsJson;
    }

    @Override
    public void reset(ActivityFilterData filterData, TextView itemValueView) {
        filterData.getResult().clear();
        filterData.setValue(ResourceHelper.getString2(R.string.quanbu));
        itemValueView.setText(filterData.getValue());
    }

}
