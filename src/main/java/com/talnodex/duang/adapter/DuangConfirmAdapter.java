/*
 * Binds a list of DuangEntRecord entries to duang_confirm_item rows, each showing one person's
 * avatar, name and the record's entTime. For each row, bindViewHolder looks up the Employee by the
 * record's uid through EmployeeManager. It picks the avatar source and placeholder from that
 * lookup, then sets the name and the formatted time. The last row swaps the inset divider for a
 * full-width one. ConfirmViewHolder caches the five views once per inflated row, so binding only
 * sets their content.
 */
package com.talnodex.duang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.db.entity.Employee;
import com.talnodex.duang.entity.DuangEntRecord;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.FormatUtils;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class DuangConfirmAdapter extends BaseListAdapter<DuangEntRecord> {

    public DuangConfirmAdapter(Context context, List<DuangEntRecord> data) {
        super(context, data);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.duang_confirm_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        return new ConfirmViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        DuangEntRecord record = getItems().get(position);
        ConfirmViewHolder confirmViewHolder = (ConfirmViewHolder) holder;
        // The lookup can return null for a uid with no known employee. Each later choice branches
        // on that: the record's uid becomes the load source, delete_user_head the placeholder and
        // unknown_user the name.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, record.getUid());
        String url = employee == null ? record.getUid() : employee.getImage();
        final int placeHolderIcon = employee == null ? R.drawable.delete_user_head : ConversationUtils.getChatHeadIcon(employee.getUid());
        boolean isDeleted = null == employee ? false : employee.isDeleted();
        // A deleted employee gets the fixed yilizhi drawable instead of their own image, while the
        // chat-head placeholder for their uid still shows during loading.
        if (isDeleted) {
            ImageLoader.with(context).load(Integer.valueOf(R.drawable.yilizhi)).placeholder(placeHolderIcon).circleCrop().noAnimation().into(confirmViewHolder.icon);
        } else {
            ImageLoader.with(context).load(url).placeholder(placeHolderIcon).circleCrop().noAnimation().into(confirmViewHolder.icon);
        }
        if (employee == null) {
            confirmViewHolder.name.setText(R.string.unknown_user);

        } else {
            confirmViewHolder.name.setText(employee.getNameWithDept());
        }

        // entTime is a string of milliseconds; parseLongSafe turns it into a long before it is
        // formatted to minute precision with the pattern yyyy-MM-dd HH:mm.
        confirmViewHolder.time.setText(DateUtils3.formatMillis(FormatUtils.parseLongSafe(record.getEntTime()), "yyyy-MM-dd HH:mm"));

        // The row at getItemCount() - 1 shows the full-width divider instead of the inset one.
        // Both are set on every bind because rows are recycled.
        if (position == getItemCount() - 1) {
            confirmViewHolder.divider.setVisibility(View.GONE);
            confirmViewHolder.fullDivider.setVisibility(View.VISIBLE);
        } else {
            confirmViewHolder.divider.setVisibility(View.VISIBLE);
            confirmViewHolder.fullDivider.setVisibility(View.GONE);
        }

    }

    public static class ConfirmViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final TextView time;
        private final View divider;
        private final View fullDivider;


        /**
         * Views are looked up once here and kept in final fields, so bindViewHolder never searches
         * the row hierarchy.
         */
        public ConfirmViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.v_divider);
            fullDivider = itemView.findViewById(R.id.v_full_divider);
        }
    }
}
