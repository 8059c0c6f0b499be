/*
 * Shows one approval record and the actions the signed-in user may take on it. The record is
 * fetched by the intent's detailId and rendered as a page in a WebViewFragment, with a
 * CommentFragment added beneath it. ExamineDetailRequest hands the record to onDetailLoaded, whose
 * bindItem copies status, applicant code, next-flow code and page URLs into fields. showDetail
 * then loads the page, resolves the user's role and sets the action buttons to match. Every server
 * reply to agree, reject, transmit or revoke goes through handleActionResult, which repeats that
 * pipeline and pushes the updated item to TemplateManager.
 */
package com.talnodex.userdefined.approve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.comment.CommentBaseActivity;
import com.talnodex.comment.fragment.CommentFragment;
import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.request.DefaultCommentApi;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.approve.entity.ExamineDetailResultData;
import com.talnodex.net.approve.entity.ExamineDetailSingleData;
import com.talnodex.net.approve.entity.ExamineExtend;
import com.talnodex.net.approve.examine.ExamineDetailRequest;
import com.talnodex.net.approve.examine.ExamineFlowRequest;
import com.talnodex.net.approve.examine.RevokeExamineRequest;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.h5.H5Callback;
import com.talnodex.plugin.h5.H5Helper;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.print.PrintContentActivity;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.splash.SplashActivity;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.ActivityStack;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.dialog.ConfirmDialog2;
import com.talnodex.widget.dialog.InputDialog3;
import com.talnodex.work.common.WorkUtils;

import java.util.ArrayList;
import java.util.List;

@AuthorityRule("M_APPROVAL")
public class ApprovesDetailActivity extends CommentBaseActivity implements View.OnClickListener, H5Callback {
    /**
     * Parsed from the item's extend JSON in bindItem. It stays null when extend is absent or Gson
     * fails, and showMoreMenu reads its examine flow.
     */
    private ExamineExtend approveDetail = null;

    /**
     * nextFlowCode is the employee code of the next flow step and applicantCode is the item's
     * empCode. resolveRole compares both with the signed-in user, and applicantCode also stops a
     * transmit back to the applicant.
     */
    private String nextFlowCode, applicantCode;
    private TextView titleView;
    private ScrollView scrollView;
    private LinearLayout actionBar;
    private LinearLayout agreeButton, cancelButton, reapplyButton, transmitButton, rejectButton;
    /**
     * detailId comes from the intent, while formJson, status and printUrl are refreshed on every
     * bindItem. showMoreMenu opens nothing while formJson or printUrl is empty.
     */
    private String detailId, formJson, status,printUrl;
    private Activity activity;
    /**
     * Makes the intent's pending operate replay once, on the first updateButtons call, and not
     * again after later refreshes from handleActionResult.
     */
    private boolean peddingActionDone = false;
    /**
     * Holds the role from the last showDetail run. canDiscard reads it, so it is null until that
     * runnable has run.
     */
    private ApproveRole role;
    private TemplateItem approveItem;
    /**
     * Taken from intent extra "pending_operate"; "agree" or "reject" clicks the matching button
     * once the buttons are laid out.
     */
    private String pendingOperate;
    /**
     * Read from intent extra "isMyselfSend". It hides the discard entry, and together with a false
     * canCancel it hides the action bar.
     */
    private boolean isSelfSent;

    private WebViewFragment webViewFragment;
    /**
     * Set from the F_APPROVAL "CANCEL" authority check, and only when a detailId is present;
     * otherwise it keeps its false default.
     */
    private boolean canCancel; // 可以撤回 不能作废 如果是我发起的审批
    /**
     * Set from the F_APPROVAL "SCRAP" check; it is the first of four conditions for showing the
     * discard entry.
     */
    private boolean canScrap;
    /**
     * "param_flag_widget" or "PARAMS_FROM_NOTIFICATION" changes two things: the login check in
     * initViews and the screen navigateBack returns to.
     */
    private String fromFlag;

    private ServerUpdatingView serverUpdatingView;
    private View loadingView;
    /**
     * Built in bindItem only when the item has an extend element. While it is empty, showDetail
     * hides the action bar and loads no page.
     */
    private String webUrl;

    private H5Helper commentPresenter;

    /**
     * Only detailId is passed, so pending operate, self-sent and from-flag extras keep their
     * defaults (null, false, null).
     */
    public static void start(Activity activity, String detailId) {
        Intent i = new Intent();
        i.setClass(activity, ApprovesDetailActivity.class);
        i.putExtra("detailId", detailId);
        activity.startActivity(i);

    }

    /**
     * Same extras as start, but the launch goes through the fragment and its context.
     */
    public static void startFromFragment(Fragment fragment, String detailId) {
        Intent i = new Intent();
        i.setClass(fragment.getContext(), ApprovesDetailActivity.class);
        i.putExtra("detailId", detailId);
        fragment.startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only when checkAuthority, from the base class, returns true. The order
        // matters: initViews reads the intent fields that initData sets, and loadApproveDetail's
        // callbacks use the views bound by initViews.
        if (checkAuthority()) {
            this.initData();
            this.initViews();
            this.loadApproveDetail();
        }
    }

    private void initData() {
        this.activity = this;
        Intent intent = getIntent();
        detailId = intent.getStringExtra("detailId");
        pendingOperate = intent.getStringExtra("pending_operate");
        isSelfSent = intent.getBooleanExtra("isMyselfSend", false);

        // A missing id only shows a toast. Setup goes on, and loadApproveDetail then skips the
        // request because detailId is empty.
        if (detailId == null) {
            ToastUtil.showToast(this, ResourceHelper.getString(R.string.wufahuoqushenpidexinxi));
        }
        commentPresenter = new H5Helper(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_approve_detail);
        fromFlag = getIntent().getStringExtra("PARAM_FLAG_FROM");
        // Coming from a widget or notification without a usable login sends the user to the splash
        // screen, and this screen finishes before any view is bound.
        if ((TextUtils.equals("param_flag_widget", fromFlag) || TextUtils.equals("PARAMS_FROM_NOTIFICATION", fromFlag)) && !AppInfo.getInstance().isLoginAvailable()) {

            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        TextView topLeftView = findViewById(R.id.top_left_text);
        topLeftView.setOnClickListener(this);

        scrollView = findViewById(R.id.scrollView);
        titleView = findViewById(R.id.top_activity_name);
        actionBar = findViewById(R.id.ll_approve_action_bar);
        agreeButton = findViewById(R.id.ll_approve_agree);
        agreeButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.ll_approve_cancel);
        cancelButton.setOnClickListener(this);
        reapplyButton = findViewById(R.id.ll_re_apply);
        reapplyButton.setOnClickListener(this);
        rejectButton = findViewById(R.id.ll_approve_reject);
        rejectButton.setOnClickListener(this);
        transmitButton = findViewById(R.id.ll_approve_transmit);
        transmitButton.setOnClickListener(this);

        ImageView moreView = findViewById(R.id.top_right_text);
        moreView.setImageResource(R.drawable.common_more_drawable);
        moreView.setOnClickListener(this);
        serverUpdatingView = findViewById(R.id.no_service_view);
        // Refresh is disabled on the placeholder, so it can only show the state and cannot reload
        // the detail.
        serverUpdatingView.setRefreshEnable(false);
        loadingView = findViewById(R.id.h5_loading);
    }

    private void loadApproveDetail() {
        if (!TextUtils.isEmpty(detailId)) {
            // A normal reply goes to onDetailLoaded. A message reply calls showDetail(null), which
            // on first load, with webUrl still empty, only hides the action bar.
            ExamineDetailRequest.start(ApprovesDetailActivity.this, detailId, new ExamineDetailRequest.ExamineDetailListener() {
                @Override
                public void onSuccess(ExamineDetailSingleData detail) {
                    onDetailLoaded(detail);
                }

                @Override
                public void onSuccessMessage(String errorCode, String message) {
                    super.onSuccessMessage(errorCode, message);
                    showDetail(null);
                }

                @Override
                public void onFailure(int statusCode, boolean triggerByUser, String errorMessage) {
                    //若服务不可用。显示出原先的占位界面
                    if (WorkUtils.isServerAvailable("M_APPROVAL_DETAIL")) {
                        scrollView.setVisibility(View.GONE);
                        serverUpdatingView.setVisibility(View.VISIBLE);
                        titleView.setText(ResourceHelper.getString(R.string.shenpixiangqing));
                        actionBar.setVisibility(View.GONE);
                    }
                }
            });

            // The two checks pass different third arguments, false for cancel and true for scrap;
            // both results are cached for the life of the screen.
            canCancel = WorkUtils.checkAuthorityWithOrg("F_APPROVAL", "CANCEL", false);
            canScrap = WorkUtils.checkAuthorityWithOrg("F_APPROVAL", "SCRAP", true);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The more menu, cancel and transmit first test the same server
        // flag and show the server-state dialog instead when it is true. Agree, reject and reapply
        // act directly.
        int i = v.getId();
        if (i == R.id.top_left_text) {
            this.navigateBack();

        } else if (i == R.id.top_right_text) {
            if (WorkUtils.isServerAvailable("M_APPROVAL_DETAIL")) {
                WorkUtils.showServerStateDialog(ApprovesDetailActivity.this);
            } else {
                this.showMoreMenu();
            }
        } else if (i == R.id.ll_approve_agree) {
            this.showAgreeDialog();

        } else if (i == R.id.ll_approve_cancel) {
            if (WorkUtils.isServerAvailable("M_APPROVAL_DETAIL")) {
                WorkUtils.showServerStateDialog(ApprovesDetailActivity.this);
            } else {
                this.showCancelDialog();
            }
        } else if (i == R.id.ll_approve_reject) {
            this.showRejectDialog();

        } else if (i == R.id.ll_approve_transmit) {
            if (WorkUtils.isServerAvailable("M_APPROVAL_DETAIL")) {
                WorkUtils.showServerStateDialog(ApprovesDetailActivity.this);
            } else {
                this.showTransmitPicker();
            }
        } else if (i == R.id.ll_re_apply) {
            this.startReapply();

        }
    }

    /**
     * Each role maps to a fixed set of visible buttons, and NOBODY hides the whole bar. In the
     * NOBODY case the single buttons keep whatever visibility an earlier call gave them.
     */
    private void updateButtons(ApproveRole role) {

        if (role.equals(ApproveRole.INITIATOR)) {
            actionBar.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            reapplyButton.setVisibility(View.GONE);
            agreeButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
            transmitButton.setVisibility(View.GONE);
        } else if (role.equals(ApproveRole.APPROVER)) {
            actionBar.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            reapplyButton.setVisibility(View.GONE);
            agreeButton.setVisibility(View.VISIBLE);
            rejectButton.setVisibility(View.VISIBLE);
            transmitButton.setVisibility(View.VISIBLE);

        } else if (role.equals(ApproveRole.REAPPLY)) {
            actionBar.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            reapplyButton.setVisibility(View.VISIBLE);
            agreeButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
            transmitButton.setVisibility(View.GONE);
        } else if (role.equals(ApproveRole.SELF_LOOP)) {
            actionBar.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            reapplyButton.setVisibility(View.GONE);
            agreeButton.setVisibility(View.VISIBLE);
            rejectButton.setVisibility(View.VISIBLE);
            transmitButton.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
        }

        // The replay runs after the visibilities are set because performPendingOperate only clicks
        // a button that is visible.
        if (!peddingActionDone) {
            performPendingOperate();
            peddingActionDone = true;
        }
    }

    /**
     * Example: with "agree" and role APPROVER or SELF_LOOP, the agree dialog opens at once. With
     * role INITIATOR the agree button is GONE, so the request is dropped without notice. Any other
     * value is ignored.
     */
    private void performPendingOperate() {
        if (!TextUtils.isEmpty(pendingOperate)) {
            if ("agree".equals(pendingOperate)) {
                if (agreeButton.getVisibility() == View.VISIBLE) agreeButton.performClick();
            } else if ("reject".equals(pendingOperate)) {
                if (rejectButton.getVisibility() == View.VISIBLE) rejectButton.performClick();
            }
        }
    }

    private void startReapply() {
        // approveItem must already be set by a loaded detail; the reapply button only becomes
        // visible after that happens.
        String reapplyUrl = ApiUrls.getTemplateEditWithSelectUrl("examine", approveItem.templateId, TemplateManager.getInstance().findDetailId("examine", approveItem.templateId), true);
        if (!TextUtils.isEmpty(detailId)) {
            // Example: detailId "42" appends "&detailId=42" to the edit URL, so the editor can
            // refer back to this record. The screen then finishes.
            String refer = "&detailId=" + this.detailId;
            reapplyUrl = reapplyUrl + refer;
        }

        PluginManager.openUrl(this, reapplyUrl);
        this.finish();
    }

    private void onDetailLoaded(ExamineDetailSingleData singleData) {
        // A null result leaves the screen untouched, with no action bar change and no page load.
        if (singleData != null) {
            TemplateItem item = singleData.getItems();
            this.approveItem = item;
            this.bindItem(item);
            this.showDetail(item);
        }
    }

    /**
     * Copies the item into the fields used by resolveRole and showMoreMenu. The URLs and
     * nextFlowCode change only when extend is present and parses. Otherwise values from an earlier
     * bind remain, and on the first load they stay null.
     */
    private void bindItem(TemplateItem item) {
        if (item != null) {
            this.status = item.status;
            this.applicantCode = item.empCode;
            JsonElement extend = item.extend;
            this.formJson = TemplateManager.buildExamineMessageJson(item);
            if (extend != null) {
                try {
                    this.approveDetail = new Gson().fromJson(extend, ExamineExtend.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (approveDetail != null) {
                    this.nextFlowCode = approveDetail.getNextFlow().getCode();
                }
                // The F_BIDA create right is passed to both the view URL and the print URL
                // builders.
                boolean hasBida = WorkUtils.canCreate("F_BIDA");
                webUrl = ApiUrls.getTemplateViewBidaPageUrl(item.templateType, item.detailId, item.templateId, null, hasBida);
                printUrl = ApiUrls.getExaminePrintPageUrl(item.templateType, item.detailId, item.templateId, null, hasBida);
            }
        }
    }

    /**
     * Wraps the item in a one-element list and sends it as an "update" message of type "examine",
     * so TemplateManager's cached list picks up the new state.
     */
    private void syncTemplateData(TemplateItem item) {
        if (item != null) {
            TemplateChangeMessage msg = new TemplateChangeMessage();
            msg.action = "update";
            msg.type = "examine";

            List<TemplateItem> list = new ArrayList<TemplateItem>();
            list.add(item);

            JsonElement element = null;
            try {
                Gson gson = new Gson();
                // Round-trips through toJson and back to get a JsonElement for setItems. If the
                // conversion fails, element stays null and no update is sent.
                element = gson.fromJson(gson.toJson(list), JsonElement.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (element != null) {
                msg.setItems(element);
                TemplateManager.getInstance().handleChange(msg);
            }
        }
    }

    /**
     * Example: user E7 who is also applicant E7, status "0", next flow E7 gives SELF_LOOP; with
     * next flow E9 it gives INITIATOR. User E9, not the applicant, status "0", next flow E9 gives
     * APPROVER. The applicant with status "3", "2" or "-1" gets REAPPLY. Every other case gives
     * NOBODY, including a missing user or an empty emp code.
     */
    private ApproveRole resolveRole() {
        UserInfo userInfo = UserInfo.getUserInfo();
        if (userInfo == null) {
            return ApproveRole.NOBODY;
        }
        final String empCode = userInfo.getEmpCode();
        if (TextUtils.isEmpty(empCode)) {
            return ApproveRole.NOBODY;
        }
        if (empCode.equals(applicantCode)) {
            if ("3".equals(status) || "2".equals(status) || "-1".equals(status)) {
                return ApproveRole.REAPPLY;
            } else if ("0".equals(status)) {
                if (empCode.equals(nextFlowCode)) {
                    return ApproveRole.SELF_LOOP;
                } else {
                    return ApproveRole.INITIATOR;
                }
            }
        } else {
            if ("0".equals(status)) {
                return empCode.equals(nextFlowCode) ? ApproveRole.APPROVER : ApproveRole.NOBODY;
            }
        }
        return ApproveRole.NOBODY;
    }

    private void showDetail(final TemplateItem item) {
        // With no id or no page URL there is nothing to render, so only the action bar is hidden.
        // This is also the path for showDetail(null) on the first load.
        if (TextUtils.isEmpty(detailId) || TextUtils.isEmpty(webUrl)) {
            ViewUtils.setVisibilityPosted(actionBar, View.GONE);
            return;
        }

        this.loadWebView(webUrl);
        // Comment setup, role and buttons run on the UI thread after the page load is queued. The
        // role is resolved here so it always uses the fields bindItem just set.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadComment2();
                role = resolveRole();
                updateButtons(role);

                if (item != null) {
                    // The title is built from empName, R.string.de and the template name, so
                    // item.summary and its template must be present whenever item is non-null.
                    String title = item.empName + ResourceHelper.getString(R.string.de) + item.summary.template.getTemplateName();
                    titleView.setText(title);
                }

                // This runs after updateButtons, so it overrides any role-based layout and hides
                // the bar for a self-sent record when cancel authority is missing.
                if (!canCancel && isSelfSent) {
                    ViewUtils.setVisibilityPosted(actionBar, View.GONE);
                    ViewUtils.setVisibilityPosted(cancelButton, View.GONE);
                }
            }
        });
    }

    /**
     * The first call creates the fragment with "url" and "transparent" arguments, registers this
     * activity as its page listener, and commits with state loss allowed so a late commit does not
     * throw. Later calls reuse the fragment found in the container and just load the new URL.
     */
    private void loadWebView(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable may run after finish(), for example after reapply, so no fragment
                // work is done then.
                if (activity.isFinishing()) {
                    return;
                }

                webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webViewContainer);
                if (webViewFragment == null) {
                    webViewFragment = new WebViewFragment();
                    webViewFragment.setPageListener(ApprovesDetailActivity.this);

                    Bundle bundle = new Bundle();

                    bundle.putString("url", url);
                    bundle.putBoolean("transparent", true);


                    webViewFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.webViewContainer, webViewFragment).commitAllowingStateLoss();
                } else {
                    webViewFragment.loadPage(url);
                }
            }
        });
    }
    //设置评论componet
    private void loadComment2() {
        // The fragment is added only once. On later refreshes it is already added and nothing
        // changes.
        CommentFragment commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.layout_comment);
        if (commentFragment == null) {
            commentFragment = CommentFragment.newInstance();
        }

        if (!isFinishing() && !commentFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.layout_comment, commentFragment)
                    .commitAllowingStateLoss();

            Logs.info("ApproveDetailActivity", "loadComment(): commit－>commitAllowingStateLoss");
        }
    }

    /**
     * Opens a single-choice contact picker that excludes the user. Its result returns to
     * onActivityResult under request code 101.
     */
    private void showTransmitPicker() {
        List<String> functions = new ArrayList<>();
        functions.add("F_CONTACT");
        DataPickerBuilder builder = DataPickerBuilder.create()
                .setTitle(ResourceHelper.getString(R.string.qingxuanze))
                .setHasSelf(false)
                .setMultiple(false)
                .setStyle(0)
                .setHasDataAuth(true)
                .setFunctionCodeList(functions)
                .setBizCode(2);
        DataPickerLauncher.start(activity, 101, builder.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 uses the first picked node for the transmit dialog title and code. An empty
        // list or a null node shows a toast, and a cancelled picker is ignored.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<OrgNode> nodeInfos = (ArrayList<OrgNode>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
                if (!CollectionUtils.isEmpty(nodeInfos)) {
                    OrgNode node = nodeInfos.get(0);
                    if (node != null) {
                        this.showTransmitDialog(ResourceHelper.getString(R.string.zhuanjiaoji_) + node.getName() + "/ 请备注（非必填）", node.getCode());
                    } else {
                        ToastUtil.showToast(activity, ResourceHelper.getString(R.string.wufahuoqulianxirenxinxi));
                    }
                } else {
                    ToastUtil.showToast(activity, ResourceHelper.getString(R.string.wufahuoqulianxirenxinxi));
                }
            }
        } else if (requestCode == 102 && resultCode == 103) {
            approveItem.status = status = ApproveStatus.DISCARDED;
            showDetail(approveItem);
            syncTemplateData(approveItem);
        }
    }

    private void showMoreMenu() {
        // formJson and printUrl are only set after a bindItem, so the menu stays closed until a
        // detail with an extend element has loaded.
        if (TextUtils.isEmpty(formJson) || TextUtils.isEmpty(printUrl)) return;
        final BottomSlideDialog dialog = new BottomSlideDialog(ApprovesDetailActivity.this, R.layout.activity_daily_detail_dialog_with_delete, true);
        TextView mDiscardView = (TextView) dialog.findContentView(R.id.discard);
        TextView mPrintView = (TextView) dialog.findContentView(R.id.print);
        List<ExamineExtend.ApproveMember> examineFlow = approveDetail.getExamineFlow(); //查询审批流程
        //能作废 并且 满足作废条件 并且 不是自己发起的审批 时显示 作废
        final TextView mShareView = (TextView) dialog.findContentView(R.id.share);
        // Discard appears only when all four hold: SCRAP authority, a pending or approving item
        // not viewed as INITIATOR, WorkUtils.canScrapApproval on the flow and applicant, and a
        // record the user did not send.
        if (canScrap && canDiscard(approveItem) && WorkUtils.canScrapApproval(examineFlow, applicantCode) && !isSelfSent) {
            ViewUtils.setVisibilityPosted(mDiscardView, View.VISIBLE);
            ViewUtils.setVisibilityPosted(dialog.findContentView(R.id.divider_line), View.VISIBLE);

            mDiscardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.hide();
                    if (WorkUtils.isServerAvailable("M_APPROVAL_DETAIL")) {
                        WorkUtils.showServerStateDialog(activity);
                    } else {
                        Intent intent = new Intent(ApprovesDetailActivity.this, ApproveDiscardActivity.class);
                        intent.putExtra("examineId", detailId);
                        // Request code 102 pairs with the DISCARDED branch of onActivityResult.
                        startActivityForResult(intent, 102);
                    }
                }
            });
        } else {
            ViewUtils.setVisibilityPosted(mDiscardView, View.GONE);
            ViewUtils.setVisibilityPosted(dialog.findContentView(R.id.divider_line), View.GONE);
        }

        mPrintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                PrintContentActivity.launchPdfPrint(ApprovesDetailActivity.this, printUrl);
            }
        });

        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                // Sharing needs the page fragment, which exists only after loadWebView has run.
                if (webViewFragment != null) {
                    webViewFragment.shareUserCard(null);
                }
            }
        });
        dialog.findContentView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });

        // Print is always offered, while share is hidden without the M_CHAT_CONTACT authorization.
        if (!WorkUtils.isAuthorized("M_CHAT_CONTACT")) {
            mShareView.setVisibility(View.GONE);
        }
        dialog.show();
    }

    private boolean canDiscard(TemplateItem item) {
        // Discard needs the PENDING or APPROVING status and a role other than INITIATOR; a null
        // item returns false.
        boolean inApporving = item != null && (ApproveStatus.PENDING.equals(item.status) || ApproveStatus.APPROVING.equals(item.status));
        return inApporving && role != ApproveRole.INITIATOR;
    }

    private void showAgreeDialog() {
        InputDialog3 dialog = new InputDialog3(this, ResourceHelper.getString(R.string.tongyishenpideliyou_feibi));
        dialog.setOnInputTwoButtonListener(new InputDialog3.InputDialogListener() {
            @Override
            public void onCancel(String text) {

            }

            @Override
            public void onConfirm(String text) {
                // The reason is read from the dialog itself. It is sent with action "1" and an
                // empty target code, and cancel sends nothing.
                String yjInfo = dialog.getInputText(); //意见反馈
                ExamineFlowRequest.start(activity, detailId, "1", yjInfo, "", new ExamineFlowRequest.ExamineFlowListener() {
                    @Override
                    public void onSuccess(ExamineDetailResultData data) {
                        handleActionResult(data);
                    }
                });
            }
        });
        dialog.show();
    }

    private void showTransmitDialog(String title, final String code) {
        // Empty codes and the applicant's own code are rejected with a toast before any dialog
        // opens.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(activity, ResourceHelper.getString(R.string.wufahuoqulianxirenxinxi));
            return;
        } else if (code.equals(applicantCode)) {
            ToastUtil.showToast(activity, ResourceHelper.getString(R.string.bunengjiangshenpizhuanjiaojifaqi));
            return;
        }

        InputDialog3 dialog = new InputDialog3(this, title);

        dialog.setOnInputTwoButtonListener(new InputDialog3.InputDialogListener() {
            @Override
            public void onCancel(String text) {

            }

            @Override
            public void onConfirm(String text) {
                String yjInfo = dialog.getInputText(); //转交意见反馈
                // Action "2" carries the picked contact's code as the target.
                ExamineFlowRequest.start(activity, detailId, "2", yjInfo, code, new ExamineFlowRequest.ExamineFlowListener() {
                    @Override
                    public void onSuccess(ExamineDetailResultData data) {
                        handleActionResult(data);
                    }
                });
            }
        });
        dialog.show();
    }

    private void showRejectDialog() {
        InputDialog3 dialog = new InputDialog3(this, ResourceHelper.getString(R.string.jujueshenpideliyou_feibi));
        dialog.setOnInputTwoButtonListener(new InputDialog3.InputDialogListener() {
            @Override
            public void onCancel(String text) {

            }

            @Override
            public void onConfirm(String text) {
                String yjInfo = dialog.getInputText(); //意见反馈
                // Action "-1" is sent with an empty target code; the reply goes through the same
                // handleActionResult path as agree.
                ExamineFlowRequest.start(activity, detailId, "-1", yjInfo, "", new ExamineFlowRequest.ExamineFlowListener() {
                    @Override
                    public void onSuccess(ExamineDetailResultData data) {
                        handleActionResult(data);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Takes the first returned item and reruns bind, render and sync, so the buttons follow the
     * new status. The pending operate is not replayed because its flag is already set. A null
     * result or an empty list changes nothing.
     */
    private void handleActionResult(ExamineDetailResultData result) {
        if (result != null) {
            List<TemplateItem> list = result.getItems();
            if (!CollectionUtils.isEmpty(list)) {
                TemplateItem item = list.get(0);
                if (item != null) {
                    approveItem = item;
                    bindItem(item);
                    showDetail(item);
                    syncTemplateData(item);
                }
            }
        }
    }

    private void showCancelDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2(this, ResourceHelper.getString(R.string.wenxintishi), ResourceHelper.getString(R.string.ninquerenyaochexiaoma_));
        dialog.setOnTwoButtonListener(new ConfirmDialog2.ConfirmCallback() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Revoke is sent only with an id, and the left button does nothing.
                if (!TextUtils.isEmpty(detailId)) {
                    RevokeExamineRequest.start(activity, detailId, new RevokeExamineRequest.RevokeExamineListener() {
                        @Override
                        public void onSuccess(ExamineDetailResultData data) {
                            handleActionResult(data);
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * NOBODY hides the action bar; SELF_LOOP is the applicant who is also the next approver and
     * gets both cancel and the approver buttons.
     */
    enum ApproveRole {
        INITIATOR, APPROVER, NOBODY, REAPPLY, SELF_LOOP
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }


    @Override
    public ScrollView getScrollView() {
        return this.scrollView;
    }

    @Override
    public NestedScrollView getNestedScrollView() {
        return null;
    }

    @Override
    public CommentApi getCommentApi() {
        // Each call builds a new comment API bound to the current detailId.
        CommentApi api = new DefaultCommentApi(detailId);
        return api;
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onPageStarted() {
        // The helper is resumed when a page starts and paused when it finishes.
        this.commentPresenter.resume();
    }

    @Override
    public void onPageFinished() {
        this.commentPresenter.pause();
    }

    @Override
    public void onCreated() {

    }

    @Override
    public View getLoadingView() {
        return this.loadingView;
    }

    @Override
    public boolean isActive() {
        // The screen stays active for the web page until it starts finishing.
        return !isFinishing();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Clears the arguments of any fragment in printContainer before the state is saved, so
        // they are not written into the saved bundle.
        Fragment printFragment = getSupportFragmentManager().findFragmentById(R.id.printContainer);
        if (printFragment != null && printFragment.getArguments() != null) {
            printFragment.getArguments().clear();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /**
     * This runs from both the top-left button and the system back key, and the screen always
     * finishes at the end. After a widget or notification entry, the user is taken to
     * ApproveActivity. If ApproveActivity is already in the stack it is brought forward with
     * CLEAR_TOP. If only the main screen is open, ApproveActivity is started on top of it.
     * Otherwise main and ApproveActivity are started together so back returns to main.
     */
    private void navigateBack() {
        // 如果来自于通知或widget, 则返回ApproveActivity界面
        if (TextUtils.equals("param_flag_widget", fromFlag)
                || TextUtils.equals("PARAMS_FROM_NOTIFICATION", fromFlag)) {
            if (ApproveActivity.class == null) {
                return;
            }

            if (ActivityStack.getInstance().isActivityOpen(ApproveActivity.class)) {
                Logs.info("tgtgtg", ApproveActivity.class.getSimpleName() + "已经启动过");
                Intent intent = new Intent();
                intent.setClass(this, ApproveActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (ActivityStack.getInstance().isActivityOpen(MainFragmentActivity.class)) { // 审批模块页面没有打开
                Intent tIntent = new Intent(this, ApproveActivity.class);
                tIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(tIntent);
            } else {
                Intent[] mkTask = {
                        new Intent(this, MainFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION),
                        new Intent(this, ApproveActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION),
                };
                startActivities(mkTask);
            }
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The approval desktop widget is refreshed on every pause, so it shows the results of
        // actions taken here.
        DesktopWidgetUpdater.refresh(WidgetType.APPROVAL);
    }
}
