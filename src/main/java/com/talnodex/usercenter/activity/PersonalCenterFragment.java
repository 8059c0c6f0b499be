/*
 * Runs the personal-center tab. It shows the user's name, level, points and profile completeness,
 * and the work, user-center and data-report grids that WorkbenchPresenter pushes in. It also shows
 * a list of enterprise apps and rows that open other screens. Dagger fills the injected fields in
 * onCreate before initData attaches views to the presenters, so injection must come first. Points
 * data comes from a background load of the stored RewardSummary and from a network request. Both
 * results go through messageHandler to handleMessage2, which refreshes the views on the main
 * thread. EventBus events reload the workbench, the data report, the upgrade dots and the
 * card-count badges.
 */
package com.talnodex.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.InviteFriendActivity;
import com.talnodex.activity.MyIntegralActivity;
import com.talnodex.activity.MyLevelActivity;
import com.talnodex.activity.MyRankActivity;
import com.talnodex.activity.ServiceManagerActivity;
import com.talnodex.advert.AdvertListActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.data.setting.UserSetting;
import com.talnodex.datareport.template.DataReportItem;
import com.talnodex.datareport.template.ReportTemplateBase;
import com.talnodex.db.dao.CardDao;
import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.debugsetting.base.BaseListAdapter;
import com.talnodex.ent_plugin.page.market.PluginMarketActivity;
import com.talnodex.ent_plugin.ui.PluginMarketHelper;
import com.talnodex.enterprisemanager.model.EmployeeQuota;
import com.talnodex.enterprisemanager.overview.EnterpriseManagerPresenter;
import com.talnodex.enterprisemanager.view.EnterpriseManagerView;
import com.talnodex.entity.IntegralReward;
import com.talnodex.entity.RewardSummary;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.settings.entapps.model.EntAppListResult.EntAppInfo;
import com.talnodex.net.settings.entapps.request.GetEntAppListNetRequest;
import com.talnodex.plugin.PluginManager;
import com.talnodex.rank.RankLevel;
import com.talnodex.report.module.model.ChartModel;
import com.talnodex.share.view.impl.WebBrowserActivity;
import com.talnodex.tinker.update.AppUpgradeHelper;
import com.talnodex.usercenter.adapter.DataReportAdapter;
import com.talnodex.usercenter.adapter.WorkItemAdapter;
import com.talnodex.usercenter.module.UserCenterFragmentDelegate;
import com.talnodex.usercenter.module.entity.ShowMoreWorkItem;
import com.talnodex.usercenter.common.LoginPresenter;
import com.talnodex.usercenter.common.WorkbenchPresenter;
import com.talnodex.usercenter.security.DemoModeManager;
import com.talnodex.usercenter.view.LoginView;
import com.talnodex.usercenter.view.WorkItemListView;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.userdefined.myachievement.AchievementActivity;
import com.talnodex.userdefined.setting.EntSettingActivity;
import com.talnodex.userdefined.setting.RolesAndAuthoritysActivity;
import com.talnodex.util.AvatarUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.WrapContentGridLayoutManager;
import com.talnodex.work.entity.WorkItem;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页
 */
public class PersonalCenterFragment extends BaseMainFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        EnterpriseManagerView, LoginView, WorkItemListView {

    /**
     * Filled by SOSApplication.inject in onCreate. It feeds the workbench and data-report grids
     * through the WorkbenchPresenter view callbacks.
     */
    @Inject
    WorkbenchPresenter mPresenter;

    /**
     * Filled by injection. It is bound to the inflated view in onCreateView and receives every
     * onActivityResult.
     */
    @Inject
    UserCenterFragmentDelegate mDelegate;


    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.rank)
    TextView tvRank;
    @BindView(R.id.info_cake_icon)
    ImageView infoCakeIcon;
    @BindView(R.id.person_name)
    TextView mNameView;
    @BindView(R.id.person_name_edit)
    TextView mEditUserInfoTipView;
    @BindView(R.id.person_level_head)
    TextView mHeaderLevelView;
    @BindView(R.id.person_level)
    TextView mLevelView;
    @BindView(R.id.person_integral)
    TextView mIntegralView;
    @BindView(R.id.un_complete_task_text)
    TextView mIntegralTaskView;
    @BindView(R.id.tv_userhelp)
    TextView tvUserHelp;
    @BindView(R.id.tblmain_manager)
    RecyclerView tblmainManager;//工作
    @BindView(R.id.psi_manager)
    RecyclerView psiManager;//个人中心
    @BindView(R.id.datareport_manager)
    RecyclerView datareportManager;
    @BindView(R.id.report_layout)
    LinearLayout reportLayout;
    @BindView(R.id.ll_work_items)
    RelativeLayout llWorkItems;
    @BindView(R.id.ll_psi_items)
    RelativeLayout llPsiItems;
    @BindView(R.id.ll_datareport_items)
    RelativeLayout llDatareportItems;
    @BindView(R.id.entSettingLayout)
    RelativeLayout entSettingLayout;
    @BindView(R.id.rolesAndAuthoritySettingLayout)
    RelativeLayout rolesAndAuthoritySettingLayout;
    @BindView(R.id.user_logo)
    ImageView infoPhotoImage;

    @BindView(R.id.role_and_authority_ent_line)
    View roleAndAuthorityEntLine;

    @BindView(R.id.iv_update_new)
    RelativeLayout ivUpdateNew;

    /**
     * Adapters for the three grids. They are created in initViews, so the view callbacks and
     * refreshCounts need onCreateView to have run.
     */
    private WorkItemAdapter workItemAdapter;
    private WorkItemAdapter psiAdapter;
    private DataReportAdapter dataReportAdapter;

    /**
     * Backs lvEntApps. loadEntApps replaces its items on each resume when enterprise applications
     * are allowed.
     */
    private EntAppAdapter entAppAdapter;
    /**
     * Cached user setting that receives the integral level each time refreshUserInfoViews has a
     * RewardSummary.
     */
    private UserSetting levelHelper;
    /**
     * Handles the experience login and logout. This fragment gets its results as LoginView
     * callbacks.
     */
    private LoginPresenter experienceNavigator;
    /**
     * Tracks whether demo mode is on. It decides the experience row text, the click action and the
     * direction of the switch in onLogoutSuccess.
     */
    private DemoModeManager experienceMode;

    @BindView(R.id.experience_line)
    View experienceLine;

    @BindView(R.id.rl_experience)
    RelativeLayout rlExperience;

    @BindView(R.id.rl_plugin_market)
    RelativeLayout rlPluginMarket;

    @BindView(R.id.new_plugin_market)
    ImageView newPluginMarket;

    @BindView(R.id.v_ent_line)
    View vEntLine;


    @BindView(R.id.lv_ent_apps_layout)
    LinearLayout lvEntAppsLayout;

    @BindView(R.id.lv_ent_apps)
    ListView lvEntApps;

    @BindView(R.id.experience_name)
    TextView experienceName;
    @BindView(R.id.tv_userhelp_experience)
    TextView tvUserhelpExperience;
    /**
     * Written on a pool thread in loadRewardSummary and read on the main thread once message 1000
     * or 417793 arrives. It stays null until that background load runs.
     */
    private RewardSummary rewardSummary;
    /**
     * Employee quota from showData. It is sent only as query parameters in the user-help URL.
     */
    private long currentEmpCount;
    private long maxEmpCount;

    /**
     * initViews must bind views and create the adapters before the delegate binds and before the
     * background reward load can post back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personal_center, container, false);
        initViews(view);
        mDelegate.bindView(view);
        loadRewardSummary();
        return view;
    }

    /**
     * The workbench load starts only once the activity exists. Its results come back through
     * showWorkItems, showUserCenterItems and showDataReportItems.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.loadWorkbench();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the enterprise app list and applies it on the UI thread, because onLoaded may
     * arrive off the main thread. On failure, dismissDialog shows a failure toast.
     */
    private void loadEntApps() {
        GetEntAppListNetRequest.loadEntApps(getActivity(), 1, 1, new GetEntAppListNetRequest.GetEntAppListCallback() {
            @Override
            public void onLoaded(final List<EntAppInfo> apps) {
                PersonalCenterFragment.this.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // An empty result hides the whole app section instead of showing an empty
                        // list.
                        if (apps.isEmpty()) {
                            lvEntAppsLayout.setVisibility(View.GONE);
                        } else {
                            lvEntAppsLayout.setVisibility(View.VISIBLE);
                        }
                        // The adapter is refreshed even when the list is empty, so stale rows from
                        // an earlier resume are cleared.
                        entAppAdapter.setItems(apps);
                        entAppAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void dismissDialog() {
                showToast("获取企业应用信息失败");
            }
        });
    }

    /**
     * Receives the main work grid. A span count of 5 switches to the narrower item layout and sets
     * top and bottom margins of 14 and 16 pixels. Any other count keeps the default layout.
     */
    @Override
    public void showWorkItems(List<WorkItem> workItems, int spanCount) {
        if (spanCount == 5) {
            workItemAdapter.setLayoutRes(R.layout.work_item_layout_5);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tblmainManager.getLayoutParams();
            lp.setMargins(0, 14, 0, 16);
        }
        GridLayoutManager ml = (GridLayoutManager) tblmainManager.getLayoutManager();
        ml.setSpanCount(spanCount);
        // Items already shown keep their old instances, so state held on them, such as badge
        // counts, survives a reload.
        List<WorkItem> newItems = mergeWorkItems(workItems, workItemAdapter.getItems());
        workItemAdapter.setItems(newItems);

        // Visibility follows the incoming list, so a null or empty list hides the section even if
        // older items were shown.
        if (CollectionUtils.isEmpty(workItems)) {
            llWorkItems.setVisibility(View.GONE);
        } else {
            llWorkItems.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The grid appears only when both showBusinessData and showConfig are true; otherwise the
     * section is hidden and ruleName is not used. When the list is empty, the section is hidden
     * and the adapter keeps its old items.
     */
    @Override
    public void showUserCenterItems(boolean showBusinessData, boolean showConfig, String ruleName, List<WorkItem> userCenterItems, int spanCount) {
        if (showBusinessData && showConfig) {
            psiManager.setVisibility(View.VISIBLE);
            if (spanCount == 5) {
                psiAdapter.setLayoutRes(R.layout.work_item_layout_5);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) psiManager.getLayoutParams();
                lp.setMargins(0, 14, 0, 16);
            }
            GridLayoutManager ml = (GridLayoutManager) psiManager.getLayoutManager();
            ml.setSpanCount(spanCount);
            if (CollectionUtils.isEmpty(userCenterItems)) {
                llPsiItems.setVisibility(View.GONE);
            } else {
                llPsiItems.setVisibility(View.VISIBLE);
                psiAdapter.setItems(userCenterItems);
                psiAdapter.notifyDataSetChanged();
            }
        } else {
            llPsiItems.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the adapter's list first, so an empty result leaves no old report items behind, even
     * though the hidden grid is not notified.
     */
    @Override
    public void showDataReportItems(List<DataReportItem> dataReportItems, int spanCount) {
        dataReportAdapter.getItems().clear();
        if (CollectionUtils.isEmpty(dataReportItems)) {
            llDatareportItems.setVisibility(View.GONE);
        } else {
            datareportManager.setVisibility(View.VISIBLE);
            GridLayoutManager ml = (GridLayoutManager) datareportManager.getLayoutManager();
            ml.setSpanCount(spanCount);
            if (CollectionUtils.isEmpty(dataReportItems)) {
                llDatareportItems.setVisibility(View.GONE);
            } else {
                llDatareportItems.setVisibility(View.VISIBLE);
                dataReportAdapter.setItems(dataReportItems);
                dataReportAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the new list in its own order, swapping in the matching old instance found by
     * equals. For example, new [A, B] and old [B', C] with B equal to B' give [A, B'].
     * ShowMoreWorkItem entries always use the new instance. If either list is null or empty, the
     * new list is returned unchanged.
     */
    private List<WorkItem> mergeWorkItems(List<WorkItem> workItems, List<WorkItem> oldWorkItems) {
        if (!CollectionUtils.isEmpty(workItems) && !CollectionUtils.isEmpty(oldWorkItems)) {
            List<WorkItem> newItems = new ArrayList<>(workItems.size());
            for (WorkItem workItem : workItems) {
                int oldIndex = oldWorkItems.indexOf(workItem);
                if (oldIndex >= 0 && !(workItem instanceof ShowMoreWorkItem)) {
                    WorkItem merged = oldWorkItems.get(oldIndex);

                    newItems.add(merged);
                } else {
                    newItems.add(workItem);
                }
            }
            workItems = newItems;
        }
        return workItems;
    }


    /**
     * Injection must happen before initData, which calls mPresenter.attachView. Registering with
     * EventBus here pairs with unregistering in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SOSApplication.getInstance().inject(this);
        initData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        mPresenter.attachView(this);
        experienceNavigator = new LoginPresenter(PersonalCenterFragment.this);


        experienceMode = new DemoModeManager();
        levelHelper = CachedUserSetting.getInstance();

        // Loads enterprise data once per fragment creation. The quota arrives later through
        // showData.
        new EnterpriseManagerPresenter(this).loadEnterpriseData(attachedActivity);

    }

    /**
     * Refreshes on every return to the tab: avatar, reward checks in the sales edition, new-item
     * dots, enterprise apps, report permission and the birthday icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        AvatarUtils.showSelfAvatarFallback(attachedActivity, infoPhotoImage);
        if (ApiUrls.isSalesEdition()) {
            IntegralHelper.ensureTodayReward(attachedActivity);
            IntegralHelper.refreshIntegralReward(attachedActivity);
        }

        refreshNewIndicators();
        if (AuthorityManager.getInstance().isAllowed("M_ENTERPRISE_APPLICATION")) {
            loadEntApps();
        }
        AuthorityManager.getInstance().setViewVisibility("M_REPORT", reportLayout);

        // The key is built per employee, so each account keeps its own flag. The cake shows only
        // when the stored value equals "not_empty".
        String key = UserInfo.getUserInfo().getEmpCode() + "birthday_wish";
        boolean isShow = TextUtils.equals("not_empty", com.talnodex.user.helper.PreferenceHelper.getString(PreferenceHelper.getDefaultPrefs(), key));
        if (isShow) {
            infoCakeIcon.setVisibility(View.VISIBLE);
        } else {
            infoCakeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife.bind must run first, because every step after it uses the bound views. The
     * adapters are also created here, before any presenter callback can use them.
     */
    private void initViews(View view) {
        ButterKnife.bind(this, view);
        // The roles-and-authority row, its divider line and the plugin market row start hidden.
        rolesAndAuthoritySettingLayout.setVisibility(View.GONE);
        roleAndAuthorityEntLine.setVisibility(View.GONE);
        rlPluginMarket.setVisibility(View.GONE);

        // Returning false means a long press on the avatar is not consumed by this listener.
        infoPhotoImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // In the isWqProduct build, the report entry is hidden. Otherwise, the M_REPORT authority
        // decides whether it shows.
        if (ProductUtils.isWqProduct()) {
            reportLayout.setVisibility(View.GONE);
        } else {
            AuthorityManager.getInstance().setViewVisibility("M_REPORT", reportLayout);
        }

        workItemAdapter = new WorkItemAdapter();
        psiAdapter = new WorkItemAdapter();
        dataReportAdapter = new DataReportAdapter();
        workItemAdapter.setFragment(this);
        dataReportAdapter.setFragment(this);
        // All three grids start with 4 columns. The show methods then reset the span count from
        // the presenter's value.
        tblmainManager.setLayoutManager(new WrapContentGridLayoutManager(attachedActivity, 4));
        // Nested scrolling is turned off so the grids scroll with the outer page instead of on
        // their own.
        tblmainManager.setNestedScrollingEnabled(false);
        tblmainManager.setAdapter(workItemAdapter);
        // The touch listeners return false, so touches still reach the RecyclerView's own
        // handling.
        tblmainManager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        psiManager.setLayoutManager(new WrapContentGridLayoutManager(attachedActivity, 4));
        psiManager.setNestedScrollingEnabled(false);
        psiManager.setAdapter(psiAdapter);
        psiManager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        datareportManager.setLayoutManager(new WrapContentGridLayoutManager(attachedActivity, 4));
        datareportManager.setNestedScrollingEnabled(false);
        datareportManager.setAdapter(dataReportAdapter);
        datareportManager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        //设置页面标题
        TextView tvTitle = (TextView) view.findViewById(R.id.title_text);
        if (ProductUtils.isWqProduct()) {
            tvTitle.setText(ResourceHelper.getString2(R.string.gongzuo));
        } else {
            tvTitle.setText(ResourceHelper.getString2(R.string.wode));
        }

        // Keeping the list from taking focus stops it from pulling the page's scroll position to
        // itself. Row taps still go to onItemClick.
        lvEntApps.setFocusable(false);
        lvEntApps.setFocusableInTouchMode(false);
        lvEntApps.setOnItemClickListener(this);
        entAppAdapter = new EntAppAdapter(this.getContext(), new ArrayList<EntAppInfo>());
        lvEntApps.setAdapter(entAppAdapter);
        experienceName = (TextView) view.findViewById(R.id.experience_name);
        tvUserhelpExperience = (TextView) view.findViewById(R.id.tv_userhelp_experience);

        updateExperienceView();

    }

    /**
     * Picks the experience row text for the current state. In demo mode it offers the way back;
     * for the listed enterprise it offers entry to the experience. For all others, the row and its
     * divider are hidden.
     */
    private void updateExperienceView() {
        // 体验入口只在演示模式或 rcment_30002 企业下显示
        if (experienceMode.isDemoMode() || "rcment_30002".equals(UserInfo.getUserInfo().getEntCode())) {
            if (experienceMode.isDemoMode()) {
                experienceName.setText(getString(R.string.qiehuiwodeqiye));
                tvUserhelpExperience.setText(getString(R.string.quanmianshixiangerenjiazhi));
            } else {
                experienceName.setText(getString(R.string.wanmeitiyanhongquantong));
                tvUserhelpExperience.setText(getString(R.string.quanmianzhanxianchanpinjiazhi));
            }
        } else {
            rlExperience.setVisibility(View.GONE);
            experienceLine.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the upgrade dot and the plugin-market dot from their helpers' current flags. It is
     * called on resume and on each UpgradeEvent.
     */
    public void refreshNewIndicators() {
        Logs.info("Test", "more init");
        ivUpdateNew.setVisibility(AppUpgradeHelper.isUpgradeNotified() ? View.VISIBLE : View.GONE);
        newPluginMarket.setVisibility(PluginMarketHelper.isRedPointVisible()? View.VISIBLE : View.GONE);
    }


    /**
     * Reads and writes the local database on a pool thread, then hands the UI refresh to
     * messageHandler, because views can only be touched on the main thread.
     */
    private void loadRewardSummary() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {

            @Override
            public void run() {
                rewardSummary = IntegralHelper.getOrCreateRewardSummary(attachedActivity);
                //获取当天日期
                String today = TimeUtils.formatTimestamp(new Date().getTime(), "yyyy-MM-dd");
                // Today's rewards are looked up by the date formatted as yyyy-MM-dd. A null result
                // counts as 0 completed tasks.
                List<IntegralReward> todayRewards = new IntegralReward.IntegralRewardDao(attachedActivity).getAllTodayIntegralRewards(today);
                rewardSummary.setCompletedTaskSum(todayRewards == null ? 0 : todayRewards.size());
                new RewardSummary.RewardSummaryDao(attachedActivity).saveRewardSummary(rewardSummary);
                // Message 1000 refreshes the views with the local data right away, before the
                // network result arrives.
                messageHandler.obtainMessage(1000).sendToTarget();
                // The network fetch starts only after rewardSummary is set, so
                // parseIntegralResponse later has an object to update.
                fetchIntegralInfo();
            }
        });
    }

    /**
     * Asks the server for the integral info of the current enterprise and user. Success posts
     * 417793 with the body, and failure posts 417795 with the error text. Both are handled in
     * handleMessage2.
     */
    private void fetchIntegralInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("entCode", UserInfo.getUserInfo().getEntCode());
        requestParams.put("uid", UserInfo.getUserInfo().getUid());
        // isDemo returns false for this request.
        SOSApplication.getInstance().getHttpClient().get(SOSApplication.getAppContext(), ApiUrls.getIntegralInfoUrl(), requestParams, new HttpResponseHandler() {

            @Override
            public boolean isDemo() {
                return false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String error, Throwable throwable) {
                Logs.info("PersonalCenterFragment", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + statusCode);
                Message msg = messageHandler.obtainMessage();
                msg.obj = error;
                msg.what = 417795;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(int flag, Header[] headers, String content) {
                Logs.info("PersonalCenterFragment", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + content);
                Message msg = messageHandler.obtainMessage();
                msg.obj = content;
                msg.what = 417793;
                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Fills the header from UserInfo and from rewardSummary. The level, points and rank fields
     * update only when a summary exists. The name and profile tip always update.
     */
    private void refreshUserInfoViews() {
        if ("-2".equals(UserInfo.getUserInfo().getEntStatus())) {
            tvUserHelp.setText(ResourceHelper.getString2(R.string.shiyongqiye));
        } else {
            tvUserHelp.setText(ResourceHelper.getString2(R.string.zhengshiqiye));
        }
        // Counts one extra pending task when an upgrade notice is showing.
        int unm = AppUpgradeHelper.isUpgradeNotified() ? 1 : 0;
        if (rewardSummary != null) {
            mHeaderLevelView.setText("LV" + rewardSummary.getLevel());
            // Remaining tasks are unm + 5 minus completed. For example, with an upgrade notice
            // shown and 2 tasks completed: 1 + 5 - 2 = 4.
            mIntegralTaskView.setText(ResourceHelper.getString2(R.string.haiyou) + (unm + 5 - rewardSummary.getCompletedTaskSum()) + ResourceHelper.getString2(R.string.gerenwuweiwancheng));
            mLevelView.setText(ResourceHelper.getString2(R.string.dengji) + rewardSummary.getLevel());
            mIntegralView.setText(ResourceHelper.getString2(R.string.jifen) + rewardSummary.getIntegralCount());
            int level = rewardSummary.getLevel();
            levelHelper.setIntegralLevel(level);

            // The rank label comes from RankLevel for the same level stored into levelHelper.
            String rankName = RankLevel.ofLevel(level).getRank();
            tvRank.setText(rankName);
        }

        showUserName();
        showProfileTip();
    }

    private void showUserName() {
        UserInfo ui = UserInfo.getUserInfo();
        if (ui != null) {
            mNameView.setText(ui.getName());
        }
    }

    private void showProfileTip() {
        String tipText = getProfileTipText();
        if (!TextUtils.isEmpty(tipText)) {
            mEditUserInfoTipView.setText(tipText);
        }
    }

    /**
     * Scores seven profile fields: image URL, name, phone, email, org code, title and address. It
     * returns the edit text when all seven are set or when there is no user. Otherwise it returns
     * the completion text with a percentage.
     */
    private String getProfileTipText() {
        String result;
        UserInfo ui = UserInfo.getUserInfo();
        if (null != ui) {
            double sum = 0;
            if (!TextUtils.isEmpty(ui.getUserImageUrl())) {
                sum += 1;
            }
            if (!TextUtils.isEmpty(ui.getName())) {
                sum += 1;
            }
            if (!TextUtils.isEmpty(ui.getTelPhone())) {
                sum += 1;
            }
            if (!TextUtils.isEmpty(ui.getEmail())) {
                sum += 1;
            }
            if (!TextUtils.isEmpty(ui.getOrgCode())) {
                sum += 1;
            }
            if (!TextUtils.isEmpty(ui.getTitle())) {
                sum += 1;
            }
            if (!TextUtils.isEmpty(ui.getAddress())) {
                sum += 1;
            }
            if (sum == 7) {
                result = ResourceHelper.getString2(R.string.bianjiziliao);
            } else {
                // The percentage is truncated, not rounded. For example, 5 of 7 fields gives 5 /
                // 7.0 * 100 = 71.43, shown as 71%.
                result = ResourceHelper.getString2(R.string.wanshanziliao) + (int) (sum / 7.0 * 100) + "%";
            }
        } else {
            result = ResourceHelper.getString2(R.string.bianjiziliao);
        }
        return result;
    }

    /**
     * Runs on messageHandler's thread and is the only place where background and network results
     * reach the views.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);

        switch (msg.what) {
            case 417793: // 积分信息请求成功
                parseIntegralResponse((String) msg.obj);
                refreshUserInfoViews();
                break;
            case 417794:
                showToast(getResources().getString(R.string.log_in_time_out));
                break;
            case 417795:
                showToast(getResources().getString(R.string.log_in_net_error));
                break;
            case 417796:
                showToast(getResources().getString(R.string.log_in_no_net));
                break;
            // Message 1000 comes from loadRewardSummary after the local summary is saved. It falls
            // through to default, which does nothing more.
            case 1000: // 本地积分汇总已加载
                refreshUserInfoViews();
            default:
                break;
        }
    }

    /**
     * Copies fields from the data object into rewardSummary only when result is "0". Absent keys
     * leave the old values. The summary is saved even if parsing fails, so the local copy always
     * matches what is shown.
     */
    private void parseIntegralResponse(String json) {
        Logs.info("PersonalCenterFragment", json);
        try {
            JSONObject jo = new JSONObject(json);
            // The result value is compared as text, so both 0 and "0" count as success.
            String resultCode = jo.has("result") ? jo.get("result").toString() : "";
            if ("0".equals(resultCode) && jo.has("data")) {
                // data is read back as text and parsed again, so it must hold a JSON object.
                jo = new JSONObject(jo.get("data").toString());
                if (jo.has("integral")) {
                    int integral = jo.getInt("integral");
                    rewardSummary.setIntegralCount(integral);
                }
                if (jo.has("integralLevel")) {
                    rewardSummary.setLevel(jo.getInt("integralLevel"));
                    // Points still needed are the total for the next level minus current points,
                    // floored at 0. For example, a total of 500 with 620 points gives -120, which
                    // is stored as 0. This uses the integral count set just above when both keys
                    // are present.
                    int needIntegral = RankLevel.totalExpForLevel(rewardSummary.getLevel() + 1) - rewardSummary.getIntegralCount();
                    rewardSummary.setNextLevelNeedIntegralCount(needIntegral < 0 ? 0 : needIntegral);
                }
                if (jo.has("conDay")) {
                    rewardSummary.setContinuousUse(jo.getInt("conDay"));
                }
                if (jo.has("useDay")) {
                    rewardSummary.setAccumulativeUse(jo.getInt("useDay"));
                }
                if (jo.has("overTaskNum")) {
                    rewardSummary.setCompletedTaskSum(jo.getInt("overTaskNum"));
                }
                if (jo.has("rankNum")) {
                    // The rank number is stored as text in the remark field.
                    rewardSummary.setRemark(jo.getInt("rankNum") + "");
                }

            }
        } catch (JSONException e) {
            Logs.errorWithThrowable("PersonalCenterFragment", e.getMessage(), e);
        }
        new RewardSummary.RewardSummaryDao(attachedActivity).saveRewardSummary(rewardSummary);
    }

    /**
     * A single handler for the listed clicks: most cases open a screen; the rest build a URL,
     * switch the experience account, or launch the plugin market or advert list.
     */
    @Override
    @OnClick({2131363180, 2131363944, 2131363934, 2131363947, 2131363937, 2131363935, 2131363979, 2131363976,
            2131363972, 2131363966, 2131363969, 2131363995, 2131363992, 2131363948, 2131363983, 2131363960, 2131363988})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.person_level:
                startActivity(new Intent(attachedActivity, MyLevelActivity.class));
                break;
            case R.id.rank:
                startActivity(new Intent(attachedActivity, MyRankActivity.class));
                break;
            case R.id.person_integral:
                startActivity(new Intent(attachedActivity, MyIntegralActivity.class));
                break;
            case R.id.report_layout:
                openReport();
                break;
            case R.id.person_info:
                startActivity(new Intent(attachedActivity, UserEditActivity.class));
                break;
            case R.id.integralTaskLayout:
                startActivity(new Intent(attachedActivity, TodayTaskRewardActivity.class));
                break;
            case R.id.achievement:
                startActivity(new Intent(attachedActivity, AchievementActivity.class));
                break;
            case R.id.rolesAndAuthoritySettingLayout:
                startActivity(new Intent(attachedActivity, RolesAndAuthoritysActivity.class));
                break;
            case R.id.entSettingLayout:
                // 企业设置
                startActivity(new Intent(attachedActivity, EntSettingActivity.class));
                break;
            case R.id.settingLayout:
                // 个人设置
                startActivity(new Intent(attachedActivity, PersonalSettingActivity.class));
                break;
            case R.id.person_Layout:
            case R.id.user_logo:
                startActivity(new Intent(attachedActivity, UserEditActivity.class));
                break;
            case R.id.invitefriendLayout:
                startActivity(new Intent(attachedActivity, InviteFriendActivity.class));
                break;
            case R.id.rl_userhelp:
                // The help page URL carries the enterprise name, encoded, and apptype 0 for the
                // isWqProduct build or 1 otherwise. It also carries a config limit and the
                // employee counts from showData, which stay 0 until the quota loads.
                StringBuilder sb = new StringBuilder();
                sb.append(ApiUrls.getNoteJdPageUrl())
                        .append("&entname=").append(Uri.encode(UserInfo.getUserInfo().getEntName()))
                        .append("&apptype=").append(ProductUtils.isWqProduct() ? "0" : "1")
                        .append("&bidamaxcount=").append(PreferenceHelper.getDuangConfigLimit())
                        .append("&currentEmpCount=").append(currentEmpCount)
                        .append("&maxEmpCount=").append(maxEmpCount);
                PluginManager.openUrl(attachedActivity, sb.toString());
                break;
            case R.id.service_manager_rl:
                startActivity(new Intent(attachedActivity, ServiceManagerActivity.class));
                break;
            case R.id.rl_experience:
                // In demo mode, the tap logs out so onLogoutSuccess can return to the official
                // account. Otherwise, it starts the experience login.
                if (experienceMode.isDemoMode()) {
                    experienceNavigator.logout(attachedActivity);
                } else
                    experienceNavigator.loginExperience(attachedActivity);
                break;
            case R.id.rl_plugin_market:
                // The plugin market screen starts with 300 and true as arguments.
                PluginMarketActivity.start(attachedActivity, 300, true);
                break;
            case R.id.rl_ad: // 广告推广
                AdvertListActivity.launch(attachedActivity);
                break;
            default:
                break;
        }
    }

    private void showToast(String m) {
        Toast toast = Toast.makeText(attachedActivity, m, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Unregisters from EventBus and drops pending messages and runnables, including any
     * refreshCounts repost, so nothing touches this fragment's views afterwards.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // With a null argument, every pending message and callback on the handler is removed.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each time the tab becomes visible, it recounts the badges off the main thread, calling the
     * event method directly with a null card.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        ThreadPools.getCachedExecutor().execute(new Runnable() {

            @Override
            public void run() {
                onEventBackgroundThread(null);
            }
        });
    }

    /**
     * EventBus calls this on a background thread for ImCard events, and onVisible calls it
     * directly. The argument is not used. It counts cards of the types 5, 6 and 13 by their work
     * or sec property and passes the totals to refreshCounts.
     */
    public void onEventBackgroundThread(ImCard temp) {
        long taskCounts = CardManager.countCards(new int[]{5},
                CardDao.Properties.work);
        long customerCounts = CardManager.countCards(new int[]{6},
                CardDao.Properties.work);
        long activitiCounts = CardManager.countCards(new int[]{13},
                CardDao.Properties.sec);
        refreshCounts(taskCounts, customerCounts, activitiCounts);
    }

    public void onEventMainThread(AppUpgradeHelper.UpgradeEvent upgradeEvent) {
        refreshNewIndicators();
    }

    /**
     * A ChartModel event reloads the whole workbench. The null check guards events that arrive
     * before injection.
     */
    public void onEventMainThread(ChartModel chartModel) {
        if (mPresenter != null) {
            mPresenter.loadWorkbench();
        }
    }

    /**
     * A report template event reloads only the data-report grid.
     */
    public void onEventMainThread(ReportTemplateBase reportTemplateBase) {
        if (mPresenter != null) {
            mPresenter.loadDataReport();
        }
    }

    /**
     * 在前台显示数量，列表尚未加载时重新投递
     */
    private void refreshCounts(final long taskCounts, final long customerCounts, final long activitiCounts) {
        // The check runs off the main thread. While the work grid is empty, it re-posts itself to
        // messageHandler on each pass until items arrive. The long counts are cast to int for
        // updateBadges.
        if (workItemAdapter.getItemCount() < 1) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshCounts(taskCounts, customerCounts, activitiCounts);
                }
            });
        } else {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    workItemAdapter.updateBadges((int) taskCounts, (int) customerCounts, (int) activitiCounts);
                }
            });
        }
    }

    /**
     * Opens the tapped app's mobile URL in the in-app browser after session parameters are added.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EntAppInfo appInfo = (EntAppInfo) entAppAdapter.getItem(position);
        WebBrowserActivity.startIgnoringParams(attachedActivity,
                ApiUrls.appendSessionParams(appInfo.getMobileUrl()), true);
    }

    /**
     * LoginView callback. It logs out so the switch can finish in onLogoutSuccess.
     */
    @Override
    public void onExperienceAccountReady() {
        experienceNavigator.logout(attachedActivity);
    }

    @Override
    public void showError(final String msg) {

        attachedActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLongToast(attachedActivity, msg);
            }
        });
    }

    /**
     * Flips the mode before logging in. Leaving demo mode signs back in with the current account;
     * entering demo mode signs in with the saved account.
     */
    @Override
    public void onLogoutSuccess() {
        if (experienceMode.isDemoMode()) {
            experienceMode.switchToOfficial();
            experienceNavigator.loginWithCurrentAccount(attachedActivity);
        } else {
            experienceMode.switchToDemo();
            experienceNavigator.loginWithSavedAccount(attachedActivity);
        }
    }

    /**
     * Stores the quota counts for the help-page URL built in onClick.
     */
    @Override
    public void showData(EmployeeQuota employeeQuota) {
        currentEmpCount = employeeQuota.getCurrentNum();
        maxEmpCount = employeeQuota.getEntMaxEmployeeNum();
    }


    /**
     * One row of the enterprise app list: icon, name, description and a divider.
     */
    private static class EntAppViewHolder extends BaseHolder<EntAppInfo> {

        private ImageView appIconView;
        private TextView appNameView;
        private TextView appDescView;

        private View dividerView;

        public EntAppViewHolder(Context context) {
            super(context);
        }


        @Override
        public int getLayoutId() {
            return R.layout.listview_item_user_setting_ent_app;
        }

        /**
         * Hides the divider on the last row only. For example, with 3 apps, position 2 equals 3 -
         * 1, so its divider is hidden.
         */
        @Override
        public void bindData(EntAppInfo appData, int position, int totalCount) {
            ImageLoader.with(SOSApplication.getAppContext()).load(appData.getEntAppIcon()).centerCrop().into(appIconView);
            appNameView.setText(appData.getEntAppName());
            appDescView.setText(appData.getEntAppDesc());
            if (position == totalCount - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * initViews must run before bindData, because bindData uses the views found here.
         */
        @Override
        public void initViews() {
            appIconView = (ImageView) findView(R.id.iv_app_icon);
            appNameView = (TextView) findView(R.id.tv_app_name);
            appDescView = (TextView) findView(R.id.tv_app_desc);
            dividerView = findView(R.id.v_divider);
        }
    }

    /**
     * List adapter for the enterprise app rows. Each new row gets an EntAppViewHolder.
     */
    private static class EntAppAdapter extends BaseListAdapter {

        public EntAppAdapter(Context context, List data) {
            super(context, data);

        }

        @Override
        protected BaseHolder createHolder(Context context) {
            return newHolder(context);
        }

        protected EntAppViewHolder newHolder(Context context) {
            return new EntAppViewHolder(context);
        }
    }


}
