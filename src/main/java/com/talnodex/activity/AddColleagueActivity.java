/*
 * Shows the colleagues invited while this screen is open, and offers a button that opens
 * AddColleagueActionActivity, passing the "deptCode" extra along when one is set. Each OK result
 * carrying data adds the returned name and phone to an in-memory list that backs the ListView
 * adapter, and the adapter is then refreshed. The list starts empty each time the activity is
 * created and is not saved from here.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：手动邀请同事
 */
public class AddColleagueActivity extends UserTrackActivity implements View.OnClickListener {

    private ListView listView;

    /**
     * Shared with the adapter by reference; addContact appends to it and then notifies the
     * adapter, and the new row appears only after that call.
     */
    private ArrayList<InviteContact> contacts;

    private ColleagueAdapter adapter;

    private String deptCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_colleague);
        deptCode = getIntent().getStringExtra("deptCode");
        initViews();
    }

    private void initViews() {
        findViewById(R.id.top_left_text).setOnClickListener(this); // 顶部导航返回
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.top_activity_name);
        title.setText(ResourceHelper.getString2(R.string.shoudongtianjiatongshi));
        findViewById(R.id.add_colleague).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.already_add_list);
        contacts = new ArrayList<>();
        adapter = new ColleagueAdapter(this, contacts, R.layout.already_add_colleague_item);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.add_colleague) {
            // 跳转到信息提交界面
            Intent intent = new Intent(AddColleagueActivity.this, AddColleagueActionActivity.class);
            if(!TextUtils.isEmpty(deptCode)) {
                intent.putExtra("deptCode", deptCode);
            }
            // Request code 1 is never checked on return; any OK result that carries data is
            // treated as a new invite.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed invite returns no RESULT_OK, so the list stays unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The extras are the "name" and "tel" strings that saveAndFinish puts in; a
                // missing extra is stored as null.
                addContact(data.getStringExtra("name"),data.getStringExtra("tel"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addContact(String name, String tel) {
        InviteContact c = new InviteContact();
        c.setContactName(name);
        c.setPhoneNumber(tel);
        // Every row added here is marked "ed", because only invites the server accepted reach this
        // point.
        c.setInviteState("ed");
        contacts.add(c);
        adapter.notifyDataSetChanged();
    }

    private class ColleagueAdapter extends BaseListAdapter<InviteContact> {

        public ColleagueAdapter(Context context, List<InviteContact> mData, int layoutId) {
            super(context, mData, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, InviteContact item) {
            viewHolder.setText2(R.id.name, item.getContactName());
            viewHolder.setText2(R.id.tel, item.getPhoneNumber());
            // The divider is hidden on the last row only. For example, with 3 items, positions 0
            // and 1 show the line and position 2 hides it.
            viewHolder.setVisible(R.id.line, viewHolder.getPosition() != getItems().size() - 1);
        }
    }

}
