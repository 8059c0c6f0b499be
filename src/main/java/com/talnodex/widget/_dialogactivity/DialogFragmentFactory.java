/*
 * Maps an event ID to the fragment type that shows it and passes the argument Bundle to that
 * fragment unchanged. IDs 1, 4, 5, 7 and 9 give a one-button dialog, 2 and 3 a two-button dialog,
 * and 6 and 8 a progress dialog. DialogListenerFactory maps the same IDs to listeners, and the two
 * maps must agree, because each fragment throws IllegalArgumentException when it is given a
 * listener of another interface type.
 */
package com.talnodex.widget._dialogactivity;

import android.os.Bundle;

import com.talnodex.widget._dialogactivity.fragment.BaseDialogFragment;
import com.talnodex.widget._dialogactivity.fragment.ProgressDialogFragment;
import com.talnodex.widget._dialogactivity.fragment.TitleContentButtonDialogFragment;
import com.talnodex.widget._dialogactivity.fragment.TitleContentTwoButtonDialogFragment;

/**
 * Desc：对话窗对象工厂
 */
public class DialogFragmentFactory {

    /**
     * 创建对话窗对象，未知事件ID返回null
     */
    public BaseDialogFragment createFragment(int eventId, Bundle arguments) {
        BaseDialogFragment baseFragment = null;
        // Any ID outside 1 to 9, including the builder default -1, falls to the default branch,
        // and the method returns null.
        switch (eventId) {
            case 1:
                baseFragment = createTitleButtonDialog(arguments);
                break;

            case 2:
                baseFragment = createTwoButtonDialog(arguments);
                break;

            // Event 3 uses the same two-button fragment as event 2. Only the listener from
            // DialogListenerFactory differs: the right button logs the user out instead of doing
            // nothing.
            case 3:
                baseFragment = createTwoButtonDialog(arguments);
                break;

            case 4:
                baseFragment = createTitleButtonDialogCase4(arguments);
                break;

            case 5:
                baseFragment = createTitleButtonDialogCase5(arguments);
                break;

            // Event 6 is the step that the event-5 button opens next. The progress fragment shows
            // the bundle's title as its message and runs the listener's onAction in the
            // background.
            case 6:
                baseFragment = createProgressDialog(arguments);
                break;

            case 7:
                baseFragment = createTitleButtonDialogCase7(arguments);
                break;

            case 8:
                baseFragment = createProgressDialogCase8(arguments);
                break;

            case 9:
                baseFragment = createTitleButtonDialogCase9(arguments);
                break;

            default:
                break;
        }
        return baseFragment;
    }

    private BaseDialogFragment createTitleButtonDialog(Bundle arguments) {
        return TitleContentButtonDialogFragment.newInstance(arguments);
    }

    /**
     * 创建两个按钮的提示框
     */
    private BaseDialogFragment createTwoButtonDialog(Bundle arguments) {
        return TitleContentTwoButtonDialogFragment.newInstance(arguments);
    }


    private BaseDialogFragment createTitleButtonDialogCase4(Bundle arguments) {
        return TitleContentButtonDialogFragment.newInstance(arguments);
    }

    private BaseDialogFragment createTitleButtonDialogCase5(Bundle arguments) {
        return TitleContentButtonDialogFragment.newInstance(arguments);
    }

    private BaseDialogFragment createProgressDialog(Bundle arguments) {
        return ProgressDialogFragment.newInstance(arguments);
    }

    private BaseDialogFragment createTitleButtonDialogCase7(Bundle arguments) {
        return TitleContentButtonDialogFragment.newInstance(arguments);
    }

    private BaseDialogFragment createProgressDialogCase8(Bundle arguments) {
        return ProgressDialogFragment.newInstance(arguments);
    }

    private BaseDialogFragment createTitleButtonDialogCase9(Bundle arguments) {
        return TitleContentButtonDialogFragment.newInstance(arguments);
    }

}
