/*
 * Shows a table of gray, blue and red point rates per row, taken from the PERLOCATIONRATE list.
 * updateData stores that list in the summaries field, which the inner adapter reads on every call
 * instead of holding its own copy. A non-empty list gets a fresh adapter; a missing or empty one
 * only notifies an existing adapter, which then reports its size from the new value. Each row
 * shows a name that toasts itself when tapped, plus the three rates on alternating backgrounds.
 */
package com.talnodex.report.module.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.dao.SummaryTable;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.HashMap;


public class LocationSumFormFragment extends BaseReportFragment {

    private ListView listView;
    private LocationSumFormAdapter adapter;
    private ArrayList<SummaryTable> summaries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locationsum_form, container, false);

        listView = (ListView) view.findViewById(R.id.lv_locationsum);

        view.setBackgroundDrawable(new WatermarkDrawable(0xffffffff));

        return view;
    }


    @Override
    public void updateData(HashMap<String, Object> datasMap, ReportFilter filter) {

        // The field is replaced even with null, and because the adapter reads it directly, this
        // assignment alone changes what the list shows on its next refresh.
        summaries = (ArrayList<SummaryTable>) datasMap.get("PERLOCATIONRATE");

        if (summaries != null && summaries.size() > 0) {
            adapter = new LocationSumFormAdapter();
            listView.setAdapter(adapter);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    private class LocationSumFormAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getSummary(position);
        }

        @Override
        public int getCount() {
            return summaries == null ? 0 : summaries.size();
        }

        public SummaryTable getSummary(int position) {
            return summaries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row inflates the item layout once and stores an ItemViewHolder in its tag; a
         * reused row reads the holder back and skips the view lookups.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 生成ViewHolder对象
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();

                // 根据自定义的Item布局加载布局
                convertView = View.inflate(getActivity(), R.layout.locationsum_form_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_location_name);
                holder.pointsLayout = (LinearLayout) convertView.findViewById(R.id.ll_sift_form_points);
                holder.grayPointText = (TextView) convertView.findViewById(R.id.tv_location_graypoint);
                holder.bluePointText = (TextView) convertView.findViewById(R.id.tv_location_bluepoint);
                holder.redPointText = (TextView) convertView.findViewById(R.id.tv_location_redpoint);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            SummaryTable summary = summaries.get(position);
            // A null entry skips binding, so the row keeps the holder's current contents.
            if (summary != null) {
                //姓名
                holder.nameText.setText(summary.getName());
                // The copy is final so the anonymous listener can capture it; the listener is
                // replaced on every bind and reads the text at click time, so a reused row toasts
                // its current name.
                final ItemViewHolder clickHolder = holder;
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast toast = Toast.makeText(getActivity(), clickHolder.nameText.getText().toString(), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
                // Odd positions use report_form_bg_0 and even ones report_form_bg_1, so row 0 gets
                // bg_1 and row 1 gets bg_0.
                if ((position % 2) == 1) {
                    holder.pointsLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.report_form_bg_0));
                } else {
                    holder.pointsLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.report_form_bg_1));
                }
                holder.grayPointText.setText(summary.getGrayPoint() + "%");
                holder.bluePointText.setText(summary.getBluePoint() + "%");
                holder.redPointText.setText(summary.getRedPoint() + "%");
            }

            return convertView;
        }
    }


    /**
     * Static, so it holds no reference to the fragment; one instance is kept in the tag of each
     * row view.
     */
    static class ItemViewHolder {
        TextView nameText;//姓名
        LinearLayout pointsLayout;
        TextView grayPointText;//灰点
        TextView bluePointText;//蓝点
        TextView redPointText;//红点
    }
}
