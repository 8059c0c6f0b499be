/*
 * A FrameLayout that inflates layout_net_status_view into itself and shows one child view per
 * Status value. The constructor maps each Status to a child by id. setStatus walks that map,
 * making the matching view VISIBLE and every other mapped view GONE. NET_ERROR is the only value,
 * and it maps to layout_net_error.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talnodex.mgm.jdy.R;

import java.util.HashMap;
import java.util.Map;

public class NetStatusView extends FrameLayout {

    private Map<Status, View> statusViews;


    public NetStatusView(@NonNull Context context) {
        this(context, null);
    }

    public NetStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetStatusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.layout_net_status_view, this);

        statusViews = new HashMap<>();
        registerStatus(Status.NET_ERROR, R.id.layout_net_error);
    }

    private void registerStatus(Status status, @IdRes int resource) {
        // If the id is absent, null is stored, and setStatus skips that entry.
        statusViews.put(status, findViewById(resource));
    }


    public void setStatus(Status status) {
        // A null status is rejected up front, not left to hide every mapped view.
        if (status == null) {
            throw new IllegalArgumentException("status can not be null");
        }

        for (Map.Entry<Status, View> entry : statusViews.entrySet()) {
            if (entry == null) {
                continue;
            }
            Status key = entry.getKey();
            View value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            value.setVisibility(key == status ? VISIBLE : GONE);
        }
    }


    /**
     * A new value also needs a registerStatus call in the constructor. Without one, setStatus with
     * that value shows nothing and hides every registered view.
     */
    public enum Status {
        NET_ERROR  // 网络出错
    }

}
