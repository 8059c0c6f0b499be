/*
 * A single titled text box filter seeded from a TextFilter. complete() trims the entered text,
 * saves it into the TextFilter and returns it under "text" in a map keyed by the filter's index,
 * and the static parse reads that map back. generateViews must run before clear or complete, since
 * both use the text box it creates.
 */
package com.talnodex.commonfilters.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SingleTextFilter implements FilterView {

    private final Context mContext;

    private final TextFilter mTextFilterData;

    private TextView tvTitle;
    private EditText etText;

    public static final String DATA_KEY_TEXT = "text";

    public SingleTextFilter(Context context, TextFilter textFilterData) {
        mContext = context;
        mTextFilterData = textFilterData;
    }

    @Override
    public void generateViews(LinearLayout container) {
        // Inflated against the container with attachToRoot false so its layout params apply, then
        // added explicitly below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_common_single_text_filter, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        etText = (EditText) view.findViewById(R.id.et_text);
        tvTitle.setText(mTextFilterData.getTitle());
        etText.setText(mTextFilterData.getText());
        etText.setHint(mTextFilterData.getHint());
        etText.clearFocus();
        container.addView(view);
    }

    @Override
    public void clear() {
        etText.setText("");
        // Clears the stored text as well, so the empty value holds even if complete() is never
        // called.
        mTextFilterData.setText("");
    }

    @Override
    public Map complete() {
        String text = etText.getText().toString().trim();
        mTextFilterData.setText(text);

        HashMap textMap = new HashMap();
        textMap.put(DATA_KEY_TEXT, text);
        HashMap resultMap = new HashMap();
        resultMap.put(mTextFilterData.getIndex(), textMap);

        return resultMap;
    }

    @Override
    public void save() {

    }

    public static String parse(Map filterResult, int index) {
        // Returns an empty string when no map is stored under the index, unlike
        // KeywordFilter.parse, which gives a null keyword; a stored map without a "text" entry
        // yields null.
        String text = "";
        Map textFilterValueMap = (Map) filterResult.get(index);
        if(!CollectionUtils.isEmpty(textFilterValueMap)) {
            text = (String) textFilterValueMap.get(SingleTextFilter.DATA_KEY_TEXT);
        }
        return text;
    }

}
