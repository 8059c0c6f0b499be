package com.talnodex.visit.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.VisitDetailChooseEmpActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.comment.CommentBaseActivity;
import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.fragment.CommentFragment;
import com.talnodex.config.ApiUrls;
import com.talnodex.schedule.util.ScheduleTextHelper;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.page.map.mappoint.CustomerMapPointActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.CacheManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.ScheduleCreator;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.db.entity.ScheduleSubmitter;
import com.talnodex.log2.DebugLogger;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.entity.ScheduleChangedEvent;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.location.page.newattendance.sign.entity.SignFinishEvent;
import com.talnodex.location.page.newattendance.model.entity.SignUploadData;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.common.acitivity.FileDownloadDetailActivity;
import com.talnodex.plugin.h5.H5Callback;
import com.talnodex.plugin.h5.H5Helper;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.timer.CountDownTimer;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.adapter.AttachmentAdapter;
import com.talnodex.visit.di.CrmProjectRouter;
import com.talnodex.visit.schedule4.ScheduleUtils;
import com.talnodex.visit.schedule4.ScheduleViewHelper;
import com.talnodex.visit.agenda.ScheduleItem;
import com.talnodex.visit.agenda.ScheduleOperStateFactory;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.visit.state.LegacyIntentHolder;
import com.talnodex.visit.state.TitleHolder;
import com.talnodex.visit.state.VisitIntentState;
import com.talnodex.visit.entity.RouteInfo;
import com.talnodex.visit.entity.ScheduleCustomerContact;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.ScheduleVisitLocInfo;
import com.talnodex.visit.entity.ScheduleVisitRecord;
import com.talnodex.visit.entity.VisitSignInfo;
import com.talnodex.visit.entity.VisitStartEndResult;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.visit.presenter.VisitDetailPresenter;
import com.talnodex.visit.presenter.VisitPresenterContract;
import com.talnodex.visit.locationreport.VisitLocationReportActivity;
import com.talnodex.widget.FlowLayout;
import com.talnodex.widget.TagAdapter;
import com.talnodex.widget.TagFlowLayout;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.dialog.SingleButtonDialog;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Click handling for every view registered in initViews goes through the single onClick(View)
 * below. H5Callback is implemented so the activity can be passed as the page listener of the
 * WebViewFragment it creates in loadDetailPage, and VisitView is the contract the presenter calls
 * back into.
 */
public class VisitDetailActivityNew extends CommentBaseActivity implements View.OnClickListener, H5Callback, VisitPresenterContract.VisitView {
    private static final String TAG = VisitDetailActivityNew.class.getSimpleName();

    /**
     * Filled by SOSApplication.inject in onCreate, before initData starts the presenter. It is
     * handed out only through getCrmProjectRouter.
     */
    @Inject
    CrmProjectRouter crmProjectRouter;

    private LinearLayout attachmentLayout;
    private TextView attachmentTitleText;
    private RecyclerView attachmentList;
    /**
     * Recreated by every fillDetail call for the current entity's attachments, and null until the
     * first one. onResume only notifies it when it exists.
     */
    private AttachmentAdapter attachmentAdapter;

    private LinearLayout bottomLayout;
    private TextView detailTitleText;
    private ImageView detailTitleTag;
    private TextView timeText;
    private TextView repeatText;
    private TextView routeNameText;
    private TextView descText;
    private LinearLayout addressLayout;
    private TextView placeText;
    private ImageView addressIcon;
    private LinearLayout empLayout;
    private AutoEllipsisTextView executorsText;
    private RelativeLayout projectLayout;
    private AutoEllipsisTextView relationProjectText;
    private FrameLayout containerLayout;
    private RelativeLayout crmProjectLayout;
    private AutoEllipsisTextView relationCrmProjectText;
    private RelativeLayout customerLayout;
    private TextView customerText;
    private RelativeLayout customerContactRow;
    private TextView customerContactText;
    private TextView projectLabel;
    private View line0;
    private View line1;
    private View line2;
    private View lineBelowCrmProject;
    private View lineBelowCustomer;
    private View h5LoadingView;

    private ConstraintLayout topLayout;
    private TextView topLeftText;
    private ImageView topRightIcon;
    private TextView activityNameText;
    private WebViewFragment webViewFragment;
    private ScrollView scrollView;
    private TextView completeText;

    private LinearLayout contactsLayout;
    private ContactTagAdapter contactTagAdapter;
    private TagFlowLayout contactTagLayout;

    private FrameLayout operLayout;
    private LinearLayout oper1Layout;
    private LinearLayout oper2Layout;
    private TextView oper2Text;
    private ImageView operLoadingIcon;
    private TextView okText;
    private TextView cancelText;

    private LinearLayout visitRecordLayout;
    private LinearLayout startEndLayout;
    private TextView visitRecordTitle;
    private View visitRecordTitleLine;
    private LinearLayout notStartedLayout;
    private LinearLayout locTimeLayout;
    private LinearLayout locTimeStartLayout;
    private LinearLayout locTimeEndLayout;
    private TextView startVisitText;
    private TextView endVisitText;
    private TextView visitTimeCounterText;
    private TextView locStartDetailText;
    private TextView locEndDetailText;
    private TextView locWarmText;
    private TextView locTipText;
    private LinearLayout locTimeWarmTipLayout;
    private ListView historyListView;
    private LinearLayout delayLayout;
    private TextView delayText;
    private TextView delayUnitText;

    private HistoryAdapter historyAdapter;
    /**
     * Loaded once in initViews. showProcessing starts it on the loading icon, and
     * refreshActionButtons, onOperSuccess and onOperFailed cancel it.
     */
    private Animation refreshAnim = null;
    /**
     * Replaced in fillOperState for each entity, so it always reflects the entity passed to the
     * most recent fillOperState. fillDetail reads it for the participants row only after calling
     * fillOperState.
     */
    private ScheduleViewHelper viewHelper;
    /**
     * Created lazily by startTimer and reused after that; stopTimer stops it without discarding
     * it. getElapsedMillis, getElapsedMillisSafe and openLocationReport read its current value,
     * and all of them fall back to 0 while it is still null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Local count of visit milliseconds. Within one visit it only grows: each tick adds 1000, and
     * refreshVisitState keeps the larger of it and the server value. A new intent resets it.
     */
    private long elapsedMillis;
    /**
     * Null until the first fillOperState. After that the same object is rebound for each entity.
     * onOperAction, refreshActionButtons and fillDetail dereference it without a null check, so
     * they depend on fillOperState having run at least once.
     */
    private ScheduleItem scheduleItem;
    /**
     * Each dialog field is dismissed and cleared in onDestroy, so none of them outlives the
     * activity window.
     */
    private Dialog visitEditDialog = null;
    private Dialog cancelDialog = null;
    private Dialog progressDialog;
    private BottomSlideDialog bottomDialog;
    private Dialog signDialog;
    /**
     * Taken from the "PARAM_FLAG_FROM" extra in onCreate. closePage compares it with
     * "param_flag_widget" to decide whether to reopen the main screen.
     */
    public CharSequence fromFlag;
    /**
     * Set at the end of onCreate and appended to "ScheduleReportHelper" to form the title key that
     * onEventMainThread(VisitIntentState) accepts. Each activity instance therefore reacts only to
     * results tagged with its own creation time.
     */
    public long createTime;

    private H5Helper h5Helper;
    private VisitDetailPresenter presenter;
    /**
     * Passed as the mode argument of presenter.onActionSelected through onOperAction: the
     * accept-style buttons send OPERATION_OK and the refuse button sends OPERATION_CANCEL.
     */
    private static final byte OPERATION_OK = 0;
    private static final byte OPERATION_CANCEL = 1;

    private CommentFragment commentFragment;

    /**
     * The order of steps matters. The layout is set before initViews looks views up, and injection
     * and presenter creation come before initData. initData lets the presenter call back into the
     * views, so initViews must come first. EventBus registration happens afterwards, so events
     * posted during initData are not delivered to this instance, and createTime is still 0 while
     * initData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before anything else because only closePage uses it, and a null extra simply never
        // matches the widget flag.
        fromFlag = intent.getStringExtra("PARAM_FLAG_FROM");
        setContentView(R.layout.activity_visitdetail);
        SOSApplication.getInstance().inject(this);
        presenter = new VisitDetailPresenter(this, this);
        h5Helper = new H5Helper(this);
        initViews();
        initData(savedInstanceState);
        EventBus.getDefault().register(this);
        createTime = System.currentTimeMillis();
    }

    /**
     * The background is chosen again on every resume, so switching the watermark preference on
     * another screen takes effect on return. The two operation buttons are re-enabled because
     * onClick disables them on tap to block a second press while the presenter works.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logs.debug(TAG, "=onResume=");
        if (PreferenceHelper.isWaterMarkEnabled()) {
            topLayout.setBackgroundDrawable(new WatermarkDrawable());
            bottomLayout.setBackgroundDrawable(new WatermarkDrawable());
        } else {
            topLayout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            bottomLayout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        oper2Layout.setEnabled(true);
        okText.setEnabled(true);
        // Rebinding the attachment rows on resume redraws them after the user comes back from the
        // download screen opened from an item click.
        if (attachmentAdapter != null) {
            attachmentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * presenter.onBack runs first, while the views still exist. The cached
     * "schedule_report_cache_data" entry is removed so it does not survive this screen. The
     * dialogs are dismissed before super.onDestroy so no window stays attached to a finished
     * activity, and stopTimer stops further ticks that would write into visitTimeCounterText.
     */
    @Override
    protected void onDestroy() {
        presenter.onBack();
        CacheManager.getInstance().remove("schedule_report_cache_data");
        EventBus.getDefault().unregister(this);
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (visitEditDialog != null) {
            visitEditDialog.dismiss();
            visitEditDialog = null;
        }
        if (bottomDialog != null) {
            bottomDialog.dismissIfShowing();
            bottomDialog = null;
        }
        if (signDialog != null) {
            signDialog.dismiss();
            signDialog = null;
        }
        DialogManager.getInstance(this).dismissProgressDialog();
        stopTimer();
        super.onDestroy();
    }

    /**
     * The saved bundle is passed through so the presenter can restore what its saveState wrote
     * into onSaveInstanceState. refresh then loads the entity and triggers the fill callbacks.
     */
    @UiThread
    public void initData(Bundle savedInstanceState) {
        presenter.initFromIntent(getIntent(), savedInstanceState);
        presenter.refresh();
    }


    /**
     * elapsedMillis is reset because refreshVisitState keeps the larger of the local and server
     * durations. Without the reset, the count from the previous schedule would win over a smaller
     * server value for the new one. A null bundle is passed because nothing was saved for the new
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        elapsedMillis = 0;
        presenter.initFromIntent(intent, null);
        presenter.refresh();
    }


    /**
     * Looks up every view once and registers this activity as their click listener. It also
     * creates the history and contact adapters with empty data, which the fill callbacks populate
     * later.
     */
    public void initViews() {
        attachmentLayout = (LinearLayout) this.findViewById(R.id.ll_attahment);
        attachmentTitleText = (TextView) this.findViewById(R.id.tv_attachment);
        attachmentList = (RecyclerView) this.findViewById(R.id.rv_attachment);
        attachmentList.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size plus disabled nested scrolling lets the attachment list lay out all rows and
        // scroll with the outer ScrollView instead of scrolling on its own.
        attachmentList.setHasFixedSize(true);
        attachmentList.setNestedScrollingEnabled(false);
        bottomLayout = (LinearLayout) this.findViewById(R.id.ll_detaibottom);
        detailTitleText = (TextView) findViewById(R.id.detail_title);
        detailTitleTag = (ImageView) findViewById(R.id.detail_title_tag);
        timeText = (TextView) findViewById(R.id.detail_time);
        repeatText = (TextView) findViewById(R.id.detail_repeat);

        contactsLayout = (LinearLayout) findViewById(R.id.ll_customer_contact);
        customerContactText = (TextView) this.findViewById(R.id.tv_customer_contact);
        contactTagLayout = (TagFlowLayout) this.findViewById(R.id.contact_content);
        routeNameText = (TextView) this.findViewById(R.id.tv_route_name);

        descText = (TextView) findViewById(R.id.detail_desc);
        addressLayout = (LinearLayout) findViewById(R.id.detail_address);
        placeText = (TextView) findViewById(R.id.tv_place);
        empLayout = (LinearLayout) findViewById(R.id.detail_emp);
        executorsText = (AutoEllipsisTextView) findViewById(R.id.tv_exectors);
        projectLayout = (RelativeLayout) findViewById(R.id.detail_project);
        crmProjectLayout = (RelativeLayout) findViewById(R.id.detail_crmproject);
        customerLayout = (RelativeLayout) this.findViewById(R.id.detail_customer);
        customerContactRow = (RelativeLayout) this.findViewById(R.id.detail_customer_contact);
        projectLabel = (TextView) this.findViewById(R.id.tv_project);
        // The CRM product relabels the project row. The same product check below enables the
        // separate CRM project row and its click handling.
        if (ProductUtils.isCrmProduct()) {
            projectLabel.setText(ResourceHelper.getString(R.string.neibuxiangmu));
        }
        relationProjectText = (AutoEllipsisTextView) this.findViewById(R.id.tv_relationpro);
        relationCrmProjectText = (AutoEllipsisTextView) this.findViewById(R.id.tv_relationcrmpro);
        customerText = (TextView) this.findViewById(R.id.tv_customer);
        operLayout = (FrameLayout) this.findViewById(R.id.detail_oper);
        oper1Layout = (LinearLayout) this.findViewById(R.id.detail_oper1);
        oper2Text = (TextView) this.findViewById(R.id.detail_oper2);
        oper2Layout = (LinearLayout) this.findViewById(R.id.ll_oper2);
        operLoadingIcon = (ImageView) this.findViewById(R.id.iv_operloading);
        okText = (TextView) this.findViewById(R.id.tv_oper_ok);
        cancelText = (TextView) this.findViewById(R.id.tv_oper_cancel);
        containerLayout = (FrameLayout) this.findViewById(R.id.fl_container);
        topLayout = (ConstraintLayout) this.findViewById(R.id.detail_top);
        topLeftText = (TextView) this.findViewById(R.id.top_left_text);
        activityNameText = (TextView) this.findViewById(R.id.top_activity_name);
        topRightIcon = (ImageView) this.findViewById(R.id.top_right_text);
        h5LoadingView = findViewById(R.id.h5_loading);
        line0 = findViewById(R.id.linein0);
        line1 = findViewById(R.id.linein1);
        line2 = findViewById(R.id.linein2);
        lineBelowCrmProject = findViewById(R.id.linebelowcrmproject);
        lineBelowCustomer = findViewById(R.id.linebelowcustomer);
        historyListView = (ListView) findViewById(R.id.history_list_view);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        completeText = (TextView) findViewById(R.id.detail_comp);
        visitRecordLayout = (LinearLayout) findViewById(R.id.ll_visit_record);
        notStartedLayout = (LinearLayout) findViewById(R.id.ll_visit_not_started);
        locTimeLayout = (LinearLayout) findViewById(R.id.ll_visit_loc_time);
        locTimeStartLayout = (LinearLayout) findViewById(R.id.ll_visit_loc_time_start);
        locTimeEndLayout = (LinearLayout) findViewById(R.id.ll_visit_loc_time_end);
        locTimeWarmTipLayout = (LinearLayout) findViewById(R.id.ll_visit_loc_time_warm_tip);
        startVisitText = (TextView) findViewById(R.id.tv_start_visit);
        endVisitText = (TextView) findViewById(R.id.tv_end_visit);
        visitTimeCounterText = (TextView) findViewById(R.id.tv_visit_time_counter);
        locStartDetailText = (TextView) findViewById(R.id.tv_visit_loc_start_detail);
        locEndDetailText = (TextView) findViewById(R.id.tv_visit_loc_end_detail);
        locWarmText = (TextView) findViewById(R.id.visit_loc_warm);
        locTipText = (TextView) findViewById(R.id.visit_loc_tip);
        startEndLayout = (LinearLayout) findViewById(R.id.ll_visit_start_end_layout);
        visitRecordTitle = (TextView) findViewById(R.id.tv_visit_record_title);
        visitRecordTitleLine = findViewById(R.id.visit_record_title_line);
        delayLayout = (LinearLayout) findViewById(R.id.ll_delay);
        delayText = (TextView) findViewById(R.id.tv_delay);
        delayUnitText = (TextView) findViewById(R.id.tv_delay_unit);
        // Every listener registered from here on is this activity, so onClick(View) dispatches on
        // the view id.
        customerContactRow.setOnClickListener(this);
        // 设置监听器
        startVisitText.setOnClickListener(this);
        endVisitText.setOnClickListener(this);
        locTipText.setOnClickListener(this);

        topLeftText.setOnClickListener(this);
        topRightIcon.setOnClickListener(this);
        detailTitleText.setOnClickListener(this);
        detailTitleTag.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        empLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        // The CRM project row is clickable only in the CRM product, which is also the only case
        // where the block below makes it visible.
        if (ProductUtils.isCrmProduct()) {
            crmProjectLayout.setOnClickListener(this);
        }
        customerLayout.setOnClickListener(this);
        customerText.setOnClickListener(this);
        okText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        oper2Layout.setOnClickListener(this);
        completeText.setOnClickListener(this);
        // Loaded once and reused for every processing state, and cancelled rather than recreated
        // afterwards.
        refreshAnim = AnimationUtils.loadAnimation(this, R.anim.top_refresh_anim);
        if (ProductUtils.isCrmProduct()) {
            crmProjectLayout.setVisibility(View.VISIBLE);
            lineBelowCrmProject.setVisibility(View.VISIBLE);
        }
        addressIcon = (ImageView) findViewById(R.id.iv_address);
        addressIcon.setOnClickListener(this);

        historyAdapter = new HistoryAdapter(this);
        historyListView.setAdapter(historyAdapter);

        // The more icon starts visible. fillDetail later hides it when no share, edit, revoke or
        // restore option applies.
        topRightIcon.setVisibility(View.VISIBLE);
        topRightIcon.setImageResource(R.drawable.public_nav_more_press);
        oper2Layout.setVisibility(View.GONE);//默认隐藏

        startEndLayout.setOnClickListener(this);

        // A tap on a contact tag sends only its position to presenter.selectContact. Returning
        // false means the click is not reported as consumed by this listener.
        contactTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                presenter.selectContact(position, null);
                return false;
            }
        });
        // Starts empty. fillDetail calls setData with the first customer's contacts for type "1"
        // schedules.
        contactTagAdapter = new ContactTagAdapter(this, new ArrayList<>());
        contactTagLayout.setAdapter(contactTagAdapter);

    }

    /**
     * Loads the customer on the IO executor before opening one contact. The callback is checked in
     * order: a deleted customer shows a toast, then a customer the user has no authority over
     * shows a toast, and otherwise CustomerContactDetailActivity starts with request code 9000.
     * Toasts are posted back through runOnUiThread. When ctx is not an Activity, none of the
     * branches does anything, including the error toast.
     */
    private void openContactDetail(final Context ctx, final String customerCode, final String contactCode) {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CustomerRepository customerRepository = new CustomerRepository();
                customerRepository.loadCustomerInfo(customerCode, new DataCallback<CustomerAuthority>() {
                    @Override
                    public void onSuccess(final CustomerAuthority data) {
                        boolean isDeleted = data.isDeleted();
                        if (isDeleted) {
                            if (ctx instanceof Activity) {
                                ((Activity) ctx).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(ctx, ResourceHelper.getString(R.string.gaikehuyishanchu));
                                    }
                                });

                            }
                        } else {
                            boolean authority = data.isAuthority();
                            if (!authority) {
                                if (ctx instanceof Activity) {
                                    ((Activity) ctx).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(ctx, ResourceHelper.getString(R.string.wuquanxianchakangaikehu));
                                        }
                                    });

                                }
                            } else {
                                if (ctx instanceof Activity) {
                                    CustomerContactDetailActivity.start((Activity) ctx, 9000, contactCode);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        if (ctx instanceof Activity) {
                            ((Activity) ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(ctx, errMsg);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * The presenter writes its state after the framework has saved the view hierarchy. The null
     * check covers a save that arrives before onCreate has created the presenter.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    /**
     * Every result is forwarded unfiltered, so requests such as the edit screen's 1001 are
     * interpreted by the presenter, not here.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * By greenrobot EventBus naming, this handler receives ScheduleEntity events on a background
     * thread. The refresh is therefore posted to the UI thread because it ends in view updates.
     * The event's content is only logged.
     */
    public void onEventBackgroundThread(final ScheduleEntity temp) {
        Logs.info(TAG, "onEventBackgroundThread>>>>" + temp);
        if (presenter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.refresh();
                }
            });
        }
    }

    /**
     * Reloads the given target. When refreshAll is set it also calls presenter.onChatClicked. An
     * event made with the no-arg constructor reloads with a null target and refreshAll false.
     */
    public void onEventMainThread(ReloadEvent event) {
        if (presenter != null) {
            presenter.reload(event.target);
            if (event.isRefreshAll()) {
                presenter.onChatClicked();
            }
        }
    }

    /**
     * Only CODE_JUST_FINISH closes the screen. Any other code, including 0 from the no-arg
     * constructor, refreshes the data instead.
     */
    public void onEventMainThread(FinishEvent event) {
        if (presenter != null) {
            if (FinishEvent.CODE_JUST_FINISH == event.getCode()) {
                finish();
            } else {
                presenter.refresh();
            }
        }
    }

    /**
     * Only events whose title equals "ScheduleReportHelper" plus this instance's createTime are
     * handled. A started state answers by posting a LegacyIntentHolder. Otherwise the carried
     * intent, when present, goes to presenter.handleSchedulePicked.
     */
    public void onEventMainThread(VisitIntentState state) {
        if (("ScheduleReportHelper" + createTime).equals(state.getTitle())) {
            if (state.isStarted()) {
                EventBus.getDefault().post(new LegacyIntentHolder());
            } else {
                final Intent originData = state.getIntent();
                if (originData != null && presenter != null) {
                    presenter.handleSchedulePicked(originData);
                }
            }
        }
    }

    /**
     * A finished sign flow closes this screen with RESULT_CANCELED, whatever the event holds.
     */
    public void onEventMainThread(SignFinishEvent event) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Shows the carried title as a long toast, and ignores null or empty titles.
     */
    public void onEventMainThread(TitleHolder titleHolder) {
        if (!TextUtils.isEmpty(titleHolder.getTitle())) {
            ToastUtils.showLongToast(this, titleHolder.getTitle());
        }
    }

    @Override
    public CrmProjectRouter getCrmProjectRouter() {
        return crmProjectRouter;
    }

    /**
     * Returns the uiHandler inherited from the base activity, so the presenter's generic view
     * calls go through it.
     */
    @Override
    public BaseView getBaseView() {
        return uiHandler;
    }

    /**
     * Empty codes and finishing activities are ignored. CustomerDetailActivity.checkAndStart
     * decides whether the customer can be opened.
     */
    @Override
    public void openCustomerDetail(String customerCode) {
        if (!TextUtils.isEmpty(customerCode) && !isFinishing()) {
            CustomerDetailActivity.checkAndStart((Context) this, customerCode);
        }
    }

    @Override
    public void openChooseEmployee(ScheduleEntity originData) {
        if (originData != null && !isFinishing()) {
            Intent intent = new Intent(VisitDetailActivityNew.this, VisitDetailChooseEmpActivity.class);
            intent.putExtra("entity", originData);
            startActivity(intent);
        }
    }

    @Override
    public void openProjectDetail(String target) {
        if (!isFinishing()) {
            ScheduleNavigator.startProjectDetail(VisitDetailActivityNew.this, target);
        }
    }

    /**
     * Projects and customers use the same screen. useFlag 1 selects the project list here and 0
     * selects the customer list in openCustomerList.
     */
    @Override
    public void openProjectList(ScheduleEntity originData) {
        if (originData != null && !isFinishing()) {
            Intent intent = new Intent(VisitDetailActivityNew.this, ScheduleDetailProsOrCus.class);
            intent.putExtra("entity", originData);
            intent.putExtra("useFlag", 1);
            startActivity(intent);
        }
    }

    @Override
    public void openCustomerList(ScheduleEntity originData) {
        if (originData != null && !isFinishing()) {
            Intent intent = new Intent(VisitDetailActivityNew.this,
                    ScheduleDetailProsOrCus.class);
            intent.putExtra("entity", originData);
            intent.putExtra("useFlag", 0);
            startActivity(intent);
        }
    }

    /**
     * noVisitRecord is encoded as "1" or "0" for the location screen. The start time argument is 0
     * because a visit that is only starting has no start time yet.
     */
    @Override
    public void openStartVisit(ScheduleEntity originData, CustomerDetail defaultLocation, boolean noVisitRecord) {
        String sourceFlag = ResourceHelper.getString(R.string.kaishibaifang);
        StartOrEndVisitLocationActivity.start(VisitDetailActivityNew.this, sourceFlag, true, noVisitRecord ? "1" : "0", defaultLocation, originData, 0);
    }

    /**
     * The start time passed on is the visit record's start happenTime. It stays 0 when the entity,
     * its visit record or the record's start info is null, so the end screen still opens.
     */
    @Override
    public void openEndVisit(ScheduleEntity originData, CustomerDetail defaultLocation) {
        String sourceFlag = ResourceHelper.getString(R.string.jieshubaifang);
        long startMillis = 0;
        if (originData != null) {
            ScheduleVisitRecord record = originData.getVisitRecord();
            if (record != null) {
                ScheduleVisitLocInfo startInfo = record.getStartInfo();
                if (startInfo != null) {
                    startMillis = startInfo.getHappenTime();
                }
            }
        }
        StartOrEndVisitLocationActivity.start(VisitDetailActivityNew.this, sourceFlag, false, "", defaultLocation, originData, startMillis);
    }

    /**
     * Builds the bottom action sheet. A restorable schedule gets only restore and share. When the
     * two-button row oper1Layout is showing, edit and revoke are left off as well. Otherwise edit
     * and revoke follow canEdit and canRevoke. If every option is false, no dialog is built or
     * shown.
     */
    @Override
    public void showOperDialog(ScheduleEntity originData) {
        if (originData != null) {
            boolean canRestore = canRestore(originData);
            boolean canShare = canShare();
            boolean canEdit = false;
            boolean canRevoke = false;
            if (canRestore) {
            } else if (oper1Layout.getVisibility() == View.VISIBLE) {
            } else {
                canEdit = canEdit(originData);
                canRevoke = canRevoke(originData);
            }
            if (canShare || canEdit || canRevoke || canRestore) {
                bottomDialog = new BottomSlideDialog(this, R.layout.dialog_schedule_oper, true);
                View shareView = bottomDialog.findContentView(R.id.btn_card_share);
                View editView = bottomDialog.findContentView(R.id.btn_card_edit);
                View revokeView = bottomDialog.findContentView(R.id.btn_card_revoke);
                View restoreView = bottomDialog.findContentView(R.id.btn_card_resume);
                // Route visits relabel all three actions to work on the whole route. A repeating
                // schedule that isExpired relabels only the edit button, and revoke and restore
                // keep their layout text.
                if (originData.getRouteInfo() != null) {
                    ((TextView) editView).setText(ResourceHelper.getString(R.string.bianji) + ResourceHelper.getString(R.string.xianlubaifang));
                    ((TextView) revokeView).setText(ResourceHelper.getString(R.string.chexiaozhengtiaoxianlu));
                    ((TextView) restoreView).setText(ResourceHelper.getString(R.string.huifuzhengtiaoxianlu));
                } else if ("1".equals(originData.getIsRepeat()) && isExpired(originData)) {
                    ((TextView) editView).setText(ResourceHelper.getString(R.string.bianji) + ResourceHelper.getString(R.string.benci));
                }
                // Button-to-presenter mapping: share calls onOpenRecords, edit calls
                // onSignClicked, revoke calls onPrimaryAction and restore calls onDeleteClicked.
                // Each one then hides the sheet.
                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.onOpenRecords();
                        }
                        bottomDialog.hide();
                    }
                });
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.onSignClicked();
                        }
                        bottomDialog.hide();
                    }
                });
                revokeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.onPrimaryAction();
                        }
                        bottomDialog.hide();
                    }
                });
                restoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.onDeleteClicked();
                        }
                        bottomDialog.hide();
                    }
                });
                // Each option is shown or hidden together with the divider in front of it: line01
                // for edit, line02 for revoke and line03 for restore. The share button has no
                // divider of its own.
                if (canShare) {
                    shareView.setVisibility(View.VISIBLE);
                } else {
                    shareView.setVisibility(View.GONE);
                }
                if (canEdit) {
                    editView.setVisibility(View.VISIBLE);
                    bottomDialog.findContentView(R.id.line01).setVisibility(View.VISIBLE);
                } else {
                    editView.setVisibility(View.GONE);
                    bottomDialog.findContentView(R.id.line01).setVisibility(View.GONE);
                }
                if (canRevoke) {
                    revokeView.setVisibility(View.VISIBLE);
                    bottomDialog.findContentView(R.id.line02).setVisibility(View.VISIBLE);
                } else {
                    revokeView.setVisibility(View.GONE);
                    bottomDialog.findContentView(R.id.line02).setVisibility(View.GONE);
                }
                if (canRestore) {
                    restoreView.setVisibility(View.VISIBLE);
                    bottomDialog.findContentView(R.id.line03).setVisibility(View.VISIBLE);
                } else {
                    restoreView.setVisibility(View.GONE);
                    bottomDialog.findContentView(R.id.line03).setVisibility(View.GONE);
                }
                bottomDialog.show();
            }
        }
    }

    /**
     * The card is built from the entity and its create time, serialized with Gson into the
     * "im_card" extra, and shared with other-company groups hidden. Any exception while building
     * it is printed and the share screen simply does not open.
     */
    @Override
    public void shareCard(ScheduleEntity originData) {
        try {
            if (originData != null && !isFinishing()) {
                ImCard card = originData.toNewCardJson(originData.getCreateon());
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("start_mode", "start_mode_card");
                intent.putExtra("shareactivity_hide_othercompany_group", true);
                intent.putExtra("im_card", new Gson().toJson(card));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the editor for result 1001. partialEdit is set when the report status is "12", when
     * the caller asks for it, when the visit is in progress or done, or when the schedule
     * isExpired. Otherwise the extra is absent. The string type "1".."4" becomes an int extra, and
     * route visits also get visittype 1. An unknown type adds no type extra.
     */
    @Override
    public void openEditSchedule(ScheduleEntity originData, boolean isPartial, String translateFlag) {
        if (originData != null && !isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(this, AddOrEditScheduleActivity.class);
            if ("12".equals(originData.getReportStatus()) || isPartial || originData.isVisiting() || originData.isVisited()) {
                intent.putExtra("partialEdit", true);
            } else {
                boolean isExpired = isExpired(originData);
                if (isExpired) {//行程过期
                    intent.putExtra("partialEdit", true);
                }
            }
            switch (originData.getType()) {
                case "1":
                    intent.putExtra("type", 1);
                    if (originData.getRouteInfo() != null) {
                        intent.putExtra("visittype", 1);
                    }
                    break;
                case "2":
                    intent.putExtra("type", 2);
                    break;
                case "3":
                    intent.putExtra("type", 3);
                    break;
                case "4":
                    intent.putExtra("type", 4);
                    break;
                default:
                    break;
            }
            intent.putExtra("titleName", ResourceHelper.getString(R.string.bianjiricheng));
            // Only VisitStartEndResult instances go through deepClone() before being put in the
            // intent; any other entity is put in as it is.
            if (originData instanceof VisitStartEndResult) {
                intent.putExtra("entity", originData.deepClone());
            } else {
                intent.putExtra("entity", originData);
            }
            intent.putExtra("upFlag", translateFlag);
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * A fresh dialog is created on each call. The button held in allBtn is the edit_this_tv view
     * and sends upFlag "1", and thsBtn is edit_all_tv and sends "0". Each button cancels the
     * dialog after starting the editor.
     */
    @Override
    public void showEditTipDialog(ScheduleEntity originData, boolean isPartial) {
        visitEditDialog = new Dialog(this, R.style.DialogNoTitle);
        View v = LayoutInflater.from(this)
                .inflate(R.layout.dialog_visitedittip, null);
        TextView cancelView = (TextView) v.findViewById(R.id.tv_cancel);
        TextView allBtn = (TextView) v.findViewById(R.id.edit_this_tv);
        TextView thsBtn = (TextView) v.findViewById(R.id.edit_all_tv);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // Comparing the two dates formatted with the same day-level pattern is true only when the
        // schedule starts on the current calendar day in the default time zone. In that case
        // allBtn is relabelled. A null entity keeps the layout text.
        if (originData != null && sdf.format(new Date().getTime()).equals(sdf.format(originData.getStartTime()))) {
            allBtn.setText(getString(R.string.bianjijinriricheng));
        }
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditSchedule(originData, isPartial, "1");
                visitEditDialog.cancel();
            }
        });
        thsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditSchedule(originData, isPartial, "0");
                visitEditDialog.cancel();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitEditDialog.cancel();
            }
        });
        visitEditDialog.setContentView(v);
        visitEditDialog.show();
    }

    /**
     * Any earlier dialog is dismissed and a new one is built on every call. "All" sends
     * revokeVisit(true), "this one" sends revokeVisit(false), and close only dismisses. The dialog
     * is dismissed before the presenter call in both revoke branches.
     */
    @Override
    public void showCancelVisitDialog(ScheduleEntity originData) {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        cancelDialog = null;
        if (cancelDialog == null) {
            cancelDialog = new Dialog(this, R.style.DialogNoTitle);
            View v = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_visitcancel, null);
            TextView all = (TextView) v.findViewById(R.id.cancelAll);
            TextView current = (TextView) v.findViewById(R.id.cancelThis);
            TextView close = (TextView) v.findViewById(R.id.cancelClose);
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    if (presenter != null) {
                        presenter.revokeVisit(true);
                    }
                }
            });
            current.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    if (presenter != null) {
                        presenter.revokeVisit(false);
                    }
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.setContentView(v);
        }
        cancelDialog.show();
    }

    /**
     * The message is built from the route name, so the entity must carry route info; a null route
     * info throws here. Only the whole-route revoke, revokeVisit(true), is offered, and it is
     * coloured red. The dialog is dismissed after the presenter call.
     */
    @Override
    public void showCancelRouteDialog(ScheduleEntity originData) {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        cancelDialog = null;
        if (cancelDialog == null) {
            cancelDialog = new Dialog(VisitDetailActivityNew.this,
                    R.style.DialogNoTitle);
            View v = LayoutInflater.from(VisitDetailActivityNew.this).inflate(
                    R.layout.dialog_title_info_two_button, null);
            TextView title = (TextView) v.findViewById(R.id.tv_title);
            title.setText(R.string.chexiaoxianlubaifang);
            TextView info = (TextView) v.findViewById(R.id.tv_info);
            String text = ResourceHelper.getStringWithArgs(R.string.xianlubaohanduogericheng, originData.getRouteInfo().getName());
            info.setText(text);
            TextView leftButton = (TextView) v.findViewById(R.id.tv_left_button);
            leftButton.setText(R.string.cancel);
            TextView rightButton = (TextView) v.findViewById(R.id.tv_right_button);
            rightButton.setText(R.string.chexiaozhengtiaoxianlu);
            rightButton.setTextColor(Color.parseColor("#FF0000"));
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.revokeVisit(true);
                    }
                    cancelDialog.dismiss();
                }
            });
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            });
            cancelDialog.setContentView(v);
        }
        cancelDialog.show();
    }

    /**
     * Sets a result but does not finish the activity. On ok the result code is 1005, with
     * withUpdateFromNet added only when justRefresh is true. When ok is false, the earlier result
     * is left as it was.
     */
    @Override
    public void finishWithResult(boolean ok, boolean justRefresh) {
        if (ok) {
            if (justRefresh) {
                setResult(1005, AddOrEditScheduleActivity.withUpdateFromNet(new Intent(), justRefresh));
            } else {
                setResult(1005);
            }
        }
    }

    /**
     * Confirming revokes with revokeVisit(true). Cancelling does nothing.
     */
    @Override
    public void showCancelScheduleDialog(ScheduleEntity origData) {
        DialogManager.ConfirmListener listener = new DialogManager.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (presenter != null) {
                    presenter.revokeVisit(true);
                }
            }

            @Override
            public void onCancel2() {
            }
        };
        DialogManager.getInstance(this).showConfirmDialog(getString(R.string.chexiaoricheng), getString(R.string.chexiaodangqianricheng), listener, false, null);
    }

    /**
     * Dispatches on view id to the presenter. Every branch checks for a null presenter except the
     * operation buttons, which go through onOperAction, and closePage.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detail_title
                || id == R.id.detail_title_tag) {
            if (presenter != null) {
                presenter.openCustomerDetail();
            }
        } else if (id == R.id.detail_address) {
        } else if (id == R.id.detail_emp) {
            if (presenter != null) {
                presenter.onScheduleClicked();
            }
        } else if (id == R.id.detail_project) {
            if (presenter != null) {
                presenter.onProjectClicked();
            }
        } else if (id == R.id.detail_crmproject) {
            if (presenter != null) {
                presenter.onCrmProjectClicked();
            }
        } else if (id == R.id.detail_customer
                || id == R.id.tv_customer) {
            if (presenter != null) {
                presenter.onCustomerClicked();
            }
        } else if (id == R.id.tv_oper_ok) {
            // okText is disabled before the action so a second tap cannot send another request.
            // onDataLoaded and onResume enable it again.
            okText.setEnabled(false);
            onOperAction(OPERATION_OK);
        } else if (id == R.id.tv_oper_cancel) {
            onOperAction(OPERATION_CANCEL);
        } else if (id == R.id.ll_oper2) {
            // The single-button row is disabled the same way. onResume and refreshActionButtons
            // set its enabled state again.
            oper2Layout.setEnabled(false);
            onOperAction(OPERATION_OK);
        } else if (id == R.id.top_left_text) {
            closePage();
        } else if (id == R.id.top_right_text) {
            if (presenter != null) {
                presenter.onEditClicked();
            }
        } else if (id == R.id.detail_comp) {
            if (presenter != null) {
                presenter.onFinishClicked();
            }
        } else if (id == R.id.iv_address) {
            if (presenter != null) {
                presenter.onPoiClicked();
            }
        } else if (id == R.id.tv_start_visit) {
            if (presenter != null) {
                presenter.onVisitAction();
            }
        } else if (id == R.id.tv_end_visit) {
            if (presenter != null) {
                presenter.onVisitEndClicked();
            }
        } else if (id == R.id.visit_loc_tip) {
            if (presenter != null) {
                presenter.onShowRouteInfo();
            }
        } else if (id == R.id.ll_visit_start_end_layout) {
            if (presenter != null) {
                presenter.onShowVisitRecord();
            }
        } else if (id == R.id.detail_customer_contact) {
            if (presenter != null) {
                presenter.loadCustomerContacts();
            }
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * presenter.refreshView runs before the activity finishes. When the screen was opened from the
     * desktop widget, MainFragmentActivity is started on its "VisitFragment" tab without animation
     * first, so leaving the detail lands inside the app instead of on the home screen.
     */
    @Override
    public void closePage() {
        if (presenter != null) {
            presenter.refreshView();
        }
        if (TextUtils.equals("param_flag_widget", fromFlag)) {
            Intent intent = new Intent(this, MainFragmentActivity.class);
            intent.putExtra("fragmentTag", "VisitFragment");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);

        }
        finish();
    }

    /**
     * The report screen gets a start time derived from the running counter. For example, a counter
     * value of 90000 ms passes currentMillis minus 90000, that is 90 seconds ago. When isStart is
     * false or no timer exists, it passes the current time. copyLocation dereferences
     * targetCustomer, so it must not be null.
     */
    @Override
    public void openLocationReport(ScheduleVisitRecord defaultRecord, CustomerDetail targetCustomer, boolean isStart) {
        CustomerDetail customer = copyLocation(targetCustomer);
        long elapsed = 0;
        if (isStart) {
            if (countDownTimer != null) {
                elapsed = countDownTimer.getValue();
            }
        }
        VisitLocationReportActivity.start(this, defaultRecord, customer, isStart, DateUtils3.currentMillis() - elapsed);
    }

    /**
     * Copies only the coordinates, converted to strings, and the name into a new CustomerDetail.
     * Everything else is left at its defaults.
     */
    private CustomerDetail copyLocation(CustomerDetail defaultLocation) {
        CustomerDetail customer = new CustomerDetail();
        customer.setLocLatitude(String.valueOf(defaultLocation.getLatitude()));
        customer.setLocLongitude(String.valueOf(defaultLocation.getLongitude()));
        customer.setName(defaultLocation.getName());
        return customer;
    }

    /**
     * The status code comes from scheduleItem, so a tap before the first fillOperState would fail
     * here. The button mode is passed on as given.
     */
    private void onOperAction(int mode) {
        int operMode = scheduleItem.getStatusCode();
        if (presenter != null) {
            presenter.onActionSelected(operMode, mode);
        }
    }

    /**
     * Exactly one contact opens its detail directly after the customer checks in
     * openContactDetail. Two or more open the list screen. Null or empty lists do nothing.
     */
    @Override
    public void openContacts(ArrayList<ScheduleCustomerContact> contacts) {
        if (!CollectionUtils.isEmpty(contacts)) {
            if (contacts.size() == 1) {
                openContactDetail(this, contacts.get(0).getCustomerCode(), contacts.get(0).getCode());
            } else {
                ContactListShowActivity.start(this, contacts);
            }
        }
    }

    /**
     * Recipients are the employees who started and ended the visit. The end code is added only
     * when it differs from the start code, so a visit started and ended by the same person has one
     * recipient. Nothing opens when neither code is set.
     */
    @Override
    public void openDuangSend(ScheduleEntity originData) {
        if (originData != null && originData.getVisitRecord() != null) {
            ArrayList<String> empList = new ArrayList<>();
            String startEmpCode = originData.getVisitRecord().getStartInfo() == null ? null : originData.getVisitRecord().getStartInfo().getEmpCode();
            if (!TextUtils.isEmpty(startEmpCode)) {
                empList.add(startEmpCode);
            }
            String endEmpCode = originData.getVisitRecord().getEndInfo() == null ? null : originData.getVisitRecord().getEndInfo().getEmpCode();
            if (!TextUtils.isEmpty(endEmpCode) && !endEmpCode.equals(startEmpCode)) {
                empList.add(endEmpCode);
            }
            if (!CollectionUtils.isEmpty(empList)) {
                DuangSendActivity.startWithCodes(this, empList);
            }
        }

    }

    @Override
    public void openMap(PointInfo point) {
        CustomerMapPointActivity.start(this, point.getPoiName(), point.getAddress(), point.getLatitude(), point.getLongitude());
    }

    @Override
    public void onLocationUpdated() {

    }

    @Override
    public void showH5Loading() {
        h5Helper.showLoading();
    }

    @Override
    public void onLocationCleared() {

    }

    @Override
    public void hideH5Loading() {
        h5Helper.hideLoading();
    }

    /**
     * The H5 loading view found in initViews is returned for the web helper to show and hide.
     */
    @Override
    public View getLoadingView() {
        return h5LoadingView;
    }

    @Override
    public boolean isPageActive() {
        return !isFinishing();
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * The layout's scroll container is a plain ScrollView, returned by getScrollView, so there is
     * no nested one to report.
     */
    @Override
    public NestedScrollView getNestedScrollView() {
        return null;
    }

    /**
     * Comment parameters come from the presenter. Null is returned before the presenter exists.
     */
    @Override
    public CommentApi getCommentApi() {
        return presenter != null ? presenter.buildCommentParams() : null;
    }

    /**
     * The progress dialog is created once and reused until hideLoading clears the field. It can be
     * dismissed by touch or back, which does not clear the field.
     */
    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = DialogManager.getInstance(this)
                    .showProgress(getResources().getString(R.string.log_in_show_progress_tips),
                            getResources().getString(R.string.progress_title));
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The title tag icon is switched to the deleted marker before the alert is shown. The alert's
     * button has no action of its own.
     */
    @Override
    public void showCustomerDeleted() {
        detailTitleTag.setImageResource(R.drawable.schedule_deleted);
        DialogManager.getInstance(getApplicationContext()).showAlert(null, ResourceHelper.getString(R.string.this_customer_has_been_deleted), ResourceHelper.getString(R.string.zhidaole), new DialogManager.DialogButtonListener() {
            @Override
            public void onDialogBottomButtonClick() {
            }
        });
    }

    @Override
    public void showProjectDeleted() {
        DialogManager.getInstance(this).showAlert(null, ResourceHelper.getString(R.string.xiangmuyishanchu), ResourceHelper.getString(R.string.queding), new DialogManager.DialogButtonListener() {
            @Override
            public void onDialogBottomButtonClick() {
            }
        });
    }

    @Override
    public void showMustReportTip() {
        DialogManager.getInstance(this).showAlert(null,
                ResourceHelper.getString(R.string.visit_must_report_before_finish),
                ResourceHelper.getString(R.string.i_know), new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                    }
                });
    }

    @Override
    public void showTipDialog(String content) {
        DialogManager.getInstance(this).showAlert(null,
                content,
                ResourceHelper.getString(R.string.i_know), new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                    }
                });
    }

    /**
     * Any previous sign dialog is dismissed and a new one is built. The submit label depends on
     * whether the sign-out must overwrite an older record. The dialog cannot be cancelled, so only
     * its two buttons close it. Submit dismisses first, then forwards the same four arguments to
     * presenter.submitSignInfo.
     */
    @Override
    public void showSignConfirm(final VisitSignInfo info, final String signCode, final PointInfo poiInfo, final String workRecord) {
        if (signDialog != null) {
            signDialog.dismiss();
        }
        signDialog = null;
        if (signDialog == null) {
            signDialog = new Dialog(this, R.style.DialogNoTitle);
            View v = LayoutInflater.from(this).inflate(
                    R.layout.dialog_content_two_button, null);
            TextView infoTv = (TextView) v.findViewById(R.id.tv_content);
            TextView canceTv = (TextView) v.findViewById(R.id.tv_left_button);
            TextView submitTv = (TextView) v.findViewById(R.id.tv_right_button);
            if (info.isSignOutNeedCoverOldRecord()) {
                submitTv.setText(R.string.chongxinqiantui);
            } else {
                submitTv.setText(R.string.qiantui);
            }
            infoTv.setText(info.getDesc());
            canceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signDialog.dismiss();
                }
            });
            submitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signDialog.dismiss();
                    if (presenter != null) {
                        presenter.submitSignInfo(info, signCode, poiInfo, workRecord);
                    }
                }
            });
            signDialog.setCancelable(false);
            signDialog.setContentView(v);
        }
        signDialog.show();
    }

    /**
     * A tap on the full-screen background or on cancel closes the dialog. Confirm sends the typed
     * text, which may be empty, to presenter.acceptSchedule and then closes. The keyboard starts
     * hidden and the window resizes when it appears.
     */
    @Override
    public void showRefuseDialog(ScheduleEntity entity) {
        final Dialog refuseDialog = new Dialog(this, R.style.Dialog_Fullscreen_notitle);
        ViewGroup bgLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.schedulerefuse_dialog_bg, null);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseDialog.dismiss();
            }
        });
        View reasonLayout = getLayoutInflater().inflate(R.layout.dialog_schedule_refusereason, null);
        FrameLayout container = (FrameLayout) bgLayout.findViewById(R.id.container);
        container.addView(reasonLayout);
        refuseDialog.setContentView(bgLayout);
        final EditText reasonText = (EditText) reasonLayout.findViewById(R.id.et_reason);
        reasonLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseDialog.dismiss();
            }
        });
        reasonLayout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonText.getText().toString();
                if (presenter != null) {
                    presenter.acceptSchedule(reason);
                }

                refuseDialog.dismiss();
            }
        });
        refuseDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        refuseDialog.show();
    }

    @Override
    public void showCustomerRemoved() {
        DialogManager.getInstance(getApplicationContext()).showAlert(null,
                ResourceHelper.getString(R.string.customer_has_been_deleted),
                ResourceHelper.getString(R.string.zhidaole), new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                    }
                });
    }

    @Override
    public void showNotEditable() {
        ToastUtil.showToastFromApp(this, ResourceHelper.getString(R.string.ninbushigaixiangmudechengyuan_));
    }

    /**
     * An empty message falls back to a fixed network-error string. showMessageOrDefault,
     * showAlertOrDefault and showTipOrDefault below fall back to the same current_unnormal text as
     * showUnnormal.
     */
    @Override
    public void showErrorMessage(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            ToastUtil.showToastFromApp(this, ResourceHelper.getString(R.string.wangluoxinhaocha_qingshaohouzai));
        } else {
            ToastUtil.showToastFromApp(this, errMsg);
        }
    }

    @Override
    public void showHistoryError() {
        ToastUtil.showToast(this, R.string.history_record_error);
    }

    @Override
    public void showNetError() {
        ToastUtil.showToast((Context) this, R.string.net_error);
    }

    @Override
    public void showUnnormal() {
        String text = getResources().getString(R.string.current_unnormal);
        ToastUtil.showToastFromApp(this, text);
    }

    @Override
    public void showReplySuccess() {
        ToastUtil.showToastFromApp(this, ResourceHelper.getString(R.string.huifuchenggong));
    }

    @Override
    public void showMessageOrDefault(String content) {
        if (TextUtils.isEmpty(content)) {
            String defaultText = getResources().getString(R.string.current_unnormal);
            ToastUtil.showToastFromApp(this, defaultText);
        } else {
            ToastUtil.showToastFromApp(this, content);
        }
    }

    @Override
    public void showAlertOrDefault(String message) {
        if (TextUtils.isEmpty(message)) {
            String defaultText = getResources().getString(R.string.current_unnormal);
            ToastUtil.showToastFromApp(VisitDetailActivityNew.this, defaultText);
        } else {
            ToastUtil.showToastFromApp(VisitDetailActivityNew.this, message);
        }
    }

    @Override
    public void showTipOrDefault(String tip) {
        if (TextUtils.isEmpty(tip)) {
            String defaultText = getResources().getString(R.string.current_unnormal);
            ToastUtil.showToastFromApp(VisitDetailActivityNew.this, defaultText);
        } else {
            ToastUtil.showToastFromApp(VisitDetailActivityNew.this, tip);
        }
    }

    /**
     * The manual route order type gets the visit-in-order hint. Every other type, including null,
     * gets the visit-on-time hint.
     */
    @Override
    public void showVisitTip(String type) {
        if (RouteInfo.ROUTE_ORDER_TYPE_MANUAL.equals(type)) {
            ToastUtils.showToast(VisitDetailActivityNew.this, R.string.please_visit_at_order);
        } else {
            ToastUtils.showToast(VisitDetailActivityNew.this, R.string.please_visit_at_time);
        }
    }

    @Override
    public void showUnnormalError() {
        String text = getResources().getString(R.string.current_unnormal);
        ToastUtil.showToastFromApp(VisitDetailActivityNew.this, text);
    }

    /**
     * Switches the operation area to the single-button row with a spinning icon and a processing
     * label. The row is disabled while it is busy. refreshActionButtons, reached through
     * onOperSuccess, onOperFailed or onDataLoaded, undoes each of these changes.
     */
    @Override
    public void showProcessing() {
        operLayout.setVisibility(View.VISIBLE);
        oper1Layout.setVisibility(View.GONE);
        oper2Layout.setVisibility(View.VISIBLE);
        operLoadingIcon.setVisibility(View.VISIBLE);
        operLoadingIcon.setAnimation(refreshAnim);
        refreshAnim.start();
        oper2Layout.setEnabled(false);
        oper2Text.setText(ResourceHelper.getString(R.string.zhengzaichuli___));
    }

    /**
     * The operation state and buttons are redrawn first and then okText is enabled again after its
     * disabling tap. Only entities where isVisit is true refresh the visit record section here.
     */
    @Override
    public void onDataLoaded(ScheduleEntity finalOrigData) {
        fillOperState(finalOrigData);
        refreshActionButtons(finalOrigData);
        okText.setEnabled(true);
        if (finalOrigData.isVisit()) {
            refreshRecordSection(finalOrigData);
        }
    }

    /**
     * Success and failure take the same path: the spinner is cleared and the state is redrawn from
     * whatever entity the presenter passes.
     */
    @Override
    public void onOperSuccess(ScheduleEntity originData) {
        operLoadingIcon.setVisibility(View.GONE);
        if (refreshAnim != null) {
            refreshAnim.cancel();
        }
        fillOperState(originData);
        refreshActionButtons(originData);
    }

    @Override
    public void onOperFailed(ScheduleEntity originData) {
        operLoadingIcon.setVisibility(View.GONE);
        if (refreshAnim != null) {
            refreshAnim.cancel();
        }
        fillOperState(originData);
        refreshActionButtons(originData);
    }

    /**
     * Delegates to the adapter, which ignores a null list but still notifies.
     */
    @Override
    public void setRecords(List<ScheduleChangedEvent.VisitRecordItem> records) {
        historyAdapter.setItems(records);
    }

    /**
     * Does nothing for a null entity and stops with a network toast when offline. Otherwise it
     * builds a ScheduleDraft key to find a locally stored draft for this schedule and builds the
     * template page URL. The web fragment is created on first use or told to load the new URL.
     * Type maps "1" to "visit", "2" to "task", "3" to "meet", "4" to "train" and anything else to
     * "".
     */
    @Override
    public void loadDetailPage(ScheduleEntity originData) {
        if (originData != null) {
            boolean isNetAvailable = TimeUtils.isNetworkAvailable(this);
            if (!isNetAvailable) {
                showNetError();
                return;
            }
            final String newScheduleId = originData.getScheduleId();
            final String executeScheduleId = originData.getExeScheduleId();
            // Appending "" turns the millisecond timestamps into decimal strings for the draft key
            // and the URL.
            final String startTime = originData.getStartTime() + "";
            final String endTime = originData.getEndTime() + "";
            final String type;
            switch (originData.getType()) {
                case "1":
                    type = "visit";
                    break;
                case "2":
                    type = "task";
                    break;
                case "3":
                    type = "meet";
                    break;
                case "4":
                    type = "train";
                    break;
                default:
                    type = "";
                    break;
            }

            final ScheduleDraft sd = new ScheduleDraft();
            sd.setTemplateId(originData.getTempId());
            sd.setTemplateType(type);
            sd.setScheduleId(newScheduleId);
            sd.setExeScheduleId(executeScheduleId);
            sd.setStartTime(startTime);
            sd.setEndTime(endTime);
            // An empty visit type is stored as "0" so the draft lookup always has a value.
            if (TextUtils.isEmpty(originData.getVisitType())) {
                sd.setVisitType("0");
            } else {
                sd.setVisitType(originData.getVisitType());
            }
            sd.setSelectEnable("0");
            // 处理客户id
            if ("visit".equals(sd.getTemplateType())) {
                if (originData.getCustomer() != null && originData.getCustomer().size() > 0) {
                    sd.setCustomCode(originData.getCustomer().get(0).getCustCode());
                }
            }

            TemplateManager.getInstance();
            ScheduleDraft findScheduleDraft = TemplateManager.findScheduleDraft(sd);
            // Stays "" when no draft is found, so the URL is built with an empty draft id.
            String scheduleDraftId = "";
            if (findScheduleDraft != null) {
                scheduleDraftId = findScheduleDraft.getId() + "";
            }
            String mUrl = ApiUrls.getTemplateSchedulePageUrl(type, scheduleDraftId, newScheduleId,
                    executeScheduleId, startTime, endTime);
            Logs.info(TAG, "Schedule detail url>>>>>" + mUrl);
            if (!isFinishing()) {
                presenter.setCurrentSchedule(originData);
                // An existing fragment in webViewContainer, for example after recreation, is
                // reused through loadPage. A new one is given the URL and a transparent
                // background, with this activity as its page listener. commitAllowingStateLoss
                // lets the add go through even after state has been saved.
                webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webViewContainer);
                if (webViewFragment == null) {
                    webViewFragment = new WebViewFragment();
                    webViewFragment.setPageListener(this);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mUrl);
                    bundle.putBoolean("transparent", true);
                    webViewFragment.setArguments(bundle);
                    if (!isFinishing()) {
                        getSupportFragmentManager().beginTransaction().add(R.id.webViewContainer, webViewFragment).commitAllowingStateLoss();
                    }
                } else {
                    webViewFragment.loadPage(mUrl);
                }
            }
        }
    }

    /**
     * The comment fragment is added to layout_comment only once. Later calls find the same
     * fragment and skip the add.
     */
    @Override
    public void loadComments(ScheduleEntity originData) {
        if (originData != null) {
            commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.layout_comment);
            if (commentFragment == null) {
                commentFragment = CommentFragment.newInstance();
            }
            if (!commentFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.layout_comment, commentFragment).commitAllowingStateLoss();
            }
        }

    }

    /**
     * A missing customer disables both visit buttons, the visit record row and the customer row,
     * and a present customer enables all four.
     */
    @Override
    @UiThread
    public void setCustomerEnabled(CustomerDetail targetCustomer) {
        if (targetCustomer == null) {
            startVisitText.setEnabled(false);
            endVisitText.setEnabled(false);
            startEndLayout.setEnabled(false);
            customerLayout.setEnabled(false);
        } else {
            startVisitText.setEnabled(true);
            endVisitText.setEnabled(true);
            startEndLayout.setEnabled(true);
            customerLayout.setEnabled(true);
        }
    }

    /**
     * fillOperState runs first so scheduleItem and viewHelper describe this entity before the
     * title, row visibility and participants are bound. Several rows set here are set again below
     * from the entity's own data, and the later value is the one that stays.
     */
    @Override
    @UiThread
    public void fillDetail(ScheduleEntity originData) {
        if (originData != null) {
            fillOperState(originData);
            activityNameText.setText(scheduleItem.getDetailTitle());
            addressLayout.setVisibility(scheduleItem.getAddressVisible() ? View.VISIBLE : View.GONE);
            empLayout.setVisibility(scheduleItem.showEmp() ? View.VISIBLE : View.GONE);
            projectLayout.setVisibility(scheduleItem.showProject() ? View.VISIBLE : View.GONE);
            customerLayout.setVisibility(scheduleItem.showCustomer() ? View.VISIBLE : View.GONE);
            ScheduleViewHelper.bindDelayInfo(originData, delayLayout, delayText, delayUnitText);

            // The section is shown only for a non-empty attachment list. A new adapter is built
            // even when it is hidden, and an item tap opens the download screen with request code
            // 1019.
            attachmentLayout.setVisibility(originData.getAttachment() != null && originData.getAttachment().size() > 0 ? View.VISIBLE : View.GONE);
            attachmentAdapter = new AttachmentAdapter(originData.getAttachment());
            attachmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Attachment attachment = attachmentAdapter.getItem(position);
                    FileDownloadDetailActivity.start(VisitDetailActivityNew.this, 1019, attachment.getAliyun(), attachment.getName(), attachment.getObjectKey(), attachment.getSize());
                }
            });
            attachmentList.setAdapter(attachmentAdapter);

            detailTitleText.setText(originData.getName());
            // getType must parse as an int, because a non-numeric type throws here. Only type 1
            // shows the title tag.
            int code = Integer.parseInt(originData.getType());
            switch (code) {
                case 1:
                    detailTitleTag.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    detailTitleTag.setVisibility(View.GONE);
                    break;
                case 3:
                    detailTitleTag.setVisibility(View.GONE);
                    break;
                case 4:
                    detailTitleTag.setVisibility(View.GONE);
                    break;
                default:
                    detailTitleTag.setVisibility(View.GONE);
                    break;
            }
            // All-day: one date plus the all-day label when start and end fall on the same
            // formatted day, otherwise a date range. Timed: equal timestamps show a single date
            // and time. The same day shows a date with start time, a dash and end HH:mm, for
            // example 09:00-10:30. Different days show the full date and time on both sides.
            String timeString;
            if ("1".equals(originData.getIsAllday())) {
                timeString = TimeUtils.formatTimestamp(originData.getStartTime(),
                        "MM月dd日 E");
                String endDateInfo = TimeUtils.formatTimestamp(originData.getEndTime(), "MM月dd日 E");
                if (timeString.equals(endDateInfo)) {
                    timeString = timeString + " " + ResourceHelper.getString(R.string.quantian);
                } else {
                    timeString = timeString + " - " + endDateInfo;
                }
            } else {
                long startInDays = ScheduleUtils.TimeUtils.startOfDay(originData.getStartTime());
                long endInDays = ScheduleUtils.TimeUtils.startOfDay(originData.getEndTime());
                if (originData.getStartTime() == originData.getEndTime()) {
                    timeString = TimeUtils.formatTimestamp(originData.getStartTime(), "MM月dd日 E"
                            + " HH:mm");
                } else if (startInDays == endInDays) {
                    timeString = TimeUtils.formatTimestamp(originData.getStartTime(), "MM月dd日 E"
                            + " HH:mm")
                            + "-"
                            + TimeUtils.formatTimestamp(originData
                            .getEndTime(), "HH:mm");
                } else {
                    timeString = TimeUtils.formatTimestamp(originData.getStartTime(), "MM月dd日 E"
                            + " HH:mm")
                            + "-"
                            + TimeUtils.formatTimestamp(originData
                            .getEndTime(), "MM月dd日 E" + " HH:mm");
                }
            }
            // The repeat row appears only for repeating schedules, prefixed by the repeat label.
            boolean isRepeat = ScheduleTextHelper.isRepeat(originData);
            if (isRepeat) {
                repeatText.setVisibility(View.VISIBLE);
                String desRepeatStr = ScheduleTextHelper.getRepeatDescription(originData);
                repeatText.setText(ResourceHelper.getString(R.string.repeat_time) + desRepeatStr);
            } else {
                repeatText.setVisibility(View.GONE);
            }
            timeText.setText(timeString);
            // Route visits show the route name and use the route variants of the accept and refuse
            // labels. Every other case uses the plain labels and hides the route row.
            if (code == 1) {
                if (originData.getRouteInfo() != null) {
                    routeNameText.setVisibility(View.VISIBLE);
                    routeNameText.setText(ResourceHelper.getString(R.string.xianlu) + ": " + originData.getRouteInfo().getName());
                    okText.setText(R.string.jieshouxianlu);
                    cancelText.setText(R.string.jujuexianlu);
                } else {
                    routeNameText.setVisibility(View.GONE);
                    okText.setText(R.string.jieshou);
                    cancelText.setText(R.string.jujue);
                }
            } else {
                routeNameText.setVisibility(View.GONE);
                okText.setText(R.string.jieshou);
                cancelText.setText(R.string.jujue);
            }

            if (TextUtils.isEmpty(originData.getDescribe())) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(originData.getDescribe());
            }

            // Contact tags appear only for type 1 when the first customer has contacts, and only
            // that customer's contacts are shown.
            if (code == 1 && !CollectionUtils.isEmpty(originData.getCustomer()) && !CollectionUtils.isEmpty(originData.getCustomer().get(0).getContacts())) {
                contactsLayout.setVisibility(View.VISIBLE);
                contactTagAdapter.setData(originData.getCustomer().get(0).getContacts());
            } else {
                contactsLayout.setVisibility(View.GONE);
            }

            // The complete button is enabled by canMarkComplete. Its icon and label show whether
            // the schedule is already complete, independent of whether it can be tapped.
            if (!canMarkComplete(originData)) {
                completeText.setEnabled(false);
            } else {
                completeText.setEnabled(true);
            }
            if (originData.isAgendaComplete()) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.schedule_complete);
                completeText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                completeText.setText(ResourceHelper.getString(R.string.yiwancheng));
            } else {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.schedule_uncomplete);
                completeText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                completeText.setText(ResourceHelper.getString(R.string.biaojiwancheng));
            }
            // Executors with status "1" are left out. The name comes from the local employee table
            // when the code is found there, and from the executor record otherwise. The last
            // argument is true when at most one participant remains. With no executors, the row is
            // left as previously bound.
            List<ScheduleExecutor> allPersonList = originData.getExecutors();
            if (allPersonList != null && allPersonList.size() > 0) {
                ArrayList<MenuItem> filterItem = new ArrayList<>();
                for (ScheduleExecutor executor : allPersonList) {
                    if (!"1".equals(executor.getStatus())) {
                        MenuItem menuItem = new MenuItem();
                        Employee empDBInfo = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, executor.getEmpCode());
                        if (empDBInfo == null) {
                            menuItem.setName(executor.getName());
                        } else {
                            menuItem.setName(empDBInfo.getName());
                        }
                        menuItem.setCode(executor.getEmpCode());
                        filterItem.add(menuItem);
                    }
                }
                viewHelper.bindParticipants(executorsText, filterItem, filterItem.size() <= 1);
            }

            // The project row needs both a non-empty project list and the "M_PROJECT" permission.
            // Either one missing hides the row and its line.
            if (originData.getProject() == null || originData.getProject().size() <= 0 || !AuthorityManager.getInstance().isAllowed("M_PROJECT")) {
                projectLayout.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            } else {
                projectLayout.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                ScheduleViewHelper.bindEllipsisData(relationProjectText, originData.getProject());
            }

            if (ProductUtils.isCrmProduct()) {
                if (originData.getCrmProject() == null || originData.getCrmProject().size() <= 0) {
                    crmProjectLayout.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                } else {
                    crmProjectLayout.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    ScheduleViewHelper.bindEllipsisData(relationCrmProjectText, originData.getCrmProject());
                }
            }

            // An empty place hides the row. Otherwise the map icon shows only when the entity has
            // POI info.
            if (TextUtils.isEmpty(originData.getPlace())) {
                addressLayout.setVisibility(View.GONE);
                line0.setVisibility(View.GONE);
                placeText.setText(originData.getPlace());
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                line0.setVisibility(View.VISIBLE);
                placeText.setText(originData.getPlace());
                addressIcon.setVisibility(originData.getPoiInfo() == null ? View.GONE : View.VISIBLE);
            }

            // Non-visit schedules show the first customer's name, plus a count suffix when there
            // are more. For 3 customers the text is the first name and a suffix with 3. Contacts
            // from all customers are pooled. Up to three names are joined with commas, and a
            // suffix with the total follows past three, so 5 contacts give three names and a
            // suffix with 5.
            if (code != 1) {
                List<ScheduleCustomer> customer = originData.getCustomer();
                if (customer != null && customer.size() > 0) {
                    customerLayout.setVisibility(View.VISIBLE);
                    int customerSize = customer.size();
                    StringBuilder custBuilder = new StringBuilder();
                    for (int i = 0; i < 1 && i < customerSize; i++) {
                        custBuilder.append(customer.get(i).getName()).append(",");
                    }
                    String custName = custBuilder.toString();
                    if (custName.endsWith(",")) {
                        custName = custName.substring(0, custName.length() - 1);
                    }
                    if (customerSize > 1) {
                        custName += " " + ResourceHelper.getString(R.string.deng) + customerSize + ResourceHelper.getString(R.string.jia);
                    }
                    customerText.setText(custName);
                    line2.setVisibility(View.VISIBLE);
                    List<ScheduleCustomerContact> allCustomerContacts = new ArrayList<>();
                    for (ScheduleCustomer scheduleCustomer : customer) {
                        if (!CollectionUtils.isEmpty(scheduleCustomer.getContacts())) {
                            allCustomerContacts.addAll(scheduleCustomer.getContacts());
                        }
                    }
                    if (CollectionUtils.isEmpty(allCustomerContacts)) {
                        lineBelowCustomer.setVisibility(View.GONE);
                        customerContactRow.setVisibility(View.GONE);
                    } else {
                        lineBelowCustomer.setVisibility(View.VISIBLE);
                        customerContactRow.setVisibility(View.VISIBLE);
                        StringBuilder contacctBuilder = new StringBuilder();
                        int allContactSize = allCustomerContacts.size();
                        for (int i = 0; i < 3 && i < allContactSize; i++) {
                            contacctBuilder.append(allCustomerContacts.get(i).getName()).append(",");
                        }
                        String allCustNames = contacctBuilder.toString();
                        if (allCustNames.endsWith(",")) {
                            allCustNames = allCustNames.substring(0, allCustNames.length() - 1);
                        }
                        if (allContactSize > 3) {
                            allCustNames += " " + ResourceHelper.getString(R.string.deng) + allContactSize + ResourceHelper.getString(R.string.ren);
                        }
                        customerContactText.setText(allCustNames);
                    }
                } else {
                    customerLayout.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    lineBelowCustomer.setVisibility(View.GONE);
                    customerContactRow.setVisibility(View.GONE);
                }
            } else {
                lineBelowCustomer.setVisibility(View.GONE);
                customerContactRow.setVisibility(View.GONE);
            }
            // Only visits have the start/end record section.
            if (code == 1) {
                refreshRecordSection(originData);
            }
            // The more icon is shown when at least one of the options showOperDialog could offer
            // applies.
            boolean canRestore = canRestore(originData);
            boolean canEdit = canEdit(originData);
            boolean canRevoke = canRevoke(originData);
            boolean canShare = canShare();
            if (canRestore || canEdit || canRevoke || canShare) {
                topRightIcon.setVisibility(View.VISIBLE);
            } else {
                topRightIcon.setVisibility(View.GONE);
            }
            refreshActionButtons(originData);
        }
    }

    /**
     * Visits that do not require start/end info hide the whole record section and stop the timer.
     * The others show it and redraw it from the visit state.
     */
    private void refreshRecordSection(ScheduleEntity originData) {
        if (!originData.isRequireStartEndInfo()) {
            visitRecordLayout.setVisibility(View.GONE);
            stopTimer();
        } else {
            visitRecordLayout.setVisibility(View.VISIBLE);
            refreshVisitState(originData);
        }
    }

    /**
     * Three states are handled. Not started shows the start button only to an executor who has
     * accepted. Visiting shows the start details and runs the timer. Visited shows both ends and a
     * fixed duration. An entity in none of these states leaves the section as it was.
     */
    private void refreshVisitState(ScheduleEntity originData) {
        if (originData.isStatusDefault()) {
            stopTimer();
            notStartedLayout.setVisibility(View.VISIBLE);
            locTimeLayout.setVisibility(View.GONE);
            boolean isAccept = isCurrentUserAccepted(originData);
            startVisitText.setVisibility(isAccept ? View.VISIBLE : View.GONE);
        } else if (originData.isStatusVisiting()) {
            notStartedLayout.setVisibility(View.GONE);
            locTimeLayout.setVisibility(View.VISIBLE);
            boolean isAccept = isCurrentUserAccepted(originData);
            endVisitText.setVisibility(isAccept ? View.VISIBLE : View.GONE);
            visitRecordTitle.setVisibility(View.GONE);
            visitRecordTitleLine.setVisibility(View.GONE);
            locStartDetailText.setText(buildStartInfo(originData));
            locEndDetailText.setText(R.string.shangweijiesu);
            ScheduleVisitRecord visitRecord = originData.getVisitRecord();
            // Keeping the larger value stops the counter from jumping back. For example, if local
            // ticks reached 65000 ms but the server reports 60000, the timer restarts at 65000.
            // The visit record must be non-null in the visiting state.
            elapsedMillis = Math.max(visitRecord.getPassedTime(), elapsedMillis);
            startTimer(elapsedMillis);
            showWarning(visitRecord);
        } else if (originData.isStatusVisited()) {
            stopTimer();
            notStartedLayout.setVisibility(View.GONE);
            visitRecordTitle.setVisibility(View.GONE);
            visitRecordTitleLine.setVisibility(View.GONE);
            locTimeLayout.setVisibility(View.VISIBLE);
            endVisitText.setVisibility(View.GONE);
            locStartDetailText.setText(buildStartInfo(originData));
            locEndDetailText.setText(buildEndInfo(originData));
            ScheduleVisitRecord visitRecord = originData.getVisitRecord();
            visitTimeCounterText.setText(ScheduleTextHelper.formatDuration(false, ScheduleTextHelper.getVisitDurationMillis(visitRecord)));
            showWarning(visitRecord);
        }
    }

    /**
     * Uses the first executor whose code matches the current user and reports whether that
     * executor accepted. No match, a null entity or no executors gives false.
     */
    private boolean isCurrentUserAccepted(ScheduleEntity originData) {
        if (originData == null) {
            return false;
        }
        List<ScheduleExecutor> executors = originData.getExecutors();
        if (!CollectionUtils.isEmpty(executors)) {
            ScheduleExecutor result = null;
            for (ScheduleExecutor executor : executors) {
                if (executor != null) {
                    if (UserInfo.getUserInfo().getEmpCode().equals(executor.getEmpCode())) {
                        result = executor;
                        break;
                    }
                }
            }

            return result != null && result.isAccept();
        }
        return false;
    }

    /**
     * The timer is built once with end Long.MAX_VALUE and 1000 ms interval and step; later calls
     * only reset its start value and start it again. Each tick shows the timer's value as a
     * running duration and adds 1000 to elapsedMillis, so the local count keeps pace with what is
     * displayed.
     */
    private void startTimer(long elapse) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer().setEnd(Long.MAX_VALUE).setInterval(1000)
                    .setStep(1000)
                    .setListener(new CountDownTimer.CountDownListener() {
                        @Override
                        public void onTick(long millis, boolean isTicking) {
                            visitTimeCounterText.setText(ScheduleTextHelper.formatDuration(true, millis));
                            elapsedMillis += 1000;
                        }
                    });
        }
        DebugLogger.logStart(elapse);
        countDownTimer.setStart(elapse).start();
    }

    /**
     * The timer is stopped but kept, so a later startTimer reuses it with a new start value.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            DebugLogger.logStop();
            countDownTimer.stop();
        }
    }

    /**
     * The warning row appears only for old-version visits started by someone other than the
     * current user. It needs the record's start info to be present.
     */
    private void showWarning(ScheduleVisitRecord visitRecord) {
        if (visitRecord.isOldVersionVisit() && !UserInfo.getUserInfo().getEmpCode().equals(visitRecord.getStartInfo().getEmpCode())) {
            locTimeWarmTipLayout.setVisibility(View.VISIBLE);
            locWarmText.setText(visitRecord.getWarning());
            locTipText.setText(visitRecord.getTips());
        } else {
            locTimeWarmTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Formats "time | starter name | distance". A missing POI gives distance 0, and the distance
     * is truncated to whole metres, so 12.7 becomes 12. Callers use it only in states where start
     * info exists.
     */
    private String buildStartInfo(ScheduleEntity originData) {
        ScheduleVisitLocInfo startInfo = originData.getVisitRecord().getStartInfo();
        String timeInfo = DateUtils2.formatTime(startInfo.getHappenTime());
        PointInfo point = startInfo.getPoiInfo();
        int distance = (int) (point != null ? point.getDistance() : 0);
        String distanceInfo = String.format(ResourceHelper.getString(R.string.julikehu_mi), distance);
        return timeInfo + " | " + startInfo.getEmpName() + " | " + distanceInfo;
    }

    /**
     * Same format as buildStartInfo, built from the end info, which the visited state is expected
     * to carry.
     */
    private String buildEndInfo(ScheduleEntity originData) {
        ScheduleVisitLocInfo endInfo = originData.getVisitRecord().getEndInfo();
        String timeInfo = DateUtils2.formatTime(endInfo.getHappenTime());
        PointInfo point = endInfo.getPoiInfo();
        int distance = (int) (point != null ? point.getDistance() : 0);
        String distanceInfo = String.format(ResourceHelper.getString(R.string.julikehu_mi), distance);
        return timeInfo + " | " + endInfo.getEmpName() + " | " + distanceInfo;
    }

    private boolean canShare() {
        return VisitPermissions.canUseChatContact();
    }

    /**
     * Completed schedules are never revocable. Visit type "1" is blocked only by an existing work
     * record. Other schedules are also blocked when revoked, isExpired or with report status "12".
     * After that, a permission over the creator allows it, and otherwise only the creator or an
     * executor who has accepted may revoke.
     */
    private boolean canRevoke(ScheduleEntity sdet) {
        if (sdet == null) {
            return false;
        }
        if (sdet.isAgendaComplete()) {
            return false;
        }
        if ("1".equals(sdet.getVisitType())) {
            if (sdet.isTempVisitHasWorkRecord()) {
                return false;
            }
        } else {
            if (sdet.isAgendaRevoke()) {
                return false;
            }
            if (isExpired(sdet)) {
                return false;
            }
            if ("12".equals(sdet.getReportStatus())) {
                return false;
            }
        }

        if (sdet.getExecutors() != null && VisitPermissions.canCancelScheduleOf(sdet.getCreator().getEmpCode())) {
            return true;
        }

        boolean isCreator = (sdet.getCreator() != null && UserInfo.getUserInfo().getEmpCode().equals(sdet.getCreator().getEmpCode()));
        if (!isCreator) {
            if (!CollectionUtils.isEmpty(sdet.getExecutors())) {
                for (ScheduleExecutor executor : sdet.getExecutors()) {
                    if (executor.isAccept() && UserInfo.getUserInfo().getEmpCode().equals(executor.getEmpCode())) {
                        isCreator = true;
                    }
                }
            }
        }
        return isCreator;
    }

    /**
     * Uses showTime when it is positive and the start time otherwise, compared with the start of
     * today. A schedule starting yesterday at 23:00 is expired, and one starting today at 00:01 is
     * not.
     */
    private boolean isExpired(ScheduleEntity sdet) {
        boolean isExpired = false;
        if (sdet != null) {
            long today = ScheduleUtils.TimeUtils.startOfDay(Calendar
                    .getInstance().getTimeInMillis());
            if (sdet.getShowTime() > 0) {
                isExpired = sdet.getShowTime() < today;
            } else {
                isExpired = sdet.getStartTime() < today;
            }
        }
        return isExpired;
    }

    /**
     * Completed schedules cannot be edited. A permission to update the creator's schedules allows
     * editing at once. Otherwise the user must be the creator or an executor who has accepted, the
     * visit type must not be "1", the schedule must not be revoked, and a type "1" route schedule
     * also needs route permission.
     */
    private boolean canEdit(ScheduleEntity sdet) {
        if (sdet == null) {
            return false;
        }
        if (sdet.isAgendaComplete()) {
            return false;
        }
        if (sdet.getExecutors() != null && VisitPermissions.canUpdateSchedule(sdet.getCreator().getEmpCode())) {
            return true;
        }
        boolean isCreator = (sdet.getCreator() != null && UserInfo.getUserInfo().getEmpCode().equals(sdet.getCreator().getEmpCode()));
        if (!isCreator) {
            if (!CollectionUtils.isEmpty(sdet.getExecutors())) {
                for (ScheduleExecutor executor : sdet.getExecutors()) {
                    if (executor.isAccept() && UserInfo.getUserInfo().getEmpCode().equals(executor.getEmpCode())) {
                        isCreator = true;
                    }
                }
            }
        }
        if (!isCreator) {
            return false;
        }
        if ("1".equals(sdet.getVisitType())) {
            return false;
        }
        if (sdet.isAgendaRevoke()) {
            return false;
        }
        if ("1".equals(sdet.getType()) && null != sdet.getRouteInfo() && !VisitPermissions.canUseVisitRoute()) {
            return false;
        }

        return true;
    }

    /**
     * Only a revoked schedule ("1") with a creator can be restored, and then only with cancel
     * permission over that creator.
     */
    private boolean canRestore(ScheduleEntity sdet) {
        if (sdet == null) {
            return false;
        }
        if (sdet.getCreator() != null && "1".equals(sdet.getIsRevoke())) {
            return sdet.getCreator() == null || VisitPermissions.canCancelSchedule(sdet.getCreator().getEmpCode());
        }
        return false;
    }

    /**
     * Revoked schedules can never be marked complete. Otherwise the creator or any executor who
     * has accepted may mark it.
     */
    private boolean canMarkComplete(ScheduleEntity sdet) {
        if ("1".equals(sdet.getIsRevoke())) {
            return false;
        }
        if (sdet.getCreator() != null
                && UserInfo.getUserInfo().getEmpCode().equals(
                sdet.getCreator().getEmpCode())) {
            return true;
        }
        if (!CollectionUtils.isEmpty(sdet.getExecutors())) {
            for (ScheduleExecutor executor : sdet.getExecutors()) {
                if (executor.isAccept()
                        && UserInfo.getUserInfo().getEmpCode().equals(
                        executor.getEmpCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears any spinner, then lays out the operation area from scheduleItem's status text. Empty
     * text hides it. A comma-separated text with two or more parts uses the two-button row, and a
     * single text uses the one-button row labelled with it. Both rows are disabled when
     * scheduleItem is finished.
     */
    private void refreshActionButtons(ScheduleEntity originData) {
        if (refreshAnim != null) {
            refreshAnim.cancel();
        }
        operLoadingIcon.setAnimation(null);
        operLoadingIcon.setVisibility(View.GONE);
        String operationText = scheduleItem.getStatusText();
        if (TextUtils.isEmpty(operationText)) {
            operLayout.setVisibility(View.GONE);
        } else {
            operLayout.setVisibility(View.VISIBLE);
            String[] temp = operationText.split(",");
            if (temp.length > 1) {
                oper1Layout.setVisibility(View.VISIBLE);
                oper2Layout.setVisibility(View.GONE);
            } else {
                oper1Layout.setVisibility(View.GONE);
                oper2Layout.setVisibility(View.VISIBLE);
                oper2Text.setText(operationText);
            }
            oper1Layout.setEnabled(!scheduleItem.isFinished());
            oper2Layout.setEnabled(!scheduleItem.isFinished());

            // A locked route with status code 2 gets the lock icon and grey text and hides the
            // start visit button. Otherwise the icon is cleared, the start button follows
            // acceptance, and the text is grey when finished and red when not.
            if ((originData.getRouteInfo() != null && scheduleItem.getStatusCode() == 2 && originData.getRouteInfo().isLocked())) {
                Drawable drawable = SOSApplication.getAppContext().getResources().getDrawable(R.drawable.schedule_lock);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                //  调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                oper2Text.setCompoundDrawablePadding(5);
                oper2Text.setCompoundDrawables(drawable, null, null, null);
                oper2Text.setTextColor(Color.parseColor("#666666"));
                startVisitText.setVisibility(View.GONE);
            } else {
                boolean isAccept = isCurrentUserAccepted(originData);
                startVisitText.setVisibility(isAccept ? View.VISIBLE : View.GONE);
                oper2Text.setCompoundDrawables(null, null, null, null);
                if (scheduleItem.isFinished()) {
                    oper2Text.setTextColor(Color.parseColor("#666666"));
                } else {
                    oper2Text.setTextColor(Color.parseColor("#e15151"));
                }
            }
        }
    }

    /**
     * Works out the user's role and binds scheduleItem to it. Each later match overrides the
     * earlier one, so creator (1) beats executor (3), which beats submitter (2). A user who is
     * both submitter and executor gets 3. An empty report status is treated as "14". The factory
     * runs only on the first call and later calls rebind the same item.
     */
    private void fillOperState(ScheduleEntity originData) {
        if (originData != null) {
            viewHelper = new ScheduleViewHelper(this, originData);
            int scheduleType = Integer.parseInt(originData.getType());
            String reportStatus;
            if (TextUtils.isEmpty(originData.getReportStatus())) {
                reportStatus = "14";
            } else {
                reportStatus = originData.getReportStatus();
            }
            // 1 creator, 2 submitter, 3 executor, 0 none
            int mode = 0;
            if (!TextUtils.isEmpty(UserInfo.getUserInfo().getEmpCode())) {
                ScheduleSubmitter submitter = originData.getSubmitter();
                if (submitter != null && submitter.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                    mode = 2;
                }
                List<ScheduleExecutor> executors = originData.getExecutors();
                if (executors != null && executors.size() > 0) {
                    for (ScheduleExecutor executor : executors) {
                        if (executor.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                            mode = 3;
                            break;
                        }
                    }
                }
                ScheduleCreator creator = originData.getCreator();
                if (creator != null && creator.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                    mode = 1;
                }
            }

            if (scheduleItem == null) {
                scheduleItem = ScheduleOperStateFactory.create(
                        scheduleType, reportStatus, mode, originData);
            } else {
                scheduleItem.bind(scheduleType, reportStatus, mode, originData);
            }
        }
    }

    /**
     * getElapsedMillis and getElapsedMillisSafe both return the timer's value, or 0 before any
     * visit timer exists.
     */
    @Override
    public long getElapsedMillis() {
        return countDownTimer == null ? 0 : countDownTimer.getValue();
    }

    /**
     * Skipped when the activity is no longer alive, so the dialog is never attached to a closing
     * window.
     */
    @Override
    public void showClearConfirm() {
        if (!isActivityAlive()) {
            return;
        }
        SingleButtonDialog dialog = new SingleButtonDialog(this);
        dialog.setContentText(R.string.qingxianjiesubaifang).show();
    }

    @Override
    public long getElapsedMillisSafe() {
        return countDownTimer == null? 0: countDownTimer.getValue();
    }

    /**
     * The schedule desktop widget is refreshed every time the screen leaves the foreground, so
     * changes made here show up on the home screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DesktopWidgetUpdater.refresh(WidgetType.SCHEDULE);
    }

    /**
     * 拜访记录历史adapter
     */
    public static class HistoryAdapter extends BaseAdapter {
        /**
         * Holds the record rows shown in historyListView. The list is created once and replaced in
         * place by setItems.
         */
        private Context context;
        private List<ScheduleChangedEvent.VisitRecordItem> items;

        public HistoryAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public ScheduleChangedEvent.VisitRecordItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once, and their ViewHolder is stored in the view tag so recycled
            // rows skip the ButterKnife lookups.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.schedule_record_item,
                        parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ScheduleChangedEvent.VisitRecordItem tempItem = getItemAt(position);

            // The point colour depends on the record type: 4 red, 3 yellow, 1 blue, and any other
            // value green.
            if (tempItem.getType() == 4) {
                viewHolder.ivPoint.setImageResource(R.drawable.red_point_on_line);
            } else if (tempItem.getType() == 3) {
                viewHolder.ivPoint.setImageResource(R.drawable.yellow_point_on_line);
            } else if (tempItem.getType() == 1) {
                viewHolder.ivPoint.setImageResource(R.drawable.blue_point_on_line);
            } else {
                viewHolder.ivPoint.setImageResource(R.drawable.green_point_on_line);
            }
            // The display name from ImMessageUtil replaces the title only when the local
            // employee's name equals the record title. Any other title is shown as sent.
            if (!TextUtils.isEmpty(tempItem.getEmpCode())) {
                Employee dbEmp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, tempItem.getEmpCode());
                if (dbEmp != null && dbEmp.getName().equals(tempItem.getTitle())) {
                    viewHolder.tvTitle.setText(ImMessageUtil.getEmployeeDisplayName(dbEmp));
                } else {
                    viewHolder.tvTitle.setText(tempItem.getTitle());
                }
            } else {
                viewHolder.tvTitle.setText(tempItem.getTitle());
            }

            viewHolder.tvDesc.setText(tempItem.getDescribe());
            viewHolder.tvDate.setText(TimeUtils.formatMillis(tempItem.getTime(),
                    "MM-dd"));

            viewHolder.tvTime.setText(TimeUtils.formatMillis(tempItem.getTime(),
                    "HH:mm"));

            // The divider is reset first because rows are recycled. The last row hides it with
            // INVISIBLE, which keeps its space in the layout.
            viewHolder.dividerDown.setVisibility(View.VISIBLE);
            if (position == getCount() - 1) {
                viewHolder.dividerDown.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * A null list keeps the current rows, but notifyDataSetChanged still runs in both cases.
         */
        public void setItems(List<ScheduleChangedEvent.VisitRecordItem> records) {
            if (null != records) {
                this.items.clear();
                this.items.addAll(records);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * ButterKnife fills the annotated fields from the row view when the holder is created.
     */
    static class ViewHolder {
        @BindView(R.id.iv_point)
        ImageView ivPoint;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.divider_down)
        View dividerDown;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * adapter,用于联系人多数量显示
     */
    public static class ContactTagAdapter extends TagAdapter<ScheduleCustomerContact> {

        /**
         * Used only as the inflater context for the tag views.
         */
        private Activity activity;

        public ContactTagAdapter(Activity activity, List<ScheduleCustomerContact> datas) {
            super(datas);
            this.activity = activity;
        }

        @Override
        public View getView(FlowLayout parent, int position, ScheduleCustomerContact customer) {
            // Each tag gets a fresh view inflated without a parent.
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_customer_contact, null, false);
            String name = getItem(position).getName();
            // Every name except the last is followed by "、", so three contacts read as a、b、c. The
            // contact code is stored under R.id.data on the view.
            tv.setText(position < getCount() - 1 ? name + "、" : name);
            tv.setTag(R.id.data, getItem(position).getCode());
            return tv;
        }

    }

    /**
     * 用于自定义的刷新
     */
    public static class ReloadEvent {
        /**
         * Both fields are read directly by onEventMainThread(ReloadEvent). The no-arg constructor
         * leaves refreshAll false and target null.
         */
        boolean refreshAll = false;
        String target;

        public ReloadEvent() {
        }

        public ReloadEvent(boolean refreshAll, String target) {
            this.refreshAll = refreshAll;
            this.target = target;
        }

        public boolean isRefreshAll() {
            return refreshAll;
        }
    }

    /**
     * The no-arg constructor leaves code at 0, which onEventMainThread treats as a refresh rather
     * than a finish.
     */
    public static class FinishEvent {
        public FinishEvent(int code) {
            this.code = code;
        }

        public FinishEvent() {
        }

        public int getCode() {
            return code;
        }

        private int code;

        public static final int CODE_JUST_FINISH = 0x1;

    }

    /**
     * @param activity              Activity
     * @param originData            ScheduleEntity
     * @param defaultSignInfo       SignConfig
     * @param signUploadDataWrapper SignUploadDataWrapper
     */
    public static void start(Activity activity, ScheduleEntity originData, SignConfig defaultSignInfo, SignUploadData signUploadDataWrapper) {
        // The sign variant is started for result with request code 333 and marks the intent with
        // sign_in_out_tag so the presenter can detect it. The plain start below sends only the
        // entity and expects no result.
        Intent intent = new Intent(activity, VisitDetailActivityNew.class);
        intent.putExtra("param_key_entity", originData);
        intent.putExtra("sign_in_out_tag", true);
        intent.putExtra("sign_arguments", defaultSignInfo);
        intent.putExtra("signUploadDataWrapper", signUploadDataWrapper);
        activity.startActivityForResult(intent, 333);
    }

    public static void start(Activity activity, ScheduleEntity originData) {
        Intent intent = new Intent(activity, VisitDetailActivityNew.class);
        intent.putExtra("param_key_entity", originData);
        activity.startActivity(intent);
    }
}
