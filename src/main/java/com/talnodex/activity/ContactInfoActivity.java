/*
 * Shows one employee's contact card: a collapsing header with avatar, level, department and title,
 * action buttons, and a pager of four tabs (info, schedules, customers, related work). The static
 * start methods put into intent extras how the employee is to be found. initData reads those
 * extras into bizType, contactIdType and imContactId, and initLayout binds the views. Every
 * onResume then calls loadEmployee, which either asks ContactInfoPresenter to fetch the employee
 * or reuses the one that was passed in. onEmployeeSelected (an EmployeeSelectView callback, also
 * called directly for bizType 1) stores the employee and computes hasPermission. bindEmployeeData
 * then sets every control and creates the tab fragments once.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.data.UserInfo;
import com.talnodex.db.repository.EmpLocationGroupManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.fragment.ContactInfoCustomerFragment;
import com.talnodex.fragment.RelatedWorkFragment;
import com.talnodex.im.model.event.ImContactEvent;
import com.talnodex.im.presenter.ContactInfoPresenter;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.EmployeeSelectView;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.lib.image.FileCallback;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.bridge.action.ContactAction;
import com.talnodex.report.module.location.EmpTrajDetailActivity;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.user.helper.ForegroundTracker;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.FileIconResolver;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshable;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.RoundedImageView;
import com.talnodex.widget.popMenu.AddSchedulePopup;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.ptrListview.OffsetCallback;
import com.talnodex.widget.ptrListview.OffsetHost;
import com.talnodex.work.common.WorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * As an OffsetHost it lets one page register an OffsetCallback, which then receives every vertical
 * offset of the app bar.
 */
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener, EmployeeSelectView, OffsetHost {
    /**
     * Holds a Parcelable Employee. It is read only when bizType is 1, and that employee is shown
     * as given, without any lookup.
     */
    public static final String EXTRA_BIZ_FRIEND = "BIZ_FRIEND";
    public static final String EXTRA_BIZ_TYPE = "BIZ_TYPE";
    /**
     * Holds a serializable EmployeeField naming the field that imContactId is matched against;
     * initData falls back to LOGIN_ID when it is absent.
     */
    public static final String EXTRA_CONTACT_TYPE = "contact_id_type";
    /**
     * Despite the key name, startByUserCode, startByUserCodeInActivity and startForRecovery store
     * a user code here, paired with EmployeeField.USER_CODE in EXTRA_CONTACT_TYPE.
     */
    public static final String EXTRA_IM_CONTACT_ID = "im_contact_id";
    /**
     * Request code for AddOrEditScheduleActivity. onActivityResult reacts to it only together with
     * result code 1005.
     */
    private static final int REQ_ADD_SCHEDULE_FOR_EMP = 10005;
    /**
     * Request code for ContactReinviteActivity. An OK result with data is passed on to this
     * activity's caller, and then this activity finishes.
     */
    private static final int REQ_REINVITE = 101;
    private static final String TAG = "ContactInfoActivity";
    /**
     * Besides choosing how the employee is loaded, it picks the controls. 1 hides the
     * message/phone row and the concern button and shows reinvite, 2 hides the message/phone row
     * and shows recover, and 0 depends on the employee's state.
     */
    private int bizType;

    /**
     * Read only in bindEmployeeData. On a rebind, the existing info fragment gets the new employee
     * only while this is true.
     */
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    boolean hasIm;

    private View bottomContainer;
    private AddSchedulePopup addPopup;
    private Drawable backDrawable;
    private Drawable backWhiteDrawable;
    private ImageView backArrow;
    private Button extendOperateButton;

    /**
     * Both rules must hold for this icon. The field is also reassigned through findViewById in
     * initLayout, and bindEmployeeData hides it when the employee's msgStatus is 1.
     */
    @AuthorityRulesAnd({
            @AuthorityRule(action = "CREATE", value = "F_BIDA"),
            @AuthorityRule(value = "M_BIDA")
    })
    TextView mBidaIcon;

    private TextView topTextView;

    /**
     * Computed from imContactId in initLayout, and passed to ImageActivity as the fallback image
     * for the avatar.
     */
    private int defaultHeadRes;
    private Employee employee;
    /**
     * Together with imContactId, used by shareCard, buildMenuItems, handleEditUserInfo and
     * confirmDelete to look the employee up again in EmployeeManager, separately from the employee
     * field.
     */
    private EmployeeField contactIdType;
    private String imContactId;
    private View menuLayout;

    private TextView infoTab;
    private TextView planTab;
    private TextView customerTab;
    private TextView relatedWorkTab;

    private FragmentListPagerAdapter pagerAdapter;

    private RoundedImageView headImage;
    private ImageView headBgImage;

    /**
     * Opens the chat with the employee's uid. It sits in messagePhoneLayout, which
     * updateMessageLayout hides for inactive employees and for bizType 1 and 2.
     */
    @BindView(R.id.iv_message)
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    TextView mMessageIcon;

    private LinearLayout messagePhoneLayout;
    /**
     * Its label depends on ProductUtils.isWqProduct(), and so does its click action: the schedule
     * screen directly, or the AddSchedulePopup. bindEmployeeData hides it when the employee has no
     * telephone.
     */
    @AuthorityRulesAnd({
            @AuthorityRule(action = "CREATE", value = "F_SCHEDULE"),
            @AuthorityRule(value = "M_SCHEDULE")
    })
    @BindView(R.id.plan_work)
    TextView mPlanWorkIcon;
    /**
     * Starts INVISIBLE. updateRightText shows either the edit text or the removal text, or hides
     * it.
     */
    @BindView(R.id.top_right_text)
    TextView mRightText;
    private TextView nameText;
    private TextView levelText;
    private TextView positionText;
    private TextView locationText;
    private TextView topLeftText;
    private TextView titleText;
    /**
     * Resolved in initData and used by the app bar listener: white text while expanded, gray text
     * while collapsed.
     */
    private int whiteColor;
    private int grayColor;
    private RelativeLayout topBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;
    /**
     * Attached to this activity in initData, so that its EmployeeSelectView callbacks reach this
     * screen.
     */
    private ContactInfoPresenter presenter;
    /**
     * Shared with pagerAdapter. bindEmployeeData fills it once, in the same order as tabViews:
     * info, schedule, customer, related work. Until then the pager has no pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept so that onActivityResult can pass the sync time of a new schedule to it.
     */
    private ScheduleListFragment scheduleFragment;
    private IndexViewPager viewPager;
    private List<View> tabViews;
    /**
     * The single registered callback. setOffsetCallback replaces it, and a null value stops
     * forwarding.
     */
    private OffsetCallback offsetCallback;
    /**
     * Set by onEmployeeSelected through checkPermission before binding. isMenuVisible reads it to
     * decide whether the tab menu shows.
     */
    private boolean hasPermission;
    /**
     * Created once and reused by showTipDialog, which rebuilds its content on each call.
     */
    private Dialog tipDialog;

    /**
     * Page-change listener. Only onPageSelected(int) has a body: it moves the tab highlight and calls
     * recordFragment on the page at that index. Every entry in fragments must therefore be a
     * BaseFragment, and fragments must be in the same order as tabViews.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            ((BaseFragment) fragments.get(position)).recordFragment();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Only one callback is kept; a second call replaces the first.
     */
    @Override
    public void setOffsetCallback(OffsetCallback callback) {
        offsetCallback = callback;
    }

    /**
     * Opens the card of the employee with this user code, as startByUserCode does.
     */
    public static void start(Context context, String userCode) {
        startByUserCode(context, userCode);
    }

    /**
     * Same as startWithEmployee: bizType 1, so the given employee is shown without a lookup.
     */
    public static void start(Context context, Employee employee) {
        startWithEmployee(context, employee);
    }

    /**
     * Sets no EXTRA_CONTACT_TYPE, so initData matches the uid against LOGIN_ID and loadEmployee
     * fetches with bizType 0.
     */
    public static void startByImId(Activity activity, String uid) {
        Intent intent = new Intent(activity, ContactInfoActivity.class);
        intent.putExtra(EXTRA_IM_CONTACT_ID, uid);
        intent.putExtra(EXTRA_BIZ_TYPE, 0);
        activity.startActivity(intent);
    }

    /**
     * Shows a toast when the code is unknown and returns silently when the lookup finds nothing.
     * FLAG_ACTIVITY_NEW_TASK is set so that a non-Activity context can start the screen. No
     * bizType is set, so the fetch runs as bizType 0 by user code.
     */
    public static void startByUserCode(Context activity, String userCode) {
        if (!EmployeeManager.getInstance().hasEmployeeCode(userCode)) {
            ToastUtils.showToast(SOSApplication.getAppContext(), R.string.wuquanchakan);
        } else {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, userCode);
            if (employee == null) {
                return;
            }
            Intent intent = new Intent(activity, ContactInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_CONTACT_TYPE, EmployeeField.USER_CODE);
            intent.putExtra(EXTRA_IM_CONTACT_ID, userCode);
            activity.startActivity(intent);
        }
    }

    /**
     * Same checks as startByUserCode, but without FLAG_ACTIVITY_NEW_TASK, because it starts from
     * an Activity in that Activity's own task.
     */
    public static void startByUserCodeInActivity(Activity activity, String userCode) {
        if (!EmployeeManager.getInstance().hasEmployeeCode(userCode)) {
            ToastUtils.showToast(SOSApplication.getAppContext(), R.string.wuquanchakan);
        } else {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, userCode);
            if (employee == null) {
                return;
            }

            Intent intent = new Intent(activity, ContactInfoActivity.class);
            intent.putExtra(EXTRA_CONTACT_TYPE, EmployeeField.USER_CODE);
            intent.putExtra(EXTRA_IM_CONTACT_ID, userCode);
            activity.startActivity(intent);
        }
    }

    /**
     * Builds a partial Employee from the seven request fields copied below and opens it in bizType
     * 1. The result goes to the fragment, and a reinvite OK result is passed back through
     * onActivityResult.
     */
    public static void startWithRequest(Fragment fragment, ContactAction.ContactInfoRequest request, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ContactInfoActivity.class);
        intent.putExtra(EXTRA_BIZ_TYPE, 1);
        Employee employee = new Employee();
        employee.setDeptCode(request.getParentCode());
        employee.setName(request.getName());
        employee.setDeptName(request.getParentName());
        employee.setTel(request.getTelphone());
        employee.setTitle(request.getTitle());
        employee.setEmail(request.getEmail());
        employee.setCode(request.getCode());
        intent.putExtra(EXTRA_BIZ_FRIEND, employee);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * bizType 1: the employee is shown as given. A missing employee leaves the screen unbound,
     * because loadEmployee only binds a non-null one.
     */
    public static void startWithEmployee(Context activity, Employee employee) {
        Intent intent = new Intent(activity, ContactInfoActivity.class);
        intent.putExtra(EXTRA_BIZ_TYPE, 1);
        intent.putExtra(EXTRA_BIZ_FRIEND, employee);
        activity.startActivity(intent);
    }

    /**
     * 恢复员工
     */
    public static void startForRecovery(Fragment fragment, ContactAction.ContactInfoRequest request, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ContactInfoActivity.class);
        intent.putExtra(EXTRA_BIZ_TYPE, 2);
        intent.putExtra(EXTRA_CONTACT_TYPE, EmployeeField.USER_CODE);
        intent.putExtra(EXTRA_IM_CONTACT_ID, request.getCode());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps the "status" extra as {"data":{"status":...}}. For the result of finishWithStatus this
     * gives {"data":{"status":"1"}}. When the extra is absent, org.json put with a null value
     * stores nothing, so data is an empty object.
     */
    public static JSONObject buildStatusJson(Intent data) {
        String status = data.getStringExtra("status");

        JSONObject json = new JSONObject();
        try {
            JSONObject param = new JSONObject();
            param.put("status", status);
            json.put("data", param);
        } catch (JSONException e) {
            // The error is logged, and the JSON built so far is still returned.
            Logs.errorWithThrowable(TAG, e.getMessage(), e);
        }

        return json;
    }

    /**
     * The order here must match the order of fragments, because pageListener and onClick map
     * indexes between the two lists. It needs the tab views from initLayout to be found first.
     */
    private void initTabs() {
        tabViews = new ArrayList<>(4);
        tabViews.add(infoTab);
        tabViews.add(planTab);
        tabViews.add(customerTab);
        tabViews.add(relatedWorkTab);

        if (!tabViews.isEmpty()) {
            tabViews.get(0).setSelected(true);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //处理传参数
        Intent data = getIntent();
        // bizType 0 fetches by contactIdType (login id by default), 2 fetches by user code for
        // recovery, and 1 shows the Employee passed in EXTRA_BIZ_FRIEND without fetching. A
        // missing extra means 0.
        bizType = data.getIntExtra(EXTRA_BIZ_TYPE, 0);
        // A missing extra gives null here, which is replaced by LOGIN_ID just below.
        contactIdType = (EmployeeField) data.getSerializableExtra(EXTRA_CONTACT_TYPE);
        if (contactIdType == null) {
            contactIdType = EmployeeField.LOGIN_ID;
        }
        imContactId = data.getStringExtra(EXTRA_IM_CONTACT_ID);
        // Replaced with an empty string, so that getChatHeadIcon and the EmployeeManager lookups
        // never receive null.
        if (imContactId == null) {
            imContactId = "";
        }
        if (bizType == 1) {
            employee = (Employee) data.getParcelableExtra(EXTRA_BIZ_FRIEND);
        }

        if (bizType == 2 && employee != null) {
            employee.stopUser();
        }

        // Uses the application context, so the presenter does not hold on to this activity through
        // its context.
        presenter = new ContactInfoPresenter(getApplicationContext());
        presenter.attachView(this);

        whiteColor = ContextCompat.getColor(this, R.color.white);
        grayColor = ContextCompat.getColor(this, R.color.gray_normal);
    }

    /**
     * 检测权限
     */
    private boolean checkPermission(Employee employee) {
        if (employee == null) {
            return true;
        }
        String code = this.employee.getCode();
        if (TextUtils.isEmpty(code)) {
            return true;
        }
        return VisitPermissions.canAccessSchedule(code) || new CustomerAuthority().canAccess(code) || WorkUtils.hasAnyModuleAccess(employee);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.contact_detail);
        // Must run before mPlanWorkIcon, mMessageIcon and mRightText are used below, because
        // ButterKnife assigns those fields.
        ButterKnife.bind(this);
        headBgImage = (ImageView) findViewById(R.id.iv_head_bg);
        ImageView gradationBg = (ImageView) findViewById(R.id.iv_gradation_bg);
        gradationBg.setVisibility(View.VISIBLE);
        bottomContainer = findViewById(R.id.bottom_container);

        messagePhoneLayout = (LinearLayout) findViewById(R.id.message_phone_layout);

        topLeftText = (TextView) findViewById(R.id.top_left_text);

        titleText = (TextView) findView(R.id.top_activity_name);

        headImage = (RoundedImageView) findViewById(R.id.head_img);
        nameText = (TextView) findViewById(R.id.contact_name);
        levelText = (TextView) findViewById(R.id.tv_head_level);
        if (ProductUtils.isWqProduct()) {
            mPlanWorkIcon.setText(ResourceHelper.getString2((R.string.xinjianbaifang)));
        } else {
            mPlanWorkIcon.setText(ResourceHelper.getString2(R.string.anpaigongzuo));
        }
        locationText = (TextView) findViewById(R.id.tv_location);
        topTextView = (TextView) findViewById(R.id.tv_top);
        topTextView.setOnClickListener(this);
        mBidaIcon = (TextView) findViewById(R.id.tv_bida);
        mBidaIcon.setOnClickListener(this);

        positionText = (TextView) findViewById(R.id.contact_position);

        // Depends on imContactId, so initData must already have run. For bizType 1 the value is
        // usually empty here.
        defaultHeadRes = ConversationUtils.getChatHeadIcon(imContactId);

        viewPager = (IndexViewPager) findViewById(R.id.viewpager);
        menuLayout = findViewById(R.id.ll_menu);
        infoTab = (TextView) findViewById(R.id.tv_info);
        planTab = (TextView) findViewById(R.id.tv_plan);
        customerTab = (TextView) findViewById(R.id.tv_customer);
        relatedWorkTab = (TextView) findViewById(R.id.tv_related_work);
        extendOperateButton = (Button) findViewById(R.id.extend_operate);

        // The adapter shares the still empty fragments list. Pages appear only after
        // bindEmployeeData fills it and calls notifyDataSetChanged.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);
        // With four pages and a limit of 2, selecting tab 1 or 2 keeps all four pages alive; from
        // tab 0 the fourth page can be released.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setScanScroll(true);

        topLeftText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        mMessageIcon.setOnClickListener(this);
        mPlanWorkIcon.setOnClickListener(this);
        infoTab.setOnClickListener(this);
        planTab.setOnClickListener(this);
        customerTab.setOnClickListener(this);
        extendOperateButton.setOnClickListener(this);
        relatedWorkTab.setOnClickListener(this);
        locationText.setOnClickListener(this);

        // Both stay hidden until the employee is bound: updateRightText and updateMenuVisibility
        // decide whether they show.
        mRightText.setVisibility(View.INVISIBLE);
        menuLayout.setVisibility(View.GONE);

        backArrow = (ImageView) findViewById(R.id.top_left_back_arrow);
        backArrow.setOnClickListener(this);
        backDrawable = getResources().getDrawable(R.drawable.title_back);
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        backWhiteDrawable = getResources().getDrawable(R.drawable.title_back_white);
        backWhiteDrawable.setBounds(0, 0, backWhiteDrawable.getMinimumWidth(), backWhiteDrawable.getMinimumHeight());

        topBar = (RelativeLayout) findView(R.id.contact_topbar);
        appBar = (AppBarLayout) findView(R.id.contact_appbar);
        // verticalOffset runs from 0 when fully expanded to -getTotalScrollRange() when fully
        // collapsed. For example, a range of 300 and an offset of -150 give barPercent 0.5 and a
        // top bar alpha of 127. A range of 0 arrives with offset 0 and takes the first branch, so
        // the 0/0 result is never used.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int appBarHeight = appBarLayout.getTotalScrollRange();
                float mostBarHeight = -verticalOffset * 1.0f;
                float barPercent = (float) (mostBarHeight / appBarHeight);
                if (verticalOffset == 0) {
                    // Fully expanded: transparent bar, white text and back arrow, a fixed title,
                    // and pull-to-refresh on the current page turned on.
                    topBar.setBackgroundColor(Color.argb((int) (0 * 255), 0xff, 0xff, 0xff));
                    topLeftText.setTextColor(whiteColor);
                    backArrow.setImageDrawable(backWhiteDrawable);
                    mRightText.setTextColor(whiteColor);
                    titleText.setTextColor(Color.argb((int) (1 * 255), 0xff, 0xff, 0xff));
                    titleText.setText(R.string.gerenziliao);
                    setPullToRefresh(true);
                } else if (Math.abs(verticalOffset) >= appBarHeight) {
                    // Fully collapsed: opaque white bar, gray text, dark arrow, and the employee's
                    // name as the title once it is loaded.
                    topBar.setBackgroundColor(Color.argb((int) (1 * 255), 0xff, 0xff, 0xff));
                    topLeftText.setTextColor(grayColor);
                    backArrow.setImageDrawable(backDrawable);
                    mRightText.setTextColor(grayColor);
                    titleText.setTextColor(Color.argb((int) (1 * 255), 0x00, 0x00, 0x00));
                    if (employee != null) {
                        titleText.setText(employee.getName());
                    }
                    setPullToRefresh(false);
                } else {
                    // In between, only the bar alpha follows the scroll. Text colors keep
                    // whichever extreme state was reached last, and pull-to-refresh stays off.
                    topBar.setBackgroundColor(Color.argb((int) (barPercent * 255), 0xff, 0xff, 0xff));
                    setPullToRefresh(false);
                }
                // Every offset is forwarded, including the two extremes.
                if (offsetCallback != null) {
                    offsetCallback.onOffsetChanged(verticalOffset);
                }
            }
        });

        collapsingToolbar = (CollapsingToolbarLayout) findView(R.id.contact_collapsing);

        // Tapping the top bar or the title expands the header again.
        topBar.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                appBar.setExpanded(true);
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                appBar.setExpanded(true);
            }
        });

        // Must come after the four tab views are found above, or tabViews would hold nulls.
        initTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from the edit page or from recovery fetches fresh
        // data. The fragments are not recreated.
        loadEmployee();
    }

    private void setPullToRefresh(boolean enable) {
        if (viewPager != null) {
            int currItem = viewPager.getCurrentItem();
            // Guards the window before bindEmployeeData fills fragments, when any index would be
            // out of range.
            if (fragments.size() > currItem) {
                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                // Pages that do not implement SwipeRefreshable are skipped.
                if (fragment instanceof SwipeRefreshable) {
                    ((SwipeRefreshable) fragment).setPullEnabledState(enable);
                }
            }
        }
    }

    /**
     * An index at or beyond the number of tabs leaves the selection unchanged.
     */
    private void selectTab(int position) {
        if (position < tabViews.size()) {
            for (View view : tabViews) {
                view.setSelected(false);
            }
            tabViews.get(position).setSelected(true);
        }
    }

    /**
     * When the menu shows, the location check runs on a pooled thread and its result is applied on
     * the UI thread. The location entry shows only when a location record exists and the viewer is
     * this employee or any admin. Otherwise the menu is hidden, pager scrolling is switched off
     * and the header is shortened.
     */
    private void updateMenuVisibility() {
        if (isMenuVisible(employee)) {
            menuLayout.setVisibility(View.VISIBLE);
            viewPager.setScanScroll(true);
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // These database and user lookups are done off the UI thread. They read the
                    // employee field as it is at that moment.
                    boolean hasLocationRecord = new EmpLocationGroupManager().findByEmployeeCode(employee.getCode()) != null;
                    boolean isSelf = employee.getCode().equals(UserInfo.getUserInfo().getEmpCode());
                    boolean isAdmin = ApiUrls.isAnyAdmin();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hasLocationRecord && (isSelf || isAdmin)) {
                                locationText.setVisibility(View.VISIBLE);
                            } else {
                                locationText.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        } else {
            menuLayout.setVisibility(View.GONE);
            viewPager.setScanScroll(false);
            adjustHeaderSpace();
        }
    }

    /**
     * 调整折叠栏高度
     */
    private void adjustHeaderSpace() {
        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.personal_header_linear);
        if (headerLayout != null) {
            int lastPos = headerLayout.getChildCount() - 1;
            View btnSpaceView = headerLayout.getChildAt(lastPos);
            if (btnSpaceView != null && btnSpaceView instanceof Space) {
                collapsingToolbar.setMinimumHeight(DensityUtils.dpToPx(this, 48.0F));
                headerLayout.removeView(btnSpaceView);
            }
        }
    }

    /**
     * The enterprise admin (flag 0) may always edit. A department manager (flag 1) may edit only
     * employees in a department they manage.
     */
    private boolean canEditEmployee() {
        if (ApiUrls.isSuperAdmin()) {
            return true;
        } else if (employee != null && ApiUrls.isSysAdmin()) {
            String deptCode = employee.getDeptCode();
            if (OrgUtils.isInDepartmentChain(UserInfo.getUserInfo().getOrgCode(), deptCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * bizType 1 never shows the menu, and neither does an employee without a code. Otherwise
     * hasPermission decides.
     */
    private boolean isMenuVisible(Employee employee) {
        if (bizType == 1) {
            return false;
        } else if (employee == null || TextUtils.isEmpty(employee.getCode())) {
            return false;
        } else {
            return hasPermission;
        }
    }

    /**
     * bizType 0 fetches by contactIdType, 2 fetches by user code, and 1 rebinds the employee
     * already held. Any other value loads nothing.
     */
    private void loadEmployee() {
        if (bizType == 0) {
            presenter.fetchUserInfo(contactIdType, imContactId);
        } else if (bizType == 2) {
            presenter.fetchUserInfo(EmployeeField.USER_CODE, imContactId);
        } else if (bizType == 1) {
            if (employee != null) {
                onEmployeeSelected(employee);
            }
        }
    }

    private void bindEmployeeData() {
        if (this.employee != null) {
            // Only active employees are checked against the owner-level F_CONTACT ACCESS right. A
            // failed check shows a toast and closes the screen before anything is bound. Inactive
            // employees skip the check.
            if (!this.employee.isUnActive() && !AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", this.employee.getCode())) {
                ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.contact_info_authorized_failed));
                finish();
            } else {
                updateMenuVisibility();
                nameText.setText(employee.getName());
                updateDeptTitle();
                updateLevelText();
                updateTopButton();
                // Once hidden it is never shown again while this activity lives, even if a later
                // bind brings a telephone number.
                if (TextUtils.isEmpty(this.employee.getTel())) {
                    mPlanWorkIcon.setVisibility(View.GONE);
                }
                updateBidaIcon();
                // The avatar is loaded from the server URL, with a placeholder chosen by uid. On
                // success it is converted to a bitmap and handed to
                // FileIconResolver.applyBackground for headBgImage, unless the activity is
                // finishing.
                ImageLoader.with(getApplicationContext())
                        .load(ApiUrls.resolveServerUrl(employee.getImage()))
                        .placeholder(ConversationUtils.getChatHeadIcon(employee.getUid()))
                        .into(headImage, new FileCallback<Drawable>() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                if (!isFinishing()) {
                                    Bitmap bitmap = ForegroundTracker.toBitmap(drawable);
                                    if (bitmap != null) {
                                        FileIconResolver.applyBackground(bitmap, headBgImage, ContactInfoActivity.this);
                                    }
                                }
                            }
                        });
                updateMessageLayout();
                hideBottomIfSelf();
                updateBottomButton();
                updateRightText();
                // The first bind creates the four pages in tab order. Later binds reuse them.
                if (fragments.isEmpty()) {
                    fragments.add(ContactInfoFragment.newInstance(employee));

                    scheduleFragment = ScheduleListFragment.createForUser(employee.getCode());
                    fragments.add(scheduleFragment);
                    ContactInfoCustomerFragment newInstance = ContactInfoCustomerFragment.newInstance(this.employee.getCode());
                    fragments.add(newInstance);

                    fragments.add(RelatedWorkFragment.newInstance(employee));
                } else {
                    // On a rebind, only the info page is updated, and only while hasIm is true.
                    // The other pages keep the employee they were created with.
                    if (hasIm) {
                        ContactInfoFragment contactInfoFragment = (ContactInfoFragment) fragments.get(0);
                        contactInfoFragment.setEmployee(employee);
                    }
                }
                // Needed because the adapter shares the fragments list that was just changed.
                pagerAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Compares the viewer's IM login id with the employee's uid. This only hides the bottom bar;
     * onLoadStart is what shows it again.
     */
    private void hideBottomIfSelf() {
        String uid = UserInfo.getUserInfo().getImLoginId();
        if (uid.equals(employee.getUid())) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The edit text wins whenever canShowEdit holds. The removal text needs canRecover and any
     * admin. handleEditUserInfo checks the first two conditions in the same order.
     */
    private void updateRightText() {
        if (canShowEdit()) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(ResourceHelper.getString2(R.string.bianji));
        } else if (canRecover() && ApiUrls.isAnyAdmin()) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(ResourceHelper.getString2(R.string.yichuqiye));
        } else {
            mRightText.setVisibility(View.GONE);
        }
    }

    /**
     * An inactive employee is never editable here. bizType 1 is always editable, 0 depends on
     * canEditEmployee, and 2 or any other value is not editable.
     */
    private boolean canShowEdit() {
        if (employee != null && employee.isUnActive()) {
            return false;
        } else if (bizType == 1) {
            return true;
        } else if (bizType == 0) {
            return canEditEmployee();
        } else {
            return false;
        }
    }

    /**
     * True only for an inactive employee whom the viewer could otherwise edit.
     */
    private boolean canRecover() {
        return employee != null && employee.isUnActive() && canEditEmployee();
    }

    /**
     * Shown only for an active employee opened with bizType 0 or another value besides 1 and 2.
     */
    private void updateMessageLayout() {
        if (!employee.isActive() || bizType == 1 || bizType == 2) {
            messagePhoneLayout.setVisibility(View.GONE);
        } else {
            messagePhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateBidaIcon() {
        int msgStatus = employee.getMsgStatus();
        // msgStatus 1 hides the icon, and any other value shows it.
        mBidaIcon.setVisibility(msgStatus == 1 ? View.GONE : View.VISIBLE);
    }

    private void updateTopButton() {
        // The selected state mirrors isConcern. The button itself shows only for active employees
        // outside bizType 1.
        topTextView.setSelected(employee.isConcern());
        if (employee.isActive() && bizType != 1) {
            topTextView.setVisibility(View.VISIBLE);
        } else {
            topTextView.setVisibility(View.GONE);
        }
    }

    private void updateLevelText() {
        String rank = employee.getRank();
        // A null or "0" rank is shown as "LV1". For example, "3" gives "LV3".
        if (rank == null) {
            rank = "1";
        }
        if ("0".equals(rank)) {
            rank = "1";
        }
        rank = "LV" + rank;
        levelText.setText(rank);
    }

    private void updateDeptTitle() {
        String dept = employee.getDeptName();
        String title = employee.getTitle();
        String position;

        // With department "Sales" and title "Lead" this shows "Sales|Lead". An empty title shows
        // the department alone.
        if (ObjectUtils.isNotEmpty(title))
            position = dept + "|" + title;
        else
            position = dept;

        positionText.setText(position);
    }

    /**
     * bizType 1 offers reinvite and 2 offers recovery. An inactive employee gets a not-active
     * label, which onClick gives no action. Otherwise the button is hidden.
     */
    private void updateBottomButton() {
        if (bizType == 1) {
            extendOperateButton.setText(getString(R.string.reinvite));
            extendOperateButton.setVisibility(View.VISIBLE);
        } else if (bizType == 2) {
            extendOperateButton.setText(getString(R.string.recovery_employee));
            extendOperateButton.setVisibility(View.VISIBLE);
        } else if (!employee.isActive()) {
            extendOperateButton.setText(getString(R.string.not_active));
            extendOperateButton.setVisibility(View.VISIBLE);
        } else {
            extendOperateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks are ignored until an employee has been bound.
        if (employee == null) return;

        int viewId = v.getId();
        // The clicked view is matched by identity against tabViews. The page switches without
        // animation, and pageListener then moves the highlight.
        if (viewId == R.id.tv_info || viewId == R.id.tv_plan || viewId == R.id.tv_customer || viewId == R.id.tv_related_work) {
            int size = tabViews.size();
            for (int i = 0; i < size; i++) {
                if (tabViews.get(i) == v) {
                    viewPager.setCurrentItem(i, false);
                }
            }
        } else if (viewId == R.id.top_left_text || viewId == R.id.top_left_back_arrow) {
            // In recovery mode the caller gets a status result instead of no result.
            if (bizType == 2)
                finishWithStatus();
            else
                finish();
        } else if (viewId == R.id.plan_work) {
            if (ProductUtils.isWqProduct()) {
                openAddSchedule();
            } else {
                showPlanPopup();
            }
        } else if (viewId == R.id.tv_location) {
            openTrajectory();
        } else if (viewId == R.id.iv_message) {
            openChat();
        } else if (viewId == R.id.head_img) {
            openHeadImage();
        } else if (viewId == R.id.tv_top) {
            toggleConcern();
        } else if (viewId == R.id.tv_bida) {
            shareCard();
        } else if (viewId == R.id.extend_operate) {
            // Only bizType 1 and 2 give the button an action.
            if (bizType == 1) {
                openReinvite();
            } else if (bizType == 2) {
                confirmRecover();
            }
        }
    }

    /**
     * The caller receives RESULT_OK with "status" set to the text "1", as buildStatusJson reads it.
     */
    private void finishWithStatus() {
        Intent result = new Intent();
        result.putExtra("status", "1");
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The result comes back with REQ_REINVITE, and onActivityResult passes an OK result on.
     */
    public void openReinvite() {
        ContactReinviteActivity.start(this, employee, REQ_REINVITE);
    }

    public void openTrajectory() {
        EmpTrajDetailActivity.startTrack(this, employee.getCode());
    }

    /**
     * The popup is created once and reused, but its list of executors is rebuilt on every call. It
     * is anchored at the bottom center over mPlanWorkIcon.
     */
    public void showPlanPopup() {
        if (addPopup == null) {
            addPopup = new AddSchedulePopup(this, false);
        }
        addPopup.setDesc(null);
        ArrayList<MenuItem> execs = (ArrayList<MenuItem>) buildMenuItems();
        addPopup.setExecs(execs);
        addPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addPopup.showAtLocation(mPlanWorkIcon, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Opens the schedule editor with type 1 and the single executor from buildMenuItems. The new
     * sync time comes back through onActivityResult.
     */
    public void openAddSchedule() {
        Intent intent = new Intent();
        intent.setClass(this, AddOrEditScheduleActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinzengbaifang));
        ArrayList<MenuItem> execs = (ArrayList<MenuItem>) buildMenuItems();
        intent.putExtra("execs", execs);
        startActivityForResult(intent, REQ_ADD_SCHEDULE_FOR_EMP);
    }

    public void openChat() {
        ChatNavigator.startChat(this, employee.getUid());
    }

    public void openHeadImage() {
        String img = employee.getImage();
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("img_url", img);
        intent.putExtra("default_img", defaultHeadRes);
        startActivity(intent);
    }

    /**
     * State 1 switches to 0 with a toast, and any other state switches to 1 with the tip dialog.
     * The local change is saved before it is synced, and the event is posted last so that
     * listeners see the saved state.
     */
    public void toggleConcern() {
        ImContactEvent event = new ImContactEvent();
        if (1 == employee.getConcernState()) {
            ToastUtil.showToastFromApp(this, ResourceHelper.getString2(R.string.yiquxiaoguanzhu));
            employee.setConcernState(0);
            topTextView.setSelected(false);//正在切换为非关注状态
            event.markUnconcerned();//取消关注
        } else {
            showTipDialog(ResourceHelper.getString2(R.string.tebieguanzhu), ResourceHelper.getString2(R.string.tebieguanzhudetongshi_kezai), R.drawable.customer_popup_focus);
            employee.setConcernState(1);
            topTextView.setSelected(true);//正在切换为关注状态
            event.markConcerned();//已关注
        }
        EmployeeManager.getInstance().saveEmployee(employee);
        EmployeeManager.getInstance().syncConcernState(this, employee);
        EventBus.getDefault().post(event);
    }

    /**
     * Looks the employee up again by contactIdType and imContactId instead of using the field. If
     * nothing is found, an empty list is sent.
     */
    public void shareCard() {
        ArrayList<String> codes = new ArrayList<String>();
        Employee employee = EmployeeManager.getInstance().findEmployee(contactIdType, imContactId);
        if (employee != null) {
            codes.add(employee.getCode());
        }
        DuangSendActivity.startWithCodes(this, codes);
    }

    /**
     * Always returns exactly one item, which stays blank when the lookup by contactIdType and
     * imContactId finds nothing.
     */
    public List<MenuItem> buildMenuItems() {
        ArrayList<MenuItem> execs = new ArrayList<MenuItem>();
        MenuItem menuItem = new MenuItem();
        Employee employee = EmployeeManager.getInstance().findEmployee(contactIdType, imContactId);
        if (employee != null) {
            menuItem.setName(employee.getName());
            menuItem.setCode(employee.getCode());
        }
        execs.add(menuItem);
        return execs;
    }

    /**
     * Assumes page 0 is a ContactInfoFragment. If fragments is still empty, for example because
     * bindEmployeeData closed the screen, the exception is logged and nothing happens.
     */
    private void refreshInfoFragment() {
        try {
            ContactInfoFragment infoFragment = (ContactInfoFragment) fragments.get(0);
            infoFragment.refresh();
        } catch (Exception e) {
            Logs.warn(TAG, Log.getStackTraceString(e));
        }
    }

    @OnClick(R.id.top_right_text)
    public void handleEditUserInfo(View v) {
        // While the contact module is degraded, a dialog is shown and nothing else happens.
        if (ServerStateManager.getInstance().isDegraded("M_CHAT_CONTACT")) {
            UpdatingDialog dialog = new UpdatingDialog(this);
            dialog.show();
            return;
        }
        Employee employee = EmployeeManager.getInstance().findEmployee(contactIdType, imContactId);
        if (employee == null) {
            return;
        }
        if (canShowEdit()) {
            String staffCodeTrans = employee.getCode();
            if (TextUtils.isEmpty(staffCodeTrans)) {
                return;
            }
            // Opens the staff info page for the employee's code in the plugin. An empty code does
            // nothing.
            PluginManager.openUrl(this, ApiUrls.getStaffInfoPageUrl(staffCodeTrans));
        } else if (canRecover()) {
            confirmDelete();
        }
    }

    /**
     * On confirmation the employee is looked up again, and the presenter is asked to delete by uid
     * and telephone. refreshList shows a toast and closes the screen.
     */
    private void confirmDelete() {
        showTwoButtonDialog(ResourceHelper.getString2(R.string.quedingshanchugaiyuangong),
                ResourceHelper.getString2(R.string.quxiao), null,
                ResourceHelper.getString2(R.string.queding),
                new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Employee employee = EmployeeManager.getInstance().findEmployee(contactIdType, imContactId);
                        if (employee != null) {
                            presenter.deleteUser(employee.getUid(), employee.getTel());
                        }
                    }
                });
    }

    /**
     * On confirmation the presenter is asked to recover the employee's code. onLoadStart updates
     * the screen in place, and onLoadFinish shows a toast.
     */
    private void confirmRecover() {
        showTwoButtonDialog(ResourceHelper.getString2(R.string.quedinghuifugaiyuangong),
                ResourceHelper.getString2(R.string.quxiao), null,
                ResourceHelper.getString2(R.string.huifu1),
                new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (employee != null) {
                            presenter.recoveryUser(employee.getCode());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing data intent passes a time stamp of 0.
        if (requestCode == REQ_ADD_SCHEDULE_FOR_EMP && resultCode == 1005) {
            long updateTimeStamp = data == null ? 0 : data.getLongExtra("updateTime", 0);
            if (scheduleFragment != null) {
                scheduleFragment.onSyncTimeUpdated(updateTimeStamp);
            }
        } else if (requestCode == REQ_REINVITE && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * hasPermission must be set before bindEmployeeData, because isMenuVisible reads it, and
     * refreshAuthority is likewise called before binding, which reads hasIm. refreshInfoFragment
     * runs last, after the pages exist.
     */
    @Override
    public void onEmployeeSelected(Employee employee) {
        this.employee = employee;
        hasPermission = checkPermission(this.employee);
        refreshAuthority();
        bindEmployeeData();
        refreshInfoFragment();
    }

    /**
     * Shows a toast and closes the screen; the list itself is not touched here.
     */
    @Override
    public void refreshList() {
        ToastUtil.showToast(this, ResourceHelper.getString2(R.string.shanchuchenggong));
        finish();
    }

    /**
     * The employee has been recovered. Updates the visible controls directly instead of rebinding
     * the employee.
     */
    @Override
    public void onLoadStart() {
        // Only the local employee object is changed; nothing is fetched again, and the right text
        // is not recomputed.
        if (employee != null) {
            employee.recoveryUser();
        }
        String msg = getString(R.string.recovery_employee_success_tip);
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

        // The null checks cover a call made before initLayout has found these views.
        if (extendOperateButton != null) {
            extendOperateButton.setVisibility(View.GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
        if (messagePhoneLayout != null) {
            messagePhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The recovery of the employee has failed.
     */
    @Override
    public void onLoadFinish() {
        String msg = getString(R.string.recovery_employee_fail_tip);
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the loading indicator; onCancel hides it.
     */
    @Override
    public void onComplete() {
        showLoading3();
    }

    @Override
    public void onCancel() {
        hideLoading3();
    }

    private void showTipDialog(String TitleRes, String informRes, int drawableRes) {
        // A call while the dialog is showing is ignored. Otherwise the content view is rebuilt, so
        // each call can carry a new title, message and image.
        if (tipDialog == null || !tipDialog.isShowing()) {
            if (tipDialog == null) {
                tipDialog = new Dialog(this, R.style.DialogNoTitle);
            }
            View dialogView = LayoutInflater.from(this).inflate(R.layout.export_tip_dialog, null);
            ImageView loadingImg = (ImageView) dialogView.findViewById(R.id.iv_loading);
            loadingImg.setImageResource(drawableRes);
            TextView tipText = (TextView) dialogView.findViewById(R.id.tv_tip1);
            tipText.setText(TitleRes);
            TextView msgText = (TextView) dialogView.findViewById(R.id.tv_message);
            msgText.setText(informRes);
            TextView closeText = (TextView) dialogView.findViewById(R.id.tv_close);
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setContentView(dialogView);
            tipDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the base activity's dialogs, so that none outlives the window after it is
        // destroyed.
        dismissAllDialogs();
    }
}
