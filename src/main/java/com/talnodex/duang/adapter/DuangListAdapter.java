/*
 * Shows the duang feed: each Duang becomes one duang_list_item row whose look depends on who sent
 * it, whether it carries a business block, and its send and confirm state. bindViewHolder resolves
 * the sender through EmployeeManager and loads the avatar, attachment and business icon through
 * ImageLoader. It chooses backgrounds and which button, confirm and send-time views show, then
 * wires every clickable view to the one DuangActionListener set through setOnItemClickListener.
 * addDuang, updateDuang and removeDuang edit the item list in place and notify only the affected
 * position.
 */
package com.talnodex.duang.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib.image.aliyun.AliyunUrlUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.widget.groupview.IMGroupHeadView;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.work.common.WorkUtils;

import java.util.List;

public class DuangListAdapter extends BaseListAdapter<Duang> {

    private static final String TAG = DuangListAdapter.class.getSimpleName();
    /**
     * Kept as an Activity, not just a Context, because binding reads the window's display size and
     * formats strings from it.
     */
    private Activity activity;
    /**
     * Single receiver of all row clicks; while it is null, every click handler does nothing.
     */
    private DuangActionListener listener;

    public DuangListAdapter(Activity context, List<Duang> data) {
        super(context, data);
        activity = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.duang_list_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
        return new ItemViewHolder(view);
    }

    /**
     * Using the business type as view type means RecyclerView reuses a holder only for rows of the
     * same business type.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getBusniessType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, int busniessType) {
        final Duang duang = getItems().get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

        // A Duang without uid is logged and then treated like an unknown sender, since empl stays
        // null.
        if (duang != null && duang.getUid() == null) {
            Logs.error(TAG, "Duang数据异常:" + duang.toString());
        }

        final Employee empl = duang.getUid() == null ? null : EmployeeManager.getInstance().findEmployee(EmployeeField.UID, duang.getUid());

        // The screen width is measured on every bind, and WorkUtils.calcItemWidth turns it into
        // the width that the avatar URL requests from AliyunUrlUtils.
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int size = WorkUtils.calcItemWidth(activity, point.x, 2, 5, 5, 5);
        // System notices have no sender. The image drawable is cleared so a recycled avatar does
        // not cover the duang_system_notice background, and the name is the xitongtongzhi string.
        if (duang.isSystemNotice()) {
            itemViewHolder.tv_name.setText(ResourceHelper.getString2(R.string.xitongtongzhi));
            itemViewHolder.iv_head_portrait.setImageDrawable(null);
            itemViewHolder.iv_head_portrait.setBackgroundResource(R.drawable.duang_system_notice);
        } else {
            int placeHolderIcon = empl == null ? R.drawable.delete_user_head : ConversationUtils.getChatHeadIcon(empl.getUid());
            if (null != empl && empl.isDeleted()) {
                ImageLoader.with(activity).load(Integer.valueOf(R.drawable.yilizhi)).circleCrop().placeholder(placeHolderIcon).into(itemViewHolder.iv_head_portrait);
            } else {
                // The image path goes through ApiUrls.resolveServerUrl and then gets a width
                // parameter; with no employee, the raw uid is resolved in its place.
                String employeeUrl = ApiUrls.resolveServerUrl(null == empl ? duang.getUid() : empl.getImage());
                String url = AliyunUrlUtils.newBuilder(employeeUrl)
                        .width(size)
                        .build();

                ImageLoader.with(activity).load(url).circleCrop().placeholder(placeHolderIcon).into(itemViewHolder.iv_head_portrait);
            }
            // getIsMyCreate is a string flag. Only the exact value "1" marks the current user's
            // own duang, which is labelled with the wo string whatever the employee lookup
            // returned.
            if ("1".equals(duang.getIsMyCreate())) {
                itemViewHolder.tv_name.setText(ResourceHelper.getString2(R.string.wo));
            } else {
                if (empl == null) {
                    itemViewHolder.tv_name.setText(R.string.unknown_user);
                } else {
                    //人名 一部门
                    itemViewHolder.tv_name.setText(empl.getNameWithDept());
                }
            }
        }


        // isHideContent hides both the attachment image and the text below, even when they are
        // present.
        if (TextUtils.isEmpty(duang.getImage()) || duang.isHideContent()) {
            itemViewHolder.iv_attachment.setVisibility(View.GONE);
        } else {
            ImageLoader.with(activity).load(duang.getImage()).placeholder(R.drawable.duang_pic_blank).into(itemViewHolder.iv_attachment);
            itemViewHolder.iv_attachment.setVisibility(View.VISIBLE);
        }

        // A nonzero business type fills the business block. An IM group shows a composed group
        // head, type 5 loads the employee image for getBizIMCode, and any other type treats
        // getBizIcon as a drawable resource id. Exactly one of the two icon views is made visible,
        // because the holder may have shown the other for an earlier row.
        if (busniessType != 0) {
            if (duang.isIMGroup()) {
                itemViewHolder.iv_biz_group_avatar.setGroupHead(duang.getBizCode(), 40);
                itemViewHolder.iv_biz_group_avatar.setVisibility(View.VISIBLE);
                itemViewHolder.iv_biz_icon.setVisibility(View.GONE);
            } else {
                if (duang.getBusniessType() == 5) {
                    String imageUrl = ConversationUtils.getEmployeeImage(duang.getBizIMCode());
                    ImageLoader.with(activity).load(imageUrl)
                            .placeholder(ConversationUtils.getChatHeadIcon(duang.getBizIMCode()))
                            .into(itemViewHolder.iv_biz_icon);
                } else {
                    ImageLoader.with(activity).load(Integer.valueOf(duang.getBizIcon())).placeholder(ConversationUtils.getChatHeadIcon(duang.getBizIMCode())).into(itemViewHolder.iv_biz_icon);
                }
                itemViewHolder.iv_biz_icon.setVisibility(View.VISIBLE);
                itemViewHolder.iv_biz_group_avatar.setVisibility(View.GONE);
            }
            if (itemViewHolder.tv_biz_type != null) {
                itemViewHolder.tv_biz_type.setText(duang.getBizName());
            }
            if (itemViewHolder.tv_biz_content != null) {
                itemViewHolder.tv_biz_content.setText(duang.getBizContent());
            }
        }

        //只要业务类型存在，一定显示
        itemViewHolder.rl_biz_layout.setVisibility(busniessType != 0 ? View.VISIBLE : View.GONE);
        // The text is converted by EmojiUtils into a Spannable, and that same span is both set as
        // text and handed to setLinkText.
        if (TextUtils.isEmpty(duang.getContent()) || duang.isHideContent()) {
            itemViewHolder.tv_content.setVisibility(View.GONE);
        } else {
            itemViewHolder.tv_content.setVisibility(View.VISIBLE);

            Spannable span = EmojiUtils.getSmiledText(getContext(), duang.getContent());
            itemViewHolder.tv_content.setText(span);
            itemViewHolder.tv_content.setLinkText(span, 7, true);
        }
        // getCreateon is a numeric string that parseLongSafe converts before
        // CommonUtils.formatTime renders it.
        itemViewHolder.tv_time.setText(CommonUtils.formatTime(FormatUtils.parseLongSafe(duang.getCreateon())));

        // Three row states follow for own duangs and two for others'. Each branch sets the
        // backgrounds and the visibility of ll_buttons, tv_confirm and tv_settime, because
        // recycled holders keep whatever the previous row left. An own duang with getSendType "1"
        // and getSendState "-1" shows only tv_settime with getSendTime. One with
        // getIsReveExistCreate "1" and getIsMyNoEnt "1" is highlighted with the confirm button.
        // Any other own duang shows the reply and confirm counters.
        if ("1".equals(duang.getIsMyCreate())) {
            //自己的
            if ("1".equals(duang.getSendType()) && "-1".equals(duang.getSendState())) {
                //定时发送 还没发送
                itemViewHolder.itemView.setBackgroundResource(R.color.white);
                setBizLayoutBackground(itemViewHolder, R.drawable.duang_type2_background);
                itemViewHolder.rl_top.setBackgroundResource(R.drawable.list_item_selector);
                itemViewHolder.ll_buttons.setVisibility(View.GONE);
                itemViewHolder.tv_confirm.setVisibility(View.GONE);
                itemViewHolder.tv_settime.setVisibility(View.VISIBLE);
                itemViewHolder.tv_settime.setText(duang.getSendTime());
            } else {
                itemViewHolder.tv_settime.setVisibility(View.GONE);
                if ("1".equals(duang.getIsReveExistCreate()) && "1".equals(duang.getIsMyNoEnt())) {
                    itemViewHolder.itemView.setBackgroundResource(R.color.duang_confirm_bg_normal);
                    setBizLayoutBackground(itemViewHolder, R.drawable.duang_type2_light_yellow);
                    itemViewHolder.rl_top.setBackgroundResource(R.drawable.duang_list_item_selector);
                    itemViewHolder.ll_buttons.setVisibility(View.GONE);
                    itemViewHolder.tv_confirm.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.itemView.setBackgroundResource(R.color.white);
                    setBizLayoutBackground(itemViewHolder, R.drawable.duang_type2_background);
                    itemViewHolder.rl_top.setBackgroundResource(R.drawable.list_item_selector);
                    itemViewHolder.ll_buttons.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_confirm.setVisibility(View.GONE);
                    if (duang.getDuangReply() != null && "1".equals(duang.getDuangReply().getHasReply())) {
                        itemViewHolder.tv_replay_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bida_message_normal_dian, 0, 0, 0);
                    } else {
                        itemViewHolder.tv_replay_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bida_message_normal, 0, 0, 0);
                    }
                    itemViewHolder.tv_confirm_num.setVisibility(View.VISIBLE);

                    // The count string is parsed only to choose the text; the original string is
                    // what fills tiaohuifu. For example, "3" yields tiaohuifu with "3", while "0"
                    // yields zanwuhuifu.
                    int replyNum = FormatUtils.parseIntSafe(duang.getReveiveCount());
                    itemViewHolder.tv_replay_num.setText(replyNum > 0 ? activity.getString(R.string.tiaohuifu, duang.getReveiveCount()) : ResourceHelper.getString2(R.string.zanwuhuifu));

                    // A positive unconfirmed count shows the number with the plain checkbox; zero
                    // or less switches to duang_all_confirm and its checked drawable.
                    int unNumConfirm = duang.getUnConfirmCount();
                    if (unNumConfirm > 0) {
                        itemViewHolder.tv_confirm_num.setText(getContext().getString(R.string.duang_num_unconfirm, unNumConfirm));
                        itemViewHolder.tv_confirm_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_normal, 0, 0, 0);
                    } else {
                        itemViewHolder.tv_confirm_num.setText(R.string.duang_all_confirm);
                        itemViewHolder.tv_confirm_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.duang_all_confirm_checkbox, 0, 0, 0);
                    }
                }
            }

        } else {
            // 本列表设置发送时间都隐藏
            itemViewHolder.tv_settime.setVisibility(View.GONE);
            //别人的
            if ("1".equals(duang.getIsMyNoEnt())) {
                // When getIsMyNoEnt is "1", the row is highlighted and tv_confirm replaces the
                // button bar.
                itemViewHolder.itemView.setBackgroundResource(R.color.duang_confirm_bg_normal);
                setBizLayoutBackground(itemViewHolder, R.drawable.duang_type2_light_yellow);
                itemViewHolder.rl_top.setBackgroundResource(R.drawable.duang_list_item_selector);
                itemViewHolder.ll_buttons.setVisibility(View.GONE);
                itemViewHolder.tv_confirm.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.itemView.setBackgroundResource(R.color.white);
                setBizLayoutBackground(itemViewHolder, R.drawable.duang_type2_background);
                itemViewHolder.rl_top.setBackgroundResource(R.drawable.list_item_selector);
                itemViewHolder.ll_buttons.setVisibility(View.VISIBLE);
                itemViewHolder.tv_confirm.setVisibility(View.GONE);
                // tv_confirm_num is shown only on own duangs, so it must be hidden here in case
                // the holder showed it for an own duang.
                itemViewHolder.tv_confirm_num.setVisibility(View.GONE);
                if (duang.getDuangReply() != null && "1".equals(duang.getDuangReply().getHasReply())) {
                    itemViewHolder.tv_replay_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bida_message_normal_dian, 0, 0, 0);
                } else {
                    itemViewHolder.tv_replay_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bida_message_normal, 0, 0, 0);
                }

                int replyNum = FormatUtils.parseIntSafe(duang.getReveiveCount());
                itemViewHolder.tv_replay_num.setText(replyNum > 0 ? activity.getString(R.string.tiaohuifu, duang.getReveiveCount()) : ResourceHelper.getString2(R.string.zanwuhuifu));
            }
        }

        // The biz listener is attached only when a business block exists. Holders of business type
        // 0 never get one, and since view type equals business type, such a holder is never reused
        // for a row that has a block.
        if (busniessType != 0 && itemViewHolder.rl_biz_layout != null) {
            itemViewHolder.rl_biz_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBizClick(duang);
                    }
                }
            });
        }
        // Listeners are replaced on every bind so they capture the Duang now shown; a listener
        // left from the holder's previous row would report the wrong item.
        itemViewHolder.rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(duang);
                }
            }
        });
        itemViewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(duang);
                }
            }
        });
        itemViewHolder.rl_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(duang);
                }
                return true; // 消费本次点击事件，否则同时会触发setOnClickListener
            }
        });
        itemViewHolder.iv_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAttachmentClick(duang);
                }
            }
        });
        // onConfirmClick receives the position captured when this row was bound, not a value read
        // at click time.
        itemViewHolder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick(duang, position);
                }
            }
        });
        itemViewHolder.tv_replay_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(duang);
                }
            }
        });
        itemViewHolder.tv_confirm_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmNumClick(duang);
                }
            }
        });

        itemViewHolder.tv_settime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(duang);
                }
            }
        });

        itemViewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(duang);
                }
            }
        });
    }

    /**
     * Sets the business block's background. The state branches pass duang_type2_light_yellow for
     * highlighted rows and duang_type2_background otherwise.
     */
    private void setBizLayoutBackground(ItemViewHolder itemViewHolder, int resId) {
        if (itemViewHolder.rl_biz_layout != null) {
            itemViewHolder.rl_biz_layout.setBackgroundResource(resId);
        }
    }

    /**
     * New duangs go to the top, and one already in the list by equals is not added twice. Only
     * position 0 is notified, so existing rows shift down.
     */
    public void addDuang(Duang duang) {
        List<Duang> items = getItems();
        if (!items.contains(duang)) {
            items.add(0, duang);
            notifyItemInserted(0);
        }
    }

    /**
     * Finds the first item with the same duang code, swaps in the new object and rebinds only that
     * row. A code not in the list leaves everything unchanged.
     */
    public void updateDuang(Duang duang) {
        List<Duang> items = getItems();
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).getDuangCode().equals(duang.getDuangCode())) {
                    items.set(i, duang);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Matches by duang code rather than by identity, so a separate object with the same code
     * removes the listed item; only the first match is removed.
     */
    public void removeDuang(Duang duang) {
        List<Duang> items = getItems();
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).getDuangCode().equals(duang.getDuangCode())) {
                    removeItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Removes the item from the backing list and notifies just that position, letting RecyclerView
     * shift the rows after it.
     */
    @Override
    public void removeItem(int position) {
        getItems().remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Replaces any earlier listener; one listener serves all rows.
     */
    public void setOnItemClickListener(DuangActionListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick comes from the top area, content text, reply count and send time, and
     * onItemLongClick from the top area. onConfirmClick comes from the confirm button,
     * onConfirmNumClick from the confirm count, onAttachmentClick from the image and onBizClick
     * from the business block.
     */
    public interface DuangActionListener {
        void onAttachmentClick(Duang duang);

        void onItemClick(Duang duang);

        void onItemLongClick(Duang duang);

        void onBizClick(Duang duang);

        void onConfirmClick(Duang duang, int position);

        void onConfirmNumClick(Duang duang);
    }

    /**
     * The fields are package-private so the ViewBinding class can assign them. ButterKnife.bind in
     * the constructor fills all of them from the row's view ids.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_top)
        RelativeLayout rl_top;
        @BindView(R.id.iv_head_portrait)
        ImageView iv_head_portrait;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_content)
        ClickableLinksTextView tv_content;
        @BindView(R.id.iv_attachment)
        ImageView iv_attachment;
        @BindView(R.id.rl_biz_layout)
        RelativeLayout rl_biz_layout;
        @BindView(R.id.tv_biz_type)
        TextView tv_biz_type;
        @BindView(R.id.tv_biz_content)
        TextView tv_biz_content;
        @BindView(R.id.iv_biz_icon)
        ImageView iv_biz_icon;
        @BindView(R.id.iv_biz_group_avatar)
        IMGroupHeadView iv_biz_group_avatar;
        @BindView(R.id.ll_buttons)
        LinearLayout ll_buttons;
        @BindView(R.id.tv_replay_num)
        TextView tv_replay_num;
        @BindView(R.id.tv_confirm_num)
        TextView tv_confirm_num;
        @BindView(R.id.tv_confirm)
        TextView tv_confirm;
        @BindView(R.id.tv_settime)
        TextView tv_settime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
