/*
 * Feeds a three-column video grid. Position 0 is always a camera tile, and every later position
 * shows the VideoItem at the same index of the shared list, with its duration, formatted size and
 * thumbnail. Both tile kinds inflate the same layout. CameraHolder fixes its content once when it
 * is built, while ItemHolder is filled on each bind. Each bound row gets a height of one third of
 * the screen width.
 */
package com.talnodex.im.video_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.im.video_list.model.VideoItem;
import com.talnodex.lib.common.utils.ScreenUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

import java.io.File;
import java.util.List;

class VideoListAdapter extends ClickableAdapter {

    private final Context context;
    /**
     * Held by reference, not copied. The fragment refills this same list, so entry 0 must be the
     * placeholder the presenter inserts to keep indexes aligned with the camera tile.
     */
    private List<VideoItem> videos;
    private int itemHeight;

    public VideoListAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
        initItemHeight();
    }

    private void initItemHeight() {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Integer division, e.g. a 1080 px wide screen gives 360 px per row.
        itemHeight = screenWidth / 3;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the camera tile and 2 is a video tile; only the first position is ever
        // type 1.
        return position == 0 ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View cameraView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_choose, parent, false);
            holder = new CameraHolder(cameraView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_choose, parent, false);
            holder =  new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Camera tiles are skipped because CameraHolder set their content when it was constructed,
        // so the item at position 0 is never read.
        if (!(holder instanceof CameraHolder)) {
            VideoItem item = videos.get(position);
            ItemHolder temp = (ItemHolder) holder;
            temp.durationText.setText(DateTimeUtils.formatDurationMillis(item.getDuration()));
            temp.sizeText.setText(FileSizeFormatter.formatFileSize(item.getSize()));
            // Thumbnail paths are filled in later by the presenter. An item bound before then
            // shows the empty placeholder image and is rebound when its position is notified.
            if (TextUtils.isEmpty(item.getThumbnailPath())) {
                ((ItemHolder) holder).thumbnailView.setImageResource(R.drawable.empty_photo);
            } else {
                ImageLoader.with(context).load(new File(item.getThumbnailPath())).error(R.drawable.empty_photo).centerCrop().into(temp.thumbnailView);
            }
        }
        // set item height
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Applies to camera and video tiles alike, so every row shares the same height.
        if (params != null) {
            params.height = itemHeight;
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return videos == null ? 0 : videos.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView, playIcon;
        TextView sizeText, durationText;

        public ItemHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.video_image);
            playIcon = itemView.findViewById(R.id.play_icon);
            sizeText = itemView.findViewById(R.id.video_size);
            durationText = itemView.findViewById(R.id.video_duration);
        }
    }

    /**
     * Reuses the video tile layout: it swaps in a camera icon, hides the play icon and duration,
     * and puts a string resource in the size field.
     */
    class CameraHolder extends RecyclerView.ViewHolder {

        public CameraHolder(View itemView) {
            super(itemView);
            ImageView thumbnailView = itemView.findViewById(R.id.video_image);
            thumbnailView.setImageResource(R.drawable.actionbar_camera_icon);
            itemView.findViewById(R.id.play_icon).setVisibility(View.GONE);
            itemView.findViewById(R.id.video_duration).setVisibility(View.GONE);
            TextView sizeText = itemView.findViewById(R.id.video_size);
            sizeText.setText(ResourceHelper.getString2(R.string.paisheluxiang));
        }
    }
}
