/*
 * Shows the basic-information tab of a project detail screen: name, description, manager with
 * avatar and department, member grid, linked customer, a template-driven web page, comments and
 * the first history records. The project arrives as a serialized argument. onCreate reads it,
 * onCreateView inflates and looks up the views, onViewCreated binds the data, and
 * onActivityCreated builds the member grid, the ProjectLogicManager and the EventBus registration.
 * Edits open input or picker activities, and onActivityResult turns their results into
 * ProjectLogicManager calls behind a loading indicator. handleMessage2 dismisses that indicator
 * and, by message code, shows a dialog, restores the member snapshot or asks the host
 * ProjectInfoDetailActivity to reload. The host is cast to that activity throughout, so the
 * fragment only works inside it.
 */
package com.talnodex.work.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.adapter.MemberGridAdapter;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.comment.fragment.CommentFragment;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.Project;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.view.widget.ExpandGridView;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.h5.H5Callback;
import com.talnodex.plugin.h5.H5Helper;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.ui.activity.CommonVoiceAndTextInputActivity;
import com.talnodex.work.ui.activity.ProjectContactActivity;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;
import com.talnodex.work.ui.activity.ProjectRecordActivity;
import com.talnodex.work.ui.adapter.ProjectRecordAdapter;
import com.talnodex.work.ui.entity.ProjectChangedEvent;
import com.talnodex.work.ui.entity.ProjectRecord;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyProjectDetailMoreBasicFragment extends BaseFragment implements View.OnClickListener, MemberGridAdapter.OnMoreClickListener, H5Callback {
    /**
     * Built with this fragment as its H5Callback; onPageStarted and onPageFinished hand the web
     * page's loading state to it.
     */
    private H5Helper presenter;
    /**
     * Holds at most the first two history records; showHistoryLogs decides what it receives.
     */
    private ProjectRecordAdapter historyAdapter;
    private RecyclerView historyRecycler;
    /**
     * Visible only when the project has more than two history records; clicking it opens the full
     * list.
     */
    private View seeMoreView;

    /**
     * Read from the arguments in onCreate and replaced by refreshProject or a 1080 result. When it
     * is null, the degrade layout is shown and the view, grid and EventBus setup are skipped.
     */
    private Project project;
    private View memberLayout;
    private ExpandGridView memberGrid;

    private View descLine;
    private View associateLine;

    private RelativeLayout customerLayout;
    private RelativeLayout managerLayout;

    private TextView projectNameText;
    private ClickableLinksTextView descriptionText;
    private LinearLayout toTopLayout;
    private TextView executorText;
    private ImageView executorAvatar;
    private TextView executorDeptText;
    private TextView customerText;
    private TextView yilizhiHead;

    /**
     * Uids backing the member grid. parseMembers appends to it without clearing, while
     * parseEmployeeList and saveMembers clear it before refilling.
     */
    private List<String> memberUids = new ArrayList<>();

    /**
     * True only when the logged-in employee code equals the project's manager code, as computed in
     * parseMembers; it is passed to the grid adapter once, at creation.
     */
    private boolean isManager = false;
    /**
     * Comma-joined member uids with no trailing comma, such as "u1,u2". It is sent to both pickers
     * and rewritten by every member result before saveMembers runs.
     */
    private String memberUidString = "";
    /**
     * Snapshot of memberUidString taken just before a member change is submitted; message codes 71
     * and 72 restore it.
     */
    private String previousMembers = "";
    /**
     * Comma-joined employee codes sent to setEmployees, for example "c1,c2".
     */
    private String memberCodes = "";

    /**
     * Description text last submitted for saving; failure and timeout codes reset it to empty.
     */
    public String newContent = "";

    /**
     * Display name of the newly chosen manager, recorded when a manager change is requested with
     * request 200.
     */
    private String pendingManagerName = "";
    /**
     * Login id derived from the manager's user code; while it is empty, the manager row does not
     * open a contact card.
     */
    private String managerLoginId;
    /**
     * Uid of the manager found by user code; the member picker receives it as "chargePeopleUid".
     */
    private String chargeUid;

    private MemberGridAdapter memberAdapter;
    private ProjectLogicManager projectModel;
    /**
     * Set by updateExecutorIcon when the manager's code is not among the known employees; it also
     * stops the manager row from opening a contact card.
     */
    private boolean isExecutorLeft;

    private NestedScrollView scrollView;
    /**
     * Found by user code in bindProjectData. parseMembers reads its department and code for the
     * authority check, so that check uses whatever the most recent bindProjectData call stored.
     */
    private Employee managerEmployee;

    private LinearLayout webViewContainer;
    private WebViewFragment webViewFragment;
    /**
     * The view H5Helper gets through getLoadingView and uses while the web page loads.
     */
    private View h5LoadingView;

    /**
     * Stores the project under "project", the key onCreate reads back; creating the fragment
     * another way leaves getArguments null and onCreate fails.
     */
    public static MyProjectDetailMoreBasicFragment newInstance(Project project) {

        MyProjectDetailMoreBasicFragment fragment = new MyProjectDetailMoreBasicFragment();
        Bundle args = new Bundle();
        args.putSerializable("project", project);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        project = (Project) getArguments().getSerializable("project");
        presenter = new H5Helper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        // A null project gets the degrade layout with no views looked up, which is why
        // onViewCreated and onActivityCreated also check for null.
        if (project != null) {
            contentView = inflater.inflate(R.layout.projectdetail_basicinfo_fragment, null);
            ButterKnife.bind(contentView);
            initViews(contentView);
            setListeners();
        } else {
            contentView = inflater.inflate(R.layout.activity_degrade, null);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (project != null) {
            // Runs after onCreateView, so every view that initViews looked up exists by now.
            bindProjectData();
        }
    }

    /**
     * Shows the first two records and reveals "see more" only when there are more. For example, 5
     * records give subList(0, 2), so two rows and the link are shown; 2 records are shown whole
     * and the link is hidden. The history list must not be null, because size() is called on it.
     */
    private void showHistoryLogs() {
        List<ProjectRecord> projectRecords = project.getHistoryLogs();
        List<ProjectRecord> showData;
        if (projectRecords.size() > 2) {
            seeMoreView.setVisibility(View.VISIBLE);
            showData = projectRecords.subList(0, 2);
            historyAdapter.setNewData(showData);
        } else {
            historyAdapter.setNewData(projectRecords);
            seeMoreView.setVisibility(View.GONE);
        }

    }

    private void initViews(View contentView) {
        toTopLayout = (LinearLayout) contentView.findViewById(R.id.tv_totop);
        toTopLayout.setVisibility(View.GONE);

        memberLayout = contentView.findViewById(R.id.member_layout);

        memberGrid = (ExpandGridView) contentView.findViewById(R.id.gv_members);

        scrollView = (NestedScrollView) contentView.findViewById(R.id.scrollView);

        projectNameText = (TextView) contentView.findViewById(R.id.edit_project_name_content_tv);
        descriptionText = (ClickableLinksTextView) contentView.findViewById(R.id.edit_project_description_content_tv);
        executorText = (TextView) contentView.findViewById(R.id.edit_project_executor_tv);
        executorDeptText = (TextView) contentView.findViewById(R.id.edit_project_executor_depttv);
        customerText = (TextView) contentView.findViewById(R.id.associate_customer_tv);
        customerLayout = (RelativeLayout) contentView.findViewById(R.id.associate_customer_layout);
        managerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_project_manager);
        executorAvatar = (ImageView) contentView.findViewById(R.id.edit_project_executor_iv);

        // Sizes the manager avatar as a square of (screen width minus 105 dp) / 6 pixels, using
        // integer division. For a 1080 px screen where dp2px turns 105 dp into 315 px, that gives
        // (1080 - 315) / 6 = 127 px.
        int screenWidth = CommonUtils.getScreenSize(getActivity())[0];
        int avatarHeight = (screenWidth - CommonUtils.dp2px(getActivity(), 105)) / 6;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarHeight, avatarHeight);
        executorAvatar.setLayoutParams(layoutParams);

        final ServerUpdatingView serverUpdatingView = (ServerUpdatingView) contentView.findViewById(R.id.no_service_view);
        // When isServerAvailable returns true for "M_PROJECT_DETAIL", this view replaces the whole
        // scroll view, with its refresh turned off.
        serverUpdatingView.setRefreshEnable(false);
        if (WorkUtils.isServerAvailable("M_PROJECT_DETAIL")) {
            serverUpdatingView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        h5LoadingView = contentView.findViewById(R.id.h5_loading);

        webViewContainer = (LinearLayout) contentView.findViewById(R.id.webViewContainer);
        descLine = contentView.findViewById(R.id.desc_line);
        associateLine = contentView.findViewById(R.id.associate_line);


        yilizhiHead = (TextView) contentView.findViewById(R.id.iv_item_head_yilizhi);

        seeMoreView = contentView.findViewById(R.id.tv_see_more);
        historyRecycler = (RecyclerView) contentView.findViewById(R.id.recycler_view_history);
        // The history list gets a vertical LinearLayoutManager; without a layout manager,
        // RecyclerView shows no rows.
        historyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        historyAdapter = new ProjectRecordAdapter();
        historyRecycler.setAdapter(historyAdapter);

    }

    /**
     * Fills every section from the current project. It runs once from onViewCreated and again from
     * each refreshProject, so the helpers it calls are written to tolerate repeated calls.
     */
    private void bindProjectData() {
        projectNameText.setText(project.getProjectName());
        descriptionText.setLinkText(project.getProjectDesc(), 15, true);

        String managerCode = project.getProjectManager();
        managerEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, managerCode);
        // If no employee matches the manager code, the manager texts keep their earlier values and
        // chargeUid is not updated. The department line reads "dept|title", such as "Sales|Lead",
        // or just the department when the title is empty.
        if (managerEmployee != null) {
            chargeUid = managerEmployee.getUid();
            executorText.setText(managerEmployee.getName());
            String deptName = managerEmployee.getDeptName();
            String title = managerEmployee.getTitle();
            if (TextUtils.isEmpty(title))
                executorDeptText.setText(deptName);
            else
                executorDeptText.setText(deptName + "|" + title);
        }
        // For anyone other than the project manager, the compound drawables on the name and
        // manager texts are removed.
        if (!isProjectManager()) {
            projectNameText.setCompoundDrawables(null, null, null, null);
            executorText.setCompoundDrawables(null, null, null, null);
        }

        // A second lookup, this time by login id, chooses the avatar. A deleted employee shows the
        // R.drawable.yilizhi image; otherwise the portrait path is resolved to a server URL. Both
        // cases use a chat head icon as the fallback.
        managerLoginId = WorkUtils.getEmployeeUidByUserCode(project.getProjectManager());
        Employee managerEntity = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, managerLoginId);
        if (managerEntity != null) {
            if (managerEntity.isDeleted()) {
                ImageLoader.with(this).load(R.drawable.yilizhi).useDefaults().fallback(ConversationUtils.getChatHeadIcon(managerLoginId)).into(executorAvatar);
            } else {
                String chargeManPortrait = ApiUrls.resolveServerUrl(managerEntity.getImage());
                ImageLoader.with(this).load(chargeManPortrait).useDefaults().fallback(ConversationUtils.getChatHeadIcon(managerLoginId)).into(executorAvatar);
            }
        }
        // The customer lookup starts asynchronously here, so its result may arrive after every
        // later step in this method.
        loadAssociatedCustomer();
        loadWebTemplate(String.valueOf(project.getProjectId()));
        initCommentFragment();
        updateExecutorIcon();
        showHistoryLogs();
    }

    /**
     * An employee missing by user code hides the avatar but keeps its space (INVISIBLE) and shows
     * the head text view in its place; otherwise the reverse.
     */
    private void updateExecutorIcon() {
        isExecutorLeft = !EmployeeManager.getInstance().hasEmployee(EmployeeField.USER_CODE, project.getProjectManager());
        if (isExecutorLeft) {
            executorAvatar.setVisibility(View.INVISIBLE);
            yilizhiHead.setVisibility(View.VISIBLE);
        } else {
            executorAvatar.setVisibility(View.VISIBLE);
            yilizhiHead.setVisibility(View.GONE);
        }
    }

    /**
     * Shows nothing extra when no project template exists. The first call adds a WebViewFragment
     * with the URL in its arguments, and later calls, as from refreshProject, reload the same
     * fragment. commitAllowingStateLoss lets the add go through even after the host's state has
     * been saved.
     */
    private void loadWebTemplate(String id) {
        TemplateEntity projectTemplate = TemplateManager.getInstance().getProjectTemplate();
        if (projectTemplate != null) {
            String templateId = projectTemplate.getTemplateId();
            String url = ApiUrls.getProjectViewPageUrl(templateId, id);
            if (webViewFragment == null) {
                webViewFragment = new WebViewFragment();
                webViewFragment.setPageListener(this);
                Bundle arg = new Bundle();
                arg.putString("url", url);
                webViewFragment.setArguments(arg);

                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.webViewContainer, webViewFragment)
                        .commitAllowingStateLoss();
            } else {
                webViewFragment.loadPage(url);
            }
            // Five seconds later, a divider is shown only if the web container has a height above
            // zero. The associate divider is used when the customer row is visible, otherwise the
            // description divider. The customer row's visibility is read only at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (customerLayout.getVisibility() == View.VISIBLE) {
                        associateLine.setVisibility(webViewContainer.getHeight() <= 0 ? View.GONE : View.VISIBLE);
                    } else {
                        descLine.setVisibility(webViewContainer.getHeight() <= 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }, 5 * 1000 /*ms*/);
        }
    }

    /**
     * 判断当前登录人是否是项目负责人
     */
    private boolean isProjectManager() {
        // Requires a logged-in user whose employee code is not null, since equals is called on it
        // directly.
        UserInfo userInfo = UserInfo.getUserInfo();
        return userInfo.getEmpCode().equals(project.getProjectManager());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (project != null) {
            // The members and isManager must be parsed before the adapter is built, because both
            // are passed to its constructor. A status of 2 is passed as the adapter's last flag.
            parseMembers();
            memberAdapter = new MemberGridAdapter(activity, memberUids, isManager, project.getStatus() == 2);
            memberAdapter.setListener(this);
            memberGrid.setAdapter(memberAdapter);
            projectModel = new ProjectLogicManager(messageHandler);
            // Registration happens only when a project exists; onDestroy always unregisters.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 解析项目组成员
     */
    private void parseMembers() {
        Project project1 = project;
        String employeesStr = project1.getEmployeeList();
        String[] employees = employeesStr.split(",");

        for (int i = 0; i < employees.length; i++) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, employees[i]);
            if (employee != null) {
                String empUid = employee.getUid();
                memberUids.add(empUid);
                memberUidString += empUid + ",";
            }
        }

        // Removes the trailing comma that the loop leaves after the last uid.
        if (!TextUtils.isEmpty(memberUidString)) {
            memberUidString = memberUidString.substring(0, memberUidString.length() - 1);
        }

        UserInfo mPersonInfo = UserInfo.getUserInfo();
        if (mPersonInfo != null) {
            boolean hasAuthority = false;
            // Authority comes from being the manager (which also sets isManager) or from the
            // user's IM login id being among the member uids.
            if (project1.getProjectManager().equals(mPersonInfo.getEmpCode())) {
                isManager = true;
                hasAuthority = true;
            } else {
                if (memberUids.contains(mPersonInfo.getImLoginId())) {
                    isManager = false;
                    hasAuthority = true;
                } else {
                    isManager = false;
                }
            }
            // Anyone else also needs the F_PROJECT UPDATE permission, checked against the
            // manager's department and code; without it, the host's chat view is hidden.
            if (!hasAuthority) {//除了项目组成员和项目负责人  还要看有无项目权限
                String managerDept = managerEmployee != null ? managerEmployee.getDeptCode() : null;
                String managerCode = managerEmployee != null ? managerEmployee.getCode() : null;
                if (!WorkUtils.checkAuthorityWithOwner("F_PROJECT", "UPDATE", managerDept, managerCode)) {
                    ((ProjectInfoDetailActivity) activity).tv_chat.setVisibility(View.GONE);
                }
            }

            if (managerEmployee == null)
            {

            }
        }
    }

    private void setListeners() {
        // The back-to-top button shows whenever the view is scrolled away from the top and hides
        // once scrollY returns to 0.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    toTopLayout.setVisibility(View.GONE);
                } else {
                    toTopLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        toTopLayout.setOnClickListener(this);
        customerLayout.setOnClickListener(this);
        customerText.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        seeMoreView.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_project_description_layout:
                Intent intent = new Intent();
                intent.setClass(activity, CommonVoiceAndTextInputActivity.class);
                intent.putExtra("original_content", descriptionText.getText().toString());
                intent.putExtra("activity_name", getString(R.string.project_description));
                intent.putExtra("hint_content", getString(R.string.please_input_project_description));
                intent.putExtra("left_top_title", getString(R.string.project_description));
                // Opens the editor read-only for non-managers or when status is 2; otherwise
                // "can_edit" is left out of the intent. Because this request and request 200 are
                // started on the host activity, their results reach this fragment only if the host
                // passes them on.
                if (!isProjectManager() || project.getStatus() == 2) {//如果不是当前登录者
                    intent.putExtra("can_edit", false);
                }
                activity.startActivityForResult(intent, 10000);
                break;
            case R.id.edit_project_executor_layout:
                if (isProjectManager()) {
                    // For the manager, status 2 shows a confirm dialog instead of the picker;
                    // nobody else gets any response.
                    if (project.getStatus() == 2) {
                        ((ProjectInfoDetailActivity) activity).showConfirmDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiangmuyiguidang_bunengbianji), ResourceHelper.getString2(R.string.queding), false);
                    } else {
                        openDataPicker();
                    }
                }
                break;
            case R.id.edit_project_name_layout:
                if (isProjectManager()) {
                    if (project.getStatus() == 2) {
                        ((ProjectInfoDetailActivity) activity).showConfirmDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiangmuyiguidang_bunengbianji), ResourceHelper.getString2(R.string.queding), false);
                    } else {
                        // The canEdit expression is always true here, because this branch already
                        // requires the manager and a status other than 2.
                        startEditActivity(projectNameText.getText().toString(), ResourceHelper.getString2(R.string.xiangmumingcheng), "", ResourceHelper.getString2(R.string.xiangmumingcheng), isProjectManager() && project.getStatus() != 2 ? true : false, 2048);
                    }
                }
                break;
            case R.id.associate_customer_tv:
            case R.id.associate_customer_layout:
                // The customer list field is passed as a single customer code; when it is empty,
                // nothing opens.
                if (!TextUtils.isEmpty(project.getCustomerList())) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), CustomerDetailActivity.class);
                    intent1.putExtra("code", project.getCustomerList());
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.rl_project_manager:
                // No contact card is opened when the manager's login id is empty or the manager
                // has left.
                if (TextUtils.isEmpty(managerLoginId) || isExecutorLeft) {
                    return;
                }
                Intent contactIntent = new Intent(getActivity(), ContactInfoActivity.class);
                contactIntent.putExtra("im_contact_id", managerLoginId);
                getActivity().startActivity(contactIntent);
                break;
            case R.id.tv_totop:
                scrollToTop();
                break;
            case R.id.tv_see_more:
                // Passes the full history list, not the two records shown here.
                ProjectRecordActivity.start(activity, project.getHistoryLogs());
                break;
            case R.id.member_layout:
                openMembersEditor();
                break;
            default:
                break;
        }
    }

    private void scrollToTop() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    private void openMembersEditor() {
        // Status 2 blocks member editing with a confirm dialog, both from the member row and from
        // the grid's more item.
        if (project != null && project.getStatus() == 2) {
            ((ProjectInfoDetailActivity) activity).showConfirmDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiangmuyiguidang_bunengbianji), ResourceHelper.getString2(R.string.queding), false);
        } else {
            openMemberPicker();
        }
    }

    private void startEditActivity(final String originalName, final String leftTopTitle, final String hintContent, final String activityName, boolean canEdit, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CommonVoiceAndTextInputActivity.class);
        intent.putExtra("original_content", originalName);
        intent.putExtra("activity_name", leftTopTitle);
        intent.putExtra("hint_content", hintContent);
        intent.putExtra("left_top_title", activityName);
        intent.putExtra("can_edit", canEdit);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started on the fragment itself, so the result comes back to this fragment's onActivityResult
     * as request 5, which reloads the project.
     */
    private void openMemberPicker() {
        Intent intent = new Intent();
        intent.setClass(activity, ProjectContactActivity.class);
        intent.putExtra("project", project);
        intent.putExtra("groupMembers", memberUidString);
        intent.putExtra("chargePeopleUid", chargeUid);
        startActivityForResult(intent, 5);
    }

    private void openDataPicker() {
        Bundle arg = DataPickerBuilder.create()
                .setTitle(ResourceHelper.getString2(R.string.xuanzeyuangong))
                .setStyle(0)
                .setBizCode(22)
                .build()
                .toBundle();
        // Passes the current member uids so the manager picker launched with request 200 can see
        // who is already in the project.
        arg.putString("project_members",memberUidString);
        DataPickerLauncher.launch(activity, 200, arg);
    }

    /**
     * Rebuilds memberUids and memberCodes from memberUidString, keeping only uids that resolve by
     * login id. For example, "u1,u2,ux" with ux unknown gives [u1, u2] and "c1,c2", while
     * memberUidString keeps ux. The split has length zero only when the string is nothing but
     * commas, and then memberUids is left as it was.
     */
    private void saveMembers() {
        String[] result = memberUidString.split("\\,");
        memberCodes = "";
        if (result.length != 0) {
            memberUids.clear();
        }

        for (String r : result) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, r);
            if (employee != null) {
                memberUids.add(r);
                memberCodes += employee.getCode() + ",";
            }
        }
        if (!TextUtils.isEmpty(memberCodes)) {
            memberCodes = memberCodes.endsWith(",") ? memberCodes.substring(0, memberCodes.length() - 1) : memberCodes;
        }
        // The indicator shown here stays up until handleMessage2 dismisses it.
        showLoading(ResourceHelper.getString2(R.string.zhengzaixiugaixiangmuchengyuan__));
        projectModel.setEmployees(project, memberCodes);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 replaces the member list outright with the returned uids, after saving the old
        // list as the snapshot.
        if (requestCode == 2) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("members"))) {
                previousMembers = memberUidString;
                memberUidString = data.getStringExtra("members");
                saveMembers();
            }
        } else if (requestCode == 3) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("members"))) {
                previousMembers = memberUidString;
                memberUidString = memberUidString + "," + data.getStringExtra("members");
                saveMembers();
            }
        } else if (requestCode == 4) {
            if (data != null) {
                String membersArr = data.getStringExtra("members");
                if (!TextUtils.isEmpty(membersArr)) {
                    previousMembers = memberUidString;
                    boolean isFirst = true;
                    StringBuilder stringBuilder = new StringBuilder();
                    String[] keep = memberUidString.split(",");
                    List<String> remove = Arrays.asList(membersArr.split(","));
                    for (String membarUid : keep) {
                        if (isFirst) {
                            if (!remove.contains(membarUid)) {
                                stringBuilder.append(membarUid);
                            }
                            isFirst = false;
                        } else {
                            if (!remove.contains(membarUid)) {
                                stringBuilder.append(",").append(membarUid);
                            }
                        }
                    }
                    memberUidString = stringBuilder.toString();
                    saveMembers();
                }
            }
        } else if (requestCode == 10000) {
            if (data != null) {
                newContent = data.getStringExtra("new_content");
                if (TextUtils.isEmpty(newContent)) {
                    ((ProjectInfoDetailActivity) activity).showConfirmDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiangmumiaoshubunengweikong_qing), ResourceHelper.getString2(R.string.queding), false);
                } else {
                    showLoading(ResourceHelper.getString2(R.string.zhengzaixiugaixiangmumiaoshu__));
                    projectModel.setDescription(project, newContent);
                }
            }
        } else if (requestCode == 200) {
            if (data != null) {
                // This local variable shadows the field of the same name, so the field keeps the
                // current manager's login id.
                String managerLoginId = data.getStringExtra("members");
                if (!TextUtils.isEmpty(managerLoginId)) {
                    String employeeCode = WorkUtils.getEmployeeCodeByLoginId(managerLoginId);
                    // Choosing the current manager again shows a dialog and sends no request.
                    if (project.getProjectManager().equals(employeeCode)) {  //负责人没变不修改
                        ((ProjectInfoDetailActivity) activity).showConfirmDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiangmufuzerenmeiyougaibian_), ResourceHelper.getString2(R.string.queding), false);
                    } else {
                        pendingManagerName = WorkUtils.getEmployeeNameByLoginId(managerLoginId);
                        showLoading(ResourceHelper.getString2(R.string.zhengzaixiugaixiangmufuzeren_));
                        projectModel.changeManager(project, employeeCode);
                    }
                }
            }
        } else if (requestCode == 2048) {//项目名称修改
            if (data != null) {
                String newName = data.getStringExtra("new_content");
                if (TextUtils.isEmpty(newName)) {
                    ((ProjectInfoDetailActivity) activity).showConfirmDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiangmumingchengbunengweikong_qing), ResourceHelper.getString2(R.string.queding), false);
                } else {
                    showLoading(ResourceHelper.getString2(R.string.zhengzaixiugaixiangmumingcheng__));
                    projectModel.renameProject(project, newName);
                }
            }
        } else if (requestCode == 1080 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                project = (Project) data.getSerializableExtra("changed_project");
                ((ProjectInfoDetailActivity) activity).reloadProject();
            }
        } else if (requestCode == 5 && data != null) {
            ((ProjectInfoDetailActivity) activity).reloadProject();
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        // Dismissed first, so every message ends any loading indicator whatever its code.
        dismissLoading();
        super.handleMessage2(msg);
        switch (msg.what) {
            case 2:
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.wangluoweilianjie_qingjianchawang), ResourceHelper.getString2(R.string.queding), false);
                break;
            case 7:
            case 10:
            case 16:
            case 62:
            case 82:
            case 92:
            case 102:
            case 402:
                // Each of these codes clears the pending description and shows the same dialog.
                newContent = "";
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.caozuochaoshi_qingshaohouzhongshi), ResourceHelper.getString2(R.string.queding), false);
                break;
            case 60:
                ((ProjectInfoDetailActivity) activity).showConfirmDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.caozuochenggong), ResourceHelper.getString2(R.string.queding), false);
                ((ProjectInfoDetailActivity) activity).canUpdate = (false);
                ProjectChangedEvent eventChanged = new ProjectChangedEvent();
                eventChanged.setKey(1);
                EventBus.getDefault().post(eventChanged);
                ((ProjectInfoDetailActivity) activity).reloadProject();
                break;
            case 61:
            case 301:
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiugaishibai), ResourceHelper.getString2(R.string.queding), false);
                break;
            case 70:
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.caozuochenggong), ResourceHelper.getString2(R.string.queding), false);
                ((ProjectInfoDetailActivity) activity).reloadProject();
                break;
            case 71:
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiugaishibai), ResourceHelper.getString2(R.string.queding), false);
                // Falls through: 72, the request failing, restores the snapshot without a dialog.
            case 72:
                // Restores the snapshot. For example, "u1,u2" gives memberUids [u1, u2], and an
                // empty snapshot leaves the list empty instead of holding a single "" entry.
                memberUidString = previousMembers;
                memberUids.clear();
                if (!TextUtils.isEmpty(previousMembers)) {
                    memberUids.addAll(Arrays.asList(previousMembers.split(",")));
                }
                memberAdapter.notifyDataSetChanged();
                break;
            case 80:
                ((ProjectInfoDetailActivity) activity).reloadProject();
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiangmumiaoshuxiugaichenggong), ResourceHelper.getString2(R.string.queding), false);
                break;
            case 81:
                newContent = "";
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiugaishibai), ResourceHelper.getString2(R.string.queding), false);
                break;
            case 300:
                ((ProjectInfoDetailActivity) activity).reloadProject();
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.caozuochenggong), ResourceHelper.getString2(R.string.queding), false);
                break;
            case 302:
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.caozuoshibai), ResourceHelper.getString2(R.string.queding), false);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards to the host's confirm dialog; the host must be a ProjectInfoDetailActivity.
     */
    private void showDialog(String tishi, String xiugaishibai, String queding, boolean b) {
        ((ProjectInfoDetailActivity) activity).showConfirmDialog(tishi, xiugaishibai, queding, b);
    }

    private void showLoading(String zhengzaixiugaixiangmufuzeren_) {
        ((ProjectInfoDetailActivity) activity).showLoading(zhengzaixiugaixiangmufuzeren_);
    }

    /**
     * Dismisses only when the host reports it is loading.
     */
    private void dismissLoading() {
        if (isActivityLocked()) {
            ((ProjectInfoDetailActivity) activity).dismissLoading();
        }
    }

    private boolean isActivityLocked() {
        return ((ProjectInfoDetailActivity) activity).isLoading();
    }

    /**
     * The members' uids, comma-separated, as the member grid was last filled.
     */
    public String getMemberUids() {
        return memberUidString;
    }

    /**
     * Lets the host reach the scroll view; it is null when the degrade layout was inflated.
     */
    public NestedScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Reuses a comment fragment already in the container and adds one only when it is not yet
     * attached, so repeated binds do not stack copies. A plain commit is used here, unlike the web
     * page transaction.
     */
    private void initCommentFragment() {
        CommentFragment fragment = (CommentFragment) this.getChildFragmentManager().findFragmentById(R.id.layout_comment);
        if (fragment == null) {
            fragment = CommentFragment.newInstance();
        }
        if (!fragment.isAdded()) {
            this.getChildFragmentManager().beginTransaction().add(R.id.layout_comment, fragment).commit();
        }
    }

    /**
     * Requires onActivityCreated to have run, because refreshMemberGrid uses memberAdapter.
     * parseMembers recomputes authority and isManager, then parseEmployeeList rebuilds the member
     * fields from scratch before the views are bound again.
     */
    public void refreshProject(Project project) {
        this.project = project;
        parseMembers();
        refreshMemberGrid();
        bindProjectData();
    }

    private void refreshMemberGrid() {
        // Hands the adapter the same list instance it just refilled, then redraws the grid.
        parseEmployeeList();
        memberAdapter.setUids(memberUids);
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * An empty customer code hides the row. Otherwise the detail loads on a pooled thread, and
     * each callback switches to the UI thread through the captured activity. Success with a detail
     * shows the name; a null detail changes nothing; failure hides the row.
     */
    private void loadAssociatedCustomer() {
        final String customerCode = project.getCustomerList();
        if (TextUtils.isEmpty(customerCode)) {
            customerLayout.setVisibility(View.GONE);
        } else {
            final Activity hostActivity = getActivity();
            if (hostActivity != null && project.getCustomerList() != null) {
                final CustomerRepository repository = new CustomerRepository();
                ThreadPools.getCachedExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        repository.loadCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
                            @Override
                            public void onSuccess(final CustomerDetail detail) {
                                if (detail != null) {
                                    hostActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            customerLayout.setVisibility(View.VISIBLE);
                                            customerText.setText(detail.getName());
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                hostActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        customerLayout.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Clears and rebuilds the uid fields from the project's codes, while memberCodes takes the raw
     * code string. For example, "E1,E9" with E9 unknown gives [u1] and "u1", with memberCodes
     * "E1,E9". Unlike parseMembers, it does not touch isManager or authority.
     */
    private void parseEmployeeList() {
        Project project1 = project;
        String employeesStr = project1.getEmployeeList();
        String[] employees = employeesStr.split(",");
        memberCodes = project.getEmployeeList();
        if (employees.length != 0) {
            memberUids.clear();
        }
        memberUidString = "";
        for (String em : employees) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, em);
            if (employee != null) {
                String empUid = employee.getUid();
                memberUids.add(empUid);
                memberUidString += empUid + ",";
            }
        }
        if (memberUidString.length() != 0) {
            memberUidString = memberUidString.substring(0, memberUidString.length() - 1);
        }
    }

    /**
     * Returns the same comma-joined uid string as getMemberUids and displays nothing.
     */
    public String showLoading2() {
        return memberUidString;
    }

    @Override
    public void onMoreClick() {
        // The grid's more item goes through the same status-2 check as the member row.
        openMembersEditor();
    }

    @Override
    public void onPageStarted() {
        presenter.showLoading();
    }

    @Override
    public void onPageFinished() {
        presenter.hideLoading();
    }

    @Override
    public View getLoadingView() {
        return h5LoadingView;
    }

    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void onLayoutChanged() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method's name. Keys 3 and 4 both
     * reload the host, and every other key, including the 1 this fragment posts, is ignored.
     */
    public void onEventMainThread(ProjectChangedEvent e) {
        if (e.getKey() == 3) {
            ((ProjectInfoDetailActivity) activity).reloadProject();
        } else if (e.getKey() == 4) {
            ((ProjectInfoDetailActivity) activity).reloadProject();
        }
    }
}
