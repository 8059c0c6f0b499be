/*
 * Sends the discard with the typed reason and reports the outcome through uiHandler messages.
 * Success ends the screen with result 103. Failure or no network shows a toast and leaves the
 * screen open for another try. The request is cancelled in onDestroy, so it is stopped along with
 * the screen.
 */
package com.talnodex.userdefined.approve;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.approve.net.ApproveRequest;

/**
 * Discards the approval given as "examineId" with the reason the user types. On success the
 * caller gets result 103 and marks the approval discarded.
 */
public class ApproveDiscardActivity extends UserTrackActivity {

    private ApproveRequest request;
    private EditText reasonText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_discard);
        reasonText = (EditText) findViewById(R.id.et_reason);
        request = new ApproveRequest(uiHandler);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the intent on every tap, and each tap sends a new request.
                // The reason is trimmed, so a reason of only spaces is sent as empty.
                request.approve(getIntent().getStringExtra("examineId"), reasonText.getText().toString().trim());
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 0:
                setResult(103);
                finish();
                break;
            case 1:
                Toast.makeText(this, ResourceHelper.getString2(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, ResourceHelper.getString2(R.string.wangluoweilianjie_qingjianchawang), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the request tied to this activity before the activity is torn down.
        request.cancel(this);
        super.onDestroy();
    }
}
