/*
 * Shows the team's join requests in two swipeable pages with tabs above them: requests still
 * waiting on the left and handled ones on the right. A POST sends the user's enterprise code and
 * gets the requests back. The result reaches handleMessage, and dispatchNotices sorts it newest
 * first and splits it between the two PendingDoFragment pages. Handled requests are saved in
 * ApplyNoticeRepository, and the saved copy is shown when the server sends none or the request
 * fails. The hasPending and hasDone flags are set by dispatchNotices, loadDoneNotices and
 * onItemHandled, and updateTabStyle reads them. After the pages are set up, an enterprise quota
 * check shows a dialog when fewer than five seats remain.
 */
package com.talnodex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.repository.ApplyNoticeRepository;
import com.talnodex.enterprisemanager.model.EmployeeQuota;
import com.talnodex.enterprisemanager.overview.EnterpriseManagerPresenter;
import com.talnodex.enterprisemanager.view.EnterpriseManagerView;
import com.talnodex.fragment.BasePageFragment;
import com.talnodex.fragment.PendingDoFragment;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.JoinApprovalEntity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.IndexViewPager;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Implements three interfaces: the click listener for the tabs and back button,
 * EnterpriseManagerView so that showData receives the quota, and PendingDoFragment.ActionListener
 * so the pending page can report handled items and ask for a refresh.
 */
public class ApplyNoticeActivity extends UserTrackActivity implements View.OnClickListener, EnterpriseManagerView, PendingDoFragment.ActionListener {
    private static final String logTag = ApplyNoticeActivity.class.getSimpleName();
    private static final String FRAGMENT_NAME_PENDING = "notDone";
    private static final String FRAGMENT_NAME_DONE = "done";
    private static final String KEY_CURRENT_ITEM = "CurrentItem";
    /**
     * Index 0 holds the pending page and index 1 the done page, matching the tab indexes used by
     * onClick, updateTabStyle and currentItem.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private IndexViewPager viewPager;
    private TextView firstTab;
    private TextView secondTab;
    private View firstTabLine;
    private View secondTabLine;
    private View bottomLine;
    /**
     * The selected page, 0 or 1; it is written to the saved state and read back in onCreate so the
     * same tab is reopened after recreation.
     */
    private int currentItem;
    /**
     * 是否有待处理的通知
     */
    private boolean hasPending;
    /**
     * True when the done page has entries; together with hasPending it decides whether bottomLine
     * shows under the selected tab.
     */
    private boolean hasDone;
    private FragmentManager fragmentManager;
    private BasePageFragment pendingFragment;
    private BasePageFragment doneFragment;
    /**
     * The latest notice request; loadApplyNotices cancels it before starting another, so a new
     * load replaces one still running.
     */
    private RequestHandle requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_notice_layout);
        // Registration lets onEventMainThread receive JoinApprovalEntity events; it is balanced by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        currentItem = 0;
        if (null != savedInstanceState) {
            currentItem = savedInstanceState.getInt(KEY_CURRENT_ITEM, 0);
        }
        TextView returnBtn = (TextView) findViewById(R.id.top_left_text);
        returnBtn.setOnClickListener(this);
        TextView rightBtn = (TextView) findViewById(R.id.top_right_text);
        rightBtn.setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.top_activity_name);
        title.setText(ResourceHelper.getString2(R.string.tuanduishenqing));
        viewPager = (IndexViewPager) findViewById(R.id.viewpager);
        firstTab = (TextView) findViewById(R.id.name1);
        secondTab = (TextView) findViewById(R.id.name2);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        firstTabLine = findViewById(R.id.line1);
        secondTabLine = findViewById(R.id.line2);
        bottomLine = findViewById(R.id.line);
        viewPager.setScanScroll(true);
        fragmentManager = getSupportFragmentManager();
        // 更新当前tab样式
        updateTabStyle(currentItem);
        // Both flags are still false at this point, so bottomLine stays hidden until notices are
        // loaded.
        setupPages();
        // The same session counter is reset again in onPause.
        PreferenceHelper.setSessionInt("apply_notice_count", 0);
    }

    /**
     * 监听用户操作
     */
    public void onEventMainThread(JoinApprovalEntity status) {
        // Any JoinApprovalEntity posted on the bus triggers a silent reload; the event's own
        // contents are not used.
        loadApplyNotices(false);
    }

    /**
     * 创建页签
     */
    private void setupPages() {
        // Clearing first keeps the list at exactly two pages if setup runs again.
        fragments.clear();
        // After recreation the manager may already hold fragments restored from saved state; they
        // are found by name and reused, and removed from the manager in this transaction before
        // the adapter is set.
        List<Fragment> existedFragments = fragmentManager.getFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                pendingFragment = findPageFragment(existedFragments, FRAGMENT_NAME_PENDING);
                if (null == pendingFragment) {
                    pendingFragment = new PendingDoFragment();
                    pendingFragment.setFragmentName(FRAGMENT_NAME_PENDING);
                    ((PendingDoFragment) pendingFragment).listener = this;
                } else {
                    transaction.remove(pendingFragment);
                }
                ((PendingDoFragment) pendingFragment).setPullRefreshEnabled(true);
                // Only the pending page allows pull-to-refresh; the done page is filled from the
                // server response or the local store.
                fragments.add(pendingFragment);
            } else if (i == 1) {
                doneFragment = findPageFragment(existedFragments, FRAGMENT_NAME_DONE);
                if (null == doneFragment) {
                    doneFragment = new PendingDoFragment();
                    doneFragment.setFragmentName(FRAGMENT_NAME_DONE);
                } else {
                    transaction.remove(doneFragment);
                }
                ((PendingDoFragment) doneFragment).setPullRefreshEnabled(false);
                // Done page goes at index 1, after the pending page.
                fragments.add(doneFragment);
            }
        }
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        transaction.commitAllowingStateLoss();
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(fragmentManager, this.fragments);
        viewPager.setAdapter(adapter);
        // Jumps straight to the restored tab without animation, and only when the pager is not
        // already on it.
        if (viewPager.getCurrentItem() != currentItem) {
            viewPager.setCurrentItem(currentItem, false);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With only two pages, a limit of 1 keeps the page not on screen alive too, so both
        // fragments stay available to receive lists.
        viewPager.setOffscreenPageLimit(1);
        // Starts the enterprise quota load, passing this activity as the view that gets the
        // EmployeeQuota in showData.
        new EnterpriseManagerPresenter(this).loadEnterpriseData(this);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the tab styling and currentItem in step with swipes.
            updateTabStyle(arg0);
            currentItem = arg0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before calling super so the index is part of the saved bundle.
        outState.putInt(KEY_CURRENT_ITEM, currentItem);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the first BasePageFragment whose fragment name equals fragmentName; it returns null
     * when the list is null or empty or nothing matches.
     */
    private BasePageFragment findPageFragment(List<Fragment> existedFragments, String fragmentName) {
        if (!CollectionUtils.isEmpty(existedFragments)) {
            for (Fragment existedFragment : existedFragments) {
                if (existedFragment instanceof BasePageFragment && fragmentName.equals(((BasePageFragment) existedFragment).getFragmentName())) {
                    return (BasePageFragment) existedFragment;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Tab taps switch pages without animation and set the style directly instead of waiting
        // for the page listener.
        int id = v.getId();
        if (id == R.id.name1) {
            viewPager.setCurrentItem(0, false);
            currentItem = 0;
            updateTabStyle(0);

        } else if (id == R.id.name2) {
            viewPager.setCurrentItem(1, false);
            currentItem = 1;
            updateTabStyle(1);

        } else if (id == R.id.top_left_text) {
            finish();
        }
    }

    /**
     * Index 0 selects the pending tab and any other value the done tab. bottomLine shows only if
     * the selected tab's list has entries; for example, on the done tab with hasDone false it is
     * GONE.
     */
    public void updateTabStyle(int index) {
        if (index == 0) {
            firstTab.setTextColor(getResources().getColor(R.color.top_textColor_red_normal));
            firstTabLine.setVisibility(View.VISIBLE);
            secondTab.setTextColor(getResources().getColor(R.color.top_textColor_disable));
            secondTabLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(hasPending ? View.VISIBLE : View.GONE);
        } else {
            secondTab.setTextColor(getResources().getColor(R.color.top_textColor_red_normal));
            secondTabLine.setVisibility(View.VISIBLE);
            firstTab.setTextColor(getResources().getColor(R.color.top_textColor_disable));
            firstTabLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(hasDone ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 联网加载待处理通知
     */
    private void loadApplyNotices(boolean showProgress) {
        // Cancels an earlier request still running, so responses from two overlapping loads are
        // not both handled.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }
        if (showProgress) {
            showProgress();
        }
        // The only parameter is the current user's enterprise code.
        RequestParams params = RequestBuilder.create().put("entCode", UserInfo.getUserInfo().getEntCode()).buildParams();
        requestHandle = SOSApplication.getInstance().getHttpClient().post(this, ApiUrls.getJoinEntUserUrl(), params,
                new ApiResponseHandler<List<JoinApprovalEntity>>() {
                    @Override
                    protected void onSuccess(ApiResponse<List<JoinApprovalEntity>> data, String resultString) {
                        onResponse((ApiResponse<List<JoinApprovalEntity>>) data, resultString);
                    }

                    protected void onResponse(ApiResponse<List<JoinApprovalEntity>> response, String resultString) {
                        // The callback may run off the main thread; the response goes to uiHandler
                        // as message 1, the only code handleMessage handles.
                        uiHandler.obtainMessage(1, response).sendToTarget();
                    }

                    @Override
                    protected void onFailure(int errCode, boolean isNetError, String errMsg) {
                        // Work is posted to uiHandler before touching views. It shows a toast,
                        // ends the pull-refresh and falls back to the handled notices in the
                        // store, and the pending page keeps its current list.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(ApplyNoticeActivity.this, getString(R.string.net_error));
                                stopRefreshing();
                                loadDoneNotices();
                            }
                        });
                    }
                });
    }

    private void showProgress() {

    }

    /**
     * When called off the main thread, it reposts itself to the main looper and returns, so
     * stopRefresh runs only on the main thread. Any exception from the cast or the call is logged.
     */
    private void stopRefreshing() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    stopRefreshing();
                }
            });
            return;
        }
        try {
            ((PendingDoFragment) pendingFragment).stopRefresh();
        } catch (Exception e) {
            Logs.errorWithThrowable(logTag, e.getMessage(), e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The refresh spinner stops for every message, before what is checked.
        stopRefreshing();
        if (msg.what == 1) {
            ApiResponse<List<JoinApprovalEntity>> response = null;
            try {
                // Generic types are erased, so this cast fails only when obj is not an
                // ApiResponse; response then stays null and takes the error branch below.
                response = (ApiResponse<List<JoinApprovalEntity>>) msg.obj;
            } catch (ClassCastException e) {
                Logs.errorWithThrowable(logTag, e.getMessage(), e);
            }
            // A missing or unsuccessful response gets the same fallback as a network failure: a
            // long toast and the stored handled notices.
            if (null == response || !response.isSuccess()) {
                Toast toast = Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG);
                toast.show();
                loadDoneNotices();
                return;
            }
            // A successful response with null data leaves both pages as they are.
            if (null != response.getConvertedData()) {
                dispatchNotices(response.getConvertedData());
            }
        }
    }

    private void dispatchNotices(List<JoinApprovalEntity> notices) {
        List<JoinApprovalEntity> pendingForHandlers = new ArrayList<JoinApprovalEntity>();
        List<JoinApprovalEntity> doneForHandlers = new ArrayList<JoinApprovalEntity>();
        try {
            // Sorts newest first by comparing rhs to lhs; for example, createon values 100 and 200
            // come out as 200 then 100. If sorting throws, the list keeps its server order and is
            // still split below.
            Collections.sort(notices, new Comparator<JoinApprovalEntity>() {
                @Override
                public int compare(JoinApprovalEntity lhs, JoinApprovalEntity rhs) {
                    return Long.valueOf(rhs.createon).compareTo(Long.valueOf(lhs.createon));
                }
            });
        } catch (Exception e) {
            Logs.error(logTag, "Collections.sort:" + e.getMessage() + ";items:" + notices);
        }
        // Requests that isNotProcessed reports as true go to the pending page; all others go to
        // the done page.
        for (JoinApprovalEntity notice : notices) {
            if (notice.isNotProcessed()) {
                pendingForHandlers.add(notice);
            } else {
                doneForHandlers.add(notice);
            }
        }
        try {
            // The pending page always gets the new list, even when it is empty, so requests
            // handled elsewhere drop off.
            hasPending = !CollectionUtils.isEmpty(pendingForHandlers);
            ((PendingDoFragment) pendingFragment).setPendingUsers(pendingForHandlers);
            if(hasPending){
                // After the sort, index 0 is the newest pending request, and its userName is kept
                // in the session.
                PreferenceHelper.setSessionString("apply_notice_name", pendingForHandlers.get(0).userName);
            }
            // A non-empty done list from the server replaces the whole stored set. When the server
            // sends none, the stored list is shown instead and sets hasDone.
            if (!CollectionUtils.isEmpty(doneForHandlers)) {
                hasDone = true;
                ((PendingDoFragment) doneFragment).setPendingUsers(doneForHandlers);
                ApplyNoticeRepository repository = new ApplyNoticeRepository();
                repository.replaceAll(doneForHandlers);
            } else {
                loadDoneNotices();
            }
        } catch (Exception e) {
            Logs.errorWithThrowable(logTag, e.getMessage(), e);
        }
        // Restyles even when an exception was logged above, so bottomLine follows whatever flags
        // were set before the failure.
        updateTabStyle(currentItem);
    }

    /**
     * 加载已处理申请通知
     */
    public void loadDoneNotices() {
        // Shows every stored handled notice on the done page and sets hasDone from it. It does not
        // restyle the tabs itself; within dispatchNotices the following updateTabStyle applies the
        // flag.
        try {
            ApplyNoticeRepository repository = new ApplyNoticeRepository();
            List<JoinApprovalEntity> notices = repository.loadAll();
            ((PendingDoFragment) doneFragment).setPendingUsers(notices);
            hasDone = !CollectionUtils.isEmpty(notices);

        } catch (Exception e) {
            Logs.errorWithThrowable(logTag, e.getMessage(), e);
        }
    }

    @Override
    public void onItemHandled(JoinApprovalEntity notice, boolean userHasMoreRequest) {
        try {
            ((PendingDoFragment) doneFragment).addPendingUser(notice);
            ApplyNoticeRepository repository = new ApplyNoticeRepository();
            repository.saveNotice(notice);
            hasPending = userHasMoreRequest;
            hasDone = true;
            updateTabStyle(currentItem);
        } catch (Exception e) {
            Logs.error("apply_notice", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onRefreshRequested() {
        loadApplyNotices(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the screen pauses, the counter is reset and an ImRefreshEvent with state 5 is
        // posted on the bus.
        PreferenceHelper.setSessionInt("apply_notice_count", 0);
        EventBus.getDefault().post(new ImRefreshEvent().setState(5));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showData(EmployeeQuota data) {
        long currentNum = data.getCurrentNum();
        long quotaNum = data.getEntMaxEmployeeNum();
        // A quota of -1 skips the check. Otherwise the dialog shows when fewer than 5 seats
        // remain: quota 100 with 96 employees leaves 4 and shows it, while 95 employees leaves 5
        // and does not.
        if (quotaNum != -1 && quotaNum - currentNum < 5) {
            showEmployeeLimitDialog(currentNum, quotaNum);
        }
    }

    private Dialog dialog;

    public void showEmployeeLimitDialog(long currentNum, long maxNum) {
        // The dialog is built once and reused, so its text, including the numbers, is set only on
        // the first call; later calls only show it again.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.DialogNoTitle);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom, null);
            TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
            message_tv.setText(ResourceHelper.getString2(R.string.qiyerenshujijiangdadaoshangxian));

            TextView message_other_tv = (TextView) view.findViewById(R.id.message_other_tv);
            // The format string gets maxNum first and currentNum second.
            message_other_tv.setText(String.format(ResourceHelper.getString2(R.string.qiyerenshujijiangdadaoshangxian_), String
                    .valueOf(maxNum), String.valueOf(currentNum)));

            Button btn_cancel_dialog = (Button) view.findViewById(R.id.btn_cancel_dialog);
            btn_cancel_dialog.setText(ResourceHelper.getString2(R.string.zhidaole));
            Button btn_confirm_dialog = (Button) view.findViewById(R.id.btn_confirm_dialog);
            btn_confirm_dialog.setText(ResourceHelper.getString2(R.string.lianxikefu));

            btn_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Confirm dismisses the dialog and opens ServiceManagerActivity.
            btn_confirm_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(ApplyNoticeActivity.this, ServiceManagerActivity.class);
                    startActivity(intent);
                }
            });
            dialog.setContentView(view);
        }
        dialog.show();
    }
}
