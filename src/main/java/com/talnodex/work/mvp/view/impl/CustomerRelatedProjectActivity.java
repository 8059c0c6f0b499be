/*
 * Shows the projects linked to one customer, whose code and name arrive as intent extras, and lets
 * the user narrow them by name, open one, or create a new one for that customer. The presenter
 * loads the full list and hands it back through showProjects, which keeps it in allProjects and
 * copies it into projects, the list the adapter displays. Each edit in the search box refilters
 * allProjects into projects, so the full list survives any filter. Creating a project returns
 * through onActivityResult, which reloads from the presenter. A selection from the title pop menu
 * switches between linked and archived projects through the logic manager.
 */
package com.talnodex.work.mvp.view.impl;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.db.entity.Project;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.mvp.presenter.ProjectListPresenter;
import com.talnodex.work.mvp.view.ProjectListView;
import com.talnodex.work.mvp.view.adapter.ProjectSearchAdapter;
import com.talnodex.work.ui.activity.NewProjectActivity;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerRelatedProjectActivity extends BaseActivity implements View.OnClickListener, SelectionListener, ProjectListView {

    /**
     * Set by switchProjectType: true after choosing the archive view and false for linked
     * projects, then passed to loadFiltered.
     */
    public boolean archived = false;
    private TextView topActivityName;

    private TextView topLeftText;
    private TextView topRightText;
    private PopMenuFragment popMenu;
    private ArrayList<Integer> tabStates;
    private View maskView;
    private FragmentTransaction fragmentTransaction;
    private ListView listView;
    private RelativeLayout noDataLayout;
    /**
     * The list object the adapter shows; it is refilled in place and never replaced, while
     * allProjects holds the latest unfiltered result.
     */
    private List<Project> projects;
    private List<Project> allProjects;
    private ProjectSearchAdapter projectAdapter;
    private ProjectListPresenter projectPresenter;
    private ProjectLogicManager dataManager;

    /**
     * These start empty but are overwritten in getMapType2 with the intent extras, and
     * getStringExtra gives null for an absent extra.
     */
    private String customerName = "";
    private String customerCode = "";

    @Override
    public void initView() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setText(R.string.back);
        topLeftText.setOnClickListener(this);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText("新建项目");
        topRightText.setOnClickListener(this);
        topActivityName = (TextView) findViewById(R.id.top_activity_name);
        topActivityName.setText(R.string.guanlianxiangmu);
        topActivityName.setOnClickListener(this);

        projects = new ArrayList<>();
        allProjects = new ArrayList<>();
        // The adapter keeps this same list object, so refillProjects refills it in place instead of
        // replacing it.
        projectAdapter = new ProjectSearchAdapter(this, projects);

        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(projectAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from projects, the filtered list the adapter shows, so the position
                // matches the tapped row even while a filter is active.
                Project project = projects.get(position);
                Intent intent = new Intent(CustomerRelatedProjectActivity.this, ProjectInfoDetailActivity.class);
                intent.putExtra("myproject_intent_project", project);
                startActivity(intent);
            }
        });

        maskView = findViewById(R.id.sift_zhezhao);
        maskView.setOnClickListener(this);

        ClearEditText searchEidtText = (ClearEditText) findViewById(R.id.search_group_name);
        searchEidtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clearing the box, which restores the full list.
                filterProjects(s.toString());
            }
        });

        noDataLayout = (RelativeLayout) findViewById(R.id.nodata);
        // Runs after the list and adapter exist, because the presenter's answer fills them.
        getMapType2();
        showEmpty();
    }

    private void filterProjects(String filterStr) {
        // An empty filter shows every loaded project again.
        if (TextUtils.isEmpty(filterStr)) {
            refillProjects(allProjects);
        } else {
            // With nothing loaded, a non-empty filter leaves the shown list as it is.
            if (allProjects.size() > 0) {
                List<Project> tempList = new ArrayList<>();
                for (Project f : allProjects) {
                    // Matching is a case-sensitive substring test; for example "Road" keeps "Old
                    // Road 2" but not "road works".
                    if (f.getProjectName().contains(filterStr)) {
                        tempList.add(f);
                    }
                }
                refillProjects(tempList);
            }
        }
    }

    private void showEmpty() {
        // The create button is hidden unless the user holds the create right for projects in the
        // organisation.
        if (!WorkUtils.checkAuthorityInOrg("F_PROJECT", "CREATE")) {
            topRightText.setVisibility(View.GONE);
        }
    }

    public void getMapType2() {
        customerCode = getIntent().getStringExtra("customer_code");
        customerName = getIntent().getStringExtra("customer_name");
        dataManager = new ProjectLogicManager(uiHandler);
        projectPresenter = new ProjectListPresenter(this);
        // The presenter answers through this activity's showProjects or showMessage.
        projectPresenter.loadProjects(customerCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_related_project;
    }

    /**
     * down true gives the red up arrow with red text; false gives the gray down arrow with dark
     * text.
     */
    private void setArrowState(TextView textView, boolean down) {
        Drawable arrow = null;
        if (down) {
            arrow = ContextCompat.getDrawable(this, R.drawable.public_icon_redup);
            textView.setTextColor(ContextCompat.getColor(this, R.color.main_red));
        } else {
            arrow = ContextCompat.getDrawable(this, R.drawable.arrow_gray_down);
            textView.setTextColor(ContextCompat.getColor(this, R.color.light_black));
        }
        if (arrow != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its natural size first.
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            textView.setCompoundDrawables(null, null, arrow, null);
        }

    }

    /**
     * The title arrow is always reset; the result is true only when a menu was showing and has now
     * been removed.
     */
    private boolean dismissPopMenu() {
        setArrowState(topActivityName, false);
        boolean hasPopMenu = false;
        if (popMenu != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved, where commit would throw.
            fragmentTransaction.remove(popMenu).commitAllowingStateLoss();
            maskView.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();
            popMenu = null;
            hasPopMenu = true;
        }

        return hasPopMenu;
    }

    @Override
    public void onNameSelected(List titles, String tag, int which) {
        // The menu is closed for every selection, before the tag is checked.
        dismissPopMenu();
        if (tag.equals("display_title")) {
            // Only a two-entry title list is handled; its second entry is the view key,
            // "myProject" or "archive", and any other key changes nothing beyond closing the menu.
            if (titles.size() == 2) {
                String nullableType = ((ArrayList<String>) titles).get(1);
                if ("myProject".equals(nullableType)) {
                    tabStates.set(0, 0);
                } else if ("archive".equals(nullableType)) {
                    tabStates.set(0, 1);
                }
                switchProjectType(nullableType);
            }
        }
    }

    @Override
    public void onIdsSelected(List<Integer> ids, int which) {

    }

    /**
     * Each known key updates the title and the archived flag, then asks the logic manager for this
     * customer's projects in the chosen state; an unknown key does nothing.
     */
    private void switchProjectType(String key) {
        if ("myProject".equals(key)) {
            topActivityName.setText(R.string.guanlianxiangmu);
            archived = false;
            // 项目类型为"我的项目"
            dataManager.loadFiltered(customerCode, archived);
        } else if ("archive".equals(key)) {

            topActivityName.setText(R.string.archive);
            archived = true;
            // 项目类型为"我的归档"
            dataManager.loadFiltered(customerCode, archived);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sift_zhezhao || id == R.id.top_activity_name) {

        } else if (id == R.id.top_right_text) {
            //新建项目
            openNewProject();
        } else if (id == R.id.top_left_text) {
            finish();
        }
    }

    private void openNewProject() {
        Intent intent = new Intent(this, NewProjectActivity.class);
        // The customer is passed on so the new project is created for it; the result comes back
        // under request code 0.
        intent.putExtra("customer_code", customerCode);
        intent.putExtra("customer_name", customerName);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 创建项目以后需要刷新一下当前界面
        if (requestCode == 0) {
            projectPresenter.loadProjects(customerCode);
        }
    }

    @Override
    public void showProjects(List<Project> projects) {
        // The presenter's list becomes the unfiltered source; refillProjects copies it into the
        // adapter's list instead of sharing it, so later filtering cannot shrink it.
        allProjects = projects;
        refillProjects(allProjects);
    }

    private void refillProjects(List<Project> projects) {
        // Clearing and adding in place keeps the adapter bound to the same list, and
        // notifyDataSetChanged redraws it.
        this.projects.clear();
        this.projects.addAll(projects);
        projectAdapter.notifyDataSetChanged();
        updateEmptyView(this.projects);
    }

    /**
     * The no-data layout is shown when the given list has no projects and hidden otherwise.
     */
    private void updateEmptyView(List<Project> projects) {
        if (CollectionUtils.isEmpty(projects)) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
        updateEmptyView(null);
    }
}
