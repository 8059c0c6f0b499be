/*
 * Reads an event ID and texts from its launch Intent, asks DialogFragmentFactory and
 * DialogListenerFactory for the matching fragment and listener, and shows that fragment. The
 * fragments call close() when a button is clicked or the dialog is dismissed, and close() finishes
 * this activity. The cancelable extra decides whether back presses and outside touches end it.
 */
package com.talnodex.widget._dialogactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget._dialogactivity.fragment.BaseDialogFragment;

/**
 * Desc：承载弹出框的宿主Activity
 */
@Deprecated
public class DialogHostActivity extends UserTrackActivity implements DialogCloseListener{
    private Bundle arguments;
    private DialogFragmentFactory fragmentFactory;
    private DialogListenerFactory listenerFactory;
    private boolean cancelable;
    private int eventId;

    /**
     * 启动Activity
     * @param context
     * @param bundle 包含显示内容，事件ID, 默认取消标识等信息
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Needed because callers pass the application context, and starting an activity from a
        // context that is not an Activity requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, DialogHostActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        showLayout();
        showDialog();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so that readIntentExtras sees the new extras. Without it,
        // getIntent would still return the first launch's bundle and the old event would be shown
        // again.
        setIntent(intent);
        initWindow();
        showLayout();
        showDialog();
    }

    private void initWindow() {
        // Not-touch-modal lets touches outside the window reach what lies behind it.
        // Watch-outside-touch delivers those touches here as ACTION_OUTSIDE, which onTouchEvent
        // handles.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // Must run before showDialog, which uses the eventId and arguments read here.
        readIntentExtras();
        fragmentFactory = new DialogFragmentFactory();
        listenerFactory = new DialogListenerFactory();
    }

    /**
     * 读取启动参数
     */
    private void readIntentExtras() {
        arguments = getIntent().getExtras();
        eventId = arguments.getInt("event_id", -1);
        if(eventId == -1) {
            throw new IllegalArgumentException("event id must be set !");
        }
        cancelable = arguments.getBoolean("cancelable", true);
        setFinishOnTouchOutside(cancelable);
    }

    private void showLayout() {
        setContentView(R.layout.activity_dialoig_activity);
    }

    private void showDialog() {
        BaseDialogFragment fragment = createDialogFragment();
        FragmentManager fm = getSupportFragmentManager();
        fragment.show(fm, "title_hint_button");
    }

    /**
     * 根据事件ID创建对应的DialogFragment
     */
    private BaseDialogFragment createDialogFragment() {
        BaseDialogFragment fragment = fragmentFactory.createFragment(eventId, arguments);
        fragment.setDialogListener(listenerFactory.createListener(eventId));
        return fragment;
    }

    @Override
    public void onBackPressed() {
         // A non-cancelable host, such as the event-6 progress host, ignores back so the user
         // cannot leave before the work ends.
         if(cancelable) {
             super.onBackPressed();
         }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // The outside touch is consumed even when cancelable is false, so in that case it does
        // nothing.
        if(MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            if(cancelable) {
                finish();
            }
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }
}
