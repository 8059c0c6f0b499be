/*
 * Shows one filter row whose tap opens a multi-select data picker, and keeps the picked values in
 * the filter data's result map under the filter's index. generateViews inflates the row and wires
 * the tap. The host must pass the picker's result to onActivityResult, which converts it through
 * the handler registered as "approvefilterorganization" and stores it. complete and save make sure
 * the map has an entry for the index, null when nothing was picked. clear empties the map and lets
 * the same handler reset the value view, which stays null until generateViews builds a row.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.commonfilters.picker.FilterHandlerRegistry;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntentFilterView implements FilterView {
    private Activity mContext;
    private IntentFilterData intentFilterData;
    private AutoEllipsisTextView value;

    /**
     * The request code reuses the filter index, so a host can match an activity result to this
     * view by comparing it with the index.
     */
    public int getRequestCode() {
        return intentFilterData.getIndex();
    }

    public IntentFilterView(Activity context, IntentFilterData d) {
        mContext = context;
        intentFilterData = d;
    }

    @Override
    public void generateViews(LinearLayout container) {
        // Empty filter data adds no row, and value is never assigned.
        if (intentFilterData.isEmpty()) return;
        View root = View.inflate(mContext, R.layout.activity_common_filter_intent_item, null);
        final TextView name = (TextView) root.findViewById(R.id.name);
        value = (AutoEllipsisTextView) root.findViewById(R.id.value);
        name.setText(intentFilterData.getName());
        value.setText(intentFilterData.getValue());
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                StringBuilder sb = new StringBuilder();
                // Reads the items stored under this index by an earlier pick; null or empty means
                // no codes are preselected.
                List<MenuItem> result = (List<MenuItem>) intentFilterData.getResult().get(intentFilterData.getIndex());
                if (!CollectionUtils.isEmpty(result)) {
                    // Joins the codes with commas and no trailing comma: codes A, B and C give
                    // "A,B,C".
                    for (int i = 0; i < result.size(); i++) {
                        String code = result.get(i).getCode();
                        if (i != result.size() - 1) {
                            code += ",";
                            sb.append(code);
                        } else {
                            sb.append(code);
                        }
                    }
                }
                String functionCode = "F_APPROVAL";
                List<String> functions = new ArrayList<>();
                functions.add(functionCode);
                // The joined codes preselect the earlier choices in the picker, and multiple
                // selection is on.
                PickerState pickerState = DataPickerBuilder.create()
                        .setCodes(sb.toString())
                        .setMultiple(true)
                        .setStyle(1)
                        .setBizCode(9)
                        .setFunctionCodeList(functions)
                        .build();
                // Launching with getRequestCode brings the result back under the filter index.
                DataPickerLauncher.launch(mContext, getRequestCode(), pickerState);
            }
        });
        container.addView(root);
    }

    @Override
    public void clear() {
        // Empties the whole result map, not only this index's entry.
        intentFilterData.getResult().clear();
        FilterHandlerRegistry.getInstance().getHandlerByName("approvefilterorganization").reset(intentFilterData, value);
    }

    @Override
    public Map complete() {
        // Empty filter data yields null rather than a map.
        if (intentFilterData.isEmpty()) return null;
        // Putting null for the index makes the key present even when nothing was picked.
        if (intentFilterData.getResult().isEmpty()) {
            intentFilterData.getResult().put(intentFilterData.getIndex(), null);
        }
        return intentFilterData.getResult();
    }

    @Override
    public void save() {
        if (intentFilterData.getResult().isEmpty()) {
            intentFilterData.getResult().put(intentFilterData.getIndex(), null);
        }
    }

    public void onActivityResult(Intent data) {
        // A null intent leaves the stored result and the displayed value unchanged.
        if (data != null) {
            // The handler decodes the intent and is also given the value view; its return value is
            // what a later tap reads back as the MenuItem list.
            Object result = FilterHandlerRegistry.getInstance().getHandlerByName("approvefilterorganization").fromIntent(data, intentFilterData, value);
            intentFilterData.getResult().put(intentFilterData.getIndex(), result);
        }
    }
}
