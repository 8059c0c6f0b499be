/*
 * A white horizontal search bar that reads its settings from XML attributes, inflates a layout
 * holding a back icon, a SearchEditText keyword field, a clear icon and a search button, and
 * pushes those settings into the field. Most public setters forward straight to the
 * SearchEditText, so search timing, listeners and hints are kept there. The bar itself keeps only
 * the back click listener and the accumulated input filters. The clear icon tracks whether the
 * trimmed text is empty, and the search button calls the field's search().
 */
package com.talnodex.widget.searchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用搜索工具栏
 */
public class SearchBar extends LinearLayout {
    private ImageView backIcon;
    private SearchEditText searchEditText;
    private ImageView clearIcon;
    private TextView searchButton;
    private int textColor;
    private float textSize;
    private String keyword;
    private int searchDelayMills;
    private boolean autoFocus;
    private boolean backVisible;
    private boolean autoSearchEnable;
    private View.OnClickListener backClickListener;
    private boolean programmaticallyTriggerEnable;
    private Drawable leftDrawable;
    private List<InputFilter> filters;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before inflating, and views bound before listeners are set, because
     * everything pushed into searchEditText below comes from initAttributes and the listeners need
     * the bound views. Focus is posted to run 200 ms later instead of being requested at once.
     */
    public SearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.layout_common_serach_bar, this);
        bindViews();
        setListeners();
        if (autoFocus) {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEditText.focus();
                }
            }, 200);
        }
        // getDimension already returned pixels, so the unit here is PX. Passing SP would scale the
        // size a second time.
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        searchEditText.setTextColor(textColor);
        // This runs after setListeners, so the TextWatcher sets the clear icon's first visibility
        // from the attribute keyword. The keyword is null when the attribute is absent.
        searchEditText.setText(keyword);
        searchEditText.setAutoSearchEnable(autoSearchEnable);
        searchEditText.setSearchDelayMills(this.searchDelayMills);
        searchEditText.setProgrammaticallyTriggerEnable(programmaticallyTriggerEnable);
        if (leftDrawable != null)
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        backIcon.setVisibility(backVisible ? VISIBLE : GONE);
    }

    private void bindViews() {
        backIcon = (ImageView) this.findViewById(R.id.iv_search_bar_back);
        searchEditText = (SearchEditText) this.findViewById(R.id.et_search_bar_keyword);
        clearIcon = (ImageView) this.findViewById(R.id.iv_search_bar_clear_icon);
        searchButton = (TextView) this.findViewById(R.id.tv_search_bar_search);
    }

    private void setListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty, so typing two spaces keeps the clear icon
                // hidden. getKeyword trims in the same way.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    clearIcon.setVisibility(GONE);
                } else {
                    clearIcon.setVisibility(VISIBLE);
                }
            }
        });
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the watcher above, which hides the clear icon.
                searchEditText.setText("");
            }
        });

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setBackOnClickListener is called, back clicks do nothing. The listener
                // receives backIcon as the clicked view.
                if (backClickListener != null) {
                    backClickListener.onClick(backIcon);
                }
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.search();
            }
        });
    }

    /**
     * Filters pile up in a lazily created list, and the whole list is reapplied on every call.
     * This replaces any filters the field had before, and adding the same filter twice stores it
     * twice.
     */
    public void addFilter(InputFilter filter) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        filters.add(filter);
        searchEditText.setFilters(filters.toArray(new InputFilter[]{}));
    }

    /**
     * Attribute indices used: 0 text size (default 12sp converted to px), 1 text color, 2 initial
     * keyword, 3 auto focus (default true), 4 search delay (default 500), 5 auto search (default
     * false), 6 programmatic trigger (default true), 7 left drawable, 8 back icon visible (default
     * true).
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.SearchBar);
        if (ta != null) {
            autoFocus = ta.getBoolean(3, true);
            textSize = ta.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
            textColor = ta.getColor(1, 0xFF333333);
            keyword = ta.getString(2);
            searchDelayMills = ta.getInteger(4, 500);
            autoSearchEnable = ta.getBoolean(5, false);
            programmaticallyTriggerEnable = ta.getBoolean(6, true);
            leftDrawable = ta.getDrawable(7);
            backVisible = ta.getBoolean(8, true);
            ta.recycle();
        }
    }

    public void setKeyword(CharSequence keyword) {
        searchEditText.setText(keyword);
        // Moves the caret to the end of the new text, e.g. after "abc" the selection is at 3.
        searchEditText.setSelection(keyword.length());
    }

    public void setKeyword(@StringRes int resId) {
        searchEditText.setText(resId);
        // Measures the text actually set, since the resource string's length is only known after
        // setText.
        searchEditText.setSelection(searchEditText.getText().length());
    }

    /**
     * Like setSearchDelayMills, this updates only the field. The bar's own copy was used only
     * during construction.
     */
    public void setAutoSearchEnable(boolean autoSearchEnable) {
        searchEditText.setAutoSearchEnable(autoSearchEnable);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchEditText.setOnSearchListener(listener);
    }

    public void setOnClearListener(ClearListener clearListener) {
        searchEditText.setOnClearListener(clearListener);
    }

    public void setOnKeywordChangedListener(OnKeywordChangedListener keywordChangedListener) {
        searchEditText.setOnKeywordChangedListener(keywordChangedListener);
    }

    public void setSearchHit(String searchHit) {
        searchEditText.setHint(searchHit);
    }

    public void setSearchDelayMills(int searchDelayMills) {
        searchEditText.setSearchDelayMills(searchDelayMills);
    }

    /**
     * The trimmed text, e.g. "  abc " returns "abc".
     */
    public String getKeyword() {
        return searchEditText.getText().toString().trim();
    }

    public void requestKeywordFocus() {
        searchEditText.requestFocus();
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        backClickListener = listener;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the keyword field's window token with no flags.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    public void setKeyListener(KeyListener listener) {
        searchEditText.setKeyListener(listener);
    }
}
