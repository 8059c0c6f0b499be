/*
 * Shows every IM group from the application's group map as a checkable list row with an avatar,
 * name, member count and an optional label icon. The groups are loaded and sorted once during
 * construction: pinned groups first, then by most recent activity. The adapter reads the same list
 * object that this view fills. Checking or unchecking a row, either directly or by tapping the
 * row, reports the group id to the GroupSelectListener. The view itself keeps no record of which
 * groups are selected.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.AppConstants;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.widget.groupview.IMGroupHeadView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class GroupEditView extends FrameLayout {

    public GroupEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    private Context context;
    private ListViewForScrollView groupListView;
    private GroupAdapter adapter;
    private PinyinUtils sessionManager;

    /**
     * The adapter keeps this same reference, so loadGroups must clear and refill the list in place
     * for the adapter to see the change.
     */
    private List<IMGroup> groups = new ArrayList<>();

    private GroupSelectListener selectChangeListener;
    private FilterListener filterListener;

    public interface GroupSelectListener {
        void onGroupSelected(String groupId);

        void onGroupDeselected(String groupId);
    }

    public interface FilterListener {
    }

    public void setFilterGroupListener(FilterListener listener) {
        this.filterListener = listener;
    }

    public void setSelectGroupChangeLister(GroupSelectListener listener) {
        this.selectChangeListener = listener;
    }

    private void initContext(Context context) {
        this.context = context;

        initManager();
        initView();
    }

    private void initView() {
        inflate(context, R.layout.view_group_edit, this);
        groupListView = (ListViewForScrollView) findViewById(R.id.listview_select_group);
        adapter = new GroupAdapter(context, groups);
        groupListView.setAdapter(adapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IMGroup group = (IMGroup) parent.getItemAtPosition(position);

            }
        });
        // Loading is the last step of view setup because its delayed notify needs the adapter to
        // exist.
        loadGroups();
    }

    private void initManager() {
        sessionManager = PinyinUtils.getInstance();
    }

    private void loadGroups() {
        Map<String, IMGroup> map = SOSApplication.getInstance().getGroupMap();
        groups.clear();
        groups.addAll(map.values());

        Collections.sort(groups, new GroupTopComparator());
        // The list is already filled and sorted at this point; the adapter is only told about it
        // 200 ms later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 200);
    }

    class GroupAdapter extends BaseAdapter {

        private List<IMGroup> groups;
        private Context context;

        public GroupAdapter(Context context, List<IMGroup> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups == null ? 0 : groups.size();
        }

        public IMGroup getGroup(int position) {
            return groups.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getGroup(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // Each row is inflated once and its views are cached in a holder stored as the tag.
            // Recycled rows reuse that holder, and every field is rebound below.
            if (convertView == null) {
                holder = new GroupViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.item_group_edit, parent, false);

                holder.container = convertView.findViewById(R.id.ll);
                holder.headView = (IMGroupHeadView) convertView.findViewById(R.id.select_group_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.select_group_name);
                holder.businessIcon = (ImageView) convertView.findViewById(R.id.iv_business);
                holder.numberView = (TextView) convertView.findViewById(R.id.number);
                holder.divider = convertView.findViewById(R.id.line);
                holder.bottomDivider = convertView.findViewById(R.id.line_bottom);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_checkbox);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.container.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(position == getCount() - 2 ? View.GONE : View.VISIBLE);
            final IMGroup item = getGroup(position);
            final String groupId = item.getImGroupId();

            holder.headView.setGroupImage(item.getImGroupId());
            // A group whose name equals the configured default group-chat name shows its default
            // name instead; any other name is trimmed.
            holder.nameView.setText(item.getGroupName().equals(AppConstants.qunliaoName) ? item.getDefaultName() : item.getGroupName().trim());
            // The text is the member list size followed by the count suffix, so 8 members give 8
            // and then the suffix.
            holder.numberView.setText(item.getMemberList().size() + ResourceHelper.getString2(R.string.ren));

            // The business checks come before the type check, so a business group of type 4 still
            // shows the business label.
            if (ConversationUtils.isBusinessGroup(item.getImGroupId()) || ConversationUtils.isBusinessChildGroup(item.getImGroupId())) {
                holder.businessIcon.setVisibility(View.VISIBLE);
                holder.businessIcon.setImageResource(R.drawable.im_label_business);
            } else if (item.getType() == 4) {
                holder.businessIcon.setVisibility(View.VISIBLE);
                holder.businessIcon.setImageResource(R.drawable.communicate_label_project);
            } else {
                holder.businessIcon.setVisibility(View.GONE);
            }
            holder.bottomDivider.setVisibility(View.GONE);
            // A new listener is attached on every bind and replaces the one from the row's
            // previous group, so a check change reports this row's group id.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (selectChangeListener != null) {
                        if (isChecked) {
                            selectChangeListener.onGroupSelected(groupId);
                        } else {
                            selectChangeListener.onGroupDeselected(groupId);
                        }
                    }
                }
            });
            holder.container.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on the row becomes a checkbox toggle, which then fires the
                    // checked-change listener above.
                    CheckBox checkbox = (CheckBox) v.findViewById(R.id.select_checkbox);
                    checkbox.setChecked(!checkbox.isChecked());
                }
            });
            return convertView;
        }

        public class GroupViewHolder {
            View container, divider, bottomDivider;
            IMGroupHeadView headView;
            TextView nameView, numberView;
            CheckBox checkBox;
            ImageView businessIcon;
        }
    }

    /**
     * This is the order used by loadGroups. Pinned groups come first. After that, a group with no
     * chat conversation sorts after one that has a conversation. Among the rest, each group's
     * latest time out of pin-update time, last message time and creation time decides the order,
     * newest first.
     */
    private static class GroupTopComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareGroups((IMGroup) lhs, (IMGroup) rhs);
        }

        public int compareGroups(IMGroup one, IMGroup two) {
            if (one.getGroupSettings().isTop() && !two.getGroupSettings().isTop()) {
                return -1;
            }

            if (!one.getGroupSettings().isTop() && two.getGroupSettings().isTop()) {
                return 1;
            }

            long oneTopTime = one.getGroupSettings().getTopUpdateon();
            long oneCreateTime = one.getCreateon();
            long twoTopTime = two.getGroupSettings().getTopUpdateon();
            long twoCreateTime = two.getCreateon();


            // Conversations are fetched from the chat client on every comparison, so sorting a
            // large group list queries the chat manager many times.
            EMConversation oneConversation = EMClient.getInstance().chatManager().getConversation(one.getImGroupId(), EMConversation.EMConversationType.GroupChat);
            EMConversation twoConversation = EMClient.getInstance().chatManager().getConversation(two.getImGroupId(), EMConversation.EMConversationType.GroupChat);

            // Two groups with the same pin state and no conversations compare equal, whatever
            // their times.
            if (oneConversation == null && twoConversation == null) {
                return 0;
            }

            if (oneConversation == null) {
                return 1;
            }
            if (twoConversation == null) {
                return -1;
            }

            EMMessage oneLastMsg = oneConversation.getLastMessage();
            long oneMsgTime = oneLastMsg == null ? 0 : oneLastMsg.getMsgTime();

            EMMessage twoLastMsg = twoConversation.getLastMessage();
            long twoMsgTime = twoLastMsg == null ? 0 : twoLastMsg.getMsgTime();

            // For example, pin time 100, last message 300 and creation 50 give 300; pin 0, message
            // 200 and creation 250 give 250. The first group therefore sorts ahead.
            oneTopTime = Math.max(Math.max(oneTopTime, oneMsgTime), oneCreateTime);
            twoTopTime = Math.max(Math.max(twoTopTime, twoMsgTime), twoCreateTime);

            // Returns -1 when the first group's time is later, which puts that group earlier in
            // the list.
            return oneTopTime == twoTopTime ? 0 : (twoTopTime > oneTopTime ? 1 : -1);
        }
    }
}
