/*
 * Shows one row per CrmCustomer activity item in a RecyclerView list. The base adapter's
 * createViewHolder and bindViewHolder hand off to createItemViewHolder and bindItem, and every
 * position uses one layout. bindItem first resets recycled state, then sets the timeline
 * connectors from the row's position and fills the customer name and time. The avatar, user name,
 * type icon and description come from the item's ext. Taps on the description or content area open
 * the follow-up detail for type 7 and the schedule detail otherwise. An avatar tap opens contact
 * info only when the permission check passes.
 */
package com.talnodex.customer.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.adapter.BaseRecyclerAdapter;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.vip.VipItemBinder;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.homepage.data.entity.CrmCustomer;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

public class VIPListAdapter extends BaseRecyclerAdapter implements VipItemBinder<CrmCustomer> {
    private final String codeKey = "code";

    public VIPListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return createItemViewHolder(parent, view, viewType);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        // Items must be CrmCustomer and holders must come from createItemViewHolder, or these
        // casts throw.
        bindItem((ViewHolder) holder, (CrmCustomer) item, position);
    }

    protected ViewHolder createItemViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.home_body_vip_customer_item;
    }

    protected void bindItem(ViewHolder holder, CrmCustomer item, int position) {
        // Both connectors are turned back on and the footer is hidden first because a recycled
        // holder may still carry the first-row or last-row state.
        holder.typeLineUp.setVisibility(View.VISIBLE);
        holder.typeLineBottom.setVisibility(View.VISIBLE);
        holder.bottomView.setVisibility(View.GONE);
        // For example, with three items, row 0 hides its upper line, row 2 hides its lower line
        // and shows the footer, and row 1 shows both lines. A single item gets both edge cases.
        if (position == 0) {
            holder.typeLineUp.setVisibility(View.INVISIBLE);
        }
        if (position == getItemCount() - 1) {
            holder.typeLineBottom.setVisibility(View.INVISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        holder.tvCustomerName.setText(TextUtils.isEmpty(item.getCusName()) ? "" : item.getCusName());
        final CrmCustomer finalItem = item;
        holder.tvCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's context must be an Activity for this cast to succeed when the name
                // is tapped.
                CustomerDetailActivity.startForResult((Activity)context, finalItem.getCusCode());
            }
        });
        holder.tvTime.setText(item.getDynamicTime());
        // Clear the avatar, user name and avatar tap left by a recycled row before they are filled again.
        holder.imIcon.setImageDrawable(null);
        holder.imIcon.setOnClickListener(null);
        holder.tvUserName.setText("");
        // Without ext, the row gets only the customer name and time set above; the rest is cleared.
        CrmCustomer.CustomerDynamicExt ext = item.getExt();
        if (ext != null) {
            // The employee is looked up by the ext's emp code as a user code. When none is found,
            // the avatar and user name stay as reset above, and only a log line is written.
            final Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, ext.getEmpCode());
            if (employee != null) {
                ImageLoader.with(context)
                        .load(employee.getImage())
                        .circleCrop()
                        .centerCrop()
                        .placeholder(ConversationUtils.getChatHeadIcon(employee.getUid()))
                        .into(holder.imIcon);
                holder.imIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String empCode = ext.getEmpCode();
                        // The contact page opens only if the owner-scoped F_CONTACT ACCESS check
                        // passes for this emp code; otherwise a toast is shown.
                        if (AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", empCode)) {
                            ContactInfoActivity.start((Activity)context, empCode);
                        } else{
                            ToastUtils.showToast(context, ResourceHelper.getString2(R.string.wuquanchakan));
                        }
                    }
                });
                holder.tvUserName.setText(TextUtils.isEmpty(employee.getName()) ? "" : employee.getName());
            } else {
                Logs.info("VIPListAdapter", "HomeFragment(VIPListAdapter) empCode:" + ext.getEmpCode() + ";current user id:" + UserInfo.getUserInfo().getImLoginId());
            }
            // Null or empty type values become an empty string, which matches none of the codes in
            // setTypeIcon.
            String type = TextUtils.isEmpty(ext.getType()) ? "" : ext.getType();
            String subType = TextUtils.isEmpty(ext.getSubType()) ? "" : ext.getSubType();
            setTypeIcon(holder.imType, type, subType);

            String desc = TextUtils.isEmpty(ext.getContent()) ? "" : ext.getContent();
            holder.tvDesc.setLinkText(desc, 15, true);

            // Type "7" opens the follow-up detail, any other type the schedule detail
            holder.tvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("7".equals(ext.getType())) {
                        CustomerFollowDetailActivity.start(context, ext.getTitle(), ext.getSubTitle(), ext.getContent(), DateUtils2.formatDateTime(ext.getTime()));
                    } else {
                        ScheduleNavigator.startDetail(context, ext.getExeScheduleId(), 1, null);
                    }
                }
            });

            // The whole content area routes taps the same way as the description.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("7".equals(ext.getType())) {
                        CustomerFollowDetailActivity.start(context, ext.getTitle(), ext.getSubTitle(), ext.getContent(), DateUtils2.formatDateTime(ext.getTime()));
                    } else {
                        ScheduleNavigator.startDetail(context, ext.getExeScheduleId(), 1, null);
                    }
                }
            });
        } else {
            holder.imType.setImageDrawable(null);
            holder.tvDesc.setLinkText("", 15, true);
            holder.tvDesc.setOnClickListener(null);
            holder.llContent.setOnClickListener(null);
        }
    }

    /**
     * Sets a drawable for each of the type strings 15, 17, 14, 16 and 7. Any other type leaves the
     * view's current drawable as it is.
     */
    private void setTypeIcon(ImageView img, String type, String subType){
        if ("15".equals(type)){
            img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_task));
        } else if ("17".equals(type)){
            img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_train));
        } else if ("14".equals(type)){
            img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_visit));
        } else if ("16".equals(type)){
            img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_meeting));
        } else if ("7".equals(type)){
            img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_follow_up));
        }
    }

    /**
     * The fields are package-private so the ViewHolder binding class can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imIcon)
        ImageView imIcon;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.imType)
        ImageView imType;
        @BindView(R.id.tvCustomerName)
        TextView tvCustomerName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvContact)
        TextView tvContact;
        @BindView(R.id.tvDesc)
        ClickableLinksTextView tvDesc;
        @BindView(R.id.typeLineUp)
        View typeLineUp;
        @BindView(R.id.typeLineBottom)
        View typeLineBottom;
        @BindView(R.id.bottomView)
        View bottomView;
        @BindView(R.id.llContent)
        LinearLayout llContent;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills every view field before bindItem first runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
