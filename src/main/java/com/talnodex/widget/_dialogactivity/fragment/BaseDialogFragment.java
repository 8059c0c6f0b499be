/*
 * Base for the dialog fragments shown by DialogHostActivity. It links the fragment to its host
 * through DialogCloseListener, applies the cancel flag, and calls the subclass hooks in a fixed
 * order: parseArguments in onCreate, then getLayoutId and bindViews once in onCreateView. The
 * button or progress listener is set from outside with setDialogListener, and subclasses read it
 * back with getDialogListener.
 */
package com.talnodex.widget._dialogactivity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.widget._dialogactivity.DialogCloseListener;
import com.talnodex.widget._dialogactivity.listener.DialogButtonListener;

public abstract class BaseDialogFragment extends DialogFragment {
    private View contentView;
    public Activity activity;
    private DialogButtonListener dialogListener;
    protected DialogCloseListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The cast requires the host activity to implement DialogCloseListener; any other activity
        // makes onAttach throw ClassCastException.
        listener = (DialogCloseListener)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A fragment with no arguments, such as one from
        // TopImgBottomBtnDialogFragment.createDefault, is cancelable.
        boolean cancel = (arguments != null ? arguments.getBoolean("cancelable", true) : true);
        setCancelable(cancel);
        parseArguments(arguments);
    }

    /**
     * 解析参数,所有子类重构
     *
     * @param arguments 传入的参数,可能为空,不需要判断,子类做好异常检测
     */
    protected abstract void parseArguments(Bundle arguments);

    /**
     * 获取子类的布局ID信息
     * @return 子类的布局
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(contentView == null) {
            contentView = inflater.inflate(getLayoutId(), null);
            bindViews(contentView);
        } else {
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    /**
     * 绑定控件，并填充数据
     * @param contentView DialogView 本体
     */
    protected abstract void bindViews(View contentView);

    @SuppressWarnings("unchecked")
    public <T> T findView(int id) {
       // The cast is unchecked, so the receiving variable's type must match the view or a
       // ClassCastException follows. This only works after onCreateView has inflated contentView.
       return (T)contentView.findViewById(id);
    }

    public void setDialogListener(DialogButtonListener listener) {
        this.dialogListener = listener;
    }

    public DialogButtonListener getDialogListener() {
        return dialogListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
        this.listener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal, whether by back press or outside touch, finishes the host unless the
        // fragment has already detached.
        if(listener != null) {
            listener.close();
        }
    }
}
