/*
 * Lists unconfirmed entry records in a RecyclerView, with a checkbox on each row while check mode
 * is on. The checked state lives on each record. Binding restores it from the record, and the
 * checkbox callback writes back to the record and then forwards the change to an
 * OnItemCheckListener. Avatar and name come from an EmployeeManager lookup by the record's uid,
 * and a status description appears only on records the current user created.
 */
package com.talnodex.duang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.duang.entity.DuangEntRecord;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.CheckChangeListener;

import java.util.List;

public class DuangUnConfirmAdapter extends BaseListAdapter<DuangEntRecord> {

    /**
     * Optional; when null, check changes still update the record but no one is told.
     */
    private OnItemCheckListener listener;

    private boolean checkMode;

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag; rows already on screen change on their next bind, so callers need to
     * refresh the adapter afterwards.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    public DuangUnConfirmAdapter(Context context, List<DuangEntRecord> records) {
        super(context, records);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.duang_unconfirm_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new UnConfirmViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, int viewType) {
        UnConfirmViewHolder viewHolder = (UnConfirmViewHolder) holder;
        final DuangEntRecord record = getItems().get(position);
        // Detach the listener of a recycled view before restoring the checked state
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        if (checkMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The record, not the view, holds the state, so a recycled holder shows the state of
            // the record it now displays.
            viewHolder.checkBox.setChecked(record.isChecked());
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, record.getUid());

        // With no matching employee the uid itself is passed to the loader and the removed-user
        // drawable is the placeholder; otherwise it loads the employee image with the uid-based
        // chat head icon.
        String imageUrl = employee == null ? record.getUid() : employee.getImage();
        int defaultIcon = employee == null ? R.drawable.delete_user_head : ConversationUtils.getChatHeadIcon(employee.getUid());

        // A deleted employee always shows the fixed yilizhi drawable, whatever the image source.
        if (employee != null && employee.isDeleted()) {
            ImageLoader.with(context).load(R.drawable.yilizhi).circleCrop().placeholder(defaultIcon).into(viewHolder.avatarView);
        } else {
            ImageLoader.with(context).load(imageUrl).circleCrop().placeholder(defaultIcon).into(viewHolder.avatarView);
        }

        if (employee == null) {
            viewHolder.nameView.setText(R.string.unknown_user);
        } else {
            viewHolder.nameView.setText(employee.getNameWithDept());
        }

        String currentUid = UserInfo.getUserInfo().getUid();
        // The status description shows only when the record's creator uid equals the logged-in
        // user's uid; the else branch hides it, which also clears it on recycled rows.
        if (record.getCreateUid().equals(currentUid)) {
            viewHolder.descView.setText(record.getStateDesc());
            viewHolder.descView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.descView.setVisibility(View.GONE);
        }

        // Attached after setChecked so that restoring the state above fires nothing; the new
        // listener captures this row's record and position.
        viewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this) {
            @Override
            public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
                record.setIsChecked(isChecked);
                if (listener != null) {
                    listener.onItemChecked(holder.itemView, position, record, isChecked);
                }
            }
        });

        if (position == getItemCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.fullDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.fullDivider.setVisibility(View.GONE);
        }
    }


    public static class UnConfirmViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final CheckBox checkBox;
        private final TextView nameView;
        private final TextView descView;
        private final View divider;
        private final View fullDivider;

        public UnConfirmViewHolder(View rootView) {
            super(rootView);
            avatarView = (ImageView) rootView.findViewById(R.id.iv_icon);
            checkBox = (CheckBox) rootView.findViewById(R.id.cb_sift_org_select);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            descView = (TextView) rootView.findViewById(R.id.tv_desc);
            divider = rootView.findViewById(R.id.v_divider);
            fullDivider = rootView.findViewById(R.id.v_full_divider);
        }
    }

    /**
     * Receives the row view, its position, the record and the new checked state, after the record
     * itself has been updated.
     */
    public interface OnItemCheckListener {
        void onItemChecked(View itemView, int position, DuangEntRecord record, boolean isChecked);
    }
}
