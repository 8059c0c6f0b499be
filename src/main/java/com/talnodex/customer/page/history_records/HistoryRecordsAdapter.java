/*
 * Turns a list of history log entries into timeline rows for the customer history screen. The
 * adapter owns a growing list that the activity extends with appendRecords before it calls
 * notifyDataSetChanged. getView reuses recycled rows through a ViewHolder stored as the view's
 * tag. For each entry it colours a circle by the entry's type code and turns a timestamp string
 * into separate date and time texts. It also shows the name joined to the title, and the content
 * through a link-aware text view.
 */
package com.talnodex.customer.page.history_records;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HistoryRecordsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so getCount is 0 before any data arrives; setRecords keeps the
     * caller's list object itself, and a null passed there makes getCount throw.
     */
    private List<HistoryLog> records = null;
    private Context context;

    public HistoryRecordsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = new ArrayList<>();
    }

    public void setRecords(List<HistoryLog> records) {
        this.records = records;
    }

    public void appendRecords(List<HistoryLog> data) {
        // The argument must not be null, which is why the activity swaps a null result for an
        // empty list. The call does not notify the list view; the caller does that.
        records.addAll(data);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public HistoryLog getRecord(int position) {
        // Positions outside 0 to getCount() - 1 throw IndexOutOfBoundsException from List.get.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so the children are looked up once and
        // cached in a holder; a recycled row gets its holder back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_customer_history_records, null);
            holder = new ViewHolder();
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.divider = view.findViewById(R.id.v_line);
            holder.circleView = view.findViewById(R.id.v_circle);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.contentView = (ClickableLinksTextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HistoryLog record = getRecord(position);
        // Codes 1 and 5 give blue, 2, 6 and 8 give green, 3 and 7 give red, and 4 gives yellow.
        // Any other code leaves the circle's background as the reused view had it. A null type
        // throws NullPointerException in the string switch.
        switch (record.getType()) {
            case "1":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
                ResourceHelper.getString2(R.string.chuangjianlekehu);
                break;
            case "5":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
                ResourceHelper.getString2(R.string.chuangjianlianxiren);
                break;
            case "2":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                ResourceHelper.getString2(R.string.bianjilekehu);
                break;
            case "6":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                ResourceHelper.getString2(R.string.bianjilianxiren);
                break;
            case "3":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_red));
                ResourceHelper.getString2(R.string.shanchulekehu);
                break;
            case "7":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_red));
                ResourceHelper.getString2(R.string.shanchulianxiren);
                break;
            case "4":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_yellow));
                ResourceHelper.getString2(R.string.huifulekehu);
                break;
            case "8":
                holder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                ResourceHelper.getString2(R.string.bianjikehubiaozhudizhi);
                break;
            default:
                break;
        }
        // Fall back to the current time if the timestamp cannot be parsed
        long timeStamp = DateUtils2.now();
        try {
            // BigDecimal also accepts decimal and exponent forms, and longValue drops any
            // fraction; for example, "1.6E12" becomes 1600000000000. A null or non-numeric string
            // throws here, and the current time stays in use.
            timeStamp = new BigDecimal(record.getTimestamp()).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.timeView.setText(DateUtils2.formatTime(timeStamp));
        holder.dateView.setText(DateUtils2.formatDate(timeStamp));
        // The two parts are joined with no separator, and a null part appears as the text "null".
        holder.nameView.setText(record.getName() + record.getTitle());
        holder.contentView.setLinkText(record.getContent(), 7, false);
        holder.contentView.setText(record.getContent());
        return view;
    }

    /**
     * Holds the child views found once per inflated row, so later binds skip findViewById.
     */
    class ViewHolder {
        TextView dateView;
        TextView timeView;
        View divider;
        View circleView;
        TextView nameView;
        ClickableLinksTextView contentView;
    }
}
