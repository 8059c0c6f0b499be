/*
 * Shows a searchable list of online records and returns the user's choice to the caller. Intent
 * extras set single- or multi-select mode, the title and the data type, and type 1 also starts an
 * initial search with the "datain" text. Each edit of the search box asks the injected presenter
 * for a fresh list, which replaces the adapter contents. In single mode a tap finishes at once
 * with one Parcelable "item" result. In multi mode taps toggle checked flags, and the OK button
 * returns the "items" list. `selectedItems` is rebuilt from the adapter's checked flags after
 * every list change or toggle.
 */
package com.talnodex.hqcrm.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.hqcrm.adapter.OnlineSearchAdapter;
import com.talnodex.hqcrm.bean.BaseOnlineBean;
import com.talnodex.hqcrm.presenter.ProjectSearchPresenter;
import com.talnodex.hqcrm.ui.OnlineSelectView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OnlineSelectActivity extends UserTrackActivity
        implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, OnlineSelectView, LoadMoreListView.OnMoreRefreshListener {

    private TextView backButton, titleView, rightButton;
    private TextView cancelButton, selectProjectView;
    private ClearEditText searchEdit;
    private ClassicLoadMoreListView listView;
    /**
     * Read from the "multiselect" extra; it drives both the adapter mode and whether the bottom
     * confirm bar is shown.
     */
    private boolean multiSelect;
    private String title;
    /**
     * Defaults to 0 when the extra is absent; only the value 1 changes the hint and enables the
     * selection-count label.
     */
    private int dataType;
    private OnlineSearchAdapter adapter;
    /**
     * Holds null until showItems or a multi-select tap has run, so an early confirm puts a null
     * "items" extra.
     */
    private ArrayList<BaseOnlineBean> selectedItems;
    private RelativeLayout bottomLayout;
    /**
     * Stays null unless dataType is 1, and in that case collectCheckedItems leaves the label text
     * untouched.
     */
    private String selectedFormat;
    @Inject
    ProjectSearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must run before attachView, because the presenter field is null until then.
        // Views are bound before listeners and setup, and the search runs last, after the adapter
        // exists.
        super.onCreate(savedInstanceState);

        SOSApplication.getInstance().inject(OnlineSelectActivity.this);
        presenter.attachView(this);

        setContentView(R.layout.activity_onlinedata_search);

        bindViews();
        bindListeners();
        setupViews();
        loadInputData();
    }

    private void loadInputData() {
        String data = getIntent().getStringExtra("datain");
        // This local shadows the field and defaults to -1 rather than 0, so a missing extra never
        // starts a search.
        int dataType = getIntent().getIntExtra("datatype", -1);
        if (dataType == 1) {
            presenter.search(data);
        }
    }

    private void setupViews() {
        if (getIntent() != null) {
            multiSelect = getIntent().getBooleanExtra("multiselect", false);
            title = getIntent().getStringExtra("title");
            dataType = getIntent().getIntExtra("datatype", 0);
        }

        rightButton.setVisibility(View.GONE);
        titleView.setText(title);
        adapter = new OnlineSearchAdapter(this);
        adapter.setSelectMode(multiSelect);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        // The bottom bar holds the OK button and the count label, so it is hidden in single-select
        // mode, where a tap already returns the result.
        if (multiSelect) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        if (dataType == 1) {
            selectProjectView.setHint(ResourceHelper.getString2(R.string.agreement_add_choose_project));
            selectedFormat = ResourceHelper.getString2(R.string.choose_project_format);
        }
        selectProjectView.setOnClickListener(this);
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.top_left_text);
        selectProjectView = (TextView) findViewById(R.id.tv_select_project);
        backButton.setText(ResourceHelper.getString2(R.string.fanhui));
        rightButton = (TextView) findViewById(R.id.top_right_text);

        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom_select_project);

        titleView = (TextView) findViewById(R.id.top_activity_name);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        searchEdit = (ClearEditText) findViewById(R.id.cet_search);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        listView.setOnMoreRefreshListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit runs a new query on the whole current text, not on the changed range. The
        // unchecked cast assumes the presenter returns a list of BaseOnlineBean.
        List<BaseOnlineBean> list = (List<BaseOnlineBean>) presenter.queryProjectList(s.toString());
        showItems(list);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showProgressDialog() {
        DialogManager.getInstance(this)
                .showTipDialog(ResourceHelper.getString2(R.string.zhengzaichuangjian___))
                .setCancelable(true);
    }

    @Override
    public void hideProgressDialog() {
        DialogManager.getInstance(this)
                .dismissProgressDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Multi mode flips the tapped row's checked flag and redraws it. It then rescans the whole
        // adapter, so `selectedItems` always matches the visible check marks.
        if (adapter.getSelectMode()) {
            ((BaseOnlineBean) adapter.getItems().get(position)).setChecked(!((BaseOnlineBean) adapter.getItems().get(position)).isChecked());
            adapter.notifyDataSetChanged();
            selectedItems = collectCheckedItems();
        } else {
            Intent intent = new Intent();
            // The cast throws ClassCastException if the concrete bean type does not implement
            // Parcelable.
            intent.putExtra("item", (Parcelable) adapter.getItems().get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            onBackPressed();

        } else if (id == R.id.top_right_text) {
            // This button is hidden in setupViews, but if it is clicked it returns the same
            // "items" result as btn_ok.
            Intent intent = new Intent();
            intent.putExtra("items", selectedItems);
            setResult(RESULT_OK, intent);
            finish();

        } else if (id == R.id.tv_cancel) {
            // The watcher is detached while the box is cleared, so emptying it does not trigger a
            // query and the last results stay on screen. It is reattached so that later typing
            // searches again.
            if (searchEdit.getText().length() != 0) {
                searchEdit.removeTextChangedListener(this);
                searchEdit.setText("");
                searchEdit.addTextChangedListener(this);
            }

        } else if (id == R.id.btn_ok) {
            Intent intent = new Intent();
            intent.putExtra("items", selectedItems);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @NonNull
    private ArrayList<BaseOnlineBean> collectCheckedItems() {
        // Scans positions 0 to getCount()-1 and keeps the checked items in list order. With three
        // checked rows, the label shows the format string filled with 3.
        ArrayList<BaseOnlineBean> items = new ArrayList<BaseOnlineBean>();
        int cnt = adapter.getCount();
        BaseOnlineBean item;
        for (int i = 0; i < cnt; i++) {
            item = (BaseOnlineBean) adapter.getItems().get(i);
            if (item.isChecked()) {
                items.add(item);
            }
        }
        if (selectedFormat != null) {
            selectProjectView.setText(String.format(selectedFormat, items.size()));
        }
        return items;
    }

    @Override
    public void showItems(List<BaseOnlineBean> list) {
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        // Recomputed here because a new list may already carry checked flags, and the old
        // selection would otherwise refer to replaced items.
        selectedItems = collectCheckedItems();
    }
}
