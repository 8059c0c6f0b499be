/*
 * Binds customer dynamic entries as a timeline. Each row has connector lines above and below, the
 * customer name and time, the author's avatar and name (looked up in EmployeeManager by the
 * extension's employee code), a type icon, and a linkified description. Name, avatar, content and
 * description are registered as child clicks, so BaseQuickAdapter passes them to the item-child
 * click listener the host sets. Line and bottom-view visibility are reset at the start of each
 * bind.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.homepage.data.entity.CrmCustomer;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

import java.util.List;

/**
 * 重点客户item
 */
public class VipCustomerAdapter extends BaseQuickAdapter<CrmCustomer, BaseViewHolder> {
    public VipCustomerAdapter(List<CrmCustomer> data) {
        super(R.layout.home_body_vip_customer_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CrmCustomer item) {
        // Defaults are restored first because rows are recycled. Without this, a view last used
        // for the final row would keep bottomView visible and its lower line hidden.
        helper.getView(R.id.typeLineUp).setVisibility(View.VISIBLE);
        helper.getView(R.id.typeLineBottom).setVisibility(View.VISIBLE);
        helper.getView(R.id.bottomView).setVisibility(View.GONE);
        // indexOf compares with equals, so an item equal to an earlier one gets that earlier
        // index.
        int index = mData.indexOf(item);
        if (index == 0) {
            helper.getView(R.id.typeLineUp).setVisibility(View.INVISIBLE);
        }
        // 最后一项：隐藏下方连线，显示bottomView
        if (index == getItemCount() - 1) {
            helper.getView(R.id.typeLineBottom).setVisibility(View.INVISIBLE);
            helper.getView(R.id.bottomView).setVisibility(View.VISIBLE);
        }

        String crmCustomerName = TextUtils.isEmpty(item.getItemName()) ? "" : item.getItemName();
        setTextOrEmpty((TextView) helper.getView(R.id.tvCustomerName), crmCustomerName);
        // Registered as a child click; the host's item-child click listener receives it.
        helper.addOnClickListener(R.id.tvCustomerName);

        String tvDate = item.getDynamicTime();
        setTextOrEmpty((TextView) helper.getView(R.id.tvTime), tvDate);

        CrmCustomer.CustomerDynamicExt ext = item.getExt();
        // The avatar, author name, type icon and description all come from the extension; without
        // it they are cleared along with their click handlers.
        if (ext != null) {

            // empCode ---> 员工实体数据
            Employee employee = EmployeeManager.getInstance()
                    .findEmployee(EmployeeField.USER_CODE, ext.getEmpCode());

            // A deleted employee gets a fixed drawable instead of their own image. Both paths crop
            // to a circle and use the chat head icon for the employee's uid as the placeholder.
            if (employee != null) {
                if(employee.isDeleted()){
                    ImageLoader.with(mContext)
                            .load(Integer.valueOf(R.drawable.yilizhi))
                            .dontAnimate()
                            .circleCrop()
                            .placeholder(ConversationUtils.getChatHeadIcon(employee.getUid()))
                            .into((ImageView) helper.getView(R.id.imIcon));
                }else{
                    ImageLoader.with(mContext)
                            .load(employee.getImage())
                            .dontAnimate()
                            .circleCrop()
                            .placeholder(ConversationUtils.getChatHeadIcon(employee.getUid()))
                            .into((ImageView) helper.getView(R.id.imIcon));
                }
                // The avatar click is registered only when an employee record is found.
                helper.addOnClickListener(R.id.imIcon);

                String empName = TextUtils.isEmpty(employee.getName()) ? "" : employee.getName();
                setTextOrEmpty((TextView) helper.getView(R.id.tvUserName), empName);
            } else {
                // When no employee matches the code, the row gets a fixed head image and the
                // yilizhi string, and a log line records the empCode and the current user's IM
                // login id.
                helper.setImageResource(R.id.imIcon,R.drawable.delete_user_head);

                String empName = ResourceHelper.getString2(R.string.yilizhi);
                setTextOrEmpty((TextView) helper.getView(R.id.tvUserName), empName);
                Logs.info("HomePageCustomerItemAdapter", "HomepageFragment(HomePageCustomerItemAdapter) empCode:" + ext.getEmpCode() + ";current user id:" + UserInfo.getUserInfo().getImLoginId());
            }

            // A null type or subType becomes an empty string. setTypeIcon clears the icon for any
            // type it does not map.
            String type = TextUtils.isEmpty(ext.getType()) ? "" : ext.getType();
            String subType = TextUtils.isEmpty(ext.getSubType()) ? "" : ext.getSubType();
            setTypeIcon((ImageView) helper.getView(R.id.imType), type, subType);
            ((ClickableLinksTextView) helper.getView(R.id.tvDesc)).setLinkText(ext.getContent(), 15, true);

            // The content block and description both report clicks only when an extension exists.
            helper.addOnClickListener(R.id.llContent);
            helper.addOnClickListener(R.id.tvDesc);
        } else {
            ((ImageView) helper.getView(R.id.imIcon)).setImageDrawable(null);
            helper.getView(R.id.imIcon).setOnClickListener(null);
            setTextOrEmpty((TextView) helper.getView(R.id.tvUserName), "");
            ((ImageView) helper.getView(R.id.imType)).setImageDrawable(null);
            setTextOrEmpty((TextView) helper.getView(R.id.tvDesc), "");
            helper.getView(R.id.llContent).setOnClickListener(null);
            helper.getView(R.id.tvDesc).setOnClickListener(null);
        }
    }

    /**
     * 设置图标
     *
     * @param imageView
     * @param type
     * @param subType
     */
    private void setTypeIcon(ImageView imageView, String type, String subType) {
        // Only type codes 15, 17, 14, 16 and 7 map to an icon, and subType is not consulted. Any
        // other type clears the ImageView's drawable.
        if ("15".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.focus_task));
        } else if ("17".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.focus_train));
        } else if ("14".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.focus_visit));
        } else if ("16".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.focus_meeting));
        } else if ("7".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.focus_follow_up));
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Null and empty both become "", so a recycled row never keeps the previous row's text.
     */
    private void setTextOrEmpty(TextView tv, String value) {
        if (TextUtils.isEmpty(value)) {
            tv.setText("");
        } else {
            tv.setText(value);
        }
    }
}
