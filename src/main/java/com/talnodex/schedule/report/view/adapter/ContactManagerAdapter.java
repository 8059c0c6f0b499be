/*
 * Shows contact entries in a RecyclerView, each row with a name, a department and a head image,
 * plus three tap targets that dial the contact, open a chat or open the contact info page. Each
 * row stores the position it was last bound to, and the click listeners read it at tap time and
 * pass it to dialContact, startChat or openContactInfo. Those three methods follow one pattern.
 * They take the entry at that position, look up the matching Employee by user code, and then act
 * on it, or show a toast with the entry's name when no employee is found.
 */
package com.talnodex.schedule.report.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.report.entity.ContactManagerEntity;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactManagerAdapter extends RecyclerView.Adapter<ContactManagerAdapter.ViewHolder> {
    /**
     * The adapter's own list of entries; the constructor copies the caller's list into it, so
     * later changes to that list are not seen here.
     */
    private ArrayList<ContactManagerEntity> items = new ArrayList<>();
    private Context context;

    public ContactManagerAdapter(Context context, List<ContactManagerEntity> items) {
        this.context = context;
        this.items.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_contact_manager, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ContactManagerEntity contactManagerEntity = items.get(position);
        holder.ivItemName.setText(contactManagerEntity.getName());
        holder.ivItemDepart.setText(contactManagerEntity.getDeptName());
        HeadImageLoader.loadUserHead(contactManagerEntity.getCode(),holder.ivItemHeadurl);
        // The position is rewritten on every bind and the listeners are replaced each time, so a
        // recycled holder acts on the entry it was most recently bound to.
        holder.setBoundPosition(position);
        holder.ivItemDarl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialContact(holder.getBoundPosition());
            }
        });

        holder.ivItemDuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat(holder.getBoundPosition());
            }
        });

        holder.llExecutor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactInfo(holder.getBoundPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_item_headurl)
        ImageView ivItemHeadurl;
        @BindView(R.id.iv_item_name)
        TextView ivItemName;
        @BindView(R.id.iv_item_status)
        TextView ivItemStatus;
        @BindView(R.id.iv_item_depart)
        TextView ivItemDepart;
        @BindView(R.id.iv_item_darl)
        ImageView ivItemDarl;
        @BindView(R.id.iv_item_duang)
        ImageView ivItemDuang;
        @BindView(R.id.ll_executor)
        RelativeLayout llExecutor;
        /**
         * Last adapter position bound to this holder; onBindViewHolder writes it and the click
         * listeners read it.
         */
        int position;

        public int getBoundPosition() {
            return position;
        }

        public void setBoundPosition(int position) {
            this.position = position;
        }

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    void dialContact(int position) {
        ContactManagerEntity contactManagerEntity = items.get(position);
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, contactManagerEntity.getCode());
        // Dialing needs both a found employee and a non-empty phone number. ACTION_DIAL only opens
        // the dialer with the number filled in; for example, tel 12345 becomes the URI tel:12345.
        if (employee != null && !TextUtils.isEmpty(employee.getTel())) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + employee.getTel()));
            // NEW_TASK lets startActivity work when the stored context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, ResourceHelper.getString2(R.string.wufachazhaodao) + contactManagerEntity.getName());
        }
    }

    void openContactInfo(int position) {
        ContactManagerEntity contactManagerEntity = items.get(position);
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, contactManagerEntity.getCode());
        if (employee != null) {
            Intent intent = new Intent(context, ContactInfoActivity.class);
            // The info page receives the employee's uid, not the entry code, under the extra key
            // im_contact_id.
            intent.putExtra("im_contact_id", employee.getUid());
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, ResourceHelper.getString2(R.string.wufachazhaodao) + contactManagerEntity.getName());
        }
    }

    void startChat(int position) {
        ContactManagerEntity contactManagerEntity = items.get(position);
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, contactManagerEntity.getCode());
        if (employee != null) {
            // The chat is opened with the code taken from the employee lookup, not from the entry.
            ChatNavigator.startChat(context,employee.getCode());
        } else {
            ToastUtils.showToast(context, ResourceHelper.getString2(R.string.wufachazhaodao) + contactManagerEntity.getName());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
