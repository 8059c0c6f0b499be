/*
 * Fills one punch row of an attendance list from an AttendanceRecord: the punch time, the
 * scheduled on- or off-duty time with its icon, a location line, status tags, a remark and a photo
 * thumbnail. The constructor binds the view fields and registers the holder as the photo's click
 * listener. bind, called for each position, stores the record so that a later click opens that
 * record's photo in ImagePagerActivity. The location, remark and photo parts get their visibility
 * set on every bind, so a recycled holder does not keep the previous row's state.
 */
package com.talnodex.attendance.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.data.entity.AttendanceRecord;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;

public class AttendanceItemPunchViewHolder extends ItemViewHolder implements View.OnClickListener {
    private Context mContext;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_time_punch)
    TextView tvTimePunch;
    @BindView(R.id.tv_time_set)
    TextView tvTimeSet;
    @BindView(R.id.tv_loc)
    TextView tvLoc;
    @BindView(R.id.fl_status)
    ViewGroup flStatus;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.ll_loc)
    LinearLayout llLoc;
    @BindView(R.id.iv_loc)
    ImageView ivLoc;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    private AttendanceRecord attendanceRecord;
    private Fragment fragment;

    public AttendanceItemPunchViewHolder(Fragment f, View itemView) {
        super(itemView);
        this.mContext = f.getContext();
        this.fragment = f;
        ButterKnife.bind(this, itemView);
        // Only the photo is clickable, and onClick relies on bind having run first to set
        // attendanceRecord.
        ivImage.setOnClickListener(this);
    }

    @Override
    protected void bind(DataItem item, int pos) {
        AttendanceRecord attendance = (AttendanceRecord) item.getRaw();
        this.attendanceRecord = attendance;

        // The punch line is a prefix string, a space, then either the clock-on timestamp as HH:mm
        // or a fallback string when the record counts as missing or its clock-on value is 0.
        StringBuilder sb = new StringBuilder();
        sb.append(ResourceHelper.getString2(R.string.dakashijian));
        sb.append(" ");
        if (AttendanceRecord.AttendanceRecordHelper.isMissing(attendance) || attendance.getClockOn() == 0) {
            sb.append(ResourceHelper.getString2(R.string.wu));
        } else {
            sb.append(TimeUtils.formatTimestamp(attendance.getClockOn(), "HH:mm"));
        }
        tvTimePunch.setText(sb.toString());
        if (AttendanceRecord.AttendanceRecordHelper.isDutyOn(attendance)) {
            ImageLoader.with(mContext).load(R.drawable.duty_on).into(ivIcon);
            // An attend time of 0 means none is set, so the text is cleared rather than left over
            // from a previous row.
            if (attendance.getAttendTime() != 0) {
                tvTimeSet.setText(ResourceHelper.getStringWithArgs(R.string.shangbanshijian_,
                        new Object[]{TimeUtils.formatTimestamp(attendance.getAttendTime(), "HH:mm")}));
            } else {
                tvTimeSet.setText("");
            }
        } else if (AttendanceRecord.AttendanceRecordHelper.isDutyOff(attendance)) {
            ImageLoader.with(mContext).load(R.drawable.duty_off).into(ivIcon);
            if (attendance.getAttendTime() != 0) {
                tvTimeSet.setText(ResourceHelper.getStringWithArgs(R.string.xiabanshijian_,
                        new Object[]{TimeUtils.formatTimestamp(attendance.getAttendTime(), "HH:mm")}));
            } else {
                tvTimeSet.setText("");
            }
        }

        // Location type 2 is a Wi-Fi punch, type 1 a positioned punch
        if ((attendance.getLocationType() == 2) && !TextUtils.isEmpty(attendance.getWifiName())) {
            llLoc.setVisibility(View.VISIBLE);
            ivLoc.setImageResource(R.drawable.wifi);
            tvLoc.setText(attendance.getWifiName());
        } else {
            // When the Wi-Fi case above does not apply, the location falls through four cases in
            // order: a type-1 address, any address or POI name, a Wi-Fi name alone, and finally
            // nothing, which hides the row.
            String poiName = attendance.getPoiName();
            String areaAddress = attendance.getClockAreaAddress();

            if (attendance.getLocationType() == 1 && (!TextUtils.isEmpty(areaAddress) || !TextUtils.isEmpty(poiName))) {
                llLoc.setVisibility(View.VISIBLE);
                ivLoc.setImageResource(R.drawable.icon_location_ii);

                // The POI name is appended to the area address unless the address already ends
                // with it. For example "Park Road 5" and "Cafe" give "Park Road 5Cafe", "Park Road
                // 5 Cafe" stays as is, and an empty address shows the POI name alone.
                if (!TextUtils.isEmpty(poiName)) {
                    if (TextUtils.isEmpty(areaAddress)) {
                        areaAddress = poiName;
                    } else {
                        if (!areaAddress.endsWith(poiName)) {
                            areaAddress = new StringBuilder().append(areaAddress).append(poiName).toString();
                        }
                    }
                }
                tvLoc.setText(areaAddress);
            } else if (!TextUtils.isEmpty(areaAddress) || !TextUtils.isEmpty(poiName)) {
                llLoc.setVisibility(View.VISIBLE);

                ivLoc.setImageResource(R.drawable.icon_location_ii);

                // Same merge rule as the type-1 branch, written as a nested conditional: the POI
                // alone when the address is empty, address plus POI when the POI is not already
                // its suffix, otherwise the address.
                String loc = TextUtils.isEmpty(areaAddress) ? poiName
                        : (!TextUtils.isEmpty(poiName) && !areaAddress.endsWith(poiName)) ? areaAddress + poiName : areaAddress;

                tvLoc.setText(loc);
            } else if (!TextUtils.isEmpty(attendance.getWifiName())) {
                llLoc.setVisibility(View.VISIBLE);
                ivLoc.setImageResource(R.drawable.wifi);
                tvLoc.setText(attendance.getWifiName());
            } else {
                llLoc.setVisibility(View.GONE);
            }

        }
        AttendanceRecord.AttendanceRecordHelper.generateTags(flStatus, attendance);

        if (TextUtils.isEmpty(attendance.getClockRmk())) {
            llDesc.setVisibility(View.GONE);
        } else {
            llDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(attendance.getClockRmk());
        }
        // The thumbnail appears only when the first photo URL is non-empty, and it shows a small
        // placeholder until the image loads.
        if (TextUtils.isEmpty(attendance.getClockPhoto1())) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(attendance.getClockPhoto1())
                    .placeholder(R.drawable.icon_erro_image_place_holder_small)
                    .into(ivImage);

        }
    }

    @Override
    public void onClick(View v) {
        // Opens the pager from the fragment with request code 101, passing a one-element array
        // that holds the current record's first photo and starting at index 0.
        ImagePagerActivity.openFromFragmentArray(fragment, 101, new String[]{attendanceRecord.getClockPhoto1()}, 0);
    }
}
