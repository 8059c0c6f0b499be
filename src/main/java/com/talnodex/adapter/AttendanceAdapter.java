/*
 * Binds attendance records to list rows, one row per record in list order. The constructor starts
 * with an empty list, so getCount is zero until setAttendances swaps in the caller's list. That
 * swap triggers no refresh. getView inflates a row once and caches its child views in a holder
 * stored as the view's tag. On every call it rewrites each of them from the record, so a recycled
 * row never keeps the previous record's label, flag, photo or visibility.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.dao.Attendance;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤
 */
public class AttendanceAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<Attendance> attendances;

	public AttendanceAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		attendances = new ArrayList<Attendance>();
	}

	/**
	 * Keeps a reference to the caller's list rather than copying it, so later changes to that list
	 * appear on the next refresh.
	 */
	public void setAttendances(List<Attendance> attendances) {
		this.attendances = attendances;
	}

	@Override
	public int getCount() {
		return attendances.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getAttendance(position);
	}

	public Attendance getAttendance(int position) {
		return attendances.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the slot, not the record, when the list
		// changes.
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttendanceViewHolder mAttendanceViewHolder = null;
		if (convertView == null) {
			mAttendanceViewHolder = new AttendanceViewHolder();
			convertView = inflater.inflate(R.layout.adapter_attendance_item, parent, false);
			mAttendanceViewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			mAttendanceViewHolder.attendanceImage = (ImageView) convertView.findViewById(R.id.iv_attendance_image);
			mAttendanceViewHolder.flagImage = (ImageView) convertView.findViewById(R.id.iv_flag);
			mAttendanceViewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			mAttendanceViewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			mAttendanceViewHolder.labelText = (TextView) convertView.findViewById(R.id.tv_Lable);
			convertView.setTag(mAttendanceViewHolder);
		} else {
			mAttendanceViewHolder = (AttendanceViewHolder) convertView.getTag();
		}
		Attendance attendance = attendances.get(position);
		// Only hours, minutes and seconds of the check time are shown; the date is not part of the
		// row text.
		mAttendanceViewHolder.timeText.setText(TimeUtils.formatTimestamp(attendance.getCheck_time(), "HH:mm:ss"));

		// Type 0 gets the sign-in label and flag. Every other value, not just 1, falls into the
		// sign-out branch.
		if(attendance.getType() == 0) {
			mAttendanceViewHolder.labelText.setText(ResourceHelper.getString2(R.string.qiandao));
			mAttendanceViewHolder.flagImage.setImageResource(R.drawable.attendance_signin);
		} else {
			mAttendanceViewHolder.labelText.setText(ResourceHelper.getString2(R.string.qiantui));
			mAttendanceViewHolder.flagImage.setImageResource(R.drawable.attendance_signout);
		}
		// Hiding the image when there is no photo path also stops a recycled row from showing the
		// previous record's picture.
		if(TextUtils.isEmpty(attendance.getPhoto_path())) {
			mAttendanceViewHolder.attendanceImage.setVisibility(View.GONE);
		} else {
			mAttendanceViewHolder.attendanceImage.setVisibility(View.VISIBLE);
			// The photo path is treated as a local file and prefixed with the file scheme before
			// loading.
			ImageLoader.with(context).load("file:///" + attendance.getPhoto_path())
				.into(mAttendanceViewHolder.attendanceImage);
		}

		// Place name and address are each hidden when empty, so a row only takes the height of the
		// fields the record has.
		if(!TextUtils.isEmpty(attendance.getPoi_name())) {
			mAttendanceViewHolder.contentText.setText(attendance.getPoi_name());
			mAttendanceViewHolder.contentText.setVisibility(View.VISIBLE);
		} else {
			mAttendanceViewHolder.contentText.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(attendance.getAddress())) {
			mAttendanceViewHolder.addressText.setText(attendance.getAddress());
			mAttendanceViewHolder.addressText.setVisibility(View.VISIBLE);
		} else {
			mAttendanceViewHolder.addressText.setVisibility(View.GONE);
		}

		return convertView;
	}



	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class AttendanceViewHolder {
		public TextView timeText;
		public ImageView attendanceImage;
		public ImageView flagImage;
		public TextView contentText;
		public TextView addressText;
		public TextView labelText;
	}
}
