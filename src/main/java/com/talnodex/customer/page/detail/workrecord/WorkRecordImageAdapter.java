/*
 * Shows a work record's attachments as square, center-cropped thumbnails, four per row. Each tap
 * is passed to the ImageClickListener along with the whole list, the tapped position and its view.
 * Size and margins are computed once in the constructor from the screen width.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.util.List;

public class WorkRecordImageAdapter extends RecyclerView.Adapter<WorkRecordImageAdapter.ImageViewHolder> {

    private final Context context;
    /**
     * Read by both binding and getItemCount; positions passed to the listener index into this same
     * list.
     */
    private final List<WorkRecord.WorkRecordAttachment> images;
    private final int margin;
    private final int imageSize;
    /**
     * Must be set before any image is tapped, because onClick calls it without a null check.
     */
    private ImageClickListener listener;

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }

    WorkRecordImageAdapter(Context context, List<WorkRecord.WorkRecordAttachment> images) {
        this.images = images;
        this.context = context;
        margin = ViewUtils.dpToPx(this.context, 10.0F);

        // Example: on a 1080 px wide screen at 3x density, padding is 45 px and margin is 30 px,
        // so (1080 - 90 - 60 - 30) >> 2 gives 225 px per image.
        int padding = ViewUtils.dpToPx(this.context, 15.0F);
        // Four images per row: screen width minus side padding and three gaps
        imageSize = (ViewUtils.getScreenSize(this.context).x - (padding << 1) - (margin << 1) - margin) >> 2;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(imageSize, imageSize));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        String image = images.get(position).getUrl();

        // Fresh params on every bind, replacing those from onCreateViewHolder. The four first-row
        // items get no top margin, and every later item gets margin.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(imageSize, imageSize);
        params.setMargins(0, position < 4 ? 0 : margin, 0, 0);
        holder.imageView.setLayoutParams(params);
        ImageLoader.with(context).load(image).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value from this bind, captured by the listener.
                listener.onImageClick(images, position, holder.imageView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(images);
    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }
}
