/*
 * Lets the user search visit routes by keyword, then open, pick or delete one of them. The trimmed
 * keyword is stored when the search button is pressed, and refresh, load-more and EventBus reloads
 * all reuse that stored value through RouteSearchPresenter. The presenter answers through
 * showRoutes or showError. showState then switches among the start prompt, the result list and the
 * empty view. ButterKnife binds the views in initLayout, which gives the list the adapter created
 * in initData.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.dialog.ItemsInfoDialog;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.adapter.VisitRouteAdapter;
import com.talnodex.visit.entity.VisitRoute;
import com.talnodex.visit.presenter.RouteSearchPresenter;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VisitRouteSearchActivity extends BaseActivity
        implements CustomerListView,
        LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {

    @BindView(R.id.et_keyword)
    EditText etKeyword;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.fl_result_container)
    PtrClassicDefaultFrameLayout listview_ptr;

    @BindView(R.id.lv_search_results)
    ClassicLoadMoreListView lvSearchResults;

    @BindView(R.id.ll_start_layout)
    LinearLayout llStartLayout;

    @BindView(R.id.fl_empty_view)
    FrameLayout flEmptyView;

    private Context appContext;
    /**
     * Holds the last submitted, trimmed keyword. It is null until the first search, and later
     * edits in the text field leave it unchanged until the search button is pressed again.
     */
    private String keyword;
    private VisitRouteAdapter adapter;
    private boolean selectMode = true;
    private RouteSearchPresenter presenter;

    @Override
    public void initData(Bundle bundle) {
        appContext = getApplicationContext();
        // Only the exact extra "select" turns on select mode. The "type" extra sets the search
        // scope and defaults to true when it is missing.
        selectMode = "select".equals(getIntent().getStringExtra("mode"));
        adapter = new VisitRouteAdapter(this, new ArrayList<VisitRoute>(), R.layout.route_list_item, selectMode);
        presenter = new RouteSearchPresenter(this);
        presenter.setSearchByType(getIntent().getBooleanExtra("type", true));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search_route);
        // Binding has to follow setContentView, because it looks up the annotated views in the
        // inflated layout.
        ButterKnife.bind(this);

        lvSearchResults.setAdapter(adapter);
        lvSearchResults.setOnMoreRefreshListener(this);
        lvSearchResults.setHasMore(false);
        lvSearchResults.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onRouteClick(adapter.getItem(position));
                    }
                });

        lvSearchResults.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        showRouteMenu(adapter.getItem(position));
                        // Returning true consumes the long press, so no normal item click fires
                        // after it.
                        return true;
                    }
                });

        listview_ptr.setOnRefreshListener(this);
        etKeyword.addTextChangedListener(new KeywordTextWatcher());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.iv_back,R.id.iv_delete,R.id.tv_search})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Clearing the text lets KeywordTextWatcher hide the delete icon; the stored
                // keyword is not changed.
                etKeyword.setText("");
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }


    public void onEventMainThread(EventBusObject object) {
        // Event types 1013, 1014 and 1015 reload the first page with the stored keyword, and all
        // other types are ignored.
        switch (object.getType()) {
            case 1013:
            case 1014:
            case 1015:
                loadRoutes(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void search() {
        // Because of the trim, input made only of spaces counts as empty. It shows the start
        // prompt and a toast without searching.
        keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showState(0);
            ToastUtil.showToast(this, ResourceHelper.getString(R.string.qingshuruguanjianzi));
        } else {
            loadRoutes(false);
        }
    }

    /**
     * 0 shows the start prompt, 1 the result list and 2 the empty view, each time with the other
     * two hidden. Any other value changes nothing.
     */
    private void showState(int state) {
        switch (state) {
            case 0:
                llStartLayout.setVisibility(View.VISIBLE);
                listview_ptr.setVisibility(View.GONE);
                flEmptyView.setVisibility(View.GONE);
                break;
            case 1:
                llStartLayout.setVisibility(View.GONE);
                listview_ptr.setVisibility(View.VISIBLE);
                flEmptyView.setVisibility(View.GONE);
                break;
            case 2:
                llStartLayout.setVisibility(View.GONE);
                listview_ptr.setVisibility(View.GONE);
                flEmptyView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void loadRoutes(boolean append) {
        presenter.searchRoutes(keyword, append);
    }

    @Override
    public void onLoadMore() {
        loadRoutes(true);
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        loadRoutes(false);
    }

    /**
     * Keeps the delete icon visible only while the field holds text.
     */
    class KeywordTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
            if (s != null) {
                if (TextUtils.isEmpty(s.toString())) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @Override
    public void showRoutes(List<VisitRoute> routes, boolean refresh) {
        // An empty first page switches to the empty view, while an empty appended page keeps the
        // list. A page of exactly 20 routes leaves load-more on: for example 20 routes turn it on
        // and 7 turn it off.
        if (routes.size() == 0 && refresh) {
            showState(2);
        } else {
            showState(1);
            listview_ptr.refreshComplete();
            adapter.replaceRoutes(routes, refresh);
            lvSearchResults.setHasMore(routes.size() == 20);
        }
    }

    @Override
    public void showError(final String error) {
        // Runs on the UI thread. It stops the refresh indicator and always shows the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listview_ptr.refreshComplete();
                showToast3(error);
            }
        });
    }

    @Override
    public void onRouteClick(VisitRoute route) {
        if (selectMode) {
            Intent intent = new Intent();
            intent.putExtra("result", route);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            VisitRouteDetailListModeActivity.start(this, 1, route.id);
        }
    }

    /**
     * The menu has a single item, and any selection deletes the route that was long-pressed.
     */
    private void showRouteMenu(final VisitRoute route) {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.delete));

        ItemsInfoDialog itemsInfoDialog = ItemsInfoDialog.newInstance(items);
        itemsInfoDialog.setOnItemClickListener(new ItemsInfoDialog.ItemClickListener() {
            @Override
            public void onItemClick(int index, String text, View view) {
                deleteRoute(route.id);
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        itemsInfoDialog.show(fm, "more");
    }

    private void deleteRoute(String id) {
        // A loading indicator is shown before the presenter deletes the route by its id.
        showLoading3();
        presenter.deleteRoute(id);
    }
}
