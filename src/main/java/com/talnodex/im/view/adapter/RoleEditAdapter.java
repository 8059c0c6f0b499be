/*
 * Shows ContactRoleInfo names as text cells whose style depends on editMode. In edit mode a role
 * marked isEdit is drawn in red and any other role in gray; outside edit mode every role is red.
 * Each cell carries its role as the view tag, so OnRoleClickListener receives the view and can
 * read the role from getTag.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class RoleEditAdapter extends BaseAdapter {

    private Context context;
    private List<ContactRoleInfo> roles;
    private OnRoleClickListener listener;
    private boolean editMode;
    public RoleEditAdapter(Context context, List<ContactRoleInfo> roles, boolean editMode) {
        this.context = context;
        this.roles = roles;
        this.editMode = editMode;
    }

    public void setListener(OnRoleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return roles != null ? roles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list returns a new empty ContactRoleInfo instead of throwing.
        return roles != null ? roles.get(position) : new ContactRoleInfo();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused without a holder, so the text view is looked up again on
        // every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_role, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        ContactRoleInfo role = roles.get(position);
        text.setText(role.getName());
        // Every branch sets both the background and the text color, because a recycled cell may
        // still carry the other style.
        if (editMode) {
            if (role.isEdit()) {
                text.setBackgroundResource(R.drawable.role_edit_bg_red);
                text.setTextColor(Color.parseColor("#e15151"));
            } else {
                text.setBackgroundResource(R.drawable.role_edit_bg_gray);
                text.setTextColor(Color.parseColor("#666666"));
            }
        } else {
            text.setBackgroundResource(R.drawable.role_edit_bg_red);
            text.setTextColor(Color.parseColor("#e15151"));
        }
        // The tag is replaced on each bind so that a recycled cell reports its current role when
        // clicked.
        convertView.setTag(role);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return convertView;
    }

    public interface OnRoleClickListener {
        void onClick(View view);
    }
}
