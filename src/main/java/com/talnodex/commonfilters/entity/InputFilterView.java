/*
 * Builds a two-field input row for a filter screen from a SingleChoiceFilterData, with left and
 * right labels and two text fields bound to the data's value1 and value2. Text watchers write each
 * edit straight back into the data. clear blanks both the data and any inflated fields, and
 * complete turns non-empty data into a map from the data's index to a list of the two values.
 */
package com.talnodex.commonfilters.entity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputFilterView implements FilterView {

    /**
     * Shared with the caller; the text watchers and clear write into this object directly.
     */
    private SingleChoiceFilterData inputFilterData;
    /**
     * 上下文
     */
    private Context mContext;
    private EditText value1;
    private EditText value2;

    public InputFilterView(Context mContext, SingleChoiceFilterData inputFilterData) {
        this.mContext = mContext;
        this.inputFilterData = inputFilterData;
    }

    @Override
    public void generateViews(LinearLayout mLlContainer) {
        // Nothing is inflated for empty data, so value1 and value2 may remain null.
        if (!inputFilterData.isEmpty()) {
            View layView = View.inflate(mContext, R.layout.activity_common_filter_input_filter, null);

            TextView leftText = (TextView) layView.findViewById(R.id.left_text);
            TextView rightText = (TextView) layView.findViewById(R.id.right_text);

            value1 = (EditText) layView.findViewById(R.id.value1);
            value1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    inputFilterData.setValue1(s.toString());
                }
            });

            value2 = (EditText) layView.findViewById(R.id.value2);
            value2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    inputFilterData.setValue2(s.toString());
                }
            });

            // The watchers are attached before these setText calls, so filling the fields from the
            // data also fires afterTextChanged and writes the same values back.
            value1.setText(inputFilterData.getValue1());
            value2.setText(inputFilterData.getValue2());
            leftText.setText(inputFilterData.getLeftStr());
            rightText.setText(inputFilterData.getRightStr());
            mLlContainer.addView(layView);
        }
    }

    @Override
    public void clear() {
        // The data is blanked even if no views were inflated; when they were, setText("") fires
        // the watchers and writes the empty value again.
        inputFilterData.setValue1("");
        inputFilterData.setValue2("");
        if (value1 != null) {
            value1.setText("");
        }
        if (value2 != null) {
            value2.setText("");
        }
    }

    @Override
    public void save() {

    }

    @Override
    public Map complete() {
        // Empty data yields null rather than an empty map.
        if (inputFilterData.isEmpty()) {
            return null;
        }
        Map map = new HashMap();
        List valueList = new ArrayList();
        valueList.add(inputFilterData.getValue1());
        valueList.add(inputFilterData.getValue2());
        // The key is the index boxed to an Integer; for example, index 3 with values "10" and "20"
        // gives {3=["10", "20"]}.
        map.put(inputFilterData.getIndex(), valueList);
        return map;
    }
}
