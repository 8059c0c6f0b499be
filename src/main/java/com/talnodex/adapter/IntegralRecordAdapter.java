/*
 * Lists reward point records and groups consecutive records by creation date, so the date header
 * shows only on the first row of each date. The list passed in is held by reference, and
 * appendRecords adds to it directly. Callers refresh the view after changing the list. Each row
 * shows the date, the time, the description and a point label built from a string resource plus
 * the point number.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.entity.IntegralReward;
import com.talnodex.mgm.jdy.R;

import java.util.List;

/**
 * 积分记录数据适配器
 */
public class IntegralRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * getCount accepts a null list, but getItem, getView and appendRecords need a non-null one.
     */
    private List<IntegralReward> records;
    private Context context;

    public IntegralRecordAdapter(Context context, List<IntegralReward> records){
        this.inflater=LayoutInflater.from(context);
        this.records=records;
        this.context=context;
    }

    @Override
    public int getCount() {
        return null!=records?records.size():0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IntegralViewHolder holder;
        if(convertView==null){
            holder=new IntegralViewHolder();
            // Inflated without a parent, so the layout params set on the item's root are not
            // applied.
            convertView=inflater.inflate(R.layout.adapter_integral_record_item, null);
            holder.tabLayout= (LinearLayout) convertView.findViewById(R.id.ll_tab);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.integralText = (TextView) convertView.findViewById(R.id.integral_content);
            convertView.setTag(holder);
        }else{
            holder=(IntegralViewHolder)convertView.getTag();
        }

        // The header hides when the previous record has the same date string. Example: records
        // dated A, A, B show headers on rows 0 and 2 only.
        IntegralReward reward=records.get(position);
        IntegralReward preReward=null;
        String preDate=null;
        if(position>=1){
            preReward=records.get(position-1);
            preDate=preReward.getCreateDate();
        }
        if( null!=preReward && reward.getCreateDate().equals(preDate)){
            holder.tabLayout.setVisibility(View.GONE);
        }else{
            holder.tabLayout.setVisibility(View.VISIBLE);
        }

        holder.dateText.setText(reward.getCreateDate());
        holder.timeText.setText(reward.getCreateDateTime());
        holder.contentText.setText(reward.getDesc());
        // The label is the resource string followed directly by the number, with no separator
        // added.
        holder.integralText.setText(ResourceHelper.getString2(R.string.jianglijifen_) + reward.getIntegralNumber());
        return convertView;
    }

    /**
     * Adds to the shared list in place; call notifyDataSetChanged afterwards to redraw.
     */
    public void appendRecords(List<IntegralReward> list){
        records.addAll(list);
    }

    private class IntegralViewHolder{
        public LinearLayout tabLayout;
        public TextView dateText;
        public TextView timeText;
        public TextView contentText;
        public TextView integralText;
    }
}
