// Stand-in for ActivityDialog (com.xingray.activitydialog.ActivityDialogBuilder), written from its callers: shows a layout as a dialog from any
// context, a Service included, by starting DialogActivity (which the manifest must declare).
package com.xingray.activitydialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.ViewGroup;

public class ActivityDialogBuilder {
    private static final SparseArray<ActivityDialogBuilder> PENDING = new SparseArray<>();
    private static int nextId = 1;

    private final Context context;
    boolean cancelable = true;
    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    int layoutId;
    ActivityDialogViewHandler viewHandler;
    Activity activity;

    public ActivityDialogBuilder(Context context) {
        this.context = context;
    }

    public ActivityDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ActivityDialogBuilder cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ActivityDialogBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ActivityDialogBuilder width(int width) {
        return setWidth(width);
    }

    public ActivityDialogBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public ActivityDialogBuilder height(int height) {
        return setHeight(height);
    }

    public ActivityDialogBuilder setContentLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public ActivityDialogBuilder layout(int layoutId) {
        return setContentLayout(layoutId);
    }

    public ActivityDialogBuilder setViewHandler(ActivityDialogViewHandler handler) {
        this.viewHandler = handler;
        handler.builder = this;
        return this;
    }

    public ActivityDialogBuilder viewHandler(ActivityDialogViewHandler handler) {
        return setViewHandler(handler);
    }

    /** Starts the dialog activity; a dialog already showing is left as it is. */
    public void show() {
        if (isShowing()) {
            return;
        }
        int id;
        synchronized (PENDING) {
            id = nextId++;
            PENDING.put(id, this);
        }
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(DialogActivity.EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void dismiss() {
        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }

    public boolean isShowing() {
        return activity != null && !activity.isFinishing();
    }

    static ActivityDialogBuilder take(int id) {
        synchronized (PENDING) {
            ActivityDialogBuilder builder = PENDING.get(id);
            PENDING.remove(id);
            return builder;
        }
    }
}
