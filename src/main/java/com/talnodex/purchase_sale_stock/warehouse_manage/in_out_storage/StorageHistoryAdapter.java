/*
 * List adapter that shows storage records as timeline rows, one row per record. Each row shows the
 * record's time split into a time line and a date line, plus its title and content. Records sit in
 * an internal list that only grows through addRecords. Rows are recycled through a ViewHolder kept
 * in each view's tag.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.StorageRecord;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

import java.util.ArrayList;
import java.util.List;

public class StorageHistoryAdapter extends BaseAdapter {

    /**
     * Replaced by an empty list in the constructor, so getCount returns 0 before any records are
     * added.
     */
    private List<StorageRecord> records = null;
    private LayoutInflater inflater;
    private Context context;

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    public StorageHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        records = new ArrayList<StorageRecord>();
    }

    /**
     * Appends to the records already held rather than replacing them; a null argument makes
     * ArrayList.addAll throw NullPointerException.
     */
    public void addRecords(List<StorageRecord> records) {
        this.records.addAll(records);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    public StorageRecord getRecord(int index) {
        return records.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // A new row is inflated only when no recycled view is offered; its child views are looked
        // up once and stored in the tag for later binds.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.adapter_customer_history_records, null);
            viewHolder = new ViewHolder();
            viewHolder.dateView = (TextView) itemView.findViewById(R.id.tv_date);
            viewHolder.timeView = (TextView) itemView.findViewById(R.id.tv_time);
            viewHolder.lineView = itemView.findViewById(R.id.v_line);
            viewHolder.circleView = itemView.findViewById(R.id.v_circle);
            viewHolder.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            viewHolder.contentView = (ClickableLinksTextView) itemView.findViewById(R.id.tv_content);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }

        StorageRecord record = getRecord(i);
        // The gray circle is set on every bind, so a recycled row never keeps a background from an
        // earlier record.
        viewHolder.circleView.setBackground(context.getResources().getDrawable(R.drawable.circle_gray));

        long time = record.getTime();
        // Both lines come from the same millisecond time, formatted once as a time and once as a
        // date.
        viewHolder.timeView.setText(DateUtils2.formatTime(time));
        viewHolder.dateView.setText(DateUtils2.formatDate(time));
        viewHolder.nameView.setText(record.getTitle());
        viewHolder.contentView.setLinkText(record.getContent(), 7, false);
        viewHolder.contentView.setText(record.getContent());
        return itemView;
    }

    class ViewHolder {
        TextView dateView;
        TextView timeView;
        TextView nameView;
        ClickableLinksTextView contentView;
        View lineView;
        View circleView;
    }
}
