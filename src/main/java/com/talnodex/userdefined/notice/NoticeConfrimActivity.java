/*
 * Lists the receivers of one sent notice, taken from the Notice passed in the intent, and makes no
 * request of its own. It reuses the notice list layout and title; each row shows the receiver's
 * name and a read or unread label.
 */
package com.talnodex.userdefined.notice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.notice.payload.Notice;

/**
 * The receivers of a sent notice (extra "noticeLogic"), each with whether it has read the notice.
 * A msgStatus of "20" is unread, as in Notice.isRead.
 */
public class NoticeConfrimActivity extends UserTrackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        TextView back = (TextView) findViewById(R.id.top_left_text);
        back.setText(ResourceHelper.getString2(R.string.fanhui));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.gonggao));
        // The notice arrives as a Serializable under "noticeLogic"; a missing extra gives null.
        Notice notice = (Notice) getIntent().getSerializableExtra("noticeLogic");
        ArrayAdapter<Notice.ReceiverInfo> adapter = new ArrayAdapter<Notice.ReceiverInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // "20".equals also accepts null, so a null msgStatus, or any value other than
                // "20", shows the read label.
                Notice.ReceiverInfo receiver = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(receiver.employeeName);
                ((TextView) view.findViewById(android.R.id.text2)).setText(ResourceHelper.getString2(
                        "20".equals(receiver.msgStatus) ? R.string.weidu : R.string.yidu));
                return view;
            }
        };
        // A missing notice or one without receivers leaves the list empty instead of failing.
        if (notice != null && notice.receiverInfo != null) {
            adapter.addAll(notice.receiverInfo);
        }
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
    }
}
