/*
 * Lists group notices one row per notice and looks up the sending employee by uid to fill the
 * avatar and the name. Each row shows the content, a formatted update time, a status icon when the
 * notice is read, and a divider only under the last row. The employee is looked up twice per row,
 * once in getView and again in getSenderName.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.TimeUtils;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<GroupNotice> notices;

    public NoticeAdapter(Context context, List<GroupNotice> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_notice_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is set on both branches because rows are recycled, so only the last row
        // keeps it visible.
        if (position == notices.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        GroupNotice notice = notices.get(position);
        // When no employee matches the uid, icon and id stay empty strings for the image load
        // below.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, notice.uid);
        String icon = "";
        String id = "";
        if (null != employee) {
            icon = employee.getImage();
            id = employee.getUid();
        }
        // The status icon shows for read notices and hides for unread ones.
        if (notice.isRead()) {
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        // A deleted employee gets the fixed drawable with no placeholder. Everyone else loads
        // their image URL, with a placeholder chosen from the uid.
        if (employee != null && employee.isDeleted()) {
            ImageLoader
                    .with(context)
                    .load(R.drawable.yilizhi)
                    .centerCrop()
                    .into(holder.avatarView);
        } else {
            ImageLoader
                    .with(context)
                    .load(icon)
                    .placeholder(ConversationUtils.getChatHeadIcon(id))
                    .centerCrop()
                    .into(holder.avatarView);
        }
        holder.nameView.setText(getSenderName(notice.uid));
        holder.contentView.setText(notice.content);
        // updateon is formatted as month, day, hour and minute.
        holder.timeView.setText(TimeUtils.formatTimestamp(notice.updateon, "MM月dd日 HH:mm"));
        return convertView;
    }

    /**
     * Returns the employee's name, or an empty string when no employee has that uid.
     */
    public String getSenderName(String targetUid) {
        String senderName = "";
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, targetUid);
        if (employee != null) {
            senderName = employee.getName();
        }
        return senderName;
    }

    private class ViewHolder {

        public ViewHolder(View convertView) {
            avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            // The formatted time is shown in the view with id tv_phone.
            timeView = (TextView) convertView.findViewById(R.id.tv_phone);
            contentView = (TextView) convertView.findViewById(R.id.bottom_info);
            dividerView = convertView.findViewById(R.id.line);
            statusView = (ImageView) convertView.findViewById(R.id.status);
        }

        public ImageView avatarView;
        public TextView nameView;
        public ImageView statusView;
        public TextView contentView;
        public TextView timeView;
        public View dividerView;
    }
}
