/*
 * Adapts a list of ranking records into gallery rows, each showing a level icon, a formatted title
 * and the record's month. With more than one item, getCount reports Integer.MAX_VALUE and every
 * position is folded back onto the list with a modulo, so the gallery can scroll without end. A
 * single item gives a count of 1. A level of -1 shows a no-record icon and text, levels 1 to 3 get
 * their own icons, and any other level gets the fourth icon.
 */
package com.talnodex.userdefined.mime;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CertificateAdapter extends BaseAdapter {

    ArrayList<IntegralCarrier> items = null;
    /**
     * Indexes 0 to 2 serve levels 1 to 3; index 3 serves every other level except -1.
     */
    private List<Integer> levelIcons = new ArrayList<Integer>(Arrays.asList(R.drawable.certificate_first,
            R.drawable.certificate_second, R.drawable.certificate_third, R.drawable.certificate_fourth));

    String monthLabel = TimeUtils.addMonths(
            new SimpleDateFormat("yyyy-MM").format(new Date().getTime()), -1);

    private int selectedPosition = 0;

    private Context context;
    private LayoutInflater inflater;

    public CertificateAdapter(Context context, ArrayList<IntegralCarrier> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // 无限轮回
        if (items.size() != 1) {
            return Integer.MAX_VALUE;
        }
        return 1;

    }

    @Override
    public Object getItem(int position) {
        // Example: with 4 items, position 9 maps to item 9 % 4 = 1.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        // Returns the raw position, so ids keep growing past the list size while the items repeat.
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CertificateViewHolder holder = null;
        // Uses the same fold as getItem, so the row shown always matches getItem for that
        // position.
        int index = position % items.size();

        IntegralCarrier tmpItem = items.get(index);
        // There is only one layout, so any recycled view carries a CertificateViewHolder in its
        // tag.
        if (convertView == null) {
            holder = new CertificateViewHolder();
            View honorView = null;
            honorView = inflater.inflate(
                    R.layout.activity_honor_gallery_item_small, parent, false);
            holder.icon = (ImageView) honorView
                    .findViewById(R.id.id_honor_gallery_item_image);
            holder.title = (TextView) honorView
                    .findViewById(R.id.id_honor_gallery_item_text);
            holder.timeText = (TextView) honorView
                    .findViewById(R.id.id_honor_gallery_item_time);
            honorView.setTag(holder);
            convertView = honorView;
        } else {
            holder = (CertificateViewHolder) convertView.getTag();
        }

        int level = tmpItem.getLevel();
        if (tmpItem.getLevel() == -1) {
            holder.icon.setImageResource(R.drawable.certificate_no);
            holder.title.setText(ResourceHelper.getString2(R.string.wulishijilu));
            holder.timeText.setText("");
        } else {
            // Example: level 2 uses levelIcons.get(1), while level 0 or 7 falls through to the
            // fourth icon.
            if (level <= 3 && level >= 1) {
                holder.icon.setImageResource(levelIcons.get(level - 1));
            } else {
                holder.icon.setImageResource(levelIcons.get(3));
            }
            // The level number is joined between two resource strings and a closing font tag, and
            // the whole text is parsed as HTML.
            holder.title.setText(Html.fromHtml(ResourceHelper.getString2(R.string.xiaoshoudi__font_1) + level
                    + " </font>" + ResourceHelper.getString2(R.string.xiaoshoudi__font_ming)));
            holder.timeText.setText(tmpItem.getMonth());
        }

        return convertView;
    }

    private class CertificateViewHolder {
        ImageView icon;
        TextView title;
        TextView timeText;
    }

}
