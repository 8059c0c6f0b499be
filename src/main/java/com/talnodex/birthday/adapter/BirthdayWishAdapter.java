/*
 * Binds one birthday wish per row: the sender's avatar, name and department, plus either an invite
 * button or the written text and optional image. A wish is treated as unwritten when both its
 * content and its image URL are empty, and the button label and the dividers depend on that and on
 * whether the row is last. Taps on the avatar, button and image are registered as child clicks and
 * handled by the list fragment.
 */
package com.talnodex.birthday.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.birthday.entity.BirthdayWish;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.List;

public class BirthdayWishAdapter extends BaseQuickAdapter<BirthdayWish,BaseViewHolder>{
    public BirthdayWishAdapter(List data) {
        super(R.layout.item_birthday_wish, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BirthdayWish item) {
        Employee e = EmployeeManager.getInstance()
                .findEmployee(EmployeeField.USER_CODE,item.getEmployeeCode());
        // A row whose employee code has no local employee is cleared and left without clicks.
        if (e != null){
            ImageLoader.with(mContext)
                    .load(e.getImage())
                    .circleCrop()
                    .placeholder(ConversationUtils.getChatHeadIcon(e.getUid()))
                    .into((ImageView) helper.getView(R.id.avatar));
            setTextOrEmpty((TextView) helper.getView(R.id.name),item.getName());
            setTextOrEmpty((TextView) helper.getView(R.id.dep),item.getDeptName());
            String content = item.getContent();
            String imageUrl = item.getImageUrl();
            // The divider is made visible on every bind because recycled rows may have hidden it.
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imageUrl)){
                // The button label depends on whether the wish belongs to the signed-in user,
                // compared by employee code from UserInfo.
                String button =  TextUtils.equals(UserInfo.getUserInfo().getEmpCode(),item.getEmployeeCode())
                        ? ResourceHelper.getString(R.string.zhufume)
                        : ResourceHelper.getString(R.string.zhufuta);
                setTextOrEmpty((TextView) helper.getView(R.id.tv_button),button);
                helper.getView(R.id.tv_content).setVisibility(View.GONE);
                helper.getView(R.id.iv_content).setVisibility(View.GONE);
                helper.getView(R.id.long_divider).setVisibility(View.GONE);
                // The row's position is found with indexOf on the data list; an unwritten wish in
                // the last row also hides its short divider.
                if (getData().indexOf(item) == getData().size() - 1){
                    helper.getView(R.id.divider).setVisibility(View.GONE);
                }
            }else {
                // A written wish shows the long divider, an edit label on the button, and its
                // text.
                helper.getView(R.id.long_divider).setVisibility(View.VISIBLE);
                setTextOrEmpty((TextView) helper.getView(R.id.tv_button), ResourceHelper.getString(R.string.bianjizhufu));
                helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
                setTextOrEmpty((TextView) helper.getView(R.id.tv_content),content);
                if (!TextUtils.isEmpty(imageUrl)){
                    helper.getView(R.id.iv_content).setVisibility(View.VISIBLE);
                    ImageLoader.with(mContext)
                            .load(imageUrl)
                            .placeholder(R.drawable.default_image)
                            .into((ImageView) helper.getView(R.id.iv_content));
                }else {
                    helper.getView(R.id.iv_content).setVisibility(View.GONE);
                }
            }
            // The last row never shows the long divider, whether or not the wish is written.
            if (getData().indexOf(item) == getData().size() - 1){
                helper.getView(R.id.long_divider).setVisibility(View.GONE);
            }
            // These ids reach the adapter's OnItemChildClickListener, which the fragment uses to
            // open the contact card, the editor or the photo viewer.
            helper.addOnClickListener(R.id.avatar);
            helper.addOnClickListener(R.id.tv_button);
            helper.addOnClickListener(R.id.iv_content);
        } else {
            ((ImageView) helper.getView(R.id.avatar)).setImageDrawable(null);
            setTextOrEmpty((TextView) helper.getView(R.id.name), null);
            setTextOrEmpty((TextView) helper.getView(R.id.dep), null);
            setTextOrEmpty((TextView) helper.getView(R.id.tv_button), null);
            setTextOrEmpty((TextView) helper.getView(R.id.tv_content), null);
            helper.getView(R.id.tv_content).setVisibility(View.GONE);
            helper.getView(R.id.iv_content).setVisibility(View.GONE);
            // The click listeners are removed as well, so taps on a cleared row do nothing.
            helper.getView(R.id.avatar).setOnClickListener(null);
            helper.getView(R.id.tv_button).setOnClickListener(null);
            helper.getView(R.id.iv_content).setOnClickListener(null);
        }
    }

    /**
     * Null or empty text becomes "", which clears any text left from an earlier item.
     */
    private void setTextOrEmpty(TextView tv,String content){
        if (TextUtils.isEmpty(content)){
            tv.setText("");
        }else {
            tv.setText(content);
        }
    }
}
