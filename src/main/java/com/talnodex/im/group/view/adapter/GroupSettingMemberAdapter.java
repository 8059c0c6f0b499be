/*
 * Fills each member cell of the group-settings grid. Two reserved user ids become the add and
 * remove buttons, with no label. Every other entry shows a name, a round avatar and an owner tag.
 * The name and avatar come from the local employee record when one exists for the uid, and from
 * the member entry otherwise.
 */
package com.talnodex.im.group.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.entity.MemberInfo;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.List;

public class GroupSettingMemberAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {
    /**
     * Every cell uses the same item_group_setting_member layout.
     */
    public GroupSettingMemberAdapter(List list) {
        super(R.layout.item_group_setting_member, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberInfo item) {
        // placeholder entries for the add and remove member buttons
        if (TextUtils.equals(item.getUserId(), "code_add_member")) {
            holder.setText(R.id.desc, "");
            holder.setImageResource(R.id.image, R.drawable.btn_add_group);
        } else if (TextUtils.equals(item.getUserId(), "code_remove_member")) {
            holder.setText(R.id.desc, "");
            holder.setImageResource(R.id.image, R.drawable.btn_reduce_group);
        } else {
            String imHeadImg;
            String uid = item.getUserId();
            // The local employee lookup by uid takes precedence; the MemberInfo's own url and name
            // are used only when it returns null.
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, uid);
            String uname;
            if (employee != null) {
                imHeadImg = employee.getImage();
                uname = employee.getName();
            } else {
                imHeadImg = item.getUrl();
                uname = item.getName();
            }
            // Visibility is set in both branches because holders are reused: a cell that last
            // showed the owner must hide the tag again for a non-owner.
            if (item.isOwner()) {
                holder.setVisible(R.id.tag_group_owner, true);
            } else {
                holder.setVisible(R.id.tag_group_owner, false);
            }
            holder.setText(R.id.desc, uname);
            // The uid-based chat head icon is the placeholder shown in the circular avatar view
            // until the image at imHeadImg loads.
            ImageLoader.with(holder.getConvertView().getContext()).load(imHeadImg).placeholder(ConversationUtils.getChatHeadIcon(uid)).circleCrop().dontAnimate().into((ImageView) holder.getView(R.id.image));
        }
    }
}
