/*
 * Shows a dated schedule panel with a grid of quick operations, and a tap starts schedule creation
 * for the time passed in at launch. QuickOperationPresenter2 is attached in initData and loads
 * items when initListeners runs. It pushes those items through showItems into the list the adapter
 * was built on, and pushes a tip text through showTip. The grid slides in on each resume. Closing
 * or pressing back plays an exit animation whose end finishes the activity, first reopening the
 * main screen on its visit tab when the launch flag marks a widget origin.
 */
package com.talnodex.quickoperation.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.exreport.widget.GridView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.model.QuickOperationItem;
import com.talnodex.quickoperation.presenter.QuickOperationPresenter2;
import com.talnodex.quickoperation.view.QuickOperationSettingsActivity;
import com.talnodex.quickoperation.view.QuickOperationTipView;
import com.talnodex.quickoperation.view.adapter.OperationAdapter;
import com.talnodex.util.DateUtils2;
import com.talnodex.visit.ScheduleNavigator;

import java.util.ArrayList;
import java.util.List;

public class ScheduleQuickOperationActivity extends BaseActivity implements QuickOperationTipView {

    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_jixue)
    TextView tvJixue;
    @BindView(R.id.quick_operation_close)
    ImageView mCloseBtn;
    @BindView(R.id.operationTable)
    GridView mGridView;
    @BindView(R.id.quick_operation_settings_container)
    View mSettingContainerView;

    private QuickOperationPresenter2 presenter;
    private OperationAdapter adapter;
    /**
     * Created in the constructor, so the adapter built in initLayout and any showItems call always
     * have a list to use.
     */
    private List<QuickOperationItem> operations;
    /**
     * Read from the PARAM_FLAG_FROM extra, which neither start helper sets, so it is null for
     * launches through them.
     */
    private CharSequence flagFrom;
    /**
     * Epoch milliseconds handed to every schedule launch; it defaults to the current time when the
     * extra is absent.
     */
    private long time;
    private Animation inAnimation;
    private Animation outAnimation;

    public ScheduleQuickOperationActivity() {
        operations = new ArrayList<>();
    }

    public static void start(Context context, long time) {
        // Project fields are passed as null for a plain schedule launch.
        startWithParams(context, null, null, null, time);
    }

    public static void startWithParams(Context context, String proCode, String proName, String external_title, long time) {
        Intent intent = new Intent();
        intent.setClass(context, ScheduleQuickOperationActivity.class);
        intent.putExtra("proCode", proCode);
        intent.putExtra("projectEmployeeList", proName);
        intent.putExtra("projectEmployeeList", proName);
        intent.putExtra("external_title", external_title);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        flagFrom = getIntent().getStringExtra("PARAM_FLAG_FROM");
        time = getIntent().getLongExtra("time", System.currentTimeMillis());
        presenter = new QuickOperationPresenter2();
        presenter.attachView(this);
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.overshoot_bottom_in);
        // A tension of 0.6 makes the grid pass its end position slightly before settling.
        inAnimation.setInterpolator(new OvershootInterpolator(0.6f));
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.acc_bottom_out);
        // Keeps the grid at its off-screen end state so it does not jump back before finish()
        // takes effect.
        outAnimation.setFillAfter(true);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A widget-origin close returns to the main screen on the visit fragment, with no
                // transition, before this panel finishes.
                if (TextUtils.equals("param_flag_widget", flagFrom)) {
                    Intent intent = new Intent(ScheduleQuickOperationActivity.this, MainFragmentActivity.class);
                    intent.putExtra("fragmentTag", "VisitFragment");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_quick_operation);
        ButterKnife.bind(this);
        tvDay.setText(DateUtils2.getCurrentDay());
        // Shows month and year joined by a slash, beside the separate day and weekday texts.
        tvDate.setText(DateUtils2.getCurrentMonth() + "/" + DateUtils2.getCurrentYear());
        tvWeek.setText(DateUtils2.getCurrentWeekday());

        adapter = new OperationAdapter(getApplicationContext(), operations);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickOperationItem item = (QuickOperationItem) v.getTag(R.id.data);
                handleOperation(item);
            }
        });
        mGridView.setAdapter(adapter);
    }


    @Override
    public void initListeners() {
        // Uses the presenter created in initData, so that hook must have run first.
        presenter.loadData();
    }

    @Override
    public void showTip(String tip) {
        tvJixue.setText(tip);
    }

    @OnClick({R.id.quick_operation_close, R.id.quick_operation_settings_container})
    public void onClick(View v) {
        // Both close paths go through the exit animation, and the activity finishes only when that
        // animation ends.
        if (v == mCloseBtn) {
            startExitAnimation();
        } else if (v == mSettingContainerView) {
            openSettings();
        }

    }


    @Override
    public void showItems(List<QuickOperationItem> operations) {
        // Refilled in place because the adapter keeps this very list; a null or empty argument
        // empties the grid.
        this.operations.clear();
        if (operations != null && operations.size() > 0) {
            this.operations.addAll(operations);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The enter animation replays on every resume, including a return from the settings
        // screen.
        startEnterAnimation();
    }

    private void startEnterAnimation() {
        mGridView.setVisibility(View.VISIBLE);
        mGridView.startAnimation(inAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Guarded because the presenter is only set in initData.
            presenter.onBack();
            presenter = null;
        }
    }

    private void startExitAnimation() {
        mGridView.startAnimation(outAnimation);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press finishes the activity only through the exit
        // animation's end callback.
        startExitAnimation();
    }

    private void openSettings() {
        Intent intent = new Intent(this, QuickOperationSettingsActivity.class);
        startActivity(intent);
    }

    private void handleOperation(QuickOperationItem item) {
        if (item != null) {
            String key = item.getKey();
            if (!TextUtils.isEmpty(key)) {
            }

            // For a widget launch the main screen starts before the schedule screen, so the
            // schedule screen opens above it.
            if (TextUtils.equals("param_flag_widget", flagFrom)) {
                Intent intent = new Intent(this, MainFragmentActivity.class);
                intent.putExtra("fragmentTag", "VisitFragment");
                startActivity(intent);
            }

            // Dispatch by the operation's type code, using the selected time
            switch (item.getType()) {

                // Only these schedule types are handled here, each passing the launch time; any
                // other code just closes the panel.
                case 1001:
                    ScheduleNavigator.startAddSchedule(this, 1, time);
                    break;
                case 1002:
                    ScheduleNavigator.startAddSchedule(this, 2, time);
                    break;

                case 1010:
                    ScheduleNavigator.startAddSchedule(this, 4, time);
                    break;
                case 1011:
                    ScheduleNavigator.startAddSchedule(this, 3, time);
                    break;
                case 1013:
                    ScheduleNavigator.startAddSchedule(this, 5, time);
                    break;
                default:
                    break;
            }

            // Finishes at once, skipping the exit animation that the close button and back key
            // use.
            finish();
        }
    }

}
