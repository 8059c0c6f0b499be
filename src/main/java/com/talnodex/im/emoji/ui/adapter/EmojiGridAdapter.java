package com.talnodex.im.emoji.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.im.emoji.ui.widget.Bindable;
import com.talnodex.im.emoji.ui.widget.DefaultEmojiView;
import com.talnodex.im.emoji.ui.widget.ImageEmojiView;

import java.util.List;

/**
 * Cells of one emoji page: viewType 2 shows text emojis (DefaultEmojiView), 4 shows images
 * (ImageEmojiView).
 */
public class EmojiGridAdapter extends BaseAdapter {

    private Context context;
    private List<?> items;
    private int viewType;

    public EmojiGridAdapter(Context context, List<?> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = viewType == 4 ? new ImageEmojiView(context) : new DefaultEmojiView(context);
        }
        ((Bindable<Object>) convertView).setData(getItem(position));
        return convertView;
    }
}
