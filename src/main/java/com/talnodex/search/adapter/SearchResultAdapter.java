/*
 * Flattens a map of group name to result items into one list for a ListView, putting a header row
 * before each group's items. The contact group goes first when the map has it, and the other
 * groups follow in the map's iteration order. getView inflates a header layout or a result layout
 * by the item type and reuses views through a ViewHolder kept in the view tag. setData swaps in a
 * new map, rebuilds the flat list and tells the list to redraw.
 */
package com.talnodex.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.model.ContactSearchModel;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.groupview.IMGroupHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SearchResultAdapter extends BaseAdapter {

    /**
     * Header rows are view type 0 and all other rows type 1; getViewTypeCount returns this length
     * so a recycled header view is never handed to a result row.
     */
    public static final int[] VIEW_TYPES = { 0, 1 };
    /**
     * The map passed in is kept by reference and only read; items is the flat list rebuilt from
     * it.
     */
    private HashMap<String, ArrayList<SearchItem>> groups;
    private ArrayList<SearchItem> items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Never changed in this class, so every group gets a header row, and click handlers count that
     * header when mapping positions back to items.
     */
    private boolean showHeader = true;

    public SearchResultAdapter(Context context, HashMap<String, ArrayList<SearchItem>> map) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groups = map;

        buildItems();
    }

    /**
     * Builds a new list each call rather than clearing the old one, so getCount and getView see
     * the whole new layout at once.
     */
    private void buildItems() {
        items = new ArrayList<SearchItem>();
        Set<String> keySets = groups.keySet();
        // Adding the contact group first lets presenters assume contact rows start at position 1
        // and other groups come after them.
        if(ObjectUtils.isNotEmpty(keySets) && keySets.contains(ContactSearchModel.TYPE_CONTACT)) {
            addGroup(items, ContactSearchModel.TYPE_CONTACT);
            for(String key : keySets) {
                if(!TextUtils.equals(key, ContactSearchModel.TYPE_CONTACT)){
                    addGroup(items, key);
                }
            }
        } else {
            for(String key : keySets) {
                addGroup(items, key);
            }
        }
    }

    /**
     * Skips names missing from the map; the header is a type 0 item whose title is the group key,
     * which getView shows as the section label.
     */
    private void addGroup(ArrayList<SearchItem> items, String group) {
        if(groups.containsKey(group)) {
            SearchItem title = new SearchItem(0, group);
            if(showHeader) {
                items.add(title);
            }
            items.addAll(groups.get(group));
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-zero item type maps to view type 1, keeping the result inside the two declared
        // view types.
        return items.get(position).getType() == 0 ? 0 : 1;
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
        return position;
    }

    /**
     * convertView is reused only within the same view type, so the holder in its tag has the
     * fields for this row's layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchItem item = items.get(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (item.getType() == 0) {
                convertView = inflater.inflate(R.layout.search_list_type, parent, false);
                viewHolder.typeText = (TextView) convertView.findViewById(R.id.type);
                convertView.setTag(viewHolder);
            } else {
                convertView = inflater.inflate(R.layout.search_list_item, parent, false);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                viewHolder.groupAvatar = (IMGroupHeadView) convertView.findViewById(R.id.group_avatar);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (item.getType() == 0) {
            viewHolder.typeText.setText(item.getTitle());
        } else {
            // Visibilities are reset on every bind because a recycled view may still show the
            // group avatar from an earlier row.
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.groupAvatar.setVisibility(View.GONE);
            // The spannable name is preferred, so match highlighting from the search shows when
            // present; otherwise the plain title is used.
            if(item.getSpName() != null) {
                viewHolder.name.setText(item.getSpName());
            } else {
                viewHolder.name.setText(item.getTitle());
            }

            // Description priority is highlighted text, then spannable, then plain; with none the
            // line is hidden so a recycled view does not keep old text.
            if(item.getHighlightDesc() != null) {
                viewHolder.desc.setText(item.getHighlightDesc());
                viewHolder.desc.setVisibility(View.VISIBLE);
            } else if(item.getSpDesc() != null) {
                viewHolder.desc.setText(item.getSpDesc());
                viewHolder.desc.setVisibility(View.VISIBLE);
            } else if(item.getDesc() != null) {
                viewHolder.desc.setText(item.getDesc());
                viewHolder.desc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.desc.setVisibility(View.GONE);
            }

            // Single rows load the icon circle-cropped with the default avatar as placeholder;
            // group rows hide that image and pass the group head URL to the group avatar view.
            if(!item.isGroup()) {
                ImageLoader.with(context).load(item.getIcon()).circleCrop().dontAnimate()
                        .placeholder(item.getDefaultAvatarRes())
                        .into(viewHolder.avatar);
            } else {
                viewHolder.avatar.setVisibility(View.GONE);
                viewHolder.groupAvatar.setVisibility(View.VISIBLE);
                viewHolder.groupAvatar.setGroupImage(item.getGroupHeadUrl());
            }
        }

        return convertView;
    }

    /**
     * Replaces the map reference before rebuilding, so later changes to the old map no longer
     * reach the list.
     */
    public void setData(HashMap<String, ArrayList<SearchItem>> data) {
        this.groups = data;
        buildItems();
        notifyDataSetChanged();
    }

    /**
     * Header rows fill only typeText; result rows fill the other four fields.
     */
    static class ViewHolder {
        TextView typeText;
        ImageView avatar;
        TextView name;
        TextView desc;
        IMGroupHeadView groupAvatar;
    }
}
