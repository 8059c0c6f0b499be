/*
 * Shows one row per year of received birthday wishes: the year, a formatted count, and up to ten
 * sender avatars with names. The ten avatar slots are fixed views whose ids are built from a slot
 * number and looked up by resource name. For each slot the sender's employee code is resolved
 * through EmployeeManager, and slots that have no sender or no local employee are hidden.
 */
package com.talnodex.birthday.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.birthday.model.BirthdayWish2;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class BirthdayGroupAdapter extends BaseQuickAdapter<BirthdayWish2,BaseViewHolder>{
    public BirthdayGroupAdapter(List<BirthdayWish2> data) {
        super(R.layout.item_one_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BirthdayWish2 item) {
        setTextOrEmpty((TextView) helper.getView(R.id.tv_year),item.getYear());
        // The wish count is formatted into a string resource that holds a placeholder.
        setTextOrEmpty((TextView) helper.getView(R.id.tv_count),String.format(ResourceHelper.getString(R.string.shoudao_geshengrizhufu),item.getCount()));
        List<String> avatars = item.getEmpCodes();
        Resources res = mContext.getResources();
        // The layout holds ten avatar slots, looked up by name
        if (CollectionUtils.isEmpty(avatars)){
            // With no sender codes, all ten slots are hidden.
            for (int i = 1;i <= 10;i++){
                int id = res.getIdentifier("ll_group_" + i, "id", mContext.getPackageName());
                helper.getView(id).setVisibility(View.GONE);
            }
        }else if (avatars.size() < 10){
            // Fewer than ten codes fill slots 1..n in order; with 3 codes, slots 1 to 3 are filled
            // here and slots 4 to 10 are hidden by the next loop.
            for (int i = 1;i <= avatars.size() ;i++){
                int idll = res.getIdentifier("ll_group_" + i, "id", mContext.getPackageName());
                int idAvatar = res.getIdentifier("iv_avatar_" + i, "id", mContext.getPackageName());
                int idName = res.getIdentifier("iv_name_" + i, "id", mContext.getPackageName());

                helper.getView(idll).setVisibility(View.VISIBLE);
                Employee e = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE,avatars.get(i - 1));
                // An employee missing from the local contacts hides only its own slot, and the
                // loop goes on to the next code, so a gap can appear between visible slots.
                if (e == null) {
                    helper.getView(idll).setVisibility(View.GONE);
                    continue;
                }
                ImageLoader.with(mContext)
                        .load(e.getImage())
                        .circleCrop()
                        .placeholder(ConversationUtils.getChatHeadIcon(e.getUid()))
                        .into((ImageView) helper.getView(idAvatar));
                setTextOrEmpty((TextView) helper.getView(idName),e.getName());
            }
            // The slots left over after the last code are hidden, because recycled rows may still
            // show them from an earlier item.
            for (int i = avatars.size() + 1;i <= 10;i++){
                int id = res.getIdentifier("ll_group_" + i, "id", mContext.getPackageName());
                helper.getView(id).setVisibility(View.GONE);
            }
        }else {
            // With ten or more codes only the first ten are shown; for 14 codes, codes 11 to 14
            // are ignored.
            for (int i = 1;i <= 10 ;i++){
                int idll = res.getIdentifier("ll_group_" + i, "id", mContext.getPackageName());
                int idAvatar = res.getIdentifier("iv_avatar_" + i, "id", mContext.getPackageName());
                int idName = res.getIdentifier("iv_name_" + i, "id", mContext.getPackageName());

                helper.getView(idll).setVisibility(View.VISIBLE);
                Employee e = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE,avatars.get(i - 1));
                if (e == null) {
                    helper.getView(idll).setVisibility(View.GONE);
                    continue;
                }
                ImageLoader.with(mContext)
                        .load(e.getImage())
                        .circleCrop()
                        .placeholder(ConversationUtils.getChatHeadIcon(e.getUid()))
                        .into((ImageView) helper.getView(idAvatar));
                setTextOrEmpty((TextView) helper.getView(idName),e.getName());
            }
        }
    }

    /**
     * Null or empty text is written as "", so a recycled row never keeps text from an earlier
     * item.
     */
    private void setTextOrEmpty(TextView tv,String content){
        if (TextUtils.isEmpty(content)){
            tv.setText("");
        }else {
            tv.setText(content);
        }
    }
}
