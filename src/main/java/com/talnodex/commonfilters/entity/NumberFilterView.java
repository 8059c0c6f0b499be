/*
 * Shows a numeric range filter as a title, minimum and maximum text inputs, and a checkbox image.
 * generateViews inflates the layout into a container and wires the listeners, so it must run
 * before clear or complete, which read those widgets. While the checkbox is on, both inputs are
 * emptied and disabled. Each input checks the pair when its focus changes and empties itself if
 * the range is inverted. complete() writes the trimmed inputs and checkbox state back into the
 * NumberFilterData and returns them keyed by the filter's index.
 */
package com.talnodex.commonfilters.entity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.dialog.SingleButtonDialog;

import java.util.HashMap;
import java.util.Map;

public class NumberFilterView implements FilterView {

    public static final String DATA_KEY_IS_SELECT = "is_select";
    public static final String DATA_KEY_MIN_VALUE = "min_value";
    public static final String DATA_KEY_MAX_VALUE = "max_value";
    public static final String DATA_KEY_CODE      = "code";

    private final Context          mContext;
    private final NumberFilterData mNumberFilterData;

    private TextView  tvTitle;
    private EditText etMin;
    private EditText etMax;
    private ImageView ivSelect;
    /**
     * Working copy of the checkbox state; it reaches the NumberFilterData only when complete()
     * runs.
     */
    private boolean   mIsSelected;

    public NumberFilterView(Context context, NumberFilterData numberFilterData) {
        this.mContext = context;
        this.mNumberFilterData = numberFilterData;
        this.mIsSelected = this.mNumberFilterData.isSelected();
    }

    @Override
    public void generateViews(final LinearLayout containerView) {
        // Inflated without a parent and added to the container explicitly at the end of this
        // method.
        final View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_common_filter_number_filter, null);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ivSelect = (ImageView) rootView.findViewById(R.id.iv_select);
        etMin = (EditText) rootView.findViewById(R.id.et_min);
        etMax = (EditText) rootView.findViewById(R.id.et_max);

        tvTitle.setText(mNumberFilterData.getName());
        setSelectImage(mIsSelected);
        etMin.setText(mNumberFilterData.getMinValue());
        etMax.setText(mNumberFilterData.getMaxValue());
        etMin.setEnabled(!mIsSelected);
        etMax.setEnabled(!mIsSelected);

        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the box on clears both inputs, while turning it off re-enables them but
                // leaves them empty.
                mIsSelected = !mIsSelected;
                setSelectImage(mIsSelected);
                if (mIsSelected) {
                    etMin.setText("");
                    etMax.setText("");
                }
                etMax.setEnabled(!mIsSelected);
                etMin.setEnabled(!mIsSelected);
            }
        });

        etMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, since hasFocus is not checked.
                String minString = etMin.getText().toString().trim();
                String maxString = etMax.getText().toString().trim();
                // Both fields must be non-empty; with min "10" and max "5", 10 > 5, so the dialog
                // shows and the minimum is cleared, while equal values pass.
                if (!TextUtils.isEmpty(minString) && !TextUtils.isEmpty(maxString) && getMinValue() > getMaxValue()) {
                    showHintDialog(R.string.zuobiandeshuzhi__);
                    etMin.setText("");
                }
            }
        });

        etMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String minString = etMin.getText().toString().trim();
                String maxString = etMax.getText().toString().trim();
                // Mirror of the minimum check, but here the maximum field is the one emptied.
                if (!TextUtils.isEmpty(minString) && !TextUtils.isEmpty(maxString) && getMaxValue() < getMinValue()) {
                    showHintDialog(R.string.youbiandeshuzhi__);
                    etMax.setText("");
                }
            }
        });

        containerView.addView(rootView);

    }

    private void showHintDialog(int stringId) {
        new SingleButtonDialog(mContext)
                .setContentText(stringId)
                .setButtonText(R.string.queding)
                .show();
    }

    private void setSelectImage(boolean isSelected) {
        ivSelect.setImageResource(isSelected ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
    }

    @Override
    public void clear() {
        etMin.setText("");
        etMax.setText("");
        // inputs are only disabled while selected
        etMin.setEnabled(true);
        etMax.setEnabled(true);
        setSelectImage(false);
        mIsSelected = false;
    }

    @Override
    public Map complete() {
        String minValue = etMin.getText().toString().trim();
        String maxValue = etMax.getText().toString().trim();
        // Values are stored as trimmed strings, not parsed numbers.
        mNumberFilterData.setMinValue(minValue);
        mNumberFilterData.setMaxValue(maxValue);
        mNumberFilterData.setSelected(mIsSelected);
        HashMap<String,Object> params = new HashMap<>();
        params.put(DATA_KEY_IS_SELECT, mIsSelected);
        params.put(DATA_KEY_MIN_VALUE, minValue);
        params.put(DATA_KEY_MAX_VALUE, maxValue);
        params.put(DATA_KEY_CODE, mNumberFilterData.getCode());
        HashMap<Integer, Map> ret = new HashMap<>();
        ret.put(mNumberFilterData.getIndex(), params);
        return ret;
    }

    @Override
    public void save() {

    }

    /**
     * Both parse helpers read the current widget text, not the stored NumberFilterData values.
     */
    private double getMaxValue() {
        return StringUtils.parseDouble(etMax.getText().toString().trim());
    }

    private double getMinValue() {
        return StringUtils.parseDouble(etMin.getText().toString().trim());
    }

}
