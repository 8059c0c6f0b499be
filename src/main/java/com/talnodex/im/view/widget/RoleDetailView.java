/*
 * Shows a grid of contact roles, with a placeholder when there are none. Construction inflates the
 * layout, binds the grid, attaches a RoleEditAdapter over this view's own roles list and installs
 * an empty view. setData refills that same list in place and notifies the adapter.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.im.view.adapter.RoleEditAdapter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class RoleDetailView extends FrameLayout {
    /**
     * Shared with the adapter; it must be changed in place and never reassigned, or the adapter
     * would keep showing the old list.
     */
    private List<ContactRoleInfo> roles = new ArrayList<>();
    private RoleEditAdapter adapter;

    @BindView(R.id.added_gridview)
    GridViewInScrollView mAddedRoleGridView;

    public RoleDetailView(@NonNull Context context) {
        this(context, null);
    }

    public RoleDetailView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleDetailView(@NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_role_detail, this);
        ButterKnife.bind(this);
        adapter = new RoleEditAdapter(getContext(), roles, true);
        mAddedRoleGridView.setAdapter(adapter);
        initEmptyView();
    }

    private void initEmptyView() {
        View emptyView = View.inflate(getContext(), R.layout.view_role_empty, null);
        ((ViewGroup) mAddedRoleGridView.getParent()).addView(emptyView);
        mAddedRoleGridView.setEmptyView(emptyView);
    }

    public void setData(List<ContactRoleInfo> roles) {
        this.roles.clear();
        // A null or empty argument just leaves the list cleared, which brings up the empty view.
        if (ObjectUtils.isNotEmpty(roles)) {
            this.roles.addAll(roles);
        }
        adapter.notifyDataSetChanged();
    }
}
