/*
 * Lets the user pick one project from a paged list, then finishes at once with RESULT_OK and
 * returns the project's id and name in the result intent. Each onResume builds a fresh
 * WorkListQuery for the signed-in employee with pages of 10 and requests the first page. Search
 * text, pull-to-refresh and load-more all reuse that query. In handleMessage, reply 20000 replaces
 * the shown rows and 30000 appends to them. Each reply advances the page index and uses the page
 * size to decide whether more pages exist.
 */
package com.talnodex.work.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Project;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.work.entity.WorkListQuery;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.ui.adapter.SingleSelectProjectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选项目
 */
public class SelectSingleProjectActivity extends UserTrackActivity implements View.OnClickListener,
        LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {

    private TextView cancelText;
    private TextView titleText;
    private TextView createProjectText;
    /**
     * Rows loaded so far across pages, kept in step with the adapter.
     */
    private List<SelectProjectActivity.ProjectItem> projects;
    private PtrClassicDefaultFrameLayout refreshLayout;
    private ClassicLoadMoreListView projectListView;
    private LinearLayout dataLayout;
    private RelativeLayout noDataLayout;

    /**
     * Created in loadFirstPage on each onResume. searchProjects, onLoadMore and onRefresh all use
     * it, so they rely on onResume having run first.
     */
    private WorkListQuery projectQuery;
    private ProjectLogicManager presenter;
    private SingleSelectProjectAdapter adapter;

    private PinyinUtils pinyinHelper;
    private SortLetterComparator comparator;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20000: {
                List<Project> obj = (List<Project>) msg.obj;
                List<SelectProjectActivity.ProjectItem> projectItems = toProjectItems(obj);

                // A first page or a new search replaces everything loaded before, so rows from an
                // older keyword or page run don't linger.
                projects.clear();
                projects.addAll(projectItems);
                adapter.setItems(projectItems);
                // A null list counts as zero rows and turns load-more off.
                updateHasMore(obj != null ? obj.size() : 0);

                // Advances after the load, so the next onLoadMore asks for the page after this
                // one.
                projectQuery.pageIndexIncrease();
                refreshLayout.setPullRefreshEnable(true);
                // Ends the pull-to-refresh animation. It is called after every reply, whether or
                // not a pull started the load.
                refreshLayout.refreshComplete();
                break;
            }

            case 30000: {
                List<Project> obj = (List<Project>) msg.obj;
                List<SelectProjectActivity.ProjectItem> projectItems = toProjectItems(obj);

                // A further page is appended to both the kept list and the adapter.
                projects.addAll(projectItems);
                adapter.appendItems(projectItems);
                updateHasMore(obj != null ? obj.size() : 0);

                projectQuery.pageIndexIncrease();
                refreshLayout.setPullRefreshEnable(true);
                refreshLayout.refreshComplete();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_single_project);

        initViews();
    }


    private void initViews() {
        cancelText = (TextView) findViewById(R.id.top_left_text);
        cancelText.setText(ResourceHelper.getString2(R.string.quxiao));
        cancelText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(ResourceHelper.getString2(R.string.xuanzexiangmu));
        titleText.setOnClickListener(this);
        createProjectText = (TextView) findViewById(R.id.top_right_text);
        // The create link is made visible unconditionally on this screen.
        createProjectText.setVisibility(View.VISIBLE);
        createProjectText.setText(ResourceHelper.getString2(R.string.chuangjianxiangmu));
        createProjectText.setOnClickListener(this);

        dataLayout = (LinearLayout) findViewById(R.id.layout_data);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_no_data);
        pinyinHelper = PinyinUtils.getInstance();
        comparator = new SortLetterComparator();
        projects = new ArrayList<>();

        projectListView = (ClassicLoadMoreListView) findViewById(R.id.project_list);
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.project_list_ptr);
        projectListView.setOnMoreRefreshListener(this);
        adapter = new SingleSelectProjectAdapter(this);
        projectListView.setAdapter(adapter);
        projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectProjectActivity.ProjectItem projectItem = adapter.getItemAt(position);
                Intent data = new Intent();
                // The id goes back as text under code, and the name under name.
                data.putExtra("code", projectItem.getId() + "");
                data.putExtra("name", projectItem.getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Load-more stays off until a reply brings a full page.
        projectListView.setHasMore(false);
        refreshLayout.setOnRefreshListener(this);

        ClearEditText searchEdit = (ClearEditText) findViewById(R.id.search_group_name);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchProjects(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (presenter == null) {
            presenter = new ProjectLogicManager(uiHandler);
        }
    }

    private void loadFirstPage() {
        projectQuery = new WorkListQuery();
        projectQuery.setEmpCodeNull("1");
        projectQuery.setEmpCode(UserInfo.getUserInfo().getEmpCode());
        projectQuery.setIsSub("-1");
        // Page size 10 must match the threshold in updateHasMore, or load-more would stop early or
        // keep asking.
        projectQuery.setPageSize("10");
        projectQuery.resetPageIndex();
        // Loads with false, the same flag that search and refresh use; onLoadMore is the only
        // caller passing true.
        presenter.loadProjectList(projectQuery, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                startActivity(new Intent(this, NewProjectActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return, for instance from NewProjectActivity, rebuilds the query, so a typed
        // keyword is not carried into this reload.
        presenter.resetPageIndex();
        loadFirstPage();

    }

    private void searchProjects(String keyword) {
        // Sets the same filters as loadFirstPage plus the project name. It restarts at the first
        // page so a new keyword doesn't continue the old page count. An empty keyword is passed as
        // it is.
        projectQuery.setEmpCodeNull("1");
        projectQuery.setEmpCode(UserInfo.getUserInfo().getEmpCode());
        projectQuery.setIsSub("-1");
        projectQuery.setProjectName(keyword);
        projectQuery.setPageSize("10");
        projectQuery.resetPageIndex();
        presenter.loadProjectList(projectQuery, false);
    }


    private List<SelectProjectActivity.ProjectItem> toProjectItems(List<Project> source) {
        List<SelectProjectActivity.ProjectItem> result = new ArrayList<>();

        // Only the id and name are copied, because this screen neither lifts nor filters by
        // customer.
        for (Project project : source) {
            SelectProjectActivity.ProjectItem item = new SelectProjectActivity.ProjectItem();
            item.setId(project.getProjectId());
            item.setName(project.getProjectName());
            result.add(item);
        }
        return result;
    }

    @Override
    public void onLoadMore() {
        // Asks for the page that the query's index now points to, as advanced by the last reply.
        presenter.loadProjectList(projectQuery, true);
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Pull-to-refresh restarts from the first page with the current filters, including any
        // typed keyword.
        projectQuery.resetPageIndex();
        presenter.loadProjectList(projectQuery, false);
    }

    private void updateHasMore(int currentResultSize) {
        // A page shorter than 10 rows means the last page was reached. A full page of exactly 10
        // keeps load-more on; if the next page is then empty, its reply of 0 rows turns load-more
        // off.
        if (currentResultSize < 10) {
            projectListView.setHasMore(false);
        } else {
            projectListView.setHasMore(true);
        }
    }
}
