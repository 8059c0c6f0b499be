/*
 * Shows one project's detail screen: it reads a serialized project or a project id from the
 * launching Intent, has ProjectDetailPresenter load the project, and builds the three-page pager,
 * the collapsing header and the bottom action bar once showProject or showError hands the data
 * back. Actions from the top-right menus and the bottom bar go to ProjectLogicManager, which
 * reports back through uiHandler to handleMessage; handleMessage turns each reply into an alert,
 * an EventBus post, a reload or finish. The project field is shared state: each load replaces it,
 * and the header, the menus, the click handlers and the message handler all read it. canUpdate and
 * canDelete are computed in updateProjectView and decide which menu entries are offered.
 */
package com.talnodex.work.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.comment.CommentBaseActivity;
import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.request.IdCommentApi;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.Project;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshable;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.ItemsInfoDialog;
import com.talnodex.widget.dialogupload.UploadDialog;
import com.talnodex.widget.dialogupload.model.UploadConfig;
import com.talnodex.widget.popMenu.AddSchedulePopup;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.mvp.view.impl.EditProjectActivity;
import com.talnodex.work.ui.contract.ProjectDetailView;
import com.talnodex.work.ui.entity.ProjectChangedEvent;
import com.talnodex.work.ui.fragment.MyProjectDetailFileFragmentNew;
import com.talnodex.work.ui.fragment.MyProjectDetailMoreBasicFragment;
import com.talnodex.work.ui.presenter.ProjectDetailPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ButterKnife-bound views are null until initViews runs, and initViews only runs after a
 * project has been delivered, so view code that runs earlier must check for null.
 */
@AuthorityRule("M_PROJECT")
public class ProjectInfoDetailActivity extends CommentBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ProjectDetailView {
    /**
     * Tag used only by the debug logs written from the popup menu clicks.
     */
    private static final String logTag = ProjectInfoDetailActivity.class.getSimpleName();
    /**
     * Set in updateProjectView from the F_PROJECT UPDATE and DELETE checks made against the
     * project manager's department and code. Both stay false until then, so a menu built before
     * that point offers no update or delete entries.
     */
    public boolean canUpdate;
    public boolean canDelete;
    @BindView(R.id.fl_bottom)
    public FrameLayout bottomLayout;
    /**
     * Set to true in showError when WorkUtils.isServerAvailable("M_PROJECT_DETAIL") returns true.
     * Once it is true, the top-right button opens the server state dialog instead of the more
     * menu.
     */
    public boolean groupChatLoaded;
    /**
     * Sets isFromChat so updateProjectView hides the group chat button, and passes the id under
     * PARAM_PROJECTID so onCreate loads by id instead of reading a serialized project.
     */
    public static void start(Activity ctx, long projectId) {
        Intent intent = new Intent();
        intent.putExtra("isFromChat", true);
        intent.putExtra("PARAM_PROJECTID", projectId);
        intent.setClass(ctx, ProjectInfoDetailActivity.class);
        ctx.startActivity(intent);
    }

    @BindView(R.id.contact_name)
    public TextView contact_name;
    /**
     * Starts as the serialized extra, which is null when the screen is opened through start. Each
     * result delivered to showProject replaces it.
     */
    private Project project;
    /**
     * Holds -1 when the extra is absent; onCreate then falls back to the serialized project's id.
     */
    private long projectId;

    private MyProjectDetailMoreBasicFragment basicFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the authority check fails, nothing below runs and no views are set up.
        if (checkAuthority()) {
            // The colors are read before any view exists because the header offset listener added
            // in initViews switches between them.
            whiteColor = ContextCompat.getColor(this, R.color.white);
            grayColor = ContextCompat.getColor(this, R.color.gray_normal);
            setContentView(getLayoutId());
            // The logic manager is handed uiHandler, so the results of every create, dissolve,
            // archive, recover, revoke and quit call arrive later in handleMessage.
            projectPresenter = new ProjectLogicManager(uiHandler);
            detailPresenter = new ProjectDetailPresenter(this);
            Intent intent = getIntent();
            project = (Project) intent.getSerializableExtra("myproject_intent_project");
            projectId = intent.getLongExtra("PARAM_PROJECTID", -1);
            // 确认是否从聊天详情点击打开项目详情
            fromChat = intent.getBooleanExtra("isFromChat", false);
            // A positive id from the Intent wins over the serialized project. For example,
            // start(ctx, 42) leads to loadProjectDetail(42, this, false). Passing false makes
            // showProject build the whole screen rather than only refresh it.
            if (projectId > 0) {
                detailPresenter.loadProjectDetail(projectId, this, false);
            } else {
                detailPresenter.loadProjectDetail(project.getProjectId(), this, false);
            }

        }
    }

    /**
     * Passes refreshOnly = true, so showProject only hands the new data to the basic fragment and
     * the pager is not rebuilt. Requires project to be non-null.
     */
    public void reloadProject() {
        detailPresenter.loadProjectDetail(project.getProjectId(), this, true);
    }

    /**
     * Every tab, the top bar texts and the three bottom buttons share the single dispatcher in
     * onClick.
     */
    private void bindTabClicks() {
        tab_info.setOnClickListener(this);
        tab_plan.setOnClickListener(this);
        tab_projectfiles.setOnClickListener(this);
        top_left_text.setOnClickListener(this);
        top_right_text.setOnClickListener(this);
        tv_file.setOnClickListener(this);
        tv_work.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
    }

    /**
     * The page order (info, schedule, files) must match the indexes used by selectTab, by the tab
     * branches in onClick and by onPageSelected.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Binds the views and creates the three page fragments from the current project. It is reached
     * from showProject on a full load, or from showError when no fragment exists yet.
     */
    public void initViews() {
        ButterKnife.bind(this);

        basicFragment = MyProjectDetailMoreBasicFragment.newInstance(project);
        fragments.add(basicFragment);
        // The schedule list is filtered by the project id given as a string, or by null when no
        // project is present.
        scheduleFragment = ScheduleListFragment.createForCustomer(project != null ? project.getProjectId() + "" : null);
        fragments.add(scheduleFragment);

        fileFragment = MyProjectDetailFileFragmentNew.newInstance(project);
        fragments.add(fileFragment);

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentListPagerAdapter mPagerAdapter = new FragmentListPagerAdapter(mFragmentManager, fragments);
        mViewPager.setScanScroll(true);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // A limit of 2 on three pages keeps every page alive, so switching tabs never recreates a
        // fragment or loses its state.
        mViewPager.setOffscreenPageLimit(2);

        // The info tab is highlighted directly, so the highlight matches page 0 without waiting
        // for a page-change callback.
        selectTab(0);
        mViewPager.setCurrentItem(0, false);
        bindTabClicks();

        //top view
        backDrawable = getResources().getDrawable(R.drawable.title_back);
        // Two arrow variants: the white one is shown over the expanded header and the normal one
        // once the header has collapsed.
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        whiteBackDrawable = getResources().getDrawable(R.drawable.title_back_white);
        whiteBackDrawable.setBounds(0, 0, whiteBackDrawable.getMinimumWidth(), whiteBackDrawable.getMinimumHeight());

        topBackArrow = (ImageView) findViewById(R.id.top_left_back_arrow);
        topBackArrow.setOnClickListener(this);
        topTitleView = (TextView) findViewById(R.id.top_activity_name);

        topBarLayout = (RelativeLayout) findViewById(R.id.project_topbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.project_appbar);

        // Recolors the top bar as the header collapses, and lets the current page pull to refresh
        // only while the header is fully expanded, so the two gestures don't compete.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i runs from 0 when fully expanded down to minus the total scroll
                // range when fully collapsed.
                int height = appBarLayout.getTotalScrollRange();
                // The division is done in double, so a zero range gives NaN or Infinity instead of
                // throwing an exception.
                float scale = (float) (-i / (height * 1.0));
                // At full expansion the bar is transparent, the texts and arrow are white and the
                // title is hidden.
                if (i == 0) {
                    topBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    top_left_text.setTextColor(whiteColor);
                    topBackArrow.setImageDrawable(whiteBackDrawable);
                    top_right_text.setTextColor(whiteColor);
                    topTitleView.setTextColor(Color.WHITE);
                    topTitleView.setVisibility(View.GONE);
                    setFragmentScrollable(true);
                } else if (Math.abs(i) >= height) {
                    topBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    top_left_text.setTextColor(grayColor);
                    topBackArrow.setImageDrawable(backDrawable);
                    top_right_text.setTextColor(grayColor);
                    topTitleView.setTextColor(Color.BLACK);
                    if (project != null) {
                        topTitleView.setText(project.getProjectName());
                        topTitleView.setVisibility(View.VISIBLE);
                    }
                    setFragmentScrollable(false);
                } else {
                    // In between, only the background alpha changes; the text colors keep
                    // whichever end state was last applied. For example, a range of 300 with i =
                    // -150 gives scale 0.5 and alpha 127.
                    int alpha = (int) (scale * 255);
                    topBarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    setFragmentScrollable(false);
                }
            }
        });
        // Tapping the collapsed bar or the title expands the header again.
        topBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBarLayout.setExpanded(true);
            }
        });
        topTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBarLayout.setExpanded(true);
            }
        });
        // A project without a group id cannot open a group chat, so the chat button is hidden at
        // once.
        if (project != null && TextUtils.isEmpty(project.getGroupId())) {
            tv_chat.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contact_name.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        contact_name.setLayoutParams(params);
    }

    /**
     * Applies visibility and permission rules in sequence. Several of these checks set
     * top_right_text, and the last check that matches wins. For example, a member who has neither
     * update nor delete rights is hidden by the check at 268 and then shown again by the check at
     * 271, which gives them the quit-only member menu.
     */
    private void updateProjectView() {
        if (2 == project.getStatus()) {
            top_right_text.setVisibility(View.GONE);
            tv_chat.setVisibility(View.GONE);
        }

        contact_name.setText(project.getProjectName());
        // A creation time of 0 or less is treated as unknown, and the label is hidden.
        if (project.getCreatedOn() > 0) {
            tvCreateTime.setText(String.format(ResourceHelper.getString2(R.string.chuangjianyu_regex),
                    DateUtils2.formatDate(project.getCreatedOn())));
        } else {
            tvCreateTime.setVisibility(View.GONE);
        }

        // This may make the chat button and the bottom bar visible again; the authority and
        // group-map checks further down can hide the chat button afterwards.
        updateChatButton(project.getHavingCommunGroup() == 1);

        if (!WorkUtils.isCurrentEmpCode(project.getProjectManager()) && project.getStatus() == 2) {
            top_right_text.setVisibility(View.GONE);
        }
        // 项目已归档
        if (2 == project.getStatus()) {
            tv_work.setVisibility(View.GONE);
            tv_file.setVisibility(View.GONE);
        }
        if (!WorkUtils.isAuthorized("M_CHAT_CONTACT")) {
            tv_chat.setVisibility(View.GONE);
        }
        if (!VisitPermissions.canCreateSchedule()) {
            tv_work.setVisibility(View.GONE);
        }
        // Hides the bar when, at this point, all three bottom buttons are gone.
        updateBottomLayout();
        String projectManager = project.getProjectManager();
        // The manager is looked up by user code. If no employee is found, null department and code
        // values go to the permission checks and the more button is hidden.
        Employee projectEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, projectManager);
        String authNode = projectEmployee != null ? projectEmployee.getDeptCode() : null;
        String employeeCode = projectEmployee != null ? projectEmployee.getCode() : null;
        canUpdate = WorkUtils.checkAuthorityWithOwner("F_PROJECT", "UPDATE", authNode, employeeCode);
        canDelete = WorkUtils.checkAuthorityWithOwner("F_PROJECT", "DELETE", authNode, employeeCode);
        if (projectEmployee != null && WorkUtils.canAccessEmployeeData("F_PROJECT", projectEmployee)) {
            top_right_text.setVisibility(View.VISIBLE);
        } else {
            top_right_text.setVisibility(View.GONE);
        }
        if (project.isNotOperation()) {
            top_right_text.setVisibility(View.GONE);
        }
        if (!canUpdate && !canDelete) {
            top_right_text.setVisibility(View.GONE);
        }
        if (isProjectMember() && !canUpdate) {
            top_right_text.setVisibility(View.VISIBLE);
        }
        // When the screen was opened from a chat, or the project's group is not in the
        // application's group map, the chat button is hidden.
        if (fromChat || !SOSApplication.getInstance().getGroupMap().containsKey(project.getGroupId())) {
            tv_chat.setVisibility(View.GONE);
        }
    }

    /**
     * Only the page currently shown is affected, and only when it implements SwipeRefreshable. The
     * checks skip the call when the pager is not bound yet or the index is past the list.
     */
    private void setFragmentScrollable(boolean flag) {
        if (mViewPager != null) {
            int index = mViewPager.getCurrentItem();
            if (fragments.size() > index) {
                Fragment fragment = fragments.get(mViewPager.getCurrentItem());
                if (fragment instanceof SwipeRefreshable) {
                    SwipeRefreshable swipeRefresh = (SwipeRefreshable) fragment;
                    swipeRefresh.setPullEnabledState(flag);
                }
            }
        }
    }

    /**
     * This method only ever hides the bar; updateChatButton is what makes it visible again.
     */
    public void updateBottomLayout() {
        if (tv_work.getVisibility() == View.GONE && tv_file.getVisibility() == View.GONE && tv_chat.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public int getLayoutId() {
        return R.layout.project_detail_activity;
    }

    private boolean fromChat;

    /**
     * Single dispatcher for the tabs, the top bar, the bottom buttons and the popup-menu entries,
     * keyed by view id.
     */
    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.tv_info) {
            selectTab(0);
            mViewPager.setCurrentItem(0, false);

        } else if (id == R.id.tv_plan) {
            selectTab(1);
            mViewPager.setCurrentItem(1, false);

        } else if (id == R.id.tv_projectfiles) {
            selectTab(2);
            mViewPager.setCurrentItem(2, false);

        } else if (id == R.id.top_left_text || id == R.id.top_left_back_arrow) {
            finish();

        } else if (id == R.id.top_right_text) {
            if (project != null) {
                // Once groupChatLoaded has been set by showError, the server state dialog replaces
                // the more menu.
                if (this.groupChatLoaded) {
                    WorkUtils.showServerStateDialog(this);
                } else {
                    showMoreMenu();
                }
            }

        } else if (id == R.id.tv_file) {
            if (project != null) {
                UploadDialog dialog = new UploadDialog(this, new UploadConfig(new ArrayList<>(), 9, 100));
                dialog.show(this);
            }

        } else if (id == R.id.tv_work) {
            if (project != null) {
                // The popup is created on first use and reused; every field is reset before each
                // show so values from an earlier show don't carry over.
                if (popMenu == null) {
                    popMenu = new AddSchedulePopup(this, false);
                }
                popMenu.setDesc(null);
                // For a project with status 2 the popup gets an empty code and an empty name, so
                // the new schedule is not tied to the project.
                popMenu.setProCode(project.getStatus() == 2 ? "" : project.getProjectId() + "");
                popMenu.setProName(project.getStatus() == 2 ? "" : project.getProjectName());
                popMenu.setExecs((ArrayList) null);
                popMenu.setProjectEmployeeList(project.getEmployeeList());
                popMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popMenu.showAtLocation(arg0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        } else if (id == R.id.tv_chat) {
            if (project != null) {
                openGroupChat();
            }

        } else if (id == R.id.pop_disband_chat_group) {
            if (project.getHavingCommunGroup() == 0) {
                showLoading(ResourceHelper.getString2(R.string.zhengzaichuangjianxiangmugoutongqun_));
                projectPresenter.createGroup(project);
            } else {
                showLoading(ResourceHelper.getString2(R.string.zhengzaijiesanxiangmugoutongqun_));
                projectPresenter.dissolveGroup(project);
            }

        } else if (id == R.id.pop_archive_project) {
            Logs.debug(logTag, "pop_archive_project is click!");
            // A project that is already archived is refused with a toast; any other project is
            // archived only after the user confirms.
            if (project != null && project.getStatus() == 2) {
                ToastUtil.showToast(this, ResourceHelper.getString2(R.string.cixiangmuyiguidang_bunengzai));
            } else {
                DialogManager.getInstance(ProjectInfoDetailActivity.this).showAlertWithButtons(getResources().getString(R.string.project_archive), getResources().getString(R.string.project_archive_msg),
                        getResources().getString(R.string.common_confirm), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                showLoading(ResourceHelper.getString2(R.string.zhengzaiguidangxiangmu));
                                projectPresenter.archiveProject(project);
                            }
                        }, getResources().getString(R.string.temporary_not), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {

                            }
                        });
            }

        } else if (id == R.id.pop_revoke_project) {
            // After confirmation, this sends the same revokeProject request that
            // confirmDeleteProject sends.
            DialogManager.getInstance(ProjectInfoDetailActivity.this).showAlertWithButtons(getResources().getString(R.string.project_revoke), getResources().getString(R.string.project_revoke_msg),
                    getResources().getString(R.string.common_confirm), new DialogManager.DialogButtonListener() {
                        @Override
                        public void onDialogBottomButtonClick() {
                            showLoading(ResourceHelper.getString2(R.string.zhengzaishanchuxiangmu));
                            projectPresenter.revokeProject(project);
                        }
                    }, getResources().getString(R.string.temporary_not), new DialogManager.DialogButtonListener() {
                        @Override
                        public void onDialogBottomButtonClick() {

                        }
                    });
        } else if (id == R.id.pop_quite_project) {
            // Quitting is carried out through the presenter's deleteProject call once the user
            // confirms.
            DialogManager.getInstance(ProjectInfoDetailActivity.this).showAlertWithButtons(getResources().getString(R.string.project_quit), getResources().getString(R.string.project_quit_msg),
                    getResources().getString(R.string.common_confirm), new DialogManager.DialogButtonListener() {
                        @Override
                        public void onDialogBottomButtonClick() {
                            showLoading(ResourceHelper.getString2(R.string.zhengzaituichuxiangmu___));
                            projectPresenter.deleteProject(project);
                        }
                    }, getResources().getString(R.string.temporary_not), new DialogManager.DialogButtonListener() {
                        @Override
                        public void onDialogBottomButtonClick() {
                        }
                    });
        } else if (id == R.id.pop_cancel) {
            Logs.debug(logTag, "pop_cancel is click!");
        }
    }

    /**
     * Does nothing when the project has no group id.
     */
    private void openGroupChat() {
        if (!TextUtils.isEmpty(project.getGroupId())) {
            ChatNavigator.startGroupChat(this, project.getGroupId());
        }
    }

    private boolean isProjectManager() {
        // Compares the signed-in user's employee code with the project's manager code.
        return UserInfo.getUserInfo().getEmpCode().equals(project.getProjectManager());
    }

    private boolean isProjectMember() {
        // Matches whole comma-separated entries without trimming them. "A1,B2" contains "B2" but
        // not "B", and in "A1, B2" the entry " B2" does not match "B2".
        return Arrays.asList(project.getEmployeeList().split(",")).contains(UserInfo.getUserInfo().getEmpCode());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        BaseFragment fragment = (BaseFragment) fragments.get(position);
        fragment.recordFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Clears all three tabs and then highlights one; a number outside 0..2 leaves no tab
     * highlighted.
     */
    private void selectTab(int num) {
        tab_info.setSelected(false);
        tab_plan.setSelected(false);
        tab_projectfiles.setSelected(false);

        switch (num) {
            case 0:
                tab_info.setSelected(true);
                break;
            case 1:
                tab_plan.setSelected(true);
                break;
            case 2:
                tab_projectfiles.setSelected(true);
                break;
        }
    }

    /**
     * Found with findViewById in initViews rather than bound by ButterKnife.
     */
    private RelativeLayout topBarLayout;
    private TextView topTitleView;
    private ImageView topBackArrow;
    private AppBarLayout appBarLayout;

    @BindView(R.id.viewpager)
    IndexViewPager mViewPager;
    @BindView(R.id.tv_info)
    TextView tab_info;

    @BindView(R.id.tv_plan)
    TextView tab_plan;

    @BindView(R.id.tv_projectfiles)
    TextView tab_projectfiles;

    @BindView(R.id.top_left_text)
    TextView top_left_text;

    @BindView(R.id.top_right_text)
    public TextView top_right_text;

    @BindView(R.id.tv_create_time)
    public TextView tvCreateTime;

    @BindView(R.id.tv_file)
    public TextView tv_file;
    @BindView(R.id.tv_work)
    public TextView tv_work;
    @BindView(R.id.tv_chat)
    public TextView tv_chat;

    private Drawable backDrawable;
    private Drawable whiteBackDrawable;
    private int whiteColor;
    private int grayColor;

    /**
     * Its results come back as Message objects through uiHandler and are handled in handleMessage.
     */
    private ProjectLogicManager projectPresenter;
    private ScheduleListFragment scheduleFragment;
    private MyProjectDetailFileFragmentNew fileFragment;
    private AddSchedulePopup popMenu;

    /**
     * Forwards every activity result to all three fragments, so that results of requests started
     * here (edit 1080, member picker 200) reach them too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (basicFragment != null) {
            /**
             * 强制执行一次EventBus
             */
            EventBus.getDefault().post(new Project());
            basicFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (scheduleFragment != null) {
            scheduleFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (fileFragment != null) {
            fileFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        dismissLoading();
        switch (msg.what) {
            case 2:
                showConfirmDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.wangluoweilianjie_qingjianchawang),
                        ResourceHelper.getString2(R.string.queding),
                        false);
                break;
            case 7:
            case 10:
            case 16:
            case 62:
            case 82:
            case 92:
            case 102:
            case 402:
                // This group clears the basic fragment's pending newContent and shows an alert
                // that does not finish the screen; it assumes basicFragment has already been
                // created.
                basicFragment.newContent = "";
                showConfirmDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.caozuochaoshi_qingshaohouzhongshi),
                        ResourceHelper.getString2(R.string.queding),
                        false);
                break;
            case 8:
                // The only branch that finishes at once: it notifies Project subscribers, sets
                // result code 1 and closes the screen without an alert.
                EventBus.getDefault().post(new Project());
                setResult(1);
                finish();
                break;
            case 9:
                // Notifies subscribers, then shows an alert whose button finishes the screen.
                EventBus.getDefault().post(new Project());
                showConfirmDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.guidangchenggong),
                        ResourceHelper.getString2(R.string.queding),
                        true);
                break;
            case 15:
                showConfirmDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.jiesanchenggong),
                        ResourceHelper.getString2(R.string.queding),
                        false);
                break;
            // Shows an alert, posts a ProjectChangedEvent with key 2 and reloads the project into
            // the basic fragment.
            case 19: {
                showConfirmDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.caozuochenggong),
                        ResourceHelper.getString2(R.string.queding),
                        false);
                ProjectChangedEvent event = new ProjectChangedEvent();
                event.setKey(2);
                EventBus.getDefault().post(event);
                reloadProject();
                break;
            }
            case 90:
                EventBus.getDefault().post(new Project());
                showConfirmDialogWithCode(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.caozuochenggong),
                        ResourceHelper.getString2(R.string.queding),
                        true, 90);
                break;
            case 91:
                showConfirmDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.tuichuxiangmushibai),
                        ResourceHelper.getString2(R.string.queding),
                        false);
                break;
            case 100:
                // Clears the local group flag so later menus offer the create entry again, and
                // hides the chat button.
                project.setHavingCommunGroup(0);
                updateChatButton(false);
                showConfirmDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.jiesanxiangmugoutongqunchenggong),
                        ResourceHelper.getString2(R.string.queding),
                        false);
                break;
            case 101:
                showConfirmDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.jiesanxiangmugoutongqunshibai),
                        ResourceHelper.getString2(R.string.queding),
                        false);
                break;
            case 400: {
                // msg.obj must be the new group id as a String. It is stored on the project so
                // openGroupChat can use it before the reload finishes.
                project.setHavingCommunGroup(1);
                String groupId = (String) msg.obj;
                project.setGroupId(groupId);
                updateChatButton(true);
                showConfirmDialog(
                        ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.chuangjianxiangmugoutongqunchenggong),
                        ResourceHelper.getString2(R.string.queding),
                        false);
                reloadProject();
                break;
            }
            case 401:
                showConfirmDialog(ResourceHelper.getString2(R.string.tishi),
                        ResourceHelper.getString2(R.string.chuangjianxiangmugoutongqunshibai),
                        ResourceHelper.getString2(R.string.queding),
                        false);
                break;
            default:
                break;
        }
    }

    /**
     * Showing the button needs both the enabled flag and the M_CHAT_CONTACT authority. Disabling
     * it hides only the chat button and leaves the bar as it is.
     */
    private void updateChatButton(boolean chatEnabled) {
        if( chatEnabled && WorkUtils.isAuthorized( "M_CHAT_CONTACT" ) ) {
            bottomLayout.setVisibility( View.VISIBLE );
            tv_chat.setVisibility( View.VISIBLE );
        }else {
            tv_chat.setVisibility( View.GONE );
        }
    }

    /**
     * When this activity is hosted inside a parent activity, the dialog is attached through the
     * parent. The progress can be cancelled and has no cancel listener.
     */
    public void showLoading(String message) {
        Activity ctx = this;
        if (getParent() != null) {
            ctx = getParent();
        }
        DialogManager.getInstance(ctx).showCancelableProgress(ResourceHelper.getString2(R.string.qingshaohou___),
                message,
                null);
        DialogManager.getInstance(ctx).setDialogCancelable(true);
    }

    /**
     * Looks up the same host activity as showLoading and dismisses only when a progress dialog is
     * showing.
     */
    public void dismissLoading() {
        Activity ctx = this;
        if (isLoading()) {
            if (getParent() != null) {
                ctx = getParent();
            }
            DialogManager.getInstance(ctx).dismissProgressDialog();
        }
    }

    public boolean isLoading() {
        Activity ctx = this;
        if (getParent() != null) {
            ctx = getParent();
        }
        return DialogManager.getInstance(ctx).isProgressShowing();
    }

    /**
     * The button finishes the activity only when finishFlag is true; otherwise it just closes the
     * alert.
     */
    public void showConfirmDialog(String title, String content, String buttonString, final boolean finishFlag) {
        DialogManager.getInstance(this).showAlert(title,
                content,
                buttonString,
                new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                        if (finishFlag) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Behaves like showConfirmDialog; the button closes the screen only when finishFlag is true.
     */
    public void showConfirmDialogWithCode(String title, String content, String buttonString, final boolean finishFlag, int code) {
        DialogManager.getInstance(this).showAlert(title,
                content,
                buttonString,
                new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                        if (finishFlag) {
                            finish();
                        }
                    }
                });
    }


    @Override
    public ScrollView getScrollView() {
        return null;
    }

    /**
     * Returns the basic fragment's scroll view, or null before the fragments exist.
     */
    @Override
    public NestedScrollView getNestedScrollView() {
        return basicFragment != null ? basicFragment.getScrollView() : null;
    }

    @Override
    public CommentApi getCommentApi() {
        return new IdCommentApi(String.valueOf(project.getProjectId()));
    }

    /**
     * Each menu is kept so that opening it again first dismisses the earlier instance.
     */
    private ItemsInfoDialog noArchiveDialog;
    private ItemsInfoDialog archivedDialog;
    private ItemsInfoDialog memberDialog;

    /**
     * The listener dispatches on the label text, not the position, so entries can be added or
     * reordered as long as the label strings here and in noArchiveMenuListener stay identical. For
     * example, a manager with update and delete rights and chat authority, on a project that has a
     * group, gets six entries: dissolve group, transfer, archive, edit, delete and cancel.
     */
    private void showNoArchiveMenu() {
        if (noArchiveDialog != null) {
            noArchiveDialog.dismiss();
            noArchiveDialog = null;
        }

        ArrayList<String> items = new ArrayList<>();
        if (canUpdate) {
            if (WorkUtils.isAuthorized("M_CHAT_CONTACT")) {
                if (project.getHavingCommunGroup() == 1) {
                    items.add("解散项目沟通群");
                } else {
                    items.add("创建项目沟通群");
                }
            }

            if (isProjectManager()) {
                items.add("移交项目负责人");
            }

            items.add("归档项目");
            items.add("编辑项目");

            // Quit is offered only to a member who is not the manager.
            if (!isProjectManager() && isProjectMember() && canUpdate) {
                items.add("退出项目");
            }
        }
        if (canDelete) {
            items.add("删除项目");
        }
        items.add("取消");

        noArchiveDialog = ItemsInfoDialog.newInstance(items);
        noArchiveDialog.setListener(noArchiveMenuListener);
        FragmentManager fm = getSupportFragmentManager();
        noArchiveDialog.show(fm, "projectManagerNoArchiveDialog");
    }

    private void showArchivedMenu() {
        if (archivedDialog != null) {
            archivedDialog.dismiss();
            archivedDialog = null;
        }

        ArrayList<String> items = new ArrayList<>();
        // Unlike the unarchived menu, the group entry here needs only the chat authority, not
        // canUpdate.
        if (WorkUtils.isAuthorized("M_CHAT_CONTACT")) {
            if (project.getHavingCommunGroup() == 1) {
                items.add("解散项目沟通群");
            } else {
                items.add("创建项目沟通群");
            }
        }

        if (canUpdate) {
            items.add("恢复项目");
        }

        if (canDelete) {
            items.add("删除项目");
        }

        items.add("取消");

        archivedDialog = ItemsInfoDialog.newInstance(items);
        archivedDialog.setListener(archivedMenuListener);
        FragmentManager fm = getSupportFragmentManager();
        archivedDialog.show(fm, "projectManagerArchivedDialog");
    }

    /**
     * Holds quit at index 0 and cancel at index 1; memberMenuListener relies on quit being first.
     */
    private void showMemberMenu() {
        if (memberDialog != null) {
            memberDialog.dismiss();
            memberDialog = null;
        }

        ArrayList<String> items = new ArrayList<>();
        items.add("退出项目");

        items.add("取消");

        memberDialog = ItemsInfoDialog.newInstance(items);
        memberDialog.setListener(memberMenuListener);
        FragmentManager fm = getSupportFragmentManager();
        memberDialog.show(fm, "projectMemberNoArchiveDialog");
    }

    /**
     * Reads the label from the dialog's own item list at the clicked position and calls the helper
     * for that label.
     */
    private ItemsInfoDialog.ItemClickListener noArchiveMenuListener = new ItemsInfoDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if ("解散项目沟通群".equals(noArchiveDialog.items.get(position)) || "创建项目沟通群".equals(noArchiveDialog.items.get(position))) {
                toggleGroupChat();
            } else if ("移交项目负责人".equals(noArchiveDialog.items.get(position))) {
                transferManager();
            } else if ("归档项目".equals(noArchiveDialog.items.get(position))) {
                showLoading(ResourceHelper.getString2(R.string.zhengzaiguidangxiangmu));
                projectPresenter.archiveProject(project);
            } else if ("编辑项目".equals(noArchiveDialog.items.get(position))) {
                openEditProject();
            } else if ("退出项目".equals(noArchiveDialog.items.get(position))) {
                confirmQuitProject();
            } else if ("删除项目".equals(noArchiveDialog.items.get(position))) {
                confirmDeleteProject();
            } else if ("取消".equals(noArchiveDialog.items.get(position))) {

            }
        }
    };

    private ItemsInfoDialog.ItemClickListener archivedMenuListener = new ItemsInfoDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if ("解散项目沟通群".equals(archivedDialog.items.get(position)) || "创建项目沟通群".equals(archivedDialog.items.get(position))) {
                toggleGroupChat();
            } else if ("恢复项目".equals(archivedDialog.items.get(position))) {
                confirmRecoverProject();
            } else if ("删除项目".equals(archivedDialog.items.get(position))) {
                confirmDeleteProject();
            } else if ("取消".equals(archivedDialog.items.get(position))) {

            }
        }
    };

    private ItemsInfoDialog.ItemClickListener memberMenuListener = new ItemsInfoDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Only index 0, the quit entry, does anything; cancel just closes.
            if (position == 0) {
                confirmQuitProject();
            }
        }
    };

    /**
     * For status 1: the manager, or a member with update rights, gets the full menu; a member
     * without update rights gets the quit menu; a non-member with update rights gets the full
     * menu; anyone else gets no menu. Status 2 always opens the archived menu, and any other
     * status opens nothing.
     */
    private void showMoreMenu() {
        if (project.getStatus() == 1) {
            if (isProjectManager()) {
                showNoArchiveMenu();
            } else if (!isProjectManager() && isProjectMember() && canUpdate) {
                showNoArchiveMenu();
            } else if (isProjectMember()) {
                showMemberMenu();
            } else if (canUpdate) {
                showNoArchiveMenu();
            }
        } else if (project.getStatus() == 2) {
            showArchivedMenu();
        }
    }

    /**
     * The current havingCommunGroup flag decides the direction: 0 creates the group and any other
     * value dissolves it. handleMessage flips the flag after a successful reply.
     */
    private void toggleGroupChat() {
        if (project.getHavingCommunGroup() == 0) {
            showLoading(ResourceHelper.getString2(R.string.zhengzaichuangjianxiangmugoutongqun_));
            projectPresenter.createGroup(project);
        } else {
            showLoading(ResourceHelper.getString2(R.string.zhengzaijiesanxiangmugoutongqun_));
            projectPresenter.dissolveGroup(project);
        }
    }

    /**
     * Uses the revoke title, message and request, so delete and revoke lead to the same server
     * call.
     */
    private void confirmDeleteProject() {
        DialogManager.getInstance(ProjectInfoDetailActivity.this).showAlertWithButtons(getResources().getString(R.string.project_revoke),
                getResources().getString(R.string.project_revoke_msg),
                getResources().getString(R.string.common_confirm),
                new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                        showLoading(ResourceHelper.getString2(R.string.zhengzaishanchuxiangmu));
                        projectPresenter.revokeProject(project);
                    }
                },
                getResources().getString(R.string.temporary_not),
                new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                    }
                });
    }

    /**
     * After confirmation, recoverProject is sent; its reply arrives in handleMessage.
     */
    private void confirmRecoverProject() {
        DialogManager.getInstance(ProjectInfoDetailActivity.this).showAlertWithButtons(getResources().getString(R.string.project_recover),
                getResources().getString(R.string.project_recover_msg),
                getResources().getString(R.string.common_confirm),
                new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                        showLoading(ResourceHelper.getString2(R.string.zhengzaihuifuxiangmu));
                        projectPresenter.recoverProject(project);
                    }
                },
                getResources().getString(R.string.temporary_not),
                new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                    }
                });
    }

    /**
     * Quitting is sent as deleteProject once the user confirms.
     */
    private void confirmQuitProject() {
        DialogManager.getInstance(ProjectInfoDetailActivity.this).showAlertWithButtons(getResources().getString(R.string.project_quit),
                getResources().getString(R.string.project_quit_msg),
                getResources().getString(R.string.common_confirm),
                new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                        showLoading(ResourceHelper.getString2(R.string.zhengzaituichuxiangmu___));
                        projectPresenter.deleteProject(project);
                    }
                },
                getResources().getString(R.string.temporary_not),
                new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                    }
                });
    }

    /**
     * Request code 1080; the result reaches onActivityResult, which passes it on to the fragments.
     */
    private void openEditProject() {
        Intent intent = new Intent(ProjectInfoDetailActivity.this, EditProjectActivity.class);
        intent.putExtra("edited_project", project);
        startActivityForResult(intent, 1080);
    }

    private void transferManager() {
        openMemberPicker();
    }

    /**
     * Comma-separated uids of the project members, passed on to the picker.
     */
    private String memberUids = "";

    /**
     * Prefers the member list already held by the basic fragment and builds it from the project's
     * employee codes only when that list is empty. The picker allows a single choice and returns
     * its result with request code 200.
     */
    private void openMemberPicker() {
        memberUids = basicFragment.getMemberUids();
        if (TextUtils.isEmpty(memberUids)) {
            loadMemberUids();
        }
        Bundle bundle = DataPickerBuilder.create()
                .setTitle(ResourceHelper.getString2(R.string.xuanzeyuangong))
                .setMultiple(false)
                .setStyle(0)
                .setBizCode(22)
                .build()
                .toBundle();
        bundle.putString("project_members", memberUids);
        DataPickerLauncher.launch(this, 200, bundle);
    }

    /**
     * Turns employee codes into uids, skipping codes that have no local employee, then drops the
     * trailing comma. For example, codes "E1,E2,E3" where E2 is not found give "u1,u3," and then
     * "u1,u3".
     */
    private void loadMemberUids() {
        String[] memberCodes = project.getEmployeeList().split(",");
        Employee employee;
        for (int i = 0; i < memberCodes.length; i++) {
            employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, memberCodes[i]);
            if (employee != null) {
                memberUids += employee.getUid() + ",";
            }
        }
        if (!TextUtils.isEmpty(memberUids)) {
            memberUids = memberUids.substring(0, memberUids.length() - 1);
        }
    }

    @Override
    public void showProject(final Project newProject, final boolean refreshOnly) {
        this.project = newProject;
        if (project != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!refreshOnly) {
                        initViews();
                        updateProjectView();
                    } else {
                        basicFragment.refreshProject(newProject);
                    }
                }
            });
        }
    }

    @Override
    public void showError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After a failed load, a project passed in the Intent is still displayed as long
                // as no views have been built yet.
                if (project != null && basicFragment == null) {
                    initViews();
                    updateProjectView();
                }
                if (WorkUtils.isServerAvailable("M_PROJECT_DETAIL")) {
                    groupChatLoaded = true;
                } else {
                    ToastUtils.showToast(ProjectInfoDetailActivity.this, error);
                }
            }
        });
    }

    /**
     * Created in onCreate; loadProjectDetail reports back through showProject or showError.
     */
    private ProjectDetailPresenter detailPresenter;
}
