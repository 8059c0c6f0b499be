/*
 * Shows one class's sign-in and sign-out status cards on an attendance page. The class index comes
 * from the fragment arguments. On every resume it goes to a ClassSelectListenerImpl built around
 * this fragment, and that happens one second later when the fragment is being restored from saved
 * state. The SignCardView callbacks below clear, re-add and fill the two cards from SignConfig
 * records. Taps on a card, its resign button or its force button call openDialog with mode 10 for
 * sign-in or 11 for sign-out, and openDialog hands the action to the host activity. The sign-in
 * and sign-out setting times are kept in fields and joined into the setup-time header.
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

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.location.page.newattendance.presenter.ClassSelectListener;
import com.talnodex.location.page.newattendance.presenter.ClassSelectListenerImpl;
import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.location.page.newattendance.widget.SignStatusView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.util.ViewUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NAttendanceCardFragment extends Fragment implements View.OnClickListener, SignCardView {

    public static final String TAG = NAttendanceCardFragment.class.getSimpleName();

    /**
     * Container that clearSignCards empties and addSignCards refills with the two card views.
     */
    private LinearLayout mSignStatusList;
    /**
     * Both card views are inflated once per onCreateView. They are then removed and re-added
     * rather than inflated again.
     */
    private SignStatusView mSignIn;
    private SignStatusView mSignOut;
    private TextView mResignIn, mResignOut;
    private ClassSelectListener mClassSelectListener;
    /**
     * True when onCreate got a saved state. onResume then delays the class load, and the delayed
     * task clears the flag.
     */
    private boolean mRestored;


    private TextView mSetupTimeView;
    private TextView mForceSignIn;
    private TextView mForceSignOut;
    /**
     * Setting times from the latest records. updateSetupTime reads both, so the sign-in record
     * must be shown before the sign-out one or the header begins with "null".
     */
    private String mSignInTime;
    private String mSignOutTime;

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int mClassInfoIndex = 0;


    /**
     * Stores the index under "classInfoIndex", the same key onCreate reads back. Arguments survive
     * re-creation of the fragment, so the index is kept after a restore.
     */
    public static NAttendanceCardFragment newInstance(int classInfoIndex) {
        NAttendanceCardFragment fragment = new NAttendanceCardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classInfoIndex", classInfoIndex);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mClassInfoIndex = bundle.getInt("classInfoIndex");
        }
        // The listener is given this fragment as its SignCardView, so the card callbacks below are
        // the way results come back.
        mClassSelectListener = new ClassSelectListenerImpl(this);
        if (savedInstanceState != null)
            mRestored = true;
        Logs.info("NAttendanceCardFragment", "onCreate" + "  mClassInfoIndex" + this.mClassInfoIndex);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cards are inflated with attachToRoot false, so they have no parent yet. addSignCards
        // is what puts them into mSignStatusList.
        View view = inflater.inflate(R.layout.fragment_newattendance_card, container, false);
        mSignStatusList = (LinearLayout) view.findViewById(R.id.sign_status_list);
        mSignIn = (SignStatusView) inflater.inflate(R.layout.view_sign_status, mSignStatusList, false);
        mSignOut = (SignStatusView) inflater.inflate(R.layout.view_sign_status, mSignStatusList, false);
        mResignIn = (TextView) mSignIn.findViewById(R.id.resign);
        mResignOut = (TextView) mSignOut.findViewById(R.id.resign);
        mForceSignIn = (TextView) mSignIn.findViewById(R.id.sign_force);
        mForceSignOut = (TextView) mSignOut.findViewById(R.id.sign_force);
        // The resign and force buttons of each card share this fragment's onClick, which tells
        // them apart by reference.
        mForceSignIn.setOnClickListener(NAttendanceCardFragment.this);
        mForceSignOut.setOnClickListener(NAttendanceCardFragment.this);
        mResignIn.setOnClickListener(this);
        mResignOut.setOnClickListener(this);

        mSetupTimeView = (TextView) view.findViewById(R.id.sign_setup_time_view);
        // The sign-out card never shows the tip description. The sign-in card hides it only when
        // the host's SignConfig disallows visit sign.
        mSignOut.findViewById(R.id.sign_tip_desc).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        Logs.info("NAttendanceCardFragment", "onResume" + this.mClassInfoIndex);
        super.onResume();
        // restored from a saved state: load the class after a delay
        if (mRestored) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClassSelectListener.onClassSelected(mClassInfoIndex);
                    mRestored = false;
                }
            }, 1000);
        } else {
            mClassSelectListener.onClassSelected(mClassInfoIndex);
        }
    }


    @Override
    public void onClick(View v) {
        Log.i(TAG, "onCLick: " + v.getId());

        // Resign and force buttons of the same card lead to the same mode. Any other view, such as
        // a signed card whose listener is this fragment, only gets logged here.
        if (v == mResignIn || v == mForceSignIn) {
            openDialog(10, mClassInfoIndex);

        } else if (v == mResignOut || v == mForceSignOut) {// 重签
            openDialog(11, mClassInfoIndex);

        }
    }

    @Override
    public void showSignRecords(List<SignConfig.SignRecord> list) {
    }

    @Override
    public SignConfig getSignEntity() {
        // Returns null while the fragment is detached or when the host is not
        // NAttendanceManageActivity. Callers have to handle that null.
        FragmentActivity hostActivity = getActivity();
        SignConfig entity = null;
        if (hostActivity != null && (hostActivity instanceof NAttendanceManageActivity)) {
            NAttendanceManageActivity activity = (NAttendanceManageActivity) hostActivity;
            entity = activity.getAttendInfo();
        }
        return entity;
    }

    /**
     * Mode 10 means sign-in and 11 means sign-out, both passed on with the class index. When
     * getActivity() is null (detached) nothing happens.
     */
    public void openDialog(int mode, int selectClassIndex) {
        AttendanceHostActivity activity = (AttendanceHostActivity) getActivity();
        if (activity != null) {
            Log.i(TAG, "Dialog zone height: " + activity.getDialogZoneHeight());
            activity.onSignAction(mode, selectClassIndex);
        }
    }

    @Override
    public void clearSignCards() {
        // Must run before each addSignCards call after the first. Adding a card view that still
        // has a parent makes Android's addView throw.
        mSignStatusList.removeAllViews();
    }

    @Override
    public void addSignCards() {

        ViewGroup.LayoutParams lap;

        // Weight 1 with match_parent width. The same params object is given to both cards.
        lap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) lap).weight = 1;
        mSignStatusList.addView(mSignIn);
        mSignIn.setLayoutParams(lap);

        LinearLayout.LayoutParams blankLap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(getContext(), 3.0F));
        mSignStatusList.addView(mSignOut);
        mSignOut.setLayoutParams(lap);


        Logs.info("NAttendanceCardFragment", "addAttendCardStatusView" + " mSignIn.isVisbility = " + (mSignIn.getVisibility() == View.VISIBLE));

    }

    @Override
    public void showSignRecord(SignConfig.SignRecord signItem) {

        // A record that is neither sign-in nor sign-out leaves both cards as they are.
        if (signItem.isSignIn()) {
            showSignInStatus(signItem);
        } else if (signItem.isSignOut()) {
            showSignOutStatus(signItem);
        }
    }

    private void showSignInStatus(SignConfig.SignRecord signItem) {
        this.mSignInTime = signItem.getTime();
        SignConfig entity = getSignEntity();
        // The description is only hidden here, never made visible again. A null config leaves it
        // as it is.
        if (entity != null && !entity.isAllowVisitSign()) {
            View desc = mSignIn.findViewById(R.id.sign_tip_desc);
            desc.setVisibility(View.GONE);
        }
        // hasTime holds the actual sign time as epoch milliseconds in a string. Empty means not
        // signed yet. Non-numeric text would make Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(signItem.getHasTime())) {// 表示已经签过到了
            mSignIn.setSignTipVisible(View.GONE);
            String timeWords = "";
            if (signItem.isSignIn()) {//表示这是正常的上班考勤
                String settingTime = signItem.getTime();
                if (!TextUtils.isEmpty(settingTime)) {
                    long settingTimeLong = NAttendanceManageActivity.parseTodayTime(settingTime);
                    Date date = new Date(settingTimeLong);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Only hour and minute are compared, so seconds are ignored. Example: a
                    // setting of 09:00 with an actual 09:05 has equal hours and 0 < 5, so it is
                    // marked late (迟到). An actual 08:59 or 09:00:40 gets the plain sign-in word
                    // (签到).
                    int sHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int sMinute = calendar.get(Calendar.MINUTE);

                    long factTimeLong = Long.parseLong(signItem.getHasTime());
                    calendar.setTime(new Date(factTimeLong));
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    if (sHour < hour) {
                        timeWords = "迟到";
                    } else if ((sHour == hour) && sMinute < minute) {
                        timeWords = "迟到";
                    } else {
                        timeWords = "签到";
                    }
                }
            }
            long realSignInTime = Long.parseLong(signItem.getHasTime());
            // Shows the formatted actual time, then the late or on-time word. The word is empty
            // when no setting time exists.
            mSignIn.setSignTimeStatus(NAttendanceManageActivity.formatHourMinute(realSignInTime) + " " + timeWords);
            mSignIn.setSignWarnVisiblity(signItem.getSignFlag());
            mSignIn.setSignPoi(signItem.getPoiName());
            mSignIn.setSignAddressDesc(signItem.getPoiAddress());
            mSignIn.setSignNote(signItem.getRemark());
            mSignIn.loadSignImage(signItem.getImageUrl());
            // The note row is shown only for a non-null, non-empty remark.
            if (null != signItem.getRemark() && !signItem.getRemark().equals("")) {
                mSignIn.setSignNoteVisibility(View.VISIBLE);
            } else {
                mSignIn.setSignNoteVisibility(View.GONE);
            }
            mResignIn.setText(ResourceHelper.getString2(R.string.chongxinqiandao));
            // Replaces the dialog-opening listener that the unsigned branch may have set. After
            // this, a tap on the card only reaches onClick's logging.
            mSignIn.setOnClickListener(NAttendanceCardFragment.this);
        } else {
            /* 尚未签到 */
            mSignIn.setSignTipVisible(View.VISIBLE);
            String signTime = signItem.getTime();
            long currentTime = System.currentTimeMillis();
            /*如果未设置签到时间，签到描述文字不显示时间*/
            if (null != signTime && !signTime.equals("")) {
                long signTimeByLong = NAttendanceManageActivity.parseTodayTime(signTime);
                String tipExtra = String.format(getResources().getString(R.string.qingzaixxxqiandao), signTime);
                mSignIn.setSignTipExtra(tipExtra);
            }
            // Whether sign-in is possible now is decided by AttendanceTimeUtil from the record. It
            // picks the title, colour and background. Both branches open the sign-in dialog on
            // tap, and the other branch also shows the force button.
            if (AttendanceTimeUtil.isSignInMissed(signItem)) {
                // 可以签到
                mSignIn.setSignTipTitle(getResources().getString(R.string.qingqiandao));
                mSignIn.setSignTipTitleColor(getResources().getColor(R.color.qingqiandao));
                mSignIn.setSignTipRelativeBg(R.drawable.attend_can_sign_in);
                mSignIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        openDialog(10, mClassInfoIndex);
                    }
                });
            } else {// 暂不可签到，显示强制签到按钮
                mSignIn.setSignTipTitle(getResources().getString(R.string.qingqiandao));
                mSignIn.setSignTipRelativeBg(R.drawable.attend_cant_sign_in);
                mForceSignIn.setVisibility(View.VISIBLE);
                mForceSignIn.setText(ResourceHelper.getString2(R.string.force_attendance_in));
                mSignIn.setSignTipTitleColor(getResources().getColor(R.color.qingqiandao));
                mSignIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        openDialog(10, mClassInfoIndex);
                    }
                });
            }
        }
    }

    private void showSignOutStatus(SignConfig.SignRecord signItem) {
        this.mSignOutTime = signItem.getTime();
        // The header is refreshed here only, using whatever sign-in time was stored before.
        updateSetupTime();
        if (!TextUtils.isEmpty(signItem.getHasTime())) {// 表示已经签过退了
            mSignOut.setSignTipVisible(View.GONE);
            String timeWords = "";
            if (signItem.isSignOut()) {
                String settingTime = signItem.getTime();
                if (!TextUtils.isEmpty(settingTime)) {
                    long settingTimeLong = NAttendanceManageActivity.parseTodayTime(settingTime);
                    Date date = new Date(settingTimeLong);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int sHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int sMinute = calendar.get(Calendar.MINUTE);

                    long factTimeLong = Long.parseLong(signItem.getHasTime());
                    calendar.setTime(new Date(factTimeLong));
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    // This mirrors the sign-in check with the comparison reversed. Example:
                    // setting 18:00 and actual 17:30 gives 18 > 17, so it is marked early leave
                    // (早退). An actual 18:00 or later gets the plain sign-out word (签退).
                    if (sHour > hour) {
                        timeWords = "早退";
                    } else if ((sHour == hour) && sMinute > minute) {
                        timeWords = "早退";
                    } else {
                        timeWords = "签退";
                    }
                }
            }
            long longSignTime = Long.parseLong(signItem.getHasTime());
            mSignOut.setSignTimeStatus(NAttendanceManageActivity.formatHourMinute(longSignTime) + " " + timeWords);
            mSignOut.setSignWarnVisiblity(signItem.getSignFlag());
            mSignOut.setSignPoi(signItem.getPoiName());
            mSignOut.setSignAddressDesc(signItem.getPoiAddress());
            mSignOut.setSignNote(signItem.getRemark());
            mSignOut.loadSignImage(signItem.getImageUrl());
            if (null != signItem.getRemark() && !signItem.getRemark().equals("")) {
                mSignOut.setSignNoteVisibility(View.VISIBLE);
            } else {
                mSignOut.setSignNoteVisibility(View.GONE);
            }
            // Unlike the sign-in card, the signed sign-out card keeps any click listener it had
            // before.
            mResignOut.setText(ResourceHelper.getString2(R.string.chongxinqiantui));
        } else {
            mSignOut.setSignTipVisible(View.VISIBLE);
            String signTime = signItem.getTime();
            long currentTime = System.currentTimeMillis();
            /* 如果未设置签退时间，签退描述文字不显示时间*/
            if (null != signTime && !signTime.equals("")) {
                long signTimeByLong = NAttendanceManageActivity.parseTodayTime(signTime);
                String tipExtra = String.format(getResources().getString(R.string.qingzaixxxqiantui), signTime);
                mSignOut.setSignTipExtra(tipExtra);
            }
            // When sign-out is possible now, the card opens the sign-out dialog on tap. Otherwise
            // it shows a not-yet-time title in its own colour together with the force button, and
            // no card listener is set in that branch.
            if (AttendanceTimeUtil.isSignOutMissed(signItem)) {
                mSignOut.setSignTipTitle(getResources().getString(R.string.qingqiantui));
                mSignOut.setSignTipTitleColor(getResources().getColor(R.color.qingqiandao));
                mSignOut.setSignTipRelativeBg(R.drawable.attend_can_sign_out);
                mSignOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        openDialog(11, mClassInfoIndex);
                    }
                });
            } else {
                mSignOut.setSignTipTitle(getResources().getString(R.string.weidaoqiantuishijian));
                mSignOut.setSignTipRelativeBg(R.drawable.attend_cant_sign_out);
                mForceSignOut.setVisibility(View.VISIBLE);
                mForceSignOut.setText(ResourceHelper.getString2(R.string.force_attendance_out));
                mSignOut.setSignTipTitleColor(getResources().getColor(R.color.weidaoqiandaoshijian));
            }
        }

    }


    private void updateSetupTime() {
        // Gives, for example, "09:00 - 18:00" from the two stored setting times.
        mSetupTimeView.setText(mSignInTime + " - " + mSignOutTime);
    }


}
