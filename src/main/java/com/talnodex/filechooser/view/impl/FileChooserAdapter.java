/*
 * RecyclerView adapter that renders FileItem rows and forwards taps to a single listener. It
 * shares the activity's list by reference, so the activity refreshes that list in place and calls
 * notifyDataSetChanged. Directories show only a name and an icon. Files also show the modification
 * time, the size and a checkbox that mirrors the item's selected and selectable flags. The
 * checkbox has no change listener, so selection goes through the row click, where the activity
 * toggles the flag and redraws.
 */
package com.talnodex.filechooser.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.filechooser.model.FileItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.common.WorkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileChooserAdapter extends RecyclerView.Adapter {

	public List<FileItem> items = new ArrayList<>();

	public Context context;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public OnItemClickListener itemClickListener;

	public FileChooserAdapter(Context context, List<FileItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((FileChooserHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public FileChooserHolder createHolder(ViewGroup parent, int p) {
		// Inflated without a parent, so the row root's layout params are not resolved against the
		// list.
		View view = View.inflate(context, R.layout.filechoose_item, null);
		FileChooserHolder holder = new FileChooserHolder(view);
		return holder;
	}

	public void bindHolder(FileChooserHolder holder, final int position) {
		final FileItem item = items.get(position);

		holder.fileName.setText(item.getFileName());

		if (item.isDirectory()) {
			holder.time.setVisibility(View.GONE);
			holder.fileCount.setVisibility(View.GONE);
			holder.select.setVisibility(View.GONE);
			holder.size.setVisibility(View.GONE);
		} else {
			holder.select.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);
			holder.fileCount.setVisibility(View.GONE);
			holder.size.setVisibility(View.VISIBLE);
			holder.time.setText(dateFormat.format(new Date(item.getTime())));
			holder.size.setText(item.getFileSize());
		}

		// A fresh listener on each bind captures this row's item and position, so a recycled
		// holder never reports its previous item.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(item, position);
				}
			}
		});

		// Non-selectable files show an unchecked, disabled box even when the item is flagged
		// selected.
		if (!item.isCanSelected()) {
			holder.select.setEnabled(false);
			holder.select.setChecked(false);
		} else {
			holder.select.setEnabled(true);
			holder.select.setChecked(item.isSelected());
		}
		holder.select.setOnCheckedChangeListener(null);

		// Image files use their own content as the icon; every other item gets its icon resource.
		if (WorkUtils.isImageFile(item.getPath())) {
			ImageLoader.with(context).load(item.getUri())
					.into(holder.icon);
		} else {
			ImageLoader.with(context).load(Integer.valueOf(item.getIconRes()))
					.into(holder.icon);
		}

	}

	@Override public int getItemCount() {
		return items.size();
	}

	class FileChooserHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.icon) ImageView icon;
		@BindView(R.id.file_name) TextView fileName;
		@BindView(R.id.time) TextView time;
		@BindView(R.id.file_count) TextView fileCount;
		@BindView(R.id.select) CheckBox select;
		@BindView(R.id.size) TextView size;

		private View itemView;

		public FileChooserHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.itemView = itemView;
		}
	}

	/**
	 * Implemented by the activity to receive row taps with the tapped item and its position.
	 */
	interface OnItemClickListener {
		void onItemClick(FileItem item, int position);
	}
}
