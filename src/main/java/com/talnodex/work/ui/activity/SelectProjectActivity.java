/*
 * Lets the user pick several projects from the list loaded for the signed-in employee, with a
 * search box and a link to create a project. The picks live in the static
 * SelectProjectAdapter.selectedMap, keyed by project id with the name as value. onCreate empties
 * and seeds that map, the adapter and the associate toggle change it, and SelectedProjectActivity
 * reads it and removes from it. Each onResume reloads, and reply 2001 is converted, tagged with
 * sort letters, sorted and passed through filterProjects. OK finishes with RESULT_OK and no data;
 * cancel empties the map first.
 */
package com.talnodex.work.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.SortableItem;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Project;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.ClearEditText;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.ui.adapter.SelectProjectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectProjectActivity extends UserTrackActivity implements View.OnClickListener, SelectProjectAdapter.OnSelectedCountListener {

    private TextView cancelText;
    private TextView titleText;
    private TextView createProjectText;
    private Button okButton;
    /**
     * Master list of every loaded project with a name, in sort-letter order. filterProjects reads
     * from it and, with an empty keyword, reorders it in place.
     */
    private List<ProjectItem> allProjects;
    private ImageView tickImage;
    private RelativeLayout associateLayout;
    private TextView selectedCountText;
    private ListView projectListView;
    private LinearLayout dataLayout;
    private RelativeLayout noDataLayout;

    private ProjectLogicManager presenter;
    private SelectProjectAdapter adapter;

    private PinyinUtils pinyinHelper;
    private SortLetterComparator comparator;

    /**
     * Customer codes from the intent. Projects whose customer value is one of them are moved to
     * the top of every filtered list. The list stays empty when the extra is absent.
     */
    private ArrayList<String> customerCodes = new ArrayList<>();

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                // The reply carries the project rows. toProjectItems keeps the id, name and
                // customer value of each.
                List<Project> obj = (List<Project>) msg.obj;
                List<ProjectItem> projects = toProjectItems(obj);

                // The master list is replaced, not appended, so each reply shows only the latest
                // rows. Items with empty names are dropped by assignSortLetters.
                allProjects.clear();
                allProjects.addAll(assignSortLetters(projects));
                Collections.sort(allProjects, comparator);

                // Shown through the keyword still typed; filterProjects also moves the projects of
                // customerCodes to the top.
                filterProjects(((ClearEditText) findViewById(R.id.search_group_name)).getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project);

        initViews();
        // The map is static and outlives this screen, so earlier picks are cleared before it is
        // seeded from this intent's extra.
        clearSelection();
        ArrayList<ItemModel> selectedItems = getIntent().getParcelableArrayListExtra("selected_project_id");
        if (getIntent().hasExtra("customerCodes")) {
            customerCodes = getIntent().getStringArrayListExtra("customerCodes");
        }
        if (selectedItems != null && selectedItems.size() != 0) {
            for (ItemModel item : selectedItems) {
                // Each code must be numeric text, because Long.parseLong throws
                // NumberFormatException otherwise. A repeated code keeps one entry, holding the
                // last name.
                SelectProjectAdapter.selectedMap.put(Long.parseLong(item.getCode()), item.getName());
            }
        }
    }

    private void initViews() {
        cancelText = (TextView) findViewById(R.id.top_left_text);
        cancelText.setText(ResourceHelper.getString2(R.string.quxiao));
        cancelText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(ResourceHelper.getString2(R.string.xuanzexiangmu));
        titleText.setOnClickListener(this);
        createProjectText = (TextView) findViewById(R.id.top_right_text);
        createProjectText.setText(ResourceHelper.getString2(R.string.chuangjianxiangmu));
        createProjectText.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        tickImage = (ImageView) findViewById(R.id.img_tick);
        associateLayout = (RelativeLayout) findViewById(R.id.layout_associate_project);
        associateLayout.setOnClickListener(this);
        selectedCountText = (TextView) findViewById(R.id.tv_select_project);
        selectedCountText.setOnClickListener(this);
        dataLayout = (LinearLayout) findViewById(R.id.layout_data);
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_no_data);

        pinyinHelper = PinyinUtils.getInstance();
        comparator = new SortLetterComparator();
        allProjects = new ArrayList<>();

        projectListView = (ListView) findViewById(R.id.listView_project);
        adapter = new SelectProjectAdapter(this);
        adapter.setSelectCountListener(this);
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

        // Created once; a later call to initViews keeps the existing presenter.
        if (presenter == null) {
            presenter = new ProjectLogicManager(uiHandler);
        }

        updateCreateVisibility();
    }

    private void updateCreateVisibility() {

        // The create link stays visible only when WorkUtils.canCreate allows F_PROJECT.
        if (!WorkUtils.canCreate("F_PROJECT")) {
            createProjectText.setVisibility(View.GONE);
        }
    }

    private void loadProjects() {
        // Passes the signed-in employee's code as the keyword.
        presenter.loadByKeyword(UserInfo.getUserInfo().getEmpCode());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                // Cancel empties the shared map, so no pick made during this visit survives in it.
                clearSelection();
                finish();
                break;
            case R.id.top_right_text:
                startActivity(new Intent(this, NewProjectActivity.class));
                break;
            case R.id.layout_associate_project:
                // Ticking this option clears the current project selection
                tickImage.setVisibility(tickImage.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                // Unticking only shows the list again. The picks cleared by ticking are not
                // restored.
                if (tickImage.getVisibility() == View.VISIBLE) {
                    SelectProjectAdapter.selectedMap.clear();
                    adapter.notifyDataSetChanged();
                    updateSelectionCount(0);
                } else {
                    projectListView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_select_project:
                // Opens the list of current picks, where entries can be removed from the shared
                // map. onResume then refreshes the count.
                Intent intent = new Intent(this, SelectedProjectActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_ok:
                // No intent data is attached. The picks stay in SelectProjectAdapter.selectedMap.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every return, for example after NewProjectActivity or
        // SelectedProjectActivity, and starts again from the first page.
        presenter.resetPageIndex();
        loadProjects();

        // The count is read from the map rather than kept locally, because SelectedProjectActivity
        // may have removed entries in the meantime.
        updateSelectionCount(SelectProjectAdapter.selectedMap == null ? 0 : SelectProjectAdapter.selectedMap.size());
    }

    @Override
    public void onSelectedCountChanged(int count) {
        updateSelectionCount(count);
    }

    private void clearSelection() {
        if (SelectProjectAdapter.selectedMap != null) {
            SelectProjectAdapter.selectedMap.clear();
        }
    }

    private void updateSelectionCount(int count) {
        // Both labels are format strings filled with the count; a count of 3, for example, goes
        // into the OK label and the picked-count label.
        okButton.setText(String.format(ResourceHelper.getString2(R.string.queding__d_), count));
        selectedCountText.setText(String.format(ResourceHelper.getString2(R.string.yixuanze_dgexiangmu), count));

        // The associate tick shows exactly when nothing is picked: picking a project unticks it,
        // and an empty selection ticks it again. At zero the count label is also blanked and made
        // untappable.
        if (count > 0) {
            tickImage.setVisibility(View.INVISIBLE);
        } else {
            tickImage.setVisibility(View.VISIBLE);
            selectedCountText.setText("");
        }
        selectedCountText.setEnabled(count > 0);
    }

    /**
     * Returns a new list holding only items with a non-empty name. Each is tagged with the
     * upper-cased first letter of its pinyin, or with # when that letter is not A to Z. For
     * example, pinyin starting with b gives B, and a leading digit gives #. Items with an empty
     * name are tagged # but left out.
     */
    private List<ProjectItem> assignSortLetters(List<ProjectItem> data) {
        List<ProjectItem> newData = new ArrayList<>();
        if (data != null) {
            for (ProjectItem item : data) {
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
        List<ProjectItem> filterResult = new ArrayList<>();

        if (TextUtils.isEmpty(keyword)) {
            // This aliases the master list, so the sort and the move to the top below reorder
            // allProjects itself.
            filterResult = allProjects;
        } else {
            // The keyword and, for the contains check, the name are lower-cased. A match is a name
            // containing it, or a name whose full pinyin or initials start with it.
            keyword = keyword.toLowerCase();
            filterResult.clear();
            for (ProjectItem item : allProjects) {
                String name = item.getName();

                if (name.toLowerCase().contains(keyword)
                        || pinyinHelper.toPinyin(name).startsWith(keyword)
                        || pinyinHelper.toInitials(name).startsWith(keyword)) {
                    filterResult.add(item);
                }
            }
        }

        // The sort runs before the move, so both the lifted projects and the rest keep sort-letter
        // order.
        Collections.sort(filterResult, comparator);
        List<ProjectItem> toProjectItemsList = moveSelectedToTop(filterResult);

        adapter.setItems(toProjectItemsList);
        // An empty result, whether from no projects or no match, swaps the list for the
        // empty-state layout.
        if (toProjectItemsList.size() == 0) {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves projects whose customer value is in customerCodes to the front and returns the list it
     * was given, keeping the relative order within both groups. The walk runs backwards so
     * removals don't shift the indexes still to visit, and each hit is inserted at the front of
     * the collected list. For example, [A(c1), B, C(c2), D] with codes c1 and c2 collects C and
     * then A, leaving [B, D], and returns [A, C, B, D]. With codes set, a null list comes back as
     * a new empty list.
     */
    private List<ProjectItem> moveSelectedToTop(List<ProjectItem> toProjectItemsList) {
        //设置选中的客户排到顶部
        if (!CollectionUtils.isEmpty(customerCodes)) {
            List<ProjectItem> selectedProjectItemList = new ArrayList<>();
            if (toProjectItemsList == null) {
                toProjectItemsList = selectedProjectItemList;
            } else {
                for (int i = toProjectItemsList.size() - 1; i >= 0; i--) {
                    ProjectItem item = toProjectItemsList.get(i);
                    // The whole customer value must equal one code. Items without a customer value
                    // stay where they are.
                    if (!TextUtils.isEmpty(item.getCustomerList()) && customerCodes.contains(item.getCustomerList())) {
                        toProjectItemsList.remove(item);
                        selectedProjectItemList.add(0, item);
                    }
                }

                toProjectItemsList.addAll(0, selectedProjectItemList);
            }

        }
        return toProjectItemsList;
    }

    /**
     * Copies the id, name and customer value of each row into a new ProjectItem, in source order.
     */
    private List<ProjectItem> toProjectItems(List<Project> source) {
        List<ProjectItem> result = new ArrayList<>();

        for (Project project : source) {
            ProjectItem item = new ProjectItem();
            item.setId(project.getProjectId());
            item.setName(project.getProjectName());
            item.setCustomerList(project.getCustomerList());
            result.add(item);
        }
        return result;
    }

    /**
     * One project row, shared by the picker, the single-pick screen and the picked list. Its sort
     * letter is set through assignSortLetters and exposed through the SortableItem methods.
     */
    public static class ProjectItem implements SortableItem, Comparable {

        private Long id;

        private String name;
        private String sortLetter;
        private String customerCode;

        @Override
        public int compareTo(Object o) {
            return compareByName((ProjectItem) o);
        }

        public String getCustomerList() {
            return customerCode;
        }

        public void setCustomerList(String customerCode) {
            this.customerCode = customerCode;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSortLetter(String letter) {
            sortLetter = letter;
        }

        @Override
        public String getSortLetter() {
            return sortLetter;
        }

        @Override
        public char getFirstChar() {
            // A missing or empty letter falls back to #.
            return TextUtils.isEmpty(sortLetter) ? '#' : sortLetter.toUpperCase().charAt(0);
        }

        /**
         * Orders by name with String.compareTo. A null other sorts this item after it, equal names
         * give 0, and a null own name sorts first. For example, Beta against Alpha gives a
         * positive result.
         */
        public int compareByName(ProjectItem o) {
            if (o == null) {
                return 1;
            }

            if (name != null && name.equals(o.name)) {
                return 0;
            }

            if (name == null) {
                return -1;
            }

            return name.compareTo(o.getName());
        }
    }
}
