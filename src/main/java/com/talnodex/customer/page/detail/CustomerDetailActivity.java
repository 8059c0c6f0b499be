/*
 * Shows the detail screen of the one customer named by the "code" extra. onCreate injects the
 * presenter, reads the extras and builds the views. It then loads the customer on a background
 * executor and, back on the UI thread, fills the header and builds the tab pages. The customer
 * field, the fragment list and needReloadOnResume are shared by background callbacks, EventBus
 * handlers and onActivityResult; most of these only set the flag, so onResume reloads once.
 * Follow, delete, restore and schedule actions call CustomerRepository off the UI thread and
 * return through runOnUiThread, and results reach the caller through finishWithResult or
 * saveAndExit.
 */
package com.talnodex.customer.page.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.Event;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.GuideHelper;
import com.talnodex.config.TipHelper;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.event.GenericItem;
import com.talnodex.customer.data.event.StringItem;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.helper.CustomerDetailHelper;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment;
import com.talnodex.customer.page.detail.morenews.CustomerMoreNewsFragment;
import com.talnodex.customer.page.detail.relatedwork.CustomerRelatedWorkFragment;
import com.talnodex.customer.page.detail.workrecord.CustomerWorkRecordFragment;
import com.talnodex.customer.page.detail.workrecord.Refreshable;
import com.talnodex.customer.page.follow_record.CustomerFollowRecordCreateActivity;
import com.talnodex.data.CacheManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.deprecated._customernew.activity.ListRefresher;
import com.talnodex.deprecated._customernew.entity.CusRefPerson;
import com.talnodex.deprecated._customernew.presenter.ICustomerDetailPresenter;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.executivework.view.ExecuteWorkListActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.customer.CustomerConversationManager;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.vcard.CamCardHelper;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.visit.schedule3.CustomerVisitHelper;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.visit.state.LegacyIntentHolder;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.visit.state.VisitIntentState;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshable;
import com.talnodex.widget.BubblePopup;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.dialog.BottomMenuDialog;
import com.talnodex.widget.dialog.ImageTitleDialog;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.dialog.MessageDialog;
import com.talnodex.widget.dialog.TwoButtonDialog;
import com.talnodex.widget.ptrListview.OffsetCallback;
import com.talnodex.widget.ptrListview.OffsetHost;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.ui.activity.NewProjectActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 客户详情
 * 默认查看客户,通过restore参数来控制是否是查看还原的客户
 */
public class CustomerDetailActivity extends UserTrackActivity implements View.OnClickListener , Refreshable , ListRefresher , OffsetHost {

    private TextView workView , visitView, executeWorkView, followView, recoveryView, crmProjectView;
    private TextView topLeftView;
    protected TextView titleView;
    private RelativeLayout topBar;
    private AppBarLayout appBar;
    private IndexViewPager viewPager;
    protected ImageView favoriteIcon , rightIcon;
    private TextView customerNameView;
    private TextView customerLocView;

    /**
     * Support fragment manager, also searched by tag in bindCustomerInfo so that fragments
     * restored after recreation are reused instead of duplicated.
     */
    public FragmentManager fragmentManager;

    /** 用来存放所以的Fragment的 */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /** 主要是用来放置基本信息,业务记录以及其他的信息这卡 */
    private TabLayout tabLayout;

    /**
     * Created in initFields and shared by every load, flag, delete and restore call, and handed to
     * visitHelper as its customer source.
     */
    private CustomerRepository customerRepository;
    private CustomerBaseInfoFragment baseInfoFragment;
    private CustomerWorkRecordFragment workRecordFragment;
    private CustomerRelatedWorkFragment relatedWorkFragment;
    private CustomerMoreNewsFragment moreNewsFragment;

    /**
     * Application context, used for toasts and conversation calls made from background callbacks,
     * where holding the activity is not needed.
     */
    private Context context;
    private Activity activity;

    /**客户编号*/
    private String customerCode;
    /**
     * Null until loadCustomer succeeds; user actions go through checkCustomerLoaded before reading
     * it, and reloads replace it from background callbacks.
     */
    public CustomerDetail customer;

    /** 删除客户 标志位*/
    private boolean isRestore = false;

    private LoadingDialog loadingDialog;

    /**
     * Decides from the department code and follower codes whether the right-hand edit/delete menu
     * icon is shown.
     */
    private com.talnodex.customer.data.util.CustomerAuthority followerChecker;

    private TextView newProjectView;

    /**
     * Built once on first use and reused; addMenuCustomer holds the customer its item listener
     * acts on.
     */
    private BottomMenuDialog addMenuDialog;
    private CustomerDetail addMenuCustomer;

    /** 如果从PTRListView处获得了scrollListener对象,自动从ListView类型进行Scroll */
    private OffsetCallback scrollListener;

    /**
     * Owns the visit flow; it receives the customer, the draft schedules, saved state and
     * unhandled activity results from this screen.
     */
    private CustomerVisitHelper visitHelper;

    /**
     * Replaced on the UI thread by loadMembers and passed to visitHelper as draft schedules; stays
     * empty if loading fails.
     */
    private List<ScheduleDraft> members = new ArrayList<>();

    /**
     * Set by events and activity results; consumed and cleared by checkPendingReload, so several
     * triggers lead to a single reload.
     */
    private boolean needReloadOnResume;

    /**
     * Taken from the customer on each bind or refresh and passed to the base-info fragment when it
     * is first created.
     */
    private boolean isShare = true;

    /** 是否有业务记录 */
    protected boolean hasWorkRecord = true;

    /**
     * Set after a schedule is saved from this screen; saveAndExit then reports "update" to the
     * caller.
     */
    private boolean scheduleUpdated;

    /**
     * Both are shown only for customers whose source type is U8: the big one after loading, the
     * small one when the app bar is fully collapsed.
     */
    private ImageView u8SmallIcon, u8BigIcon;

    private ImageView startIcon;

    /**
     * Filled by the inject adapter during SOSApplication.inject in initFields; null before that
     * call.
     */
    @Inject
    ICustomerDetailPresenter mPresenter;

    /**
     * Opens the detail for code with request code 1638 and no permission check, so the caller
     * receives this screen's result.
     */
    public static void startForResult(Activity activity, String code) {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerDetailActivity.class);
        intent.putExtra("code", code);

        activity.startActivityForResult(intent, 1638);
    }

    /**
     * Same as startForResult, but the result returns to the fragment's onActivityResult instead of
     * the activity's.
     */
    public static void startForResultFromFragment(Fragment fragment, String code) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent();
        intent.setClass(activity, CustomerDetailActivity.class);
        intent.putExtra("code", code);

        fragment.startActivityForResult(intent, 1638);
    }

    /**
     * 校验权限之后进入客户详情.
     *
     * @param code   客户编码
     */
    public static void checkAndStart(final Context context, final String code) {
        // The permission lookup runs on the IO executor, so the call returns at once and any toast
        // or navigation follows later.
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new CustomerRepository().loadCustomerInfo(code, new DataCallback<CustomerAuthority>() {
                    @Override
                    public void onSuccess(CustomerAuthority customerAuthority) {
                        // A deleted customer is checked first, so it is never opened even when the
                        // user has authority.
                        if (customerAuthority.isDeleted()) {
                            // Toasts appear only when context is an Activity, because
                            // runOnUiThread is needed to reach the UI thread; with any other
                            // context the deleted case gives no feedback.
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(context, ResourceHelper.getString2(R.string.gaikehuyishanchu));
                                    }
                                });
                            }
                        } else if (customerAuthority.isAuthority()) {
                            Intent intent = new Intent();
                            intent.setClass(context, CustomerDetailActivity.class);
                            intent.putExtra("code", code);
                            // A non-Activity context, such as the application, needs
                            // FLAG_ACTIVITY_NEW_TASK to start an activity.
                            if (!(context instanceof Activity)) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }

                            context.startActivity(intent);
                        } else {
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(context, ResourceHelper.getString2(R.string.wuquanxianchakangaikehu));
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        // Shows the repository's own error message, unlike checkAndStartActivity,
                        // which shows a fixed network-failure text.
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(context, errMsg);
                                }
                            });

                        }
                    }
                });
            }
        });
    }

    /**
     * @see #checkAndStart(Context, String)
     */
    public static void checkAndStartActivity(final Activity activity, final String code) {
        // Variant for a known Activity: no NEW_TASK flag, toasts go through showToastFromApp, and
        // every outcome that does not open the screen shows a toast.
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new CustomerRepository().loadCustomerInfo(code, new DataCallback<CustomerAuthority>() {
                    @Override
                    public void onSuccess(CustomerAuthority customerAuthority) {
                        if (customerAuthority.isDeleted()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToastFromApp(activity , ResourceHelper.getString2(R.string.gaikehuyishanchu));
                                }
                            });
                        } else if (customerAuthority.isAuthority()) {
                            Intent intent = new Intent();
                            intent.setClass(activity, CustomerDetailActivity.class);
                            intent.putExtra("code", code);
                            activity.startActivity(intent);
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToastFromApp(activity ,ResourceHelper.getString2(R.string.wuquanxianchakangaikehu));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The repository's errMsg is not shown here; any failure reads as
                                // a network connection failure.
                                ToastUtil.showToastFromApp(activity ,ResourceHelper.getString2(R.string.wangluolianjieshibai));
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Variant that posts toasts through a main-looper Handler, so the no-authority and failure
     * toasts also appear for a non-Activity context.
     */
    public static void checkAndStartWithHandler(final Context context, final String code) {
        ThreadPools.getIoExecutor().execute(()->{
            // The Handler is bound to the main looper, not the IO thread, so posted toasts run on
            // the UI thread whatever thread the callback uses.
            Handler handler = new Handler(Looper.getMainLooper());
            CustomerRepository customerRepository = new CustomerRepository();
            customerRepository.loadCustomerInfo(code, new DataCallback<CustomerAuthority>() {
                @Override
                public void onSuccess(CustomerAuthority customerAuthority) {
                    if (customerAuthority.isDeleted()) {
                        // The deleted case still gives feedback only for an Activity context,
                        // unlike the two posts below.
                        if (context instanceof Activity) {
                            handler.post(() ->
                                ToastUtil.showToast(context, ResourceHelper.getString2(R.string.gaikehuyishanchu))
                            );
                        }
                    } else if (customerAuthority.isAuthority()) {
                        Intent intent = new Intent();
                        intent.setClass(context, CustomerDetailActivity.class);
                        intent.putExtra("code", code);
                        if (!(context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } else {
                        handler.post(() -> ToastUtil.showToast(context, ResourceHelper.getString2(R.string.wuquanxianchakangaikehu)));
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    handler.post(() -> ToastUtil.showToast(context, errMsg));
                }
            });

        });

    }

    @Override
    public void setOffsetCallback(OffsetCallback scrollListener) {
        // Set by a child page that hosts a scrolling list; the app bar listener forwards every
        // vertical offset to it.
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // initFields must run first: it creates visitHelper, injects mPresenter and reads
        // customerCode and isRestore, all of which later steps use.
        initFields();
        // Restores the visit flow state saved in onSaveInstanceState; a null bundle on first
        // launch is passed through as is.
        visitHelper.restoreState(savedInstanceState);
        // initViews reads isRestore to choose which buttons show, so it must follow initFields.
        initViews();

        // Started only after the views exist, because the success path binds into them on the UI
        // thread.
        loadCustomer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Contacts are reloaded on every resume so visitHelper has current draft schedules after
        // returning from other screens.
        loadMembers();
        // Runs any reload that was flagged while the screen was in the background.
        checkPendingReload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in initFields; without it the bus would keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        dismissLoading();
        visitHelper.dismissDialogs();

        // Removes the cache entry that loadCustomer and reloadCustomer put under the same key.
        CacheManager.getInstance().remove(CustomerDetailHelper.getDetailCacheKey(customerCode));
    }

    private void initFields() {
        activity = this;
        context = this.getApplicationContext();
        visitHelper = new CustomerVisitHelper(this);
        EventBus.getDefault().register(this);
        // Injection must come before attachView below, otherwise mPresenter is still null.
        SOSApplication.getInstance().inject(this);

        mPresenter.attachView(this);

        fragmentManager = getSupportFragmentManager();

        customerRepository = new CustomerRepository();
        visitHelper.setCustomerSource(customerRepository);
        followerChecker = new com.talnodex.customer.data.util.CustomerAuthority();

        Intent intent = getIntent();

        customerCode = intent.getStringExtra("code");
        // A missing or empty code only shows a dialog that finishes on confirm; onCreate
        // continues, so the later load runs with that empty code.
        if (TextUtils.isEmpty(customerCode)) {
            new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.wufahuoqukehuxinxi))
                    .setOnConfirmListener(new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    })
                    .show();
        }

        // Defaults to false, which is the normal view mode.
        isRestore = intent.getBooleanExtra("restore", false);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Records the newly selected page; every entry in fragments must be a BaseFragment or this
        // cast throws.
        @Override
        public void onPageSelected(int position) {
            ((BaseFragment) fragments.get(position)).recordFragment();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    } ;

    /**
     * Inflates the layout and wires the buttons; visibility depends on product type, isRestore,
     * schedule permission and the plugin switch. It also sets the app bar offset listener and the
     * visitHelper callbacks.
     */
    private void initViews() {
        setContentView(R.layout.activity_customer_detail);
        topLeftView = (TextView) findViewById(R.id.tv_top_left);
        titleView = (TextView) findViewById(R.id.tv_top_name);
        titleView.setVisibility(View.GONE);
        rightIcon = (ImageView) findViewById(R.id.iv_top_right);
        customerNameView = (TextView) findViewById(R.id.customer_name);
        customerLocView = (TextView) findViewById(R.id.customer_loc);
        favoriteIcon = (ImageView) findViewById(R.id.iv_top);
        viewPager = (IndexViewPager) findViewById(R.id.viewpager);
        viewPager.setScanScroll(true);
        workView = (TextView) findViewById(R.id.tv_work);
        crmProjectView = (TextView) findViewById(R.id.tv_crmproject);

        // Product checks only change the work button text and show the CRM project entry; other
        // products keep the layout defaults.
        if (ProductUtils.isWqProduct()) {
            workView.setText(ResourceHelper.getString2(R.string.xinjianbaifang));
        }
        if (ProductUtils.isCrmProduct()) {
            crmProjectView.setVisibility(View.VISIBLE);
            crmProjectView.setOnClickListener(this);
        }
        visitView = (TextView) findViewById(R.id.tv_visit);
        executeWorkView = (TextView) findViewById(R.id.tv_execute_work);
        followView = (TextView) findViewById(R.id.tv_follow);
        recoveryView = (TextView) findViewById(R.id.tv_recovery);

        topLeftView.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        workView.setOnClickListener(this);
        visitView.setOnClickListener(this);
        executeWorkView.setOnClickListener(this);
        followView.setOnClickListener(this);
        recoveryView.setOnClickListener(this);

        visitButtonLayout = findViewById(R.id.visitbtn_layout);

        tabLayout = (TabLayout) findViewById(R.id.customer_detail_tablayout);

        // In restore mode only the recovery button is offered; otherwise the work bar and the
        // right menu icon are shown, though bindCustomerInfo may hide the icon again by
        // permission.
        if (isRestore) {
            recoveryView.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_work).setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
        }

        // Without schedule permission, both the work and visit buttons are removed, whichever
        // branch ran above.
        if (!VisitPermissions.canCreateSchedule()) {
            workView.setVisibility(View.GONE);
            visitView.setVisibility(View.GONE);
        }
        if (!PluginSwitch.isEnabled()) {
            executeWorkView.setVisibility(View.GONE);
        }else {
            executeWorkView.setVisibility(View.VISIBLE);
        }



        backArrow = (ImageView) findViewById(R.id.top_left_back_arrow);
        backArrow.setOnClickListener(this);

        // Bounds are set to the intrinsic minimum size so the drawables can be used directly as
        // compound drawables.
        titleBackDrawable = ResourceHelper.getDrawableById(R.drawable.title_back);
        titleBackDrawable.setBounds(0, 0, titleBackDrawable.getMinimumWidth(), titleBackDrawable.getMinimumHeight());

        titleBackWhiteDrawable = ResourceHelper.getDrawableById(R.drawable.title_back_white);
        titleBackWhiteDrawable.setBounds(0, 0, titleBackWhiteDrawable.getMinimumWidth(), titleBackWhiteDrawable.getMinimumHeight());

        topBar = (RelativeLayout) findViewById(R.id.customer_topbar);
        appBar = (AppBarLayout) findViewById(R.id.customer_appbar);

        // Drives the collapsing header: title visibility, pull-to-refresh of the current page, top
        // bar opacity and the forwarded offset.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                final int thresholdValue = 255;
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset is 0 when fully expanded and negative while collapsing. With a
                // range of 300 and an offset of -150, fraction is 0.5. If the range is 0, fraction
                // is NaN and the alpha below becomes 0.
                float fraction = (float) (-verticalOffset / (totalScrollRange * 1.0));

                // Pull-to-refresh is allowed only when fully expanded, so a pull on the page does
                // not fight the app bar scroll.
                if (verticalOffset == 0) {
                    titleView.setVisibility(View.GONE);
                    u8SmallIcon.setVisibility(View.GONE);
                    setSwipeEnabled(true);
                } else if (Math.abs(verticalOffset) >= totalScrollRange) {
                    titleView.setVisibility(View.VISIBLE);
                    if(customer != null && customer.isSourceTypeFromU8()) {
                        u8SmallIcon.setVisibility(View.VISIBLE);
                    }
                    setSwipeEnabled(false);
                } else {
                    setSwipeEnabled(false);
                }

                // Example: fraction 0.5 gives (int)(255 * 0.5) = 127, so the top bar is half
                // opaque; at fraction 1 it is fully opaque.
                int alpha = (int)(thresholdValue * fraction);

                // The same two RGB colours are used at every offset; only their shared alpha
                // changes.
                int[] colors = {Color.argb(alpha, 253, 114, 103), Color.argb(alpha, 239, 77, 72)};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);

                ResourceHelper.setViewBackground(topBar, gradientDrawable);

                if (scrollListener != null) {
                    scrollListener.onOffsetChanged(verticalOffset);
                }
            }
        });

        // Tapping the collapsed bar or its title expands the header again.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBar.setExpanded(true);
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBar.setExpanded(true);
            }
        });

        newProjectView = (TextView) findViewById(R.id.new_project);
        newProjectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewProjectActivity.class);
                // Passes the current customer as a Parcelable; it is read at click time, so it is
                // null if loading has not finished.
                intent.putExtra("customerDetail", (Parcelable) customer);
                startActivity(intent);
            }
        });

        // Callbacks from the visit flow: confirm closes this screen, a location update reloads the
        // customer, and errors are shown as toasts.
        visitHelper.setListener(new CustomerVisitHelper.VisitHelperListener() {
            @Override
            public void onConfirm() {
                hideProgress();
                finish();
            }

            // Only hides the progress dialog that onClick showed before starting the
            // visiting-schedule check.
            @Override
            public void showLoading() {
                hideProgress();
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onLocationUpdated() {
                reloadCustomer();
            }

            @Override
            public void onVisitDialogDismiss() {
                hideProgress();
            }
        });

        // Depends only on permissions, not on the customer, so it can run before loading.
        updateNewProjectVisibility();

        u8SmallIcon = (ImageView) findViewById(R.id.u8_small_iv);
        // Hidden at first; the app bar listener shows it only when fully collapsed.
        u8SmallIcon.setVisibility(View.GONE);
        u8BigIcon = (ImageView) findViewById(R.id.u8_big_iv);
        startIcon = (ImageView) findViewById(R.id.iv_start);
        startIcon.setOnClickListener(this);
    }

    /**
     * Shows the new project entry only when the project function can be created and the project
     * module allows the CREATE action.
     */
    private void updateNewProjectVisibility() {
        boolean isVisible = WorkUtils.canCreate("F_PROJECT")
                && AuthorityManager.getInstance().isActionAllowed("M_PROJECT", "CREATE");
        newProjectView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

    }

    /**
     * 初始化基本信息.
     */
    protected void loadCustomer() {
        // The loading dialog is dismissed on both success and failure on the UI thread.
        showLoading();

        ThreadPools.getCachedExecutor().submit(new Runnable() {

            @Override
            public void run() {
                customerRepository.loadCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(CustomerDetail customerDetail) {
                        // Assigned on the callback thread, before the UI post, so visitHelper and
                        // the cache have it before the views are bound.
                        customer = customerDetail;
                        visitHelper.setCustomerDetail(customer);
                        // Cached under a key from customerCode; onDestroy removes it with the same
                        // key.
                        CacheManager.getInstance().put(CustomerDetailHelper.getDetailCacheKey(customerCode), customer);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                bindCustomerInfo();
                                // Checked after bindCustomerInfo, so a deleted customer that
                                // closes the screen may still show the badge briefly.
                                if(customer.isSourceTypeFromU8()) {
                                        u8BigIcon.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                showToast(errMsg);
                            }
                        });
                    }
                });
            }
        });

        // The guide starts at once, without waiting for the customer to load.
        GuideHelper.onGuideStart(this, "guide_explain_from_customer_detail");
    }

    /**
     * Silent reload for later updates: no loading dialog, and it refreshes the existing views and
     * fragments instead of rebuilding the tabs.
     */
    private void reloadCustomer() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {

            @Override
            public void run() {
                customerRepository.loadCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(CustomerDetail customerDetail) {
                        customer = customerDetail;
                        visitHelper.setCustomerDetail(customer);
                        CacheManager.getInstance().put(CustomerDetailHelper.getDetailCacheKey(customerCode), customer);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the repository returned null, this shows the dialog that
                                // finishes the screen instead of refreshing.
                                if (checkCustomerLoaded()) {
                                    refreshCustomerInfo();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, errMsg);
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Turns pull-to-refresh on or off for the visible page only, if that page supports it.
     */
    private void setSwipeEnabled(boolean enable) {
        if (viewPager != null) {
            int currentIndex = viewPager.getCurrentItem();
            // Before the tabs are built, fragments is empty and this does nothing; the check also
            // guards any index past the list end.
            if (fragments.size() > currentIndex) {
                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                if (fragment instanceof SwipeRefreshable) {
                    ((SwipeRefreshable) fragment).setPullEnabledState(enable);
                }
            }
        }
    }

    private void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One dialog is kept and re-shown; dismissing first restarts it if it is already visible.
     */
    private void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * Fills the header from customer and builds the tab pages once per load. A deleted customer
     * outside restore mode gets a closing dialog and no tabs.
     */
    protected void bindCustomerInfo() {

        // 如果客户已经被删除了
        if (customer.isDeleted() && !isRestore) {
            // The dialog is shown only while the activity is alive; the early return happens
            // either way.
            if (isActivityAlive()) {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitleText(ResourceHelper.getString2(R.string.wenxintishi))
                        .setHintText(ResourceHelper.getString2(R.string.gaikehuyijingbeishanchu))
                        .setConfirmText(ResourceHelper.getString2(R.string.queding))
                        .setOnConfirmListener(new MessageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        })
                        .show();
            }
            return;
        }

        titleView.setText(customer.getName());
        customerNameView.setText(customer.getName());
        favoriteIcon.setSelected(customer.isTop());
        startIcon.setSelected(customer.isTop());
        isShare = customer.isShare();
        // Location is province, city and country joined without spaces, then " | " and the
        // address. Example: province P, city C, no country, address A gives "PC | A"; with only an
        // address it is just "A".
        String loc = "";
        if (!TextUtils.isEmpty(customer.getProvince())) {
            loc += customer.getProvince();
        }

        if (!TextUtils.isEmpty(customer.getCity())) {
            loc += customer.getCity();
        }

        if (!TextUtils.isEmpty(customer.getCountry())) {
            loc += customer.getCountry();
        }

        if (!TextUtils.isEmpty(customer.getAddress())) {

            String subLoc = customer.getAddress();

            if (!(TextUtils.isEmpty(loc) || TextUtils.isEmpty(subLoc))) {
                loc += " | ";
            }
            loc += subLoc;
        }

        if (!TextUtils.isEmpty(loc)) {
            customerLocView.setText(loc);
            customerLocView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the header layout the same when there is no
            // location.
            customerLocView.setVisibility(View.INVISIBLE);
        }

        List<String> followers = customer.getFollowerCodes();

        // Both rights are checked against the customer's department and its followers.
        boolean canDelete = followerChecker.canDelete(customer.getDeptCode(), followers);
        boolean canUpdate = followerChecker.canUpdate(customer.getDeptCode(), followers);

        // The right menu needs at least one of delete or update right and is never shown in
        // restore mode.
        if ((canDelete || canUpdate) && !isRestore) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }

        // Filled below in the same order as fragments, so each title matches its page.
        List<String> titles = new ArrayList<>();

        // The adapter keeps these same list objects, so pages added below appear once setAdapter
        // runs.
        TabPagerAdapter fragmentAdapter = new TabPagerAdapter(fragmentManager, fragments, titles);

        // Item ids equal positions because the adapter's default getItemId returns the position;
        // the ids rebuild the tags under which the adapter stored fragments before recreation.
        long baseInfoId = 0;
        int viewId = viewPager.getId();

        // A fragment found under this tag is the one restored by the system and is reused;
        // otherwise a new one is made from the loaded customer.
        String baseTag = buildFragmentTag(viewId, baseInfoId);
        Fragment baseFragment = fragmentManager.findFragmentByTag(baseTag);

        if (baseFragment == null) {
            baseInfoFragment = CustomerBaseInfoFragment.newInstance(customer, isRestore, isShare, hasWorkRecord);
        } else {
            baseInfoFragment = (CustomerBaseInfoFragment) baseFragment;
        }

        fragments.add(baseInfoFragment);
        titles.add(getString(R.string.jibenxinxi));

        long workRecordId = 0;

        // Without a work record tab, workRecordId stays 0, so the related tab gets id 1 and the
        // news tab id 2 instead of 2 and 3.
        if (hasWorkRecord) {
            workRecordId = baseInfoId + 1;
            String workTag = buildFragmentTag(viewId, workRecordId);
            Fragment workRecordFragment = fragmentManager.findFragmentByTag(workTag);

            if (workRecordFragment == null) {
                this.workRecordFragment = CustomerWorkRecordFragment.newInstance(customerCode, customer);
            } else {
                this.workRecordFragment = (CustomerWorkRecordFragment) workRecordFragment;
            }

            fragments.add(this.workRecordFragment);
            titles.add(getString(R.string.gongzuojilu));
        }

        // Related work always follows, one id after whichever tab came before it.
        long relatedId = workRecordId + 1;
        String relatedTag = buildFragmentTag(viewId, relatedId);
        Fragment relatedFragment = fragmentManager.findFragmentByTag(relatedTag);

        if (relatedFragment == null) {
            relatedWorkFragment = CustomerRelatedWorkFragment.newInstance(customer);
        } else {
            relatedWorkFragment = (CustomerRelatedWorkFragment) relatedFragment;
        }

        fragments.add(relatedWorkFragment);
        titles.add(getString(R.string.xiangguangongzuo));

        // 更新一次
        if (ProductUtils.isCrmProduct()) {
            // Only CRM products track follower state; it sets isFollower for the right menu.
            updateFollowerState(CustomerDetailHelper.toFollowerEntities(customer));
        }

        // The news tab is last: id 3 with the work record tab, id 2 without it.
        long newsId = relatedId + 1;
        String newsTag = buildFragmentTag(viewId, newsId);
        Fragment moreNewsFragment = fragmentManager.findFragmentByTag(newsTag);

        if (moreNewsFragment == null) {
            this.moreNewsFragment = CustomerMoreNewsFragment.newInstance(customer);
        } else {
            this.moreNewsFragment = (CustomerMoreNewsFragment) moreNewsFragment;
        }
        fragments.add(this.moreNewsFragment);
        titles.add(getString(R.string.gengduozixun));

        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Three off-screen pages plus the current one keep all pages alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(3);
        // Creates the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 刷新显示的客户信息
     */
    protected void refreshCustomerInfo() {
        // Updates the header and pushes the new customer into the existing fragments. The location
        // is the address, or the location description if there is no address, with no province or
        // city prefix.
        customerNameView.setText(customer.getName());
        favoriteIcon.setSelected(customer.isTop());
        startIcon.setSelected(customer.isTop());
        isShare = customer.isShare();
        String loc = null;

        if (!TextUtils.isEmpty(customer.getAddress())) {
            loc = customer.getAddress();
        } else if (!TextUtils.isEmpty(customer.getLocDesc())) {
            loc = customer.getLocDesc();
        }

        if (!TextUtils.isEmpty(loc)) {
            customerLocView.setVisibility(View.VISIBLE);
            customerLocView.setText(loc);
        } else {
            customerLocView.setVisibility(View.INVISIBLE);
        }

        // Fragments are null only if bindCustomerInfo has not built them, for example when the
        // customer was deleted.
        if (baseInfoFragment != null) {
            baseInfoFragment.updateDetail(customer);
        }

        if (workRecordFragment != null) {
            workRecordFragment.updateCustomerDetail(customer);
        }

        if (moreNewsFragment != null) {
            moreNewsFragment.updateCustomer(customer);
        }

        // 如果是CRM，更新是否是关注客户的状态
        if (ProductUtils.isCrmProduct()) {
            updateFollowerState(CustomerDetailHelper.toFollowerEntities(customer));
        }
    }

    /**
     * 是否关注该客户
     */
    private boolean isFollower;

    /**
     * Sets isFollower when any non-null person's employee code equals the current user's; an empty
     * or null list means not a follower.
     */
    public void updateFollowerState(List<CusRefPerson> cusRefPersons) {
        isFollower = false;

        if (!CollectionUtils.isEmpty(cusRefPersons)) {
            // The user's employee code is the receiver of equals, so a person with a null code
            // simply does not match.
            String userEmpCode = UserInfo.getUserInfo().getEmpCode();
            for (CusRefPerson item : cusRefPersons) {
                if (item != null) {
                    if (userEmpCode.equals(item.getEmpCode())) {
                        isFollower = true;
                    }
                }
            }
        }else {
            isFollower = false;
        }
    }

    /**
     * Lets the presenter build its menu from the current customer using the support fragment
     * manager.
     */
    public void showPresenterPopup() {
        mPresenter.renderMenu(customer,getSupportFragmentManager());
    }

    private void checkPendingReload() {
        if (needReloadOnResume) {
            // The flag is cleared before reloading, so a second call does nothing until a new
            // trigger sets it again.
            needReloadOnResume = false;
            reloadCustomer();
        }
    }

    /**
     * Pager adapter over lists shared with bindCustomerInfo; the page count follows the list size
     * when the adapter is asked.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<? extends Fragment> fragments = null;
        private List<String> titles;

        TabPagerAdapter(final FragmentManager fm,
                        final List<? extends Fragment> fragments) {
            super(fm);
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            if (null != fragments) {
                this.fragments = fragments;
            } else {
                this.fragments = new ArrayList<Fragment>();
            }
        }

        /**
         * Titles are set after the delegating constructor; without them getPageTitle returns null.
         */
        TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
            this(fm, fragments);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end return null instead of throwing.
            if (position < fragments.size()) {
                return this.fragments.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Assumes titles has an entry for each fragment position, which bindCustomerInfo keeps
            // by adding them in pairs.
            return titles != null ? titles.get(position) : null;
        }
    }

    /**
     * Refreshable callback: marks the customer as unfollowed and closes through saveAndExit, which
     * then adds the "doUnfollow" extra and reports an update.
     */
    @Override
    public void refresh() {
        unfollowed = true;
        saveAndExit(true);
    }

    /**
     * 编辑更新客户
     */
    public void editCustomer() {
        if (checkCustomerLoaded()) {
            // Request code 1001; onActivityResult flags a reload when the edit returns any
            // non-cancelled result with data.
            CustomerCreateOrUpdateActivity.startForResult(activity, 1001, true, customer.getCode());
        }
    }


    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    protected View visitButtonLayout;

    /**
     * Public wrappers so outside code can use the single loading dialog.
     */
    public void showProgress() {
        this.showLoading();
    }

    public void hideProgress() {
        this.dismissLoading();
    }

    /**
     * Keeps the tip sequence to once per activity instance.
     */
    private boolean guideShown = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on the first gain of window focus, when anchor views have been laid out.
        if (hasFocus && !guideShown) {

            String guidStr = ResourceHelper.getString2(R.string.diyibu_nzheili_keyi);

            // The second guide text is appended only for users allowed to create schedules, and
            // the tip then points at the visit button instead of the follow button.
            if (VisitPermissions.canCreateSchedule()) {
                guidStr += ResourceHelper.getString2(R.string.kaishibaifanghexinzengricheng_);
            }

            BubblePopup popup = TipHelper.showTip(this, VisitPermissions.canCreateSchedule() ? visitView : followView, 0, guidStr, "guide_dialog_from_customer_detail");
            if (popup != null) {
                popup.setOnDismissListener(new BubblePopup.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Step two is chained on the first bubble's dismissal and anchors on the
                        // tab layout.
                        TipHelper.showTip(CustomerDetailActivity.this, tabLayout, 1, ResourceHelper.getString2(R.string.dierbu) + ResourceHelper.getString2(R.string.keyichakanweiraokehu_), "guide_dialog_from_customer_detail_workstate");
                    }
                });

            }
            // Set even when TipHelper returns no popup, so no retry happens on later focus
            // changes.
            guideShown = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == visitView) {
            // The progress dialog is hidden by the visitHelper listener callbacks.
            showProgress();
            visitHelper.checkVisitingSchedule();
        } else if (v == topLeftView || v == backArrow) {
            // The text back view and the arrow share one exit path that returns the follow-state
            // result.
            finishWithResult();
        } else if (v == favoriteIcon) {
            // The favorite and start icons both toggle the same follow state.
            toggleFollow();
        } else if (v == workView) {
            openAddVisit();
        } else if (v == rightIcon) {
            // While the base-info module is degraded, only the updating dialog opens instead of
            // the menu.
            if (ServerStateManager.getInstance().isDegraded("M_CUSTOMER_BASE_INFO")) {
                showServerStateDialog();
                return;
            }
            // isFollower comes from the last updateFollowerState call and stays false for non-CRM
            // products.
            mPresenter.showMenu(customer,hasWorkRecord,isFollower);
        } else if (v == executeWorkView) {
            ExecuteWorkListActivity.startWithCustomer(this , customerCode);
        } else if (v == followView) {
            openFollowRecord();
        } else if (v == recoveryView) {
            // The recovery picker is limited to contact and customer functions and starts with an
            // empty member list; the chosen members return under request code 4624.
            List<String> flist = new ArrayList<>();
            flist.add("F_CONTACT");
            flist.add("F_CUSTOMER");

            Bundle bundle = DataPickerBuilder.create().setTitle(ResourceHelper.getString2(R.string.fenpeikehu)).setStyle(0).setBizCode(14).setFunctionCodeList(flist).build().getBundle();
            bundle.putString("mMembers", "");
            DataPickerLauncher.launch(activity, 4624, bundle);
        } else if (v == crmProjectView) {
            // The target screen is resolved by class name through PageRouter, and the customer
            // code and name are passed as extras.
            Intent intent = PageRouter.getInstance().newIntent(this ,"com.talnodex.hqcrm.project.ui.ProjectNewOrEditActivity");
            intent.putExtra("PARAM_CUSTOMERCODE", customer.getCode());
            intent.putExtra("PARAM_CUSTOMERNAME", customer.getName());
            startActivity(intent);
        } else if (v == startIcon) {
            toggleFollow();
        }
    }

    /**
     * Does nothing beyond the closing dialog until the customer is loaded.
     */
    private void openAddVisit() {
        if (checkCustomerLoaded()) {
            // Wq products go straight to a new visit schedule, with type 1 and request code 10005;
            // others choose the kind from the bottom menu.
            if (ProductUtils.isWqProduct()) {
                Intent intent = new Intent();
                intent.setClass(this, AddOrEditScheduleActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinzengbaifang));
                intent.putExtra("cusCode", customer.getCode());
                intent.putExtra("cusName", customer.getName());

                startActivityForResult(intent, 10005);
            } else {
                showAddMenu(customer);
            }
        }

    }

    /**
     * The icon's selected state is the source of truth: selected means followed, so a tap
     * unfollows.
     */
    private void toggleFollow() {
        if (checkCustomerLoaded()) {
            if (favoriteIcon.isSelected()) {
                unfollowCustomer();
            } else {
                followCustomer();
            }
        }
    }

    /**
     * The dialog is built once and then reused. Its listener reads the CustomerDetail passed on
     * the latest call. Menu positions 0 to 3 map to schedule types 1 to 4, all started under
     * request code 200.
     */
    public void showAddMenu(final CustomerDetail customerDetail) {
        if (isActivityAlive()) {
            addMenuCustomer = customerDetail;
            if (addMenuDialog == null) {
                BottomMenuDialog.MenuItem2[] items = new BottomMenuDialog.MenuItem2[]{
                        new BottomMenuDialog.MenuItem2(ResourceHelper.getString2(R.string.xinjianbaifang), ResourceHelper.getDrawableById(R.drawable.im_add_visit_btn)),
                        new BottomMenuDialog.MenuItem2(ResourceHelper.getString2(R.string.xinjianrenwu), ResourceHelper.getDrawableById(R.drawable.im_add_task_btn)),
                        new BottomMenuDialog.MenuItem2(ResourceHelper.getString2(R.string.xinjianhuiyi), ResourceHelper.getDrawableById(R.drawable.im_add_meeting_btn)),
                        new BottomMenuDialog.MenuItem2(ResourceHelper.getString2(R.string.xinjianpeixun), ResourceHelper.getDrawableById(R.drawable.im_add_train_btn))
                };

                addMenuDialog = new BottomMenuDialog(this).setItems(items)
                        .setBottomText(R.string.quxiao)
                        .setItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
                            @Override
                            public void onItemClick(BottomMenuDialog.MenuItem2 item, int position) {
                                // Uses the field, not the parameter, because this listener is
                                // created only on the first call.
                                final CustomerDetail customerDetail = addMenuCustomer;
                                switch (position) {
                                    case 0:
                                        AddOrEditScheduleActivity.startWithCustomerForResult(activity, 1, customerDetail.getCode(), customerDetail.getName(), 200);
                                        break;
                                    case 1:
                                        AddOrEditScheduleActivity.startWithCustomerForResult(activity, 2, customerDetail.getCode(), customerDetail.getName(), 200);
                                        break;
                                    case 2:
                                        AddOrEditScheduleActivity.startWithCustomerForResult(activity, 3, customerDetail.getCode(), customerDetail.getName(), 200);
                                        break;
                                    case 3:
                                        AddOrEditScheduleActivity.startWithCustomerForResult(activity, 4, customerDetail.getCode(), customerDetail.getName(), 200);
                                        break;
                                }
                            }
                        });
            }
            // Dismissing before showing makes a repeat call restart the dialog instead of stacking
            // it.
            if (addMenuDialog.isShowing()) {
                addMenuDialog.dismiss();
            }
            addMenuDialog.show();
        }

    }

    /**
     * Flipped on each successful follow or unfollow, so following and then unfollowing returns
     * false to the caller.
     */
    private boolean followStateChanged;
    /**
     * Set only by refresh; saveAndExit turns it into the "doUnfollow" extra.
     */
    private boolean unfollowed;

    /**
     * Normal exit path: RESULT_OK with "follow_state_change", used by both the back button and the
     * top-left controls.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("follow_state_change", followStateChanged);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Events 1017, 1025, 1026 and 1027 only request a reload. If isResumed is true it runs now;
     * otherwise onResume runs it.
     */
    public void onEventMainThread(EventBusObject object) {
        switch (object.getType()) {
            case 1017:
            case 1025:
            case 1026:
            case 1027:
                needReloadOnResume = true;
                if (isResumed) {
                    checkPendingReload();
                }
                break;
            // Event 1022 is left entirely to the visit flow.
            case 1022:
                visitHelper.onEvent(object);
                break;
        }
    }

    /**
     * Any VisitFlagHolder event reloads the contact drafts.
     */
    public void onEventMainThread(VisitFlagHolder holder) {
        loadMembers();
    }

    /**
     * Returns false and shows a dialog that finishes the screen on confirm when no customer has
     * loaded.
     */
    private boolean checkCustomerLoaded() {
        if (customer != null) {
            return true;
        }

        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText(ResourceHelper.getString2(R.string.wenxintishi))
                .setHintText(ResourceHelper.getString2(R.string.wufahuoqukehuxinxi))
                .setConfirmText(ResourceHelper.getString2(R.string.queding))
                .setOnConfirmListener(new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                })
                .show();
        return false;
    }

    /**
     * Sets the follow flag on the server, then updates local state, the conversation list and any
     * bus listeners before touching views on the UI thread.
     */
    private void followCustomer() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerRepository.setCustomerFlag(customerCode, true, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        followStateChanged = !followStateChanged;
                        // Keeps the model in line with the icon, so saveAndExit sees no difference
                        // and sends no second flag request.
                        customer.setTop(true);

                        CustomerConversation conversation = new CustomerConversation(customer);
                        CustomerConversationManager.resetConversation(context, conversation);

                        // UPDATE with this code is posted from the callback thread.
                        EventBus.getDefault().post(new StringItem(Event.EventType.UPDATE, customerCode));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                favoriteIcon.setSelected(true);
                                startIcon.setSelected(true);
                                // The focus popup follows only a successful follow, never an
                                // unfollow.
                                showFocusPopup();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(context, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The conversation is deleted before the request and again on success, so it is removed even
     * if the flag request fails.
     */
    private void unfollowCustomer() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                CustomerConversationManager.deleteConversation(context, customerCode);
                customerRepository.setCustomerFlag(customerCode, false, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        followStateChanged = !followStateChanged;
                        customer.setTop(false);
                        CustomerConversationManager.deleteConversation(context, customerCode);
                        EventBus.getDefault().post(new StringItem(Event.EventType.UPDATE, customerCode));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(context, ResourceHelper.getString2(R.string.quxiaoguanzhu));
                                favoriteIcon.setSelected(false);
                                startIcon.setSelected(false);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(context, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Asks for confirmation before deleteCustomer; nothing happens if the customer is not loaded
     * or the activity is no longer alive.
     */
    private void confirmDelete() {

        if (checkCustomerLoaded()) {
            if (isActivityAlive()) {
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this).setContentText(R.string.shanchuhoubukehuifu_queding)
                        .setLeftButtonText(R.string.quxiao).setRightButtonText(R.string.shanchu);
                twoButtonDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCustomer();
                    }
                }).show();
            }
        }

    }

    private void deleteCustomer() {
        showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Uses the loaded customer's code, while the conversation delete below uses
                // customerCode from the intent.
                customerRepository.removeCustomer(customer.getCode(), new SimpleCallback() {
                    @Override
                    public void onDone() {
                        CustomerConversationManager.deleteConversation(context, customerCode);
                        // Listeners learn of the deletion before this screen finishes.
                        EventBus.getDefault().post(new StringItem(Event.EventType.DELETE, customer.getCode()));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                // Error code 1001 gets a blocking alert with the server message;
                                // every other code is a toast.
                                if (errCode == 1001) {
                                    DialogHelper.showSingleButtonAlert(CustomerDetailActivity.this, ResourceHelper.getString2(R.string.splash_point), errMsg, ResourceHelper.getString2(R.string.zhidaole), null);
                                } else {
                                    ToastUtil.showToast(activity, errMsg);
                                }
                            }
                        });
                    }
                });
            }
        });
    }


    private void openFollowRecord() {
        if (this.checkCustomerLoaded()) {
            // Request code 300; its result is not matched in onActivityResult, so it falls through
            // to visitHelper.
            CustomerFollowRecordCreateActivity.start(this, 300, this.customer.getCode());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate so the visit flow survives recreation.
        visitHelper.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The card scanner result is checked first, with the base-info page, always first in
        // fragments, giving its current contact count; if handled, nothing else runs.
        if (fragments != null && !fragments.isEmpty()) {
            if (CamCardHelper.handleActivityResultWithFlag(this, requestCode, resultCode, data,
                    CamCardHelper.MODE_CONTACT, ((CustomerBaseInfoFragment) fragments.get(0)).getContactEntities().size())) {
                return;
            }
        }

        // Each branch returns, so exactly one handler processes a result; unmatched results go to
        // visitHelper at the end.
        if (requestCode == 1001) {
            markReloadIfResultOk(resultCode, data);
            return;
        }

        // && binds tighter than ||: request 200 needs result 300 or RESULT_OK, while request 400
        // flags a reload for any result.
        if (requestCode == 200 && (resultCode == 300 || resultCode == RESULT_OK) || requestCode == 400) {
            needReloadOnResume = true;
            return;
        }

        if (requestCode == 10005 && resultCode == 1005) {
            // A missing intent gives an update time of 0.
            long updateTime = data != null ? data.getLongExtra("updateTime", 0) : 0;
            onScheduleUpdated(updateTime);
            return;
        }

        if (requestCode == 4624) {
            handleMemberSelection(data);
            return;
        }

        // Results not handled above, including request 300 and unmatched codes, are left to the
        // visit flow.
        visitHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Restores the customer to the members picked in the data picker, then returns RESULT_OK with
     * the code and closes.
     */
    private void handleMemberSelection(Intent data) {
        if (null == data) {
            return;
        }

        String loginIds = data.getStringExtra("members");
        if (TextUtils.isEmpty(loginIds)) {
            return;
        }

        final List<String> selected = new ArrayList<>();
        // "members" holds login ids separated by commas. Example: "a,b", where only a is a known
        // employee, gives a list with a's employee code only.
        for (String loginId : loginIds.split(",")) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
            if (null != employee) {
                selected.add(employee.getCode());
            }
        }

        // If no id matched an employee, nothing is sent and the screen stays open.
        if (!CollectionUtils.isEmpty(selected)) {
            showLoading();
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    customerRepository.removeCustomers(customerCode, selected, new SimpleCallback() {
                        @Override
                        public void onDone() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    ToastUtil.showToast(activity, ResourceHelper.getString2(R.string.huifuchenggong));
                                    if (customer != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra("code", customer.getCode());
                                        // Result extras are set only when a customer was loaded;
                                        // the screen finishes either way.
                                        setResult(RESULT_OK, intent);
                                    }
                                    finish();
                                }
                            });

                        }

                        @Override
                        public void onFailure(int errCode, final String errMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    showToast(errMsg);
                                }
                            });
                        }
                    });
                }
            });

        }
    }

    /**
     * Forwards the sync time to the first ScheduleListFragment only, then reloads drafts and tells
     * bus listeners.
     */
    private void onScheduleUpdated(long stamp) {
        List<Fragment> fragments = this.fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ScheduleListFragment) {
                ((ScheduleListFragment) fragment).onSyncTimeUpdated(stamp);
                break;
            }
        }

        loadMembers();
        // Read by saveAndExit so the caller learns a schedule changed.
        scheduleUpdated = true;
        EventBus.getDefault().post(new GenericItem());
    }

    /**
     * Errors are ignored, so a failed load keeps the previous members list.
     */
    private void loadMembers() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerRepository.loadCustomerContacts(customerCode, new DataCallback<List<ScheduleDraft>>() {
                    @Override
                    public void onSuccess(final List<ScheduleDraft> scheduleDrafts) {
                        // The list is replaced on the UI thread, where visitHelper reads it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                members = scheduleDrafts;
                                visitHelper.setDraftSchedules(members);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });
            }
        });
    }

    /**
     * Any result other than RESULT_CANCELED counts, as long as data was returned.
     */
    private void markReloadIfResultOk(int result, Intent data) {
        if (result != Activity.RESULT_CANCELED && data != null) {
            needReloadOnResume = true;
        }
    }

    /**
     * Builds the caller's result from the follow icon, the base-info page, schedule updates and
     * the unfollow mark, then finishes in the finally block even if a step throws.
     */
    private void saveAndExit(boolean customerUpdated) {
        try {
            Intent in = new Intent();

            // 客户标记
            if (favoriteIcon.isSelected() && !customer.isTop()) {
                // The icon and model disagree, so the server flag is set to match the icon; the
                // request is not awaited and its outcome is ignored.
                in.putExtra("update", true);

                customerRepository.setCustomerFlag(customer.getCode(), true, new SimpleCallback() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });

                CustomerConversation conversation = new CustomerConversation(customer);
                CustomerConversationManager.resetConversation(context, conversation);
            }
            // Mirror case: the icon was cleared while the model is still followed.
            if (!favoriteIcon.isSelected() && customer.isTop()) {
                in.putExtra("update", true);

                customerRepository.setCustomerFlag(customer.getCode(), false, new SimpleCallback() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });

                CustomerConversation conversation = new CustomerConversation(customer);
                CustomerConversationManager.resetConversation(context, conversation);

            }
            // Any base-info page with pending requests reports an update, and a changed address is
            // passed back with the customer code.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof CustomerBaseInfoFragment) {
                    if (((CustomerBaseInfoFragment) fragment).hasPendingRequests()) {
                        in.putExtra("update", true);
                    }
                    if (!TextUtils.isEmpty(((CustomerBaseInfoFragment) fragment).getChangedAddress())) {
                        in.putExtra("address", ((CustomerBaseInfoFragment) fragment).getChangedAddress());
                        in.putExtra("code", customer.getCode());
                    }
                }
            }
            if (customerUpdated || scheduleUpdated) {
                in.putExtra("update", true);
                in.putExtra("update", true);
            }

            // Applied after both comparisons above, so they see the previous model state.
            customer.setTop(favoriteIcon.isSelected());

            if (unfollowed) {
                in.putExtra("doUnfollow", 34921);
            }
            // Result code 2449 with the collected extras; it is set before the finally block
            // closes the screen.
            setResult(2449, in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    /**
     * The focus dialog is shown only while the activity is alive, because it can be reached from a
     * background callback.
     */
    public void showFocusPopup() {
        if (isActivityAlive()) {
            new ImageTitleDialog(this)
                    .setIcon(R.drawable.customer_popup_focus)
                    .setTitleText(R.string.zhongdianguanzhu)
                    .setContent(R.string.zhongdianguanzhudekehu_jiangzai)
                    .setButtonText(R.string.wozhidaole)
                    .show();
        }
    }

    /**
     * Same format FragmentPagerAdapter uses to tag its fragments: view id and item id. Example:
     * view id 5 and item 2 give "android:switcher:5:2".
     */
    private String buildFragmentTag(int resViewId, long id) {
        return "android:switcher:" + resViewId + ":" + id;
    }


    ImageView backArrow;
    Drawable titleBackDrawable;
    Drawable titleBackWhiteDrawable;

    private void showServerStateDialog() {
        new UpdatingDialog(this).show();
    }

    /**
     * A code of 200 for the base-info module or for "all" reloads the customer; other codes and
     * modules are ignored.
     */
    public void onEventMainThread(ServerStateEvent event) {
        int code = event.getCode();
        String module = event.getModule();

        if (code == 200 && ("M_CUSTOMER_BASE_INFO".equals(module) || "all".equals(module))) {
            reloadCustomer();
        }
    }

    /**
     * Only handles states titled "CustomerVisitHelper". A started state posts a
     * LegacyIntentHolder; otherwise a non-null returned intent goes to visitHelper as the selected
     * template.
     */
    public void onEventMainThread(VisitIntentState intentState) {
        if ("CustomerVisitHelper".equals(intentState.getTitle())) {
            if (intentState.isStarted()) {
                EventBus.getDefault().post(new LegacyIntentHolder());
            } else {
                Intent intent = intentState.getIntent();
                if (intent != null && visitHelper != null) {
                    visitHelper.onTemplateSelected(intent);
                }
            }
        }
    }

    /**
     * ListRefresher callback used here as the entry to delete confirmation.
     */
    @Override
    public void loadMore() {
        confirmDelete();
    }

    /**
     * Public entry to the same add-visit flow as the work button.
     */
    public void onAddVisitClick() {
        openAddVisit();
    }
}
