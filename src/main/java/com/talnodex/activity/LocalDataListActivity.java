/*
 * Shows a searchable picker over local data whose kind is chosen by the datatype extra. Resume,
 * each keystroke and clearing the search box query EmployeeSearchPresenter: searchEmployees for
 * type 6, and paged searchFirstPage and loadNextPage otherwise. The presenter delivers each result
 * as a Message through onResult. messageHandler then replaces or appends adapter items and updates
 * the load-more state. In single-select mode a tap returns code and name with result 264; in
 * multi-select mode the right button returns the checked items. For customer data without
 * multi-select, the right button opens customer creation.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.ItemModelAdapter;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.entity.ItemModel;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.localdb.EmployeeSearchPresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class LocalDataListActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,BasePresenter.HandlerListener,
        LoadMoreListView.OnMoreRefreshListener {
    private TextView backText, rightText, titleText;
    private ClearEditText searchEditText;
    private TextView cancelText;
    private ClassicLoadMoreListView listView;
    private View topLine;
    private ItemModelAdapter listAdapter;
    private boolean multiSelect = false;
    private String title = "";
    private int dataType = 0;
    private boolean hideRight = false;
    private EmployeeSearchPresenter dataProvider;
    /**
     * Code pre-checked when a page containing it arrives. It only applies in single-select mode.
     */
    private String selectedCode;
    /**
     * Each message carries a List<ItemModel> in obj. Code 257 replaces the list with a first page,
     * 258 appends a next page, and 261 replaces the list with an unpaged result.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 第一页数据
                case 257:
                    List<ItemModel> items = (List<ItemModel>) msg.obj;
                    markSelectedItem(items);
                    listAdapter.setItems(items);
                    listAdapter.notifyDataSetChanged();
                    updateLoadMoreState(items.size());
                    break;
                // 下一页数据
                case 258:
                    List<ItemModel> moreItems = (List<ItemModel>) msg.obj;
                    markSelectedItem(moreItems);
                    listAdapter.appendItems(moreItems);
                    listAdapter.notifyDataSetChanged();
                    updateLoadMoreState(moreItems.size());
                    break;
                case 261:
                    List<ItemModel> resultItems = (List<ItemModel>) msg.obj;
                    listAdapter.setItems(resultItems);
                    listAdapter.notifyDataSetChanged();
                    // An unpaged result is complete, so load-more is switched off.
                    updateLoadMoreState(0);
                    break;
            }
            // Runs after every message, even an unknown code, so the divider hides whenever the
            // adapter is empty.
            if (listAdapter.getCount() == 0) {
                topLine.setVisibility(View.INVISIBLE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Only the first matching item is checked. A selected item on a later page is marked when that
     * page arrives.
     */
    private void markSelectedItem(List<ItemModel> items) {
        if (TextUtils.isEmpty(selectedCode)
                    || items == null
                    || multiSelect) {
            return;
        }

        for (ItemModel item : items) {
            if (selectedCode.equals(item.getCode())) {
                item.setCheck(true);
                break;
            }
        }
    }

    private void updateLoadMoreState(int size) {
        // 满一页（20条）时认为还有更多
        if (size == 20) {
            listView.setHasMore(true);
        } else {
            listView.setHasMore(false);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called directly here, so titleText, listView and rightText must already have been found
        // by initView.
        onSyncPrepare();
    }

    @Override
    public void onSyncPrepare() {
        if (getIntent() != null) {
            multiSelect = getIntent().getBooleanExtra("multiselect", false);
            title = getIntent().getStringExtra("title");
            dataType = getIntent().getIntExtra("datatype", 0);
            hideRight = getIntent().getBooleanExtra("hideRight",false);
            selectedCode = getIntent().getStringExtra("selectedCode");
        }
        titleText.setText(title);

        // Created here rather than in the field initializers, because dataType comes from the
        // intent.
        dataProvider = new EmployeeSearchPresenter(context, dataType);
        dataProvider.setHandlerListener(this);

        listAdapter = new ItemModelAdapter(context);
        listAdapter.setCheckable(multiSelect);
        listView.setAdapter(listAdapter);

        // Multi-select shows a confirm label. Customer data (type 1) shows an add-customer label
        // unless hideRight is set. Otherwise the button is hidden.
        if (multiSelect) {
            rightText.setText(ResourceHelper.getString2(R.string.queding));
        } else if (dataType == 1 && !hideRight) {
            rightText.setText(ResourceHelper.getString2(R.string.xinzengkehu));
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty box becomes null, which requests the unfiltered list.
        String keyword = searchEditText.getText().length() == 0 ? null : searchEditText.getText().toString();
        if(dataType == 6){
            dataProvider.searchEmployees(keyword);
        }else {
            dataProvider.searchFirstPage(keyword);
        }
    }

    @Override
    public void initView() {
        backText = (TextView) findViewById(R.id.top_left_text);
        backText.setText(ResourceHelper.getString2(R.string.fanhui));
        rightText = (TextView) findViewById(R.id.top_right_text);
        topLine = findViewById(R.id.top_line);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        searchEditText = (ClearEditText) findViewById(R.id.cet_search);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);

        bindListeners();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        backText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);
        listView.setOnMoreRefreshListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_localdata_search;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listAdapter.isCheckable()) {
            //多选
            listAdapter.getItems().get(position).setCheck(!listAdapter.getItems().get(position).isCheck());
            listAdapter.notifyDataSetChanged();
        } else {
            //单选
            for (int i = 0; i < parent.getChildCount(); i++) {
                ImageView imageView = ((ImageView) parent.getChildAt(i).findViewById(R.id.single_check));
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }

            ImageView imageView = ((ImageView) view.findViewById(R.id.single_check));
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            Intent intent = new Intent();
            intent.putExtra("code", listAdapter.getItems().get(position).getCode());
            intent.putExtra("name", listAdapter.getItems().get(position).getName());
            // Both single-select and multi-select finish with result code 264.
            setResult(264, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_left_text) {
            finish();
        } else if (i == R.id.top_right_text) {
            if (dataType == 1 && !multiSelect) {
                Intent intent = new Intent();
                intent.setClass(this, CustomerCreateOrUpdateActivity.class);
                startActivity(intent);
            } else {
                ArrayList<ItemModel> arrayList = new ArrayList<ItemModel>();
                Intent intent = new Intent();
                int count = listAdapter.getCount();
                // Walks the whole adapter, so checked items scrolled off screen are also returned.
                for (int i1 = 0; i1 < count; i1++) {
                    ItemModel model = listAdapter.getItems().get(i1);
                    if (model.isCheck()) {
                        arrayList.add(model);
                    }
                }
                intent.putExtra("items", arrayList);
                setResult(264, intent);
                finish();
            }
        } else if (i == R.id.tv_cancel) {
            // An already empty box needs no new search.
            if (searchEditText.getText().length() == 0) {
                return;
            } else {
                // The watcher is detached so setText("") does not trigger onTextChanged's search.
                // The single explicit search below replaces it.
                searchEditText.removeTextChangedListener(this);
                searchEditText.setText("");
                searchEditText.addTextChangedListener(this);
                if(dataType == 6){
                    dataProvider.searchEmployees(null);
                }else {
                    dataProvider.searchFirstPage(null);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change starts a new search from the first page.
        if(dataType == 6){
            dataProvider.searchEmployees(s.toString());
        }else {
            dataProvider.searchFirstPage(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onLoadMore() {
        // Passes the raw text, which is an empty string rather than null when the box is empty.
        dataProvider.loadNextPage(searchEditText.getText().toString());
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public  <T> void onResult(T t) {
        // t must be a Message, or the cast throws. The handler was created on the activity's
        // thread, so results are applied there.
        messageHandler.sendMessage((Message) t);
    }
}
