/*
 * Fills each follower row with an Employee's shortened name and head image, dimming both when the
 * employee is not selected. A code above zero loads a picture through ImageLoader, using a fixed
 * image for users that ImMessageUtil reports as deleted. Codes from -1 to -6 each show a bundled
 * image instead.
 */
package com.talnodex.schedule.follower;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.entity.Employee;
import com.talnodex.util.ConversationUtils;

import java.util.List;

public class EmployeeAdapter extends BaseQuickAdapter<Employee, BaseViewHolder> {

    public EmployeeAdapter(List<Employee> list) {
        super(R.layout.item_follower_schedule, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Employee item) {
        // 名称超过4个字，只取前3个，再加3个小点显示
        String name = item.getName() == null ? "" : item.getName();
        // Example: a five-character name becomes its first three characters plus "...", while a
        // name of four characters or fewer is shown whole.
        String showName = name;
        if (showName.length() > 4) {
            showName = showName.substring(0, 3) + "...";
        }
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        tv_name.setText(showName);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_head);
        // Alpha runs from 0 to 255, so 255 is fully opaque and 80 leaves the image faint for
        // unselected rows.
        if (item.isSelected()) {
            imageView.setAlpha(255);
            tv_name.setTextColor(0xFF333333);
        } else {
            imageView.setAlpha(80);
            tv_name.setTextColor(0xFF888888);
        }

        // getCode must be a numeric string; null or other text makes parseLong throw a
        // NumberFormatException.
        if(Long.parseLong(item.getCode())>0){

            if (ImMessageUtil.isUserDeleted(item.getCode())) {
                // The uid-based head icon is the placeholder while the image loads.
                ImageLoader.with(SOSApplication.getAppContext())
                        .load(R.drawable.yilizhi)
                        .placeholder(ConversationUtils.getChatHeadIcon(item.getUid()))
                        .centerCrop()
                        .into(imageView);
            } else {
                ImageLoader.with(SOSApplication.getAppContext())
                        .load(item.getImage())
                        .placeholder(ConversationUtils.getChatHeadIcon(item.getUid()))
                        .centerCrop()
                        .into(imageView);
            }
        }
        else {
            // Codes of zero or less always get grey text, replacing the darker colour set for
            // selected rows.
            tv_name.setTextColor(0xFF888888);
            // Codes outside -1 to -6, such as 0, leave the image view holding whatever image it
            // had before.
            if (TextUtils.equals("-1", item.getCode())) {
                imageView.setImageResource(R.drawable.employee1);
            } else if (TextUtils.equals("-2", item.getCode())) {
                imageView.setImageResource(R.drawable.employee2);
            } else if (TextUtils.equals("-3", item.getCode())) {
                imageView.setImageResource(R.drawable.employee3);
            } else if (TextUtils.equals("-4", item.getCode())) {
                imageView.setImageResource(R.drawable.employee4);
            } else if (TextUtils.equals("-5", item.getCode())) {
                imageView.setImageResource(R.drawable.employee5);
            }else if (TextUtils.equals("-6", item.getCode())) {
                imageView.setImageResource(R.drawable.employee6);
            }
        }
    }
}
