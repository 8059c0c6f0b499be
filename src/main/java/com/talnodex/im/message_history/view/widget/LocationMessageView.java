/*
 * Renders a location message in the history list. refresh reads the "location" entry of the
 * message's extension data, parses it with Gson into a LocationEntity, shows its address in tv and
 * attaches a LocationClickListener that opens MapPointActivity at the parsed coordinates. Any
 * exception in that path falls back to an "unsupported message" text with the plain chat
 * background and no click listener. tv is assigned by LocationMessageView_ViewBinding, so refresh
 * relies on binding having run first.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.im.send.data.entity.LocationEntity;
import com.talnodex.log.Logs;
import com.talnodex.map.page.point.MapPointActivity;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.util.LatLng;

public class LocationMessageView extends BaseMessageView {
    /**
     * Used as the log tag when parsing or display fails.
     */
    private final static String tag = LocationMessageView.class.getSimpleName();

    @BindView(R.id.tv_location)
    TextView tv;

    public LocationMessageView(@NonNull Context context) {
        this(context, null);
    }

    public LocationMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_location;
    }

    @Override
    public void refresh() {
        super.refresh();
        // If the extension has no "location" entry, Gson's fromJson returns null for the null
        // element and the next getAddress call throws, so a missing entry ends in the catch below.
        try {
            Gson gson=new Gson();
            JsonElement jsonElement = getData().getExtention().get("location");
            LocationEntity locationEntity=gson.fromJson(jsonElement,LocationEntity.class);
            tv.setText(locationEntity.getAddress());
            LatLng latLng = new LatLng(locationEntity.getLatitude(), locationEntity.getLongitude());
            // A new listener is built on every refresh so that it carries this message's
            // coordinates rather than those of an earlier message shown in the same view.
            tv.setOnClickListener(new LocationClickListener(latLng,locationEntity.getAddress()));
            tv.setBackgroundResource(R.drawable.location_msg);
        } catch (Exception e) {
            // Clearing the listener stops a view that earlier showed a valid location from opening
            // that stale location.
            tv.setOnClickListener(null);
            showUnsupportedMessage();
            Logs.error(tag, e.getMessage());
        }

    }

    /**
     * The background is reset as well because the success path switched it to the location
     * drawable.
     */
    private void showUnsupportedMessage() {
        final String content = getResources().getString(R.string.un_support_message);
        tv.setText(content);
        tv.setBackgroundResource(R.drawable.chat_message_bg);
    }

    /**
     * Holds the coordinates and address captured at refresh time and uses the outer view's context
     * to start the map page.
     */
    class LocationClickListener implements OnClickListener {
        LatLng location;

        String address;

        public LocationClickListener(LatLng location, String address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            MapPointActivity.start(context, "", address, location.latitude, location.longitude);
        }
    }
}
