/*
 * Backs a list widget with order attachments, drawing each row as an icon, a file name and an
 * optional size. Items arrive through setItems after construction, and until then getCount reports
 * no rows. getView reuses recycled rows through a FileViewHolder kept in the row's tag, then fills
 * the icon from the file itself for images or from a type icon resource chosen by path.
 */
package com.talnodex.commodity.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.util.FileSizeFormatter;
import com.talnodex.work.common.WorkUtils;

import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<OrderInfo.Attachment> items;
    private Activity activity;

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    public FileListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn before setItems is called.
        return null != items ? items.size() : 0;
    }


    /**
     * Gives null only when no list is set; an index outside the list still throws from List.get.
     */
    public OrderInfo.Attachment itemAt(int position) {
        return null != items ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; the id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FileViewHolder viewHolder;
        // A new row is inflated and its children looked up once; the holder stored as the tag
        // spares these findViewById calls when the row is recycled.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.my_project_file_adapter_item_new, null);
            viewHolder = new FileViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_file_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.size = (TextView) convertView.findViewById(R.id.tv_file_size);
            viewHolder.from = (TextView) convertView.findViewById(R.id.tv_from);
            viewHolder.fromName = (TextView) convertView.findViewById(R.id.tv_from_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FileViewHolder) convertView.getTag();
        }
        OrderInfo.Attachment item = items.get(position);
        // Image attachments use their own path as the thumbnail, others a drawable resource id
        // from WorkUtils.getFileIconRes; both get the project_pic placeholder and 2dp rounded
        // corners.
        if (WorkUtils.isImageFile(item.getFilePath())) {
            String filePath = item.getFilePath();
            ImageLoader.with(activity).load(filePath).placeholder(R.drawable.project_pic).roundedCornersDip(2).into(viewHolder.icon);
            if (WorkUtils.isImageFile(item.getFileName())) {
                viewHolder.name.setText(item.getFileName());
            } else {
                viewHolder.name.setText(item.getFileName());
            }
        } else {
            ImageLoader.with(activity).load(Integer.valueOf(WorkUtils.getFileIconRes(item.getFilePath()))).placeholder(R.drawable.project_pic).roundedCornersDip(2).into(viewHolder.icon);
            viewHolder.name.setText(item.getFileName());
        }

        String fileSize = item.getFileSize();
        // An empty or null size hides the view; otherwise the string must be a plain decimal whole
        // number, or Long.parseLong throws NumberFormatException.
        if (TextUtils.isEmpty(fileSize)) {
            viewHolder.size.setVisibility(View.GONE);
        } else {
            // Visibility is set again on every bind because a recycled row may still have the size
            // hidden.
            viewHolder.size.setVisibility(View.VISIBLE);
            viewHolder.size.setText(FileSizeFormatter.format(Long.parseLong(fileSize), false));
        }

        return convertView;
    }

    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards for the widget to redraw.
     */
    public void setItems(List<OrderInfo.Attachment> items) {
        this.items = items;
    }

    /**
     * Holds a row's child views so they are found once per inflated row.
     */
    static class FileViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        TextView from;
        TextView fromName;
        TextView time;
    }
}
