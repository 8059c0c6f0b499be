/*
 * Supplies the click action or background action for each event ID, matching
 * DialogFragmentFactory: one-button listeners for IDs 1, 4, 5, 7 and 9, two-button listeners for 2
 * and 3, and progress listeners for 6 and 8. Each action uses the application context, not the
 * host activity. Events 5 and 7 chain into a second step: their click reopens DialogHostActivity
 * with event 6 or 8, and that progress dialog then starts LoadingActivity from a worker thread.
 */
package com.talnodex.widget._dialogactivity;

import android.content.Context;
import android.os.Bundle;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.user.page.welcome.WelcomeActivity;
import com.talnodex.widget._dialogactivity.listener.DialogButtonListener;
import com.talnodex.widget._dialogactivity.fragment.ProgressDialogFragment;
import com.talnodex.widget._dialogactivity.fragment.TitleContentButtonDialogFragment;
import com.talnodex.widget._dialogactivity.fragment.TitleContentTwoButtonDialogFragment;

/**
 * Desc：Dialog监听器工厂对象
 */
public class DialogListenerFactory {

    /**
     * 根据事件ID创建相应的监听器，未知事件ID返回null
     */
    public DialogButtonListener createListener(int eventId) {
        // Stays null for unknown IDs. The button fragments treat a null listener as no action, and
        // the progress fragment closes the host at once.
        DialogButtonListener listener = null;
        switch (eventId) {
            case 1:
                listener = createLoadingListener();
                break;

            case 2:
                listener = createTwoButtonEmptyListener();
                break;

            case 3:
                listener = createLogoutListener();
                break;

            case 4:
                listener = createEmptyListener();
                break;

            case 5:
                listener = createClearDataListener();
                break;

            case 6:
                listener = createProgressLoadingListener();
                break;

            case 7:
                listener = createClearDataListenerCase8();
                break;

            case 8:
                listener = createProgressLoadingListenerCase8();
                break;

            case 9:
                listener = createTitleLoadingListener();
                break;
            default:
                break;
        }
        return listener;
    }

    private DialogButtonListener createTitleLoadingListener() {
        // Event 9 behaves the same as event 1: the click opens LoadingActivity.
        return new TitleContentButtonDialogFragment.ButtonListener() {

            @Override
            public void onButtonClick() {
                LoadingActivity.start(SOSApplication.getAppContext());
            }
        };
    }

    /**
     * 点击按钮后跳转加载界面
     */
    private DialogButtonListener createLoadingListener() {
        DialogButtonListener listener = new TitleContentButtonDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick() {
                LoadingActivity.start(SOSApplication.getAppContext());
            }
        };
        return listener;
    }


    /**
     * 用在两个按钮点击事件空实现
     */
    private DialogButtonListener createTwoButtonEmptyListener() {
        // Both callbacks are empty because the fragment closes the host itself after either click,
        // so the dialog only shows a message.
        TitleContentTwoButtonDialogFragment.TwoButtonListener listener = new TitleContentTwoButtonDialogFragment.TwoButtonListener() {

            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }
        };

        return listener;
    }

    /**
     * 右按钮退出登录并跳转欢迎界面
     */
    private DialogButtonListener createLogoutListener() {
        TitleContentTwoButtonDialogFragment.TwoButtonListener listener = new TitleContentTwoButtonDialogFragment.TwoButtonListener() {

            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // Any exception during logout is caught and printed, so the click handler returns
                // normally and the fragment still closes the host.
                try {
                    Context context = SOSApplication.getAppContext();
                    LogoutUtil.logout2(context, false);
                    Logs.info("user_logout", "user logout because no license");
                    Logs.flush();
                    WelcomeActivity.start(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        return listener;
    }

    /**
     * 用在 无事件 的事件ID
     */
    private DialogButtonListener createEmptyListener() {
        DialogButtonListener listener = new TitleContentButtonDialogFragment.ButtonListener() {

            @Override
            public void onButtonClick() {
            }
        };
        return listener;
    }

    /**
     * 点击按钮后以事件6重新打开宿主，显示进度框
     */
    private DialogButtonListener createClearDataListener() {
        DialogButtonListener listener = new TitleContentButtonDialogFragment.ButtonListener() {

            @Override
            public void onButtonClick() {
                // Worked case: clicking the event-5 button builds a bundle with event 6,
                // cancelable false, and a new title and button text, then starts a second host.
                // The fragment closes the first host right after this returns, so the progress
                // dialog appears in the new host, where back and outside touches are ignored.
                Bundle arguments = new DialogBundleBuilder()
                        .setCancelable(false)
                        .setEventId(6)
                        .setTitle(ResourceHelper.getString(R.string.zhengzaiqingliyonghushuju))
                        .setButtonText(ResourceHelper.getString(R.string.zhidaole))
                        .build();
                // Content and the two-button texts stay at the builder defaults, because the
                // progress fragment reads only the title.
                DialogHostActivity.start(SOSApplication.getAppContext(), arguments);
            }
        };
        return listener;
    }


    /**
     * 点击按钮后以事件8重新打开宿主，显示进度框
     */
    private DialogButtonListener createClearDataListenerCase8() {
        DialogButtonListener listener = new TitleContentButtonDialogFragment.ButtonListener() {

            @Override
            public void onButtonClick() {
                // Same as the event-5 listener except that the new host runs event 8, which both
                // factories map to the same progress dialog and LoadingActivity start as event 6.
                Bundle arguments = new DialogBundleBuilder()
                        .setCancelable(false)
                        .setEventId(8)
                        .setTitle(ResourceHelper.getString(R.string.zhengzaiqingliyonghushuju))
                        .setButtonText(ResourceHelper.getString(R.string.zhidaole))
                        .build();
                DialogHostActivity.start(SOSApplication.getAppContext(), arguments);
            }
        };
        return listener;
    }

    /**
     * 进度框后台执行，跳转加载界面
     */
    private DialogButtonListener createProgressLoadingListener() {

        DialogButtonListener listener = new ProgressDialogFragment.ProgressListener() {

            // ProgressDialogFragment calls this on a pooled worker thread, not the main thread,
            // and closes the host only after it returns.
            @Override
            public void onAction() {
                LoadingActivity.start(SOSApplication.getAppContext());
            }
        };
        return listener;
    }


    /**
     * 进度框后台执行，跳转加载界面 case8
     */
    private DialogButtonListener createProgressLoadingListenerCase8() {

        DialogButtonListener listener = new ProgressDialogFragment.ProgressListener() {

            @Override
            public void onAction() {
                LoadingActivity.start(SOSApplication.getAppContext());
            }
        };
        return listener;
    }
}
