/*
 * Shows a notification record as a dialog that slides in from the top of the screen and dismisses
 * itself after a few seconds. newInstance stores the record in the fragment arguments, onCreate
 * reads it back, and onCreateView caches the views. onViewCreated then configures the window,
 * fills in the text, wires the clicks and shows the send time. onStart sizes the window, and
 * onResume schedules the automatic dismissal. Tapping the body opens the detail screen for the
 * record's code.
 */
package com.talnodex.duang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.db.entity.Duang;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.FormatUtils;

/**
 * 有新通知时,显示从顶部弹出的对话框
 */
public class DuangDialogFragment extends DialogFragment {
    /**
     * Restored from the arguments in onCreate, and read by onViewCreated and openDetail.
     */
    private Duang duang;

    private LinearLayout container;
    private TextView contentView;
    private TextView nameView;
    private TextView monthDayView, hourMinView;
    private ImageView dismissView;
    /**
     * Set in onAttach(Context), so the host must be a FragmentActivity or the cast throws;
     * openDetail uses it to start the detail screen.
     */
    protected FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    public DuangDialogFragment() {
    }

    public static DuangDialogFragment newInstance(@NonNull Duang duang) {
        DuangDialogFragment fragment = new DuangDialogFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate, so the record survives fragment recreation.
        bundle.putParcelable("PARAM_DUANG", duang);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            duang = getArguments().getParcelable("PARAM_DUANG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.duang_dialog, container);
        this.container = (LinearLayout) view.findViewById(R.id.ll_duang_dialog);
        this.contentView = (TextView) view.findViewById(R.id.tv_content);
        this.nameView = (TextView) view.findViewById(R.id.tv_name);
        this.monthDayView = (TextView) view.findViewById(R.id.tv_month_day);
        this.hourMinView = (TextView) view.findViewById(R.id.tv_hour_min);
        this.dismissView = (ImageView) view.findViewById(R.id.iv_dismiss);
        return view;
    }

    private void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Runs from onViewCreated, which comes before the dialog's content is set, as
            // requestFeature requires.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setWindowAnimations(R.style.animstyle_duang);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Outside touches do not cancel the dialog, but the back key still does because the
            // dialog stays cancelable.
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(true);
            // With the dialog not touch-modal, touches outside its window reach the screen
            // underneath, so the banner does not block the activity.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setGravity(Gravity.TOP);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWindow();
        // The sender's name comes from a lookup by uid, and an empty name is shown when no
        // employee matches.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, duang.getUid());
        if (TextUtils.isEmpty(duang.getContent())) {
            contentView.setVisibility(View.GONE);
        }
        contentView.setText(duang.getContent());
        nameView.setText(employee != null ? employee.getName() : "");

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Send type "1" takes the time from sendTime, parsed with a "yyyy-MM-dd HH:mm" pattern;
        // any other type reads createon as a millisecond count.
        if ("1".equals(duang.getSendType())) {
            showDateTime(DateUtils3.parseMillis(duang.getSendTime(), "yyyy-MM-dd HH:mm"));
        } else {
            showDateTime(FormatUtils.parseLongSafe(duang.getCreateon()));
        }
    }

    /**
     * Formats the time as "MM月dd日 HH:mm" and splits it on the single space, so the first part goes
     * to the month-day view and the second to the hour-minute view. Formatting or split failures
     * are caught and printed, leaving both views unchanged.
     */
    private void showDateTime(long timeMillis) {
        try {
            String strDate = DateUtils3.formatMillis(timeMillis, "MM月dd日 HH:mm");
            String[] vals = strDate.split(" ");
            monthDayView.setText(vals[0]);
            hourMinView.setText(vals[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog curDialog = getDialog();
        if (curDialog != null) {
            // The transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            curDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window spans the full width, and its height comes from the duang_dialog_height
            // dimension.
            curDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.duang_dialog_height));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the dialog 6000 ms after each resume. The state-loss variant is used because
        // the delay can end after the host has saved its state.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 6000);
    }

    /**
     * Opens the detail screen with the record's code, then closes the banner. Nothing happens if
     * no record was passed.
     */
    private void openDetail() {
        if (duang != null) {
            DuangDetailActivity.start(activity, duang.getDuangCode());
            dismissAllowingStateLoss();
        }
    }
}
