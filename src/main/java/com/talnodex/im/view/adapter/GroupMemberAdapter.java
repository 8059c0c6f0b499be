/*
 * Builds one flat RecyclerView list of section titles, groups and employees for picking chat
 * targets. It keeps three structures in step: items holds the data, itemTypes holds the view type
 * at the same index (0 title, 1 group, 2 employee), and checkedStates holds the checked flag keyed
 * by that index. Callers fill the list with addGroups and addEmployees in display order,
 * optionally after clear, and then notify the view. Binding reads the type to choose a holder and
 * the cast for the data. Tapping a row or its checkbox flips the stored flag and reports the
 * change through SelectionListener with the row's id and name.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.AppConstants;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.widget.groupview.IMGroupHeadView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Entries are String titles, IMGroup or Employee objects; the cast during binding depends on
     * the type stored at the same index in itemTypes.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Must stay the same length as items; every add method appends to both together.
     */
    private List<Integer> itemTypes = new ArrayList<>();
    /**
     * Maps a letter title to its list position so a side index can scroll to that section; only
     * addEmployees writes it.
     */
    private android.support.v4.util.ArrayMap<String, Integer> sectionPositions = new android.support.v4.util.ArrayMap<>();
    /**
     * Checked flags keyed by list position; absent keys read as false. The keys are only
     * meaningful for the current contents and are reset by clear.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Ids preselected by the caller, matched against group ids and employee uids as rows are
     * appended; the constructor stores the caller's list reference.
     */
    private List<String> selectedIds = new ArrayList<>();
    private SelectionListener listener;

    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBox checkBox;
        ImageView avatarView;
        RelativeLayout itemLayout;

        public FriendViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_of_friend);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_of_friend);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_of_group_pick);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.friend_item);
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView memberCountView;
        IMGroupHeadView headView;
        CheckBox checkBox;
        TextView nameView;
        View container;
        ImageView businessIcon;

        public GroupViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll);
            headView = (IMGroupHeadView) itemView.findViewById(R.id.select_group_icon);
            nameView = (TextView) itemView.findViewById(R.id.select_group_name);
            businessIcon = (ImageView) itemView.findViewById(R.id.iv_business);
            memberCountView = (TextView) itemView.findViewById(R.id.number);
            checkBox = (CheckBox) itemView.findViewById(R.id.select_checkbox);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
        }
    }

    public GroupMemberAdapter(Context context, List<String> selectedIds) {
        this.context = context;
        this.selectedIds = selectedIds;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Resets everything except selectedIds, so rows added afterwards are checked again against the
     * same preselected ids.
     */
    public void clear() {
        checkedStates.clear();
        itemTypes.clear();
        sectionPositions.clear();
        items.clear();
    }

    /**
     * Returns null when no employee section with that title was added.
     */
    public Integer getSectionPosition(String title) {
        return sectionPositions.get(title);
    }

    /**
     * Appends a title row followed by one row per group, and adds nothing for an empty list. Each
     * group whose id appears in selectedIds is marked checked at its new position.
     */
    public void addGroups(List<IMGroup> groups) {
        if (!groups.isEmpty()) {
            // 增加分组项目
            itemTypes.add(0);
            items.add(ResourceHelper.getString2(R.string.qun));
        }
        // 设置群组默认选中状态
        for (IMGroup group : groups) {
            items.add(group);
            itemTypes.add(1);
            for (String id : selectedIds) {
                if (id.equals(group.getImGroupId())) {
                    // items.size() - 1 is the index just appended; e.g. with the title at 0 and
                    // two groups, a preselected second group is checked at 2.
                    checkedStates.put(items.size() - 1, true);
                }
            }
        }
    }

    /**
     * Appends a title row for the letter and then one row per employee, and adds neither for an
     * empty list. The title's index is recorded in sectionPositions, and a letter passed twice
     * overwrites the earlier index.
     */
    public void addEmployees(List<Employee> employees, String letter) {
        int size = employees.size();
        if (!employees.isEmpty()) {
            // 增加分组项目
            itemTypes.add(0);
            items.add(letter);
            // itemTypes.size() - 1 equals the title's index in items because both lists grew
            // together.
            sectionPositions.put(letter, itemTypes.size() - 1);
        }
        // 设置好友默认选中状态
        for (Employee employee : employees) {
            items.add(employee);
            itemTypes.add(2);
            for (String id : selectedIds) {
                if (id.equals(employee.getUid())) {
                    checkedStates.put(items.size() - 1, true);
                }
            }
        }

    }

    /**
     * Derives the heading for any row. A title row gives its own text, a group row gives the group
     * heading string, and an employee row gives the upper-cased first letter of the name's pinyin,
     * so pinyin starting with "zhang" yields "Z". Any other type returns null.
     */
    public String getSectionTitle(int position) {
        String title = null;
        int type = getItemViewType(position);
        if (type == 0) {
            // 分组title
            title = (String) items.get(position);
        } else if (type == 2) {
            // 好友
            Employee employee = (Employee) items.get(position);
            // Throws if the trimmed pinyin is empty, because substring(0, 1) needs at least one
            // character.
            title = PinyinUtils.getInstance().toPinyin(employee.getName()).trim().substring(0, 1).toUpperCase();
        } else if (type == 1) {
            // 群组
            title = ResourceHelper.getString2(R.string.qun);
        }
        return title;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws for a position past the end of itemTypes.
        return itemTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout is chosen from the type stored for the row; an unknown type returns a null
        // holder.
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        if (viewType == 2) {
            itemView = inflater.inflate(R.layout.item_receiver_choose_friend, viewGroup, false);
            holder = new FriendViewHolder(itemView);
        } else if (viewType == 1) {
            itemView = inflater.inflate(R.layout.item_receiver_choose_group, viewGroup, false);
            holder = new GroupViewHolder(itemView);
        } else if (viewType == 0) {
            itemView = inflater.inflate(R.layout.item_receiver_choose_title, viewGroup, false);
            holder = new TitleViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding repeats each time a row scrolls into view, so the checkbox state is restored and
        // the listeners are replaced to capture this row's position and data.
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            final FriendViewHolder friendHolder = (FriendViewHolder) holder;
            final Employee employee = (Employee) items.get(position);
            // Restored from checkedStates because a recycled holder may still show another row's
            // check.
            friendHolder.checkBox.setChecked(checkedStates.get(position));

            // The checkbox and the whole row both route to the same toggle, so either tap has the
            // same effect.
            friendHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEmployee(friendHolder, position, employee);
                }
            });


            friendHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEmployee(friendHolder, position, employee);
                }
            });

            friendHolder.nameView.setText(employee.getName());
            String iconUrl = employee.getImage();
            ImageLoader
                    .with(context)
                    .load(iconUrl)
                    .centerCrop()
                    .placeholder(ConversationUtils.getChatHeadIcon(employee.getUid()))
                    .into(friendHolder.avatarView);
        } else if (viewType ==1) {
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            // Reset to visible on every bind.
            groupHolder.container.setVisibility(View.VISIBLE);
            final IMGroup group = (IMGroup) items.get(position);
            String gid = group.getImGroupId();
            groupHolder.headView.setGroupImage(gid);
            // A group whose name equals AppConstants.qunliaoName shows its default name instead;
            // other names are trimmed.
            groupHolder.nameView.setText(group.getGroupName().equals(AppConstants.qunliaoName)?group.getDefaultName(): group.getGroupName().trim());
            // Member count is followed by the count suffix string.
            groupHolder.memberCountView.setText(group.getMemberList().size() + ResourceHelper.getString2(R.string.ren));
            // A business or business-child group takes the business label before the type 4 check.
            // Any other group hides the label so that a recycled view does not keep an old one.
            if (ConversationUtils.isBusinessGroup(group.getImGroupId()) || ConversationUtils.isBusinessChildGroup(group.getImGroupId())) {
                groupHolder.businessIcon.setVisibility(View.VISIBLE);
                groupHolder.businessIcon.setImageResource(R.drawable.im_label_business);
            } else {
                if (group.getType() == 4) {
                    groupHolder.businessIcon.setVisibility(View.VISIBLE);
                    groupHolder.businessIcon.setImageResource(R.drawable.communicate_label_project);
                } else {
                    groupHolder.businessIcon.setVisibility(View.GONE);
                }
            }

            groupHolder.checkBox.setChecked(checkedStates.get(position));

            groupHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroup(groupHolder, position, group);
                }
            });

            groupHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroup(groupHolder, position, group);
                }
            });
        } else if (viewType == 0) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.titleView.setText((String) items.get(position));
        }
    }

    /**
     * Reads the stored flag and sets both the checkbox and the flag to the opposite value. It then
     * reports a deselect or select with the uid and name. It does nothing when no listener is set.
     */
    private void toggleEmployee(FriendViewHolder holder, int postion, Employee employee) {
        boolean checked = checkedStates.get(postion);
        if (listener != null) {
            if (checked) {
                // Set explicitly because a tap on the row layout does not go through the checkbox.
                holder.checkBox.setChecked(false);
                // 取消
                checkedStates.delete(postion);
                listener.onFriendDeselected(employee.getUid(), employee.getName());
            } else {
                holder.checkBox.setChecked(true);
                // 选中
                checkedStates.put(postion, true);
                listener.onFriendSelected(employee.getUid(), employee.getName());
            }
        }
    }

    /**
     * Same toggle as toggleEmployee, but for groups; it reports the group id together with
     * getName().
     */
    private void toggleGroup(GroupViewHolder holder, int position, IMGroup group) {
        boolean checked = checkedStates.get(position);
        if (listener != null) {
            if (checked) {
                holder.checkBox.setChecked(false);
                checkedStates.delete(position);
                listener.onGroupDeselected(group.getImGroupId(), group.getName());
            } else {
                holder.checkBox.setChecked(true);
                checkedStates.put(position, true);
                listener.onGroupSelected(group.getImGroupId(), group.getName());
            }
        }
    }

    /**
     * Receives each toggle; ids are IMGroup ids for groups and Employee uids for friends.
     */
    public interface SelectionListener {

        void onGroupSelected(String id, String name);

        void onGroupDeselected(String id, String name);

        void onFriendSelected(String id, String name);

        void onFriendDeselected(String id, String name);
    }
}
