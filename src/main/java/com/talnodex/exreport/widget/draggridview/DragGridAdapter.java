package com.talnodex.exreport.widget.draggridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.FirstPageManager;

import java.util.List;

/**
 * The subscribed first-page reports, in their saved order. Tapping one hands it, as the view's tag,
 * to the unsubscribe listener; a drag in DragGridView swaps two of them.
 */
public class DragGridAdapter extends BaseAdapter {

    private final Context context;
    private final View.OnClickListener removeListener;

    public DragGridAdapter(Context context, View.OnClickListener removeListener) {
        this.context = context;
        this.removeListener = removeListener;
    }

    private List<FirstPageItem> getItems() {
        return FirstPageManager.getInstance(context).getItems();
    }

    /**
     * Moves the report at from to to and saves the new order.
     */
    public void swap(int from, int to) {
        FirstPageManager.getInstance(context).swapItems(from, to);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.avaliable_subscription_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        FirstPageItem item = getItems().get(position);
        textView.setText("14".equals(item.getType()) ? item.getServiceName() : FirstPageItem.lookupTypeText(item.getType()));
        textView.setTag(item);
        textView.setOnClickListener(removeListener);
        return convertView;
    }
}
