/*
 * Lists chat groups with avatar, name, member count, a type label and last-message time, followed
 * by one footer row with the total number of groups. getCount adds that footer only when at least
 * one group exists, and getGroup returns null for the last position. getView therefore branches on
 * position to fill either a group row or the footer. The three label drawables are built once in
 * the constructor and shared by all rows. compactMode picks between two row layouts, but only when
 * a row is first inflated.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.AppConstants;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.groupview.IMGroupHeadView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.Date;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private Context context;
    private List<IMGroup> groups;
    private boolean compactMode;
    private Drawable projectLabel;
    private Drawable businessLabel;
    private Drawable vipLabel;

    public GroupAdapter(Context context, List<IMGroup> groups) {
        super();
        this.context = context;
        this.groups = groups;
        initLabelDrawables();
    }

    /**
     * Each label gets explicit bounds because setCompoundDrawables draws with a drawable's
     * existing bounds, and one without bounds would not show.
     */
    private void initLabelDrawables() {
        projectLabel = context.getResources().getDrawable(
                R.drawable.communicate_label_project);
        projectLabel.setBounds(0, 0, projectLabel.getMinimumWidth(),
                projectLabel.getMinimumHeight());

        businessLabel = context.getResources().getDrawable(R.drawable.im_label_business);
        businessLabel.setBounds(0, 0, businessLabel.getMinimumWidth(), businessLabel.getMinimumHeight());

        vipLabel = context.getResources().getDrawable(R.drawable.default_vip);
        vipLabel.setBounds(0, 0, vipLabel.getMinimumWidth(), vipLabel.getMinimumHeight());
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    @Override
    public int getCount() {
        // Example: three groups give a count of 4, with position 3 as the footer. An empty list
        // gives 0, so the footer is not shown either.
        return groups.size() == 0 ? 0 : groups.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public IMGroup getGroup(int position) {
        // Positions before the footer map directly into groups. The footer position returns null
        // instead of reading past the list.
        return position == getCount() - 1 ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            // The layout is chosen only here, so a recycled row keeps whichever layout it was
            // built with, even after setCompactMode changes.
            if (compactMode) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_group_list_2, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_group_list, parent, false);
            }

            holder.container = convertView.findViewById(R.id.ll);
            holder.avatar = (IMGroupHeadView) convertView.findViewById(R.id.group_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.line = convertView.findViewById(R.id.line);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.lineBottom = convertView.findViewById(R.id.line_bottom);
            holder.totalGroups = (TextView) convertView
                    .findViewById(R.id.total_groups);

            // In the full layout the group avatar is shown and the view with id avatar is hidden.
            // Compact rows keep their layout's defaults.
            if (!compactMode) {
                convertView.findViewById(R.id.group_avatar).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.avatar).setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Both branches set the visibility of container, line, lineBottom and totalGroups, because
        // a recycled view may have been the footer or a group row before.
        if (position != getCount() - 1) {
            holder.container.setVisibility(View.VISIBLE);
            // The divider under the last group row is hidden. With three groups, getCount() - 2 is
            // 2, so position 2 has no line.
            holder.line.setVisibility(position == getCount() - 2 ? View.GONE
                    : View.VISIBLE);

            IMGroup group = getGroup(position);

            final String hxGroupId = group.getImGroupId();

            holder.avatar.setGroupImage(group.getImGroupId());

            // A group whose name equals AppConstants.qunliaoName shows its default name; any other
            // name is shown trimmed.
            holder.name.setText(group.getGroupName().equals(AppConstants.qunliaoName) ? group.getDefaultName() : group.getGroupName().trim());
            // The member count is the size of the member list followed by a unit string resource.
            holder.desc.setText(group.getMemberList().size() + ResourceHelper.getString2(R.string.ren));
            applyGroupLabel(holder.name, group);

            // findViewById returns null when the inflated layout has no tv_time view, so the time
            // is only filled where the layout has one.
            if (holder.time != null) {
                // The conversation is looked up in the Hyphenate chat manager by the IM group id
                // and may be absent. With no conversation or no last message the time is cleared,
                // so a recycled row shows no stale time.
                EMConversation conversation = EMClient.getInstance()
                        .chatManager().getConversation(hxGroupId);

                // 获取此会话的最后一条消息
                EMMessage lastMessage = null;
                if (conversation != null) {
                    lastMessage = conversation.getLastMessage();
                }

                if (lastMessage == null) {
                    holder.time.setText("");
                } else {
                    holder.time.setText(DateTimeUtils.formatMessageTime(
                            new Date(lastMessage.getMsgTime()), true));
                }
            }
            holder.lineBottom.setVisibility(View.GONE);
            holder.totalGroups.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.totalGroups.setVisibility(View.VISIBLE);
            holder.totalGroups.setBackgroundColor(Color.parseColor("#ededed"));
            holder.totalGroups.setTextColor(Color.parseColor("#666666"));
            // The footer shows the number of groups, not getCount, followed by a string resource.
            holder.totalGroups.setText(groups.size() + ResourceHelper.getString2(R.string.gequnliao));
        }
        return convertView;
    }

    /**
     * The checks run in order, so a group of type 1 or 2 gets the business label even if it is
     * also a VIP customer group. Only a group matching none of the cases has its label removed,
     * which also clears a label left on a recycled row.
     */
    private void applyGroupLabel(TextView itemText, IMGroup group) {
        if (group != null
                && (group.getType() == 1 || group.getType() == 2)) {//业务群标签
            // 6 dp is converted to pixels for the screen density and used as the gap between the
            // name text and the label.
            itemText.setCompoundDrawablePadding(CommonUtils.dp2px(context, 6.0F));
            itemText.setCompoundDrawables(null, null, businessLabel, null);
        } else if (group != null && group.getType() == 4) {//项目群
            itemText.setCompoundDrawablePadding(CommonUtils.dp2px(context, 6.0F));
            itemText.setCompoundDrawables(null, null, projectLabel, null);
        } else if (group != null && group.isVipCustomerGroup()) {//vipkh
            itemText.setCompoundDrawablePadding(CommonUtils.dp2px(context, 6.0F));
            itemText.setCompoundDrawables(null, null, vipLabel, null);
        } else {
            itemText.setCompoundDrawables(null, null, null, null);
        }
    }

    public class GroupViewHolder {

        View container;
        IMGroupHeadView avatar;
        TextView name;
        TextView desc;
        View line;
        TextView time;
        View lineBottom;
        TextView totalGroups;
    }

}
