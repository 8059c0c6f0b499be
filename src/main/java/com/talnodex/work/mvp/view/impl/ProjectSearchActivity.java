/*
 * Searches projects by name and shows the results in a list that can load further pages. The
 * search button builds a page-1 query and hands it to the logic manager; replies come back through
 * handleMessage, where code 20000 replaces the shown results and 30000 appends a page. Reaching
 * the end of the list raises the page index in the same query and asks for the next page. Tapping
 * a result opens its detail screen, and clearing the keyword brings back the layout shown before a
 * search.
 */
package com.talnodex.work.mvp.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Project;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.work.entity.WorkListQuery;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.mvp.view.adapter.ProjectListAdapter;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import java.util.List;

public class ProjectSearchActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnMoreRefreshListener {
    private EditText keywordInput;
    private Button searchButton;
    private FrameLayout emptyView;
    private ImageView backButton;
    private PtrClassicDefaultFrameLayout refreshLayout;
    private ClassicLoadMoreListView resultList;
    private ProjectListAdapter resultAdapter;
    private ProjectLogicManager searchPresenter;
    /**
     * Built by each search and reused by onLoadMore, which only changes its page index; null
     * before the first search.
     */
    private WorkListQuery searchParams;
    private TextView projectTitle;
    private LinearLayout moreLayout;
    private ImageView clearButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapType2();
    }

    @Override
    public void handleMessage(Message msg) {
        // Any reply closes the waiting dialog opened by the search button.
        dismissDialog();
        switch (msg.what) {
            case 2:
                ToastUtil.showToast(this, ResourceHelper.getString2(R.string.wangluoweilianjie_qingjianchawang));
                break;
            case 20001:
            // Both codes show the same poor-signal toast and leave the current results untouched.
            case 20002:
                ToastUtil.showToast(this, ResourceHelper.getString2(R.string.wangluoxinhaocha_qingshaohouzai));
                break;
            case 20000:
                onSearchResult(msg);
                break;
            case 30000:
                onLoadMoreResult(msg);
                break;
        }
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        keywordInput = (EditText) findViewById(R.id.et_keyword);
        keywordInput.addTextChangedListener(new SearchTextWatcher());

        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        emptyView = (FrameLayout) findViewById(R.id.layout_no_data);
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.lv_search_project_ptr);

        resultAdapter = new ProjectListAdapter(this);
        resultList = (ClassicLoadMoreListView) findViewById(R.id.lv_project_search);
        resultList.setOnMoreRefreshListener(this);
        resultList.setAdapter(resultAdapter);
        // Load more starts off and is turned on only by a result page, so the list offers no next
        // page before searchParams exists.
        resultList.setHasMore(false);

        // Pull-to-refresh is disabled here and again after every result.
        refreshLayout.setPullRefreshEnable(false);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter supplies the project at the tapped position.
                Project selectedProject = resultAdapter.getProject(position);
                Intent intent = new Intent(ProjectSearchActivity.this, ProjectInfoDetailActivity.class);
                intent.putExtra("myproject_intent_project", selectedProject);
                startActivityForResult(intent, 5);
            }
        });

        projectTitle = (TextView) findViewById(R.id.project_tv);
        projectTitle.setVisibility(View.VISIBLE);

        moreLayout = (LinearLayout) findViewById(R.id.search_more_ll);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(this);

    }

    public void getMapType2() {
        searchPresenter = new ProjectLogicManager(uiHandler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.project_search;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            // An empty keyword does nothing; spaces alone still count as a keyword, because this
            // check does not trim.
            if (!TextUtils.isEmpty(keywordInput.getText().toString())) {
                moreLayout.setVisibility(View.GONE);
                searchParams = new WorkListQuery();
                searchParams.setProjectName(keywordInput.getText().toString());
                // Each search starts again from page 1; the other filter values are fixed strings
                // sent with every query.
                searchParams.setPageIndex("1");
                searchParams.setIsSub("2");
                searchParams.setStatusStr("1, 2");
                searchParams.setEmpCodeNull("2");
                createDialog("", ResourceHelper.getString2(R.string.qingshaohou_));
                // onLoadMore sends this same query object with true instead of false.
                searchPresenter.loadProjectList(searchParams, false);
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_delete) {
            resultList.setVisibility(View.GONE);
            // Clearing the text also fires SearchTextWatcher, which hides the clear button.
            keywordInput.setText(null);
            moreLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onLoadMore() {
        // The page index is kept as a string, so it is parsed, raised by one and stored back; "1"
        // becomes "2".
        String pageIdx = searchParams.getPageIndex();
        searchParams.setPageIndex(String.valueOf(Integer.valueOf(pageIdx) + 1));
        searchPresenter.loadProjectList(searchParams, true);
    }

    // 异步查询结果显示到页面
    private void onSearchResult(Message msg) {
        // Replaces the adapter's rows with this page and switches between the list and the empty
        // view.
        List<Project> searchResult = (List<Project>) msg.obj;
        resultAdapter.setProjects(searchResult);
        updateResultVisibility(searchResult);
        // A null result counts as zero projects, which turns load more off.
        boolean hasMore = hasMorePages(searchResult != null ? searchResult.size() : 0);
        if (hasMore) {
            resultList.setHasMore(true);
        } else {
            resultList.setHasMore(false);
        }

        refreshLayout.setPullRefreshEnable(false);
        refreshLayout.refreshComplete();
    }

    // 加载更多显示到页面
    private void onLoadMoreResult(Message msg) {
        // Appends without touching the empty view, so an empty extra page leaves the current rows
        // shown.
        List<Project> searchResult = (List<Project>) msg.obj;
        resultAdapter.addProjects(searchResult);
        boolean hasMore = hasMorePages(searchResult != null ? searchResult.size() : 0);
        if (hasMore) {
            resultList.setHasMore(true);
        } else {
            resultList.setHasMore(false);
        }

        refreshLayout.setPullRefreshEnable(false);
        refreshLayout.refreshComplete();
    }

    // 是否还有更多页
    private boolean hasMorePages(int plist_size) {
        // A page of at least 10 projects may be followed by another: 10 turns load more on, 9
        // turns it off.
        if (plist_size >= 10) {
            return true;
        }
        return false;
    }

    private void updateResultVisibility(List<Project> searchResult) {
        // A null result is treated like an empty one.
        if (searchResult == null || searchResult.isEmpty()) {
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            resultList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty here, hiding the clear button and showing the
            // layout again, even though the search button still accepts it.
            if (TextUtils.isEmpty(s.toString().trim())) {
                clearButton.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
