/*
 * Shows one invalid clock-in record in a list: the punch time, the attendance result text, where
 * the punch was made, an optional remark and an optional photo. bind takes the record from the
 * DataItem and picks the location text and icon by a fixed order of checks. It keeps the record so
 * that tapping the photo opens it full-screen in an image pager started from the fragment.
 */
package com.talnodex.attendance.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.attendance.data.entity.AttendanceRecord;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;

public class AttendanceItemPunchInvalidViewHolder extends ItemViewHolder
        implements View.OnClickListener {
    @BindView(R.id.tv_time_punch)
    TextView tvTimePunch;
    @BindView(R.id.tv_time_set)
    TextView tvTimeSet;
    @BindView(R.id.ll_loc)
    LinearLayout llLoc;
    @BindView(R.id.iv_loc)
    ImageView ivLoc;
    @BindView(R.id.tv_loc)
    TextView tvLoc;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_desc)
    LinearLayout lldesc;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_image)
    ImageView ivImage;

    /**
     * Taken from the fragment when the holder is created and used to load the photo.
     */
    private final Context context;
    private final Fragment fragment;
    /**
     * Record from the latest bind; onClick reads its photo.
     */
    private AttendanceRecord attendanceRecord;

    public AttendanceItemPunchInvalidViewHolder(Fragment fragment, View itemView) {
        super(itemView);

        this.context = fragment.getContext();
        this.fragment = fragment;

        ButterKnife.bind(this, itemView);

        ivImage.setOnClickListener(this);
    }

    @Override
    protected void bind(DataItem wrapper, int position) {
        // getRaw must hold an AttendanceRecord, or the cast throws.
        AttendanceRecord data = ((AttendanceRecord) wrapper.getRaw());
        attendanceRecord = data;
        tvTimePunch.setText(TimeUtils.formatTimestamp(data.getClockOn(), "HH:mm"));
        tvTimeSet.setText(AttendanceRecord.AttendanceRecordHelper.getAttendanceResult(data));
        //定位
        if (data.getLocationType() == 2 && !TextUtils.isEmpty(data.getWifiName())) {
            // First match wins. Type 2 with a Wi-Fi name shows the Wi-Fi icon. Type 1 with an
            // address or POI shows the location icon, POI name preferred. Otherwise any POI name,
            // then any address, then any Wi-Fi name is shown whatever the type. With none, the row
            // hides.
            llLoc.setVisibility(View.VISIBLE);
            ivLoc.setImageResource(R.drawable.wifi);
            tvLoc.setText(data.getWifiName());
        } else if (data.getLocationType() == 1 && (!TextUtils.isEmpty(data.getClockAreaAddress()) || !TextUtils.isEmpty(data.getPoiName()))) {
            // Example: type 1 with an empty POI name and a non-empty address shows the address.
            llLoc.setVisibility(View.VISIBLE);
            ivLoc.setImageResource(R.drawable.icon_location_ii);
            tvLoc.setText(TextUtils.isEmpty(data.getPoiName()) ? data.getClockAreaAddress() : data.getPoiName());
        } else if (!TextUtils.isEmpty(data.getPoiName())) {
            llLoc.setVisibility(View.VISIBLE);
            ivLoc.setImageResource(R.drawable.icon_location_ii);
            tvLoc.setText(data.getPoiName());
        } else if (!TextUtils.isEmpty(data.getClockAreaAddress())) {
            llLoc.setVisibility(View.VISIBLE);
            ivLoc.setImageResource(R.drawable.icon_location_ii);
            tvLoc.setText(data.getClockAreaAddress());
        } else if (!TextUtils.isEmpty(data.getWifiName())) {
            llLoc.setVisibility(View.VISIBLE);
            ivLoc.setImageResource(R.drawable.wifi);
            tvLoc.setText(data.getWifiName());
        } else {
            llLoc.setVisibility(View.GONE);
        }
        // An empty remark hides its row, so a recycled holder does not keep a previous record's
        // text.
        if (TextUtils.isEmpty(data.getClockRmk())) {
            lldesc.setVisibility(View.GONE);
        } else {
            lldesc.setVisibility(View.VISIBLE);
            tvDesc.setText(data.getClockRmk());
        }
        // Hidden when there is no photo, so onClick cannot fire for such records.
        if (TextUtils.isEmpty(data.getClockPhoto1())) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader.with(context)
                    .load(data.getClockPhoto1())
                    .placeholder(R.drawable.icon_erro_image_place_holder_small)
                    .into(ivImage);
        }
    }


    @Override
    public void onClick(View v) {
        // Opens the pager through the fragment with request code 101, showing only this record's
        // first photo at index 0.
        ImagePagerActivity.openFromFragmentArray(fragment, 101, new String[]{attendanceRecord.getClockPhoto1()}, 0);
    }
}
