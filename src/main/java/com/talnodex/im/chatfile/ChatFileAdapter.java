/*
 * Feeds the chat-file grid: each item becomes a square tile and each section gets a date header.
 * The list passed in is kept, not copied, so the owner changes the data by editing that list and
 * calling notifyDataSetChanged. getView sizes the tile from the screen width read in the
 * constructor, then picks one bind method by item type. Each bind method sets the visibility of
 * all five child views, so a recycled tile does not keep another type's look.
 */
package com.talnodex.im.chatfile;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.chatfile.data.entity.ChatFileItem;
import com.talnodex.im.chatfile.convert.ChatFileMapper;
import com.talnodex.im.message.model.display.ImageMessageDisplay;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.stickygridheaders.StickyHeaderAdapter;

import java.util.List;

public class ChatFileAdapter extends BaseAdapter implements StickyHeaderAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<ChatFileItem> items;
    /**
     * Shared by image and video tiles to load the picture into pictureView.
     */
    private ImageMessageDisplay imageLoader;
    /**
     * Width of the default display in pixels, read once when the adapter is built.
     */
    private final int screenWidth;

    private static class HeaderViewHolder {
        TextView titleView;
    }

    private static class ItemViewHolder {
        LinearLayout rootView;
        ImageView linkIcon;
        TextView nameView;
        // 文件
        ImageView fileIcon;
        // 图片
        ImageView pictureView;
        // 视频
        ImageView videoIcon;
    }

    public ChatFileAdapter(Context context, List<ChatFileItem> chatFiles)
    {
        // Rejects a null list up front, since every count and lookup reads it directly.
        if(chatFiles == null) {
            throw new IllegalArgumentException("chatFiles can not be null");
        }

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = chatFiles;
        this.imageLoader = new ImageMessageDisplay();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id; ChatFileActivity forwards this id to the presenter
        // as an index.
        return i;
    }

    @Override
    public long getHeaderId(int i) {
        // Rows returning the same section share one sticky header.
        return this.items.get(i).getSection();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemViewHolder viewHolder ;
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            convertView = this.inflater.inflate(R.layout.group_setting_file_item, parent, false);
            viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.root_view);
            viewHolder.linkIcon = (ImageView) convertView.findViewById(R.id.img_link);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.fileIcon = (ImageView) convertView.findViewById(R.id.img_file);
            viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.img_picture);
            viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Tile sizing runs on every bind, for new and recycled views alike.
        RelativeLayout root = (RelativeLayout) convertView.findViewById(R.id.file_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();

        int padding = TimeUtils.dpToPx(context, 4.0F);
        int spacing = TimeUtils.dpToPx(context, 3.0F);
        // Four tiles per row: the width less padding on both sides and three gaps, split four
        // ways. For example, if the 4 and 3 come to 12 and 9 pixels on a 1080-pixel-wide screen,
        // side is (1080 - 24 - 27) / 4 = 257 pixels, used for both width and height.
        int side = (screenWidth - 2 * padding - 3 * spacing) / 4;
        params.width = side;
        params.height = side;
        root.setLayoutParams(params);

        ChatFileItem file = items.get(position);
        // Type 1 is an image, 2 a file, 3 a link and 4 a video; the presenter only lets these four
        // into the list.
        switch (file.getType()) {
            case 1:
                bindImage(file, viewHolder);
                break;
            case 2:
                bindFile(file, viewHolder);
                break;
            case 3:
                bindLink(file, viewHolder);
                break;
            case 4:
                bindVideo(file, viewHolder);
                break;
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.group_setting_file_item_header, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text is the timestamp of the item at this position, formatted by
        // DateUtils2.formatDate.
        holder.titleView.setText(DateUtils2.formatDate(items.get(position).getTimeStamp()));
        return convertView;
    }

    private void bindImage(ChatFileItem file, ItemViewHolder viewHolder) {
        viewHolder.linkIcon.setVisibility(View.GONE);
        viewHolder.nameView.setVisibility(View.GONE);
        viewHolder.fileIcon.setVisibility(View.GONE);
        viewHolder.pictureView.setVisibility(View.VISIBLE);
        viewHolder.videoIcon.setVisibility(View.GONE);

        imageLoader.displayImage(context, file.getImgUrl(), file.getThumbnailUrl(), file.getImgPath(), R.drawable.defaultimg, false, viewHolder.pictureView);
    }

    private void bindFile(ChatFileItem file, ItemViewHolder viewHolder) {
        viewHolder.linkIcon.setVisibility(View.GONE);
        viewHolder.pictureView.setVisibility(View.GONE);
        viewHolder.videoIcon.setVisibility(View.GONE);

        String fileName = file.getName();
        viewHolder.nameView.setVisibility(View.VISIBLE);
        viewHolder.fileIcon.setVisibility(View.VISIBLE);
        // Icon and background colour both come from ChatFileMapper, keyed on the file name.
        viewHolder.fileIcon.setImageResource(ChatFileMapper.getFileIcon(fileName));
        viewHolder.rootView.setBackgroundColor(ResourceHelper.getColorValue(ChatFileMapper.getFileColor(fileName)));
        viewHolder.nameView.setText(fileName);
    }

    private void bindLink(ChatFileItem file, ItemViewHolder viewHolder) {
        viewHolder.linkIcon.setVisibility(View.VISIBLE);
        viewHolder.nameView.setVisibility(View.VISIBLE);
        viewHolder.fileIcon.setVisibility(View.GONE);
        viewHolder.pictureView.setVisibility(View.GONE);
        viewHolder.videoIcon.setVisibility(View.GONE);

        // Clears any background colour a file tile left on this recycled root.
        viewHolder.rootView.setBackgroundDrawable(null);

        // Links show a fixed string resource instead of any text from the link itself.
        viewHolder.nameView.setText(ResourceHelper.getString2(R.string.wangluolianjie));
    }

    private void bindVideo(ChatFileItem file, ItemViewHolder viewHolder) {
        viewHolder.linkIcon.setVisibility(View.GONE);
        viewHolder.nameView.setVisibility(View.GONE);
        viewHolder.fileIcon.setVisibility(View.GONE);
        viewHolder.pictureView.setVisibility(View.VISIBLE);
        // Loads the picture from the same sources as an image tile and also shows the video icon.
        viewHolder.videoIcon.setVisibility(View.VISIBLE);

        imageLoader.displayImage(context, file.getImgUrl(), file.getThumbnailUrl(), file.getImgPath(), R.drawable.defaultimg, false, viewHolder.pictureView);
    }
}
