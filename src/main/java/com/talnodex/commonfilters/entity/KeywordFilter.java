/*
 * Builds one keyword filter row (a title, a checkbox image and a text box) seeded from a
 * KeywordFilterData. The checkbox state lives in mIsSelect, and while it is on the text box is
 * emptied and disabled. complete() writes the trimmed text and the checkbox state back into the
 * data object and returns them as a nested map keyed by the data's index, which the static parse
 * turns back into a KeywordValue. generateViews must run before clear or complete, because both
 * use the views it creates.
 */
package com.talnodex.commonfilters.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入框过滤器
 */
public class KeywordFilter implements FilterView {

    private final Context mContext;

    private final KeywordFilterData mTextFilterData;

    private TextView tvTitle;
    private ImageView ivSelect;
    private EditText etKeyword;

    public static final String DATA_KEY_IS_SELECT = "is_select";
    public static final String DATA_KEY_KEYWORD = "keyword";
    public static final String DATA_KEY_CODE = "code";

    /**
     * Working checkbox state, copied from the data at construction and written back to the data
     * only in complete(), so toggles stay in memory until then.
     */
    private boolean mIsSelect;

    public KeywordFilter(Context context, KeywordFilterData textFilterData) {
        mContext = context;
        mTextFilterData = textFilterData;
        mIsSelect = mTextFilterData.isSelect();
    }

    @Override
    public void generateViews(LinearLayout container) {
        // Inflated with a null parent, so the root's layout params from the layout file are not
        // applied before the view is added to the container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_common_filter_text_filter, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivSelect = (ImageView) view.findViewById(R.id.iv_select);
        etKeyword = (EditText) view.findViewById(R.id.et_keyword);
        tvTitle.setText(mTextFilterData.getName());
        setSelectImage(mIsSelect);
        etKeyword.setText(mTextFilterData.getKeyword());
        // The text box is editable only while the checkbox is off.
        etKeyword.setEnabled(!mIsSelect);

        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSelect = !mIsSelect;
                setSelectImage(mIsSelect);
                // Turning the checkbox on discards any typed keyword; turning it off again leaves
                // the box empty but editable.
                if (mIsSelect) {
                    etKeyword.setText("");
                }
                etKeyword.setEnabled(!mIsSelect);
            }
        });

        container.addView(view);
    }

    private void setSelectImage(boolean isSelect) {
        ivSelect.setImageResource(isSelect ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
    }

    @Override
    public void clear() {
        etKeyword.setText("");
        mTextFilterData.setKeyword("");
        setSelectImage(false);
        mIsSelect = false;
        etKeyword.setEnabled(true);
    }

    @Override
    public Map complete() {
        String text = etKeyword.getText().toString().trim();
        mTextFilterData.setKeyword(text);
        mTextFilterData.setSelect(mIsSelect);

        // Example: with the box checked and index 3, the result is {3: {is_select: true, keyword:
        // "", code: the data's code}}.
        HashMap textMap = new HashMap();
        textMap.put(DATA_KEY_IS_SELECT, mIsSelect);
        textMap.put(DATA_KEY_KEYWORD, text);
        textMap.put(DATA_KEY_CODE, mTextFilterData.getCode());
        HashMap resultMap = new HashMap();
        resultMap.put(mTextFilterData.getIndex(), textMap);

        return resultMap;
    }

    @Override
    public void save() {

    }

    /**
     * Read-only pair of checkbox state and keyword, as returned by parse.
     */
    public static class KeywordValue {

        private final boolean isSelect;
        private final String keyword;

        public KeywordValue(boolean isSelect, String keyword) {
            this.isSelect = isSelect;
            this.keyword = keyword;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public String getKeyword() {
            return keyword;
        }
    }

    /**
     * Reads the inner map that complete() stored under the given index; when none is there, the
     * result is not selected with a null keyword.
     */
    public static KeywordValue parse(Map filterResult, int index) {
        boolean isSelect;
        String keyword;
        Map textFilterValueMap = (Map) filterResult.get(index);
        if(CollectionUtils.isEmpty(textFilterValueMap)) {
            isSelect = false;
            keyword = null;
        } else {
            isSelect = (Boolean)textFilterValueMap.get(KeywordFilter.DATA_KEY_IS_SELECT);
            keyword = (String) textFilterValueMap.get(KeywordFilter.DATA_KEY_KEYWORD);
        }

        return new KeywordValue(isSelect, keyword);
    }


}
