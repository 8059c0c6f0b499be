/*
 * Long-press menu for one chat message, built on ActionPopupMenu. show picks the side from the
 * message direction and builds entries from the direction and MessageTypeResolver type checks. It
 * then attaches the message to each entry, drops entries the user lacks rights for, and hands the
 * list to the base show. showPopup is overridden to place the row above the anchor instead of
 * below it, and the item, divider and arrow hooks give it drawable backgrounds. Entries are told
 * apart by identify: 0 task, 1 schedule, 2 recall, 3 quote, 4 copy, 5 forward.
 */
package com.talnodex.im.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ProductUtils;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageMenuPopup extends ActionPopupMenu {

    public MessageMenuPopup(@NonNull Context context, OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }


    /**
     * setAlignRight must run before super.show, because the row and arrow layout params are built
     * inside it. Sent messages align right and received ones align left.
     */
    public void show(View anchorViewOrToken, EMMessage message) {

        setAlignRight(message.direct() == EMMessage.Direct.SEND);
        List<MessageMenuItem> menuItems = buildMenuItems(message);
        // Each entry carries the message, so a click listener can reach it through the entry
        // stored in the tapped view's tag.
        for (MessageMenuItem item : menuItems) {
            item.setMessage(message);
        }
        removeUnavailableItems(menuItems);
        super.show(anchorViewOrToken, menuItems);
    }


    /**
     * Every sent message ends with recall, even when no type matched. For example, a sent type "0"
     * message gives task, schedule, copy, forward, recall (identify 0, 1, 4, 5, 2). Quote is
     * offered only for received type "0" messages. Received messages of any other type get an
     * empty list.
     */
    private List<MessageMenuItem> buildMenuItems(EMMessage message) {
        List<MessageMenuItem> menuItems = new ArrayList<>();

        if (message.direct() == EMMessage.Direct.SEND) {
            if (MessageTypeResolver.getInstance().matchesMessageType(message, "2")) {
                addTaskItem(menuItems);
                addForwardItem(menuItems);
            } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "4")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "3")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "1")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "5")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "10")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "8")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "9")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "7")
                    ) {
                addForwardItem(menuItems);
            } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "0")) {
                addTaskItem(menuItems);
                addScheduleItem(menuItems);
                addCopyItem(menuItems);
                addForwardItem(menuItems);
            }
            addRecallItem(menuItems);
        } else {
            if (MessageTypeResolver.getInstance().matchesMessageType(message, "2")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "4")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "3")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "1")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "5")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "10")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "8")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "9")
                    || MessageTypeResolver.getInstance().matchesMessageType(message, "7")
                    ) {
                addForwardItem(menuItems);
            } else if (MessageTypeResolver.getInstance().matchesMessageType(message, "0")) {
                addScheduleItem(menuItems);
                addCopyItem(menuItems);
                addForwardItem(menuItems);
                addQuoteItem(menuItems);
            }

        }

        return menuItems;
    }

    /**
     * Task entries (identify 0) need F_BIDA CREATE. Schedule entries (identify 1) need F_SCHEDULE
     * CREATE and are also dropped whenever isWqProduct is true. Each entry has a single identify,
     * so at most one remove runs per step; a second remove on the same step would throw
     * IllegalStateException.
     */
    private void removeUnavailableItems(List<MessageMenuItem> menuItems) {
        for (Iterator<MessageMenuItem> iterator = menuItems.iterator(); iterator.hasNext(); ) {
            MessageMenuItem item = iterator.next();
            if (item.getIdentify() == 0 && !AuthorityManager.getInstance().isActionAllowed("F_BIDA", "CREATE")) {
                iterator.remove();
            }

            if (item.getIdentify() == 1 && (!AuthorityManager.getInstance().isActionAllowed("F_SCHEDULE", "CREATE") || ProductUtils.isWqProduct())) {
                iterator.remove();
            }
        }

    }

    /**
     * Places the popup's top at the anchor's window y minus the measured menu height, at the
     * anchor's left x, so the row sits just above the anchor. For example, anchor y 120 with
     * height 150 gives -30, which is raised to the status bar height. If the status bar lookup
     * failed, that lower bound is 0.
     */
    @Override
    protected void showPopup(PopupWindow popupWindow, View container, View anchorViewOrToken) {
        int[] mLocation = new int[2];
        anchorViewOrToken.getLocationInWindow(mLocation);
        int anchorViewX = mLocation[0];
        int anchorViewY = mLocation[1];

        // The container has not been laid out yet, so it is measured here to learn its height.
        container.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int menuHeight = container.getMeasuredHeight();
        int topY = anchorViewY - menuHeight;

        if (topY < getStatusBarHeight()) {
            topY = getStatusBarHeight();
        }

        popupWindow.showAtLocation(anchorViewOrToken, Gravity.NO_GRAVITY, anchorViewX, topY);
    }

    @Override
    @NonNull
    protected View createItemView(int position, MenuEntity item, int count) {
        // The cast requires the root of item_message_menu to be a TextView.
        TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_message_menu, null);
        itemView.setText(item.getDesc());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A single item uses btn_whole. With 3 items the backgrounds are btn_left, btn_mid,
        // btn_right in order.
        if (count == 1) {
            itemView.setBackgroundResource(R.drawable.btn_whole);
        } else {
            if (position == 0) {
                itemView.setBackgroundResource(R.drawable.btn_left);
            } else if (position == count - 1) {
                itemView.setBackgroundResource(R.drawable.btn_right);
            } else {
                itemView.setBackgroundResource(R.drawable.btn_mid);
            }
        }
        return itemView;
    }

    @NonNull
    @Override
    protected View createDivider() {
        // Keeps the base divider's 0.5dp width and full height.
        View view = super.createDivider();
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @NonNull
    @Override
    protected View createArrow() {
        // No minimum size is set here, so the arrow's size comes from the btn_tip drawable.
        ImageView arrow = new ImageView(getContext());
        arrow.setBackgroundResource(R.drawable.btn_tip);
        return arrow;
    }

    private void addTaskItem(List<MessageMenuItem> menuItems) {
        MessageMenuItem menuItem = new MessageMenuItem();
        menuItem.setDesc(ResourceHelper.getString(R.string.bidatixing));
        menuItem.setIdentify(0);
        menuItems.add(menuItem);
    }

    private void addScheduleItem(List<MessageMenuItem> menuItems) {
        MessageMenuItem menuItem = new MessageMenuItem();
        menuItem.setDesc(ResourceHelper.getString(R.string.tianjiadaoricheng));
        menuItem.setIdentify(1);
        menuItems.add(menuItem);
    }

    private void addCopyItem(List<MessageMenuItem> menuItems) {
        MessageMenuItem menuItem = new MessageMenuItem();
        menuItem.setDesc(ResourceHelper.getString(R.string.fuzhi));
        menuItem.setIdentify(4);
        menuItems.add(menuItem);
    }

    private void addForwardItem(List<MessageMenuItem> menuItems) {
        MessageMenuItem menuItem = new MessageMenuItem();
        menuItem.setDesc(ResourceHelper.getString(R.string.zhuanfa));
        menuItem.setIdentify(5);
        menuItems.add(menuItem);
    }

    private void addQuoteItem(List<MessageMenuItem> menuItems) {
        MessageMenuItem menuItem = new MessageMenuItem();
        menuItem.setDesc(ResourceHelper.getString(R.string.yinyong));
        menuItem.setIdentify(3);
        menuItems.add(menuItem);
    }

    private void addRecallItem(List<MessageMenuItem> menuItems) {
        MessageMenuItem menuItem = new MessageMenuItem();
        menuItem.setDesc(ResourceHelper.getString(R.string.chehui));
        menuItem.setIdentify(2);
        menuItems.add(menuItem);
    }

    /**
     * Menu entry that also carries the message it acts on.
     */
    public static class MessageMenuItem extends MenuEntity {
        private EMMessage message;

        public EMMessage getMessage() {
            return message;
        }

        public void setMessage(EMMessage message) {
            this.message = message;
        }

        /**
         * Equality uses identify only, so two entries with the same identify are equal whatever
         * their desc or message.
         */
        @Override
        public boolean equals(Object obj) {

            if (this == obj) {
                return true;
            }

            if (obj instanceof MessageMenuItem) {
                MessageMenuItem other = (MessageMenuItem) obj;
                return other.getIdentify() == getIdentify();
            }

            return super.equals(obj);
        }
    }
}
