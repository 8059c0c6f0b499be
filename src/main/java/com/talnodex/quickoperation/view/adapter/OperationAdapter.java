/*
 * Backs a grid of quick-operation entries with a QuickOperationItem list that the caller owns and
 * edits in place before calling notifyDataSetChanged. Each row shows the item's name and a
 * circular icon, and stores the item under the R.id.data tag. Every row gets the one shared click
 * listener, which reads that tag back to learn which entry was tapped. The listener is copied onto
 * a row only when getView binds it, so setItemClickListener has to be called before rows are
 * bound.
 */
package com.talnodex.quickoperation.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.model.QuickOperationItem;
import com.talnodex.util.ViewCache;

import java.util.List;

public class OperationAdapter extends BaseAdapter {
    private Context context;
    private List<QuickOperationItem> items;
    private LayoutInflater inflater;

    /**
     * Shared by every row; null until setItemClickListener is called.
     */
    private View.OnClickListener itemClickListener;


    public OperationAdapter(Context context, List<QuickOperationItem> items) {
        this.context = context;
        this.items = items;
        initInflater();
    }

    private void initInflater() {
        inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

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
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; otherwise the old row is rebound
            // below.
            convertView = inflater.inflate(R.layout.operation_table_item, null);
        }
        TextView nameView = (TextView) ViewCache.getCachedView(R.id.view, convertView, R.id.operation_table_item_name);
        ImageView imageView = (ImageView) ViewCache.getCachedView(R.id.view, convertView, R.id.operation_table_item_image);

        // When the list is null, the position is out of range or the item is null, the row is
        // returned untouched. A recycled row then keeps whatever text, icon, tag and listener it
        // last had.
        if (items != null && position >= 0 && position < items.size()) {
            QuickOperationItem item = items.get(position);
            if (item != null) {
                String name = item.getName();
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                } else {
                    // Cleared explicitly so a recycled row does not show the previous item's name.
                    nameView.setText("");
                }

                ImageLoader.with(context).load(item.getIconResId()).circleCrop().placeholder(R.drawable.plugin_default_image_circle).into(imageView);
                // The click listener reads this tag to find the tapped item.
                convertView.setTag(R.id.data, item);
                convertView.setOnClickListener(itemClickListener);
            }
        }
        return convertView;
    }

}
