/*
 * Adapts ranking records into list rows in two layouts. Records whose month is non-empty and
 * differs from currentCode use the small layout, and all others use the full one. getViewTypeCount
 * and getItemViewType report these two types, so a recycled row always has the layout its item
 * needs. Icon and title follow the level, with the level number wrapped in a coloured font tag.
 * items and currentCode are package-visible and have to be set before the list queries the
 * adapter.
 */
package com.talnodex.userdefined.mime;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合排名佳绩适配器
 *
 */
public class HonorGalleryAdapter extends BaseAdapter {

    ArrayList<IntegralCarrier> items;
    String currentCode;

    private LayoutInflater inflater;
    private List<Integer> levelIcons;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        IntegralCarrier item = items.get(position);
        // A null month is not equal to "", and currentCode.equals(null) is false, so such a record
        // is type 1; a record whose month equals currentCode is type 0.
        return (!"".equals(item.getMonth()) && !currentCode.equals(item.getMonth())) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HonorViewHolder holder = null;
        IntegralCarrier tmpItem = items.get(position);
        if (convertView == null) {
            holder = new HonorViewHolder();
            View honorView = null;
            // The layout is chosen only when a row is first inflated. Items with a non-empty month
            // that differs from currentCode get the small layout, all others the full one. Views
            // are only recycled between items of the same type from getItemViewType.
            if (!"".equals(tmpItem.getMonth())
                    && !currentCode.equals(tmpItem.getMonth()))
                honorView = inflater.inflate(R.layout.activity_honor_gallery_item_small,
                        parent, false);
            else
                honorView = inflater.inflate(R.layout.activity_honor_gallery_item,
                        parent, false);
            holder.icon = (ImageView) honorView
                    .findViewById(R.id.id_honor_gallery_item_image);
            holder.title = (TextView) honorView
                    .findViewById(R.id.id_honor_gallery_item_text);
            holder.timeText = (TextView) honorView
                    .findViewById(R.id.id_honor_gallery_item_time);
            honorView.setTag(holder);
            convertView = honorView;
        } else {
            holder = (HonorViewHolder) convertView.getTag();
        }

        int level = tmpItem.getLevel();
        if (tmpItem.getLevel() == -1) {
            holder.icon.setImageResource(R.drawable.certificate_no);
            holder.title.setText(ResourceHelper.getString2(R.string.wulishijilu));
            holder.timeText.setText("");
        } else {
            // Levels 1 to 3 use index level - 1; -1 is handled above, and every other value uses
            // index 3.
            if (level <= 3 && level >= 1) {
                holder.icon.setImageResource(levelIcons.get(level - 1));
            } else {
                holder.icon.setImageResource(levelIcons.get(3));
            }
            // The level is wrapped in its own font tag with a colour and size, and then
            // Html.fromHtml parses the whole title.
            holder.title.setText(Html.fromHtml(ResourceHelper.getString2(R.string.xiaoshoudi__font_1)
                    + "<font color='#e15151' size='25'> " + level
                    + " </font>" + ResourceHelper.getString2(R.string.xiaoshoudi__font_ming)));
            // The month is shown on full rows too, where it may be empty.
            holder.timeText.setText(tmpItem.getMonth());
        }

        return convertView;
    }

    private class HonorViewHolder {
        ImageView icon;
        TextView title;
        TextView timeText;
    }

}
