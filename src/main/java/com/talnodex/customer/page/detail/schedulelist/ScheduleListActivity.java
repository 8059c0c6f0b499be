/*
 * Shows one customer's schedule list in a hosted fragment and offers a popup for starting work on
 * that customer. start() packs the customer code and detail into an Intent. onCreate reads them
 * back, then binds views, attaches or reuses the list fragment and registers on EventBus. The add
 * button toggles a popup that is built once and reused, and visit-state events reload the fragment
 * on the main thread. onDestroy dismisses the popup before unregistering from EventBus.
 */
package com.talnodex.customer.page.detail.schedulelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.widget.widget.PerformWorkView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 功能：负责客户的日程跟进
 */
public class ScheduleListActivity extends UserTrackActivity {

    /**
     * Intent extra keys shared by start() and onCreate; renaming one side without the other loses
     * the extras.
     */
    private static final String KEY_CUSTOMER_CODE = "customer_code";
    private static final String KEY_CUSTOMER_DETAIL = "customer_detail";

    /**
     * A null context makes this a no-op. The detail is cast to Parcelable to select the Parcelable
     * putExtra overload, so CustomerDetail must implement Parcelable or the cast throws
     * ClassCastException.
     */
    public static void start(Context context, String customerCode, CustomerDetail customerDetail) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ScheduleListActivity.class);
        intent.putExtra(KEY_CUSTOMER_CODE, customerCode);
        intent.putExtra(KEY_CUSTOMER_DETAIL, (Parcelable) customerDetail);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //非activity启动activity需要
        }
        context.startActivity(intent);
    }

    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.top_left_back_arrow)
    ImageView topLeftBackArrow;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.v_link)
    View vLink;

    private String customerCode;
    private CustomerDetail customerDetail;

    private FragmentManager fragmentManager;
    private ScheduleListFragment scheduleListFragment;

    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customerCode = getIntent().getStringExtra(KEY_CUSTOMER_CODE);
        customerDetail = getIntent().getParcelableExtra(KEY_CUSTOMER_DETAIL);
        // An empty or missing code finishes the activity before setContentView, so views are never
        // bound, no fragment is attached and EventBus registration is skipped.
        if (TextUtils.isEmpty(customerCode)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_schedule_list);
        ButterKnife.bind(this);
        initView();
        // Registration comes after initView, so by the time an event can arrive
        // scheduleListFragment has been assigned.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here removes the popup window before the activity goes away, and it also
        // fires the popup's dismiss listener, which unregisters the work view.
        this.dismissPopupWindow();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        // After a configuration change the FragmentManager restores the fragment into the
        // container itself. Looking it up first avoids committing a second copy, so only a first
        // launch creates and commits a new fragment.
        scheduleListFragment = (ScheduleListFragment) fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (scheduleListFragment == null) {
            scheduleListFragment = ScheduleListFragment.createForProject(customerCode);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_fragment_container, scheduleListFragment);
            fragmentTransaction.commit();
        }
    }

    @OnClick({R.id.top_left_back_arrow, R.id.tv_add, R.id.tv_top_left})
    public void onViewClicked(View view) {
        // Views are matched by identity against the bound fields rather than by id.
        if (view == topLeftBackArrow || view == tvTopLeft) {
            finish();
        } else if (view == tvAdd) {
            // A second tap on the add button closes the open popup instead of reopening it.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                showPopupWindow();
            }
        }
    }

    /**
     * 收到事件后刷新日程列表
     */
    public void onEventMainThread(VisitFlagHolder holder) {
        // The holder's contents are ignored; any VisitFlagHolder post triggers a reload of the
        // list.
        scheduleListFragment.checkAndLoad();
    }

    @SuppressLint("NewApi")
    private void showPopupWindow() {
        // The popup and its work view are built only on the first show; later shows reuse the same
        // instance and the customer data captured at that time.
        if (popupWindow == null) {
            View popupWindowView = getLayoutInflater().inflate(R.layout.customer_detail_perform_work, null);
            LinearLayout layout = (LinearLayout) popupWindowView.findViewById(R.id.ll_work);
            // Tapping the view with id view inside the popup layout dismisses the popup.
            popupWindowView.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });
            final PerformWorkView performWorkView = new PerformWorkView(this);
            performWorkView.setCustomer(customerCode, customerDetail.getName());
            // Follower employee codes are joined with commas and no trailing separator: codes A1,
            // B2, C3 give "A1,B2,C3". With no followers setCustomerFollowup is never called.
            if (customerDetail.getCustomerFollower() != null && customerDetail.getCustomerFollower().size() > 0) {
                String followerCodes = "";
                List<CustomerFollower> customerFollower = customerDetail.getCustomerFollower();
                for (int i = 0; i < customerFollower.size(); i++) {
                    followerCodes += customerFollower.get(i).getEmployeeCode() + ((i == customerFollower.size() - 1) ? "" : ",");
                }
                performWorkView.setCustomerFollowup(followerCodes);
            }
            performWorkView.createView(layout);
            // Both callbacks from the work view close the popup.
            performWorkView.attachPager(new PerformWorkView.WorkViewCallback() {
                @Override
                public void onClick() {
                    dismissPopupWindow();
                }

                @Override
                public void onCancel() {
                    dismissPopupWindow();
                }
            });
            popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Older Android versions only dismiss on an outside touch when a background drawable
            // is set. Focusable lets the back key close the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Runs on every dismissal, whether it comes from the backdrop tap, a work view
            // callback, an outside touch or onDestroy.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    performWorkView.unregister();
                }
            });
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        PopupWindow window = popupWindow;
        // Anchored at the bottom centre of vLink's window.
        window.showAtLocation(vLink, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Does nothing when the popup was never built or is hidden, so onDestroy can call it
     * unconditionally.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
