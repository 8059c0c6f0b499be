/*
 * Shows a sent location message: refresh puts the address from the location body into a TextView,
 * opens MapPointActivity at the message's coordinates on tap, and reports long presses to the
 * callback. A progress bar and a status view reflect the send status. Tapping the status view asks
 * the callback to resend the message, which it finds in the view's R.id.data tag.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.map.page.point.MapPointActivity;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.util.LatLng;

public class LocationSendMessageView extends AbsSendMessageView {
    @BindView(R.id.tv_location)
    TextView tv;
    @BindView(R.id.pb_sending)
    ProgressBar pb;
    @BindView(R.id.msg_status)
    View statusView;

    public LocationSendMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public LocationSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_location;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Requires a location body; a message with any other body type makes this cast throw
        // ClassCastException.
        EMLocationMessageBody body = (EMLocationMessageBody) getData().getBody();
        tv.setText(body.getAddress());
        LatLng latLng = new LatLng(body.getLatitude(), body.getLongitude());
        tv.setOnClickListener(new AddressClickListener(latLng, body.getAddress()));
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The callback only receives the view, so the message travels with it as the
                // R.id.data tag.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same tagging as the long press lets the resend handler read which message to
                // send again.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onResendClick(v);
                }
            }
        });
        // SUCCESS and FAIL set both indicators. Every other status shows the progress bar and
        // hides statusView.
        switch (getData().status()) {
            case SUCCESS:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;
            case FAIL:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
            default:
                pb.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
        }
    }

    /**
     * A new listener on each refresh keeps the coordinates and address of the message shown at
     * that moment.
     */
    class AddressClickListener implements View.OnClickListener {
        LatLng position;
        String address;

        public AddressClickListener(LatLng position, String address) {
            this.position = position;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            // Uses the enclosing view's context field, not the clicked view's own context.
            MapPointActivity.start(context, "", address, position.latitude, position.longitude);
        }
    }
}
