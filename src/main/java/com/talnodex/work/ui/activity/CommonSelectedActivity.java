/*
 * Lists the already-chosen projects passed in under "select_map", builds a sorted item for each
 * map entry and lets the user filter or delete them. The title and the count text come from the
 * "activity_name" and "selected_hint" extras. A delete removes the id from the map and the item
 * from the list, then shows the list again through the current search text. Leaving through the
 * top-left text or the back key returns the map under "new_map" with RESULT_OK.
 */
package com.talnodex.work.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.ClearEditText;
import com.talnodex.work.entity.ProjectItem;
import com.talnodex.work.ui.adapter.SelectedProjectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已选对象列表
 */

public class CommonSelectedActivity extends UserTrackActivity implements View.OnClickListener, SelectedProjectAdapter.OnProjectDeleteListener {

    /**
     * 返回
     */
    private TextView topLeftText;
    /**
     * 标题
     */
    private TextView topActivityName;
    /**
     * 文字（为空）
     */
    private TextView topRightText;

    /**
     * 已选数量
     */
    private TextView selectedCountText;

    /**
     * 已选项目列表
     */
    private ListView listView;

    /**
     * 底部布局
     */
    private LinearLayout bottomLayout;

    /**
     * 无数据显示
     */
    private RelativeLayout noDataLayout;
    /**
     * 内容布局
     */
    private LinearLayout dataLayout;
    /**
     * 适配器
     */
    private SelectedProjectAdapter adapter;
    /**
     * 拼音汉字转换
     */
    private PinyinUtils pinyinHelper;

    /**
     * 拼音排序比较器
     */
    private SortLetterComparator sortComparator;

    /**
     * 已选项目的集合
     */
    private List<ProjectItem> projects;

    /**
     * 已选文字格式
     */
    private String hintFormat;

    /**
     * 已选项目的集合
     */
    HashMap<Long, String> selectedMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_project);
        initViews();
        loadSelected();
    }

    private void initViews() {

        // A missing or empty title extra falls back to the default selected-items title at the
        // next step.
        String activityName = getIntent().getStringExtra("activity_name");

        hintFormat = getIntent().getStringExtra("selected_hint");

        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setText(ResourceHelper.getString2(R.string.fanhui));
        topLeftText.setOnClickListener(this);

        topActivityName = (TextView) findViewById(R.id.top_activity_name);
        topActivityName.setText(!TextUtils.isEmpty(activityName) ? activityName : ResourceHelper.getString2(R.string.yixuanze));

        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText("");
        selectedCountText = (TextView) findViewById(R.id.tv_select_project_count);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_no_data);
        dataLayout = (LinearLayout) findViewById(R.id.layout_data);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without "select_map" leaves the map null, and loadSelected then shows an
            // empty list with the bottom bar hidden.
            selectedMap = (HashMap<Long, String>) bundle.getSerializable("select_map");
        }

        pinyinHelper = PinyinUtils.getInstance();
        sortComparator = new SortLetterComparator();
        projects = new ArrayList<>();
        adapter = new SelectedProjectAdapter(this);
        adapter.setDeleteListener(this);
        listView = (ListView) findViewById(R.id.listview_selected_project);
        listView.setAdapter(adapter);

        ClearEditText searchText = (ClearEditText) findViewById(R.id.search_group_name);
        // Filtering runs on the UI thread on every text change, so each keystroke re-sorts and
        // resets the adapter.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterProjects(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_text) {
            // Both exits store the result first, so the caller always gets RESULT_OK with the map
            // as it stands after deletions.
            saveResult();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        saveResult();
        finish();
    }

    private void saveResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // The map sent back is the same instance that onDelete removes entries from.
        bundle.putSerializable("new_map", selectedMap);
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
    }

    private void loadSelected() {
        List<ProjectItem> projectItems = new ArrayList<>();
        if (selectedMap != null) {
            // Each entry becomes an item with the id as project id and the value as name; names
            // that are empty are dropped by assignSortLetters but stay in the map.
            for (Map.Entry<Long, String> entry : selectedMap.entrySet()) {
                ProjectItem item = new ProjectItem();
                item.setProjectId(entry.getKey());
                item.setProjectName(entry.getValue());
                projectItems.add(item);
            }
            projects.addAll(assignSortLetters(projectItems));
            // HashMap iteration order is unspecified, so the items are sorted by the comparator
            // before being shown.
            Collections.sort(projects, sortComparator);
        }
        adapter.setItems(projects);
        updateCount(projects.size());
    }

    @Override
    public void onDelete(int position) {
        Logs.debug("SelectedProjectActivity", "jdoe---> onItemDeleteClick position = " + position);
        // position indexes the shown rows, so the item is read from the adapter. The id is removed
        // from the map before the item leaves the list, and the list is shown again through the
        // keyword still typed.
        ProjectItem item = adapter.getItemAt(position);
        selectedMap.remove(item.getProjectId());
        projects.remove(item);
        filterProjects(((ClearEditText) findViewById(R.id.search_group_name)).getText().toString());
    }

    private void updateCount(int count) {
        // The bar depends on the full list while the text shows the passed count: with 5 selected
        // and a filter matching 2 the text is formatted with 2; matching none keeps the bar with
        // 0, and deleting the last item hides it.
        if (projects.size() != 0) {
            selectedCountText.setText(String.format(hintFormat, count));
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 为项目名称设置首字母
     * @param projects
     * @return
     */
    private List<ProjectItem> assignSortLetters(List<ProjectItem> projects) {
        List<ProjectItem> projectItemList = new ArrayList<>();

        if (projects != null) {
            for (ProjectItem projectItem : projects) {
                if (!TextUtils.isEmpty(projectItem.getProjectName())) {
                    String letter = pinyinHelper.toPinyin(projectItem.getProjectName()).substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (letter.matches("[A-Z]")) {
                        projectItem.setSortLetter(letter.toUpperCase());
                    } else {
                        projectItem.setSortLetter("#");
                    }
                    projectItemList.add(projectItem);
                } else {
                    projectItem.setSortLetter("#");
                }
            }
        }
        return projectItemList;
    }

    /**
     * 根据查询关键词过滤项目列表
     * @param filterStr
     */
    private void filterProjects(String filterStr) {
        List<ProjectItem> filterProjectItems = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter uses projects itself, so the sort below reorders the full list in
            // place.
            filterProjectItems = projects;
        } else {
            filterProjectItems.clear();
            filterStr = filterStr.toLowerCase();
            for (ProjectItem employee : projects) {
                String projectName = employee.getProjectName();
                // The same three tests as the picker's search: the lower-cased name contains the
                // filter, or its pinyin or initials start with it.
                if (projectName.toLowerCase().contains(filterStr) || pinyinHelper.toPinyin(projectName).startsWith(filterStr) || pinyinHelper.toInitials(projectName).startsWith(filterStr)) {
                    filterProjectItems.add(employee);
                }
            }
        }
        Collections.sort(filterProjectItems, sortComparator);
        adapter.setItems(filterProjectItems);
        updateCount(filterProjectItems.size());

        // No matching rows swap the content layout for the no-data layout, and any match swaps
        // them back.
        if (filterProjectItems.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }
}
