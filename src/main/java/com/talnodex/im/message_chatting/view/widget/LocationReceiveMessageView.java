/*
 * Shows a received location message: refresh reads the address and coordinates from the message's
 * location body and shows the address in a TextView. A tap opens MapPointActivity at that point
 * with the address. A long press hands the view, tagged with the message, to the callback.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.map.page.point.MapPointActivity;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.util.LatLng;

public class LocationReceiveMessageView extends AbsReceiveMessageView {

    @BindView(R.id.tv_location)
    TextView tv;

    public LocationReceiveMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public LocationReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_location;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The cast assumes this view only gets messages whose body is an EMLocationMessageBody;
        // any other body type throws ClassCastException.
        EMLocationMessageBody body = (EMLocationMessageBody) getData().getBody();
        tv.setText(body.getAddress());
        LatLng latLng = new LatLng(body.getLatitude(), body.getLongitude());
        tv.setOnClickListener(new AddressClickListener(latLng, body.getAddress()));
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The callback receives only the view, so the message is attached as the R.id.data
                // tag for it to read.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });
    }

    /**
     * Holds the point and address captured at refresh time, so each tap opens the map for the
     * message the view showed when the listener was set.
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
            MapPointActivity.start(context, "", address, position.latitude, position.longitude);
        }
    }
}
