/*
 * Adapts a list of brief customer records to gallery rows that show the name and level text and
 * open the customer detail page when the visit view is tapped. setItems copies the records into a
 * list the adapter owns and notifies observers. getCount multiplies that size so positions wrap
 * around, and getView maps each position back with a modulo. Rows are inflated and sized once,
 * then reused through a holder stored in the view tag.
 */
package com.talnodex.report.map.customer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.deprecated._customer.bean.BriefCustomerInfo;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerGalleryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private List<BriefCustomerInfo> items;

    /**
     * Cached row base width in pixels. Zero means not yet measured, so the first inflated row
     * reads the display and later rows reuse the value.
     */
    private int itemWidth;

    public CustomerGalleryAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;

        this.items = new ArrayList<>();
    }

    /**
     * Replaces the contents rather than keeping the caller's list, so later changes to the
     * argument do not reach the adapter until setItems is called again.
     */
    public void setItems(List<BriefCustomerInfo> lsit) {
        items.clear();
        items.addAll(lsit);

        notifyDataSetChanged();
    }

    // With more than one item the count is inflated so the gallery can scroll in a loop.
    @Override
    public int getCount() {
        // For example, three items give 30000 positions, and position 29999 maps to item 29999 % 3
        // = 2 in getView. Zero or one item keeps the real count, so a single card does not repeat.
        return items == null ? 0 : items.size() == 0 || items.size() == 1 ? items.size() : items.size() * 10000;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.customer_gallery_item, null);

            LinearLayout root = (LinearLayout) convertView.findViewById(R.id.gallery_item);
            if (itemWidth == 0) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);

                // The shorter screen side keeps the width the same in portrait and landscape. On a
                // 1080 by 1920 display, rows get 972 pixels after the 0.9 factor below.
                itemWidth = Math.min(dm.widthPixels, dm.heightPixels);
            }

            LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams((int) (itemWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            root.setLayoutParams(rootLayoutParams);

            holder.titleView = (TextView) convertView.findViewById(R.id.textview_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.textview_subtitle);
            holder.visitView = (TextView) convertView.findViewById(R.id.imageview_visit);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The modulo folds the inflated position back into the real list. An empty list makes
        // getCount zero, so no position reaches this division.
        final BriefCustomerInfo info = items.get(position % items.size());
        holder.titleView.setText(info.name);
        holder.subtitleView.setText(ResourceHelper.getString(R.string.dengji_) + info.levelText);
        // A new listener is set on every bind because a recycled row still carries the listener
        // for the customer it showed before.
        holder.visitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the customer bound when this row was shown.
                CustomerDetailActivity.checkAndStart(context, info.code);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView visitView;
    }
}
