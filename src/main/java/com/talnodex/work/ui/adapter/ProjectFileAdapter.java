/*
 * Lists project files with an icon, name, optional size, uploader name and creation date. Image
 * files get a centre-cropped thumbnail loaded from their path; other files get a type icon that
 * WorkUtils.getFileIconRes picks from the path. Both go through ImageLoader with the project_pic
 * placeholder. setItems only stores the list, so the caller has to call notifyDataSetChanged
 * afterwards to redraw.
 */
package com.talnodex.work.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.util.FileSizeFormatter;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.entity.ProjectFile;

import java.util.List;

public class ProjectFileAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ProjectFile> items;

    public ProjectFileAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ProjectFile getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder ;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.my_project_file_adapter_item_new, null);
            holder = new FileViewHolder();
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_file_img);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.sizeView = (TextView)convertView.findViewById(R.id.tv_file_size);
            holder.fromView = (TextView)convertView.findViewById(R.id.tv_from);
            holder.fromNameView = (TextView)convertView.findViewById(R.id.tv_from_name);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder)convertView.getTag();
        }


        ProjectFile item = items.get(position);

        // The file path, not the display name, decides between a thumbnail and a type icon.
        if (WorkUtils.isImageFile(item.getFilePath())) {
            String imagePath = item.getFilePath();
            ImageLoader.with(activity)
                        .load(imagePath)
                        .centerCrop()
                        .placeholder(R.drawable.project_pic)
                        .cacheMode(2)
                        .into(holder.iconView);
            if (WorkUtils.isImageFile(item.getFileName())){
                holder.nameView.setText(item.getFileName());
            }else {
                holder.nameView.setText(item.getFileName());
            }

        } else {
            // The type icon also goes through ImageLoader into the same iconView, so a recycled
            // row never keeps the previous file's thumbnail.
            ImageLoader.with(activity)
                        .load(WorkUtils.getFileIconRes(item.getFilePath()))
                        .centerCrop()
                        .placeholder(R.drawable.project_pic)
                        .cacheMode(2)
                        .into(holder.iconView);
            holder.nameView.setText(item.getFileName());
        }
        String filesize = item.getFileSize();
        // A null or empty size hides the field. Otherwise the string must be a plain decimal
        // number, because Long.parseLong throws NumberFormatException on anything else.
        if (TextUtils.isEmpty(filesize)){
            holder.sizeView.setVisibility(View.GONE);
        }else {
            // Visibility is reset on each bind because a recycled row may have had its size
            // hidden.
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(FileSizeFormatter.format(Long.parseLong(filesize),false));
        }
        holder.fromView.setText(ResourceHelper.getString2( R.string.laizi_));
        // Shows the uploader's display name, looked up from the employee code, instead of the raw
        // code.
        holder.fromNameView.setText(ImMessageUtil.getUserDisplayName(item.getEmployeeCode()));
        holder.timeView.setText(WorkUtils.formatDate(item.getCreatedOn()));
        return convertView;
    }

    static class FileViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        TextView fromView;
        TextView fromNameView;
        TextView timeView;
    }

    /**
     * Keeps the caller's list reference; a null list leaves the view empty because getCount then
     * returns 0.
     */
    public void setItems(List<ProjectFile> items) {
        this.items = items;
    }
}
