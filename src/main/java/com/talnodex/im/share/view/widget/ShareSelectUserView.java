/*
 * Shows the receivers a share will go to. Exactly one receiver gets a one-column grid and a row
 * layout with avatar, name and a description line; any other count gets a five-column grid of
 * avatars only, spaced by SpaceItemDecoration. setReceiveInfos replaces the list, swaps the layout
 * manager and decoration to match the new size, then refreshes the adapter. Each row looks up its
 * data by chat id: groups in the application's group map, and people through EmployeeManager by
 * login id.
 */
package com.talnodex.im.share.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.groupview.IMGroupHeadView;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectUserView extends FrameLayout {
    private RecyclerView recyclerView;
    private ReceiverAdapter adapter;
    private SpaceItemDecoration itemDecoration;
    /**
     * Kept from the constructor for inflation and for the ImageLoader calls inside the inner
     * adapter.
     */
    private Context context;

    private List<ReceiverConversationInfo> receivers = new ArrayList<>();

    public ShareSelectUserView(Context context) {
        this(context, null);
    }

    public ShareSelectUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareSelectUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        View.inflate(context, R.layout.view_share_receiver_container, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new ReceiverAdapter(receivers);
        // No layout manager is set here, so the list lays out nothing until setReceiveInfos
        // supplies one.
        recyclerView.setAdapter(adapter);
    }

    public void setReceiveInfos(List<ReceiverConversationInfo> list) {
        receivers.clear();
        if (ObjectUtils.isNotEmpty(list)) {
            receivers.addAll(list);
        }

        GridLayoutManager manager;
        // The old decoration is removed before a new one is added, so repeated calls do not stack
        // spacing on each item.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        // Layout follows the new size: one receiver gets one span with zero spacing, while zero,
        // two or more get five spans with 7.5 dp spacing.
        if (receivers.size() == 1) {
            manager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(manager);
            itemDecoration = new SpaceItemDecoration(CommonUtils.dp2px(getContext(), 0));
        } else {
            manager = new GridLayoutManager(getContext(), 5);
            recyclerView.setLayoutManager(manager);
            itemDecoration = new SpaceItemDecoration(CommonUtils.dp2px(getContext(), 7.5f));
        }
        recyclerView.addItemDecoration(itemDecoration);

        // A full refresh is needed because every item's view type depends on the total count, not
        // just on its own data.
        adapter.notifyDataSetChanged();
    }

    class ReceiverAdapter extends ClickableAdapter<RecyclerView.ViewHolder> {

        private List<ReceiverConversationInfo> receivers;

        public ReceiverAdapter(List<ReceiverConversationInfo> receivers) {
            this.receivers = receivers;
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends on the whole list, e.g. a one-item list gives type 1, while a
            // three-item list gives type 2 at every position.
            return getItemCount() == 1 ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Type 1 inflates the row layout with name and description; every other type inflates
            // the avatar-only grid cell.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.item_share_select_single_receive, parent, false);
                holder = new SingleViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent
                        .getContext()).inflate(R.layout.item_share_select_mult_receive, parent, false);
                holder = new GroupViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ReceiverConversationInfo rs = receivers.get(position);

            // The branch follows the holder class, which onCreateViewHolder chose from the view
            // type.
            if (holder instanceof SingleViewHolder) {
                SingleViewHolder rh = (SingleViewHolder) holder;
                if (rs.isGroup()) {
                    rh.avatar.setVisibility(GONE);
                    rh.groupAvatar.setVisibility(VISIBLE);
                    // If the chat id is not in the group map, the group avatar is shown but the
                    // name and description keep whatever they held.
                    IMGroup group = SOSApplication.getInstance().getGroupMap().get(rs.getChatId());
                    if (group != null) {
                        rh.groupAvatar.setGroupImage(rs.getChatId());
                        rh.name.setText(group.getName());
                        // The member count is placed before a fixed suffix, e.g. a group of 12
                        // members shows "12人".
                        String counts = String.format("%d人", group.getMemberCount());
                        rh.desc.setText(counts);
                        rh.desc.setVisibility(VISIBLE);
                    }
                } else {
                    rh.avatar.setVisibility(VISIBLE);
                    rh.groupAvatar.setVisibility(GONE);
                    // The chat id is used as a login id for the lookup; a miss leaves the avatar,
                    // name and description unchanged.
                    Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, rs.getChatId());
                    if (employee != null) {
                        // The placeholder is picked from the employee's uid and shows until the
                        // image loads.
                        ImageLoader.with(context).load(employee.getImage()).circleCrop().placeholder(ConversationUtils.getChatHeadIcon(employee.getUid())).into(rh.avatar);
                        rh.name.setText(employee.getName());
                        // A null department hides the description line; a set department shows it.
                        if (employee.getDeptName() != null) {
                            rh.desc.setText(employee.getDeptName());
                            rh.desc.setVisibility(VISIBLE);
                        } else {
                            rh.desc.setVisibility(GONE);
                        }
                    }
                }
            } else {
                GroupViewHolder rh = (GroupViewHolder) holder;
                // The grid cell draws only an avatar; group name and member count are not used
                // here.
                if (rs.isGroup()) {
                    rh.groupAvatar.setVisibility(VISIBLE);
                    rh.avatar.setVisibility(GONE);
                    IMGroup group = SOSApplication.getInstance().getGroupMap().get(rs.getChatId());
                    if (group != null) {
                        rh.groupAvatar.setGroupImage(rs.getChatId());
                    }
                } else {
                    rh.groupAvatar.setVisibility(GONE);
                    rh.avatar.setVisibility(VISIBLE);
                    Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, rs.getChatId());
                    if (employee != null) {
                        ImageLoader.with(context).load(employee.getImage()).circleCrop().placeholder(ConversationUtils.getChatHeadIcon(employee.getUid())).into(rh.avatar);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
            return receivers != null ? receivers.size() : 0;
        }

        public class SingleViewHolder extends RecyclerView.ViewHolder {

            public ImageView avatar;
            public IMGroupHeadView groupAvatar;
            public TextView name;
            public TextView desc;

            public SingleViewHolder(View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.avatar);
                groupAvatar = (IMGroupHeadView) itemView.findViewById(R.id.group_avatar);
                name = (TextView) itemView.findViewById(R.id.name);
                desc = (TextView) itemView.findViewById(R.id.desc);
            }
        }

        public class GroupViewHolder extends RecyclerView.ViewHolder {

            public IMGroupHeadView groupAvatar;
            public ImageView avatar;

            public GroupViewHolder(View itemView) {
                super(itemView);
                groupAvatar = (IMGroupHeadView) itemView.findViewById(R.id.group_avatar);
                avatar = (ImageView) itemView.findViewById(R.id.avatar);
            }
        }
    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets the spacing on its left and bottom; its top and right offsets stay
            // zero.
            outRect.left = space;
            outRect.bottom = space;

            // first column of the five-column grid gets no left spacing
            int pos = parent.getChildLayoutPosition(view);
            // Positions 0, 5, 10 and so on lose the left gap, while position 7, for example, keeps
            // it. In the one-column layout the spacing is zero, so this test changes nothing
            // there.
            if (pos % 5 == 0) {
                outRect.left = 0;
            }
        }
    }
}
