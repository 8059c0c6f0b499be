/*
 * Binds a list of EmpReportItem rows to a ListView and splits them into sections by each row's
 * catalog letter. setItems replaces the list and triggers a redraw. getView fills recycled rows
 * through a ContactHolder and asks isNewSection whether to show the catalog header or the top
 * divider. Each row also looks up its employee by UID in EmployeeManager, so a deleted employee is
 * shown with the yilizhi string and drawable instead of its own name and avatar. Rows are shown in
 * list order, so sections only form where the caller has already sorted the list by catalog.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.model.EmpReportItem;
import com.talnodex.util.ConversationUtils;

import java.util.List;

public class ContactMemberAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setItems is called; getCount reports 0 in that state, so the list shows empty.
     */
    private List<EmpReportItem> items;

    public ContactMemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactHolder contactHolder = null;
        // Views are inflated only for new rows. The telephone icon and the not-active label are
        // hidden once, at creation, and are never shown again, so recycled rows keep them hidden.
        if (view == null) {
            contactHolder = new ContactHolder();
            view = inflater.inflate(R.layout.contact_member_with_letter_item, viewGroup, false);
            contactHolder.name = (TextView) view.findViewById(R.id.contact_name);
            contactHolder.department = (TextView) view.findViewById(R.id.contact_department);
            contactHolder.catalog = (TextView) view.findViewById(R.id.catalog);
            contactHolder.divider = view.findViewById(R.id.top_divider);
            contactHolder.avatar = (ImageView) view.findViewById(R.id.contact_head_img);
            view.findViewById(R.id.contact_telephone_img).setVisibility(View.GONE);
            view.findViewById(R.id.tv_not_active).setVisibility(View.GONE);
            view.setTag(contactHolder);
        } else {
            contactHolder = (ContactHolder) view.getTag();
        }

        // The list only asks for positions below getCount, so items is non-null here.
        EmpReportItem item = items.get(i);

        // A null result, when no employee has this UID, is treated like an active employee, so the
        // row falls back to the item's own name and image.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, item.getUid());
        if (employee != null && employee.isDeleted()) {
            contactHolder.name.setText(ResourceHelper.getString2(R.string.yilizhi));
        } else {
            // The display name wins whenever it is non-null, even if it is an empty string; only a
            // null value falls back to getName.
            if (item.getDisplayName() != null) {
                contactHolder.name.setText(item.getDisplayName());
            } else {
                contactHolder.name.setText(item.getName());
            }
        }

        contactHolder.department.setText(item.getDepartment());
        // The catalog text is set for every row, but the section check below decides whether it is
        // visible.
        contactHolder.catalog.setText(item.getCatalog());

        // 若此位置的上一个联系人的拼音字头和当前拼音字头不同
        if(isNewSection(i)){
            // 显示拼音字头栏
            contactHolder.catalog.setVisibility(View.VISIBLE);
            // 并设置字头文本
            contactHolder.catalog.setText(item.getCatalog());
            // 隐藏顶部分隔线
            contactHolder.divider.setVisibility(View.GONE);
        }else{
            // 隐藏拼音字头栏
            contactHolder.catalog.setVisibility(View.GONE);
            // 显示顶部分隔线
            contactHolder.divider.setVisibility(View.VISIBLE);
        }
        // Uses the same deleted test as the name, so the name and the avatar always agree for a
        // given row.
        if (employee != null && employee.isDeleted()) {
            contactHolder.avatar.setImageResource(R.drawable.yilizhi);
        } else {
            // The image path is resolved to a server URL. The placeholder is chosen from the UID,
            // so the same person gets the same fallback icon in every row.
            ImageLoader.with(context).load(ApiUrls.resolveServerUrl(item.getImage()))
                    .centerCrop().placeholder(ConversationUtils.getChatHeadIcon(item.getUid())).into(contactHolder.avatar);
        }
        return view;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws so the new rows and
     * sections appear.
     */
    public void setItems(List<EmpReportItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Position 0 always starts a section. Any later row starts one only when both it and the row
     * before it have non-empty catalogs and those catalogs differ. For catalogs A, A, B, "" the
     * results are true, false, true, false. An empty catalog joins the previous section, shown
     * under a divider, and a negative position returns false.
     */
    private boolean isNewSection(int position){
        if (position >= 0) {
            if (position == 0) {
                return true;
            } else {
                EmpReportItem now = (EmpReportItem) getItem(position);
                EmpReportItem old = (EmpReportItem) getItem(position - 1);
                if (now != null && old != null) {
                    String nowCatalog = now.getCatalog();
                    String oldCatalog = old.getCatalog();
                    if(!TextUtils.isEmpty(nowCatalog) && !TextUtils.isEmpty(oldCatalog)){
                        return !nowCatalog.equals(oldCatalog);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Caches the row's child views in the view tag so getView avoids repeated findViewById calls.
     */
    static class ContactHolder {
        ImageView avatar;
        TextView name;
        TextView department;
        TextView catalog;
        View divider;
    }
}
