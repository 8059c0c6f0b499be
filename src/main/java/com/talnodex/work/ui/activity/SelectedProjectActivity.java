/*
 * Shows the projects currently picked in SelectProjectActivity, read from the static
 * SelectProjectAdapter.selectedMap, sorted by sort letter, with a search box and a delete control
 * on each row. loadSelected builds ProjectItems from the map once, at creation. Deleting removes
 * the entry from both the map and the local list, then redraws through filterProjects with the
 * current keyword. Because changes go straight into the shared map, nothing is returned, and back
 * simply finishes.
 */
package com.talnodex.work.ui.activity;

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
import com.talnodex.work.ui.adapter.DeletableProjectAdapter;
import com.talnodex.work.ui.adapter.SelectProjectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 已选项目界面
 */

public class SelectedProjectActivity extends UserTrackActivity implements View.OnClickListener, DeletableProjectAdapter.OnDeleteClickListener {

    private TextView backText;
    private TextView titleText;
    private TextView rightText;
    private TextView countText;

    private ListView projectListView;
    private LinearLayout bottomBar;
    private RelativeLayout noDataLayout;
    private LinearLayout dataLayout;

    private DeletableProjectAdapter adapter;
    private PinyinUtils pinyinHelper;
    private SortLetterComparator comparator;
    /**
     * The full selection, built once from the map. filterProjects narrows from it, and onDelete
     * shrinks it.
     */
    private List<SelectProjectActivity.ProjectItem> selectedProjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_project);

        initViews();
        loadSelected();
    }

    private void initViews() {
        backText = (TextView) findViewById(R.id.top_left_text);
        backText.setText(ResourceHelper.getString2(R.string.fanhui));
        backText.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(ResourceHelper.getString2(R.string.yixuanxiangmu));

        rightText = (TextView) findViewById(R.id.top_right_text);
        // The right-hand header text is blanked, so this screen offers no action there.
        rightText.setText("");

        countText = (TextView) findViewById(R.id.tv_select_project_count);
        bottomBar = (LinearLayout) findViewById(R.id.layout_bottom);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_no_data);
        dataLayout = (LinearLayout) findViewById(R.id.layout_data);

        pinyinHelper = PinyinUtils.getInstance();
        comparator = new SortLetterComparator();
        selectedProjects = new ArrayList<>();

        adapter = new DeletableProjectAdapter(this);
        adapter.setDeleteListener(this);
        projectListView = (ListView) findViewById(R.id.listview_selected_project);
        projectListView.setAdapter(adapter);

        ClearEditText searchEdit = (ClearEditText) findViewById(R.id.search_group_name);
        searchEdit.addTextChangedListener(new TextWatcher() {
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
        }
    }

    private void loadSelected() {
        // Read once in onCreate; this screen does not reload the map afterwards.
        Map<Long, String> selectedProjectsMap = SelectProjectAdapter.selectedMap;
        List<SelectProjectActivity.ProjectItem> selected = new ArrayList<>();

        if (selectedProjectsMap != null) {
            // Entries give only an id and a name, so these items carry no customer value.
            for (Map.Entry<Long, String> entry : selectedProjectsMap.entrySet()) {
                SelectProjectActivity.ProjectItem selectedProject = new SelectProjectActivity.ProjectItem();
                selectedProject.setId(entry.getKey());
                selectedProject.setName(entry.getValue());
                selected.add(selectedProject);
            }

            // assignSortLetters drops entries whose name is empty, so those are not listed here
            // although they stay in the map.
            selectedProjects.addAll(assignSortLetters(selected));
            Collections.sort(selectedProjects, comparator);
        }
        adapter.setItems(selectedProjects);
        // The count covers only listed items, so entries dropped for an empty name are not
        // counted.
        updateCount(selectedProjects.size());
    }

    @Override
    public void onDelete(int position) {
        Logs.debug("SelectedProjectActivity", "devuser---> onItemDeleteClick position = " + position);
        // Removes from the shared map by id first, so the picker sees the removal, then from this
        // screen's list. The position is the shown row's, so the item is read from the adapter,
        // and the list is shown again through the keyword still typed.
        SelectProjectActivity.ProjectItem item = adapter.getItemAt(position);
        SelectProjectAdapter.selectedMap.remove(item.getId());
        selectedProjects.remove(item);
        filterProjects(((ClearEditText) findViewById(R.id.search_group_name)).getText().toString());
    }

    private void updateCount(int count) {
        // Bar visibility follows the whole selection, while the number shown is the count passed
        // in, which after a search is the number of hits. When nothing is selected, the bar hides
        // and its text is left as it was.
        if (selectedProjects.size() != 0) {
            countText.setText(String.format(ResourceHelper.getString2(R.string.gong_dgexiangmu), count));
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same tagging as SelectProjectActivity. Named items are kept, each tagged with the
     * upper-cased first letter of its pinyin, or # when that letter is not A to Z. Unnamed items
     * are tagged # and left out.
     */
    private List<SelectProjectActivity.ProjectItem> assignSortLetters(List<SelectProjectActivity.ProjectItem> data) {
        List<SelectProjectActivity.ProjectItem> newData = new ArrayList<>();
        if (data != null) {
            for (SelectProjectActivity.ProjectItem item : data) {
                if (!TextUtils.isEmpty(item.getName())) {
                    String pingyin = pinyinHelper.toPinyin(item.getName()).substring(0, 1).toUpperCase();

                    if (pingyin.matches("[A-Z]")) {
                        item.setSortLetter(pingyin.toUpperCase());
                    } else {
                        item.setSortLetter("#");
                    }
                    newData.add(item);
                } else {
                    item.setSortLetter("#");
                }
            }
        }
        return newData;
    }

    private void filterProjects(String keyword) {
        List<SelectProjectActivity.ProjectItem> filterResult = new ArrayList<>();

        if (TextUtils.isEmpty(keyword)) {
            // This aliases selectedProjects, so the sort below reorders the full list in place.
            filterResult = selectedProjects;
        } else {
            // The keyword and, for the contains check, the name are lower-cased. A hit is a name
            // containing it, or a name whose pinyin or initials start with it.
            keyword = keyword.toLowerCase();
            filterResult.clear();
            for (SelectProjectActivity.ProjectItem item : selectedProjects) {
                String name = item.getName();

                if (name.toLowerCase().contains(keyword)
                        || pinyinHelper.toPinyin(name).startsWith(keyword)
                        || pinyinHelper.toInitials(name).startsWith(keyword)) {
                    filterResult.add(item);
                }
            }
        }

        // No customer-based move happens here; hits are shown in plain sort-letter order.
        Collections.sort(filterResult, comparator);

        adapter.setItems(filterResult);
        updateCount(filterResult.size());
        // When every pick is deleted or nothing matches, the empty-state layout replaces the list.
        if (filterResult.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

}
