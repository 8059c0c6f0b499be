/*
 * Shows one flexible-hours attendance card with a sign-in panel and a sign-out panel, reading its
 * data from the SignConfig of the NAttendanceManageActivity host. On resume, the
 * FlexibleSelectListener presenter, built with this fragment as its view, is told the class index.
 * refreshData runs an elapsed-time counter that starts from the flexible info's taken time. While
 * the user is signed in but not out, the counter rewrites the duration text on each tick and
 * switches the sign-out panel to its ready look once the required flexible minutes pass. Taps go
 * to the hosting activity as action 10 for sign-in and 11 for sign-out.
 */
package com.talnodex.location.page.newattendance.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResUtil;
import com.talnodex.application.SOSApplication;
import com.talnodex.common.time.TimeFormatUtil;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.location.page.newattendance.presenter.ClassSelectListener;
import com.talnodex.location.page.newattendance.presenter.FlexibleSelectListener;
import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.location.page.newattendance.widget.SignStatusView;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.timer.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

public class NFlexibleAttendanceCardFragment extends Fragment implements View.OnClickListener, FlexibleSignCardView {
    public final static String TAG = NFlexibleAttendanceCardFragment.class.getSimpleName();

    /**
     * Which class entry of the host's data this card shows. It is read from the "classInfoIndex"
     * argument and stays 0 if no arguments were set.
     */
    private int classInfoIndex = 0;

    private LinearLayout cardContainer;

    private SignStatusView signInCard;
    private SignStatusView signOutCard;

    private TextView signInForceText;
    private TextView signOutForceText;

    private TextView signInResignText;
    private TextView signOutResignText;
    /**
     * Only the sign-in panel's resign row is kept in a field; it is hidden once both sign-in and
     * sign-out are recorded.
     */
    private LinearLayout signInResignLayout;

    private TextView setupTimeText;

    private ClassSelectListener presenter;

    /**
     * Set when the fragment is recreated from saved state. onResume then delays the class
     * selection by one second and clears the flag after that call runs.
     */
    private boolean needsRestore;

    /**
     * Created on the first startCountDown and reused after that; it stays null until then, and
     * stopCountDown allows for that.
     */
    private CountDownTimer countDownTimer;

    public NFlexibleAttendanceCardFragment() {
    }

    /**
     * Use this factory instead of the constructor so the index travels in the arguments bundle,
     * which onCreate reads back after recreation.
     */
    public static NFlexibleAttendanceCardFragment newInstance(int itemPosition) {
        NFlexibleAttendanceCardFragment cardFragment = new NFlexibleAttendanceCardFragment();
        Bundle args = new Bundle();
        args.putInt("classInfoIndex", itemPosition);
        cardFragment.setArguments(args);
        return cardFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            classInfoIndex = args.getInt("classInfoIndex");
        }
        // A new presenter is built on every onCreate, so after recreation it holds no earlier
        // state and depends on the onClassSelected call in onResume.
        presenter = new FlexibleSelectListener(this);
        if (null != savedInstanceState) {
            needsRestore = true;
        }
        Logs.info("NAttendanceCardFragment", "onCreate  mClassInfoIndex" + classInfoIndex);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_flexibleattendance_card, container, false);

        cardContainer = (LinearLayout) v.findViewById(R.id.sign_status_list);
        // Both panels are inflated from the same layout without attaching them (attachToRoot
        // false); addSignCards attaches them to the container later.
        signInCard = (SignStatusView) inflater.inflate(R.layout.view_sign_status, cardContainer, false);
        signInCard.setSignTipTextVisible(View.GONE);
        signOutCard = (SignStatusView) inflater.inflate(R.layout.view_sign_status, cardContainer, false);
        signOutCard.setSignTipTextVisible(View.GONE);

        signInForceText = (TextView) signInCard.findViewById(R.id.sign_force);
        signOutForceText = (TextView) signOutCard.findViewById(R.id.sign_force);
        signInResignText = (TextView) signInCard.findViewById(R.id.resign);
        signInResignLayout = (LinearLayout) signInCard.findViewById(R.id.resign_layout);
        signOutResignText = (TextView) signOutCard.findViewById(R.id.resign);

        signInForceText.setOnClickListener(this);
        signOutForceText.setOnClickListener(this);
        signInResignText.setOnClickListener(this);
        signOutResignText.setOnClickListener(this);

        setupTimeText = (TextView) v.findViewById(R.id.sign_setup_time_view);

        // Together with the unconditional call below, a fresh view refreshes twice at once, while
        // a recreated view refreshes once now and again after one second on the main thread.
        if (null != savedInstanceState) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 1000);
        } else {
            refreshData();
        }
        refreshData();

        // The sign-out panel's tip description is always hidden here; the sign-in panel's is
        // hidden only in showSignInStatus, when visit sign is not allowed.
        signOutCard.findViewById(R.id.sign_tip_desc).setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onResume() {
        Logs.info("NAttendanceCardFragment", "onResume" + classInfoIndex);
        super.onResume();
        // A Handler created here binds to the main looper, so the delayed selection runs on the UI
        // thread. needsRestore is cleared only after that call, so a second resume within that
        // second posts another selection.
        if (needsRestore) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.onClassSelected(classInfoIndex);
                    needsRestore = false;
                }
            }, 1000);
        } else {
            presenter.onClassSelected(classInfoIndex);
        }
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onCLick: " + v.getId());
        // Views are matched by identity: both buttons on the sign-in panel send action 10, both on
        // the sign-out panel send 11, and any other view is ignored.
        if (v == signInResignText || v == signInForceText) {
            sendSignAction(10, classInfoIndex);
        } else if (v == signOutResignText || v == signOutForceText) {
            sendSignAction(11, classInfoIndex);
        }
    }

    /**
     * Fills the sign-in panel from one record. A non-empty hasTime means the user has signed in
     * and shows the recorded details; otherwise the panel shows the prompt with the expected time.
     */
    private void showSignInStatus(SignConfig.SignRecord record) {
        SignConfig signEntity = getSignEntity();
        // With no SignConfig, the visit-sign check is skipped and the tip description keeps its
        // current visibility.
        if (null != signEntity) {
            if (!signEntity.isAllowVisitSign()) {
                signInCard.findViewById(R.id.sign_tip_desc).setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(record.getHasTime())) {
            signInCard.setSignTipVisible(View.GONE);
            // hasTime must be a numeric string, because Long.parseLong throws
            // NumberFormatException on anything else.
            long signInTime = Long.parseLong(record.getHasTime());
            signInCard.setSignTimeStatus(NAttendanceManageActivity.formatHourMinute(signInTime));
            signInCard.setSignWarnVisiblity(record.getSignFlag());

            signInCard.setSignPoi(record.getPoiName());
            signInCard.setSignAddressDesc(record.getPoiAddress());
            signInCard.setSignNote(record.getRemark());
            signInCard.loadSignImage(record.getImageUrl());

            // The note row is shown only for a non-null, non-empty remark.
            if (record.getRemark() == null || record.getRemark().equals("")) {
                signInCard.setSignNoteVisibility(View.GONE);
            } else {
                signInCard.setSignNoteVisibility(View.VISIBLE);
            }

            signInResignText.setText(ResUtil.getString2(R.string.chongxinqiandao));
        } else {
            signInCard.setSignTipVisible(View.VISIBLE);
            String todayTime = record.getTime();
            if (todayTime != null && !todayTime.equals("")) {
                NAttendanceManageActivity.parseTodayTime(todayTime);
                // The raw time string is substituted into the string resource. A null or empty
                // time skips this and leaves the previous extra text in place.
                String todayTimeStr = String.format(getResources().getString(R.string.qingzaixxxqiandao),
                        todayTime);
                signInCard.setSignTipExtra(todayTimeStr);
            }

            // Both branches set the same title and color; only the background drawable changes
            // with isSignInMissed.
            if (AttendanceTimeUtil.isSignInMissed(record)) {
                signInCard.setSignTipTitle(getResources().getString(R.string.qingqiandao));
                signInCard.setSignTipTitleColor(getResources().getColor(R.color.qingqiandao));
                signInCard.setSignTipRelativeBg(R.drawable.attend_can_sign_in);
            } else {
                signInCard.setSignTipTitle(getResources().getString(R.string.qingqiandao));
                signInCard.setSignTipTitleColor(getResources().getColor(R.color.qingqiandao));
                signInCard.setSignTipRelativeBg(R.drawable.attend_cant_sign_in);
            }
        }
    }

    /**
     * Fills the sign-out panel. It calls getSignEntity for each use of the flexible info, so it
     * expects the host's SignConfig and its flexible info to be present.
     */
    private void showSignOutStatus(SignConfig.SignRecord record) {
        if (!TextUtils.isEmpty(record.getHasTime())) {
            signOutCard.setSignTipVisible(View.GONE);
            // Once the user has signed out, the duration text shows the final taken time formatted
            // by formatDuration, not the live counter.
            long dutyTime = getSignEntity().getFlexibleInfo().getTakeTime();
            setupTimeText.setText(AttendanceTimeUtil.formatDuration(dutyTime));
            long signOutTime = Long.parseLong(record.getHasTime());
            signOutCard.setSignTimeStatus(NAttendanceManageActivity.formatHourMinute(signOutTime));

            // The error mark follows the flexible info's isLackOfTime flag, while the warning mark
            // follows the record's own sign flag.
            signOutCard.setSignErrorVisiblity(getSignEntity().getFlexibleInfo().isLackOfTime());
            signOutCard.setSignWarnVisiblity(record.getSignFlag());

            signOutCard.setSignPoi(record.getPoiName());
            signOutCard.setSignAddressDesc(record.getPoiAddress());
            signOutCard.setSignNote(record.getRemark());
            signOutCard.loadSignImage(record.getImageUrl());

            if (record.getRemark() == null || record.getRemark().equals("")) {
                signOutCard.setSignNoteVisibility(View.GONE);
            } else {
                signOutCard.setSignNoteVisibility(View.VISIBLE);
            }

            signOutResignText.setText(ResUtil.getString2(R.string.chongxinqiantui));
        } else {
            signOutCard.setSignTipVisible(View.VISIBLE);
            String todayTime = record.getTime();
            if (todayTime != null && !todayTime.equals("")) {
                String todayTimeStr = String.format(getResources().getString(R.string.qingzaixxxqiantui),
                        todayTime);
                signOutCard.setSignTipExtra(todayTimeStr);
            }

            //工作时长不足
            long takeTime = getSignEntity().getFlexibleInfo().getTakeTime();
            // flexibleTime is in minutes and takeTime in milliseconds. For example, 480 minutes
            // gives 28,800,000 ms, so a takeTime of 20,000,000 falls short by 8,800,000 and the
            // panel shows the not-yet state.
            long needTime = getSignEntity().getFlexibleInfo().getFlexibleTime() * 60000L;
            if (takeTime - needTime < 0) {
                signOutCard.setSignTipTitle(getResources().getString(R.string.weidaoqiantuishijian));
                signOutCard.setSignTipRelativeBg(R.drawable.attend_cant_sign_out);
                signOutCard.setSignTipTitleColor(getResources().getColor(R.color.weidaoqiandaoshijian));
            } else {
                // If enough time has already been taken, the ready look is applied at once instead
                // of waiting for the counter.
                showSignOutReady();
            }
        }
    }

    /**
     * Switches the sign-out panel to its ready state: the force button is hidden and the whole
     * card becomes a tap target for action 11. The tick listener calls this on every tick past the
     * threshold, so repeated calls must give the same result.
     */
    private void showSignOutReady() {
        signOutForceText.setVisibility(View.GONE);

        signOutCard.setSignTipTitle(getResources().getString(R.string.qingqiantui));
        signOutCard.setSignTipTitleColor(getResources().getColor(R.color.qingqiandao));
        signOutCard.setSignTipRelativeBg(R.drawable.attend_can_sign_out);
        signOutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSignAction(11, classInfoIndex);
            }
        });
    }

    /**
     * Sets the card-level tap behaviour from the sign state. When several records of one kind
     * exist, the hasTime of the last one decides.
     */
    @Override
    public void showSignRecords(List<SignConfig.SignRecord> records) {
        boolean isSignedInToday = false;
        boolean isSignedOutToday = false;
        for (SignConfig.SignRecord record : records) {
            if (record.isSignIn()) {
                isSignedInToday = !TextUtils.isEmpty(record.getHasTime());
            } else if (record.isSignOut()) {
                isSignedOutToday = !TextUtils.isEmpty(record.getHasTime());
            }
        }

        // There are three states. Before sign-in, the sign-in card sends action 10. After sign-in
        // but before sign-out, that tap is removed and a forced sign-out is offered. With both
        // done, the tap is removed and the sign-in resign row is hidden.
        if (!isSignedInToday) {
            signInCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSignAction(10, classInfoIndex);
                }
            });
        } else if (!isSignedOutToday) {
            signInCard.setOnClickListener(null);
            signOutForceText.setText(ResUtil.getString2(R.string.force_attendance_out));
            signOutForceText.setVisibility(View.VISIBLE);
        } else {
            //签退到家
            signInCard.setOnClickListener(null);
            signInResignLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Returns null while detached or when the host is any other activity type; the callers here
     * that chain getFlexibleInfo expect a non-null result.
     */
    @Override
    public SignConfig getSignEntity() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity instanceof NAttendanceManageActivity) {
            return ((NAttendanceManageActivity) fragmentActivity).getAttendInfo();
        }
        return null;
    }

    /**
     * The hosting activity must implement AttendanceHostActivity, or the cast throws
     * ClassCastException. When the fragment is detached, getActivity is null and the action is
     * dropped. The dialog zone height is only logged.
     */
    public void sendSignAction(int signAction, final int itemPosition) {
        AttendanceHostActivity hostActivity = (AttendanceHostActivity) getActivity();
        if (hostActivity != null) {
            Log.i(TAG, "Dialog zone height: " + hostActivity.getDialogZoneHeight());
            hostActivity.onSignAction(signAction, itemPosition);
        }
    }

    /**
     * Detaches both panels; the panel views stay in their fields and addSignCards reuses them.
     */
    @Override
    public void clearSignCards() {
        cardContainer.removeAllViews();
    }

    /**
     * Attaches the two panels created in onCreateView. Android throws IllegalStateException when
     * adding a child that already has a parent, so call clearSignCards before adding them again.
     */
    @Override
    public void addSignCards() {
        LinearLayout.LayoutParams signLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        signLp.weight = 1;
        cardContainer.addView(signInCard, signLp);

        LinearLayout.LayoutParams signOutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 40 dp is converted to pixels with the application context, so the gap scales with screen
        // density.
        signOutLp.topMargin = ViewUtils.dpToPx(SOSApplication.getAppContext(), 40.0F);
        cardContainer.addView(signOutCard, signOutLp);

        Logs.info("NAttendanceCardFragment", "addAttendCardStatusView mSignIn.isVisbility = " + (signInCard.getVisibility() == View.VISIBLE));
    }

    /**
     * Sends a record to the matching panel; records that are neither sign-in nor sign-out are
     * ignored.
     */
    @Override
    public void showSignRecord(SignConfig.SignRecord record) {
        if (record.isSignIn()) {
            showSignInStatus(record);
        } else if (record.isSignOut()) {
            showSignOutStatus(record);
        }
    }

    /**
     * Drives the duration counter from the host's flexible records. With no SignConfig, no
     * flexible info or an empty list, it returns without touching the text or the timer.
     */
    @Override
    public void refreshData() {
        List<SignConfig.SignRecord> recordList = new ArrayList<>();
        SignConfig data = getSignEntity();
        if (null != data && null != data.getFlexibleInfo()) {
            recordList = data.getFlexibleInfo().getInfo();
        }
        if (CollectionUtils.isEmpty(recordList)) {
            return;
        }
        boolean isSignedInToday = false;
        boolean isSignedOutToday = false;
        for (SignConfig.SignRecord record : recordList) {
            if (record.isSignIn()) {
                isSignedInToday = !TextUtils.isEmpty(record.getHasTime());
            } else if (record.isSignOut()) {
                isSignedOutToday = !TextUtils.isEmpty(record.getHasTime());
            }
        }

        // Before sign-in, the duration text is reset and any running counter is stopped.
        if (!isSignedInToday) {
            setupTimeText.setText("0:00:00");
            stopCountDown();
        }

        // After sign-in but before sign-out, the counter resumes from the time already taken.
        if (isSignedInToday && !isSignedOutToday) {
            startCountDown(getSignEntity().getFlexibleInfo().getTakeTime(), data);
        }

        // 签退到家
        if (isSignedOutToday) {
            stopCountDown();
        }
    }

    /**
     * Does nothing if no timer has been created yet.
     */
    public void stopCountDown() {
        if (null != countDownTimer) {
            countDownTimer.stop();
        }
    }

    /**
     * The listener keeps the data passed on the first call, because later calls reuse the same
     * timer and only reset its start value. The timer's end is Long.MAX_VALUE, with a step and
     * interval of 1000 ms each.
     */
    private void startCountDown(final long takeTime, final SignConfig data) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer()
                    .setEnd(Long.MAX_VALUE)
                    .setStep(1000)
                    .setInterval(1000)
                    .setListener(new CountDownTimer.CountDownListener() {
                        @Override
                        public void onTick(long elapsedMillis, boolean finished) {
                            String takeTimeStr = TimeFormatUtil.formatElapsed(true, elapsedMillis);
                            setupTimeText.setText(takeTimeStr);
                            // For example, with flexibleTime 480, every tick past 28,800,000
                            // elapsed ms switches the sign-out panel to ready, while the text
                            // shows formatElapsed output.
                            if (null != data && elapsedMillis > data.getFlexibleInfo().getFlexibleTime() * 60000L) {
                                showSignOutReady();
                            }
                        }
                    });
        }
        countDownTimer.setStart(takeTime)
                .start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the counter so its ticks no longer update this fragment's views after it is
        // destroyed.
        stopCountDown();
    }
}
