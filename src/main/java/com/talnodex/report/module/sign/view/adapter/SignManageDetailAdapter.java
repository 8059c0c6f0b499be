/*
 * Builds fixed-size rows for a list of sign records. Each row shows the day, a description and a
 * sign-in to sign-out time range. Rows are inflated once and reused through a ViewHolder kept in
 * the view's tag. The row width is 87% of the shorter screen side, measured on the first inflation
 * and then cached in screenWidth.
 */
package com.talnodex.report.module.sign.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.SignManageDetail;
import com.talnodex.util.CommonUtils;

import java.util.List;

public class SignManageDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Held by reference, so changes the caller makes to this list show up after the next notify or
     * redraw.
     */
    List<SignManageDetail> details;
    /**
     * Stays 0 until the first row is inflated, which measures the display.
     */
    private int screenWidth;

    public SignManageDetailAdapter(Context context, LayoutInflater inflater, List<SignManageDetail> details) {
        this.inflater = inflater;
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the record; callers that need the record must index
        // details themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sign_map_pager_item, null);
            LinearLayout item = (LinearLayout) convertView.findViewById(R.id.gallery_item);
            // The display is measured only once per adapter. Taking the minimum of width and
            // height keeps the width the same in both orientations: on a 1080x1920 screen the row
            // is (int)(1080 * 0.87) = 939 px wide and 68 dp tall.
            if (screenWidth == 0) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.87), CommonUtils.dp2px(context, 68));
            item.setLayoutParams(layoutParams);
            holder.title = (TextView) convertView.findViewById(R.id.textview_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.textview_subtitle);
            holder.rightText = (TextView) convertView.findViewById(R.id.textview_right_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The modulo keeps any position inside the list range; the size check avoids dividing by
        // zero on an empty list.
        if (details.size() != 0) {
            SignManageDetail detail = details.get(position % details.size());
            holder.title.setText(detail.getDay());
            // Records of type "5" get the R.string.chucha text appended to their description.
            if ("5".equals(detail.getType())) {
                holder.subtitle.setText(detail.getDesc() + ResourceHelper.getString2(R.string.chucha));
            } else {
                holder.subtitle.setText(detail.getDesc());
            }
            // Starts empty so a recycled row never keeps another record's times; a range such as
            // "09:00-18:00" is shown only when both times are present.
            String time = "";
            if (detail.getSignInTime() != null && detail.getSignOutTime() != null) {
                time = detail.getSignInTime() + "-" + detail.getSignOutTime();
            }
            holder.rightText.setText(time);
        }

        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView subtitle;
        TextView rightText;
    }


}
