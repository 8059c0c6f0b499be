/*
 * RecyclerView adapter that shows RemoteImage entries, one ImageView row each, sized to the
 * entry's width and height before its URL is handed to ImageLoader. The adapter owns its list:
 * updateImages replaces the contents and then notifies, and the RecyclerView overrides delegate to
 * the typed createItemViewHolder and bindViewHolder.
 */
package com.talnodex.debugsetting.pages.img_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Entries are copied in by updateImages, so later changes to a caller's list do not reach the
     * adapter.
     */
    private List<RemoteImage> images = new ArrayList<>();

    @Override
    public int getItemCount() {
        return images.size();
    }

    public ImageListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument empties the list rather than failing; notifyDataSetChanged rebinds every row
     * and must run on the UI thread.
     */
    public void updateImages(List<RemoteImage> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ImageListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.view_img_list_item, parent, false);
        return new ImageListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ImageListViewHolder) holder, position);
    }


    public void bindViewHolder(ImageListViewHolder holder, int position) {
        RemoteImage remoteImage = images.get(position);
        // The cast requires the ImageView's parent in view_img_list_item to be a LinearLayout,
        // otherwise it throws ClassCastException. Sizes are pixels: an entry of 600 by 400 gives a
        // 600 px by 400 px view.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivImg.getLayoutParams();
        layoutParams.width = remoteImage.getWidth();
        layoutParams.height = remoteImage.getHeight();
        holder.ivImg.setLayoutParams(layoutParams);


        ImageLoader.with(context).load(remoteImage.getUrl()).into(holder.ivImg);
    }


    static class ImageListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;

        ImageListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
