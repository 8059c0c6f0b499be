/*
 * Shows a contact's roles in two grids, one for roles already set and one for roles that can be
 * added, and passes clicks to a RoleEditListener. initView inflates the layout, binds both
 * GridViews and gives each one a RoleEditAdapter over a list that this view owns. setRoles refills
 * those same lists in place and notifies the adapters. A click on a set role calls onEdit only
 * when the role allows editing; otherwise a toast is shown. A click on an addable role calls
 * onRemove.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.adapter.RoleEditAdapter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位编辑View
 */

public class RoleEditView extends FrameLayout {

    /**
     * Optional; every click path checks it for null, so clicks made before setRoleEditListener are
     * dropped.
     */
    private RoleEditListener listener;

    @BindView(R.id.added_gridview) GridView mAddedRoleGridView;
    @BindView(R.id.to_add_gridview) GridView mToAddRoleGridView;

    /**
     * The adapters receive these list instances at construction, so the lists are only ever
     * cleared and refilled and never reassigned.
     */
    private List<ContactRoleInfo> addedRoles = new ArrayList<ContactRoleInfo>();
    private List<ContactRoleInfo> toAddRoles = new ArrayList<ContactRoleInfo>();

    private RoleEditAdapter addedAdapter;
    private RoleEditAdapter toAddAdapter;

    public RoleEditView(@NonNull Context context) {
        this(context, null);
    }

    public RoleEditView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleEditView(@NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating must come before ButterKnife.bind, because binding looks up the grids among
        // the inflated children.
        inflate(getContext(), R.layout.view_role_edit, this);
        ButterKnife.bind(this);

        addedAdapter = new RoleEditAdapter(getContext(), addedRoles, true);
        toAddAdapter = new RoleEditAdapter(getContext(), toAddRoles, false);

        mAddedRoleGridView.setAdapter(addedAdapter);
        mToAddRoleGridView.setAdapter(toAddAdapter);

        addedAdapter.setListener(new RoleEditAdapter.OnRoleClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler reads the role from the clicked view's tag; a click whose tag
                // is not a ContactRoleInfo, including a null tag, does nothing.
                if (view.getTag() instanceof ContactRoleInfo) {
                    ContactRoleInfo roleInfo = (ContactRoleInfo) view.getTag();
                    if (roleInfo.isEdit()) {
                        if (listener != null) {
                            listener.onEdit(roleInfo);
                        }
                    } else {
                        ToastUtil.showToast(getContext(), ResourceHelper.getString2(R.string.contact_role_edit_unable_message));
                    }
                }
            }
        });

        toAddAdapter.setListener(new RoleEditAdapter.OnRoleClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof ContactRoleInfo) {
                    ContactRoleInfo roleInfo = (ContactRoleInfo) view.getTag();
                    if (listener != null) {
                        listener.onRemove(roleInfo);
                    }
                }
            }
        });

        // These run after the adapters are set. Each empty view must be attached to the grid's
        // parent before setEmptyView, or it never appears on screen.
        setupToAddEmptyView();
        setupAddedEmptyView();
    }

    private void setupToAddEmptyView() {
        // Inflated with no parent, so it is added to the grid's parent by hand on the next line;
        // the added-roles grid gets its own separate instance.
        View emptyView = View.inflate(getContext(), R.layout.view_role_empty, null);
        ((ViewGroup)mToAddRoleGridView.getParent()).addView(emptyView);
        mToAddRoleGridView.setEmptyView(emptyView);
    }

    private void setupAddedEmptyView() {
        View emptyView = View.inflate(getContext(), R.layout.view_role_empty, null);
        ((ViewGroup)mAddedRoleGridView.getParent()).addView(emptyView);
        mAddedRoleGridView.setEmptyView(emptyView);
    }

    /**
     * A null or empty argument leaves the matching grid empty, so its empty view is shown. Each
     * adapter is notified right after its own list changes.
     */
    public void setRoles(List<ContactRoleInfo> addedRoles, List<ContactRoleInfo> toAddRoles) {
        this.addedRoles.clear();
        if (ObjectUtils.isNotEmpty(addedRoles)) {
            this.addedRoles.addAll(addedRoles);
        }
        addedAdapter.notifyDataSetChanged();

        this.toAddRoles.clear();
        if (ObjectUtils.isNotEmpty(toAddRoles)) {
            this.toAddRoles.addAll(toAddRoles);
        }
        toAddAdapter.notifyDataSetChanged();
    }

    /**
     * 设置监听器
     * @param listener 运行回调
     */
    public void setRoleEditListener(RoleEditListener listener) {
        this.listener = listener;
    }

    public interface RoleEditListener {
        /**
         * 点击“已设置的职位”时处理
         * @param model 点击的对象
         */
        void onEdit(ContactRoleInfo model);

        /**
         * 点击“要添加的职位”时处理
         * @param model 点击的对象
         */
        void onRemove(ContactRoleInfo model);
    }

}
