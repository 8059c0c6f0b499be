/*
 * Shows a project picker in which a subclass supplies the paging queries, the texts and the
 * confirm and right-button actions. The first page of 20 is loaded on a pool thread each time the
 * screen resumes and gets sort letters. It is handed to the adapter on the UI thread, and later
 * pages are appended when the list asks for more. Search text is applied after a 500 ms delay by
 * filtering the loaded list off the UI thread and posting the sorted result back. The adapter
 * reports selection counts back to update the button, the tick and the summary text, and a result
 * with "new_map" replaces the selection map.
 */
package com.talnodex.work.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;
import com.talnodex.work.entity.ProjectItem;
import com.talnodex.work.ui.adapter.MultiSelectProjectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 关联项目的通用选择界面，数据和文案由子类提供
 */

public abstract class CommonSelectActivity extends UserTrackActivity implements View.OnClickListener, LoadMoreListView.OnMoreRefreshListener, MultiSelectProjectAdapter.SelectCountListener {

    /**
     * 返回
     */
    private TextView topLeftText;
    /**
     * 标题
     */
    private TextView topActivityName;
    /**
     * 右侧文字
     */
    private TextView topRightText;

    /**
     * 确定按钮
     */
    private Button okButton;

    /**
     * 选择勾选图片
     */
    private ImageView tickImage;

    /**
     * 关联项目布局
     */
    private RelativeLayout associateProjectLayout;

    /**
     * 已选项目
     */
    private TextView selectProjectText;
    /**
     * 刷新布局
     */
    private PtrClassicDefaultFrameLayout refreshLayout;
    /**
     * 项目listView
     */
    private ClassicLoadMoreListView listView;

    /**
     * 内容
     */
    protected LinearLayout dataLayout;
    /**
     * 无数据布局
     */
    protected RelativeLayout noDataLayout;

    /**
     * 拼音
     */
    private PinyinUtils pinyinHelper;
    /**
     * 排序
     */
    private SortLetterComparator sortComparator;
    /**
     * 数据集合
     */
    private List<ProjectItem> projects;

    /**
     * 项目名称适配器
     */
    protected MultiSelectProjectAdapter adapter;

    /**
     * 保存项目选择
     */
    protected HashMap<Long, String> selectedMap = new HashMap<>();

    /**
     * Last keyword applied by a delayed search, set to the empty string after a clear; subclasses
     * read it through getKeyword.
     */
    private String keyword;

    private SearchBar searchBar;

    protected String getKeyword() {
        return keyword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        // The views and the adapter are built before the map is emptied, so the adapter starts
        // with no selection and the count is first shown in onResume.
        initViews();
        clearSelected();
    }

    private void initViews() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setOnClickListener(this);

        topActivityName = (TextView) findViewById(R.id.top_activity_name);
        topActivityName.setText(getActivityTitle());
        topActivityName.setOnClickListener(this);

        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText(getRightText());
        topRightText.setOnClickListener(this);

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        tickImage = (ImageView) findViewById(R.id.img_tick);

        associateProjectLayout = (RelativeLayout) findViewById(R.id.layout_associate_project);
        associateProjectLayout.setOnClickListener(this);

        selectProjectText = (TextView) findViewById(R.id.tv_select_project);
        selectProjectText.setHint(getHint());
        selectProjectText.setOnClickListener(this);

        dataLayout = (LinearLayout) findViewById(R.id.layout_data);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_no_data);

        pinyinHelper = PinyinUtils.getInstance();
        sortComparator = new SortLetterComparator();
        projects = new ArrayList<>();

        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        refreshLayout.setPullRefreshEnable(false);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listView_project);

        // The adapter is given selectedMap and reports count changes back through
        // onSelectCountChanged, which drives updateSelectedCount.
        adapter = new MultiSelectProjectAdapter(this, selectedMap);
        adapter.setSelectCountListener(this);
        listView.setAdapter(adapter);
        listView.setOnMoreRefreshListener(this);
        listView.setVisibility(isSearchHidden() ? View.GONE : View.VISIBLE);

        searchBar = (SearchBar) findViewById(R.id.sb_search);
        // Each search event posts its own runnable on a UI-thread Handler; 500 ms later the
        // keyword is stored and searchProjects filters the loaded list. The isSubmit and
        // isFromClick flags are not read.
        searchBar.setOnSearchListener((isSubmit, isFromClick, keyword) -> {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonSelectActivity.this.keyword = keyword;
                    searchProjects(keyword);
                }
            }, 500);
        });
        // Typed text reaches the adapter at once, while the shown rows change only when a delayed
        // search runs.
        searchBar.setOnKeywordChangedListener(text -> {
            adapter.setKeyword(text);
        });
        // Clearing resets the keyword to empty, which makes searchProjects show the whole loaded
        // list in sort order.
        searchBar.setOnClearListener(() -> {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonSelectActivity.this.keyword = "";
                    searchProjects("");
                }
            }, 500);
        });

        // The top layout above the list is kept only when the subclass hides search.
        if (!isSearchHidden()) {
            findViewById(R.id.listview_top_layout).setVisibility(View.GONE);
        }

        // INVISIBLE keeps the right text's space in the title bar, where GONE would let the other
        // title views shift.
        if(isCountVisible()){
            topRightText.setVisibility(View.VISIBLE);
        } else {
            topRightText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载项目列表
     */
    private void loadProjects() {
        // The query runs on a cached pool thread; the page size of 20 matches the threshold in
        // updateHasMore. projects and the adapter are replaced only inside runOnUiThread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<ProjectItem> items = assignSortLetters(queryFirstPage(20));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        projects = new ArrayList<>(items);
                        adapter.setItems(items);
                        // The size counted is after names that are empty have been dropped, so 20
                        // rows returned with one blank name give 19 and turn loading more off.
                        updateHasMore(items != null ? items.size() : 0);
                    }
                });
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreProjects() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<ProjectItem> items = queryNextPage(20);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (items != null) {
                            // A new list is built and assigned instead of adding to projects in
                            // place, so a search already iterating the old list on a pool thread
                            // does not see it change.
                            List<ProjectItem> all = new ArrayList<>(projects);
                            all.addAll(items);
                            projects = all;
                            adapter.appendItems(items);
                            updateHasMore(items.size());
                        } else {
                            // A null page ends loading more, the same as an empty one.
                            updateHasMore(0);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            // Leaving through the top-left text drops any selection before the screen closes.
            clearSelected();
            finish();
        } else if (id == R.id.top_right_text) {
            onRightClick();
        } else if (id == R.id.layout_associate_project) {
            // The associate-project row toggles the tick; with the tick shown the project list is
            // hidden, and hiding the tick shows the list again.
            tickImage.setVisibility(tickImage.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
            if (tickImage.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_select_project) {
            onSelectProjectClick();
        } else if (id == R.id.btn_ok) {
            onOkClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the return from the selected-items screen, reloads the first
        // page and replaces the list, then shows the count from selectedMap.
        loadProjects();
        updateSelectedCount(selectedMap != null ? selectedMap.size() : 0);
    }

    @Override
    public void finish(){
        // The search bar's keyboard is hidden before any close, whichever path calls finish.
        searchBar.hideKeyboard();
        super.finish();
    }

    /**
     * 更新已选数量
     *
     * @param count
     */
    @Override
    public void onSelectCountChanged(int count) {
        updateSelectedCount(count);
    }

    /**
     * 清除已选
     */
    private void clearSelected() {
        if (selectedMap != null) selectedMap.clear();
    }

    /**
     * 更新选择数量状态
     */
    private void updateSelectedCount(int count) {
        // Both texts are filled from format strings with the count, e.g. 3 gives the confirm text
        // formatted with 3 and the summary formatted by getCountFormat with 3.
        okButton.setText(String.format(ResourceHelper.getString2(R.string.queding__d_), count));
        selectProjectText.setText(String.format(getCountFormat(), count));
        // With no selection the tick is shown, the summary is blanked so the hint from getHint
        // appears, and the summary stops taking clicks.
        if (count > 0 ) {
            tickImage.setVisibility(View.INVISIBLE);
        } else {
            tickImage.setVisibility(View.VISIBLE);
            selectProjectText.setText("");
        }
        selectProjectText.setEnabled(count > 0);
    }

    /**
     * 为项目名称设置首字母
     *
     * @param projects
     * @return
     */
    private List<ProjectItem> assignSortLetters(List<ProjectItem> projects) {
        // Returns a new list holding only the items with a non-empty name, each tagged with a sort
        // letter; a null input gives an empty list.
        List<ProjectItem> projectItemList = new ArrayList<>();
        if (projects != null) {
            for (ProjectItem projectItem : projects) {
                if (!TextUtils.isEmpty(projectItem.getProjectName())) {
                    // The letter is the first character of the pinyin text, upper-cased; if
                    // toPinyin returned "abc" the letter is "A", and if it returned "1x" the
                    // letter "1" fails the check and becomes "#".
                    String letter = pinyinHelper.toPinyin(projectItem.getProjectName()).substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (letter.matches("[A-Z]")) {
                        projectItem.setSortLetter(letter.toUpperCase());
                    } else {
                        projectItem.setSortLetter("#");
                    }
                    projectItemList.add(projectItem);
                } else {
                    // Items with an empty name get "#" but are not added, so they never reach the
                    // adapter.
                    projectItem.setSortLetter("#");
                }
            }
        }
        return projectItemList;
    }

    /**
     * 搜索项目
     *
     * @param text
     */
    public void searchProjects(String text) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread and posts the result back. The keyword and the name are
                // both lower-cased before the contains match.
                String keyword = text;
                List<ProjectItem> userList = new ArrayList<>();
                if (TextUtils.isEmpty(keyword)) {
                    // An empty keyword uses the loaded list itself, so the sort below reorders
                    // projects in place.
                    userList = projects;
                } else {
                    keyword = keyword.toLowerCase();
                    userList.clear();
                    for (ProjectItem item : projects) {
                        String projectName = item.getProjectName();
                        // Matching takes any of three tests on the lower-cased keyword: the
                        // lower-cased name contains it, or the pinyin or the initials start with
                        // it. For "Ab" the keyword becomes "ab"; the pinyin and initials are
                        // compared as toPinyin and toInitials return them. Items with a null name
                        // are skipped.
                        if (projectName != null && (projectName.toLowerCase().contains(keyword) || pinyinHelper.toPinyin(projectName).startsWith(keyword) || pinyinHelper.toInitials(projectName).startsWith(keyword))) {
                            userList.add(item);
                        }
                    }
                }

                Collections.sort(userList, sortComparator);
                final List<ProjectItem> finalList = userList;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(finalList);
                    }
                });
            }
        });
    }

    protected boolean isCountVisible(){
        return true;
    }

    /**
     * 获取剩余数据
     */
    @Override
    public void onLoadMore() {
        loadMoreProjects();
    }

    @Override
    public void onScrollStart() {
        // do nothing
    }

    @Override
    public void onScrollIdle() {
        // do nothing
    }

    /**
     * 更新加载更多状态，不足一页（20条）时没有更多
     *
     * @param size
     */
    protected void updateHasMore(int size) {
        // Fewer than a full page means the source is exhausted: 7 rows turn loading more off,
        // while exactly 20 keep it on, and the next call may then return nothing.
        if (size < 20) {
            listView.setHasMore(false);
        } else {
            listView.setHasMore(true);
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The returned map is read under the same "new_map" key that CommonSelectedActivity
            // writes.
            HashMap<Long, String> newMap = (HashMap<Long, String>) data.getExtras().getSerializable("new_map");
            // In the shown CommonSelectedActivity entries are only removed, so a change in size is
            // taken as a changed selection. The field is then pointed at the returned map, and the
            // adapter gets the new map as well.
            if (selectedMap.size() != newMap.size()) {
                selectedMap.clear();
                selectedMap = newMap;
                adapter.setSelectedProjects(newMap);
            }
        }
    }

    public TextView getTopRightText() {
        return topRightText;
    }

    public abstract List<ProjectItem> queryFirstPage(int pageSize);

    public abstract List<ProjectItem> queryNextPage(int pageSize);

    public abstract String getRightText();

    public abstract String getActivityTitle();

    public abstract void onRightClick();

    public abstract void onOkClick();

    public abstract String getCountFormat();

    public abstract boolean isSearchHidden();

    public abstract String getHint();

    public abstract void onSelectProjectClick();
}
