/*
 * Builds the header above the contact list. It has four fixed entries (group chat, customer
 * contacts, phone contacts and inviting colleagues), then an organization block with an enterprise
 * entry and a department entry, each showing an employee count. Every entry's click lands in
 * onClick, which dispatches by view id to the ContactHeaderListener. While demo mode is on, the
 * invite entry shows a tip dialog instead. The fixed entries are bound once at inflation, while
 * refresh rereads the user, authority and department data and can be called again to update the
 * organization block.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.security.DemoModeManager;
import com.talnodex.widget.dialog.MessageDialog;

public class ContactHeaderView extends FrameLayout implements View.OnClickListener{

    public interface ContactHeaderListener {
        void onGroupChatClick();
        void onCustomerContactClick();
        void onPhoneContactClick();
        void onInviteClick();
        void onEnterpriseClick();
        void onOrganizationClick();
    }
    /**
     * Created on the first demo-mode invite tap and reused afterwards.
     */
    private MessageDialog dialog;
    private ContactHeaderView.ContactHeaderListener headerListener;

    public ContactHeaderView(Context context) {
        this(context, null);
    }

    public ContactHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setHeaderListener(ContactHeaderView.ContactHeaderListener listener) {
        this.headerListener = listener;
    }

    public ContactHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private View departmentContainer;

    private View headerContainer;

    private Context context;

    private void initContext(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.view_contact_header, this);

        headerContainer = findViewById(R.id.header_container);
        // Each fixed entry is a child of the header container with its own icon and title.
        // bindItem also makes the entry send its clicks to onClick.
        bindItem(headerContainer, R.id.group_chat, ResourceHelper.getString2(R.string.wodequnliao), R.drawable.contact_head_group);
        bindItem(headerContainer, R.id.customer_contact, ResourceHelper.getString2(R.string.kehulianxiren), R.drawable.communicate_customer_portrait);
        bindItem(headerContainer, R.id.phone_contact, ResourceHelper.getString2(R.string.shoujitongxunlu),R.drawable.communicate_addressbook_portrait);
        bindItem(headerContainer, R.id.invite_colleagues, ResourceHelper.getString2(R.string.yaoqingtongshi),R.drawable.communicate_invitation_portrait);

        //获取组织架构布局
        departmentContainer = findViewById(R.id.department_container);
        refresh();
    }

    /**
     * 用作刷新数据
     */
    public void refresh() {
        // The organization block is hidden when the user's F_CONTACT scope is only themselves
        // (hasScopeOutsideSelf answers true then) and shown for a wider scope.
        boolean canViewOther = AuthorityManager.getInstance().hasScopeOutsideSelf("F_CONTACT");
        // The visibility of the whole block is decided before its contents are bound, and the
        // entries are filled either way.
        departmentContainer.setVisibility(canViewOther ? View.GONE : View.VISIBLE);

        //绑定组织架构布局数据
        String entName= UserInfo.getUserInfo().getEntName();
        String orgName= UserInfo.getUserInfo().getOrgName();
        String orgCode=  UserInfo.getUserInfo().getOrgCode();
        String entCode = UserInfo.getUserInfo().getEntCode();

        // A new repository is created on each refresh. Both counts are taken even when the
        // department entry ends up hidden.
        final DepartmentCache departmentCache = DepartmentProviderFactory.createDepartmentRepository();
        int entCount = departmentCache.countEmployees(entCode);
        int orgCount = departmentCache.countEmployees(orgCode);

        bindDepartmentItem(departmentContainer,R.id.enterprise_container,entName, ResourceHelper.getString2(R.string.zuzhijiegou),entCount,
                R.drawable.communicate_organization_portrait);

        // The separator line is hidden together with the department entry. The else branch makes
        // both visible again, so repeated refresh calls can switch between the two states.
        if(shouldHideOrganization()){
            //隐藏我的部门和横线
            departmentContainer.findViewById(R.id.organization_container).setVisibility(View.GONE);
            departmentContainer.findViewById(R.id.enterprise_organization_line).setVisibility(View.GONE);
        }else{
            departmentContainer.findViewById(R.id.organization_container).setVisibility(View.VISIBLE);
            departmentContainer.findViewById(R.id.enterprise_organization_line).setVisibility(View.VISIBLE);
            bindDepartmentItem(departmentContainer,R.id.organization_container,orgName, ResourceHelper.getString2(R.string.wodebumen),orgCount,
                    R.drawable.contact_organization_top);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.invite_colleagues){
            // Demo mode is checked on every invite tap, and the listener is not called while it is
            // on.
            if (new DemoModeManager().isDemoMode()) {
                showTipDialog();
            } else {
                if(headerListener!=null){
                    headerListener.onInviteClick();
                }
            }
        } else if (id == R.id.group_chat) {
            if(headerListener!=null){
                headerListener.onGroupChatClick();
            }
        } else if (id == R.id.customer_contact) {
            if(headerListener!=null){
                headerListener.onCustomerContactClick();
            }
        } else if (id == R.id.phone_contact) {
            if(headerListener!=null){
                headerListener.onPhoneContactClick();
            }
        } else if (id == R.id.enterprise_container) {
            if(headerListener!=null){
                headerListener.onEnterpriseClick();
            }
        } else if (id == R.id.organization_container) {
            if(headerListener!=null){
                headerListener.onOrganizationClick();
            }
        }
    }

    private void bindItem(View parent,int viewId,String title,int iconId){
        View containerView = parent.findViewById(viewId);

        ImageView iconView = (ImageView) containerView.findViewById(R.id.iv_icon);
        iconView.setImageResource(iconId);
        TextView titleView = (TextView) containerView.findViewById(R.id.tv_title);

        titleView.setText(title);

        containerView.setOnClickListener(this);
    }

    /**
     * 绑定组织架构条目
     */
    private void bindDepartmentItem(View parent,int viewId,String title,String subTitle,int count,int iconId){
        View containerView = parent.findViewById(viewId);
        ImageView iconView = (ImageView) containerView.findViewById(R.id.avatar);
        iconView.setImageResource(iconId);
        TextView titleView = (TextView) containerView.findViewById(R.id.name);
        titleView.setText(title);

        TextView contentView = (TextView) containerView.findViewById(R.id.desc);
        // With a count of 25, the description reads the subtitle, then " | ", then 25, then the
        // count suffix string.
        contentView.setText(subTitle + " | " + count + ResourceHelper.getString2(R.string.ren));

        containerView.setOnClickListener(this);
    }

    /**
     * 是否需要隐藏掉我的部门
     */
    private boolean shouldHideOrganization() {
        // The entry is hidden when the user cannot see the whole company's contacts.
        boolean owner = !EmployeeManager.getInstance().isWholeCompanyContact();
        if(owner){
            return owner;
        }
        // Otherwise it is hidden when the user's org code equals the enterprise code, because both
        // entries would then count the same code.
        return TextUtils.equals(UserInfo.getUserInfo().getOrgCode(), UserInfo.getUserInfo().getEntCode());
    }

    public void showTipDialog() {
        if(dialog == null) {
            dialog = new MessageDialog(context, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.zanbuzhichixiugaicitiyanshuju));
        }
        // A dialog that is already on screen is dismissed and shown again rather than stacked.
        if (dialog.isShowing()) { dialog.dismiss(); }
        dialog.show();
    }
}
