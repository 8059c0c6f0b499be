/*
 * Builds a horizontal popup menu of SearchDialogModel entries on top of ActionPopupMenu, supplying
 * the item views, white dividers, an arrow image and the placement. Each item shows getDesc text,
 * and its background is picked from its position so the row reads as one segmented button. The
 * popup is placed with its bottom at the anchor's top, clamped below the status bar.
 */
package com.talnodex.im.message_chatting.view.widget;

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

import com.talnodex.im.model.SearchDialogModel;
import com.talnodex.im.view.dialog.ActionPopupMenu;
import com.talnodex.mgm.jdy.R;

public class MessageMenuPopup extends ActionPopupMenu<SearchDialogModel> {
    public MessageMenuPopup(@NonNull Context context, OnItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
        setAlignRight(false);
    }

    @Override
    protected View createItemView(int position, SearchDialogModel item, int size) {
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_message_menu, null);
        tv.setText(item.getDesc());
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A single item gets the fully rounded background; otherwise the ends get left and right
        // pieces and everything between gets the middle piece. For example, size 3 gives positions
        // 0, 1 and 2 the left, mid and right backgrounds.
        if(size == 1){
            tv.setBackgroundResource(R.drawable.btn_whole);
        }else if(position == 0){
            tv.setBackgroundResource(R.drawable.btn_left);
        }else if(position == size - 1){
            tv.setBackgroundResource(R.drawable.btn_right);
        }else{
            tv.setBackgroundResource(R.drawable.btn_mid);
        }
        return tv;
    }

    @Override
    protected View createDivider() {
        View view = super.createDivider();
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    protected View createArrow() {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.btn_tip);
        return imageView;
    }

    @Override
    protected void showPopup(PopupWindow popupWindow, View contentView, View anchor) {
        // Coordinates are window-relative, matching showAtLocation with NO_GRAVITY, which treats x
        // and y as the top-left corner.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Moving up by the measured height puts the popup directly above the anchor. With the
        // anchor at y=300 and a content height of 120, the popup starts at y=180.
        y -= contentView.getMeasuredHeight();
        // Near the top edge the value can drop under the status bar or go negative. For example,
        // 50 - 120 = -70 is raised to the status bar height.
        if(y < getStatusBarHeight()){
            y = getStatusBarHeight();
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

}
