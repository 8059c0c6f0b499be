/*
 * Binds reply entries to RecyclerView rows, all sharing one layout. Each bind looks the author up
 * by uid in EmployeeManager and derives the avatar, display name and time from that lookup and the
 * item. It then switches the last row from the inset divider to the full-width one.
 */
package com.talnodex.duang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.duang.entity.DuangReplyItem;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.FormatUtils;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class DuangReplyAdapter extends BaseListAdapter<DuangReplyItem> {

    public DuangReplyAdapter(Context context, List<DuangReplyItem> items) {
        super(context, items);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.duang_reply_adapter;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new ReplyViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        DuangReplyItem item = getItems().get(position);
        ReplyViewHolder viewHolder = (ReplyViewHolder) holder;
        // A null result means the uid matches no known employee; both the avatar and the name fall
        // back on that case below.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, item.getUid());

        if (employee == null) {
            viewHolder.avatarView.setImageResource(R.drawable.delete_user_head);
        } else {
            // Employees flagged deleted get the fixed yilizhi drawable instead of their own image;
            // both branches use the uid-based chat head icon as the placeholder and crop to a
            // circle.
            if (employee.isDeleted()) {
                ImageLoader.with(context).load(R.drawable.yilizhi)
                        .circleCrop()
                        .placeholder(ConversationUtils.getChatHeadIcon(employee == null ? item.getUid() : employee.getUid()))
                        .into(viewHolder.avatarView);
            } else {
                ImageLoader.with(context).load(employee.getImage())
                        .circleCrop()
                        .placeholder(ConversationUtils.getChatHeadIcon(employee == null ? item.getUid() : employee.getUid()))
                        .into(viewHolder.avatarView);
            }
        }

        String name;
        // The current user's own replies show the wo string whatever the lookup returned; unknown
        // authors fall back on a name resolved from the uid, and known ones show their name with
        // department.
        if (UserInfo.getUserInfo().getUid().equals(item.getUid())) {
            name = ResourceHelper.getString(R.string.wo);
        } else if (employee == null) {
            name = ConversationUtils.getEmployeeNameByUid(item.getUid());
        } else {
            name = employee.getNameWithDept();
        }

        viewHolder.nameView.setText(name);
        // The creation time is held as text, so it is parsed to a long before being formatted as
        // year-month-day hour:minute.
        viewHolder.timeView.setText(DateUtils3.formatMillis(FormatUtils.parseLongSafe(item.getCreateon()), "yyyy-MM-dd HH:mm"));
        viewHolder.contentView.setText(item.getContent());

        // Only the final row swaps the inset divider for the full-width one; every other row must
        // reset both views because holders are recycled and may still carry the last-row state.
        if (position == getItemCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.fullDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.fullDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's views once per inflated layout so later binds skip repeated lookups.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView timeView;
        private final TextView nameView;
        private final TextView contentView;
        private final View divider;
        private final View fullDivider;

        public ReplyViewHolder(View rootView) {
            super(rootView);
            avatarView = (ImageView) rootView.findViewById(R.id.iv_reply_attachment);
            timeView = (TextView) rootView.findViewById(R.id.tv_time);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            contentView = (TextView) rootView.findViewById(R.id.tv_content);
            divider = rootView.findViewById(R.id.v_divider);
            fullDivider = rootView.findViewById(R.id.v_full_divider);
        }
    }
}
