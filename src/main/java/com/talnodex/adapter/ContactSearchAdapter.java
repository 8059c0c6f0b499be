/*
 * Flattens a map of named search-result groups into one flat list of SearchEntity rows, with an
 * optional header row before each group. buildEntries runs in both constructors and again in
 * setGroups. It reads the groups in a fixed order given by three resource strings and skips any
 * name the map lacks. Header rows have type 0 and use their own layout. Other rows show a name, an
 * optional description, and either an image-loaded avatar or an IMGroupHeadView for group chats.
 * getViewTypeCount and getItemViewType make sure recycled views are only reused for rows of the
 * same kind.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Employee;
import com.talnodex.entity.SearchEntity;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.groupview.IMGroupHeadView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人搜索适配器
 * 
 * 
 */
public class ContactSearchAdapter extends BaseAdapter {

	/**
	 * TYPES[0] is the header type. The array's length of two is the view-type count reported to
	 * the list.
	 */
	public static final int[] TYPES = new int[] {
		0, 1,
	};
	
	/** entry list */
	private ArrayList<SearchEntity> entries;

	/** layout inflater */
	private LayoutInflater inflater;
	/** context */
	private Context context;

	/** data groups */
	private HashMap<String, ArrayList<SearchEntity>> groups;
	
	/**
	 * Defaults to true; only the three-argument constructor can turn header rows off.
	 */
	private boolean showHeaders = true;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param groups
	 */
	public ContactSearchAdapter(Context context, HashMap<String, ArrayList<SearchEntity>> groups) {
		super();

		this.context = context;
		// inflater
		this.inflater = LayoutInflater.from(context);
		// groups
		this.groups = groups;

		// The entries are built right away so that getCount is valid as soon as the adapter is
		// constructed. groups must therefore be non-null here.
		buildEntries();
	}
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param groups
	 * @param showHeaders
	 */
	public ContactSearchAdapter(Context context, HashMap<String, ArrayList<SearchEntity>> groups, boolean showHeaders) {
		super();
		
		this.showHeaders = showHeaders;

		this.context = context;
		// inflater
		this.inflater = LayoutInflater.from(context);
		// groups
		this.groups = groups;

		buildEntries();
	}

	/**
	 * build
	 */
	private void buildEntries() {
		// Each rebuild creates a new list, so no rows from earlier groups carry over.
		entries = new ArrayList<SearchEntity>();
		// 通讯录
		addGroup(entries, ResourceHelper.getString2(R.string.tongxunlu));
		// 群聊
		addGroup(entries, ResourceHelper.getString2(R.string.qunliao));
		// 客户
		addGroup(entries, ResourceHelper.getString2(R.string.kehu));
	}

	/**
	 * Appends a header with type 0 and the group name, but only when showHeaders is set, followed
	 * by that group's entries in their stored order. A group name that is in the map with an empty
	 * list still gets its header. Map keys other than the three names in buildEntries are never
	 * shown.
	 */
	private void addGroup(ArrayList<SearchEntity> list, String groupName) {
		if (groups.containsKey(groupName)) {
			SearchEntity header = new SearchEntity(0, groupName);
			if(showHeaders) {
				list.add(header);
			}
			
			list.addAll(groups.get(groupName));
		}
	}

	/**
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return TYPES.length;
	}

	/**
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// Any type other than 0 maps to view type 1, so a row of type 3, for example, uses the
		// item layout.
		return entries.get(position).getType() == TYPES[0] ? 0 : 1;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return entries.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取record数据
		SearchEntity entry = entries.get(position);
		ContactSearchHolder holder = null;

		// 如果当前行没有contentView，就创建view和holder，否则利用tag获取holder
		if (convertView == null) {
			holder = new ContactSearchHolder();
			// The layout depends on the entry type, and the holder fills only the fields that
			// layout has. This relies on getItemViewType so that a recycled view always matches
			// the kind of row being bound.
			if (entry.getType() == TYPES[0]) {
				convertView = inflater.inflate(R.layout.search_list_type, parent, false);
				holder.typeLabel = (TextView) convertView.findViewById(R.id.type);
				convertView.setTag(holder);
			} else {
				convertView = inflater.inflate(R.layout.search_list_item, parent, false);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				holder.groupAvatar = (IMGroupHeadView) convertView.findViewById(R.id.group_avatar);

				convertView.setTag(holder);
			}
		} else {
			holder = (ContactSearchHolder) convertView.getTag();
		}

		if (entry.getType() == TYPES[0]) {
			holder.typeLabel.setText(entry.getName());
		} else {
			// Visibility is reset on every bind because a recycled item row may last have shown a
			// group avatar.
			holder.avatar.setVisibility(View.VISIBLE);
			holder.groupAvatar.setVisibility(View.GONE);
			// 名字
			if(entry.getSpName() != null) {
				holder.name.setText(entry.getSpName());
			} else {
				holder.name.setText(entry.getName());
			}

			// 简介
			if(entry.getSpDesc() != null) {
				holder.desc.setText(entry.getSpDesc());
                holder.desc.setVisibility(View.VISIBLE);
			} else if (entry.getDesc() != null) {
				holder.desc.setText(entry.getDesc());
				holder.desc.setVisibility(View.VISIBLE);
			} else {
                holder.desc.setVisibility(View.GONE);
            }

			// 图标
            int defaultIcon = 0;
            boolean isGroup =  false;
            if(entry.getData() instanceof IMGroup) {
                isGroup = true;
            } else if(entry.getData() instanceof CustomerConversation) {
                defaultIcon = ConversationUtils.getChatHeadIcon(((CustomerConversation) entry.getData()).getCustomerCode());
            } else if(null != entry.getData()
                    && entry.getData() instanceof Employee) {
                defaultIcon = ConversationUtils.getChatHeadIcon(((Employee)entry.getData()).getUid());
            } else {
				defaultIcon = ConversationUtils.getChatHeadIcon(entry.getName());
			}
			// Group rows swap the plain avatar for the group head view, keyed by the IM group id.
			// All other rows load their icon with a circle crop over the fallback icon.
			if(isGroup) {
				holder.avatar.setVisibility(View.GONE);
				holder.groupAvatar.setVisibility(View.VISIBLE);
				IMGroup group = ((IMGroup)entry.getData());
				holder.groupAvatar.setGroupImage(group.getImGroupId());
			} else {
				ImageLoader.with(context).load(entry.getIcon()).centerCrop().circleCrop()
						.placeholder(defaultIcon)
						.into(holder.avatar);
			}
		}
		return convertView;
	}

	static class ContactSearchHolder {
		TextView typeLabel;
		ImageView avatar;
		TextView name;
		TextView desc;
		IMGroupHeadView groupAvatar;
	}

	/**
	 * setGroups
	 * @param groups
	 */
	public void setGroups(HashMap<String, ArrayList<SearchEntity>> groups) {
		// Replaces the map, rebuilds the flat list from it, and then redraws, so getCount and
		// getItem reflect the new groups.
		this.groups = groups;
		buildEntries();
		notifyDataSetChanged();
	}

}
