/*
 * Binds each location entry into a list row, showing its name and MAC address. setTextOrEmpty
 * writes an empty string for a null or empty value, so a recycled row never keeps text from an
 * earlier item.
 */
package com.talnodex.attendance.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.attendance.data.entity.AttendanceLocationInfo;
import com.talnodex.mgm.jdy.R;

public class AttendanceWifiAdapter extends BaseQuickAdapter<AttendanceLocationInfo, BaseViewHolder> {

  public AttendanceWifiAdapter() {
    super(R.layout.dialog_item_wifi);
  }

  @Override
  protected void convert(BaseViewHolder helper, AttendanceLocationInfo item) {
    TextView tvName = (TextView) helper.getView(R.id.tv_name);
    setTextOrEmpty(tvName, item.getName());

    TextView tvMac = (TextView) helper.getView(R.id.tv_ssid);
    setTextOrEmpty(tvMac, item.getMacAddress());
  }

  private void setTextOrEmpty(TextView textView, String text) {
    if (TextUtils.isEmpty(text)) {
      textView.setText("");
    } else {
      textView.setText(text);
    }
  }
}
